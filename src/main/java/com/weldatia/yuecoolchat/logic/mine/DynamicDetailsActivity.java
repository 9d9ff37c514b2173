/*
 * Shows one post card at the top and its comment thread below, and lets the user add a first-level
 * comment, with an optional picture, or a reply to an existing comment. The post comes from a
 * sticky DynamicEvent. loadData then fetches the post's comments and flattens them into one list
 * of typed rows: each first-level comment, up to three of its replies, a "more" row that expands
 * or collapses the rest, or a single empty row when there are none. Every send picks its request
 * from the shared reply-target fields, and each successful send calls loadData again. That reload
 * clears the rows and the reply target and redraws the list.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.selsatec.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.lzy.okgo.request.PostRequest;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseDataLoadActivity;
import com.weldatia.yuecoolchat.bean.RosterElementChangeEntity;
import com.weldatia.yuecoolchat.dynamic.adapter.CommentDialogMutiAdapter;
import com.weldatia.yuecoolchat.dynamic.adapter.DynamicListAdapter;
import com.weldatia.yuecoolchat.dynamic.bean.CommentEmptyBean;
import com.weldatia.yuecoolchat.dynamic.bean.CommentMoreBean;
import com.weldatia.yuecoolchat.dynamic.bean.DynamicBean;
import com.weldatia.yuecoolchat.dynamic.bean.DynamicCommentFirstBean;
import com.weldatia.yuecoolchat.dynamic.bean.DynamicCommentSecondBean;
import com.weldatia.yuecoolchat.dynamic.bean.DynamicOperationEvent;
import com.weldatia.yuecoolchat.dynamic.bean.FileBean;
import com.weldatia.yuecoolchat.dynamic.utils.ImagePreviewDialog;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.http.utils.LogUtil;
import com.weldatia.yuecoolchat.logic.mine.bean.MemberDetailsBean;
import com.weldatia.yuecoolchat.utils.DynamicEvent;
import com.weldatia.yuecoolchat.utils.EventBusUtil;
import com.weldatia.yuecoolchat.utils.GlideUtil;
import com.weldatia.yuecoolchat.utils.OtherUtil;
import com.weldatia.yuecoolchat.utils.PermissionHelper;
import com.weldatia.yuecoolchat.utils.RecyclerViewUtil;
import com.weldatia.yuecoolchat.utils.SystemUtils;
import com.weldatia.yuecoolchat.widgets.InputTextMsgDialog;
import com.weldatia.yuecoolchat.widgets.SoftKeyBoardListener;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DynamicDetailsActivity extends BaseDataLoadActivity implements EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener {
    /**
     * Flat row list shared with bottomSheetAdapter. It is cleared and refilled rather than
     * replaced, so the adapter keeps pointing at the same list across reloads.
     */
    private List<MultiItemEntity> data;
    private CommentDialogMutiAdapter bottomSheetAdapter;
    private RecyclerViewUtil mRecyclerViewUtil;

    private SmartRefreshLayout refreshLayout;
    private LinearLayout rl_comment;
    private RecyclerView rv_comment, topRecyclerView;

    private EditText et_comment;
    /**
     * Position and flag read from the DynamicEvent. The flag is passed to DynamicListAdapter when
     * the top card is built.
     */
    private int mPos;
    private DynamicListAdapter dynamicListAdapter;
    private List<DynamicBean> topDynamicBean;
    public DynamicBean dynamicBean;

    /**
     * Reply target for the next send. An empty mCommentId means a first-level comment; otherwise
     * the text goes out as a reply to that comment id, user id and name.
     */
    private String mCommentId;
    private String mReplyUid;
    private String mReplyName;
    private boolean mShowEmojicons;
    /**
     * Top of the row tapped when the input dialog opened. The list scrolls by this amount on open
     * and by its negative on dismiss, returning to where it was.
     */
    private int offsetY;
    private int flag;

    private InputTextMsgDialog inputTextMsgDialog;
    private ImagePreviewDialog imagePreviewDialog;
    private PermissionUtils.SimpleCallback simpleCallback;

    private EmojiconsFragment emojiconsFragment;
    private View emojiconsLayout;
    private InputMethodManager imm;
    private TextView mTitle;
    private Toolbar toolbar;

    private List<RosterElementChangeEntity> friendList;
    RosterElementEntity localUserInfo = null;
    private ImageView ivEmo, mLeftImg;

    private boolean isVip=false;

    @Override
    public void init() throws Exception {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mTitle = findViewById(R.id.mTitle);
        mLeftImg = findViewById(R.id.mLeftImg);
        toolbar = findViewById(R.id.toolbar);
        rv_comment = findViewById(R.id.rv_comment);
        rl_comment = findViewById(R.id.rl_comment);
        topRecyclerView = findViewById(R.id.topRecyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        et_comment = findViewById(R.id.et_comment);
        emojiconsLayout = findViewById(R.id.emojicons_layout);
        ivEmo = findViewById(R.id.ivEmo);
        // Registration comes before loadData because a sticky DynamicEvent posted earlier is
        // handed to onMessage here. That sets dynamicBean, whose id loadData reads.
        EventBus.getDefault().register(this);

        // The emoji panel lives inside emojicons_layout. Its clicks and backspaces reach
        // onEmojiconClicked and onEmojiconBackspaceClicked, which edit et_comment.
        emojiconsFragment = EmojiconsFragment.newInstance(false);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.emojicons_layout, emojiconsFragment, "EmotionFragemnt").commit();
        mLeftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // Both loadData and loadVip read the uid from localUserInfo, so it must be set before they
        // run.
        localUserInfo = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // A single loadData request fetches all comments, so load-more only closes its
                // indicator.
                refreshLayout.finishLoadMore();
            }
        });
        simpleCallback = new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                // Once storage permission is granted, the picker is opened for one image. Denial
                // does nothing.
                chooseImages(1, false);
            }

            @Override
            public void onDenied() {
            }
        };
        loadData();
        loadVip();
        et_comment.setImeOptions(EditorInfo.IME_ACTION_SEND);
        et_comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (EditorInfo.IME_ACTION_SEND == actionId) {
                    // The three arguments are not used; the public sendComment reads the
                    // reply-target fields instead.
                    sendComment("", "", "");
                }
                // Returning false leaves the key event to the default editor handling as well.
                return false;
            }
        });
        ivEmo.setOnClickListener(v -> {
            showEmotionView();
        });
        // When the soft keyboard appears, the emoji panel is hidden so the two never share the
        // screen.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                hideEmotionView();
            }

            @Override
            public void keyBoardHide(int height) {

            }
        });
    }

    /**
     * Because the subscription is sticky, an event posted before this activity existed is still
     * delivered. The event rebuilds the top card from its post.
     */
    @Subscribe(sticky = true)
    public void onMessage(DynamicEvent entity) {
        dynamicBean = entity.getDynamicBean();
        mPos = entity.getPos();
        flag = entity.getFlag();
        loadTopData();
    }

    /**
     * The base class's query hook yields nothing here; this screen loads through the HttpUtil
     * callbacks instead.
     */
    @Override
    protected DataFromServer queryData(String... params) {
        return null;
    }

    @Override
    protected void refreshToView(Object dateToView) {

    }

    /**
     * Builds a one-item list holding dynamicBean. The adapter and layout manager are created on
     * the first call only, with the current flag; later calls just swap in the refilled list.
     */
    private void loadTopData() {
        if (topDynamicBean == null) {
            topDynamicBean = new ArrayList<>();
        } else {
            topDynamicBean.clear();
        }
        topDynamicBean.add(dynamicBean);
        if (dynamicListAdapter == null) {
            topRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            dynamicListAdapter = new DynamicListAdapter(DynamicDetailsActivity.this, topDynamicBean, true, flag);
            topRecyclerView.setAdapter(dynamicListAdapter);
        } else {
            dynamicListAdapter.setList(topDynamicBean);
        }
    }

    /**
     * Redraws the top card after loadData has updated the comment count. It needs loadTopData to
     * have created dynamicListAdapter first.
     */
    private void loadCommentNum() {
        dynamicListAdapter.notifyItem(dynamicBean);
    }

    private void loadData() {
        if (data == null) {
            data = new ArrayList<>();
        } else {
            // Rows are cleared and the adapter notified before the request starts, so stale
            // comments are not shown while it runs.
            data.clear();
            if (bottomSheetAdapter != null) {
                bottomSheetAdapter.notifyDataSetChanged();
            }
        }
        // Each reload drops any reply target and typed text and restores the default hint, so the
        // next send is a first-level comment.
        mCommentId = "";
        mReplyUid = "";
        mReplyName = "";
        et_comment.setText("");
        et_comment.setHint("评论");
        HttpUtil.getPublishsById(localUserInfo.getUser_uid(),dynamicBean.getId(), Tag, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // The response carries the comment array under "publishCommentsVo" and the post
                // under "publishsVo".
                JSONObject jsonObj = JSON.parseObject(info);
                JSONArray jsonArray = jsonObj.getJSONArray("publishCommentsVo");
                if (jsonArray == null || jsonArray.size() == 0) {
                    // With no comments, the list holds just one placeholder row.
                    data.add(new CommentEmptyBean());
                } else {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject item = (JSONObject) jsonArray.get(i);
                        // Each element pairs a "publishComments" object, the first-level comment,
                        // with a "replays" array holding its replies.
                        DynamicCommentFirstBean firstLevelComment = JSON.parseObject(item.getString("publishComments"), DynamicCommentFirstBean.class);
                        List<DynamicCommentSecondBean> twoList = JSON.parseArray(item.getString("replays"), DynamicCommentSecondBean.class);
                        // The reply count is stored even when it is 0, which happens when
                        // "replays" is absent or empty.
                        firstLevelComment.setReplies(twoList != null ? twoList.size() : 0);
                        data.add(firstLevelComment);
                        if (twoList != null && twoList.size() > 0) {
                            for (DynamicCommentSecondBean two : twoList) {
                                // Each reply is stamped with its parent's id so resetCommentData
                                // can later find the replies that belong to one comment.
                                two.setParentCommentId(firstLevelComment.getId());
                            }
                            // Example: with 5 replies the rows are the comment, replies 1 to 3,
                            // then a more row that holds all 5 replies at page 1. With 3 or fewer
                            // replies, all of them are added directly and no more row is made.
                            if (twoList.size() > 3) {
                                data.addAll(twoList.subList(0, 3));
                                // 更多二级评论全部存入moreDataList中
                                CommentMoreBean commentMore = new CommentMoreBean();
                                commentMore.setMoreDataList(twoList);
                                commentMore.setPage(1);
                                commentMore.setFirstLevelCommentBean(firstLevelComment);
                                data.add(commentMore);
                            } else {
                                data.addAll(twoList);
                            }
                        }
                    }
                }
                initComment();
                // The server's count is written to both count fields and broadcast, so other
                // screens holding this post can update, and then the top card is redrawn.
                String commentNum=JSON.parseObject(info).getJSONObject("publishsVo").getString("commentNum");
                dynamicBean.setPinglun(commentNum);
                dynamicBean.setCommentNum(commentNum);
                EventBusUtil.post(new DynamicOperationEvent(dynamicBean));
                loadCommentNum();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the pull-to-refresh indicator once the request finishes.
                if(refreshLayout!=null)
                    refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Builds the comment adapter, layout manager and listeners on the first load only. Later loads
     * pass the same refilled list to the adapter.
     */
    private void initComment() {
        // The adapter is built and the click listeners are attached once. Later reloads hand on the
        // refilled list (the one the adapter already holds), so its rows are redrawn.
        if (bottomSheetAdapter == null) {
            bottomSheetAdapter = new CommentDialogMutiAdapter(data, friendList);
            rv_comment.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            rv_comment.setAdapter(bottomSheetAdapter);
            initListener();
            rv_comment.setNestedScrollingEnabled(false);
        } else {
            bottomSheetAdapter.setList(data);
        }
    }

    private void initListener() {
        bottomSheetAdapter.addChildClickViewIds(R.id.rl_group, R.id.rl_group, R.id.ll_group);
        bottomSheetAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                MultiItemEntity multiItemEntity = bottomSheetAdapter.getData().get(position);
                // The row kind comes from the clicked view's tag: 1 for a first-level comment, 2
                // for a reply, 3 for the more row.
                int itemType = (int) view.getTag();
                switch (itemType) {
                    case 1:
                        // Tapping a comment makes it the reply target. The hint shows the name,
                        // and the next send goes to commentSecondComment.
                        if (view.getId() == R.id.rl_group) {
                            DynamicCommentFirstBean firstLevelComment = (DynamicCommentFirstBean) multiItemEntity;
                            et_comment.setHint(OtherUtil.contact("回复 ", firstLevelComment.getUserName()));
                            et_comment.setFocusable(true);
                            mCommentId = firstLevelComment.getId();
                            mReplyUid = firstLevelComment.getUserId();
                            mReplyName = firstLevelComment.getUserName();
                        }
                        break;
                    case 2:
                        if (view.getId() == R.id.rl_group) {
                            DynamicCommentSecondBean twoLevelComment = (DynamicCommentSecondBean) multiItemEntity;
                            et_comment.setHint(OtherUtil.contact("回复 ", twoLevelComment.getUserName()));
                            et_comment.setFocusable(true);
                            // For a reply, the reply's own id becomes the comment id sent with the
                            // answer.
                            mCommentId = twoLevelComment.getId();
                            mReplyUid = twoLevelComment.getUserId();
                            mReplyName = twoLevelComment.getUserName();
                        }
                        break;
                    case 3:
                        CommentMoreBean commentMore = (CommentMoreBean) bottomSheetAdapter.getData().get(position);
                        // Expanding moves to the next page and inserts that slice at the clicked
                        // position. Example with a page size of 3 and a total of 5: the page goes
                        // 1 to 2, startIndex is 3 and endIndex is min(6, 5) = 5, so replies 4 and
                        // 5 are inserted.
                        if (commentMore.isShowExPend()) {
                            commentMore.setPage(commentMore.getPage() + 1);
                            int startIndex = (commentMore.getPage() - 1) * commentMore.getPageNum();
                            int endIndex = Math.min(commentMore.getPage() * commentMore.getPageNum(), commentMore.getTotalCount());
                            List<DynamicCommentSecondBean> nextDatalist = commentMore.getMoreDataList().subList(startIndex, endIndex);
                            bottomSheetAdapter.insertList(position, nextDatalist);
                        } else {
                            // When no further page is offered, the row instead collapses the
                            // thread back to its first three replies.
                            resetCommentData(commentMore);
                        }
                        break;
                }
            }
        });
        // The scroll listener is attached only when initToolbar has already created
        // mRecyclerViewUtil.
        if (mRecyclerViewUtil != null) {
            mRecyclerViewUtil.initScrollListener(rv_comment);
        }
    }

    /**
     * Collapses one thread to page 1. It walks the rows backwards from the end until it reaches
     * the parent comment, removing that parent's replies while more than three of them remain.
     * Example: 5 replies shown gives moreNum 5, so the two rows met first from the end, replies 5
     * and 4, are removed and 3 stay. Replies of other comments are skipped because their parent id
     * differs.
     */
    private void resetCommentData(CommentMoreBean commentMore) {
        commentMore.setPage(1);
        DynamicCommentFirstBean firstLevelCommentBean = commentMore.getFirstLevelCommentBean();
        int firstIndex = 0, moreNum = commentMore.getMoreDataList().size();
        for (int i = data.size() - 1; i < data.size(); i--) {
            MultiItemEntity multiItemEntity = data.get(i);
            if (multiItemEntity instanceof DynamicCommentFirstBean && ((DynamicCommentFirstBean) multiItemEntity).getId().equals(firstLevelCommentBean.getId())) {
                break;
            }
            if (multiItemEntity instanceof DynamicCommentSecondBean && moreNum - firstIndex > 3 &&
                    ((DynamicCommentSecondBean) multiItemEntity).getParentCommentId().equals(firstLevelCommentBean.getId())) {
                // Removing while walking backwards leaves the indexes of the rows not yet visited
                // unchanged.
                data.remove(multiItemEntity);
                firstIndex++;
            }
        }
        LogUtil.e("===removeS=" + firstIndex);

        // Several rows may have gone, so the whole list is redrawn.
        bottomSheetAdapter.notifyDataSetChanged();
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        EmojiconsFragment.backspace(et_comment);
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input(et_comment, emojicon);
    }

    public void sendComment(String commentsId, String replyUid, String replyName) {
        // With no reply target the text is a first-level comment; otherwise it is a reply to the
        // stored target.
        if (TextUtils.isEmpty(mCommentId)) {
            sendComment(et_comment.getText().toString());
        } else {
            commentSecondComment(mCommentId, et_comment.getText().toString(), mReplyUid, mReplyName);
        }
    }

    /**
     * Stores the reply target and scrolls the tapped row into view. Only the first call creates
     * and shows the dialog and attaches its listener. That listener reads the fields when text is
     * sent, so the latest target set here is the one used.
     */
    public void showInputTextMsgDialog(View view, String commentidId, String userId, String userName) {
        if (view != null) {
            offsetY = view.getTop();
            scrollLocation(offsetY);
        }
        this.mCommentId = commentidId;
        this.mReplyUid = userId;
        this.mReplyName = userName;
        if (inputTextMsgDialog == null) {
            inputTextMsgDialog = new InputTextMsgDialog();
            inputTextMsgDialog.show(getSupportFragmentManager(), "textDialog");
            inputTextMsgDialog.setReplyName(userName);
            inputTextMsgDialog.setOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String msg) {
                    if (TextUtils.isEmpty(mCommentId)) {
                        sendComment(msg);
                    } else {
                        commentSecondComment(mCommentId, msg, mReplyUid, mReplyName);
                    }
                }

                @Override
                public void onClickPic(boolean isHasImg) {
                    // If the dialog already holds a picture, tapping it previews the picture;
                    // otherwise storage permission is requested, which leads to simpleCallback.
                    if (isHasImg) {
                        showPreviewCommentPic();
                    } else {
                        PermissionHelper.request(DynamicDetailsActivity.this, simpleCallback, false, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                }

                @Override
                public void dismiss() {
                    // Scrolls back by the same amount used when the dialog opened.
                    scrollLocation(-offsetY);
                }
            });
        }
    }

    private void showPreviewCommentPic() {
        if (imagePreviewDialog == null) {
            imagePreviewDialog = new ImagePreviewDialog();
        }
        // Previews a single image at index 0, loaded from the dialog's current picture path, with
        // the default error image as fallback.
        imagePreviewDialog.setImageInfo(1, 0, false, new ImagePreviewDialog.ActionListener() {
            @Override
            public void loadImage(ImageView imageView, int position) {
                GlideUtil.display(DynamicDetailsActivity.this, inputTextMsgDialog.getPicUrl(), R.mipmap.default_error, imageView);
            }

            @Override
            public void onDeleteClick(int position) {

            }
        });
        imagePreviewDialog.show(getSupportFragmentManager(), "ImagePreviewDialog");
    }

    /**
     * Any failure while scrolling is caught and printed, so the caller goes on.
     */
    public void scrollLocation(int offsetY) {
        try {
            rv_comment.smoothScrollBy(0, offsetY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Membership status is fetched again each time the screen returns to the front.
        loadVip();
    }

    /**
     * A first-level comment needs text, a picture, or both. When there is a picture it is uploaded
     * first, and the server's URL is sent with the comment.
     */
    private void sendComment(String content) {
        String imgUrl = "";
        if (inputTextMsgDialog != null) {
            imgUrl = inputTextMsgDialog.getPicUrl();
        }
        // With no text and no picture, a prompt toast is shown and nothing is sent.
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(imgUrl)) {
            ToastUtils.showShort("请输入文字");
            return;
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            uploadImg(content, imgUrl);
        } else {
            commitFirstComment(content, "");
        }
    }

    /**
     * Uploads the local image path as a one-file list. On a success code, the first returned
     * FileBean's URL is attached to the comment.
     */
    private void uploadImg(final String content, String img) {
        List<File> files = new ArrayList<>();
        files.add(new File(img));
        HttpUtil.postFile(files, Tag, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (isSuccessCode(code)) {
                    List<FileBean> fileBeans = JSON.parseArray(info, FileBean.class);
                    FileBean data = fileBeans.get(0);
                    commitFirstComment(content, data.getImgUrl());
                }
            }
        });
    }

    // 发布一级评论
    private void commitFirstComment(String content, String imgUrl) {
        // Sends the comment with the current user's uid and nickname. On success the whole thread
        // is reloaded, so the new comment and the updated count both appear.
        HttpUtil.addPublishComments(localUserInfo.getUser_uid(),localUserInfo.getNickname(), dynamicBean.getId(),  content, imgUrl, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                loadData();
            }
        });
    }

    // 发布二级评论
    private void commentSecondComment(String comentId, String content, String replyId, String replyname) {
        // A reply needs text. It is sent with an empty image argument, so any picture in the
        // dialog is not attached.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort("请输入文字");
            return;
        }
        HttpUtil.addPublishCommentsReply(localUserInfo.getUser_uid(),localUserInfo.getNickname(), comentId, content, replyId,replyname, "",new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // On success the thread is reloaded; that reload also clears the reply target.
                loadData();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with RESULT_OK and request code 4099 are used. The first picked path is
        // given to the input dialog, if it exists, for sending or previewing.
        if (resultCode == RESULT_OK && requestCode == 4099) {
            List<String> result = Matisse.obtainPathResult(data);
            if (inputTextMsgDialog != null) {
                inputTextMsgDialog.setImgUrl(result.get(0));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in init so the finished activity receives no more events.
        EventBus.getDefault().unregister(this);
    }

    private void showEmotionView() {
        // Toggles the panel. If it is showing, it is hidden and the keyboard is raised; otherwise
        // the keyboard is hidden first and then the panel is shown. mShowEmojicons mirrors the
        // panel's visibility.
        if (emojiconsLayout.isShown()) {
            mShowEmojicons = false;
            emojiconsLayout.setVisibility(View.GONE);
            SystemUtils.showKeyBoard(et_comment);
        } else {
            mShowEmojicons = true;
            SystemUtils.hideSoftInput(et_comment);
            emojiconsLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hideEmotionView() {
        // Acts only while the panel is visible, so calls from the keyboard listener are harmless
        // when it is already hidden.
        if (emojiconsLayout.isShown()) {
            mShowEmojicons = false;
            emojiconsLayout.setVisibility(View.GONE);
            SystemUtils.showKeyBoard(et_comment);
        }
    }

    /**
     * Posts the user's id to the member-details endpoint and parses the reply with Gson. Status 1
     * or 2 sets isVip to true; other statuses or an empty reply leave it as it was.
     */
    private void loadVip() {
        PostRequest<String> request =  HttpClient.getInstance().post("lecturer/memberDetails",Tag)
                .params("userId", localUserInfo.getUser_uid());
        request.execute(new HttpCallback() {
            public void onSuccess(int code, String msg, String info) {
                if (!StringUtils.isEmpty(info)) {
                    MemberDetailsBean entity=new Gson().fromJson(info,MemberDetailsBean.class);
                    if(entity.getStatus()==1) {
                        isVip=true;
                    }else if(entity.getStatus()==2) {
                        isVip=true;
                    }
                }
            }
        });
    }
    @Override
    public int setInflateId() {
        return R.layout.activity_dynamicdetails;
    }

    @Override
    public void initToolbar() {
        mTitle.setTextColor(ContextCompat.getColor(this, R.color.b_222222));
        mTitle.setText("动态详情");
        friendList = MyApplication.getInstance(this).getIMClientManager().getFriendsListProvider().getRosterData(this, false).getDataList();
        mRecyclerViewUtil = new RecyclerViewUtil();
    }
}
