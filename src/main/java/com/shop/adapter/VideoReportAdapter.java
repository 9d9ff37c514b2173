/*
 * Shows report reasons and passes a row tap to OnRecyclerMultipleClickListener as the position
 * plus type 0. addList appends reasons after the existing rows instead of replacing them, so
 * calling it twice with the same data repeats those entries.
 */
package com.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;
import com.zenverio.im.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 举报原因列表，点一行把它的位置交给 listener（type 为 0）。
 */
public class VideoReportAdapter extends RecyclerView.Adapter<VideoReportAdapter.ViewHolder> {
    private final Context context;
    private final OnRecyclerMultipleClickListener listener;
    /**
     * Owned by the adapter and never null, so getItemCount needs no null check.
     */
    private final List<String> list = new ArrayList<>();

    public VideoReportAdapter(Context context, OnRecyclerMultipleClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void addList(List<String> data) {
        list.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video_report, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvReason.setText(list.get(position));
        // The position is read at tap time rather than captured at bind time, so it stays correct
        // after rows move. It is -1 if the holder is no longer bound.
        holder.itemView.setOnClickListener(v -> listener.onclick(holder.getAdapterPosition(), 0));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvReason;

        ViewHolder(View itemView) {
            super(itemView);
            tvReason = itemView.findViewById(R.id.tvReason);
        }
    }
}
