/*
 * Lists shop items: each row shows the item's image resource and name, a label that depends on
 * whether the item is checked, and two VIP badges for items with a non-zero id. setData swaps the
 * list, setAllData appends into it, and getmData exposes it. A row tap reports the current adapter
 * position with action code 0.
 */
package com.weldatia.yuecoolchat.logic.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.logic.mine.bean.QiPaoBean;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.List;

public class QiPaoShopAdapter extends RecyclerView.Adapter<QiPaoShopAdapter.Holder> {
    private List<QiPaoBean> mData = new ArrayList<>();
    private OnRecyclerMultipleClickListener listener;
    private Context  context;

    public QiPaoShopAdapter(OnRecyclerMultipleClickListener listener,Context context){
        this.listener = listener;
        this.context = context;
    }

    /**
     * A different old list is emptied before the reference is swapped, so a caller holding the previous
     * list sees it cleared.
     */
    public void setData(List<QiPaoBean> data) {
        if (mData != data) mData.clear();
        this.mData = data;
        notifyDataSetChanged();
    }

    /**
     * Appends into the list currently held, possibly one a caller passed to setData, and redraws
     * every row.
     */
    public void setAllData(List<QiPaoBean> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public List<QiPaoBean> getmData() {
        return mData;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_qipao_shop, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.bind(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }



    public class Holder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView tvName,tvCheck;
        ImageView ivVip1,ivVip2;

        Holder(final View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            tvName = itemView.findViewById(R.id.tvName);
            tvCheck = itemView.findViewById(R.id.tvCheck);
            ivVip1 = itemView.findViewById(R.id.ivVip1);
            ivVip2 = itemView.findViewById(R.id.ivVip2);

            // The position is read at tap time rather than at bind time, so it stays correct after
            // items move.
            itemView.setOnClickListener(view -> {
                if (listener != null){
                    listener.onclick(getAdapterPosition(),0);
                }
            });
        }

        public void bind(QiPaoBean data) {
            // getImg is passed as a drawable resource id, not as a URL or file path.
            img.setImageResource(data.getImg());
            tvName.setText(data.getName());
            // Checked items get the 已装扮 label and others get 立即装扮. Both branches write the text,
            // so a recycled row never keeps the old label.
            if (data.isCheck()){
                tvCheck.setText("已装扮");
            }else {
                tvCheck.setText("立即装扮");
            }
            // An id of 0 hides both badges; any other id, negative ones included, shows them.
            if (data.getId()!=0){
                ivVip1.setVisibility(View.VISIBLE);
                ivVip2.setVisibility(View.VISIBLE);
            }else {
                ivVip1.setVisibility(View.GONE);
                ivVip2.setVisibility(View.GONE);
            }
        }


    }

}
