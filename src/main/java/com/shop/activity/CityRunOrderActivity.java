/*
 * Shows the order list tab as a vertical RecyclerView filled with ten placeholder entries; tapping
 * any entry opens CityRunOrderDetailActivity. setInflateId returns the layout and sets
 * customeTitleBarResId, and init titles the screen and fills the list.
 */
package com.shop.activity;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.shop.adapter.CityRunOrderAdapter;
import com.zenverio.im.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.base.callback.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 同城跑腿-订单
 */
public class CityRunOrderActivity extends BaseRootActivity {

    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;
    @BindView(R.id.rvMyOrder)
    RecyclerView rvMyOrder;

    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return R.layout.activity_city_run_order;
    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("我的订单");

        // Ten empty strings serve as entries; the adapter is built empty and receives them through
        // insertList after it is attached.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            list.add("");
        }

        rvMyOrder.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        CityRunOrderAdapter adapter = new CityRunOrderAdapter(this, new ArrayList<String>());
        adapter.setOnItemClickListener(new OnItemClickListener<String>() {
            @Override
            public void onItemClick(String bean, int position) {
                // The clicked bean and position are not passed on, so every entry opens the same
                // detail screen.
                startActivity(new Intent(CityRunOrderActivity.this, CityRunOrderDetailActivity.class));
            }
        });
        rvMyOrder.setAdapter(adapter);

        adapter.insertList(list);
    }

    @Override
    public void initToolbar() throws Exception {
    }
}
