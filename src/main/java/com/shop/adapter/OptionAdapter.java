/*
 * Shows OptionBean entries as icon-and-label rows and reports taps through
 * OnRecyclerMultipleClickListener. The icon depends on the option's name: five fixed names map to
 * bundled images, and any other name loads its iconUrl as a circle. The adapter holds the caller's
 * list by reference. setData appends into that same list, and getData returns it.
 */
package com.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.bean.OptionBean;
import com.zenverio.im.R;
import com.weldatia.yuecoolchat.utils.GlideUtil;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.List;

public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.ViewHolder> {
    private Context context;
    private List<OptionBean> list;
    private OnRecyclerMultipleClickListener onRecyclerMultipleClickListener;

    public OptionAdapter(Context context, List<OptionBean> list, OnRecyclerMultipleClickListener onRecyclerMultipleClickListener) {
        this.context = context;
        this.list = list;
        this.onRecyclerMultipleClickListener = onRecyclerMultipleClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_option, viewGroup, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        OptionBean optionBean = list.get(position);
        // Matching uses the exact name string. A name that differs by any character falls to the
        // default case and loads getIconUrl() through GlideUtil.displayCircle instead of a bundled
        // image.
        switch (optionBean.getName()) {
            case "爱心助农":
                GlideUtil.display(context, R.mipmap.icon_aixinzhunong, viewHolder.ivCon);
                break;
            case "服务商家":
                GlideUtil.display(context, R.mipmap.ic_business, viewHolder.ivCon);
                break;
            case "秒杀活动":
                GlideUtil.display(context, R.mipmap.ic_seckill, viewHolder.ivCon);
                break;
            case "团购活动":
                GlideUtil.display(context, R.mipmap.ic_group_buying, viewHolder.ivCon);
                break;
            case "定制生产":
                // This case loads from drawable resources, while the four cases above use mipmap.
                GlideUtil.display(context, R.drawable.ic_custom_production, viewHolder.ivCon);
                break;
            default:
                GlideUtil.displayCircle(context, optionBean.getIconUrl(), viewHolder.ivCon);
                break;
        }
        // The label is always the raw name, whichever icon branch was taken.
        viewHolder.tvOption.setText(optionBean.getName());

        // The position is read once at bind time and captured by the click lambda, which passes it
        // with 0 as the second argument. The captured value is refreshed only when the row is
        // bound again.
        int moonPosition = viewHolder.getAdapterPosition();
        viewHolder.clClassify.setOnClickListener(view -> onRecyclerMultipleClickListener.onclick(moonPosition, 0));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    /**
     * Appends to the current list and redraws every row, so earlier items stay.
     */
    public void setData(List<OptionBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public List<OptionBean> getData() {
        return list;
    }

    /**
     * Looks up the three child views once per inflated row so that binding does not search the
     * layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout clClassify;
        ImageView ivCon;
        TextView tvOption;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            clClassify = itemView.findViewById(R.id.clClassify);
            ivCon = itemView.findViewById(R.id.ivCon);
            tvOption = itemView.findViewById(R.id.tvOption);
        }
    }
}
