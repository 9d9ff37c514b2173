/*
 * Shows the episode list of a video course and keeps at most one episode marked as selected
 * through each entry's check flag. setList and addList load CurriculumCatalogueBean entries and
 * redraw the list. For each row, bind sets the name and the lock icon, and onBindViewHolder then
 * styles the row by its check flag. A tap sets the tapped entry's flag, clears all the others,
 * reports the position with code 0 to the listener and redraws, so the highlight moves to the
 * tapped row.
 */
package com.normerix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normerix.bean.CurriculumCatalogueBean;
import com.zenverio.im.R;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频教程 选集
 */
public class VideoKnowAdapter extends RecyclerView.Adapter<VideoKnowAdapter.Holder> {
    private OnRecyclerMultipleClickListener listener;
    private List<CurriculumCatalogueBean> mData = new ArrayList<>();
    private Context context;


    public VideoKnowAdapter(OnRecyclerMultipleClickListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    /**
     * The bean objects themselves are kept, so any check flags they already carry decide which row
     * is highlighted on the first draw.
     */
    public void setList(List<CurriculumCatalogueBean> mData1) {
        mData.clear();
        mData.addAll(mData1);
        notifyDataSetChanged();
    }

    public void addList(List<CurriculumCatalogueBean> mData1) {
        mData.addAll(mData1);
        notifyDataSetChanged();
    }

    public List<CurriculumCatalogueBean> getmData() {
        return mData;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_know, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.bind(mData.get(position));

        // Both branches set the background and the text color, so a recycled row never keeps the
        // look of the row it showed before.
        if (mData.get(position).isCheck()) {
            holder.layout.setBackgroundResource(R.drawable.bg_2d324f_5dp);
            holder.tvName.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.layout.setBackgroundResource(R.drawable.bg_f3f4f8_5dp);
            holder.tvName.setTextColor(Color.parseColor("#222222"));
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        TextView tvName;
        ImageView ivSuo;
        LinearLayout layout;

        Holder(View itemView) {
            super(itemView);

            tvName = itemView.findViewById(R.id.tvName);
            ivSuo = itemView.findViewById(R.id.ivSuo);
            layout = itemView.findViewById(R.id.layout);

            itemView.setOnClickListener(v -> {

                // Compares every index with the tapped position, so exactly one entry is checked
                // afterwards; tapping row 2 of 4 leaves the flags false, false, true, false. If
                // the position is NO_POSITION (-1), every flag is cleared.
                for (int i = 0; i < mData.size(); i++) {
                    if (i == getAdapterPosition()) {
                        mData.get(i).setCheck(true);
                    } else {
                        mData.get(i).setCheck(false);
                    }
                }

                // The flags are already updated here, so the listener can read the new selection
                // from getmData.
                if (listener != null) {
                    listener.onclick(getAdapterPosition(), 0);
                }

                // Every row is redrawn because the previously checked row, wherever it sits in the
                // list, must lose its highlight.
                notifyDataSetChanged();
            });

        }

        public void bind(CurriculumCatalogueBean dataBean) {
            //设置布局内容
            tvName.setText(dataBean.getName());

            // Only the exact string 0 hides the lock; null or any other value, such as 1, shows
            // it.
            if (dataBean.getChargeOrNot() != null && dataBean.getChargeOrNot().equals("0")) {
                ivSuo.setVisibility(View.GONE);
            } else {
                ivSuo.setVisibility(View.VISIBLE);
            }
        }

    }
}
