/*
 * Lists group-buy or flash-sale goods for a chosen day, in a paged list that supports
 * pull-to-refresh and load-more. init reads the "from" extra to pick the mode and header icon,
 * builds a four-day date strip, sets up the list adapter, and starts a refresh. The shared fields
 * pageNo, startTime and isThatDay feed each getData request. The refresh and date callbacks reset
 * them, and load-more advances pageNo. A tapped list item opens the goods-details activity with
 * the item id and the mode.
 */
package com.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.shop.adapter.DateAdapter;
import com.shop.adapter.GroupBuySeckillAdapter;
import com.shop.bean.GroupBuySeckillBean;
import com.shop.bean.GroupBuySeckillDateBean;
import com.shop.bean.HttpListResult;
import com.utils.DateTimeUtils;
import com.zenverio.im.R;
import com.yk.shopping.http.HttpClient;
import com.yk.shopping.httputils.HttpCallback;
import com.weldatia.yuecoolchat.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GroupBuySeckillActivity extends BaseActivity {
    @BindView(R.id.ivBg)
    ImageView ivBg;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivGroupOrSeckill)
    ImageView ivGroupOrSeckill;
    @BindView(R.id.rvDate)
    RecyclerView rvDate;
    @BindView(R.id.tvHotSell)
    TextView tvHotSell;
    @BindView(R.id.tvNoMiss)
    TextView tvNoMiss;
    @BindView(R.id.tvSearch)
    TextView tvSearch;
    @BindView(R.id.rvGroupBuyOrSeckill)
    RecyclerView rvGroupBuyOrSeckill;
    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;
    private String from;
    private GroupBuySeckillAdapter groupBuySeckillAdapter;
    /**
     * Page number sent as "page"; reset to 1 on refresh and increased by one before each load-more
     * request.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * Day sent to the server as yyyy-MM-dd; it starts as today and changes whenever a date cell is
     * tapped.
     */
    private String startTime;
    /**
     * Sent as "type": 1 when the first date cell (today) is selected, 0 for any later day.
     */
    private int isThatDay = 1;
    private long currentTime;
    /**
     * 1 秒杀 2 团购
     */
    private int groupBuyOrSeckill;

    /**
     * Passes the mode string as the "from" extra. init only recognises "seckill" and
     * "groupBuying".
     */
    public static void startActivity(Context context, Class cls, String from) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    public int setInflateId() {
        return R.layout.activity_group_buy_seckill;
    }

    @OnClick({R.id.ivBack})
    public void click(View view) {
        int id = view.getId();
        if (id == R.id.ivBack) {
            finish();
        }
    }

    @Override
    public void init() throws Exception {
        // The "from" extra must be present: a switch on a null String throws NullPointerException.
        // Any other value leaves groupBuyOrSeckill at 0 and loads no header icon.
        from = getIntent().getStringExtra("from");
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        // Runs before the mode switch, so startTime already holds today's date when the first
        // refresh fires.
        initDate();
        switch (from) {
            case "seckill":
                groupBuyOrSeckill = 1;
                Glide.with(this).load(R.mipmap.ic_limit_seckill).into(ivGroupOrSeckill);
                break;
            case "groupBuying":
                groupBuyOrSeckill = 2;
                Glide.with(this).load(R.mipmap.ic_group_buy).into(ivGroupOrSeckill);
                break;
        }
        rvGroupBuyOrSeckill.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        groupBuySeckillAdapter = new GroupBuySeckillAdapter(this, new ArrayList<>());
        groupBuySeckillAdapter.setGroupBuyOrSeckill(groupBuyOrSeckill);
        // The item's id and the current mode are passed on, so the details screen knows which kind
        // of listing opened it.
        groupBuySeckillAdapter.setOnGroupBuySeckillClick((data, position) -> GoodsDetailsActivity.startActivity(GroupBuySeckillActivity.this,
                GoodsDetailsActivity.class, data.getId(), groupBuyOrSeckill));
        rvGroupBuyOrSeckill.setAdapter(groupBuySeckillAdapter);
        smartRefresh.autoRefresh();
        smartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more advances the page first, so getData requests the next page; refresh
                // resets to page 1, which makes getData replace the list instead of appending.
                pageNo++;
                getData(groupBuyOrSeckill, startTime);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo = 1;
                getData(groupBuyOrSeckill, startTime);
            }
        });
    }

    /**
     * num carries the mode (1 or 2). Results come back sorted by add_time ascending, and the page
     * size is fixed at pageSize.
     */
    public void getData(int num, String startTime) {
        HttpClient.getInstance().get("groupon/list", Tag)
                .params("page", String.valueOf(pageNo))
                .params("limit", String.valueOf(pageSize))
                .params("num", String.valueOf(num))
                .params("startTime", startTime)
                .params("type", isThatDay)
                .params("sort", "add_time")
                .params("order", "asc")
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        Log.e("团购、秒杀", info);
                        // The refresh indicator is stopped on every success, even for load-more
                        // responses.
                        smartRefresh.finishRefresh();
                        Gson gson = new Gson();
                        HttpListResult<List<GroupBuySeckillBean>> result = gson.fromJson(info, new TypeToken<HttpListResult<List<GroupBuySeckillBean>>>() {
                        }.getType());
                        Integer total = result.getTotal();
                        List<GroupBuySeckillBean> list = result.getList();
                        // Page 1 replaces the adapter's contents; later pages are appended to what
                        // is already shown.
                        if (pageNo == 1) {
                            groupBuySeckillAdapter.refreshData(list);
                        } else {
                            groupBuySeckillAdapter.insertList(list);
                        }
                        // Stops paging once the rows requested cover the total. Example: pageNo 2,
                        // pageSize 20 and total 35 give 40 >= 35, so load-more is disabled; with
                        // total 45 it stays enabled.
                        if (pageNo * pageSize >= total)
                            smartRefresh.finishLoadMoreWithNoMoreData();
                        else
                            smartRefresh.finishLoadMore();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // A failed request stops both indicators and disables load-more.
                        smartRefresh.finishRefresh();
                        smartRefresh.finishLoadMoreWithNoMoreData();
                    }
                });
    }

    public void initDate() {
        currentTime = DateTimeUtils.getCurrentTimeMillis();
        Log.e("date currentTime == ", currentTime + "");
        startTime = DateTimeUtils.getFormatDateTime(currentTime, "yyyy-MM-dd");
        List<GroupBuySeckillDateBean> list = new ArrayList<>();
        // Builds four consecutive days starting now, each 86,400,000 ms after the previous one.
        // The int product reaches at most 259,200,000 for i = 3, so it does not overflow.
        for (int i = 0; i < 4; i++) {
            GroupBuySeckillDateBean groupBuySeckillDateBean = new GroupBuySeckillDateBean();
            groupBuySeckillDateBean.setDate(currentTime + (i * 24 * 60 * 60 * 1000));
            groupBuySeckillDateBean.setDateStr(DateTimeUtils.getFormatDateTime(groupBuySeckillDateBean.getDate(), "yyyy-MM-dd"));
            list.add(groupBuySeckillDateBean);
        }
        // The first cell (today) starts selected, which matches the initial startTime and
        // isThatDay = 1.
        list.get(0).setCheck(true);
        rvDate.setLayoutManager(new GridLayoutManager(this, 4));
        DateAdapter dateAdapter = new DateAdapter(this, list);
        // Tapping a day updates the query fields and triggers a refresh, which resets pageNo to 1
        // and reloads the list for that day.
        dateAdapter.setOnChooseDateCallback((groupBuySeckillDateBean, position) -> {
            Log.e("当前点击日期", groupBuySeckillDateBean.getDateStr());
            isThatDay = position == 0 ? 1 : 0;
            startTime = groupBuySeckillDateBean.getDateStr();
            smartRefresh.autoRefresh();
        });
        rvDate.setAdapter(dateAdapter);
    }

    @Override
    public void initToolbar() throws Exception {

    }
}
