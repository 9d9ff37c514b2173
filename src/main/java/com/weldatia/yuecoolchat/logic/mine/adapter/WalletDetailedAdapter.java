/*
 * Shows wallet entries in a RecyclerView. setData swaps in a new list and redraws everything, and
 * onBindViewHolder turns each WalletDetailedBean into three texts. Each row's click goes to the
 * listener with the row's adapter position and a fixed second argument of 0.
 */
package com.weldatia.yuecoolchat.logic.mine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.logic.mine.bean.WalletDetailedBean;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;
import com.weldatia.yuecoolchat.utils.OtherUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 钱包明细列表：交易类型（或说明）、时间、金额（收入 +，支出 -）。
 */
public class WalletDetailedAdapter extends RecyclerView.Adapter<WalletDetailedAdapter.Holder> {
    private List<WalletDetailedBean> mData = new ArrayList<>();
    private final OnRecyclerMultipleClickListener listener;

    public WalletDetailedAdapter(OnRecyclerMultipleClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<WalletDetailedBean> data) {
        // A null list is stored as an empty one, so getItemCount and binding need no null checks.
        mData = data != null ? data : new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallet_detailed, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        WalletDetailedBean item = mData.get(position);
        // An empty or null description falls back to the label OtherUtil derives from the numeric
        // type; for example, descs "" with type 4 shows getPayType(4).
        holder.name.setText(StringUtils.isEmpty(item.getDescs()) ? OtherUtil.getPayType(item.getType()) : item.getDescs());
        holder.time.setText(item.getTime());
        // Only changeType 2 gets a minus sign, and every other value, including an unset 0, gets
        // plus. For example, money "12.50" with changeType 2 shows "-12.50".
        holder.num.setText((item.getChangeType() == 2 ? "-" : "+") + item.getMoney());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView name, time, num;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
            num = itemView.findViewById(R.id.num);
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    // getAdapterPosition may be NO_POSITION (-1) while the row is being removed,
                    // and it is passed on unchanged.
                    listener.onclick(getAdapterPosition(), 0);
                }
            });
        }
    }
}
