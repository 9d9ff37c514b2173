/*
 * Lists the lessons of a course catalogue, one row per bean, showing a type label, the lesson
 * name, a free badge and a lock icon. The adapter owns its list, which setList swaps and addList
 * extends. setIsShow flips a shared flag that decides the lock icon for every row, then redraws
 * all rows. Taps go to the listener as the adapter position with action code 0.
 */
package com.normerix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normerix.bean.CurriculumCatalogueBean;
import com.zenverio.im.R;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.List;

public class CurriculumCatalogueAdapter extends RecyclerView.Adapter<CurriculumCatalogueAdapter.Holder> {
    private List<CurriculumCatalogueBean> mData = new ArrayList<>();
    private OnRecyclerMultipleClickListener listener;
    private Context context;
    /**
     * 0 shows the lock icon on every row; any other value hides it, whatever the row's charge
     * state.
     */
    private int isShow = 0;
    public CurriculumCatalogueAdapter(OnRecyclerMultipleClickListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }
    public void setList(List<CurriculumCatalogueBean> list) {
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }
    public void addList(List<CurriculumCatalogueBean> list) {
        mData.addAll(list);
        notifyDataSetChanged();
    }

    public int getIsShow() {
        return isShow;
    }

    /**
     * Triggers a full redraw because every bound row reads this flag.
     */
    public void setIsShow(int isShow) {
        this.isShow = isShow;
        notifyDataSetChanged();
    }

    public List<CurriculumCatalogueBean> getmData() {
        return mData;
    }
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_catalogue_two, parent, false);
        return new Holder(view);
    }
    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.bind(mData.get(position));
    }
    @Override
    public int getItemCount() {
        return null == mData ? 0 : mData.size();
    }
    public class Holder extends RecyclerView.ViewHolder {
        TextView tvType;
        TextView tvContent;
        TextView tvFree;
        ImageView tvSuo;
        Holder(View itemView) {
            super(itemView);
            tvType = itemView.findViewById(R.id.tvType);
            tvContent = itemView.findViewById(R.id.tvContent);
            tvFree = itemView.findViewById(R.id.tvFree);
            tvSuo = itemView.findViewById(R.id.tvSuo);
            itemView.setOnClickListener(view -> {
                if (null != listener) {
                    listener.onclick(getAdapterPosition(), 0);
                }
            });
        }

        /**
         * Free badge first: a charge value of exactly "0" shows the badge, while null or any other
         * string hides it.
         */
        public void bind(CurriculumCatalogueBean bean) {
            if (bean.getChargeOrNot() != null && bean.getChargeOrNot().equals("0")) {
                tvFree.setVisibility(View.VISIBLE);
                tvSuo.setVisibility(View.INVISIBLE);
            } else {
                tvFree.setVisibility(View.GONE);
                tvSuo.setVisibility(View.VISIBLE);
            }

            // Overrides the lock visibility set above, so with isShow 1 a paid row shows neither
            // the badge nor the lock.
            if (isShow == 0) {
                tvSuo.setVisibility(View.VISIBLE);
            } else {
                tvSuo.setVisibility(View.INVISIBLE);
            }
            // Status 1, 2 and 3 map to the image-and-text, audio and video labels; any other
            // status leaves the label as it was.
            if (bean.getStatus() == 1){
                tvType.setText("图文");
            } else if (bean.getStatus() == 2) {
                tvType.setText("音频");
            } else if (bean.getStatus() == 3) {
                tvType.setText("视频");
            }
            tvContent.setText(bean.getName());
        }
    }
}
