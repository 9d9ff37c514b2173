/*
 * Shows a feed of posts in a RecyclerView, picking one of three item layouts per post and binding
 * the author header, text, image grid or video cover, counters and action buttons. A single click
 * listener, built in the three-argument constructor, is attached to the action views of every
 * holder. Each view carries its adapter position as a tag, so the listener can fetch the post from
 * mList. Like, delete and tip requests go through HttpUtil or HttpClient; after a successful like
 * or delete the bean in mList is changed and the row is notified, often with the "payload" marker
 * so only counters and icons are rebound. The public notify* methods let other screens push
 * changes back in, matching posts by post id or by author id.
 */
package com.weldatia.yuecoolchat.dynamic.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.CustomDialog;
import com.shop.adapter.DaShangAdapter;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRecycleViewAdapter;
import com.weldatia.yuecoolchat.bean.MyVipBean;
import com.weldatia.yuecoolchat.dynamic.bean.DynamicBean;
import com.weldatia.yuecoolchat.dynamic.bean.DynamicOperationEvent;
import com.weldatia.yuecoolchat.dynamic.utils.ImagePreviewDialog;
import com.weldatia.yuecoolchat.dynamic.utils.VideoPreviewDialog;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.http.utils.LogUtil;
import com.weldatia.yuecoolchat.http.utils.Md5Util;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.PayPasswordVerifyDialog;
import com.weldatia.yuecoolchat.logic.launch.loginimpl.LoginInfoToSave;
import com.weldatia.yuecoolchat.logic.mine.FeedbackActivity;
import com.weldatia.yuecoolchat.logic.mine.bean.WalletBean;
import com.weldatia.yuecoolchat.logic.more.avatar.AvatarHelper;
import com.weldatia.yuecoolchat.network.http.async.QueryFriendInfo;
import com.weldatia.yuecoolchat.utils.ClickUtil;
import com.weldatia.yuecoolchat.utils.EventBusUtil;
import com.weldatia.yuecoolchat.utils.GlideUtil;
import com.weldatia.yuecoolchat.utils.OtherUtil;
import com.weldatia.yuecoolchat.utils.PreferencesToolkits;
import com.weldatia.yuecoolchat.widgets.NineImageLayout;

import java.util.ArrayList;
import java.util.List;

public class DynamicListAdapter extends BaseRecycleViewAdapter<DynamicBean, DynamicListAdapter.BaseCircleViewHolder> {
    /**
     * These values come back from getItemViewType and drive onCreateViewHolder; any other value,
     * including CIRCLE_TYPE_ONLY_WORD, falls through to the plain-text layout.
     */
    public static final int CIRCLE_TYPE_WORD_IMAGES = 0x01;//文字 图片 语音 显示方式
    public static final int CIRCLE_TYPE_WORD_VIDEO = 0x02;//视频 文本 显示方式

    public static final int CIRCLE_TYPE_ONLY_WORD = 0x03;//纯文本
    /**
     * When true, the more button is hidden, the comment count gets the shared click listener, and
     * like changes are broadcast even when flag is 0.
     */
    private boolean mIsFromDetails;
    /**
     * Menu labels for the more button, rebuilt on every click: one entry, either delete or report.
     */
    private String[] set;
    /**
     * Header mode: 0 shows the follow button according to isFollow; 1, 2 and 3 hide follow and
     * more, and only 1 shows the star. Any non-zero value also broadcasts like changes.
     */
    public int flag = 0;
    /**
     * Shared by every nine-image grid. Tapping a thumbnail opens a full-screen preview over the
     * same URL list, starting at the tapped index; thumbnails are drawn with rounded corners of
     * radius 10.
     */
    NineImageLayout.ActionListener mNineImageLayoutActionListener = new NineImageLayout.ActionListener() {
        @Override
        public void onItemClick(List<?> dataList, int currentPosition) {
            ImagePreviewDialog dialog = new ImagePreviewDialog();
            dialog.setImageInfo(dataList.size(), currentPosition, false, new ImagePreviewDialog.ActionListener() {
                @Override
                public void loadImage(ImageView imageView, int position) {
                    // Each element of the grid's list is cast to String, so the grid must be fed a
                    // list of image URL strings.
                    GlideUtil.display(mContext, (String) dataList.get(position), R.mipmap.default_error, imageView);
                }

                @Override
                public void onDeleteClick(int position) {
                }
            });
            // The fragment manager comes from casting mContext, so the adapter must be built with
            // an AppCompatActivity context.
            dialog.show(((AppCompatActivity)mContext).getSupportFragmentManager(), "ImagePreviewDialog");
        }

        @Override
        public void displayImage(Object imageUri, ImageView imageView) {
            GlideUtil.displayRound(mContext, imageUri, imageView, 10, true);
        }
    };
    /**
     * Both gender icons are loaded once in the constructor and reused on every bind instead of
     * being decoded per row.
     */
    private Drawable mFemaleIcon;
    private Drawable mManIcon;
    /**
     * Read again on every click, so a login or logout made elsewhere takes effect on the next tap.
     */
    private LoginInfoToSave lastLoginInfo;

    /**
     * Delegates to the three-argument constructor, so flag keeps its default of 0 here. userId is
     * compared with each post's author to tell the user's own posts from others'.
     */
    public DynamicListAdapter(Context context, List<DynamicBean> friendCircleBeans, boolean isFromDetails, String userId) {
        this(context, friendCircleBeans, isFromDetails);
        this.flag = flag;
        this.userId = userId;
    }

    // 点赞
    private void clickLike(DynamicBean mbean, int layoutPosition) {
        // The click handler returns early when no login info is stored, so a local user is
        // expected to be present by the time this runs.
        RosterElementEntity localUserInfo = MyApplication.getInstance(mContext).getIMClientManager().getLocalUserInfo();
        // The request asks for the opposite of the current state: 1 to like a post that is not
        // liked, 0 to unlike one that is.
        int isTaodle = mbean.isLike() ? 0 : 1;
        HttpUtil.postPublishsLike(mbean.getUserId(), mbean.getId(), localUserInfo.getUser_uid(), isTaodle, "Tag", new HttpCallback() {

            @Override
            public void onSuccess(int code, String msg, String info) {
                if (isSuccessCode(code)) {

                    // The local bean is changed only after a success code, so a failed request
                    // leaves the icon and count as they were.
                    mbean.setLike(!mbean.isLike());
                    String s = mbean.getLikeNum();
                    try {
                        // Example: likeNum "5" and now liked gives "6"; unliking at "0" gives -1,
                        // which the next line clamps to 0. A non-numeric count throws, and the
                        // exception is swallowed, so the count stays unchanged while the like flag
                        // still flips.
                        int i = mbean.isLike() ? Integer.parseInt(s) + 1 : Integer.parseInt(s) - 1;
                        int max = Math.max(i, 0);
                        mbean.setLikeNum(String.valueOf(max));
                    } catch (Exception e) {
                    }
                    // The payload bind refreshes only the like icon, the counters and the tags,
                    // without reloading the avatar, text or images.
                    notifyItemChanged(layoutPosition, "payload");
                    // The change is broadcast as a DynamicOperationEvent when flag is non-zero or
                    // when this is the details screen, so other lists holding the same post can
                    // update it through notifyItem.
                    if (flag != 0) {
                        EventBusUtil.post(new DynamicOperationEvent(mbean));
                    } else {
                        if (mIsFromDetails) {
                            EventBusUtil.post(new DynamicOperationEvent(mbean));
                        }
                    }
                }
            }
        });

    }

    private void forwardHomePage(Context context, DynamicBean bean) {
        // QueryFriendInfo takes an Activity, so the context passed here must be an Activity.
        QueryFriendInfo queryFriendInfo = new QueryFriendInfo((Activity) context);

        queryFriendInfo.execute(false, null, bean.getUserId());


    }

    private void showDaShang(Context context, DynamicBean bean) {
        // Tip sheet: a bottom-aligned custom dialog stretched to the full width, with a
        // three-column grid of amounts, a balance label and a confirm button.
        CustomDialog.show((AppCompatActivity) context, R.layout.dialog_dynamic_dashang, new CustomDialog.OnBindView() {
            private RecyclerView rv;
            private DaShangAdapter adapter;
            private TextView tvMoney, tvBuy;
            private ImageView ivClose;

            @Override
            public void onBind(CustomDialog dialog, View v) {
                rv = v.findViewById(R.id.rv);
                tvMoney = v.findViewById(R.id.tvMoney);
                tvBuy = v.findViewById(R.id.tvBuy);
                adapter = new DaShangAdapter(context);
                ivClose = v.findViewById(R.id.ivClose);

                List<MyVipBean> list = new ArrayList<>();
                RosterElementEntity localUserInfo = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo();

                // The wallet balance loads asynchronously and fills tvMoney whenever the response
                // arrives; the amount grid does not depend on it.
                HttpUtil.getWallet(localUserInfo.getUser_uid(), "wallet", new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        Gson gson = new Gson();
                        WalletBean walletBean = gson.fromJson(info, WalletBean.class);
                        tvMoney.setText(walletBean.getAmount() + "");

                    }
                });
                // Six fixed tip amounts; the first one, "10", starts checked.
                list.add(new MyVipBean(1, "10", true));
                list.add(new MyVipBean(2, "20", false));
                list.add(new MyVipBean(3, "50", false));
                list.add(new MyVipBean(4, "100", false));
                list.add(new MyVipBean(5, "500", false));
                list.add(new MyVipBean(6, "800", false));
                ivClose.setOnClickListener(view -> {
                    dialog.doDismiss();
                });
                rv.setLayoutManager(new GridLayoutManager(context, 3));
                rv.setAdapter(adapter);
                adapter.setList(list);
                tvBuy.setOnClickListener(view -> {
                    String money = "0";
                    // The loop keeps the last checked amount. If none is checked, money stays "0"
                    // and a toast asks the user to pick an amount.
                    for (MyVipBean model : list) {
                        if (model.isCheck()) {
                            money = model.getMoney();
                        }
                    }
                    if (money.equals("0")) {
                        ToastUtils.showShort("请选择打赏金额");
                    } else {
                        dialog.doDismiss();
                        // The tip sheet closes before the payment password dialog opens.
                        daShangPay(context, bean.getUserId(), money);
                    }
                });

            }
        }).setAlign(BaseDialog.ALIGN.BOTTOM).setCustomLayoutParams(new RelativeLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

    }

    private void daShangPay(Context context, String toUserId, String money) {
        // Tipping needs the pay password: once the user finishes typing it, the reward request is
        // sent.
        PayPasswordVerifyDialog payPasswordVerify = new PayPasswordVerifyDialog(context);
        payPasswordVerify.setAction("打赏");
        payPasswordVerify.setMoney(money);
        payPasswordVerify.setOnInputFinishListener(pwd -> {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The soft keyboard is hidden using the window token of the dialog's focused view
            // before the request goes out.
            imm.hideSoftInputFromWindow(payPasswordVerify.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // The request sends the recipient, the amount string and the MD5 of the password. A
            // success only shows a toast; the list is not changed.
            HttpClient.getInstance().post("groupBase/reward", "d").params("toUserId", toUserId, new boolean[0]).params("money",money, new boolean[0]).params("password", Md5Util.md5(pwd),new boolean[0]).execute(new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String info) {
                    ToastUtils.showShort("打赏成功");
                }
            });
        });
        // Any exception thrown while showing the dialog is caught and ignored, so a failed show
        // does not crash the list.
        try {
            payPasswordVerify.show();
        } catch (Exception e) {

        }
    }

    private void deleteMyDynamic(DynamicBean dynamicBean, int layoutPosition) {
        // layoutPosition is the tag captured at bind time. The row at that index is removed only
        // after the server confirms the delete.
        HttpUtil.deletePublishsById(dynamicBean.getId(), "tt", new HttpCallback((AppCompatActivity) mContext, true) {
            @Override
            public void onSuccess(int code, String msg, String info) {
                ToastUtils.showShort("删除成功");
                mList.remove(layoutPosition);
                notifyItemRemoved(layoutPosition);//刷新被删除的地方
                // Rows after the removed one are rebound so their position tags shift down.
                // Example: deleting index 2 of 5 leaves 4 rows, and the row that was 3 is rebound
                // with tag 2, so later taps still find the right bean.
                notifyItemRangeChanged(layoutPosition, mList.size()); //刷新被删除数据，以及其后面的数据
            }
        });
    }

    private DynamicBean mCurrentCollectDynamic;
    private int mCurrentPos;
    /**
     * Id of the viewing user. Posts whose author equals it get a delete entry instead of report,
     * and their tip button is hidden.
     */
    private String userId;

    //关注
    public void notifyAttention(DynamicBean dynamicBean) {
        // Marks every post by the same author as followed (follow = 1) and rebinds each with the
        // payload; in flag mode 0 that hides its follow button.
        if (mList != null && mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                DynamicBean dynamicBean1 = mList.get(i);
                if (dynamicBean.getUserId().equals(dynamicBean1.getUserId())) {
                    dynamicBean1.setFollow(1);
                    notifyItemChanged(i, "payload");
                }
            }
        }

    }

    //删除
    public void notifyDelete(DynamicBean dynamicBean) {
        // Finds the first post with the same id; if none matches, position stays -1 and the list
        // is left untouched.
        int position = -1;
        for (int i = 0; i < mList.size(); i++) {
            DynamicBean dynamicBean1 = mList.get(i);
            if (dynamicBean1.getId().equals(dynamicBean.getId())) {
                dynamicBean1.setFollow(dynamicBean.isFollow());
                dynamicBean1.setCollege(dynamicBean.isCollege());
                dynamicBean1.setLike(dynamicBean.isLike());
                dynamicBean1.setLikeNum(dynamicBean.getLikeNum());
                dynamicBean1.setPinglun(dynamicBean.getPinglun());
                dynamicBean1.setCommentNum(dynamicBean.getCommentNum());
                LogUtil.e("==dynamicBean=id=" + dynamicBean1.getId() + "==zan=" + dynamicBean1.getLikeNum());
                position = i;
                break;
            }

        }
        if (position != -1) {
            mList.remove(position);
            notifyItemRemoved(position);//刷新被删除的地方
            // As in deleteMyDynamic, later rows are rebound so their tags match their new indexes.
            notifyItemRangeChanged(position, mList.size()); //刷新被删除数据，以及其后面的数据
        }

    }

    //点赞
    public void notifyItem(DynamicBean dynamicBean) {
        // Copies the follow, collect, like and comment state from an event bean onto the first
        // post with the same id, then rebinds that row with the payload so only counters and icons
        // refresh.
        int position = -1;
        for (int i = 0; i < mList.size(); i++) {
            DynamicBean dynamicBean1 = mList.get(i);
            if (dynamicBean1.getId().equals(dynamicBean.getId())) {
                dynamicBean1.setFollow(dynamicBean.isFollow());
                dynamicBean1.setCollege(dynamicBean.isCollege());
                dynamicBean1.setLike(dynamicBean.isLike());
                dynamicBean1.setLikeNum(dynamicBean.getLikeNum());
                dynamicBean1.setPinglun(dynamicBean.getPinglun());
                dynamicBean1.setCommentNum(dynamicBean.getCommentNum());
                LogUtil.e("==dynamicBean=id=" + dynamicBean1.getId() + "==zan=" + dynamicBean1.getLikeNum() + i);
                position = i;
                break;
            }

        }
        if (position != -1) {
            notifyItemChanged(position, "payload");
        }

    }

    public void notifyCollection(DynamicBean dynamicBean) {
        // Only the collect flag is copied and no notify call is made, so any visible change
        // appears on the row's next bind.
        for (int i = 0; i < mList.size(); i++) {
            DynamicBean dynamicBean1 = mList.get(i);
            if (dynamicBean1.getId().equals(dynamicBean.getId())) {
                dynamicBean1.setCollege(dynamicBean.isCollege());
                break;
            }

        }
    }

    /**
     * @param context           当前context
     * @param friendCircleBeans 数据集合
     * @param isFromDetails     是否从详情页面进入
     */
    public DynamicListAdapter(Context context, List<DynamicBean> friendCircleBeans, boolean isFromDetails) {
        // The constructors with a flag or a userId all run through here, so the icons and
        // listeners below are always set up.
        super(context, friendCircleBeans);
        this.mIsFromDetails = isFromDetails;
        mFemaleIcon = ContextCompat.getDrawable(mContext, R.mipmap.sns_woman);
        mManIcon = ContextCompat.getDrawable(mContext, R.mipmap.sns_man);

        // The listeners are assigned here, before any holder exists, because BaseCircleViewHolder
        // reads these fields in its constructor. A holder created before this point would attach
        // null listeners.
        onClickListener = v -> {

            // With no saved login, any action tap sends the user to the login screen instead.
            lastLoginInfo = PreferencesToolkits.getDefaultLoginName(context);
            if (!ClickUtil.canClick()) {
                return;
            }
            if (lastLoginInfo == null) {

                OtherUtil.toLogin((AppCompatActivity) context);
                return;
            }
            int id = v.getId();
            int pos = 0;
            // The position comes from the tag set during binding; a view without a tag falls back
            // to 0.
            if (v.getTag() != null) {

                pos = (int) v.getTag();

            }
            DynamicBean bean = mList.get(pos);
            switch (id) {
                // Only these ids are handled. Other views that share the listener, such as share,
                // star, follow and rv_item_more, fall through the switch and do nothing.
                case R.id.img_avatar:
//头像
                    forwardHomePage(context, bean);
                    break;
                case R.id.del_my_look:
//                    更多
                    String userId = bean.getUserId();
                    // The owner of a post can delete it; everyone else can report it.
                    if (userId.equals(this.userId)) {
                        set = new String[]{"删除"};
                    } else {
                        set = new String[]{"举报"};
                    }
                    // pos is reassigned above, so it cannot be captured by the anonymous class;
                    // this effectively final copy is captured instead.
                    int finalPos = pos;
                    BottomMenu.show((AppCompatActivity) context, set, new OnMenuItemClickListener() {
                        @Override
                        public void onClick(String text, int index) {
                            if ("删除".equals(text)) {
                                deleteMyDynamic(bean, finalPos);
                            }
                            if ("举报".equals(text)) {
                                // The report screen receives the post id under the "userId" key,
                                // together with type 3.
                                ActivityUtils.startActivity(new Intent(context, FeedbackActivity.class).putExtra("userId", bean.getId()).putExtra("type", 3));
                            }
                        }
                    });
                    break;
                case R.id.comment_dashang:
//                打赏
                    showDaShang(context, bean);
                    break;
                case R.id.comment_image_zan:
                    clickLike(bean, pos);
                    break;
                case R.id.video_bg:
//视频
                    String videoUrl = bean.getVideoUrl();
                    VideoPreviewDialog dialog = new VideoPreviewDialog();
                    dialog.setActionListener(new VideoPreviewDialog.ActionListener() {
                        @Override
                        public void onDeleteClick() {

                        }
                    });
                    Bundle bundle = new Bundle();
                    // The URL is added only when present; otherwise the dialog gets an empty
                    // bundle.
                    if (videoUrl != null) {
                        bundle.putString("url", videoUrl);
                    }
                    dialog.setArguments(bundle);
                    dialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "VideoPreviewDialog");
                    break;
            }

        };
        // A tap on the row itself reads the position from the root view's tag and passes the bean
        // and position to mOnItemClickListener, if one is set.
        onItemClickListener = mView -> {
            if (!ClickUtil.canClick()) {
                return;
            }
            int pos = (int) mView.getTag();
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mList.get(pos), pos);
            }
        };


    }

    public View.OnClickListener onClickListener;
    public View.OnClickListener onItemClickListener;

    public DynamicListAdapter(Context context, List<DynamicBean> friendCircleBeans, boolean isFromDetails, int flag) {
        // Builds the adapter and then sets the header mode; see flag for what each value shows.
        this(context, friendCircleBeans, isFromDetails);
        this.flag = flag;
    }

    public DynamicListAdapter(Context context, List<DynamicBean> friendCircleBeans, int flag) {
        // Same as above, but not in details mode.
        this(context, friendCircleBeans, false);
        this.flag = flag;
    }

    @Override
    public BaseCircleViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View convertView;
        // Each view type gets its own layout, and the layout decides which holder class wraps it.
        if (viewType == CIRCLE_TYPE_WORD_IMAGES) {
            convertView = mInflater.inflate(R.layout.item_dynamic_word_image, viewGroup, false);
            return new WordAndImagesViewHolder(convertView);
        } else if (viewType == CIRCLE_TYPE_WORD_VIDEO) {
            convertView = mInflater.inflate(R.layout.item_dynamic_word_video, viewGroup, false);
            return new VideoViewHolder(convertView);
        } else {
            convertView = mInflater.inflate(R.layout.item_dynamic_word, viewGroup, false);
            return new OnlyWordViewHolder(convertView);
        }
    }

    @Override
    public void onBindViewHolder(BaseCircleViewHolder holder, int position) {


    }

    @Override
    public void onBindViewHolder(BaseCircleViewHolder holder, int position, List<Object> payloads) {
        // Only the first payload is looked at. Any non-null payload means a partial bind that
        // skips the content, avatar and media.
        Object payload = null;
        if (payloads.size() > 0) {
            payload = payloads.get(0);
        }
        // Guards against a bind for a position that is no longer in mList.
        if (mList != null && position < mList.size()) {
            DynamicBean friendCircleBean = mList.get(position);
            // WordImageVoiceVh and VideoVoiceViewHolder extend WordAndImagesViewHolder, so they
            // match this first branch too; the call still runs their overriding setData through
            // virtual dispatch.
            if (holder instanceof WordAndImagesViewHolder) {
                ((WordAndImagesViewHolder) holder).setData(friendCircleBean, position, payload);
            } else if (holder instanceof WordImageVoiceVh) {
                ((WordImageVoiceVh) holder).setData(friendCircleBean, position, payload);
            } else if (holder instanceof VideoViewHolder) {
                ((VideoViewHolder) holder).setData(friendCircleBean, position, payload);
            } else if (holder instanceof VideoVoiceViewHolder) {
                ((VideoVoiceViewHolder) holder).setData(friendCircleBean, position, payload);
            } else {
                // The plain-text holder has no media, so the shared header and footer binding is
                // all it needs.
                holder.makeUserBaseData(friendCircleBean, position, payload);
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        DynamicBean bean = mList.get(position);
        List<String> imageUrls = bean.getImageUrls();
        // 纯文本类型但带图片时按图文显示
        if (bean.getViewType() == CIRCLE_TYPE_ONLY_WORD && imageUrls != null && imageUrls.size() > 0) {
            return CIRCLE_TYPE_WORD_IMAGES;
        }
        // Otherwise the bean's own type is returned as-is, and values other than 1 and 2 are drawn
        // as plain text.
        return bean.getViewType();
    }

    @Override
    public void refreshData(List<DynamicBean> list) {
        super.refreshData(list);
    }

    @Override
    public void clearData() {
        super.clearData();
    }

    @Override
    public void onViewDetachedFromWindow(BaseCircleViewHolder holder) {
    }

    /**
     * Finds the header and footer views that all layouts share, and attaches the click listeners
     * once, when the holder is created. Binding later only updates tags and content.
     */
    public class BaseCircleViewHolder extends RecyclerView.ViewHolder {
        public ImageView rv_item_more, avatar;
        public TextView tuijian;
        public TextView txt_content, txt_state, rv_item_name, rv_item_time, rv_item_guanzhu;
        public ImageView comment_image_fenxiang;
        public ImageView comment_image_zan;
        public TextView comment_txt_pinglun, comment_txt_zan, comment_txt_fenxiang;
        private TextView comment_dashang;
        private TextView tv_status;
        private ImageView ivHeadBg, img_vip, img_svip;


        private ImageView sex;


        public ImageView my_stars, del_my_look;


        public BaseCircleViewHolder(View itemView) {
            super(itemView);
            tuijian = itemView.findViewById(R.id.tuijian);
            avatar = itemView.findViewById(R.id.img_avatar);
            rv_item_name = itemView.findViewById(R.id.rv_item_name);
            rv_item_time = itemView.findViewById(R.id.rv_item_time);
            rv_item_guanzhu = itemView.findViewById(R.id.rv_item_guanzhu);
            rv_item_more = itemView.findViewById(R.id.rv_item_more);
            txt_content = itemView.findViewById(R.id.txt_content);
            txt_state = itemView.findViewById(R.id.txt_state);
            comment_image_zan = itemView.findViewById(R.id.comment_image_zan);
            comment_txt_zan = itemView.findViewById(R.id.comment_txt_zan);
            comment_txt_pinglun = itemView.findViewById(R.id.comment_txt_pinglun);
            comment_image_fenxiang = itemView.findViewById(R.id.comment_image_fenxiang);
            comment_txt_fenxiang = itemView.findViewById(R.id.comment_txt_fenxiang);
            comment_dashang = itemView.findViewById(R.id.comment_dashang);
            tv_status = itemView.findViewById(R.id.tv_status);
            ivHeadBg = itemView.findViewById(R.id.ivHeadBg);
            img_vip = itemView.findViewById(R.id.img_vip);
            img_svip = itemView.findViewById(R.id.img_svip);
            my_stars = itemView.findViewById(R.id.my_start);
            del_my_look = itemView.findViewById(R.id.del_my_look);
            sex = itemView.findViewById(R.id.sex);


            rv_item_more.setOnClickListener(onClickListener);
            comment_image_zan.setOnClickListener(onClickListener);
            comment_dashang.setOnClickListener(onClickListener);
            comment_image_fenxiang.setOnClickListener(onClickListener);
            comment_txt_fenxiang.setOnClickListener(onClickListener);
            del_my_look.setOnClickListener(onClickListener);
            my_stars.setOnClickListener(onClickListener);
            rv_item_guanzhu.setOnClickListener(onClickListener);
            avatar.setOnClickListener(onClickListener);
            // The comment count is clickable only on the details screen.
            if (mIsFromDetails) {
                comment_txt_pinglun.setOnClickListener(onClickListener);
            }
            itemView.setOnClickListener(onItemClickListener);

        }

        /**
         * Binds in two parts. The VIP styling, the tags, the counters, the like icon and the
         * follow button are set on every bind. Text, name, avatar, time, badges and the header
         * mode are set only when payload is null.
         */
        public void makeUserBaseData(DynamicBean friendCircleBean, int position, Object payload) {
            // The frame is cleared first because holders are reused and status 0 sets no frame;
            // otherwise a frame from an earlier VIP row could stay.
            ivHeadBg.setImageDrawable(null);

            if (friendCircleBean.getHandsomeNumber() == 1) {
                tv_status.setVisibility(View.VISIBLE);
            } else {
                tv_status.setVisibility(View.GONE);
            }

            // Status 0 means a plain name and no badge. Status 1 shows img_svip with the
            // icon_vip_k frame, and status 2 shows img_vip with the icon_huangjin_k frame. Any
            // other value keeps the badge visibility and name colour left from the holder's
            // previous row.
            if (friendCircleBean.getStatus() == 0) {
                rv_item_name.setTextColor(mContext.getResources().getColor(R.color.gray_dark_for_title));
                img_vip.setVisibility(View.GONE);
                img_svip.setVisibility(View.GONE);
            } else if (friendCircleBean.getStatus() == 1) {
                rv_item_name.setTextColor(mContext.getResources().getColor(R.color.vipColor));
                img_vip.setVisibility(View.GONE);
                img_svip.setVisibility(View.VISIBLE);
                ivHeadBg.setImageResource(R.mipmap.icon_vip_k);
            } else if (friendCircleBean.getStatus() == 2) {
                rv_item_name.setTextColor(mContext.getResources().getColor(R.color.svipColor));
                img_vip.setVisibility(View.VISIBLE);
                img_svip.setVisibility(View.GONE);
                ivHeadBg.setImageResource(R.mipmap.icon_huangjin_k);
            }

            // Tags are refreshed on every bind, payload binds included, because positions shift
            // after removals.
            comment_image_fenxiang.setTag(position);
            comment_txt_fenxiang.setTag(position);
            rv_item_more.setTag(position);
            comment_image_zan.setTag(position);
            del_my_look.setTag(position);
            my_stars.setTag(position);
            rv_item_guanzhu.setTag(position);
            avatar.setTag(position);
            comment_dashang.setTag(position);
            itemView.setTag(position);

            if (payload == null) {
                String content = friendCircleBean.getContent();
                if (TextUtils.isEmpty(content)) {
                    // An empty or null content hides the text view, and non-empty content shows it
                    // again.
                    if (txt_content.getVisibility() == View.VISIBLE) {
                        txt_content.setVisibility(View.GONE);
                    }
                } else {
                    txt_content.setText(content);
                    if (txt_content.getVisibility() != View.VISIBLE) {
                        txt_content.setVisibility(View.VISIBLE);
                    }
                }
                setContentShowState(friendCircleBean);
                String userName = friendCircleBean.getNickname();
                rv_item_name.setText(TextUtils.isEmpty(userName) ? "" : userName);
                GlideUtil.displayCircle(mContext, AvatarHelper.getUserAvatar(friendCircleBean.getUserId()), avatar, R.drawable.default_avatar_yuan_40_3x);
                rv_item_time.setText(friendCircleBean.getCreateTime());

                if (friendCircleBean.isRecommend()) {
                    tuijian.setVisibility(View.VISIBLE);
                } else {
                    tuijian.setVisibility(View.GONE);
                }

                // A sex value of 0 picks the female icon and anything else the male icon, but the
                // next line makes the icon invisible while keeping its space.
                if (friendCircleBean.getUserSex() == 0) {
                    sex.setImageDrawable(mFemaleIcon);
                } else {
                    sex.setImageDrawable(mManIcon);
                }
                sex.setVisibility(View.INVISIBLE);
                if (mIsFromDetails) {
                    rv_item_more.setVisibility(View.GONE);
                }

                // Mode 1 shows only the star; modes 2 and 3 hide follow, more and star. The block
                // below then sets del_my_look again.
                if (flag == 1) {
                    rv_item_guanzhu.setVisibility(View.GONE);
                    rv_item_more.setVisibility(View.GONE);
                    my_stars.setVisibility(View.VISIBLE);
                    del_my_look.setVisibility(View.GONE);

                } else if (flag == 2) {
                    rv_item_guanzhu.setVisibility(View.GONE);
                    rv_item_more.setVisibility(View.GONE);
                    my_stars.setVisibility(View.GONE);

                    del_my_look.setVisibility(View.GONE);

                } else if (flag == 3) {
                    rv_item_guanzhu.setVisibility(View.GONE);
                    rv_item_more.setVisibility(View.GONE);
                    my_stars.setVisibility(View.GONE);

                    del_my_look.setVisibility(View.VISIBLE);
                }
                // Both branches make del_my_look visible, whatever the mode set above; only the
                // tip button differs, and it is hidden on the viewer's own posts.
                if (friendCircleBean.getUserId().equals(userId)) {
                    del_my_look.setVisibility(View.VISIBLE);
                    comment_dashang.setVisibility(View.GONE);
                } else {
                    del_my_look.setVisibility(View.VISIBLE);
                    comment_dashang.setVisibility(View.VISIBLE);
                }


            }

            // An empty comment count shows as "0"; the like count is shown exactly as stored.
            comment_txt_pinglun.setText(StringUtils.isEmpty(friendCircleBean.getCommentNum()) ? "0" : friendCircleBean.getCommentNum());
            comment_image_zan.setImageResource(friendCircleBean.isLike() ? R.mipmap.zan2 : R.mipmap.zan1);
            comment_txt_zan.setText(friendCircleBean.getLikeNum());
            // The follow button is managed only in mode 0, where it is shown when isFollow is 0.
            if (flag == 0) {
                rv_item_guanzhu.setVisibility(friendCircleBean.isFollow() != 0 ? View.GONE : View.VISIBLE);
            }
        }

        // 动态的文字内容
        private void setContentShowState(DynamicBean friendCircleBean) {

            // Posts marked with isShowCheckAll are collapsible. The expanded state lives on the
            // bean, so it survives holder recycling.
            if (friendCircleBean.isShowCheckAll()) {

                txt_state.setVisibility(View.VISIBLE);
                setTextState(friendCircleBean.isExpanded());
                // The toggle listener is replaced on each full bind, so it always flips the bean
                // now shown in this holder.
                txt_state.setOnClickListener(view -> {
                    if (friendCircleBean.isExpanded()) {
                        //变为收起状态显示
                        friendCircleBean.setExpanded(false);
                        setTextState(false);
                    } else {
                        //变为全文状态显示
                        friendCircleBean.setExpanded(true);
                        setTextState(true);
                    }


                });

            } else {
                txt_state.setVisibility(View.GONE);
                // A recycled holder may still hold the 4-line limit from a collapsed post, so the
                // limit is reset here.
                txt_content.setMaxLines(Integer.MAX_VALUE);
            }

        }

        /**
         * Collapsed text is limited to 4 lines; expanded text has no line limit.
         */
        private void setTextState(boolean isExpand) {
            if (isExpand) {
                txt_content.setMaxLines(Integer.MAX_VALUE);
                txt_state.setText("收起");
            } else {
                txt_content.setMaxLines(4);
                txt_state.setText("查看全文>");
            }
        }
    }

    /**
     * 纯文本 样式
     */
    class OnlyWordViewHolder extends BaseCircleViewHolder {

        public OnlyWordViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 图文样式
     */
    class WordAndImagesViewHolder extends BaseCircleViewHolder {
        NineImageLayout nineGridView;

        public WordAndImagesViewHolder(View itemView) {
            super(itemView);
            nineGridView = itemView.findViewById(R.id.nine_grid_view);
            // Every grid shares the adapter-level listener for previews and thumbnail loading.
            nineGridView.setActionListener(mNineImageLayoutActionListener);
        }

        void setData(DynamicBean bean, int pos, Object payload) {
            // Header and footer are bound first; the image list is passed to the grid only on a
            // full bind.
            super.makeUserBaseData(bean, pos, payload);
            if (payload == null) {
                nineGridView.setData(bean.getImageUrls());
            }
        }
    }

    /**
     * 文字 图片 语音样式
     */
    class WordImageVoiceVh extends WordAndImagesViewHolder {
        NineImageLayout nineGridView;

        public WordImageVoiceVh(View itemView) {
            super(itemView);
            nineGridView = itemView.findViewById(R.id.nine_grid_view);
            nineGridView.setActionListener(mNineImageLayoutActionListener);
        }

        @Override
        void setData(DynamicBean bean, int pos, Object payload) {
            super.setData(bean, pos, payload);
            if (payload == null) {
                nineGridView.setData(bean.getImageUrls());
            }
        }
    }

    /**
     * 视频 样式
     */
    class VideoViewHolder extends BaseCircleViewHolder {
        ImageView video_bg;

        public VideoViewHolder(View itemView) {
            super(itemView);
            // Taps on the cover go to the shared listener, whose video_bg case opens the video
            // preview.
            video_bg = itemView.findViewById(R.id.video_bg);//视频封面
            video_bg.setOnClickListener(onClickListener);
        }

        void setData(DynamicBean bean, int pos, Object payload) {
            // The cover's tag is set on every bind, so the click handler can find the post; the
            // cover image itself is reloaded only on a full bind.
            video_bg.setTag(pos);
            super.makeUserBaseData(bean, pos, payload);
            if (payload == null) {
                GlideUtil.displayRound(mContext, bean.getVideoCoverUrl(), video_bg, 10, true);
            }
        }
    }

    /**
     * 视频 语音 样式
     */
    class VideoVoiceViewHolder extends WordAndImagesViewHolder {
        ImageView video_bg;

        public VideoVoiceViewHolder(View itemView) {
            super(itemView);
            video_bg = itemView.findViewById(R.id.video_bg);
            video_bg.setOnClickListener(onClickListener);
        }

        @Override
        void setData(DynamicBean bean, int pos, Object payload) {
            super.setData(bean, pos, payload);
            // The tag is set on every bind, just as in VideoViewHolder.
            video_bg.setTag(pos);

            if (payload == null) {
                GlideUtil.displayRound(mContext, bean.getVideoCoverUrl(), video_bg, 10, true);
            }
        }
    }


}
