/*
 * Shows StockInfoBean items as rows with a title, a line of keywords plus update time, and a
 * picture loaded from a URL. Callers replace the items with setList or extend them with addList,
 * and both redraw the whole list. A tap on a row sends the row's adapter position and the code 1
 * to the listener passed to the constructor.
 */
package com.galvorio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvorio.bean.StockInfoBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zenverio.im.R;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.List;

public class HeadLinesAdapter extends RecyclerView.Adapter<HeadLinesAdapter.Holder> {

    private List<StockInfoBean> mData = new ArrayList<>();
    private Context context;

    /**
     * Copies the given items into the adapter's own list after clearing it. Later changes to the
     * caller's list are not seen until the next setList or addList.
     */
    public void setList(List<StockInfoBean> list) {
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends after the current items, for example when a further page arrives, then redraws every
     * row instead of notifying only the inserted range.
     */
    public void addList(List<StockInfoBean> list) {
        mData.addAll(list);
        notifyDataSetChanged();
    }

    private OnRecyclerMultipleClickListener listener;

    /**
     * Returns the adapter's own list, not a copy, so edits made through it show only after a
     * notify.
     */
    public List<StockInfoBean> getmData() {
        return mData;
    }

    public HeadLinesAdapter(OnRecyclerMultipleClickListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_head_lines_rv, parent, false));
    }

    @Override
    public void onBindViewHolder(HeadLinesAdapter.Holder holder, int position) {
        holder.bind(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        TextView tvTitle, tvTime;
        SimpleDraweeView svHead;


        Holder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvTime = itemView.findViewById(R.id.tvTime);
            svHead = itemView.findViewById(R.id.svHead);

            itemView.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onclick(getAdapterPosition(), 1);
                }
            });
        }

        public void bind(StockInfoBean item) {
            tvTitle.setText(item.getName());
            // Keywords and update time share one line, separated by five spaces.
            tvTime.setText(item.getKeywords()+"     "+item.getUpdateTime());
            svHead.setImageURI(item.getPicUrl());
        }
    }
}
