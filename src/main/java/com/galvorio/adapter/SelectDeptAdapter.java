/*
 * Lists DeptBean names as single-line rows. A tap, debounced by ClickUtils, sends the row's
 * adapter position and the code 1 to the listener passed to the constructor. The list starts
 * empty, and setList replaces it by reference after clearing a different list that was held
 * before.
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
 * 选择科室
 */
public class SelectDeptAdapter extends RecyclerView.Adapter<SelectDeptAdapter.Holder> {
    /**
     * Starts as an empty list, so getItemCount is zero before any data arrives and the first
     * setList has a list to clear.
     */
    private List<DeptBean> list = new ArrayList<>();
    private OnRecyclerMultipleClickListener mListener;

    public SelectDeptAdapter(OnRecyclerMultipleClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Clears the list held before, which may be one a caller passed earlier, unless it is the new
     * list itself, then keeps the new list by reference.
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
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_dept, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectDeptAdapter.Holder holder, int position) {
        // The name text is set directly on the holder's view inside onBindViewHolder.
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
            // itemView is the view handed to super, so this listener covers the whole row.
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
