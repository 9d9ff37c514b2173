/*
 * Lists integral change records, each showing a description, a signed amount, a two-line
 * timestamp, and either a status label or a cancel button. setList and addList copy records into
 * the adapter's own list. A tap on the cancel button reports the row position to the
 * OnRecyclerMultipleClickListener, with a fixed second argument of 0.
 */
package com.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.shop.bean.IntegralRecordBean;
import com.zenverio.im.R;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.List;

public class IntegralRecordAdapter extends RecyclerView.Adapter<IntegralRecordAdapter.Holder> {

    private Context context;
    private OnRecyclerMultipleClickListener listener;
    private List<IntegralRecordBean> mData = new ArrayList<>();
    private int type = 1;
    public IntegralRecordAdapter(OnRecyclerMultipleClickListener listener,Context context) {
        this.listener = listener;
        this.context = context;
    }

    /**
     * Clears and refills the owned list, so later changes to the argument list do not affect the
     * adapter.
     */
    public void setList(List<IntegralRecordBean> list) {
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    public void addList(List<IntegralRecordBean> list) {
        mData.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the live internal list, not a copy.
     */
    public List<IntegralRecordBean> getData() {
        return mData;
    }

    @Override
    public IntegralRecordAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_integral_record, parent, false);
        return new IntegralRecordAdapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(IntegralRecordAdapter.Holder holder, int position) {

        holder.bind(mData.get(position));
        // The position reported is the one captured at this bind.
        holder.tvCancel.setOnClickListener(v -> {
            if (null != listener) {
                listener.onclick(position, 0);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        TextView name, money, time, tvStatus,tvCancel;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            money = itemView.findViewById(R.id.money);
            time = itemView.findViewById(R.id.time);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            tvCancel = itemView.findViewById(R.id.tvCancel);
        }

        public void bind(IntegralRecordBean item) {
            name.setText(item.getDescs());
            // A changeType of 1 gets a "+" prefix, and every other value gets "-".
            money.setText(item.getChangeType() == 1 ? "+" + item.getMoney() : "-" + item.getMoney());
            // The split is on whitespace, so a value with a date part and a time part, for example
            // "A B", becomes "A\nB"; at least two parts are needed because s[1] is read.
            String[] s = item.getTime().split("\\s+");
            time.setText(s[0] + "\n" + s[1]);
            Integer type = item.getType();
            Integer status = item.getStatus();
            // status and type are unboxed here, so both must be non-null. Only type 40 can show
            // the cancel button (status 0) or the cancelled label (status -1), and every other
            // pair shows the completed label. Each branch sets both views, so recycled rows are
            // reset.
            if (status == 0 && type == 40) {
                tvStatus.setVisibility(View.GONE);
                tvCancel.setVisibility(View.VISIBLE);
                tvStatus.setText("");
            } else if (status == -1 && type == 40) {
                tvStatus.setVisibility(View.VISIBLE);
                tvCancel.setVisibility(View.GONE);
                tvStatus.setText("已取消");
            } else {
                tvStatus.setVisibility(View.VISIBLE);
                tvCancel.setVisibility(View.GONE);
                tvStatus.setText("已完成");
            }
        }
    }
}
