/*
 * Displays a list of address strings, one per row. The list is taken once in the constructor and
 * has no setter, so the caller's later changes to it appear only after the caller notifies the
 * adapter.
 */
package com.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.im.R;

import java.util.List;

/**
 * 跑腿的常用地址列表，每行显示一条地址文字。
 */
public class CityRunAddressAdapter extends RecyclerView.Adapter<CityRunAddressAdapter.ViewHolder> {
    private final Context context;
    /**
     * May be null, in which case getItemCount reports zero rows.
     */
    private final List<String> list;

    public CityRunAddressAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_city_run_address, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // This adapter attaches no click handler to its rows.
        holder.tvAddress.setText(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvAddress;

        ViewHolder(View itemView) {
            super(itemView);
            tvAddress = itemView.findViewById(R.id.tvAddress);
        }
    }
}
