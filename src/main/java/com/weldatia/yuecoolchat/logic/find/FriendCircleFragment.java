/*
 * Shows a paged feed of posts in a SmartRefreshView, fetched with HttpUtil.getPublishsPages for
 * the local user's uid and parsed from the response's "list" field into DynamicBean items drawn by
 * a lazily built DynamicListAdapter. initView must run first: it registers for EventBus events,
 * reads the local user and wires the list, and the first load starts at the end of initRv. Tapping
 * a post needs saved login info; without it the user is sent to login instead of the details
 * screen. EventBus events keep the feed current: a DynamicSuccessEvent reloads it and a
 * DynamicOperationEvent updates one item in place. Glide image requests are paused while the list
 * scrolls.
 */
package com.weldatia.yuecoolchat.logic.find;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.oa.fragment.BaseFragment;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRecycleViewAdapter;
import com.weldatia.yuecoolchat.base.callback.OnItemClickListener;
import com.weldatia.yuecoolchat.dynamic.adapter.DynamicListAdapter;
import com.weldatia.yuecoolchat.dynamic.bean.DynamicBean;
import com.weldatia.yuecoolchat.dynamic.bean.DynamicOperationEvent;
import com.weldatia.yuecoolchat.dynamic.bean.DynamicSuccessEvent;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.http.utils.LogUtil;
import com.weldatia.yuecoolchat.logic.launch.loginimpl.LoginInfoToSave;
import com.weldatia.yuecoolchat.logic.mine.DynamicDetailsActivity;
import com.weldatia.yuecoolchat.utils.DynamicEvent;
import com.weldatia.yuecoolchat.utils.EventBusUtil;
import com.weldatia.yuecoolchat.utils.IntentFactory;
import com.weldatia.yuecoolchat.utils.OtherUtil;
import com.weldatia.yuecoolchat.utils.PreferencesToolkits;
import com.weldatia.yuecoolchat.widgets.SmartRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendCircleFragment extends BaseFragment {

    public static final String STATUS = "status";
    public static final String TOPIC_ID = "topicId";
    private DynamicListAdapter dynamicListAdapter;
    /**
     * Backing list passed to the adapter when it is first built, so the adapter works over this
     * same list reference.
     */
    public List<DynamicBean> friendCircleBeans = new ArrayList<>();

    RosterElementEntity localUser;

    /**
     * True from the first drag or settle state until the next idle state, so Glide is paused and
     * resumed once per scroll rather than on every state change.
     */
    private boolean isScrolling;

    private SmartRefreshView smartRefreshView;


    @Override
    protected void initView() {
        // Registered here, before the list exists, so the handlers below can fire at any time
        // after initView, even before the adapter is built.
        EventBusUtil.register(this);
        // May be null; both uid lookups in this fragment then fall back to the string "0".
        localUser = MyApplication.getInstance(getActivity()).getIMClientManager().getLocalUserInfo();
        smartRefreshView = mRootView.findViewById(R.id.smartRefreshView);
        initRv();
    }

    private LoginInfoToSave lastLoginInfo;

    private void initRv() {
        smartRefreshView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        smartRefreshView.setEmptyLayoutId(R.layout.view_empty_dynamic);
        // The helper gives SmartRefreshView the adapter, the page loader and the response parser
        // it drives.
        smartRefreshView.setDataHelper(new SmartRefreshView.DataHelper<DynamicBean, DynamicListAdapter.BaseCircleViewHolder>() {
            @Override
            public BaseRecycleViewAdapter<DynamicBean, DynamicListAdapter.BaseCircleViewHolder> getAdapter() {
                // Built once and reused, so the click listener and the uid given to the adapter
                // are fixed on the first call.
                if (dynamicListAdapter == null) {
                    dynamicListAdapter = new DynamicListAdapter(getActivity(), friendCircleBeans, false, localUser == null ? "0" : localUser.getUser_uid());
                    dynamicListAdapter.setOnItemClickListener(new OnItemClickListener<DynamicBean>() {
                        @Override
                        public void onItemClick(DynamicBean data, int position) {

                            // Login info is read again on each tap rather than cached, so a logout
                            // after the list is built still sends the user to login.
                            lastLoginInfo = PreferencesToolkits.getDefaultLoginName(getActivity());
                            if (lastLoginInfo == null) {
                                OtherUtil.toLogin((AppCompatActivity) getActivity());
                                return;
                            }
                            // Posted before the launch and sticky: EventBus keeps a sticky event,
                            // so a subscriber that registers later can still receive the tapped
                            // post and its position.
                            EventBus.getDefault().postSticky(new DynamicEvent(data, position));
                            IntentFactory.launch(getActivity(), DynamicDetailsActivity.class);
                        }
                    });
                }
                return dynamicListAdapter;
            }

            @Override
            public void loadData(int f, HttpCallback httpCallback) {
                // f is passed through unchanged along with the uid and this fragment's Tag.
                HttpUtil.getPublishsPages(localUser == null ? "0" : localUser.getUser_uid(), f, Tag, httpCallback);
            }

            @Override
            public void onFinish(boolean success) {

            }

            @Override
            public List<DynamicBean> processData(String obj) {
                // Takes the "list" array from the response object; a body such as
                // {"list":[{...},{...}]} gives two DynamicBean items.
                JSONObject jsonObject = JSON.parseObject(obj);
                String lis = jsonObject.getString("list");
                return JSON.parseArray(lis, DynamicBean.class);
            }

            @Override
            public boolean showMsg() {
                return false;
            }
        });
        // Starts the first load as soon as the list is wired.
        smartRefreshView.initData();
        smartRefreshView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Dragging and settling both pause loading, so images are not fetched for rows
                // that fly past; loading resumes only once the list comes to rest.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        if (!isScrolling) {
                            isScrolling = true;
                            Glide.with(getActivity()).pauseRequests();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (isScrolling) {
                            Glide.with(getActivity()).resumeRequests();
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
        LogUtil.e("===onDynamicSuccessEvent===");
        // Null until initView has run.
        if (smartRefreshView != null) {
            smartRefreshView.initData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicEvent(DynamicOperationEvent event) {
        // Delete is checked first; among the other flags collect wins over attention, and each of
        // those returns before the generic notifyItem refresh.
        if (event != null) {
            if (event.isDelete()) {
                if (dynamicListAdapter != null) {
                    dynamicListAdapter.notifyDelete(event.getDynamicBean());
                }
            } else {
                if (event.isCollect()) {
                    dynamicListAdapter.notifyCollection(event.getDynamicBean());
                    return;
                } else if (event.isAttention()) {
                    dynamicListAdapter.notifyAttention(event.getDynamicBean());
                    return;
                }
                if (dynamicListAdapter != null) {
                    dynamicListAdapter.notifyItem(event.getDynamicBean());
                }
            }
        }
    }


    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_friend_circle_view;
    }
}
