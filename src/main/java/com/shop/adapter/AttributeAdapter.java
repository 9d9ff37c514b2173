/*
 * Lists product attributes as rows of name and value taken from GoodsDetailsBean.Attributes.
 * setList swaps in a new list and redraws, and a null list shows no rows.
 */
package com.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.bean.GoodsDetailsBean;
import com.zenverio.im.R;

import java.util.List;

/**
 * 商品参数表：每行一个参数名和它的值。
 */
public class AttributeAdapter extends RecyclerView.Adapter<AttributeAdapter.ViewHolder> {
    private final Context context;
    /**
     * Not final because setList replaces it. The adapter keeps the caller's list reference instead
     * of a copy, so later changes to that list appear on the next bind.
     */
    private List<GoodsDetailsBean.Attributes> list;

    public AttributeAdapter(Context context, List<GoodsDetailsBean.Attributes> list) {
        this.context = context;
        this.list = list;
    }

    public void setList(List<GoodsDetailsBean.Attributes> list) {
        this.list = list;
        // notifyDataSetChanged rebinds every row, since the old and new lists are never compared.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_attribute, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A null name or value leaves that TextView showing empty text.
        GoodsDetailsBean.Attributes bean = list.get(position);
        holder.tvAttribute.setText(bean.getAttribute());
        holder.tvValue.setText(bean.getValue());
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvAttribute;
        TextView tvValue;

        ViewHolder(View itemView) {
            super(itemView);
            tvAttribute = itemView.findViewById(R.id.tvAttribute);
            tvValue = itemView.findViewById(R.id.tvValue);
        }
    }
}
