/*
 * Shows a screen inflated from the city-run order detail layout. Its only behaviour is closing
 * itself when the back icon is tapped, since init and toolbar setup do nothing.
 */
package com.shop.activity;

import android.view.View;

import butterknife.OnClick;

import com.zenverio.im.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;

public class CityRunOrderDetailActivity extends BaseRootActivity {


    @Override
    public void init() throws Exception {

    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public int setInflateId() {
        return R.layout.activity_city_run_order_detail;
    }

    @OnClick({R.id.ivBack})
    public void click(View view) {
        if (view.getId() == R.id.ivBack) {
            finish();
        }
    }
}
