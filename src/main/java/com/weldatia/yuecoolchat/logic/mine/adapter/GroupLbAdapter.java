/*
 * Lists group entries with the poster's circular avatar, name, time and content. The name colour,
 * badges and avatar frame come from the member level stored in a map keyed by user id. A name is
 * replaced by the friend nickname when the user id appears in the friend list. Row taps,
 * delete-icon taps and avatar taps all go to one listener with the adapter position and a code of
 * 0, 1 or 2. The owner flag and the current user id decide which rows show a delete icon, so both
 * must be set before binding for the icons to match.
 */
package com.weldatia.yuecoolchat.logic.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.bean.GroupLbBean;
import com.weldatia.yuecoolchat.bean.RosterElementChangeEntity;
import com.weldatia.yuecoolchat.bean.VipGroupMembersBean;
import com.weldatia.yuecoolchat.logic.more.avatar.AvatarHelper;
import com.weldatia.yuecoolchat.utils.GlideUtil;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroupLbAdapter extends RecyclerView.Adapter<GroupLbAdapter.Holder> {
    private List<GroupLbBean.ListBean> mData = new ArrayList<>();

    private OnRecyclerMultipleClickListener listener;

    private Context context;
    private String userId;
    private boolean isOwner;

    /**
     * Looked up by user id in bind. The value is turned into text and parsed back as JSON, so it
     * must have the shape of a VipGroupMembersBean.
     */
    private Map<String, VipGroupMembersBean> vipMap;

    private List<RosterElementChangeEntity> friendList;

    public GroupLbAdapter(OnRecyclerMultipleClickListener listener, Context context, Map<String,VipGroupMembersBean> vipMap,List<RosterElementChangeEntity> friendList) {
        this.listener = listener;
        this.context = context;
        this.vipMap = vipMap;
        this.friendList = friendList;
    }

    public boolean isOwner() {
        return isOwner;
    }

    public void setOwner(boolean owner) {
        isOwner = owner;
    }

    /**
     * Returns "" when no id was set, so for a non-owner no row shows a delete icon unless its user
     * id is also empty.
     */
    public String getUserId() {
        return userId == null?"":userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setData(List<GroupLbBean.ListBean> data) {
        // Empties the list held so far unless it is the one passed in, then keeps the new one by
        // reference. A different list passed in earlier is left empty, and later setAllData calls
        // add into the caller's list.
        if (this.mData != data) {
            this.mData.clear();
        }
        this.mData = data;
        notifyDataSetChanged();
    }

    /**
     * Appends to whatever list is held, including a list that was handed in through setData, and
     * redraws every row rather than only the new range.
     */
    public void setAllData(List<GroupLbBean.ListBean> data) {
        this.mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Returns the held list itself, so changes made by the caller show up on the next redraw.
     */
    public List<GroupLbBean.ListBean> getmData() {
        return mData;
    }

    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_lb,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.bind(mData.get(position));
    }



    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        ImageView head;
        TextView name;
        TextView time;
        TextView tvContent;
        ImageView ivDel;
        ImageView ivHeadBg;
        ImageView img_vip;
        ImageView img_svip;
        Holder(@NonNull View itemView) {
            super(itemView);
            head = itemView.findViewById(R.id.head);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
            ivDel = itemView.findViewById(R.id.ivDel);
            ivHeadBg = itemView.findViewById(R.id.ivHeadBg);
            tvContent = itemView.findViewById(R.id.tvContent);
            img_vip = itemView.findViewById(R.id.img_vip);
            img_svip = itemView.findViewById(R.id.img_svip);


            // The three listeners report code 0 for the row, 1 for the delete icon and 2 for the
            // avatar, and each reads the position at tap time.
            itemView.setOnClickListener(v -> {
                if (listener != null){
                    listener.onclick(getAdapterPosition(),0);
                }
            });

            ivDel.setOnClickListener(v -> {
                if (listener != null){
                    listener.onclick(getAdapterPosition(),1);
                }
            });

            head.setOnClickListener(view -> {
                if (listener != null){
                    listener.onclick(getAdapterPosition(),2);
                }
            });
        }

        public void bind(GroupLbBean.ListBean entity) {
            GlideUtil.displayCircle(context,AvatarHelper.getUserAvatarDownloadURL(entity.getUserId()),head);
            // If the poster is a friend, the nickname from the friend list takes the place of the
            // name stored in the entry.
            name.setText(getFriendName(friendList,entity.getUserId(),entity.getName()));
            time.setText(entity.getCreateTime());
            tvContent.setText(entity.getContent());

            // The owner sees a delete icon on every entry; anyone else sees it only on entries
            // whose user id equals getUserId().
            if (isOwner) {
                ivDel.setVisibility(View.VISIBLE);
            } else {
                if (getUserId().equals(entity.getUserId())) {
                    ivDel.setVisibility(View.VISIBLE);
                } else {
                    ivDel.setVisibility(View.GONE);
                }
            }
            // Cleared first because the view is recycled; only statuses 1 and 2 set a frame image
            // below.
            ivHeadBg.setImageDrawable(null);

            // String concatenation turns the map value into text, which is then parsed as JSON,
            // giving a fresh bean on each bind.
            VipGroupMembersBean vipGroupMembersBean = JSONObject.parseObject(vipMap.get(entity.getUserId()) + "", VipGroupMembersBean.class);
            // Status 0 uses the title gray and hides both badges. Status 1 uses vipColor, shows
            // img_svip and the icon_vip_k frame. Status 2 uses svipColor, shows img_vip and the
            // icon_huangjin_k frame. Any other status changes neither the colour nor the badges.
            if (vipGroupMembersBean.getStatus() == 0) {
                //普通用户
                name.setTextColor(context.getResources().getColor(R.color.gray_dark_for_title));

                img_vip.setVisibility(View.GONE);
                img_svip.setVisibility(View.GONE);
            } else if (vipGroupMembersBean.getStatus() == 1) {
                name.setTextColor(context.getResources().getColor(R.color.vipColor));

                img_vip.setVisibility(View.GONE);
                img_svip.setVisibility(View.VISIBLE);

                ivHeadBg.setImageResource(R.mipmap.icon_vip_k);
            } else if (vipGroupMembersBean.getStatus() == 2) {
                name.setTextColor(context.getResources().getColor(R.color.svipColor));

                img_vip.setVisibility(View.VISIBLE);
                img_svip.setVisibility(View.GONE);

                ivHeadBg.setImageResource(R.mipmap.icon_huangjin_k);
            }
        }
    }


    /**
     * Starts from defName and scans the whole list, so when several entries share the id the last
     * nickname wins: entries (u1, Ann) and (u1, Bo) with userId u1 give Bo. An empty id, a null or
     * empty list, or no match returns defName unchanged.
     */
    public static String getFriendName(List<RosterElementChangeEntity> friendList, String userId, String defName) {
        String name = defName;
        if (!StringUtils.isEmpty(userId)) {
            if (friendList != null && friendList.size() > 0) {

                for (RosterElementChangeEntity entity : friendList) {
                    if (userId.equals(entity.getUser_uid())) {
                        name = entity.getNickname();
                    }
                }
            }
        }

        return name;
    }

}
