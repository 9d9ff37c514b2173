/*
 * Lists DeptBean names as plain single-line rows. A tap, debounced by ClickUtils, reports the
 * adapter position with code 1 to the listener passed to the constructor. The list starts empty,
 * and setList swaps it by reference after clearing a different list that was held before.
 */
package com.galvorio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.galvorio.bean.DeptBean;
import com.zenverio.im.R;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 科室筛选列表
 */
public class SelectRightTypeAdapter extends RecyclerView.Adapter<SelectRightTypeAdapter.Holder> {
    /**
     * Starts empty so that getItemCount is zero before setList and the first setList has a list to
     * clear.
     */
    private List<DeptBean> list = new ArrayList<>();
    private OnRecyclerMultipleClickListener mListener;

    public SelectRightTypeAdapter(OnRecyclerMultipleClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Clears whatever other list was held before, then keeps the new one by reference, so the caller's
     * later edits appear on the next notify.
     */
    public void setList(List<DeptBean> list) {
        if (this.list != list) {
            this.list.clear();
        }
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_right, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectRightTypeAdapter.Holder holder, int position) {
        // Only the department name is drawn, so every row has the same styling whatever its check
        // flag.
        holder.name.setText(list.get(position).getDeptName());
        list.get(position).isCheck();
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
            // OnDebouncingClickListener ignores a tap that comes too soon after the previous one,
            // so a fast double tap reaches the listener once.
            itemView.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
                @Override
                public void onDebouncingClick(View v) {
                    if (mListener != null) {
                        mListener.onclick(getAdapterPosition(), 1);
                    }
                }
            });
        }

        private void bind() {

        }

    }
}
