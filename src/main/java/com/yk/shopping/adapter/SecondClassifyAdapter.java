/*
 * Shows category entries in a RecyclerView, each row an image loaded through GlideEngine plus a
 * name, inflated from item_second_classify. The adapter holds the caller's list reference
 * directly. setData and addData both swap that reference wholesale and redraw every row. A click
 * listener set after construction receives the tapped entry and its position.
 */
package com.yk.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.yk.shopping.R;
import com.yk.shopping.base.callback.OnItemClickListener;
import com.yk.shopping.bean.FirstCategoryBean;
import com.yk.shopping.engine.impl.GlideEngine;

import java.util.ArrayList;
import java.util.List;

public class SecondClassifyAdapter extends RecyclerView.Adapter<SecondClassifyAdapter.ViewHolder> {
    private Context context;
    /**
     * May be null, in which case getItemCount reports zero and nothing is bound.
     */
    private List<FirstCategoryBean> mData;

    public SecondClassifyAdapter(Context context, ArrayList<FirstCategoryBean> goodsBeans) {
        this.context = context;
        mData = goodsBeans;
    }

    @NonNull
    @Override
    public SecondClassifyAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SecondClassifyAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_second_classify, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SecondClassifyAdapter.ViewHolder holder, int position) {
        GlideEngine.loadImage(context, holder.ivGoods, mData.get(position).getPicUrl());
        holder.tvGoodsName.setText(mData.get(position).getName());
        // The listener is read at click time rather than bind time, so a listener set after rows
        // are bound still receives taps.
        holder.clSecondClassify.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(mData.get(position), position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }


    /**
     * Public and optional; while it is null, taps on rows do nothing.
     */
    public OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout clSecondClassify;
        ImageView ivGoods;
        TextView tvGoodsName;

        public ViewHolder(View itemView) {
            super(itemView);
            clSecondClassify = itemView.findViewById(R.id.clSecondClassify);
            ivGoods = itemView.findViewById(R.id.ivGoods);
            tvGoodsName = itemView.findViewById(R.id.tvGoodsName);
        }
    }


    /**
     * 设置列表数据
     *
     * @param dataList 列表数据
     */
    public void setData(List<FirstCategoryBean> dataList) {
        // notifyDataSetChanged redraws every row, since no per-item difference is computed.
        mData = dataList;
        notifyDataSetChanged();
    }


    /**
     * 替换为新的列表数据
     *
     * @param dataList 列表数据
     */
    public void addData(List<FirstCategoryBean> dataList) {
        // Behaves the same as setData: it replaces the list reference instead of appending, then
        // refreshes all rows.
        mData = dataList;
        notifyDataSetChanged();
    }


    /**
     * Returns the live list, so changes made to it appear only after a refresh call.
     */
    public List<FirstCategoryBean> getData() {
        return mData;
    }
}
