/*
 * Shows a scrolling list of offline activities, each row with a cover, title, start time and
 * sign-up count, drawn from an internal list. setList replaces that list and addList appends to
 * it, and both redraw every row. onBindViewHolder hands the entry at each position to the holder's
 * bind. A tap on a row sends its adapter position with code 1 to the listener passed to the
 * constructor, and getmData exposes the live backing list.
 */
package com.normerix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.normerix.bean.ActivityListBean;
import com.zenverio.im.R;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 线下活动
 */
public class OfflineActivitiesAdapter extends RecyclerView.Adapter<OfflineActivitiesAdapter.Holder> {
    private OnRecyclerMultipleClickListener listener;
    private List<ActivityListBean> mData = new ArrayList<>();
    private Context context;


    public OfflineActivitiesAdapter(OnRecyclerMultipleClickListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    /**
     * Clears before copying, so an empty argument leaves no rows; a null argument makes addAll
     * throw.
     */
    public void setList(List<ActivityListBean> mData1) {
        mData.clear();
        mData.addAll(mData1);
        notifyDataSetChanged();
    }

    public void addList(List<ActivityListBean> mData1) {
        mData.addAll(mData1);
        notifyDataSetChanged();
    }

    public List<ActivityListBean> getmData() {
        return mData;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the same row layout as the course list, so the view ids looked up in Holder must
        // exist in item_offline_activies.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offline_activies, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.bind(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        SimpleDraweeView svHead;
        TextView tvAuthor;
        TextView tvNum;

        Holder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tvTitle);
            svHead = itemView.findViewById(R.id.svHead);
            tvAuthor = itemView.findViewById(R.id.tvAuthor);
            tvNum = itemView.findViewById(R.id.tvNum);

            // The position is read when the tap happens, not when the holder is created, because
            // holders are recycled across rows.
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onclick(getAdapterPosition(), 1);
                }
            });

        }

        public void bind(ActivityListBean activityListBeans) {
            //设置布局内容
            svHead.setImageURI(activityListBeans.getCover());

            tvTitle.setText(activityListBeans.getTitle());
            // The start time is appended directly after 时间 with no separator, and a null start
            // time is shown as 时间null.
            tvAuthor.setText("时间" + activityListBeans.getStartTime());
            // With 25 sign-ups this reads 已有25人报名.
            tvNum.setText(String.format("已有%s人报名", activityListBeans.getNumberOfActivities()));
        }

    }
}
