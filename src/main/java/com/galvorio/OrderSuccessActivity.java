/*
 * Confirms a submitted booking and, when the view-details control is tapped, forwards the received
 * "bean" JSON string to OrderSuccessDetailActivity.
 */
package com.galvorio;

import android.content.Intent;

import butterknife.R;

import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

public class OrderSuccessActivity extends BaseRootActivity implements OnRecyclerMultipleClickListener {
   private String bean;
    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return com.zenverio.im.R.layout.activity_order_success;
    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("预约提交成功");
        // Kept as the raw string rather than parsed, so it is passed on exactly as received.
        bean = getIntent().getStringExtra("bean");
        findViewById(com.zenverio.im.R.id.tvLook).setOnClickListener(v->{
            startActivity(new Intent(OrderSuccessActivity.this, OrderSuccessDetailActivity.class).putExtra("bean",bean));
        });
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public void onclick(int pos, int type) {

    }
}
