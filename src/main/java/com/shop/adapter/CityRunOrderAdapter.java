/*
 * Lists city errand orders held as strings, with rows inflated from item_city_run_order. Rows bind
 * no data of their own; they only pass taps on the clContent view, with the string and its
 * position, to the base adapter's item click listener.
 */
package com.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.baozi.treerecyclerview.base.ViewHolder;
import com.zenverio.im.R;
import com.weldatia.yuecoolchat.base.BaseRecycleViewAdapter;

import java.util.List;

/**
 * @description：同城跑腿订单
 */

public class CityRunOrderAdapter extends BaseRecycleViewAdapter<String, ViewHolder> {

    public CityRunOrderAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_city_run_order, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.setOnClickListener(R.id.clContent, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item click listener is optional, so a tap does nothing when none is set.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mList.get(position), position);
                }
            }
        });
    }
}
