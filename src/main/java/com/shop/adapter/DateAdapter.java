/*
 * Shows flash-sale dates from GroupBuySeckillDateBean items and lets one be chosen. Each bind
 * formats the date as month and day and marks the check view from the bean's flag. A tap clears
 * all flags, checks the tapped date, passes it to the optional OnChooseDateCallback and redraws
 * every row.
 */
package com.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.baozi.treerecyclerview.base.ViewHolder;
import com.shop.bean.GroupBuySeckillDateBean;
import com.utils.DateTimeUtils;
import com.zenverio.im.R;
import com.weldatia.yuecoolchat.base.BaseRecycleViewAdapter;

import java.util.List;

/**
 * @description：日期
 */

public class DateAdapter extends BaseRecycleViewAdapter<GroupBuySeckillDateBean, ViewHolder> {

    public OnChooseDateCallback onChooseDateCallback;

    public DateAdapter(Context context, List<GroupBuySeckillDateBean> list) {
        super(context, list);
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_date, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final GroupBuySeckillDateBean vo = mList.get(position);

        // The status label depends only on position: the first row reads 抢购中 and every other row
        // 即将开始. The checked row gets red text and the others white.
        holder.setText(R.id.tvDate, DateTimeUtils.getFormatDateTime(vo.getDate(), "MM月dd"))
                .setChecked(R.id.tvCheck, vo.isCheck())
                .setText(R.id.tvCheck, position == 0 ? "抢购中" : "即将开始")
                .setTextColor(R.id.tvCheck, mContext.getResources().getColor(vo.isCheck() ? R.color.red : R.color.white));

        holder.setOnClickListener(R.id.clDate, v -> {
            for (int i = 0; i < mList.size(); i++) {
                mList.get(i).setCheck(false);
            }
            mList.get(position).setCheck(true);


            if (onChooseDateCallback != null) {
                onChooseDateCallback.chooseDateSuccess(mList.get(position), position);
            }

            // The callback runs after the flags change, so a callback that reads mList sees the
            // new selection.
            notifyDataSetChanged();
        });
    }

    public void setOnChooseDateCallback(OnChooseDateCallback onChooseDateCallback) {
        this.onChooseDateCallback = onChooseDateCallback;
    }

    /**
     * Receives the chosen bean and its position each time a date is tapped.
     */
    public interface OnChooseDateCallback {
        void chooseDateSuccess(GroupBuySeckillDateBean vo, int position);
    }
}
