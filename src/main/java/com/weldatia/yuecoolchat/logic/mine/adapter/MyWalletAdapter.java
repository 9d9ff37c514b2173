/*
 * Single-choice adapter for recharge amounts. The selection lives in each entity's check flag,
 * which onBindViewHolder maps to the view's selected state. A click clears every flag except the
 * clicked row's and redraws the list. getmData exposes this same list, so the caller can find the
 * checked amount. setData replaces the list, using an empty one for null.
 */
package com.weldatia.yuecoolchat.logic.mine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.logic.mine.bean.MyWalletStarEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值金额选项（单选）。
 */
public class MyWalletAdapter extends RecyclerView.Adapter<MyWalletAdapter.Holder> {
    private List<MyWalletStarEntity> mData = new ArrayList<>();

    public void setData(List<MyWalletStarEntity> data) {
        mData = data != null ? data : new ArrayList<>();
        notifyDataSetChanged();
    }

    public List<MyWalletStarEntity> getmData() {
        return mData;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recharge_money, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        MyWalletStarEntity item = mData.get(position);
        holder.money.setText(item.getMoney());
        holder.money.setSelected(item.isCheck());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView money;

        Holder(View itemView) {
            super(itemView);
            money = itemView.findViewById(R.id.money);
            itemView.setOnClickListener(v -> {
                int pos = getAdapterPosition();
                // Walks the whole list so that only the clicked entry stays checked; clicking row
                // 2 of 4 leaves index 2 as the only true flag. If the position is -1, no entry
                // stays checked.
                for (int i = 0; i < mData.size(); i++) {
                    mData.get(i).setCheck(i == pos);
                }
                notifyDataSetChanged();
            });
        }
    }
}
