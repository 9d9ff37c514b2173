/*
 * Shows a paged list of posts for one user. That user is the logged-in one when the launching
 * intent has no "userId" extra, and otherwise the one the extra names. init sets up the title bar
 * and registers with EventBus, then initRv gives the SmartRefreshView a DataHelper. The helper
 * creates the adapter over friendCircleBeans, requests each page through HttpUtil.getMyPages, and
 * parses the response's "list" array into DynamicBean objects. A DynamicSuccessEvent makes the
 * screen call initData again, and a DynamicOperationEvent patches a single item in the adapter. A
 * scroll listener pauses Glide requests while the list moves and resumes them once it stops.
 */
package com.weldatia.yuecoolchat.logic.find;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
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
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.http.utils.LogUtil;
import com.weldatia.yuecoolchat.logic.mine.DynamicDetailsActivity;
import com.weldatia.yuecoolchat.logic.mine.DynamicPublishActivity;
import com.weldatia.yuecoolchat.utils.DynamicEvent;
import com.weldatia.yuecoolchat.utils.EventBusUtil;
import com.weldatia.yuecoolchat.utils.IntentFactory;
import com.weldatia.yuecoolchat.utils.ToolKits;
import com.weldatia.yuecoolchat.widgets.SmartRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的动态
 */
public class MyCircleActivity extends BaseDataLoadActivity {
    private SmartRefreshView smartRefreshView;
    private DynamicListAdapter dynamicListAdapter;
    /**
     * Backing list for the adapter, passed to it when getAdapter first creates it.
     */
    public List<DynamicBean> friendCircleBeans = new ArrayList<>();
    public final static String TOPIC_ID = "topicId";
    public final static String STATUS = "status";
    private String userId;
    /**
     * Set on the first dragging or settling state and cleared on idle, so that pauseRequests and
     * resumeRequests are each issued once per scroll rather than on every state change.
     */
    private boolean isScrolling;

    @Override
    public void init() throws Exception {
        customeTitleBarResId = R.id.main_alarms_list_titleBar;
        setContentView(R.layout.main_friend_circle_view);
        // 实现沉浸式状态栏
        StatusBarUtil.setTranslucentForImageView(this, 0, findViewById(customeTitleBarResId));
        setLightStatusBarForM(true);
        // The subscriber methods below only receive events while registered; onDestroy undoes
        // this.
        EventBusUtil.register(this);
        // Null or empty means the user's own page. The value decides the title, whether the
        // publish button stays visible, and whose posts loadData asks for.
        userId = getIntent().getStringExtra("userId");
        getCustomeTitleBar().setLeftBackButtonVisible(true);

        getCustomeTitleBar().getRightGeneralButton().setVisibility(View.VISIBLE);
        getCustomeTitleBar().getRightGeneralButton().setBackgroundResource(R.mipmap.edit_dynamic);
        getCustomeTitleBar().getLeftBackButton().setOnClickListener(view -> finish());
        WidgetUtils.setHeight(getCustomeTitleBar().getRightGeneralButton(), ToolKits.dip2px(this, 17f));
        WidgetUtils.setWidth(getCustomeTitleBar().getRightGeneralButton(), ToolKits.dip2px(this, 22.5f));
        getCustomeTitleBar().getRightGeneralButton().setOnClickListener(view -> {
            startActivity(new Intent(this, DynamicPublishActivity.class));
        });
        // initRv starts loading through initData, and loadData reads userId, so userId must
        // already be assigned at this point.
        initView();
        if (StringUtils.isEmpty(userId)) {
            setTitle("我的动态");
        } else {
            setTitle("Ta的动态");
            // INVISIBLE rather than GONE hides the publish button but keeps its space in the title
            // bar.
            getCustomeTitleBar().getRightGeneralButton().setVisibility(View.INVISIBLE);
        }
    }

    private void initView() {
        smartRefreshView = findViewById(R.id.smartRefreshView);


        findViewById(R.id.widget_title_bottomShadowLine_ll).setVisibility(View.VISIBLE);

        initRv();
    }

    private void initRv() {
        smartRefreshView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        smartRefreshView.setEmptyLayoutId(R.layout.view_empty_dynamic);
        smartRefreshView.setDataHelper(new SmartRefreshView.DataHelper<DynamicBean, DynamicListAdapter.BaseCircleViewHolder>() {
            @Override
            public BaseRecycleViewAdapter<DynamicBean, DynamicListAdapter.BaseCircleViewHolder> getAdapter() {
                // Built once and reused on later calls. A click posts a sticky DynamicEvent with
                // the bean and its position before launching DynamicDetailsActivity, so the detail
                // screen can still read the event after it starts.
                if (dynamicListAdapter == null) {
                    dynamicListAdapter = new DynamicListAdapter(MyCircleActivity.this, friendCircleBeans, false, 3);
                    dynamicListAdapter.setOnItemClickListener(new OnItemClickListener<DynamicBean>() {
                        @Override
                        public void onItemClick(DynamicBean obj, int position) {
                            EventBus.getDefault().postSticky(new DynamicEvent(obj, position));
                            IntentFactory.launch(MyCircleActivity.this, DynamicDetailsActivity.class);
                        }
                    });
                }
                return dynamicListAdapter;
            }

            @Override
            public void loadData(int currentPage, HttpCallback httpCallback) {
                // The first uid sent is always the logged-in user. The second falls back to it
                // when userId is empty. For example, an empty userId sends the login uid twice,
                // while userId "42" sends the login uid and "42".
                RosterElementEntity localUserInfo = MyApplication.getInstance(MyCircleActivity.this).getIMClientManager().getLocalUserInfo();
                String loginUserUid = localUserInfo.getUser_uid();
                String myUserId = loginUserUid;
                if (!StringUtils.isEmpty(userId)) {
                    myUserId = userId;
                }
                HttpUtil.getMyPages(localUserInfo.getUser_uid(), currentPage, myUserId, Tag, httpCallback);
            }

            @Override
            public List<DynamicBean> processData(String result) {
                // Expects a JSON object whose "list" field holds an array of posts; other fields
                // of the response are ignored.
                JSONObject jsonObject = JSON.parseObject(result);
                String s = jsonObject.getString("list");
                return JSON.parseArray(s, DynamicBean.class);
            }

            @Override
            public boolean showMsg() {
                return false;
            }

            @Override
            public void onFinish(boolean hasData) {

            }
        });
        // Starts the first page load now that the helper and adapter are in place.
        smartRefreshView.initData();
        smartRefreshView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example trace: a drag pauses Glide and sets the flag. The settling state that
                // follows finds the flag already set and does nothing. The idle state then resumes
                // Glide and clears the flag.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        if (!isScrolling) {
                            isScrolling = true;
                            // 暂停Glide的加载和图片渲染
                            Glide.with(MyCircleActivity.this).pauseRequests();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (isScrolling) {
                            // 恢复Glide的加载和图片渲染
                            Glide.with(MyCircleActivity.this).resumeRequests();
                        }
                        // Cleared on every idle state so that the next drag pauses Glide again.
                        isScrolling = false;
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    protected DataFromServer queryData(String... params) {
        // Loading on this screen goes through the DataHelper above, so this base-class hook and
        // refreshToView do nothing here.
        return null;
    }

    @Override
    protected void refreshToView(Object dateToView) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unRegister(this);
    }

    @Override
    public int setInflateId() {
        // Same layout that init passes to setContentView.
        return R.layout.main_friend_circle_view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicSuccessEvent(DynamicSuccessEvent dynamicSuccessEvent) {
        LogUtil.e("===onDynamicSuccessEvent===");
        // Skips the reload if an event arrives before initView has found the view.
        if (smartRefreshView != null) {
            smartRefreshView.initData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicEvent(DynamicOperationEvent dynamicEvent) {
        // Checked in order: delete first, then collect, then attention, then a plain item refresh.
        // An event with both delete and collect set therefore only removes the item.
        if (dynamicEvent != null) {
            if (dynamicEvent.isDelete()) {
                if (dynamicListAdapter != null) {
                    dynamicListAdapter.notifyDelete(dynamicEvent.getDynamicBean());
                }
            } else {
                if (dynamicEvent.isCollect()) {
                    dynamicListAdapter.notifyCollection(dynamicEvent.getDynamicBean());
                } else if (dynamicEvent.isAttention()) {
                    dynamicListAdapter.notifyAttention(dynamicEvent.getDynamicBean());
                } else {
                    if (dynamicListAdapter != null) {
                        dynamicListAdapter.notifyItem(dynamicEvent.getDynamicBean());
                    }
                }
            }
        }
    }
}
