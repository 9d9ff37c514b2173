/*
 * Lists the user's red-packet bill records for one month, with tabs for received (type 5) and sent
 * (type 4) packets. The month, year, type and page number are shared state read by every loadData
 * call. Each new query (tab change, refresh, month pick) resets mPageNum to 1 and replaces the
 * list, while load-more appends the next page. A time picker limited to year and month changes the
 * query month. Tapping an item opens a detail screen chosen by the item's bill type.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.mine.adapter.BillAdapter;
import com.weldatia.yuecoolchat.logic.mine.bean.BillBean;
import com.weldatia.yuecoolchat.utils.IntentFactory;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

/**
 * Description: 账单
 * <p>
 */
public class RedBillActivity extends BaseRootActivity implements View.OnClickListener, OnRecyclerMultipleClickListener {
    private BillAdapter mAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    private TextView income, expenditure, time, tvTitle;
    private RecyclerView rv;
    private TabLayout tab;
    private TimePickerView mTimePickerView;
    private int select = 1;
    /**
     * Placeholder values only; init overwrites month and year with the current date before the
     * first request.
     */
    private int month = 3;
    private int year = 2021;
    private BillBean mBean;
    /**
     * Next page to request: reset to 1 for a fresh query and incremented after every successful
     * response.
     */
    private int mPageNum = 1;
    private int type = 5;//5=收到的红包，4=我发的红包

    @Override
    public void init() throws Exception {
        mSmartRefreshLayout = findViewById(R.id.mSmartRefreshLayout);
        mSmartRefreshLayout.setEnableLoadMore(true);
        time = findViewById(R.id.time);
        income = findViewById(R.id.income);
        tvTitle = findViewById(R.id.tvTitle);
        tab = findViewById(R.id.tab);
        expenditure = findViewById(R.id.expenditure);
        rv = findViewById(R.id.rv);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.more).setOnClickListener(this);
        time.setOnClickListener(this);
        initBirthDay();
        rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BillAdapter(this, this);
        rv.setAdapter(mAdapter);
        // Calendar.MONTH is zero-based, so the +1 is needed; March gives 2 + 1 = 3, matching the
        // label and the request.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(TimeUtils.getNowDate());
        month = calendar.get(Calendar.MONTH) + 1;
        year = calendar.get(Calendar.YEAR);
        time.setText(year + "年" + month + "月");
        // The listener is attached only after both tabs are added, so TabLayout's automatic
        // selection of the first tab does not fire onTabSelected; only this explicit load runs at
        // start-up.
        loadData(5, month, year, true);
        tab.addTab(tab.newTab().setText("收到的红包"));
        tab.addTab(tab.newTab().setText("我发的红包"));
        tab.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tabs) {
                // The tab is identified by its label text. The type is passed to loadData
                // directly, and the field is stored afterwards so later refresh, load-more and
                // month picks query the same tab.
                if (tabs.getText().equals("收到的红包")) {
                    mPageNum = 1;
                    loadData(5, month, year, true);
                    type = 5;
                } else {
                    mPageNum = 1;
                    loadData(4, month, year, true);
                    type = 4;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadData(type, month, year, false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPageNum = 1;
                loadData(type, month, year, true);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.time:
                mTimePickerView.show();
                break;
            case R.id.cancel:
                finish();
                break;
        }
    }

    @Override
    public int setInflateId() {
        return R.layout.activity_red_bill;
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public void onclick(int position, int type) {
        // Types 4 and 5 open the red-packet detail and types 7 and 8 open the transfer detail by
        // order id. Every other type opens BillDetailedActivity, with the item passed as a
        // Serializable extra; that cast throws ClassCastException if the item class does not
        // implement Serializable.
        int billType = mAdapter.getmData().get(position).getType();
        if (billType == 4 || billType == 5) {
            IntentFactory.launchRedDetailed(this, mAdapter.getmData().get(position).getOrderId(), 0);
        } else if (billType == 7 || billType == 8) {
            IntentFactory.launchTransferDetailed(this, mAdapter.getmData().get(position).getOrderId(), "", "", 0);
        } else {
            Intent intent = new Intent(this, BillDetailedActivity.class);
            intent.putExtra("bean", (Serializable) mAdapter.getmData().get(position));
            startActivity(intent);
        }
    }

    /**
     * Builds a picker ranging from January 2020 to the current date that shows only the year and
     * month columns. Confirming a date stores its month and year, updates the label, resets paging
     * and reloads the current tab's type.
     */
    private void initBirthDay() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = (Calendar) selectedDate.clone();
        // Month index 0 is January in Calendar.set, so this is 1 January 2020.
        startDate.set(2020, 0, 1);
        mTimePickerView = new TimePickerBuilder(this, (date, v) -> {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            month = calendar.get(Calendar.MONTH) + 1;
            year = calendar.get(Calendar.YEAR);
            time.setText(TimeUtils.date2String(date, "yyyy年MM月"));
            mPageNum = 1;
            loadData(type, month, year, true);
        })
                .setCancelText("取消")
                .setSubmitText("确定")
                .setOutSideCancelable(true)
                .setContentTextSize(15)
                .setItemVisibleCount(7)
                .setLineSpacingMultiplier(2.5f)
                .setTextColorOut(Color.parseColor("#B2B2B2"))
                .setTextColorCenter(Color.parseColor("#3478F5"))//选中颜色
                .setTitleBgColor(Color.WHITE)
                .isCenterLabel(false)
                .setGravity(Gravity.CENTER)
                .setBgColor(Color.WHITE)
                .setRangDate(startDate, selectedDate)
                .setCancelColor(Color.parseColor("#515151"))
                .setSubmitColor(Color.parseColor("#3478F5"))
                .setSubCalSize(14)
                .setType(new boolean[]{true, true, false, false, false, false})
                .build();
    }

    /**
     * Returns the 1-based index of the last checked box, or 0 if none is checked; for example,
     * [unchecked, checked, checked] gives 3.
     */
    private int getCheck(List<CheckBox> boxList) {
        int num = 0;
        for (int i = 0; i < boxList.size(); i++) {
            if (boxList.get(i).isChecked()) {
                num = i + 1;
            }
        }
        return num;
    }

    private void loadData(int payType, int month, int year, boolean isFirstRequest) {
        // isFirstRequest is handed to HttpCallback and also decides on success whether the page
        // replaces the list or is appended to it.
        HttpUtil.getBill(payType, localUserInfo.getUser_uid(), month, year, "", mPageNum, Tag, new HttpCallback(this, isFirstRequest) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(int code, String msg, String info) {
                // The page advances on any successful response, including one with an empty body.
                mPageNum++;
                if (!StringUtils.isEmpty(info)) {
                    mBean = JSONObject.parseObject(info, BillBean.class);
                    if (isFirstRequest) {
                        mAdapter.setData(mBean.getConsumeRecordSimpleVoList());
                    } else {
                        mAdapter.setAllData(mBean.getConsumeRecordSimpleVoList());
                    }
                    // Both indicators are stopped because the same path serves pull-to-refresh and
                    // load-more.
                    mSmartRefreshLayout.finishRefresh();
                    mSmartRefreshLayout.finishLoadMore();
                } else {
                    mSmartRefreshLayout.finishRefresh();
                    mSmartRefreshLayout.finishLoadMore();
                }
                // mBean keeps the last parsed response, so an empty body leaves the previous
                // totals displayed. The income view shows the out-charge total and expenditure
                // shows the in-charge total.
                if (mBean != null) {
                    income.setText("支出￥" + mBean.getOutCharge());
                    expenditure.setText("收入￥" + mBean.getInCharge());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                super.onError(code, errorMsg);
                // On error only the indicators stop; mPageNum is unchanged, so a retry requests
                // the same page again.
                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.finishLoadMore();
            }
        });
    }

}
