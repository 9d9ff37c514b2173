/*
 * Lists blocked users, held in the base adapter's mList, with avatar and nickname, and uses the
 * friend roster passed to the constructor for extra marks. For each row the user id is looked up
 * in that roster. A match sets the special-number label and, by its status, the name colour, a vip
 * badge and an avatar frame; no match shows the plain style. One click listener, shared by all
 * rows, reads the row position from the item view's tag and forwards the item and index to the
 * base class's item-click listener.
 */
package com.weldatia.yuecoolchat.logic.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRecycleViewAdapter;
import com.weldatia.yuecoolchat.bean.RosterElementChangeEntity;
import com.weldatia.yuecoolchat.logic.mine.bean.BlackBean;
import com.weldatia.yuecoolchat.logic.more.avatar.AvatarHelper;
import com.weldatia.yuecoolchat.utils.GlideUtil;

import java.util.List;

public class BlackListAdapter extends BaseRecycleViewAdapter<BlackBean, BlackListAdapter.Vh> {
    /**
     * Used only for lookups while binding. It is held as passed, so changes the caller makes to it
     * show at the next bind.
     */
    private List<RosterElementChangeEntity> friendList;

    private Context context;

    private View.OnClickListener onClickListener;

    public BlackListAdapter(Context context,List<RosterElementChangeEntity> friendList) {
        super(context);
        this.context = context;
        this.friendList = friendList;

        // Relies on setData storing the bound position as the view tag, and on mList still having
        // that index when the row is clicked.
        onClickListener = view -> {
            int index = (int) view.getTag();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mList.get(index), index);
            }
        };
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_balck_list,parent,false));
    }

    @Override
    public void onBindViewHolder(Vh holder, int position) {
        holder.setData(mList.get(position),position);
    }

    class Vh extends RecyclerView.ViewHolder{
        /**
         * 头像
         */
        ImageView iv_avatar;
        /**
         * 昵称
         */
        TextView tv_name;
        /**
         * 黄金vip
         */
        ImageView img_vip;
        ImageView img_svip;
        /**
         * 头像后方框
         */
        ImageView ivHeadBg;
        /**
         * 靓号标识
         */
        TextView tv_status;

        public Vh(View itemView) {
            super(itemView);
            iv_avatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            tv_name = itemView.findViewById(R.id.tv_name);
            img_vip = (ImageView) itemView.findViewById(R.id.img_vip);
            img_svip = (ImageView) itemView.findViewById(R.id.img_svip);
            ivHeadBg = (ImageView) itemView.findViewById(R.id.ivHeadBg);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            itemView.setOnClickListener(onClickListener);
        }

        void setData(BlackBean data,int position){
            // The tag must be set on every bind, since a recycled view still carries the previous
            // row's position.
            itemView.setTag(position);
            GlideUtil.displayCircle(mContext, AvatarHelper.getUserAvatarDownloadURL(context,data.getUserUid()), iv_avatar);
            tv_name.setText(data.getNickname());
            // Colour, badges and frame are set in every branch, so a recycled row does not keep
            // another user's marks. A roster status other than 0, 1 or 2 leaves them as they were.
            RosterElementChangeEntity friendInfo = getFriendName(friendList,data.getUserUid());
            if(friendInfo != null){
                if(friendInfo.getHandsomeNumber() == 1){
                    tv_status.setVisibility(View.VISIBLE);
                }else {
                    tv_status.setVisibility(View.GONE);
                }
                if(friendInfo.getStatus() == 0){
                    tv_name.setTextColor(context.getResources().getColor(R.color.gray_dark_for_title));
                    img_vip.setVisibility(View.GONE);
                    img_svip.setVisibility(View.GONE);
                    ivHeadBg.setImageDrawable(null);
                }else if(friendInfo.getStatus() == 1){
                    tv_name.setTextColor(context.getResources().getColor(R.color.vipColor));
                    img_vip.setVisibility(View.GONE);
                    img_svip.setVisibility(View.VISIBLE);
                    ivHeadBg.setImageResource(R.mipmap.icon_vip_k);
                }else if(friendInfo.getStatus() == 2){
                    tv_name.setTextColor(context.getResources().getColor(R.color.svipColor));
                    img_vip.setVisibility(View.VISIBLE);
                    img_svip.setVisibility(View.GONE);
                    ivHeadBg.setImageResource(R.mipmap.icon_huangjin_k);
                }
            }else {
                tv_name.setTextColor(context.getResources().getColor(R.color.gray_dark_for_title));
                img_vip.setVisibility(View.GONE);
                img_svip.setVisibility(View.GONE);
                ivHeadBg.setImageDrawable(null);
                tv_status.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 根据用户id返回对应的用户
     */
    public static RosterElementChangeEntity getFriendName(List<RosterElementChangeEntity> friendList,String userUid){
        // Scans the whole list without stopping, so with duplicate user ids the last match wins.
        // An empty id or a null or empty list gives null. This costs one pass over the roster per
        // bound row.
        RosterElementChangeEntity userInfo = null;
        if(!StringUtils.isEmpty(userUid) && friendList != null && friendList.size()>0){
            for (RosterElementChangeEntity bean: friendList) {
                if(userUid.equals(bean.getUser_uid())){
                    userInfo = bean;
                }
            }
        }
        return userInfo;
    }
}
