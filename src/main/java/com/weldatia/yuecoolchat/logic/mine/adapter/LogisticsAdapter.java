/*
 * RecyclerView adapter for a shipment's tracking steps, binding each entry's time and description
 * text. setData swaps the whole list, using an empty list for null, and refreshes every row. Rows
 * have no click handling.
 */
package com.weldatia.yuecoolchat.logic.mine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.shop.bean.LogisticsOrderNoBean;
import com.weldatia.yuecoolchat.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流轨迹列表：每一站的时间和描述。
 */
public class LogisticsAdapter extends RecyclerView.Adapter<LogisticsAdapter.Holder> {
    private List<LogisticsOrderNoBean.DataBean> mData = new ArrayList<>();

    public void setData(List<LogisticsOrderNoBean.DataBean> data) {
        mData = data != null ? data : new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_logistics, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        LogisticsOrderNoBean.DataBean item = mData.get(position);
        holder.time.setText(item.getTime());
        // getContext here is the bean's text field, not an Android Context.
        holder.content.setText(item.getContext());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView time, content;

        Holder(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.time);
            content = itemView.findViewById(R.id.content);
        }
    }
}
