/*
 * Binds group-buy and seckill product rows from the base adapter's mList, switching between the
 * two modes with groupBuyOrSekill, which applies to every row. For each row it compares the
 * current time with the item's start time to choose the action label and its background. In
 * seckill mode it also fills a sales progress bar and a percentage label. Taps on a row whose
 * label shows the not-started text raise a toast, and other taps go to the OnGroupBuySeckillClick
 * callback.
 */
package com.shop.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baozi.treerecyclerview.base.ViewHolder;
import com.blankj.utilcode.util.ToastUtils;
import com.shop.bean.GroupBuySeckillBean;
import com.utils.DateTimeUtils;
import com.zenverio.im.R;
import com.yk.shopping.engine.impl.GlideEngine;
import com.weldatia.yuecoolchat.base.BaseRecycleViewAdapter;

import java.math.BigDecimal;
import java.util.List;

public class GroupBuySeckillAdapter extends BaseRecycleViewAdapter<GroupBuySeckillBean, ViewHolder> {

    /**
     * A value of 2 selects the group-buy block and label, and 1 selects the seckill block. Any
     * value other than 2 takes the seckill branch when binding, but only 1 and 2 get the
     * not-started check on click.
     */
    private int groupBuyOrSekill;
    /**
     * Holds the compareTo result (-1, 0 or 1) for the row bound most recently and is rewritten on
     * each bind, so the click handler reads the label text instead of this field.
     */
    private int groupIsStart;
    public OnGroupBuySeckillClick onGroupBuySeckillClick;

    public GroupBuySeckillAdapter(Context context, List<GroupBuySeckillBean> mList) {
        super(context, mList);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_group_buy_seckill, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Both flags are set on every bind so that a recycled holder shows only the block for the
        // active mode.
        holder.setVisible(R.id.groupBuying, groupBuyOrSekill == 2);
        holder.setVisible(R.id.groupSeckill, groupBuyOrSekill == 1);
        ImageView ivGoods = holder.getView(R.id.ivGoods);

        GroupBuySeckillBean bean = mList.get(position);
        holder.setText(R.id.tvGroupCount,
                bean.getGrouponMember() + "人团")
                .setText(R.id.tvAlreadyJoinGroup, bean.getNumberOfPeople() + "人已参团");

        GlideEngine.loadRadio(ivGoods, mList.get(position).getPicUrl(),24);

        holder.setText(R.id.tvTitle, bean.getName())
                .setText(R.id.tvNewPrice,bean.getRetailPrice())
                .setText(R.id.tvOldPrice,bean.getCounterPrice());

        long startTime = DateTimeUtils.getTime(bean.getStartTime());
        //当前时间
        long currentTime = DateTimeUtils.getCurrentTimeMillis();
        BigDecimal now = new BigDecimal(currentTime);
        BigDecimal end = new BigDecimal(startTime);
        // The result is positive only when now is strictly after the start time; at exactly the
        // start millisecond the row still reads as not started.
        groupIsStart = now.compareTo(end);
        TextView tvGroupBuying = holder.getView(R.id.tvGroupBuying);
        View viewSeckill = holder.getView(R.id.viewSeckill);
        TextView tvToSnapUp = holder.getView(R.id.tvToSnapUp);
        if (groupBuyOrSekill == 2) {
            tvGroupBuying.setBackground(mContext.getResources().getDrawable(groupIsStart > 0 ? R.drawable.shape_group_seckill_bg : R.drawable.shape_enable_radius_bg));
            tvGroupBuying.setText(groupIsStart > 0 ? "去团购" : "未开始");
            tvGroupBuying.setTextColor(mContext.getResources().getColor(groupIsStart > 0 ? R.color.white : R.color.colorHintLight));
        } else {
            viewSeckill.setBackground(mContext.getResources().getDrawable(groupIsStart > 0 ? R.drawable.shape_group_seckill_bg : R.drawable.shape_enable_radius_bg));
            holder.setText(R.id.tvToSnapUp,groupIsStart > 0 ? "去抢购" : "未开始");
            ProgressBar progressBar = holder.getView(R.id.progress);
            //进度条
            String percentageOfSalesVolume = bean.getPercentageOfSalesVolume();
            String progressValue;
            // The percentage arrives as a fraction and is scaled to a whole percent. For example,
            // "0.35" becomes "35". The progress bar takes the whole part of the scaled value, so
            // "0.355" becomes "35.5" and sets 35. The string must not be null.
            if (!percentageOfSalesVolume.equals("0")){
                percentageOfSalesVolume = new BigDecimal(percentageOfSalesVolume)
                        .multiply(new BigDecimal("100"))
                        .stripTrailingZeros()
                        .toPlainString();
                progressValue = percentageOfSalesVolume;
                int progress = new BigDecimal(percentageOfSalesVolume).intValue();
                Log.e("progress == ",""+progress);
                progressBar.setProgress(progress);
            }else{
                // Only the exact string "0" skips the scaling; a value such as "0.00" takes the
                // branch above and also ends up as "0".
                progressValue = "0";
                progressBar.setProgress(0);
            }
            // The label keeps the fractional part, for example "35.5%", while the bar is set to
            // 35.
            holder.setText(R.id.tvProgress,progressValue + "%");
        }

        holder.setOnClickListener(R.id.clGoods, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check compares against the label text set during bind, so a change to that
                // text has to be made in both places.
                if (groupBuyOrSekill == 2 && tvGroupBuying.getText().toString().equals("未开始")) {
                    ToastUtils.showShort("该商品团购未开始");
                    return;
                } else if (groupBuyOrSekill == 1 && tvToSnapUp.getText().toString().equals("未开始")) {
                    ToastUtils.showShort("该商品秒杀未开始");
                    return;
                }
                if (onGroupBuySeckillClick != null){
                    // The item is read from mList at the bound position when the tap happens.
                    onGroupBuySeckillClick.onGroupBuySeckillSuccess(mList.get(position),position);
                }
            }
        });
    }

    public void setGroupBuyOrSeckill(int groupBuyOrSekill) {
        this.groupBuyOrSekill = groupBuyOrSekill;
    }

    public void setOnGroupBuySeckillClick(OnGroupBuySeckillClick listener){
        onGroupBuySeckillClick = listener;
    }

    public interface OnGroupBuySeckillClick{
        void onGroupBuySeckillSuccess(GroupBuySeckillBean bean,int position);
    }
}
