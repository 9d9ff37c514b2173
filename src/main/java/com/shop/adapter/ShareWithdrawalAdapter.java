/*
 * Lists withdrawal records with a pay-mode name, the amount, the time and a coloured status text.
 * setList replaces the backing list and addList appends to it, and each redraws all rows. Taps
 * report the adapter position and 0 to the listener when one is set.
 */
package com.shop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.bean.UserWithdrawalsRecord;
import com.zenverio.im.R;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;
import com.weldatia.yuecoolchat.utils.OtherUtil;

import java.util.ArrayList;
import java.util.List;

public class ShareWithdrawalAdapter extends RecyclerView.Adapter<ShareWithdrawalAdapter.Holder> {

    /**
     * Starts empty so that setList and addList work before any data is loaded.
     */
    private List<UserWithdrawalsRecord> mData = new ArrayList<>();
    private OnRecyclerMultipleClickListener listener;
    private int type = 1;
    private Context context;

    public ShareWithdrawalAdapter(OnRecyclerMultipleClickListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }


    public void setList(List<UserWithdrawalsRecord> listsBeans) {
        mData.clear();
        mData.addAll(listsBeans);
        notifyDataSetChanged();
    }

    public void addList(List<UserWithdrawalsRecord> listsBeans) {
        mData.addAll(listsBeans);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent's context; the stored context field is not used in binding.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_withdrawal, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.bind(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView name, money, num, time;

        Holder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            money = itemView.findViewById(R.id.money);
            time = itemView.findViewById(R.id.time);
            num = itemView.findViewById(R.id.num);
            // Reads getAdapterPosition() at tap time, so a recycled holder reports its current
            // row.
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onclick(getAdapterPosition(), 0);
                }
            });
        }

        public void bind(UserWithdrawalsRecord bean) {
            // getPayType() is turned into a display name by OtherUtil.getUserPayMode, and the raw
            // value is not shown.
            name.setText(OtherUtil.getUserPayMode(bean.getPayType()));
            money.setText(bean.getOperationAmount());
            // num is not reset before the status checks below. Only statuses 0, 3 and 4 set it, so
            // for any other status a recycled row keeps the text and colour of the record it
            // showed before.
            time.setText(bean.getTime());
            /**
             * 打款成功   Status 3
             * 打款失败   Status 4
             * 打款中     Status 0
             */
            if (bean.getStatus() == 0) {
                num.setText("打款中");
                // Color.parseColor takes a "#RRGGBB" string and throws IllegalArgumentException
                // for a format it does not recognise.
                num.setTextColor(Color.parseColor("#999999"));
            } else if (bean.getStatus() == 3) {
                num.setTextColor(Color.parseColor("#03A34F"));
                num.setText("已打款");
            } else if (bean.getStatus() == 4) {
                num.setTextColor(Color.parseColor("#EC2010"));
                num.setText("打款失败");
            }
        }
    }

}
