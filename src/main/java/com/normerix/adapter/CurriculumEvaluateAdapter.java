/*
 * Shows course reviews. Each row carries the reviewer's avatar, name, time and text, a grid of
 * attached pictures and up to five rating stars. The adapter owns its bean list, which setList
 * replaces and addList extends, and binds rows from it by position. Taps on a row reach the
 * listener as the adapter position with action code 0.
 */
package com.normerix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.normerix.bean.CommentBean;
import com.zenverio.im.R;
import com.weldatia.yuecoolchat.dynamic.adapter.DynamicPostAdapter;
import com.weldatia.yuecoolchat.dynamic.bean.DynamicPostBean;
import com.weldatia.yuecoolchat.logic.more.avatar.AvatarHelper;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;
import com.weldatia.yuecoolchat.utils.OtherUtil;
import com.weldatia.yuecoolchat.widgets.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class CurriculumEvaluateAdapter extends RecyclerView.Adapter<CurriculumEvaluateAdapter.Holder> {
    private List<CommentBean> mData = new ArrayList<>();
    private OnRecyclerMultipleClickListener listener;
    private Context context;
    public CurriculumEvaluateAdapter(OnRecyclerMultipleClickListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }
    /**
     * Copies the elements in, so later changes to the caller's list do not reach the adapter.
     */
    public void setList(List<CommentBean> list) {
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }
    public void addList(List<CommentBean> list) {
        mData.addAll(list);
        notifyDataSetChanged();
    }
    public List<CommentBean> getmData() {
        return mData;
    }
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_curriculum_evaluate, parent, false);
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
        SimpleDraweeView sdvHead;
        TextView tvName;
        /**
         * Grid of comment pictures; each bind that has pictures gives it a fresh
         * DynamicPostAdapter.
         */
        MyGridView myGridView;
        DynamicPostAdapter adapter;
        TextView tvTime;
        TextView tvContent;
        ImageView iv1;
        ImageView iv2;
        ImageView iv3;
        ImageView iv4;
        ImageView iv5;
        List<ImageView> ivList = new ArrayList<>();
        /**
         * Backing list handed to the grid adapter, reused across binds, which is why it is cleared
         * before each refill.
         */
        ArrayList<DynamicPostBean> imagePathsList = new ArrayList<>();
        Holder(View itemView) {
            super(itemView);
            sdvHead = itemView.findViewById(R.id.sdvHead);
            tvName = itemView.findViewById(R.id.tvName);
            myGridView = itemView.findViewById(R.id.myGridView);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvContent = itemView.findViewById(R.id.tvContent);
            iv1 = itemView.findViewById(R.id.iv1);
            iv2 = itemView.findViewById(R.id.iv2);
            iv3 = itemView.findViewById(R.id.iv3);
            iv4 = itemView.findViewById(R.id.iv4);
            iv5 = itemView.findViewById(R.id.iv5);
            itemView.setOnClickListener(view -> {
                if (null != listener) {
                    listener.onclick(getAdapterPosition(), 0);
                }
            });
        }

        public void bind(CommentBean bean) {
            // Builds the avatar URL from the reviewer's user id rather than taking it from the
            // bean.
            sdvHead.setImageURI(AvatarHelper.getUserAvatarDownloadURL(context, bean.getUserId()));
            tvName.setText(bean.getUserName());
            tvTime.setText(bean.getCreateTime());
            tvContent.setText(bean.getComment());
            if (!StringUtils.isEmpty(bean.getCommentPic())){
                // a recycled holder must not keep the pictures of a previous comment
                imagePathsList.clear();
                // The comment picture field is one string, turned into a list of picture paths;
                // each path becomes a grid entry of type 3.
                List<String> strings = OtherUtil.strListToString(bean.getCommentPic());
                for (String str : strings){
                    imagePathsList.add(new DynamicPostBean(3, str));
                }
                adapter = new DynamicPostAdapter(imagePathsList, context);
                myGridView.setAdapter(adapter);
            } else {
                imagePathsList.clear();
                adapter = null;
                myGridView.setAdapter(null);
            }
            ivList.add(iv1);
            ivList.add(iv2);
            ivList.add(iv3);
            ivList.add(iv4);
            ivList.add(iv5);
            // Hides every star first so a recycled row starts from zero stars.
            for (int i=0 ; i<5 ;i++){
                ivList.get(i).setVisibility(View.GONE);
            }
            // Then shows the first praise-rate stars, at most five: a rate of 3 shows iv1 to iv3,
            // a rate of 7 still shows five, and 0 or less shows none.
            for (int i=0; i<bean.getPraiseRate(); i++){
                if (i<5){
                    ivList.get(i).setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
