/*
 * Offers reward point amounts from MyVipBean items as single-choice tiles. setList keeps the list
 * by reference. Each bind shows the amount with a points suffix and picks the background from the
 * bean's check flag. A tap moves the only check to that bean, tells the optional listener and
 * redraws every tile.
 */
package com.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.im.R;
import com.weldatia.yuecoolchat.bean.MyVipBean;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 打赏积分
 */
public class DaShangAdapter extends RecyclerView.Adapter<DaShangAdapter.ViewHolder> {

    private Context context;
    private OnRecyclerMultipleClickListener listener;
    private List<MyVipBean> list;

    public DaShangAdapter(Context context, OnRecyclerMultipleClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public DaShangAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns a fresh empty list when none is set, so callers never get null, but additions to
     * that list are not kept.
     */
    public List<MyVipBean> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(List<MyVipBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_dashang, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MyVipBean vo = list.get(position);
        // An amount of 50 is shown as 50积分.
        holder.tvMoney.setText(vo.getMoney() + "积分");
        holder.llVip.setBackgroundResource(vo.isCheck() ? R.mipmap.icon_know_vip_select : R.mipmap.icon_know_vip_unselect);
        holder.llVip.setOnClickListener(v -> {
            // Clearing every flag before setting the tapped one keeps exactly one bean checked.
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setCheck(false);
            }
            list.get(position).setCheck(true);
            holder.llVip.setBackgroundResource(list.get(position).isCheck() ? R.mipmap.icon_know_vip_select : R.mipmap.icon_know_vip_unselect);
            if (listener != null) {
                // The second argument is always 1 for this tap.
                listener.onclick(position, 1);
            }
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        // Zero rows until setList supplies a list, so onBindViewHolder never reads a null list.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llVip;
        TextView tvMoney;

        public ViewHolder(View itemView) {
            super(itemView);
            llVip = itemView.findViewById(R.id.llVip);
            tvMoney = itemView.findViewById(R.id.tvMoney);
        }
    }
}
