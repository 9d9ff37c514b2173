/*
 * Lists team members (UserMyTeam.UserListsBean), each with an avatar, name, registration time, a
 * badge and a membership-tier frame. setList replaces the backing list and addList appends to it,
 * and both redraw every row. setmData swaps the list reference without notifying. Row taps go to
 * the OnRecyclerMultipleClickListener with the row's adapter position and 0.
 */
package com.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.bean.UserMyTeam;
import com.zenverio.im.R;
import com.weldatia.yuecoolchat.logic.more.avatar.AvatarHelper;
import com.weldatia.yuecoolchat.utils.GlideUtil;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.List;

public class ShareGroupAdapter extends RecyclerView.Adapter<ShareGroupAdapter.Holder> {

    /**
     * Starts as an empty list, so setList and addList can call clear and addAll before any data
     * arrives. setmData may replace it.
     */
    private List<UserMyTeam.UserListsBean> mData = new ArrayList<>();
    private OnRecyclerMultipleClickListener listener;
    private int type = 1;
    private Context context;

    public ShareGroupAdapter(OnRecyclerMultipleClickListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    public void setList(List<UserMyTeam.UserListsBean> listsBeans) {
        mData.clear();
        mData.addAll(listsBeans);
        notifyDataSetChanged();
    }

    public void addList(List<UserMyTeam.UserListsBean> listsBeans) {
        mData.addAll(listsBeans);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list rather than a copy, or a fresh empty list when mData is null.
     */
    public List<UserMyTeam.UserListsBean> getmData() {
        if (mData == null) {
            return new ArrayList<>();
        }
        return mData;
    }

    /**
     * Replaces the list without calling notifyDataSetChanged, so visible rows keep showing old
     * data until something triggers a refresh.
     */
    public void setmData(List<UserMyTeam.UserListsBean> mData) {
        this.mData = mData;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent's context, not the stored context field.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_group, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.bind(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        ImageView tvHead, ivHeadBg, img_vip, img_svip;
        TextView name, time, tv_status;

        Holder(@NonNull View itemView) {
            super(itemView);
            tvHead = itemView.findViewById(R.id.tvHead);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
            ivHeadBg = itemView.findViewById(R.id.ivHeadBg);
            img_vip = itemView.findViewById(R.id.img_vip);
            img_svip = itemView.findViewById(R.id.img_svip);
            tv_status = itemView.findViewById(R.id.tv_status);
            // The listener is attached once per holder and reads getAdapterPosition() at tap time.
            // It therefore reports the row's current position even after the holder is recycled.
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onclick(getAdapterPosition(), 0);
                }
            });
        }

        public void bind(UserMyTeam.UserListsBean bean) {
            // The avatar URL is built from the user id through AvatarHelper and drawn as a circle.
            GlideUtil.displayCircle(context, AvatarHelper.getUserAvatarDownloadURL(context, bean.getUserId()), tvHead);
            name.setText(bean.getName());
            time.setText(bean.getRegisterTime());
            // Each bind first resets the name colour, both badges and the frame, because a
            // recycled holder keeps whatever a previous bean set.
            name.setTextColor(context.getResources().getColor(R.color.gray_dark_for_title));
            img_vip.setVisibility(View.GONE);
            img_svip.setVisibility(View.GONE);
            ivHeadBg.setImageDrawable(null);
            if (bean != null) {
                // tv_status is shown only when isHandsomeNumber() is true and hidden otherwise.
                if (bean.isHandsomeNumber()) {
                    tv_status.setVisibility(View.VISIBLE);
                } else {
                    tv_status.setVisibility(View.GONE);
                }
                // Status 0 keeps the reset look. Status 1 uses vipColor, shows img_svip and the
                // icon_vip_k frame. Status 2 uses svipColor, shows img_vip and the icon_huangjin_k
                // frame. Any other value leaves the reset state from above.
                if (bean.getStatus() == 0) {
                    name.setTextColor(context.getResources().getColor(R.color.gray_dark_for_title));
                    img_vip.setVisibility(View.GONE);
                    img_svip.setVisibility(View.GONE);
                    ivHeadBg.setImageDrawable(null);
                } else if (bean.getStatus() == 1) {
                    name.setTextColor(context.getResources().getColor(R.color.vipColor));
                    img_vip.setVisibility(View.GONE);
                    img_svip.setVisibility(View.VISIBLE);
                    ivHeadBg.setImageResource(R.mipmap.icon_vip_k);
                } else if (bean.getStatus() == 2) {
                    name.setTextColor(context.getResources().getColor(R.color.svipColor));
                    img_vip.setVisibility(View.VISIBLE);
                    img_svip.setVisibility(View.GONE);
                    ivHeadBg.setImageResource(R.mipmap.icon_huangjin_k);
                }
            } else {
                name.setTextColor(context.getResources().getColor(R.color.gray_dark_for_title));
                img_vip.setVisibility(View.GONE);
                img_svip.setVisibility(View.GONE);
            }

        }
    }

}
