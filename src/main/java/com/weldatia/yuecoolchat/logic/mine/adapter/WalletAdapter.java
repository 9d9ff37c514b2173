/*
 * RecyclerView adapter listing group wallets, showing each group's name and balance text. setData
 * replaces the list, using an empty one for null. getmData returns that same list, so the click
 * listener, which receives the adapter position and 0, can look up the tapped wallet. Rows are
 * inflated with the constructor's context rather than the parent's.
 */
package com.weldatia.yuecoolchat.logic.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.logic.mine.bean.GroupWalletBean;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的钱包页的群钱包列表：群名和余额，点击一行进入该群聊。
 */
public class WalletAdapter extends RecyclerView.Adapter<WalletAdapter.Holder> {
    private List<GroupWalletBean> mData = new ArrayList<>();
    private final Context context;
    private final OnRecyclerMultipleClickListener listener;

    public WalletAdapter(Context context, OnRecyclerMultipleClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(List<GroupWalletBean> data) {
        mData = data != null ? data : new ArrayList<>();
        notifyDataSetChanged();
    }

    public List<GroupWalletBean> getmData() {
        return mData;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_group_wallet, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        GroupWalletBean item = mData.get(position);
        holder.name.setText(item.getGname());
        holder.num.setText(item.getAmount());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView name, num;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            num = itemView.findViewById(R.id.num);
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    // The position is passed without a check, so it can be -1 while the list is
                    // changing.
                    listener.onclick(getAdapterPosition(), 0);
                }
            });
        }
    }
}
