/*
 * Lists saved delivery addresses; each row shows a check mark view, a default-address icon, the
 * address, and the recipient's name with phone. Taps go to one OnRecyclerMultipleClickListener as
 * an adapter position plus an action code: 0 for the row and 1 for the edit icon. The list starts
 * out null, so setList must supply data before addList can append to it.
 */
package com.yk.shopping.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yk.shopping.R;
import com.yk.shopping.bean.AddressListBean;
import com.yk.shopping.utils.OnRecyclerMultipleClickListener;
import com.yk.shopping.utils.Util;

import java.util.List;

public class ReceivingAddressAdapter extends RecyclerView.Adapter<ReceivingAddressAdapter.Holder> {
    private List<AddressListBean.ListBean> list;
    private OnRecyclerMultipleClickListener listener;

    public void setList(List<AddressListBean.ListBean> list) {
        // Holds the caller's list by reference; addList later appends into that same object.
        this.list = list;
        notifyDataSetChanged();
    }

    public void addList(List<AddressListBean.ListBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public List<AddressListBean.ListBean> getList() {
        return list;
    }


    public ReceivingAddressAdapter(OnRecyclerMultipleClickListener listener){
        this.listener = listener;
    }
    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_receiving_address,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.bind(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 :list.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView check,tvAddress,name;
        ImageView ivType;
        ImageView edit;
        Holder(View view) {
            super(view);
            check = (TextView)view.findViewById(R.id.tvNowBuy);
            ivType = (ImageView)view.findViewById(R.id.ivType);
            tvAddress = (TextView)view.findViewById(R.id.tvAddress);
            name = (TextView) view.findViewById(R.id.name);
            edit = (ImageView)view.findViewById(R.id.edit);
            // The position is read at tap time through getAdapterPosition, so it reflects the
            // row's current place in the adapter.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onclick(getAdapterPosition(),0);
                    }
                }
            });
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onclick(getAdapterPosition(),1);
                    }
                }
            });
        }

        private void bind(AddressListBean.ListBean entity) {
            // The view found by tvNowBuy serves as this row's check mark and is shown only when
            // the bean's check flag is set.
            if(entity.isCheck()){
                check.setVisibility(View.VISIBLE);
            }else{
                check.setVisibility(View.GONE);
            }
            // Default addresses show ivType and prefix the address with two ideographic spaces;
            // other addresses show city plus detail with no prefix.
            if(entity.isIsDefault()){
                ivType.setVisibility(View.VISIBLE);
                tvAddress.setText("　　"+entity.getCity()+entity.getAddressDetail());
            }else{
                ivType.setVisibility(View.GONE);
                tvAddress.setText(entity.getCity()+entity.getAddressDetail());
            }
            // Name and phone are separated by three ideographic spaces; the phone text is whatever
            // Util.interceptPhone returns for the stored number.
            name.setText(entity.getName()+"　　　"+ Util.interceptPhone(entity.getTel()));
        }
    }

}
