/*
 * Shows the user's circle feed in a paged SmartRefreshView; a title-bar button publishes a post
 * and tapping the title opens the alarms screen. SmartRefreshView drives loading through the
 * DataHelper set up in initRv: it asks that helper for the adapter, calls loadData for each page
 * and turns each response into DynamicBean rows with processData. EventBus links the page to other
 * screens: a sticky event goes out before a post's details open, and incoming events reload the
 * feed or patch single items. On open, unless shared preferences already record a payment
 * password, the page asks the server whether one exists and otherwise sends the user to set one
 * and closes.
 */
package com.weldatia.yuecoolchat.logic.find;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.jaeger.library.StatusBarUtil;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseDataLoadActivity;
import com.weldatia.yuecoolchat.base.BaseRecycleViewAdapter;
import com.weldatia.yuecoolchat.base.callback.OnItemClickListener;
import com.weldatia.yuecoolchat.dynamic.adapter.DynamicListAdapter;
import com.weldatia.yuecoolchat.dynamic.bean.DynamicBean;
import com.weldatia.yuecoolchat.dynamic.bean.DynamicOperationEvent;
import com.weldatia.yuecoolchat.dynamic.bean.DynamicSuccessEvent;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.http.utils.LogUtil;
import com.weldatia.yuecoolchat.logic.alarm.AlarmsActivity;
import com.weldatia.yuecoolchat.logic.mine.ChangePayPasswordActivity;
import com.weldatia.yuecoolchat.logic.mine.DynamicDetailsActivity;
import com.weldatia.yuecoolchat.logic.mine.DynamicPublishActivity;
import com.weldatia.yuecoolchat.utils.DynamicEvent;
import com.weldatia.yuecoolchat.utils.EventBusUtil;
import com.weldatia.yuecoolchat.utils.IntentFactory;
import com.weldatia.yuecoolchat.utils.SharedPreferencesUtils;
import com.weldatia.yuecoolchat.utils.ToolKits;
import com.weldatia.yuecoolchat.widgets.SmartRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendCircleActivity extends BaseDataLoadActivity {
    public static final String TOPIC_ID = "topicId";
    public static final String STATUS = "status";
    public List<DynamicBean> friendCircleBeans = new ArrayList<>();
    private DynamicListAdapter dynamicListAdapter;
    private SmartRefreshView smartRefreshView;
    /**
     * Set in init before initView, because both the adapter and every page request use its uid.
     */
    RosterElementEntity localUserInfo;

    @Override
    public int setInflateId() {
        return R.layout.main_friend_circle_view;
    }

    @Override
    public void init() throws Exception {
        customeTitleBarResId = R.id.main_alarms_list_titleBar;
        setContentView(R.layout.main_friend_circle_view);
        StatusBarUtil.setTranslucentForImageView(this, 0, findViewById(customeTitleBarResId));
        setLightStatusBarForM(true);
        // Registered before initView, so the @Subscribe handlers below can fire while
        // smartRefreshView or the adapter is still null.
        EventBusUtil.register(this);
        localUserInfo = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        getCustomeTitleBar().setLeftBackButtonVisible(true);
        getCustomeTitleBar().getRightGeneralButton().setVisibility(View.VISIBLE);
        getCustomeTitleBar().getRightGeneralButton().setBackgroundResource(R.mipmap.edit_dynamic);

        getCustomeTitleBar().getLeftBackButton().setOnClickListener(view -> finish());
        // The edit icon is sized at 22.5 by 17 dp, converted to pixels for the screen density.
        WidgetUtils.setHeight(getCustomeTitleBar().getRightGeneralButton(), ToolKits.dip2px(this, 17.0f));
        WidgetUtils.setWidth(getCustomeTitleBar().getRightGeneralButton(), ToolKits.dip2px(this, 22.5f));
        getCustomeTitleBar().getRightGeneralButton().setOnClickListener(view -> startActivity(new Intent(this, DynamicPublishActivity.class)));
        getCustomeTitleBar().getTitleView().setOnClickListener(view -> startActivity(new Intent(this, AlarmsActivity.class)));
        initView();
        setTitle("圈子");
        checkHasPayPassword();
    }

    @Override
    public void initToolbar() throws Exception {
    }

    private void initView() {
        smartRefreshView = findViewById(R.id.smartRefreshView);
        findViewById(R.id.widget_title_bottomShadowLine_ll).setVisibility(View.VISIBLE);
        initRv();
    }

    private void initRv() {
        smartRefreshView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        smartRefreshView.setEmptyLayoutId(R.layout.view_empty_dynamic);
        smartRefreshView.setDataHelper(new SmartRefreshView.DataHelper<DynamicBean, DynamicListAdapter.BaseCircleViewHolder>() {
            @Override
            public BaseRecycleViewAdapter<DynamicBean, DynamicListAdapter.BaseCircleViewHolder> getAdapter() {
                // The adapter is created on the first request and then cached, so SmartRefreshView
                // always gets the same instance backed by friendCircleBeans.
                if (dynamicListAdapter == null) {
                    dynamicListAdapter = new DynamicListAdapter(FriendCircleActivity.this, friendCircleBeans, false, localUserInfo.getUser_uid());
                    dynamicListAdapter.setOnItemClickListener(new OnItemClickListener<DynamicBean>() {
                        @Override
                        public void onItemClick(DynamicBean bean, int position) {
                            // Posted sticky before the launch, so DynamicDetailsActivity can still
                            // receive the tapped post and its position when it registers after
                            // starting.
                            EventBus.getDefault().postSticky(new DynamicEvent(bean, position));
                            IntentFactory.launch(FriendCircleActivity.this, DynamicDetailsActivity.class);
                        }
                    });
                }
                return dynamicListAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page index chosen by SmartRefreshView; the response goes back through
                // its callback.
                HttpUtil.getPublishsPages(localUserInfo.getUser_uid(), p, Tag, callback);
            }

            @Override
            public List<DynamicBean> processData(String info) {
                // The response is a JSON object whose "list" field holds this page's posts; other
                // fields are ignored.
                JSONObject jsonObject = JSON.parseObject(info);
                return JSON.parseArray(jsonObject.getString("list"), DynamicBean.class);
            }

            @Override
            public void onFinish(boolean success) {

            }

            @Override
            public boolean showMsg() {
                return false;
            }
        });
        smartRefreshView.initData();
        smartRefreshView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Glide loads pause while the list is dragged or flinging and resume once it is
                // idle. isScrolling makes each pause and resume happen once per scroll: DRAGGING
                // followed by SETTLING pauses only once, and IDLE resumes only if a pause
                // happened.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (isScrolling) {
                            Glide.with(FriendCircleActivity.this).resumeRequests();
                        }
                        isScrolling = false;

                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        if (!isScrolling) {
                            isScrolling = true;
                            Glide.with(FriendCircleActivity.this).pauseRequests();
                        }
                        break;
                }
            }
        });
    }

    /**
     * True from the first drag or settle state until the next idle state.
     */
    private boolean isScrolling;

    @Override
    protected DataFromServer queryData(String... values) {
        // Feed data comes through SmartRefreshView's DataHelper, so these base-class hooks return
        // null and do nothing.
        return null;
    }

    @Override
    protected void refreshToView(Object dateToView) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicSuccessEvent(DynamicSuccessEvent event) {
        LogUtil.e("===onDynamicSuccessEvent===");
        // A post was published elsewhere, so the whole feed reloads through initData; the null
        // check covers an event arriving before initView has run.
        if (smartRefreshView != null) {
            smartRefreshView.initData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicEvent(DynamicOperationEvent event) {
        // Flags are checked in the order delete, collect, attention, so an event with several
        // flags set is handled only as the first one; with none set, the post is refreshed in
        // place.
        if (event != null) {
            if (event.isDelete()) {
                if (dynamicListAdapter != null) {
                    dynamicListAdapter.notifyDelete(event.getDynamicBean());
                }
            } else if (event.isCollect()) {
                dynamicListAdapter.notifyCollection(event.getDynamicBean());
            } else if (event.isAttention()) {
                dynamicListAdapter.notifyAttention(event.getDynamicBean());
            } else {
                if (dynamicListAdapter != null) {
                    dynamicListAdapter.notifyItem(event.getDynamicBean());
                }
            }
        }
    }

    private void checkHasPayPassword() {
        // A cached true skips the server check entirely. Only a "1" from the server stores true,
        // so the check repeats on each open until a password exists.
        boolean has = SharedPreferencesUtils.getPws(this);
        if (!has) {
            HttpClient.getInstance().get("custAccountbase/checkPayKeyIsExist", "pws")
                    .params("userId", localUserInfo.getUser_uid())
                    .execute(new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String info) {
                            // Any reply other than "1" counts as no password: the user is
                            // prompted, sent to ChangePayPasswordActivity, and this page finishes.
                            if (info.equals("1")) {
                                SharedPreferencesUtils.putPws(FriendCircleActivity.this, true);
                            } else {
                                ToastUtils.showShort("请先设置支付密码");
                                Intent intent = new Intent(FriendCircleActivity.this, ChangePayPasswordActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    });
        }
    }
}
