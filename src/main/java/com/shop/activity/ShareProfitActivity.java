/*
 * Shows an income breakdown list for either the user or the shop, chosen by the from extra. init
 * reads from, wires pull-to-refresh and the adapter, and then calls loadData. loadData posts the
 * uid to the matching endpoint and hands the parsed array to ShareProfitAdapter. Each refresh
 * replaces the list with the result of a new request.
 */
package com.shop.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;

import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.StringUtils;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.shop.adapter.ShareProfitAdapter;
import com.shop.bean.UserIncomeBreakdown;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;
import com.weldatia.yuecoolchat.widgets.MultipleStatusView;

import java.util.List;

public class ShareProfitActivity extends BaseRootActivity implements OnRecyclerMultipleClickListener {
    /**
     * Must be present, because loadData calls from.equals and a missing extra throws
     * NullPointerException. "user" selects user/incomeBreakdown, and any other value selects
     * user/shopIncomeBreakdown.
     */
    private String from;
    private SmartRefreshLayout mSmartRefreshLayout;
    private MultipleStatusView mMultipleStatusView;
    private RecyclerView rv;
    private ShareProfitAdapter mAdapter;
    private int loadType = 1;

    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return com.zenverio.im.R.layout.activity_block_chain_detailed;
    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("收益明细");
        from = getIntent().getStringExtra("from");
        mSmartRefreshLayout = findViewById(com.zenverio.im.R.id.mSmartRefreshLayout);
        mMultipleStatusView = findViewById(com.zenverio.im.R.id.mMultipleStatusView);

        // Only refresh reloads data; onLoadMore is empty.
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
        mAdapter = new ShareProfitAdapter(this, this);
        rv.setAdapter(mAdapter);

        loadData();

    }

    @Override
    public void initToolbar() throws Exception {

    }

    /**
     * Row taps are delivered here but ignored.
     */
    @Override
    public void onclick(int pos, int type) {

    }


    /**
     * ShareActivity passes from=user, so when opened from there this uses the user endpoint.
     */
    private void loadData() {
        ((PostRequest) HttpClient.getInstance().post(from.equals("user") ? "user/incomeBreakdown" : "user/shopIncomeBreakdown", Tag)
                .params("userId", u.getUser_uid())).execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // An empty body or "{}" skips parsing and keeps the current rows; any other body
                // is read as a JSON array of UserIncomeBreakdown.
                if (!StringUtils.isEmpty(info) && !"{}".equals(info)) {
                    List<UserIncomeBreakdown> list = JSONArray.parseArray(info, UserIncomeBreakdown.class);
                    mAdapter.setList(list);
                }
                // Runs after the check in both of its branches, so the indicator stops whether or
                // not new rows came back.
                mSmartRefreshLayout.finishRefresh();
            }
        });
    }
}
