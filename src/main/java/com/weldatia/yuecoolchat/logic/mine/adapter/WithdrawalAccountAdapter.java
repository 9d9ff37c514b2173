/*
 * Shows a list of BankCardBean entries in a RecyclerView, inflating one item_withdrawal_account
 * row per entry. setData swaps in a new list and redraws every row, and onBindViewHolder passes
 * each entry to Holder.bind to fill the texts. Taps go back through the constructor's
 * OnRecyclerMultipleClickListener as the row position plus a code: 0 for the whole row, 1 for
 * iconRelieve.
 */
package com.weldatia.yuecoolchat.logic.mine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.logic.mine.bean.BankCardBean;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.List;

public class WithdrawalAccountAdapter extends RecyclerView.Adapter<WithdrawalAccountAdapter.Holder> {

    /**
     * Starts as an empty list, so getItemCount returns 0 before setData is first called.
     */
    private List<BankCardBean> mData = new ArrayList<>();
    private OnRecyclerMultipleClickListener listener;

    public WithdrawalAccountAdapter(OnRecyclerMultipleClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's list reference itself, so later edits to that list appear only after
     * another notify call; a null list would make getItemCount throw.
     */
    public void setData(List<BankCardBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_withdrawal_account, parent, false));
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
        ImageView iconHead;
        TextView iconName, iconType, iconRelieve, iconAccount;
        Holder(@NonNull View itemView) {
            super(itemView);
            iconHead = itemView.findViewById(R.id.iconHead);
            iconName = itemView.findViewById(R.id.iconName);
            iconType = itemView.findViewById(R.id.iconType);
            iconRelieve = itemView.findViewById(R.id.iconRelieve);
            iconAccount = itemView.findViewById(R.id.iconAccount);
            // getAdapterPosition is read when the tap happens, not at bind time, so the reported
            // index follows the row after items move.
            itemView.setOnClickListener(v -> {
                if (listener!=null) {
                    listener.onclick(getAdapterPosition(), 0);
                }
            });
            iconRelieve.setOnClickListener(v -> {
                if (listener!=null) {
                    listener.onclick(getAdapterPosition(), 1);
                }
            });
        }

        /**
         * Sets the same fixed label and hides iconType on every bind, so a recycled row keeps no
         * leftover state; iconHead is left as inflated.
         */
        public void bind(BankCardBean item) {
            iconName.setText("银行卡");
            iconAccount.setText(item.getYinhangkahao());
            iconType.setVisibility(View.GONE);
        }
    }
}
