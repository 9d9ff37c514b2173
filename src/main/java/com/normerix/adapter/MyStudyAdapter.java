/*
 * Shows a scrolling list of courses, each row with a cover image, name, author and lesson-hour
 * count, drawn from an internal list. Callers replace that list with setList or extend it with
 * addList, and both calls redraw every row. onBindViewHolder passes the entry at the requested
 * position to the holder's bind, which fills the row views. A tap on a row reports its adapter
 * position with code 1 to the listener given at construction. getmData returns the live backing
 * list, so changes made through it appear only after the adapter is notified.
 */
package com.normerix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.normerix.bean.CurriculumBean;
import com.zenverio.im.R;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的学习
 */
public class MyStudyAdapter extends RecyclerView.Adapter<MyStudyAdapter.Holder> {
    private OnRecyclerMultipleClickListener listener;
    /**
     * Created once and never reassigned in this class, so the null check in getItemCount never
     * fires; setList and addList copy entries into it rather than keeping the caller's list.
     */
    private List<CurriculumBean> mData = new ArrayList<>();
    private Context context;


    public MyStudyAdapter(OnRecyclerMultipleClickListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    /**
     * Clears before copying, so passing an empty list empties the view; a null argument makes
     * ArrayList.addAll throw.
     */
    public void setList(List<CurriculumBean> mData1) {
        mData.clear();
        mData.addAll(mData1);
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing entries, as for a further page, but still redraws every row
     * rather than only the new ones.
     */
    public void addList(List<CurriculumBean> mData1) {
        mData.addAll(mData1);
        notifyDataSetChanged();
    }

    public List<CurriculumBean> getmData() {
        return mData;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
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

            // Attached once per holder, so the position is read at tap time; if the row is being
            // removed, getAdapterPosition returns NO_POSITION (-1) and that value reaches the
            // listener.
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onclick(getAdapterPosition(), 1);
                }
            });

        }

        public void bind(CurriculumBean activityListBeans) {
            //设置布局内容
            if (!StringUtils.isEmpty(activityListBeans.getCover())) {
                svHead.setImageURI(activityListBeans.getCover());
            } else {
                svHead.setImageURI((String) null);
            }

            tvTitle.setText(activityListBeans.getName());
            tvAuthor.setText(activityListBeans.getAuthor());
            // A course-hour value of 12 shows as 12课时, and a null value is formatted by %s as the
            // text null.
            tvNum.setText(String.format("%s课时", activityListBeans.getCourseHour()));
        }

    }
}
