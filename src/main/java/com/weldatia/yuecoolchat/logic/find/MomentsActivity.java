/*
 * Shows a moments feed limited to posts by the local user and their friends. Each onResume starts
 * a background thread that rebuilds the set of friend uids from the roster, then on the UI thread
 * starts the first load or, on later resumes, reloads only when that set changed. Pages requested
 * at 200 posts are parsed and filtered against the set in processData; setupRv does not load, so
 * the first load waits until the set is built. EventBus events reload the feed after a successful
 * post or patch a single row on delete or like and comment changes, and Glide requests pause while
 * the list scrolls.
 */
package com.weldatia.yuecoolchat.logic.find;

import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.selsatec.android.ArrayListObservable;
import com.selsatec.framework.dto.DataFromServer;
import com.jaeger.library.StatusBarUtil;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseDataLoadActivity;
import com.weldatia.yuecoolchat.bean.RosterElementChangeEntity;
import com.weldatia.yuecoolchat.dynamic.adapter.MomentsAdapter;
import com.weldatia.yuecoolchat.dynamic.bean.DynamicBean;
import com.weldatia.yuecoolchat.dynamic.bean.DynamicOperationEvent;
import com.weldatia.yuecoolchat.dynamic.bean.DynamicSuccessEvent;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.chat_friend.impl.FriendsListProvider;
import com.weldatia.yuecoolchat.logic.mine.DynamicPublishActivity;
import com.weldatia.yuecoolchat.utils.DarkModeHelper;
import com.weldatia.yuecoolchat.utils.EventBusUtil;
import com.weldatia.yuecoolchat.widgets.SmartRefreshView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MomentsActivity extends BaseDataLoadActivity {

    /**
     * Page size sent with each request; because filtering to the user and friends happens after
     * download, a page can show fewer posts than this.
     */
    private static final int MOMENTS_FEED_PAGE_SIZE = 200;

    private MomentsAdapter momentsAdapter;
    private boolean isScrolling;
    private SmartRefreshView smartRefreshView;
    private RosterElementEntity localUser;
    private final List<DynamicBean> momentsBeans = new ArrayList<>();
    /** 从通讯录汇总的好友 uid，用于过滤动态列表 */
    private volatile Set<String> friendUids = new HashSet<>();
    /**
     * Set on the UI thread once the first load has been started; after that, roster refreshes
     * reload only if the friend set changed.
     */
    private boolean feedStarted;
    /**
     * Stops a second roster thread from starting while one is still running, for example when
     * onResume fires twice quickly; the thread clears it before posting to the UI thread.
     */
    private volatile boolean rosterLoading;

    @Override
    public int setInflateId() {
        return R.layout.activity_moments;
    }

    @Override
    public void init() throws Exception {
        StatusBarUtil.setTranslucentForImageView(this, 0, findViewById(R.id.fl_moments_top_bar));
        if (DarkModeHelper.isDark(this)) {
            StatusBarUtil.setDarkMode(this);
        } else {
            StatusBarUtil.setLightMode(this);
        }
        DarkModeHelper.applyBlackStatusBar(this);
        EventBusUtil.register(this);
        localUser = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        findViewById(R.id.iv_moments_publish).setOnClickListener(v ->
                startActivity(new Intent(this, DynamicPublishActivity.class)));
        smartRefreshView = findViewById(R.id.smartRefreshView);
        // setupRv only wires the list and does not load; the first load waits for the roster work
        // started in onResume.
        setupRv();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so friends added or removed elsewhere are picked up when the user
        // comes back.
        refreshRosterThenFeed();
    }

    /**
     * 先刷新好友名单，再按「我 + 好友」拉第一页；若名单变化则重新加载。
     */
    private void refreshRosterThenFeed() {
        // A resume during a running refresh is dropped, not queued; the running thread's result is
        // the one used.
        if (rosterLoading) {
            return;
        }
        rosterLoading = true;
        // The roster work runs on a plain background thread; only the final reload decision is
        // posted to the UI thread.
        new Thread(() -> {
            Set<String> next = new HashSet<>();
            try {
                FriendsListProvider rosterProvider = MyApplication.getInstance(this)
                        .getIMClientManager().getFriendsListProvider();
                if (rosterProvider != null) {
                    ArrayListObservable<RosterElementChangeEntity> ao = rosterProvider.getRosterData(this, false);
                    // A missing or empty roster gets one synchronous refresh and a second read; if
                    // still empty, next stays empty and only the user's own posts pass the filter.
                    if (ao == null || ao.getDataList() == null || ao.getDataList().isEmpty()) {
                        rosterProvider.refreshRosterSync(this);
                        ao = rosterProvider.getRosterData(this, false);
                    }
                    if (ao != null && ao.getDataList() != null) {
                        // Iterates over a copy of the data list so changes to the shared list
                        // during the loop do not affect it; null entries and blank uids are
                        // skipped.
                        for (RosterElementChangeEntity e : new ArrayList<RosterElementChangeEntity>(ao.getDataList())) {
                            if (e != null && !TextUtils.isEmpty(e.getUser_uid())) {
                                next.add(e.getUser_uid());
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
                // Keep the previous friend set when the roster cannot be read.
                next = friendUids;
            }
            // Set equality ignores order: {a,b} against {b,a} counts as unchanged, while gaining
            // uid c makes changed true.
            boolean changed = !next.equals(friendUids);
            // The field is replaced with a new set, never changed in place, so a reader holding
            // the old reference keeps a stable set; volatile makes the new one visible to the UI
            // thread.
            friendUids = next;
            // Cleared before posting to the UI thread, so a resume arriving from now on can start
            // a new refresh.
            rosterLoading = false;
            runOnUiThread(() -> {
                // The first result always loads, even with an empty friend set; after that a
                // reload happens only when the set changed.
                if (!feedStarted) {
                    feedStarted = true;
                    smartRefreshView.initData();
                } else if (changed) {
                    smartRefreshView.initData();
                }
            });
        }).start();
    }

    private void setupRv() {
        smartRefreshView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        smartRefreshView.setEmptyLayoutId(R.layout.view_empty_dynamic);
        smartRefreshView.setDataHelper(new SmartRefreshView.DataHelper<DynamicBean, MomentsAdapter.MomentsViewHolder>() {
            @Override
            public MomentsAdapter getAdapter() {
                if (momentsAdapter == null) {
                    momentsAdapter = new MomentsAdapter(MomentsActivity.this, momentsBeans);
                }
                return momentsAdapter;
            }

            @Override
            public void loadData(int f, HttpCallback httpCallback) {
                // Sends the fixed page size along with the uid and f.
                HttpUtil.getPublishsPages(localUser.getUser_uid(), f, MOMENTS_FEED_PAGE_SIZE, Tag, httpCallback);
            }

            @Override
            public void onFinish(boolean success) {
            }

            @Override
            public List<DynamicBean> processData(String obj) {
                JSONObject jsonObject = JSON.parseObject(obj);
                String lis = jsonObject.getString("list");
                List<DynamicBean> all = JSON.parseArray(lis, DynamicBean.class);
                // A null parse result is returned unchanged rather than turned into an empty list.
                if (all == null) {
                    return null;
                }
                // meId is null when there is no local user; uid.equals(null) is then always false,
                // so only friends' posts pass.
                final String meId = localUser != null ? localUser.getUser_uid() : null;
                // The volatile field is read once so the whole page is filtered against one set,
                // even if the roster thread swaps it in the meantime.
                Set<String> snap = friendUids;
                List<DynamicBean> out = new ArrayList<>();
                // 只保留自己和好友发布的动态
                for (DynamicBean b : all) {
                    String uid = b.getUserId();
                    // Posts with no user id are dropped.
                    if (uid == null) {
                        continue;
                    }
                    if (uid.equals(meId) || snap.contains(uid)) {
                        out.add(b);
                    }
                }
                return out;
            }

            @Override
            public boolean showMsg() {
                return false;
            }
        });
        RecyclerView rv = smartRefreshView.getRecyclerView();
        // With clipToPadding off and 78dp of bottom padding, the last item can scroll up above the
        // bottom edge while rows still draw through the padding as they move.
        rv.setClipToPadding(false);
        rv.setPadding(0, 0, 0, dp(78));

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        if (!isScrolling) {
                            isScrolling = true;
                            Glide.with(MomentsActivity.this).pauseRequests();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (isScrolling) {
                            Glide.with(MomentsActivity.this).resumeRequests();
                        }
                        isScrolling = false;
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicSuccessEvent(DynamicSuccessEvent event) {
        if (smartRefreshView != null) {
            smartRefreshView.initData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicOperationEvent(DynamicOperationEvent event) {
        // Ignored when the event carries no post or the adapter has not been built yet.
        if (event == null || event.getDynamicBean() == null || momentsAdapter == null) {
            return;
        }
        DynamicBean target = event.getDynamicBean();
        List<DynamicBean> list = momentsAdapter.getList();
        int idx = -1;
        for (int i = 0; i < list.size(); i++) {
            DynamicBean it = list.get(i);
            // Matches by identity first, then by equal non-null id, so a separate copy of the same
            // post still finds its row; the first match wins.
            if (it == target || (it.getId() != null && it.getId().equals(target.getId()))) {
                idx = i;
                break;
            }
        }
        if (idx < 0) {
            return;
        }
        if (event.isDelete()) {
            // Removes from the adapter's list before notifying, so the removal notice matches the
            // data at that position.
            list.remove(idx);
            momentsAdapter.notifyItemRemoved(idx);
        } else {
            DynamicBean item = list.get(idx);
            // When the event holds the same object its fields are already current; for a separate
            // copy, like state, like count, comment count and comment data are copied onto the
            // stored item.
            if (item != target) {
                item.setLike(target.isLike());
                item.setLikeNum(target.getLikeNum());
                item.setCommentNum(target.getCommentNum());
                item.setPinglun(target.getPinglun());
            }
            // The payload is handed to the adapter's bind call, so the row can be partly rebound
            // instead of fully; how it is applied is up to the adapter.
            momentsAdapter.notifyItemChanged(idx, "payload_like");
        }
    }

    @Override
    public void initToolbar() throws Exception {
    }

    @Override
    protected DataFromServer queryData(String... query) {
        // Returns null; the feed on this screen is loaded through SmartRefreshView.
        return null;
    }

    @Override
    protected void refreshToView(Object dateToView) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after the base teardown, pairing the registration made in init.
        EventBusUtil.unRegister(this);
    }

    private int dp(int dp) {
        // Converts dp to pixels rounded to the nearest whole pixel: at density 2.75, 78dp gives
        // 214.5 + 0.5 = 215.0, so 215.
        return (int) (getResources().getDisplayMetrics().density * dp + 0.5f);
    }
}
