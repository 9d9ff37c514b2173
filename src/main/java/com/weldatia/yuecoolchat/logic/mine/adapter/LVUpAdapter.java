/*
 * RecyclerView adapter listing growth-value records, binding each row's description, time, and
 * amount prefixed with "+". setData replaces the whole list, substituting an empty list for null,
 * and redraws every row. A row click is passed to the optional listener with the adapter position
 * and 0.
 */
package com.weldatia.yuecoolchat.logic.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.logic.mine.bean.LVUpBean;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 成长值记录列表：说明、时间和增加的成长值。
 */
public class LVUpAdapter extends RecyclerView.Adapter<LVUpAdapter.Holder> {
    /**
     * Never null, because setData replaces null with an empty list.
     */
    private List<LVUpBean.ConsumeRecordSimpleVoListBean> mData = new ArrayList<>();
    private final Context context;
    private final OnRecyclerMultipleClickListener listener;

    public LVUpAdapter(Context context, OnRecyclerMultipleClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(List<LVUpBean.ConsumeRecordSimpleVoListBean> data) {
        mData = data != null ? data : new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_lv_up, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        LVUpBean.ConsumeRecordSimpleVoListBean item = mData.get(position);
        holder.name.setText(item.getDescs());
        holder.time.setText(item.getTime());
        // A money value of 5 shows as "+5". The value is concatenated as it is, without any number
        // formatting.
        holder.num.setText("+" + item.getMoney());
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
                    // The position is passed unchanged, so it can be RecyclerView.NO_POSITION (-1)
                    // while the list is being updated.
                    listener.onclick(getAdapterPosition(), 0);
                }
            });
        }
    }
}
