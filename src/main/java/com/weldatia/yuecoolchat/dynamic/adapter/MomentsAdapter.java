/*
 * Binds DynamicBean items to moment rows. onBindViewHolder chooses a full bind or a counts-only
 * bind, and click listeners set once per holder look up the current bean by adapter position. A
 * like click posts to the server and, on success, changes the bean in place and requests a partial
 * rebind with a payload. Image and video previews open as dialog fragments on the hosting
 * activity.
 */
package com.weldatia.yuecoolchat.dynamic.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRecycleViewAdapter;
import com.weldatia.yuecoolchat.dynamic.bean.DynamicBean;
import com.weldatia.yuecoolchat.dynamic.utils.ImagePreviewDialog;
import com.weldatia.yuecoolchat.dynamic.utils.VideoPreviewDialog;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.mine.DynamicDetailsActivity;
import com.weldatia.yuecoolchat.logic.more.avatar.AvatarHelper;
import com.weldatia.yuecoolchat.network.http.async.QueryFriendInfo;
import com.weldatia.yuecoolchat.utils.DynamicEvent;
import com.weldatia.yuecoolchat.utils.GlideUtil;
import com.weldatia.yuecoolchat.utils.IntentFactory;
import com.weldatia.yuecoolchat.widgets.NineImageLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 朋友圈（好友动态）列表：头像、昵称、正文、九宫格图片或视频封面、时间、点赞与评论数。
 * 点头像看资料，点图片 / 视频预览，点赞心切换点赞，点条目进入动态详情。
 * 局部刷新的 payload（如 "payload_like"）只刷新点赞与评论数。
 */
public class MomentsAdapter extends BaseRecycleViewAdapter<DynamicBean, MomentsAdapter.MomentsViewHolder> {

    /**
     * Kept for launching screens and for the fragment manager used by the previews.
     */
    private final Activity mActivity;

    /**
     * The activity must be an AppCompatActivity, because showImages and showVideo cast it to get
     * the support fragment manager; any other activity makes that cast throw ClassCastException.
     */
    public MomentsAdapter(Activity activity, List<DynamicBean> list) {
        super(activity, list);
        this.mActivity = activity;
    }

    @NonNull
    @Override
    public MomentsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MomentsViewHolder(mInflater.inflate(R.layout.item_moments, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MomentsViewHolder holder, int position) {
        holder.bind(mList.get(position), true);
    }

    /**
     * Any non-empty payload list takes the partial path, whatever its contents. Only an empty
     * list, as sent by a plain notifyItemChanged(position), rebinds the whole row.
     */
    @Override
    public void onBindViewHolder(@NonNull MomentsViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            holder.bind(mList.get(position), false);
        }
    }

    /**
     * If no local user is logged in the click does nothing. status is 0 to unlike an item that is
     * liked and 1 to like one that is not.
     */
    private void clickLike(DynamicBean bean, int position) {
        RosterElementEntity local = MyApplication.getInstance(mContext).getIMClientManager().getLocalUserInfo();
        if (local == null) {
            return;
        }
        int status = bean.isLike() ? 0 : 1;
        HttpUtil.postPublishsLike(bean.getUserId(), bean.getId(), local.getUser_uid(), status, "moments", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // On failure the bean is left untouched, so the heart and the count stay as they
                // were.
                if (!isSuccessCode(code)) {
                    return;
                }
                // The flag is flipped before the count so that the count moves in the new
                // direction. Example: likeNum "3" and not liked gives liked with "4", and liked
                // with "0" gives max(-1, 0) = "0".
                bean.setLike(!bean.isLike());
                try {
                    int n = Integer.parseInt(StringUtils.isEmpty(bean.getLikeNum()) ? "0" : bean.getLikeNum());
                    bean.setLikeNum(String.valueOf(Math.max(bean.isLike() ? n + 1 : n - 1, 0)));
                } catch (NumberFormatException ignored) {
                }
                // Uses the position captured when the click happened. The "payload_like" payload
                // routes to bind(bean, false), so only the heart and the counts redraw.
                notifyItemChanged(position, "payload_like");
            }
        });
    }

    /**
     * Opens a preview at the tapped index. Each page loads urls.get(p) on demand through Glide,
     * and deletion is turned off, so the delete callback stays empty.
     */
    private void showImages(List<?> urls, int position) {
        ImagePreviewDialog dialog = new ImagePreviewDialog();
        dialog.setImageInfo(urls.size(), position, false, new ImagePreviewDialog.ActionListener() {
            @Override
            public void loadImage(ImageView imageView, int p) {
                GlideUtil.display(mContext, urls.get(p), R.mipmap.default_error, imageView);
            }

            @Override
            public void onDeleteClick(int p) {
            }
        });
        dialog.show(((AppCompatActivity) mActivity).getSupportFragmentManager(), "ImagePreviewDialog");
    }

    /**
     * The dialog reads the address from its arguments under the key "url".
     */
    private void showVideo(String url) {
        VideoPreviewDialog dialog = new VideoPreviewDialog();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        dialog.setArguments(bundle);
        dialog.show(((AppCompatActivity) mActivity).getSupportFragmentManager(), "VideoPreviewDialog");
    }

    /**
     * Views are looked up once. Listeners resolve their bean through current() at click time,
     * because a recycled holder shows different positions over its life.
     */
    public class MomentsViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar, ivVideo, ivLike;
        TextView tvName, tvContent, tvTime, tvLikeNum, tvCommentNum;
        NineImageLayout nineImages;

        MomentsViewHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.img_avatar);
            tvName = itemView.findViewById(R.id.rv_item_name);
            tvContent = itemView.findViewById(R.id.txt_content);
            nineImages = itemView.findViewById(R.id.nine_grid_view);
            ivVideo = itemView.findViewById(R.id.video_bg);
            tvTime = itemView.findViewById(R.id.rv_item_time);
            ivLike = itemView.findViewById(R.id.comment_image_zan);
            tvLikeNum = itemView.findViewById(R.id.comment_txt_zan);
            tvCommentNum = itemView.findViewById(R.id.comment_txt_pinglun);
            // Grid cells are drawn with 6-unit rounded corners, and tapping a cell opens the
            // preview of that grid's list at that index.
            nineImages.setActionListener(new NineImageLayout.ActionListener() {
                @Override
                public void onItemClick(List<?> dataList, int currentPosition) {
                    showImages(dataList, currentPosition);
                }

                @Override
                public void displayImage(Object imageUri, ImageView imageView) {
                    GlideUtil.displayRound(mContext, imageUri, imageView, 6, true);
                }
            });
            ivAvatar.setOnClickListener(v -> {
                DynamicBean bean = current();
                if (bean != null) {
                    // Opens the poster's profile by user id.
                    new QueryFriendInfo(mActivity).execute(false, null, bean.getUserId());
                }
            });
            // Only video rows have a playable address; without one, a tap does nothing.
            ivVideo.setOnClickListener(v -> {
                DynamicBean bean = current();
                if (bean != null && bean.getVideoUrl() != null) {
                    showVideo(bean.getVideoUrl());
                }
            });
            ivLike.setOnClickListener(v -> {
                DynamicBean bean = current();
                if (bean != null) {
                    clickLike(bean, getAdapterPosition());
                }
            });
            // The event is posted sticky before the launch, so the detail screen still receives
            // the bean and its position when it subscribes after this call.
            itemView.setOnClickListener(v -> {
                int pos = getAdapterPosition();
                DynamicBean bean = current();
                if (bean != null) {
                    EventBus.getDefault().postSticky(new DynamicEvent(bean, pos));
                    IntentFactory.launch(mActivity, DynamicDetailsActivity.class);
                }
            });
        }

        /**
         * getAdapterPosition() is -1 while the holder has no valid position, and the list may have
         * shrunk; both cases return null, so every listener ignores the click.
         */
        private DynamicBean current() {
            int pos = getAdapterPosition();
            return (pos >= 0 && pos < mList.size()) ? mList.get(pos) : null;
        }

        /**
         * full is false only for payload updates. In that case text, avatar and media stay as
         * drawn and only the like icon and counts are refreshed.
         */
        void bind(DynamicBean bean, boolean full) {
            if (full) {
                tvName.setText(TextUtils.isEmpty(bean.getNickname()) ? "" : bean.getNickname());
                GlideUtil.displayCircle(mContext, AvatarHelper.getUserAvatar(bean.getUserId()), ivAvatar, R.drawable.default_avatar_yuan_40_3x);
                if (TextUtils.isEmpty(bean.getContent())) {
                    tvContent.setVisibility(View.GONE);
                } else {
                    tvContent.setVisibility(View.VISIBLE);
                    tvContent.setText(bean.getContent());
                }
                tvTime.setText(bean.getCreateTime());
                // getViewType falls back on the content when the server sent 0. A row whose type
                // is not video but has no images hides both media views.
                int type = bean.getViewType();
                if (type == DynamicBean.TYPE_WORD_VIDEO) {
                    // Each branch sets both media views, because a recycled holder would otherwise
                    // keep the previous item's video cover or grid visible.
                    nineImages.setVisibility(View.GONE);
                    ivVideo.setVisibility(View.VISIBLE);
                    GlideUtil.displayRound(mContext, bean.getVideoCoverUrl(), ivVideo, 6, true);
                } else if (bean.getImageUrls() != null && !bean.getImageUrls().isEmpty()) {
                    ivVideo.setVisibility(View.GONE);
                    nineImages.setVisibility(View.VISIBLE);
                    nineImages.setData(bean.getImageUrls());
                } else {
                    ivVideo.setVisibility(View.GONE);
                    nineImages.setVisibility(View.GONE);
                }
            }
            ivLike.setImageResource(bean.isLike() ? R.mipmap.zan2 : R.mipmap.zan1);
            // A null or empty count shows "0" rather than blank text.
            tvLikeNum.setText(StringUtils.isEmpty(bean.getLikeNum()) ? "0" : bean.getLikeNum());
            tvCommentNum.setText(StringUtils.isEmpty(bean.getCommentNum()) ? "0" : bean.getCommentNum());
        }
    }
}
