/*
 * Shows TableBean items as single text cells in one of two color schemes, chosen by isDate.
 * setList keeps the list by reference, and until it is called the list is null and the count is
 * zero. Taps are debounced by ClickUtils and reported with code 0 and the adapter position.
 */
package com.galvorio.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.galvorio.bean.TableBean;
import com.zenverio.im.R;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.List;

public class OrderDetailTableAdapter extends RecyclerView.Adapter<OrderDetailTableAdapter.Holder> {

    private List<TableBean> list;

    /**
     * Keeps the caller's list itself without copying, so later edits to it appear at the next
     * notify. Passing null empties the view.
     */
    public void setList(List<TableBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    private OnRecyclerMultipleClickListener mListener;

    public List<TableBean> getList() {
        return list;
    }

    public OrderDetailTableAdapter(OnRecyclerMultipleClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_detail_table, parent, false));
    }

    @Override
    public void onBindViewHolder(OrderDetailTableAdapter.Holder holder, int position) {
        holder.bind(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        TextView tv1;


        Holder(View itemView) {
            super(itemView);

            tv1 = itemView.findViewById(R.id.tv1);


            // OnDebouncingClickListener ignores clicks that arrive too soon after the previous
            // one, so a quick double tap is reported once.
            itemView.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
                @Override
                public void onDebouncingClick(View v) {
                    if (mListener != null) {
                        mListener.onclick(getAdapterPosition(), 0);
                    }
                }
            });
        }

        private void bind(TableBean bean) {
            tv1.setText(bean.getName());
            // Rows where isDate is true get dark text on white, and all others get white text on a
            // colored fill. Both branches set both colors, so a recycled cell never keeps the
            // other scheme.
            if (bean.isDate()) {
                tv1.setTextColor(Color.parseColor("#222222"));
                tv1.setBackgroundColor(Color.parseColor("#ffffff"));
            } else {
                tv1.setTextColor(Color.parseColor("#ffffff"));
                tv1.setBackgroundColor(Color.parseColor("#5dd1c4"));
            }

        }

    }
}
