/*
 * Lists MyVipBean options as selectable cards, each showing a name, a price after a currency sign
 * and an integral count, plus an extra icon only when categoryId is 2. The check flag on each bean
 * holds the selection. Tapping a card clears every flag, sets the tapped one, notifies the
 * listener and redraws all rows. Redrawing lets each card's selected or unselected background
 * follow its flag. The list stays null until setList is called, and until then getItemCount
 * reports 0.
 */
package com.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.im.R;
import com.weldatia.yuecoolchat.bean.MyVipBean;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.List;

public class VipTypeAdapter extends RecyclerView.Adapter<VipTypeAdapter.ViewHolder> {
    private Context context;
    /**
     * Null until setList. The adapter keeps no selection index of its own; the selection is
     * whatever bean has its check flag set.
     */
    private List<MyVipBean> list;

    public VipTypeAdapter(Context context) {
        this.context = context;
    }

    public VipTypeAdapter(Context context, OnRecyclerMultipleClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public VipTypeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VipTypeAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_vip_type, parent, false));
    }

    private OnRecyclerMultipleClickListener  listener;

    @Override
    public void onBindViewHolder(final VipTypeAdapter.ViewHolder holder, final  int position) {
        MyVipBean data = list.get(position);
        holder.tvName.setText(data.getName());
        holder.tvMoney.setText("￥"+data.getMoney());
        // The background comes from the bean's flag on every bind, so a recycled row shows the
        // correct state after notifyDataSetChanged.
        holder.llVip.setBackgroundResource(data.isCheck() ? R.mipmap.icon_know_vip_select : R.mipmap.icon_know_vip_unselect);
        holder.iv1.setVisibility(data.getCategoryId() == 2 ? View.VISIBLE : View.GONE);
        holder.tvJiFen.setText("积分 "+data.getIntegral());
        holder.llVip.setOnClickListener(view -> {
            // Clearing all flags before setting one leaves exactly the tapped item checked. For
            // example, tapping position 2 while position 0 was checked leaves only position 2
            // checked.
            for (int i=0; i < list.size(); i++){
                list.get(i).setCheck(false);
            }
            list.get(position).setCheck(true);
            // Updates this row right away; the notifyDataSetChanged below then refreshes the rows
            // that were cleared.
            holder.llVip.setBackgroundResource(list.get(position).isCheck() ? R.mipmap.icon_know_vip_select : R.mipmap.icon_know_vip_unselect);

            if (listener != null){
                // The second argument is always 1 from this adapter.
                listener.onclick(position,1);
            }
            notifyDataSetChanged();
        });
    }


    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public List<MyVipBean> getList() {
        // Returns a fresh empty list while nothing is set, so anything added to that result is not
        // kept by the adapter.
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(List<MyVipBean> list) {

        this.list = list;
        notifyDataSetChanged();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llVip;
        ImageView  iv1;
        TextView tvName;
        TextView tvMoney;
        TextView tvJiFen;

        public ViewHolder(View itemView) {
            super(itemView);
            llVip = itemView.findViewById(R.id.llVip);
            iv1 = itemView.findViewById(R.id.iv1);
            tvName = itemView.findViewById(R.id.tvName);
            tvMoney = itemView.findViewById(R.id.tvMoney);
            tvJiFen = itemView.findViewById(R.id.tvJiFen);
        }
    }
}
