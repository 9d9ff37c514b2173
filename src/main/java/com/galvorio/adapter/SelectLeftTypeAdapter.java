/*
 * Lists DeptBean names and marks the checked entry with dark text on white, while the others use
 * dark text on a light gray background. setList stores the caller's list by reference. A caller
 * can therefore change isCheck on the same objects and call setList again to restyle the rows.
 * Taps are debounced and report the adapter position with code 0.
 */
package com.galvorio.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.galvorio.bean.DeptBean;
import com.zenverio.im.R;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.List;

/**
 * 科室筛选列表
 */
public class SelectLeftTypeAdapter extends RecyclerView.Adapter<SelectLeftTypeAdapter.Holder> {
    /**
     * Null until setList is called. getItemCount returns zero in that case, so the view stays
     * empty.
     */
    private List<DeptBean> list;
    private OnRecyclerMultipleClickListener mListener;

    public SelectLeftTypeAdapter(OnRecyclerMultipleClickListener listener) {
        this.mListener = listener;
    }

    public void setList(List<DeptBean> list) {
        // No copy is made, so every later isCheck change the caller makes shows at the next
        // notify.
        this.list = list;
        notifyDataSetChanged();
    }

    public List<DeptBean> getList() {
        return list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_left, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectLeftTypeAdapter.Holder holder, int position) {
        holder.name.setText(list.get(position).getDeptName());
        // Both branches set the text color and the background, so a recycled row never keeps the
        // colors of the item it showed before.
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
        return list == null ? 0 : list.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView name;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            // Debounced through ClickUtils, so rapid repeat taps on a row are reported once.
            itemView.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
                @Override
                public void onDebouncingClick(View v) {
                    if (mListener != null) {
                        mListener.onclick(getAdapterPosition(), 0);
                    }
                }
            });
        }

        private void bind() {

        }

    }
}
