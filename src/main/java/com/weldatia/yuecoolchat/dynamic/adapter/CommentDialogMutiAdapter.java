/*
 * Renders a flat list of comment rows: first-level comments, replies, a per-thread
 * more-or-collapse row and an empty placeholder. convert picks each row's bind method from its
 * item type. Replies are spliced into the same data list with insertList, so the order of the list
 * alone gives the nesting. First-level rows look up their author in the friend list passed at
 * construction, which picks the name color, the badges and the avatar frame. Reply rows get a
 * single colored string built by makeReplyCommentSpan.
 */
package com.weldatia.yuecoolchat.dynamic.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.bean.RosterElementChangeEntity;
import com.weldatia.yuecoolchat.dynamic.bean.CommentMoreBean;
import com.weldatia.yuecoolchat.dynamic.bean.DynamicCommentFirstBean;
import com.weldatia.yuecoolchat.dynamic.bean.DynamicCommentSecondBean;
import com.weldatia.yuecoolchat.logic.more.avatar.AvatarHelper;
import com.weldatia.yuecoolchat.utils.GlideUtil;
import com.weldatia.yuecoolchat.utils.OtherUtil;

import java.util.List;

public class CommentDialogMutiAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Used only by bindCommentParent through getFriendName. The field keeps the reference passed
     * in, so later changes to that list show up on the next bind.
     */
    private List<RosterElementChangeEntity> friendList;
    /**
     * These shared span instances are reused in every builder that makeReplyCommentSpan returns.
     * Within one builder each instance can mark only one range, because setting an already
     * attached span moves it.
     */
    private ForegroundColorSpan nameColorSpan;
    private ForegroundColorSpan contentColorSpan;

    public CommentDialogMutiAdapter(List data, List<RosterElementChangeEntity> friends) {
        // Each row in data must be a MultiItemEntity whose getItemType returns one of the four
        // types registered below.
        super(data);
        // 1: first-level comment, 2: reply, 3: "more" row, 4: empty placeholder
        addItemType(1, R.layout.item_comment_new);
        addItemType(2, R.layout.item_comment_child_new);
        addItemType(3, R.layout.item_comment_new_more);
        addItemType(4, R.layout.item_comment_empty);
        // The colors are packed ARGB ints passed straight to ForegroundColorSpan.
        this.nameColorSpan = new ForegroundColorSpan(-11758337);
        this.contentColorSpan = new ForegroundColorSpan(-14606047);
        friendList = friends;
    }

    /**
     * Inserts the replies at position in the backing list, then notifies the inserted range and a
     * change from position onward so the rows below rebind. position must lie between 0 and the
     * current size, or addAll throws IndexOutOfBoundsException.
     */
    public void insertList(int position, List<DynamicCommentSecondBean> data) {
        getData().addAll(position, data);
        notifyItemRangeInserted(position, data.size());
        notifyItemRangeChanged(position, getData().size());
    }


    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Dispatches on the item type with unchecked casts. A type outside 1 to 4 binds nothing,
        // and an item whose class does not match its type throws ClassCastException.
        int itemViewType = item.getItemType();
        if (itemViewType == 1) {
            bindCommentParent(helper, (DynamicCommentFirstBean) item);
        } else if (itemViewType == 2) {
            bindCommentChild(helper, (DynamicCommentSecondBean) item);
        } else if (itemViewType == 3) {
            bindCommonMore(helper, (CommentMoreBean) item);
        } else if (itemViewType == 4) {
            bindEmpty(helper, item);
        }
    }

    private void bindEmpty(BaseViewHolder helper, MultiItemEntity item) {

    }

    private void bindCommonMore(BaseViewHolder helper, CommentMoreBean item) {
        LinearLayout ll_group = helper.getView(R.id.ll_group);
        // Tags the container with the item type, in the same way the reply and first-level binders
        // do.
        ll_group.setTag(item.getItemType());
        // While isShowExPend is true, the row shows the total reply count formatted into its
        // label; otherwise it shows the collapse label.
        if (item.isShowExPend()) {
            helper.setText(R.id.tv_more, String.format("共%1$s条回复", item.getTotalCount()));
        } else {
            helper.setText(R.id.tv_more, "收起");
        }
    }

    private void bindCommentChild(final BaseViewHolder helper, DynamicCommentSecondBean item) {
        LinearLayout rl_group = helper.getView(R.id.rl_group);
        TextView tv_content = helper.getView(R.id.tv_content);
        rl_group.setTag(item.getItemType());
        // An isCommentUser value of 1 selects the "name 回复 replyName：content" form, and any other
        // value selects the "name：content" form.
        tv_content.setText(makeReplyCommentSpan(item.getUserName(), item.getReplyUserName(), item.getContent(), item.getIsCommentUser() == 1));
    }

    private void bindCommentParent(BaseViewHolder helper, DynamicCommentFirstBean item) {
        RelativeLayout rl_group = helper.getView(R.id.rl_group);
        ImageView imageView = helper.getView(R.id.iv_header);
        TextView contentView = helper.getView(R.id.tv_content);
        ImageView img = helper.getView(R.id.img);
        ImageView avatarBgView = helper.getView(R.id.ivHeadBg);
        TextView status = helper.getView(R.id.tv_status);
        ImageView img_vip = helper.getView(R.id.img_vip);
        ImageView img_svip = helper.getView(R.id.img_svip);
        TextView tv_user_name = helper.getView(R.id.tv_user_name);
        // Every badge, the name color and the avatar frame are reset first because holders are
        // recycled. An author with no matching friend, or with a status other than 0, 1 or 2,
        // keeps these defaults.
        tv_user_name.setTextColor(getContext().getResources().getColor(R.color.b_222222));
        img_vip.setVisibility(View.GONE);
        img_svip.setVisibility(View.GONE);
        status.setVisibility(View.GONE);
        avatarBgView.setImageDrawable(null);
        // Status 0 sets a gray name with no badges, status 1 shows img_svip with the icon_vip_k
        // frame, and status 2 shows img_vip with the icon_huangjin_k frame; a handsomeNumber of 1
        // shows the status text.
        RosterElementChangeEntity friendNames = getFriendName(friendList, item.getUserId());
        if (friendNames != null) {
            if (friendNames.getHandsomeNumber() == 1) {
                status.setVisibility(View.VISIBLE);
            } else {
                status.setVisibility(View.GONE);
            }
            if (friendNames.getStatus() == 0) {
                tv_user_name.setTextColor(getContext().getResources().getColor(R.color.gray_dark_for_title));
                img_vip.setVisibility(View.GONE);
                img_svip.setVisibility(View.GONE);
            } else if (friendNames.getStatus() == 1) {
                tv_user_name.setTextColor(getContext().getResources().getColor(R.color.vipColor));
                img_vip.setVisibility(View.GONE);
                img_svip.setVisibility(View.VISIBLE);
                avatarBgView.setImageResource(R.mipmap.icon_vip_k);
            } else if (friendNames.getStatus() == 2) {
                tv_user_name.setTextColor(getContext().getResources().getColor(R.color.svipColor));
                img_vip.setVisibility(View.VISIBLE);
                img_svip.setVisibility(View.GONE);
                avatarBgView.setImageResource(R.mipmap.icon_huangjin_k);
            }
        }
        rl_group.setTag(item.getItemType());
        helper.setText(R.id.tv_time, item.getCreateTime());
        String userName = item.getUserName();
        helper.setText(R.id.tv_user_name, TextUtils.isEmpty(userName) ? " " : userName);
        String content = item.getContent();
        contentView.setText(TextUtils.isEmpty(content) ? " " : content);
        GlideUtil.displayCircle(getContext(), AvatarHelper.getUserAvatarDownloadURL(getContext(), item.getUserId()), imageView, R.drawable.default_avatar_yuan_40_3x);
        String commentPic = item.getCommentPic();
        // The spacer is hidden when there are no replies: getReplies() returning 0 hides it, and 3
        // shows it.
        helper.setGone(R.id.space, item.getReplies() > 0 ? false : true);
        // img is checked for null before use. With no picture it is hidden; otherwise it is made
        // visible and the picture is loaded with rounded corners.
        if (TextUtils.isEmpty(commentPic)) {
            if (img != null && img.getVisibility() == View.VISIBLE) {
                img.setVisibility(View.GONE);
            }
        } else {
            if (img != null) {
                if (img.getVisibility() != View.VISIBLE) {
                    img.setVisibility(View.VISIBLE);
                }
                GlideUtil.displayRound(getContext(), item.getCommentPic(), img, 6, true);
            }
        }
    }

    /**
     * Each segment is appended and then colored from the length recorded before the append. For
     * example, with userName "A" in the reply form, "A" spans 0 to 1 in the name color and " 回复 "
     * spans 1 to 5 in the content color, and the reply name and content follow from offset 5.
     */
    public SpannableStringBuilder makeReplyCommentSpan(String userName, String replyUserName, String content, boolean isCommentUser) {
        SpannableStringBuilder contentSub;
        if (!isCommentUser) {
            contentSub = new SpannableStringBuilder(OtherUtil.contact(userName, "："));
            int len = contentSub.length();
            contentSub.setSpan(nameColorSpan, 0, len, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            len = contentSub.length();
            contentSub.append(content);
            contentSub.setSpan(contentColorSpan, len, contentSub.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            contentSub = new SpannableStringBuilder(userName);
            int len = contentSub.length();
            // A fresh span is needed here because nameColorSpan is attached to the reply name
            // further down, and one instance can cover only one range per builder.
            contentSub.setSpan(new ForegroundColorSpan(-11758337), 0, len, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            contentSub.append(" 回复 ");
            contentSub.setSpan(contentColorSpan, len, contentSub.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            len = contentSub.length();
            contentSub.append(OtherUtil.contact(replyUserName, "："));
            contentSub.setSpan(nameColorSpan, len, contentSub.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            len = contentSub.length();
            contentSub.append(content);
            // contentColorSpan already marks " 回复 " above, so the content gets its own new span.
            contentSub.setSpan(new ForegroundColorSpan(-14606047), len, contentSub.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return contentSub;
    }

    /**
     * Returns the entry whose getUser_uid equals friendUserId. It returns null when the id is null
     * or empty, when the list is null or empty, or when nothing matches. The loop does not stop at
     * the first match, so if several entries share a uid, the last one wins.
     */
    public static RosterElementChangeEntity getFriendName(List<RosterElementChangeEntity> friendList, String friendUserId) {
        RosterElementChangeEntity friendNames = null;
        if (StringUtils.isEmpty(friendUserId))
            return friendNames;
        if (friendList != null && friendList.size() > 0) {
            for (RosterElementChangeEntity friendName : friendList) {
                if (friendUserId.equals(friendName.getUser_uid())) {
                    friendNames = friendName;
                }
            }
        }
        return friendNames;
    }
}
