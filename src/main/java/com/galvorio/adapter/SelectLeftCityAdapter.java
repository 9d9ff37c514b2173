/*
 * Shows the province column of the city picker. Each row's name comes from a SelectCityBean, and
 * its look comes from that bean's check flag. The list is held by reference, so the owner can flip
 * check flags on the objects from getList and then call setList or a notify method to redraw.
 * Clicks are debounced and reported with type 0, which lets one listener serve both this adapter
 * and the city column.
 */
package com.galvorio.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.galvorio.bean.SelectCityBean;
import com.zenverio.im.R;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.List;

/**
 * 城市选择：左侧省份列表，点击回调 onclick(位置, 0)。
 */
public class SelectLeftCityAdapter extends RecyclerView.Adapter<SelectLeftCityAdapter.Holder> {
    private List<SelectCityBean> list;
    private OnRecyclerMultipleClickListener mListener;

    public SelectLeftCityAdapter(OnRecyclerMultipleClickListener listener) {
        this.mListener = listener;
    }

    public void setList(List<SelectCityBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<SelectCityBean> getList() {
        return list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_left, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // A checked row gets a white background and darker text; every other row gets the grey
        // background, so checked provinces stand out.
        holder.name.setText(list.get(position).getName());
        if (list.get(position).isCheck()) {
            holder.name.setTextColor(Color.parseColor("#2D324F"));
            holder.name.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            holder.name.setTextColor(Color.parseColor("#222222"));
            holder.name.setBackgroundColor(Color.parseColor("#F8F9FB"));
        }
    }

    @Override
    public int getItemCount() {
        // Shows no rows while the list is null, before setList is called.
        return list == null ? 0 : list.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView name;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            itemView.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
                @Override
                public void onDebouncingClick(View v) {
                    if (mListener != null) {
                        // getAdapterPosition can be -1 when the row is no longer bound, so the
                        // listener has to range-check it.
                        mListener.onclick(getAdapterPosition(), 0);
                    }
                }
            });
        }
    }
}
