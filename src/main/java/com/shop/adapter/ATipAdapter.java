/*
 * Shows tip amounts as a single-choice grid whose choice is held in selectPosition. A tap records
 * the tapped row and redraws every row, so the previous choice loses its selected state.
 */
package com.shop.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.im.R;

import java.util.List;

/**
 * 小费金额的格子，点中的一格加上选中底色（单选）。
 */
public class ATipAdapter extends RecyclerView.Adapter<ATipAdapter.ViewHolder> {
    private final Activity context;
    private final List<String> list;
    /**
     * A value of -1 means nothing is chosen. There is no getter, so the choice exists only inside
     * this adapter.
     */
    private int selectPosition = -1;

    public ATipAdapter(Activity context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_atip, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvATip.setText(list.get(position));
        // Sets the selected state on every row, not only the chosen one, because a recycled view
        // otherwise keeps the state of the row it showed before.
        holder.tvATip.setSelected(position == selectPosition);
        holder.tvATip.setOnClickListener(v -> {
            // Tapping the chosen cell again keeps it chosen. If the holder is no longer bound,
            // getAdapterPosition returns -1, which clears the choice.
            selectPosition = holder.getAdapterPosition();
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvATip;

        ViewHolder(View itemView) {
            super(itemView);
            tvATip = itemView.findViewById(R.id.tvATip);
        }
    }
}
