/*
 * Shows one user's dynamic posts in a SmartRefreshView. The view drives loading through the
 * DataHelper set in initRv: it gets the adapter from it, asks loadData for each page and turns
 * each response into beans through processData. The fragment registers with EventBus when its view
 * is created and unregisters when the view is destroyed. In between, events posted elsewhere
 * either reload the list or patch a single item in the adapter. Tapping a post posts a sticky
 * event carrying it and opens the detail screen, and a scroll listener pauses Glide image requests
 * while the list moves.
 */
package com.normerix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.zenverio.im.R;
import com.weldatia.yuecoolchat.MyApplication;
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
import com.weldatia.yuecoolchat.utils.DynamicEvent;
import com.weldatia.yuecoolchat.utils.EventBusUtil;
import com.weldatia.yuecoolchat.utils.IntentFactory;
import com.weldatia.yuecoolchat.widgets.SmartRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 讲师动态列表fragment
 */
public class LecturerDynamicFragment extends Fragment {
    public static final String TOPIC_ID = "topicId";
    public static final String STATUS = "status";
    /**
     * True from the first drag or fling state until the next idle state, so pause and resume run
     * once per scroll rather than on every state change.
     */
    private boolean isScrolling;
    /**
     * Backing list passed to the adapter when it is created.
     */
    public List<DynamicBean> friendCircleBeans = new ArrayList<>();
    private DynamicListAdapter dynamicListAdapter;
    private SmartRefreshView smartRefreshView;
    RosterElementEntity localUserInfo;

    /**
     * Owner of the posts being loaded, read from the arguments bundle that newInstance writes.
     */
    private String userId;

    public static LecturerDynamicFragment newInstance(String userId) {
        LecturerDynamicFragment lecturerDynamicFragment = new LecturerDynamicFragment();
        Bundle args = new Bundle();
        args.putString("userId", userId);
        lecturerDynamicFragment.setArguments(args);
        return lecturerDynamicFragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_lecturer_dynamic, null);
        // Paired with the unregister in onDestroyView, so the fragment receives events only while
        // its view exists.
        EventBusUtil.register(this);
        localUserInfo = MyApplication.getInstance(this.getActivity()).getIMClientManager().getLocalUserInfo();
        smartRefreshView = view.findViewById(R.id.smartRefreshView);
        userId = getArguments().getString("userId");

        initRv();
        return view;
    }

    private void initRv() {
        smartRefreshView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        smartRefreshView.setEmptyLayoutId(R.layout.view_empty_dynamic);

        smartRefreshView.setDataHelper(new SmartRefreshView.DataHelper<DynamicBean, DynamicListAdapter.BaseCircleViewHolder>() {

            @Override
            public BaseRecycleViewAdapter<DynamicBean, DynamicListAdapter.BaseCircleViewHolder> getAdapter() {
                // The adapter is built once and reused on later calls; it needs localUserInfo,
                // which onCreateView sets before initRv runs.
                if (dynamicListAdapter == null) {
                    dynamicListAdapter = new DynamicListAdapter(getActivity(), friendCircleBeans, false, localUserInfo.getUser_uid());
                    dynamicListAdapter.setOnItemClickListener(new OnItemClickListener<DynamicBean>() {
                        @Override
                        public void onItemClick(DynamicBean dynamicBean, int position) {
                            // A sticky post is kept after delivery, so the detail activity can
                            // still receive it once it starts and registers.
                            EventBus.getDefault().postSticky(new DynamicEvent(dynamicBean, position));
                            IntentFactory.launch(getActivity(), DynamicDetailsActivity.class);
                        }
                    });
                }
                return dynamicListAdapter;
            }

            @Override
            public void loadData(int page, HttpCallback httpCallback) {
                // Requests the given page of this user's posts; SmartRefreshView supplies the page
                // number.
                HttpUtil.getMyPages4(userId, page, "Tag", httpCallback);
            }

            @Override
            public List<DynamicBean> processData(String info) {
                // The response is an object whose "list" field holds the array; for example
                // {"list":[...]} yields the beans in that array.
                return JSON.parseArray(JSON.parseObject(info).getString("list"), DynamicBean.class);
            }

            @Override
            public void onFinish(boolean isSuccess) {
            }

            @Override
            public boolean showMsg() {
                return false;
            }
        });

        // Starts the first load through the helper above.
        smartRefreshView.initData();     //加载数据
        // RecyclerView滑动监听，处理图片滚动时是否加载
        smartRefreshView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:// 手指拖着RV滑动
                    case RecyclerView.SCROLL_STATE_SETTLING:// RV惯性滑动
                        if (!isScrolling) {
                            isScrolling = true;
                            // Pausing Glide while the list moves defers image loads until
                            // scrolling stops.
                            Glide.with(LecturerDynamicFragment.this).pauseRequests();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:// RV停止滚动
                        if (isScrolling) {
                            Glide.with(LecturerDynamicFragment.this).resumeRequests();
                        }
                        // Cleared whatever the previous state was, so the next drag pauses
                        // requests again.
                        isScrolling = false;
                        break;
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Undoes the registration made in onCreateView, so events stop reaching this fragment once
        // its view is gone.
        EventBusUtil.unRegister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicSuccessEvent(DynamicSuccessEvent dynamicSuccessEvent) {
        LogUtil.e("===onDynamicSuccessEvent===");
        // Guards against smartRefreshView not being assigned yet.
        if (smartRefreshView != null) {
            // Re-runs the initial load so the list reflects the change that raised the event.
            smartRefreshView.initData();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicEvent(DynamicOperationEvent dynamicEvent) {
        if (dynamicEvent != null) {
            // Flags are checked in a fixed order of delete, then collect, then attention, and only
            // the first one set is handled; an event with none of them set updates the item in
            // place.
            if (dynamicEvent.isDelete()) {//删除
                if (dynamicListAdapter != null)
                    dynamicListAdapter.notifyDelete(dynamicEvent.getDynamicBean());
            } else if (dynamicEvent.isCollect()) {//收藏和取消收藏
                dynamicListAdapter.notifyCollection(dynamicEvent.getDynamicBean());
            } else if (dynamicEvent.isAttention()) {//关注
                dynamicListAdapter.notifyAttention(dynamicEvent.getDynamicBean());
            } else {//更新
                if (dynamicListAdapter != null)
                    dynamicListAdapter.notifyItem(dynamicEvent.getDynamicBean());
            }
        }
    }

}
