/*
 * Lists lecturers, one row per bean, with name, avatar, field and description. The adapter owns
 * its list, which setList replaces and addList extends. It reports a row tap to the listener as
 * the adapter position with action code 1.
 */
package com.normerix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.normerix.bean.TeacherBean;
import com.zenverio.im.R;
import com.weldatia.yuecoolchat.logic.more.avatar.AvatarHelper;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.List;

public class LecturerAdapter extends RecyclerView.Adapter<LecturerAdapter.Holder> {
    private List<TeacherBean> mData = new ArrayList<>();
    private OnRecyclerMultipleClickListener listener;
    private Context context;
    public LecturerAdapter(OnRecyclerMultipleClickListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }
    /**
     * Clears before copying, so the rows afterwards are exactly the given list; a null list throws
     * after the clear, leaving the adapter empty.
     */
    public void setList(List<TeacherBean> list) {
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * Appends without removing anything, so adding the same item twice shows it twice.
     */
    public void addList(List<TeacherBean> list) {
        mData.addAll(list);
        notifyDataSetChanged();
    }
    public List<TeacherBean> getmData() {
        return mData;
    }
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lecturer, parent, false);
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
        TextView tvName;
        SimpleDraweeView svHead;
        TextView tvField;
        TextView tvDetail;
        Holder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            svHead = itemView.findViewById(R.id.sdv_avatar);
            tvField = itemView.findViewById(R.id.tv_field);
            tvDetail = itemView.findViewById(R.id.tv_detail);

            // Reads the position at tap time rather than at bind time; it can be
            // RecyclerView.NO_POSITION while an update is pending.
            itemView.setOnClickListener(view -> {
                if (null != listener) {
                    listener.onclick(getAdapterPosition(), 1);
                }
            });
        }

        public void bind(TeacherBean bean) {
            tvName.setText(bean.getName());
            // The avatar comes from the lecturer's user id through AvatarHelper, not from an image
            // field of the bean.
            svHead.setImageURI(AvatarHelper.getUserAvatarDownloadURL(context, bean.getUserId()));
            tvField.setText(bean.getPositionId());
            tvDetail.setText(bean.getUserDesc());
        }
    }
}
