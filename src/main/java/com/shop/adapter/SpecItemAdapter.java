/*
 * Shows one specification row's values as tappable tags inside SpecAdapter. A tap removes nothing
 * here: it reports the position and value through OnItemClickCallback, and the owner changes the
 * list and refreshes.
 */
package com.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.shop.bean.SpecificationsBean;
import com.zenverio.im.R;

import java.util.ArrayList;
import java.util.List;

public class SpecItemAdapter extends RecyclerView.Adapter<SpecItemAdapter.ViewHolder> {

    private Context context;
    /**
     * The constructor replaces this empty default with the caller's list, so the owner and this
     * adapter share one list object.
     */
    private List<SpecificationsBean> valueList = new ArrayList<>();
    public OnItemClickCallback onItemClickCallback;

    public SpecItemAdapter(Context context, List<SpecificationsBean> list) {
        this.context = context;
        this.valueList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_spec_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvSpec.setText(valueList.get(position).getValue());
        // The tapped value is read from the list at tap time, using the position captured at bind
        // time.
        holder.tvSpec.setOnClickListener(view -> {
            if (onItemClickCallback != null) {
                onItemClickCallback.onRemoveData(position, valueList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return valueList == null ? 0 : valueList.size();
    }

    public void setData(List<SpecificationsBean> list) {
        this.valueList = list;
        notifyDataSetChanged();
    }

    /**
     * This and the other add and remove methods change the shared list in place before redrawing
     * every tag.
     */
    public void addData(List<SpecificationsBean> list) {
        this.valueList.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(SpecificationsBean bean) {
        valueList.add(bean);
        notifyDataSetChanged();
    }

    public void removeData(SpecificationsBean bean) {
        valueList.remove(bean);
        notifyDataSetChanged();
    }

    public List<SpecificationsBean> getDataList() {
        return valueList;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvSpec;

        public ViewHolder(View itemView) {
            super(itemView);
            tvSpec = itemView.findViewById(R.id.tvSpec);
        }
    }

    public void setOnItemClickCallback(OnItemClickCallback onItemClickCallback) {
        this.onItemClickCallback = onItemClickCallback;
    }

    public interface OnItemClickCallback {

        void onRemoveData(int position, SpecificationsBean valueListBean);
    }

}
