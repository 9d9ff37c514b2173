/*
 * Lists paged car-wash records for the local user, using SmartRefreshLayout for pull-to-refresh
 * and load-more. A refresh resets pageNum to 1 and replaces the adapter data, while load-more
 * advances pageNum and appends. getWriteOffRecord is the single request path for both cases. The
 * caller must supply "from", because it sets the adapter's mode and the request's type.
 */
package com.shop.activity;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.shop.adapter.WriteOffRecordAdapter;
import com.shop.bean.HttpListResult;
import com.shop.bean.WriteOffRecordBean;
import com.zenverio.im.R;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;

import java.util.ArrayList;
import java.util.List;

public class WriteOffRecordActivity extends BaseRootActivity {

    @BindView(R.id.rvWriteOffRecord)
    RecyclerView rvWriteOffRecord;
    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;

    private WriteOffRecordAdapter writeOffRecordAdapter;
    /**
     * Must be non-null. "shop" maps to type 1 and any other value to 2. Without the extra,
     * from.equals in the request throws.
     */
    private String from;    // 来自商户端/机主端
    /**
     * Page numbers start at 1. Only a refresh resets the page to 1.
     */
    private int pageNum = 1;
    private int pageSize = 20;

    @Override
    public int setInflateId() {
        customeTitleBarResId = butterknife.R.id.title;
        return R.layout.activity_write_off_record;
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("洗车记录");

        u = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();

        from = getIntent().getStringExtra("from");

        rvWriteOffRecord.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        writeOffRecordAdapter = new WriteOffRecordAdapter(this, new ArrayList<>());
        writeOffRecordAdapter.setFrom(from);
        rvWriteOffRecord.setAdapter(writeOffRecordAdapter);

        smartRefresh.autoRefresh();
        smartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request is sent. onError rolls it back.
                pageNum++;
                getWriteOffRecord();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Returning to page 1 makes onSuccess replace the list instead of appending.
                pageNum = 1;
                getWriteOffRecord();
            }
        });
    }

    /**
     * 获取洗车核销记录列表
     */
    public void getWriteOffRecord() {
        HttpClient.getInstance()
                .post("lecturer/carWashRecord", Tag)
                .params("userId", u.getUser_uid())
                .params("type", from.equals("shop") ? 1 : 2)
                .params("pageNum", pageNum)
                .params("pageSize", pageSize)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        // Both finish calls run on every response because the same callback serves
                        // refresh and load-more.
                        smartRefresh.finishRefresh();
                        smartRefresh.finishLoadMore();

                        Gson gson = new Gson();
                        HttpListResult<List<WriteOffRecordBean>> listHttpListResult =
                                gson.fromJson(info, new TypeToken<HttpListResult<List<WriteOffRecordBean>>>(){}.getType());

                        // Unboxed in the comparison below, so a response without total would throw
                        // there.
                        Integer total = listHttpListResult.getTotal();
                        List<WriteOffRecordBean> listInfo = listHttpListResult.getList();

                        // Page 1 replaces the adapter data. Any later page is appended.
                        if (pageNum == 1)
                            writeOffRecordAdapter.setData(listInfo);
                        else
                            writeOffRecordAdapter.addData(listInfo);

                        // Example with total 45 and pageSize 20: page 2 gives 40, which is below
                        // 45, so loading continues. Page 3 gives 60, which is at least 45, so the
                        // layout is told there is no more data.
                        if ((pageNum * pageSize) >= total) {
                            smartRefresh.finishRefreshWithNoMoreData();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        smartRefresh.finishRefresh();
                        smartRefresh.finishLoadMore();
                        // The page is rolled back so the next load-more asks for the same page
                        // again. Page 1 is never decremented.
                        if (pageNum > 1)
                            pageNum--;
                    }
                });
    }

    /**
     * cls lets the caller choose which activity to start. Only "from" is added as an extra.
     */
    public static void startActivity(Context context, Class<?> cls, String from) {
        Intent mIntent = new Intent(context, cls);
        mIntent.putExtra("from", from);
        context.startActivity(mIntent);
    }
}
