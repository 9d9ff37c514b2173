/*
 * Shows a list of withdrawal records, fetched from one of two endpoints chosen by the "from"
 * intent extra. init sets the title, wires the refresh layout, recycler view and adapter, then
 * calls loadData once. Each pull-to-refresh calls loadData again. loadData posts the user id,
 * parses a non-empty JSON array reply into UserWithdrawalsRecord objects, gives them to the
 * adapter and ends the refresh animation.
 */
package com.shop.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;

import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.StringUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.shop.adapter.ShareWithdrawalAdapter;
import com.shop.bean.UserWithdrawalsRecord;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;
import com.weldatia.yuecoolchat.widgets.MultipleStatusView;

import java.util.List;

public class ShareWithdrawalActivity extends BaseRootActivity implements OnRecyclerMultipleClickListener {

    private SmartRefreshLayout mSmartRefreshLayout;
    private MultipleStatusView mMultipleStatusView;
    private RecyclerView rv;
    private ShareWithdrawalAdapter mAdapter;
    private String from;
    private int loadType = 1;

    @Override
    public int setInflateId() {
        // Records which view id serves as the title bar; init later sets its text through
        // getCustomeTitleBar.
        customeTitleBarResId = R.id.title;
        return com.zenverio.im.R.layout.activity_share_withdrawal;
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("提现记录");
        // Picks the endpoint in loadData: "user" requests the user's records, and any other value
        // requests the shop's records.
        from = getIntent().getStringExtra("from");
        mSmartRefreshLayout = findViewById(com.zenverio.im.R.id.mSmartRefreshLayout);
        mMultipleStatusView = findViewById(com.zenverio.im.R.id.mMultipleStatusView);

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }
        });

        rv = findViewById(com.zenverio.im.R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // The activity is passed as the row click listener, but its onclick is empty, so tapping a
        // row has no effect.
        mAdapter = new ShareWithdrawalAdapter(this, this);
        rv.setAdapter(mAdapter);

        loadData();
    }

    @Override
    public void onclick(int position, int id) {

    }

    private void loadData() {
        // Tag and u are not declared here and come from BaseRootActivity; u supplies the user id
        // sent with the request.
        HttpClient.getInstance().post(from.equals("user")?"user/withdrawalsRecord":"user/shopWithdrawalsRecord", Tag)
                .params("userId", u.getUser_uid())
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        // A blank reply or a literal "[]" skips parsing, so the adapter keeps the
                        // rows it already showed; finishRefresh still runs in both cases.
                        if (!StringUtils.isEmpty(info) && !"[]".equals(info)) {
                            List<UserWithdrawalsRecord> list = JSONArray.parseArray(info, UserWithdrawalsRecord.class);
                            mAdapter.setList(list);
                        }
                        mSmartRefreshLayout.finishRefresh();
                    }
                });

    }
}
