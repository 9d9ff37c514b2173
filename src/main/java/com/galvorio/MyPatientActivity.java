/*
 * Shows the signed-in user's patient records in a pull-to-refresh list. It works either as a
 * browser or, when started with stats set to 1, as a picker that hands one record back to its
 * caller. loadData fetches the full list each time the screen resumes or is pulled, and it
 * replaces the adapter's data. Taps arrive in onclick with the row position and a click type from
 * MyPatientAdapter, and each chosen record is passed on as Gson JSON in the "bean" extra.
 */
package com.galvorio;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;

import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.StringUtils;
import com.galvorio.adapter.MyPatientAdapter;
import com.galvorio.bean.MyPatientBean;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;

/**
 * 我的患者（患者档案列表）。带 "stats" = 1 打开时为选择患者：点一行把该患者以 JSON 放在 "bean" 中返回（RESULT_OK）；
 * 否则点一行或编辑图标打开患者档案。“添加患者”新建档案。
 */
public class MyPatientActivity extends BaseRootActivity implements OnRecyclerMultipleClickListener {

    private RecyclerView rv;
    private SmartRefreshLayout mSmartRefreshLayout;
    private MyPatientAdapter mAdapter;
    private RosterElementEntity localUser = null;
    /** 1 表示选择患者 */
    private int stats;

    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return com.zenverio.im.R.layout.activity_my_patient;
    }

    @Override
    public void init() throws Exception {
        // Any value other than 1 opens the screen in browse mode, including the default 0 when the
        // extra is missing.
        stats = getIntent().getIntExtra("stats", 0);
        getCustomeTitleBar().setText(stats == 1 ? "选择患者" : "我的患者");
        localUser = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        rv = findViewById(com.zenverio.im.R.id.rv);
        mSmartRefreshLayout = findViewById(com.zenverio.im.R.id.mSmartRefreshLayout);
        // Load more is off because each reply is applied as the whole list.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> loadData());
        rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MyPatientAdapter(this, this);
        rv.setAdapter(mAdapter);
        // Add opens the detail screen without a "bean" extra, unlike the edit path in onclick.
        findViewById(com.zenverio.im.R.id.tvAdd).setOnClickListener(v ->
                startActivity(new Intent(this, MyPatientDetailActivity.class)));
    }

    /**
     * 每次回到本页重新取，档案增改后即显示。
     */
    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public void onclick(int pos, int type) {
        // Positions outside the current list, such as -1 for a row that is no longer bound, are
        // ignored.
        if (pos < 0 || pos >= mAdapter.getmData().size()) {
            return;
        }
        String bean = new Gson().toJson(mAdapter.getmData().get(pos));
        // Only a row tap (type 0) in select mode returns a result. Any other type opens the
        // record, even while selecting.
        if (type == 0 && stats == 1) {
            setResult(RESULT_OK, new Intent().putExtra("bean", bean));
            finish();
        } else {
            startActivity(new Intent(this, MyPatientDetailActivity.class).putExtra("bean", bean));
        }
    }

    private void loadData() {
        HttpClient.getInstance().post("doctor/getPatient", Tag)
                .params("userId", localUser.getUser_uid())
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        // An empty body shows an empty list. Otherwise the whole list is replaced
                        // by the parsed array.
                        mAdapter.setList(StringUtils.isEmpty(info) ? new ArrayList<>()
                                : JSONArray.parseArray(info, MyPatientBean.class));
                        mSmartRefreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        // The refresh indicator is stopped on both success and error, so a pull
                        // never leaves it spinning.
                        mSmartRefreshLayout.finishRefresh();
                    }
                });
    }
}
