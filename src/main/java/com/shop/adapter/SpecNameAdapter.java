/*
 * Shows a list of specification name strings, one TextView per entry with a close icon at its end.
 * When isMoreSpec is false, the first entry is fixed: it gets no icon and ignores taps. Every
 * other tap passes its position and text to the registered OnItemClickCallback, which decides what
 * to do, for example calling removeData. Each data method changes the backing list and then
 * redraws everything through notifyDataSetChanged.
 */
package com.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.im.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 介绍:编辑规格名称
 */
public class SpecNameAdapter extends RecyclerView.Adapter<SpecNameAdapter.ViewHolder> {
    private Context context;
    /**
     * The constructor replaces this empty list with the caller's own list. After that, addData and
     * removeData change that same list object and do not work on a copy.
     */
    private List<String> list = new ArrayList<>();

    /**
     * Defaults to false until setIsMoreSpec is called. Rows that are already bound keep their icon
     * and click rule until they are bound again, so set this before supplying data.
     */
    private boolean isMoreSpec;

    public SpecNameAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_spec_name, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvSpecName.setText(list.get(position));
        // The close icon goes in the end slot. With isMoreSpec false, position 0 gets null (no
        // icon) and position 1 gets the close icon. With isMoreSpec true, every row gets the icon.
        holder.tvSpecName.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, !isMoreSpec && position == 0 ? null : context.getResources().getDrawable(R.drawable.ic_red_close), null);
        holder.tvSpecName.setOnClickListener(view -> {
            if (!isMoreSpec && position == 0) {
                return;
            }
            if (onItemClickCallback != null) {
                onItemClickCallback.onItemClick(position, list.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setIsMoreSpec(boolean isMoreSpec) {
        this.isMoreSpec = isMoreSpec;
    }

    public void setData(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addData(List<String> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(String spec) {
        this.list.add(spec);
        notifyDataSetChanged();
    }

    public List<String> getData() {
        return list;
    }

    /**
     * List.remove(Object) drops only the first element equal to spec, so one of two duplicates
     * stays. If spec is absent, nothing changes, but the list still redraws.
     */
    public void removeData(String spec) {
        this.list.remove(spec);
        notifyDataSetChanged();
    }

    public OnItemClickCallback onItemClickCallback;

    public void setOnItemClickCallback(OnItemClickCallback onItemClickCallback) {
        this.onItemClickCallback = onItemClickCallback;
    }

    public interface OnItemClickCallback {
        void onItemClick(int position, String spec);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvSpecName;

        public ViewHolder(View itemView) {
            super(itemView);
            tvSpecName = (TextView) itemView.findViewById(R.id.tvSpecName);
        }
    }
}
