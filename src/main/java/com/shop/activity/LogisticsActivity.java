/*
 * Shows the tracking details for one order. init reads the order id from the launching intent,
 * finds the views and attaches a LogisticsAdapter to a vertical RecyclerView, then loadData posts
 * the id to the server. A non-empty reply is parsed into a LogisticsOrderNoBean whose com, nu and
 * address values fill the text views, and its data list goes to the adapter. An empty reply and a
 * failed request both end in the same toast.
 */
package com.shop.activity;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.request.PostRequest;
import com.shop.bean.LogisticsOrderNoBean;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.zenverio.im.R;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.base.BaseActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.logic.mine.adapter.LogisticsAdapter;
import com.weldatia.yuecoolchat.utils.OtherUtil;

public class LogisticsActivity extends BaseActivity {
    private int id;
    private RecyclerView rv;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private LogisticsOrderNoBean mBean;
    private RosterElementEntity u;
    private LogisticsAdapter logisticsAdapter;

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public int setInflateId() {
        return R.layout.activity_logistics;
    }

    @Override
    public void init() throws Exception {

        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        u = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        // A missing extra gives 0, and that 0 is still posted as the order id.
        id = getIntent().getIntExtra("id", 0);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        tv4 = findViewById(R.id.tv4);
        rv = findViewById(R.id.rv);
        findViewById(R.id.ivBack).setOnClickListener(view -> finish());
        // The text is read when tapped, so before the reply arrives this copies whatever tv2 shows
        // from the layout, and afterwards the nu value.
        tv3.setOnClickListener(view -> OtherUtil.copy(this, tv2.getText().toString()));
        rv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached before loadData runs, so the callback only has to call setData
        // on it.
        logisticsAdapter = new LogisticsAdapter();
        rv.setAdapter(logisticsAdapter);
        loadData();

    }

    /**
     * Sends the order id under the key "id"; the reply arrives through the callback below.
     */
    private void loadData() {
        ((PostRequest) HttpClient.getInstance().post("order/logisticsOrderNo", "wuliu")
                .params("id", id))
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {

                        // Only info is checked; code and msg are ignored, so any non-empty body is
                        // parsed as a LogisticsOrderNoBean.
                        if (!StringUtils.isEmpty(info)) {
                            mBean = JSONObject.parseObject(info, LogisticsOrderNoBean.class);
                            tv1.setText(mBean.getCom());
                            tv2.setText(mBean.getNu());
                            // Adds a fixed label in front of the address before showing it.
                            tv4.setText("收获地址：" + mBean.getAddress());
                            logisticsAdapter.setData(mBean.getData());
                        } else {
                            // Same message as onError, so the user sees no difference between an
                            // empty reply and a failed request.
                            ToastUtils.showLong("暂无物流信息");
                        }

                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Runs the base callback's own error handling before showing the toast.
                        super.onError(code, msg);
                        ToastUtils.showLong("暂无物流信息");
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
