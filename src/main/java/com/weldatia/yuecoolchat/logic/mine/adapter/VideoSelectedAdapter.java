/*
 * Shows a list of group members, each as a square avatar loaded by Glide with the nickname beside
 * it. The list is given at construction or replaced through setData; it is held by reference, and
 * the whole list is redrawn on replacement. getmData returns that same list object.
 */
package com.weldatia.yuecoolchat.logic.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.x52im.rainbowchat.http.logic.dto.GroupMemberEntity;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.logic.more.avatar.AvatarHelper;
import com.weldatia.yuecoolchat.utils.GlideUtil;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;
import com.weldatia.yuecoolchat.widgets.SquareImageView;

import java.util.ArrayList;
import java.util.List;

public class VideoSelectedAdapter extends RecyclerView.Adapter<VideoSelectedAdapter.Holder> {
    private List<GroupMemberEntity> mData = new ArrayList<>();
    private OnRecyclerMultipleClickListener listener;
    private Context  context;

    public VideoSelectedAdapter(Context context){
        this.context = context;
    }

    /**
     * Keeps the caller's list object itself, so later changes to it only appear after a notify
     * call.
     */
    public VideoSelectedAdapter(Context context,List<GroupMemberEntity> mData){
        this.context = context;
        this.mData = mData;
    }

    /**
     * Replaces the reference rather than copying, and redraws every row.
     */
    public void setData(List<GroupMemberEntity> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public List<GroupMemberEntity> getmData() {
        return mData;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_selected, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.bind(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }



    public class Holder extends RecyclerView.ViewHolder {
        SquareImageView head;
        TextView tv_name;

        Holder(final View itemView) {
            super(itemView);
            head = itemView.findViewById(R.id.iv_avatar);
            tv_name = itemView.findViewById(R.id.tv_name);
        }

        public void bind(GroupMemberEntity data) {
            tv_name.setText(data.getNickname());
            // The uid is turned into text and passed to AvatarHelper for the download URL, which
            // Glide then loads into the square view.
            String url = AvatarHelper.getUserAvatarDownloadURL(context,data.getUser_uid()+"");
            GlideUtil.display(context,url,head);
        }


    }

}
