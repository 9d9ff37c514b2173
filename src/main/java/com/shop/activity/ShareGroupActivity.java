/*
 * Lists the signed-in user's team. loadData posts the uid to user/myTeam, writes the team count
 * into tvGroup1 and hands the member list to ShareGroupAdapter. It runs once from init and again
 * on each pull-to-refresh, and both the success and the error callback stop the refresh indicator.
 * Tapping a row calls onclick, which finds the member at that adapter position and starts a
 * friend-info query for their userId.
 */
package com.shop.activity;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.shop.adapter.ShareGroupAdapter;
import com.shop.bean.UserMyTeam;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.network.http.async.QueryFriendInfo;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;
import com.weldatia.yuecoolchat.widgets.MultipleStatusView;

import java.util.List;

public class ShareGroupActivity extends BaseRootActivity implements OnRecyclerMultipleClickListener {
    private TextView tvGroup1;
    private TextView tvGroup2;
    private SmartRefreshLayout mSmartRefreshLayout;
    private MultipleStatusView mMultipleStatusView;
    private RecyclerView rv;
    private ShareGroupAdapter mAdapter;
    private int loadType = 1;

    @Override
    public int setInflateId() {
        // The title view id comes from butterknife.R, while the layout and every other id here
        // come from com.zenverio.im.R.
        customeTitleBarResId = R.id.title;
        return com.zenverio.im.R.layout.activity_share_group;
    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("团队人数");
        tvGroup1 = findViewById(com.zenverio.im.R.id.tvGroup1);
        tvGroup2 = findViewById(com.zenverio.im.R.id.tvGroup2);
        mSmartRefreshLayout = findViewById(com.zenverio.im.R.id.mSmartRefreshLayout);
        mMultipleStatusView = findViewById(com.zenverio.im.R.id.mMultipleStatusView);

        // Only refresh reloads data; onLoadMore is empty, so the whole list comes from one
        // request.
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }
        });

        rv = findViewById(com.zenverio.im.R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // The activity is passed as the click listener, so row taps arrive in onclick below.
        mAdapter = new ShareGroupAdapter(this, this);
        rv.setAdapter(mAdapter);

        loadData();

    }

    @Override
    public void initToolbar() throws Exception {

    }

    /**
     * Only pos is used; the type argument is ignored.
     */
    @Override
    public void onclick(int pos, int type) {
        // pos indexes the adapter's data, which loadData fills with UserListsBean items.
        new QueryFriendInfo(this).execute(false, null, mAdapter.getmData().get(pos).getUserId());
    }

    private void loadData() {
        ((PostRequest) HttpClient.getInstance().post("user/myTeam", Tag).params("userId", u.getUser_uid())).execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // Stopping the refresh first means the indicator clears even when the body is
                // empty and nothing else changes.
                mSmartRefreshLayout.finishRefresh();
                // An empty body or "[]" skips parsing, so the previous count and rows stay on
                // screen. For a user with no team this means the screen keeps whatever it already
                // showed, which at first is nothing.
                if (!StringUtils.isEmpty(info) && !"[]".equals(info)) {
                    UserMyTeam userMyTeam = JSONObject.parseObject(info, UserMyTeam.class);
                    // Formats the count into the label, so a team number of 12 gives "团队人数: 12人".
                    tvGroup1.setText(String.format("团队人数: %s人", userMyTeam.getTeamNumber() + ""));
                    List<UserMyTeam.UserListsBean> userLists = userMyTeam.getUserLists();
                    mAdapter.setList(userLists);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // The error path only stops the refresh and leaves the list unchanged.
                mSmartRefreshLayout.finishRefresh();
            }
        });
    }
}
