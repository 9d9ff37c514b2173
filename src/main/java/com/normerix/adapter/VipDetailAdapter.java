/*
 * Lists a user's memberships, each row with a title, a description of what it unlocks and a
 * validity period, drawn from VipBean entries. setList replaces the entries and addList appends to
 * them, and both redraw the list. onBindViewHolder gives each entry to bind, which picks the texts
 * from the entry's status. Only the renew icon in a row is clickable, and a tap on it reports the
 * row's position with code 0 to the listener.
 */
package com.normerix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normerix.bean.VipBean;
import com.zenverio.im.R;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员详情
 */
public class VipDetailAdapter extends RecyclerView.Adapter<VipDetailAdapter.Holder> {
    private OnRecyclerMultipleClickListener listener;
    private List<VipBean> mData = new ArrayList<>();
    private Context context;


    public VipDetailAdapter(OnRecyclerMultipleClickListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    /**
     * Clears first, so an empty list empties the view; a null list makes addAll throw.
     */
    public void setList(List<VipBean> mData1) {
        mData.clear();
        mData.addAll(mData1);
        notifyDataSetChanged();
    }

    public void addList(List<VipBean> mData1) {
        mData.addAll(mData1);
        notifyDataSetChanged();
    }

    public List<VipBean> getmData() {
        return mData;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.bind(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        TextView tvType;
        TextView tvTime;
        ImageView ivXuFei;

        Holder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvType = itemView.findViewById(R.id.tvType);
            tvTime = itemView.findViewById(R.id.tvTime);
            ivXuFei = itemView.findViewById(R.id.ivXuFei);

            //续费
            ivXuFei.setOnClickListener(v -> {

                if (listener != null) {
                    listener.onclick(getAdapterPosition(), 0);
                }
            });

        }

        public void bind(VipBean dataBean) {
            //设置布局内容
            if (dataBean.getStatus() == 1) {
                tvTitle.setText("全站会员");
                tvType.setText("教程无限学习");
            } else {
                tvTitle.setText(dataBean.getName());
                tvType.setText(dataBean.getName() + "分类教程无限学习");
            }

            // Joins the two values as given, so a start of A and an end of B show as A ~ B, and a
            // missing value shows as null.
            tvTime.setText(dataBean.getStartTime() + " ~ " + dataBean.getEndTime());

        }

    }
}
