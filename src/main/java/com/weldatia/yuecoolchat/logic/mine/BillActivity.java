/*
 * Shows a paged, month-by-month list of the local user's bill records and lets the user filter
 * them by transaction type or by month. `init` reads the starting type and `gId` from the Intent,
 * sets the current year and month, and runs the first load. Refresh, load-more, the type dialog
 * and the month picker all go through `loadData`. They share the fields `select`, `month`, `year`
 * and `mPageNum`, and every path that starts a fresh list resets `mPageNum` to 1 before calling
 * `loadData`. Tapping a row opens either the red-packet detail screen or `BillDetailedActivity`.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.CustomDialog;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BillActivity extends BaseRootActivity implements View.OnClickListener, OnRecyclerMultipleClickListener {
    private SmartRefreshLayout mSmartRefreshLayout;
    private TextView time, income, type, expenditure, tvTitle;
    private RecyclerView rv;
    private BillAdapter mAdapter;
    private TimePickerView mTimePickerView;
    private BillBean mBean;
    /**
     * Transaction type code sent to the server on every reload after the first. It starts as the
     * Intent's "types" extra and is changed only by the type dialog.
     */
    private int select = 1;
    /**
     * Placeholder month and year; `init` overwrites both with the current date before any load.
     * `month` is 1-based (1 to 12), not `Calendar`'s 0-based value.
     */
    private int month = 3;
    private int year = 2021;
    private int types = 1;
    /**
     * Server page to request next. Each successful response increments it, so load-more asks for
     * the following page. Each fresh load sets it back to 1.
     */
    private int mPageNum = 1;
    /**
     * Extra filter id passed straight to `HttpUtil.getBill`. It is null if the Intent carries no
     * "gId" extra, because `getStringExtra` returns null for a missing key.
     */
    private String gId = "";

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public int setInflateId() {
        return R.layout.activity_bill;
    }

    @Override
    public void init() throws Exception {
        // Missing "types" extra defaults to 1. A value of 5 also switches the title to the
        // red-packet record heading below.
        types = getIntent().getIntExtra("types", 1);
        select = types;
        gId = getIntent().getStringExtra("gId");
        mSmartRefreshLayout = findViewById(R.id.mSmartRefreshLayout);
        mSmartRefreshLayout.setEnableLoadMore(true);
        time = findViewById(R.id.time);
        income = findViewById(R.id.income);
        tvTitle = findViewById(R.id.tvTitle);
        if (types == 5) {
            tvTitle.setText("红包记录");
        }
        expenditure = findViewById(R.id.expenditure);
        rv = findViewById(R.id.rv);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.more).setOnClickListener(this);
        findViewById(R.id.checkAll).setOnClickListener(this);
        type = findViewById(R.id.type);
        time.setOnClickListener(this);
        // The picker must be built here, before any tap on `time`, because `onClick` calls
        // `mTimePickerView.show()` without a null check.
        initBirthDay();
        rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BillAdapter(this, this);
        rv.setAdapter(mAdapter);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(TimeUtils.getNowDate());
        // `Calendar.MONTH` is 0-based, so adding 1 gives the month number the server and label
        // use. For example, March gives 2 + 1 = 3, shown as "2021年3月" in the title format.
        month = calendar.get(Calendar.MONTH)+1;
        year = calendar.get(Calendar.YEAR);
        time.setText(year + "年" + month + "月");
        // The first load passes `types` rather than `select`; both hold the same value at this
        // point. It passes true, so the adapter's list is replaced, not appended to.
        loadData(types, month, year, true);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more keeps `mPageNum` as the last success left it and passes false, so the
                // next page is appended.
                loadData(select, month, year, false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts from page 1 with the current filter and month, and
                // replaces the list.
                mPageNum = 1;
                loadData(select, month, year, true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel://关闭
                finish();
                break;
            case R.id.checkAll://选择交易类型
                CustomDialog.show(this, R.layout.dialog_transaction_type, new CustomDialog.OnBindView() {
                    TextView btn_cancel;
                    CheckBox ck1, ck2, ck3, ck4, ck5, ck6, ck7, ck8, ck9;
                    // Collects the dialog's nine check boxes so they can be handled as a
                    // single-choice group.
                    List<CheckBox> boxList = new ArrayList<>();

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onBind(CustomDialog dialog, View v) {
                        //视图处理
                        btn_cancel = v.findViewById(R.id.btn_cancel);
                        ck1 = v.findViewById(R.id.ck1);
                        ck2 = v.findViewById(R.id.ck2);
                        ck3 = v.findViewById(R.id.ck3);
                        ck4 = v.findViewById(R.id.ck4);
                        ck5 = v.findViewById(R.id.ck5);
                        ck6 = v.findViewById(R.id.ck6);
                        ck7 = v.findViewById(R.id.ck7);
                        ck8 = v.findViewById(R.id.ck8);
                        ck9 = v.findViewById(R.id.ck9);
                        boxList.add(ck1);
                        boxList.add(ck2);
                        boxList.add(ck3);
                        boxList.add(ck4);
                        boxList.add(ck5);
                        boxList.add(ck6);
                        boxList.add(ck7);
                        boxList.add(ck8);
                        boxList.add(ck9);

                        btn_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.doDismiss();
                            }
                        });
                        for (int i = 0; i < boxList.size(); i++) {
                            boxList.get(i).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    if (isChecked) {
                                        for (int i = 0; i < boxList.size(); i++) {
                                            boxList.get(i).setChecked(false);
                                        }
                                        buttonView.setChecked(isChecked);
                                        type.setText(buttonView.getText().toString());
                                        // Maps the checked box to a server type code. For example,
                                        // ck3 gives `select` = 4 and ck5 gives 34. After the
                                        // mapping, the page is reset and the list reloaded with
                                        // the chosen type.
                                        if (ck1.isChecked()) {
                                            select = 1;
                                        } else if (ck2.isChecked()) {
                                            select = 5;
                                        } else if (ck3.isChecked()) {
                                            select = 4;
                                        }else if (ck4.isChecked()) {
                                            select = 7;
                                        }else if (ck5.isChecked()) {
                                            select = 34;
                                        } else if (ck6.isChecked()) {
                                            select = 20;
                                        }
                                        mPageNum = 1;
                                        loadData(select, month, year, true);
                                        dialog.doDismiss();
                                    }
                                }
                            });
                        }
                    }
                }).setAlign(BaseDialog.ALIGN.BOTTOM)
                        .setCustomLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                break;
            case R.id.more:
                break;
            case R.id.time:
                // The month picker's confirm callback, set up in `initBirthDay`, does the reload.
                mTimePickerView.show();
                break;
        }
    }


    @Override
    public void onclick(int i, int types) {
        // Entries of type 4 or 5 open the red-packet detail by order id. All others open
        // BillDetailedActivity with the entry passed as a Serializable extra.
        if (mAdapter.getmData().get(i).getType() == 4 ||
                mAdapter.getmData().get(i).getType() == 5){
            IntentFactory.launchRedDetailed(this,
                    mAdapter.getmData().get(i).getOrderId(),
                    0);
        }else
        {
            Intent intent = new Intent(this, BillDetailedActivity.class);
            intent.putExtra("bean", (Serializable) mAdapter.getmData().get(i));
            startActivity(intent);
        }

    }

    /**
     * Builds a year-and-month picker limited to the span from 1 January 2020 up to the current
     * date. On confirm it updates `month`, `year` and the `time` label, then reloads page 1 with
     * the current type filter.
     */
    private void initBirthDay() {
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = (Calendar) selectedDate.clone();
        startDate.set(2020, 0, 1);
        mTimePickerView = new TimePickerBuilder(this, (date, v) ->
        {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // `Calendar.MONTH` is 0-based; the +1 below turns, for example, a picked December (11)
            // into 12 before the request.
            month = calendar.get(Calendar.MONTH);
            year = calendar.get(Calendar.YEAR);
            month = month + 1;
            time.setText(TimeUtils.date2String(date, "yyyy年MM月"));
            mPageNum = 1;
            loadData(select, month, year, true);
        }).setCancelText("取消")
                .setSubmitText("确定")
                .setOutSideCancelable(true)
                .setContentTextSize(15)
                .setItemVisibleCount(7)
                .setLineSpacingMultiplier(2.5f)
                .setTextColorOut(Color.parseColor("#B2B2B2"))
                .setTextColorCenter(Color.parseColor("#3478F5"))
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
     * Returns the 1-based position of the last checked box in `boxList`, or 0 when none is
     * checked. For example, if only the third box is checked, the result is 3.
     */
    private int getCheck(List<CheckBox> boxList) {
        int check = 0;
        for (int i = 0; i < boxList.size(); i++) {
            if (boxList.get(i).isChecked()) {
                check = i + 1;
            }
        }
        return check;
    }

    /**
     * Requests one page of bill records for the given type, month and year. When `b` is true, the
     * adapter's data is replaced; when false, the page is appended. On success or error it ends
     * both the refresh and the load-more indicators, whichever one started the request.
     */
    private void loadData(int types, int month, int mYear, boolean b) {
        HttpUtil.getBill(types, u.getUser_uid(), month, mYear, gId, mPageNum, Tag, new HttpCallback(this, b) {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // Incremented on every successful reply, even an empty one.
                mPageNum++;
                if (!StringUtils.isEmpty(info)) {
                    mBean = JSONObject.parseObject(info, BillBean.class);
                    if (b) {
                        mAdapter.setData(mBean.getConsumeRecordSimpleVoList());
                    } else {
                        mAdapter.setAllData(mBean.getConsumeRecordSimpleVoList());
                    }
                    mSmartRefreshLayout.finishRefresh();
                    mSmartRefreshLayout.finishLoadMore();
                } else {
                    mSmartRefreshLayout.finishRefresh();
                    mSmartRefreshLayout.finishLoadMore();
                }
                // `mBean` keeps the last parsed response, so an empty reply leaves the totals from
                // the previous load on screen. The `income` view receives the out-charge total and
                // the `expenditure` view the in-charge total.
                if (mBean != null) {
                    income.setText("支出" + mBean.getOutCharge());
                    expenditure.setText("收入" + mBean.getInCharge());
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.finishLoadMore();
            }
        });
    }
}
