/*
 * Shows a list of BuyLvBean options, one row per bean, where tapping a row makes it the only
 * checked one. setList keeps the given list and redraws. onBindViewHolder fills each row and
 * installs a click handler: it clears every check flag, sets the tapped one, reports the position
 * to the optional listener and redraws all rows so each background follows its flag.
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
import com.weldatia.yuecoolchat.bean.BuyLvBean;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.List;

public class BuyLvAdapter extends RecyclerView.Adapter<BuyLvAdapter.ViewHolder> {

    private Context context;
    private OnRecyclerMultipleClickListener listener;
    private List<BuyLvBean> list;

    /**
     * The listener is optional; with the second constructor, taps only change the selection.
     */
    public BuyLvAdapter(Context context, OnRecyclerMultipleClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public BuyLvAdapter(Context context) {
        this.context = context;
    }

    /**
     * When no list has been set, a new empty list is returned, so items added to it are not kept
     * by the adapter.
     */
    public List<BuyLvBean> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(List<BuyLvBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_buy_lv, parent, false));
    }

    /**
     * Only called while getItemCount is above zero, which means list is non-null here.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        BuyLvBean vo = list.get(position);
        holder.tvMoney.setText(vo.getName());
        holder.llVip.setBackgroundResource(vo.isCheck() ? R.mipmap.icon_know_vip_select : R.mipmap.icon_know_vip_unselect);
        // The bean's money value follows the points label, so 30 is shown as 积分30.
        holder.tvJiFen.setText("积分" + vo.getMoney());
        holder.llVip.setOnClickListener(v -> {
            // Single-choice rule: every flag is cleared first, so exactly one bean is checked
            // after the tap.
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setCheck(false);
            }
            list.get(position).setCheck(true);
            holder.llVip.setBackgroundResource(list.get(position).isCheck() ? R.mipmap.icon_know_vip_select : R.mipmap.icon_know_vip_unselect);
            if (listener != null) {
                listener.onclick(position, 1);
            }
            // Rebinding every row is what turns the previously selected row's background back to
            // unselected.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout llVip;
        TextView tvName;
        TextView tvMoney;
        TextView tvJiFen;

        public ViewHolder(View itemView) {
            super(itemView);
            llVip = itemView.findViewById(R.id.llVip);
            tvName = itemView.findViewById(R.id.tvName);
            tvMoney = itemView.findViewById(R.id.tvMoney);
            tvJiFen = itemView.findViewById(R.id.tvJiFen);
        }
    }
}
