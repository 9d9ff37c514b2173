/*
 * Lists saved addresses, marking the checked one and the default one, and reports taps to an
 * OnRecyclerMultipleClickListener with the adapter position: code 0 for the row, code 1 for the
 * edit icon. The list stays null until setList is called, so getItemCount reports 0 before then,
 * and addList must only be called after setList. addList appends to the same instance the caller
 * passed in.
 */
package com.galvorio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvorio.bean.AddressListBean;
import com.zenverio.im.R;
import com.yk.shopping.utils.Util;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.List;

public class ConsultationAddressAdapter extends RecyclerView.Adapter<ConsultationAddressAdapter.Holder> {

    private List<AddressListBean> list;
    private OnRecyclerMultipleClickListener listener;

    public ConsultationAddressAdapter(OnRecyclerMultipleClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes made through either
     * reference reach the displayed rows once the adapter is notified.
     */
    public void setList(List<AddressListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addList(List<AddressListBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public List<AddressListBean> getList() {
        return list;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_consultation_address, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.bind(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView name, tvAddress, check;
        ImageView ivType, edit;

        Holder(View view) {
            super(view);
            check = view.findViewById(R.id.tvNowBuy);
            ivType = view.findViewById(R.id.ivType);
            tvAddress = view.findViewById(R.id.tvAddress);
            name = view.findViewById(R.id.name);
            edit = view.findViewById(R.id.edit);

            // The adapter only passes the position and action code; the listener decides what
            // selecting or editing an address means.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null)
                    listener.onclick(getAdapterPosition(),0);
                }
            });
            edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null)
                    listener.onclick(getAdapterPosition(),1);

                }
            });
        }

        private void bind(AddressListBean entity) {
            // Both visibility branches are set explicitly because holders are recycled and would
            // otherwise keep the previous row's state.
            if (entity.isCheck()) {
                check.setVisibility(View.VISIBLE);
            } else {
                check.setVisibility(View.GONE);
            }
            // Default addresses are indented by two full-width spaces while ivType is visible;
            // other addresses start directly with the city.
            if (entity.isDefault()) {
                ivType.setVisibility(View.VISIBLE);
                tvAddress.setText("　　" + entity.getCity() + entity.getAddressDetail());
            } else {
                ivType.setVisibility(View.GONE);
                tvAddress.setText(entity.getCity() + entity.getAddressDetail());
            }

            // Name and phone are separated by three full-width spaces, and the phone is passed
            // through Util.interceptPhone before display.
            name.setText(entity.getName() + "　　　" + Util.interceptPhone(entity.getTel()));
        }

    }
}
