/*
 * Lists group upgrade options, building four text fields for each GroupUpgradeListBean and
 * reporting a row tap to the listener with the adapter position and code 0. setData swaps in the
 * caller's list after emptying any different list held before. setAllData appends to the held
 * list, and getmData hands out that same list.
 */
package com.weldatia.yuecoolchat.logic.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.logic.mine.bean.GroupUpgradeListBean;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.List;

public class GroupUpdateAdapter extends RecyclerView.Adapter<GroupUpdateAdapter.Holder> {
    private List<GroupUpgradeListBean> mData = new ArrayList<>();
    private OnRecyclerMultipleClickListener listener;

    private Context context;


    public GroupUpdateAdapter(OnRecyclerMultipleClickListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    public void setData(List<GroupUpgradeListBean> data) {
        // Clearing empties the previous list object, which the caller may still own; passing the
        // same list again skips the clear so it is not wiped before being kept.
        if (this.mData != data) {
            this.mData.clear();
        }
        this.mData = data;
        notifyDataSetChanged();
    }

    /**
     * Adds into the held list, which after setData is the caller's own list, and redraws every
     * row.
     */
    public void setAllData(List<GroupUpgradeListBean> data) {
        this.mData.addAll(data);
        notifyDataSetChanged();
    }

    public List<GroupUpgradeListBean> getmData() {
        return mData;
    }

    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_update,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.bind(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView tv1;
        TextView tvTime;
        TextView tvTip;
        TextView tvNum;

        Holder(@NonNull View itemView) {
            super(itemView);
            tv1 = itemView.findViewById(R.id.tv1);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvTip = itemView.findViewById(R.id.tvTip);
            tvNum = itemView.findViewById(R.id.tvNum);

            // Only code 0 is ever sent, and the position is read when the tap happens.
            itemView.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onclick(getAdapterPosition(), 0);
                }
            });

        }

        public void bind(GroupUpgradeListBean entity) {
            // Labels append fixed suffixes to the values: money 500 gives "500积分" and num 200
            // gives "200人上限".
            tv1.setText(entity.getMoney() + "积分");
            tvTime.setText(entity.getName());
            tvTip.setText("赠送" + entity.getBonusPoints() + "积分");
            tvNum.setText(entity.getNum() + "人上限");
        }
    }
}
