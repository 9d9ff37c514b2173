/*
 * Shows a ranked list of users: each row gets a rounded avatar, nickname, level, ID, an amount
 * with a plus sign and VIP styling. The first three positions get medal images, and later
 * positions show their 1-based rank number. The list comes from the constructor or setList and is
 * held by reference; addList appends into it, and both calls redraw the whole list. A row tap goes
 * to the shared multiple-click listener with the row position and action code 0.
 */
package com.weldatia.yuecoolchat.logic.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.logic.bean.LevelBean;
import com.weldatia.yuecoolchat.logic.more.avatar.AvatarHelper;
import com.weldatia.yuecoolchat.utils.GlideUtil;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.List;

public class LevelAdapter extends RecyclerView.Adapter<LevelAdapter.ViewHolder> {
    /**
     * The constructor replaces this, so the empty default only lasts until construction; getList
     * and getItemCount treat a null list as empty.
     */
    private List<LevelBean.ListsBean.ListBean> list = new ArrayList<>();
    private Context context;
    private OnRecyclerMultipleClickListener listener;

    public LevelAdapter(Context context, List<LevelBean.ListsBean.ListBean> list, OnRecyclerMultipleClickListener listener) {
        this.list = list;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Returns a fresh empty list when the held list is null, so anything written to that result
     * never reaches the adapter.
     */
    public List<LevelBean.ListsBean.ListBean> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(List<LevelBean.ListsBean.ListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends into the held list object itself, so a list the caller passed to the constructor or
     * setList grows as well.
     */
    public void addList(List<LevelBean.ListsBean.ListBean> newList) {
        list.addAll(newList);
        notifyDataSetChanged();
    }

    @Override
    public LevelAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(context).inflate(R.layout.yiyu_item_level, null);
        return new LevelAdapter.ViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(LevelAdapter.ViewHolder holder, int position) {
        // The rank image is shown and the rank text hidden first because rows are recycled; the
        // default branch of the switch below flips both for positions past the top three.
        holder.img_rank.setVisibility(View.VISIBLE);
        holder.tv_rank.setVisibility(View.GONE);
        GlideUtil.displayRound(context, AvatarHelper.getUserAvatar(list.get(position).getUserId()), holder.img_head, 8, true, R.mipmap.fate_bg);
        holder.tv_name.setText(list.get(position).getNickname());
        // A getHideId of 1 shows the ID line and any other value hides it; the ID text is still
        // set below either way.
        if (list.get(position).getHideId() == 1) {
            holder.tv_id.setVisibility(View.VISIBLE);
        } else {
            holder.tv_id.setVisibility(View.GONE);
        }
        holder.tv_level.setText("LV." + list.get(position).getLevel());
        holder.tv_id.setText("ID:" + list.get(position).getUserCornet());
        holder.tv_num.setText("+" + list.get(position).getMoney());
        if (list.get(position).isHandsomeNumber()) {
            holder.tv_status.setVisibility(View.VISIBLE);
        } else {
            holder.tv_status.setVisibility(View.GONE);
        }

        // Status 0 clears the VIP frame and uses the grey name colour. Status 1 shows the img_svip
        // badge with the icon_vip_k frame and vipColor. Status 2 shows the img_vip badge with the
        // icon_huangjin_k frame and svipColor.
        if (list.get(position).getStatus() == 0) {
            // 不是 VIP
            holder.img_vip.setVisibility(View.GONE);
            holder.img_svip.setVisibility(View.GONE);
            holder.iv_vip_bg.setImageDrawable(null);  // 清空 VIP 背景
            holder.tv_name.setTextColor(Color.parseColor("#464646"));
        } else if (list.get(position).getStatus() == 1) {
            holder.img_vip.setVisibility(View.GONE);
            holder.img_svip.setVisibility(View.VISIBLE);
            holder.iv_vip_bg.setImageResource(R.mipmap.icon_vip_k);
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.vipColor));
        } else if (list.get(position).getStatus() == 2) {
            holder.img_vip.setVisibility(View.VISIBLE);
            holder.img_svip.setVisibility(View.GONE);
            holder.iv_vip_bg.setImageResource(R.mipmap.icon_huangjin_k);
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.svipColor));
        }

        // Positions 0, 1 and 2 get medal images. From position 3 on, the text is the position plus
        // one, so position 4 shows 5.
        switch (position) {
            case 0:
                holder.img_rank.setImageResource(R.mipmap.rank_first);
                break;
            case 1:
                holder.img_rank.setImageResource(R.mipmap.rank_second);
                break;
            case 2:
                holder.img_rank.setImageResource(R.mipmap.rank_third);
                break;
            default:
                holder.tv_rank.setVisibility(View.VISIBLE);
                holder.img_rank.setVisibility(View.GONE);
                holder.tv_rank.setText((position + 1) + "");
                break;
        }

        // The lambda captures the position from this bind and passes it to the listener with
        // action code 0.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onclick(position, 0);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up the row's child views once per created holder, so binding does no view lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_rank;
        ImageView img_rank;
        ImageView img_head;
        TextView tv_name;
        TextView tv_level;
        TextView tv_id;
        TextView tv_status;
        ImageView img_vip;
        ImageView img_svip;
        TextView tv_num;
        ImageView iv_vip_bg;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_rank = itemView.findViewById(R.id.tv_rank);
            img_rank = itemView.findViewById(R.id.img_rank);
            img_head = itemView.findViewById(R.id.img_head);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_level = itemView.findViewById(R.id.tv_level);
            tv_id = itemView.findViewById(R.id.tv_id);
            tv_status = itemView.findViewById(R.id.tv_status);
            img_vip = itemView.findViewById(R.id.img_vip);
            img_svip = itemView.findViewById(R.id.img_svip);
            tv_num = itemView.findViewById(R.id.tv_num);
            iv_vip_bg = itemView.findViewById(R.id.iv_vip_bg);
        }
    }
}
