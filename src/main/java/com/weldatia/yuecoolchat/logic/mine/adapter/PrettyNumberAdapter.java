/*
 * Shows groups of reserved numbers: each row has a group name and a grid. The grid's adapter is
 * built from that group's reserved numbers, the type string, and the optional init info passed at
 * construction. setData swaps in a new list, setAllData appends to the current one, and getmData
 * exposes it. Tapping a row's more label reports its current position with action code 0.
 */
package com.weldatia.yuecoolchat.logic.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.logic.bean.PrettyNumberBean;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;
import com.weldatia.yuecoolchat.widgets.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class PrettyNumberAdapter extends RecyclerView.Adapter<PrettyNumberAdapter.Holder> {
    private List<PrettyNumberBean> mData = new ArrayList<>();
    private OnRecyclerMultipleClickListener listener;
    private Context context;
    /**
     * Bind reassigns this every time, so it refers only to the grid adapter of the most recently
     * bound row.
     */
    private IDAdapter adapter;
    private String type="id";
    private String groupInfoForInit;

    /**
     * This constructor leaves groupInfoForInit null, and bind then passes null to every IDAdapter.
     */
    public PrettyNumberAdapter(OnRecyclerMultipleClickListener listener,Context context,String type){
        this.listener = listener;
        this.context = context;
        this.type=type;
    }


    public PrettyNumberAdapter(OnRecyclerMultipleClickListener listener, Context context, String type, String groupInfoForInit) {
        this.listener = listener;
        this.context = context;
        this.type=type;
        this.groupInfoForInit=groupInfoForInit;
    }

    /**
     * Unless the same list is passed again, the old list is emptied before the reference is
     * swapped. A caller still holding the previous list will see it cleared. The new list is then
     * used by reference.
     */
    public void setData(List<PrettyNumberBean> data) {
        if (data != mData) {
            mData.clear();
        }
        this.mData = data;
        notifyDataSetChanged();
    }

    /**
     * Appends into the list currently held, which may be a list a caller handed to setData.
     */
    public void setAllData(List<PrettyNumberBean> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public List<PrettyNumberBean> getmData() {
        return mData;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pretty_number, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.bind(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }



    public class Holder extends RecyclerView.ViewHolder {
        MyGridView gridView;
        TextView tvName,tvMore;

        Holder(final View itemView) {
            super(itemView);
            gridView = itemView.findViewById(R.id.gridView);
            tvName = itemView.findViewById(R.id.tvName);
            tvMore = itemView.findViewById(R.id.tvMore);

            // Only the more label is clickable; the position is read at tap time and sent with
            // action code 0.
            tvMore.setOnClickListener(view -> {
                if (listener != null){
                    listener.onclick(getAdapterPosition(),0);
                }
            });
        }

        /**
         * A new IDAdapter is built on each bind and its type field is set before it is attached,
         * so the grid uses this adapter's type.
         */
        public void bind(PrettyNumberBean data) {
            tvName.setText(data.getName());
            adapter=new IDAdapter(context,data.getReservedNumbers(),groupInfoForInit);
            adapter.type=type;
            gridView.setAdapter(adapter);

        }


    }

}
