/*
 * Hosts a ShopFragment for the user id passed in the launching Intent. init() reads the userId
 * extra, makes the status bar translucent and adds the fragment to main_container in one
 * transaction. A missing extra is passed on to the fragment as null.
 */
package com.shop.activity;

import android.widget.FrameLayout;

import com.jaeger.library.StatusBarUtil;
import com.shop.fragment.ShopFragment;
import com.zenverio.im.R;
import com.yk.shopping.base.BaseActivity;

public class ShopMainActivity extends BaseActivity {

    private FrameLayout main_container;
    private String userId;

    @Override
    public void initToolbar() {

    }

    @Override
    public int setInflateId() {
        return R.layout.activity_shop_main;
    }


    @Override
    public void init() throws Exception {
        userId = getIntent().getStringExtra("userId");

        StatusBarUtil.setTranslucentForImageView(ShopMainActivity.this, 0, null);
        main_container = (FrameLayout) findViewById(R.id.main_container);
        getSupportFragmentManager().beginTransaction().add(R.id.main_container, ShopFragment.newInstance(userId)).commit();
        setLightStatusBarForM(true);
    }

    /**
     * Overridden only to call super; no extra work happens on resume.
     */
    @Override
    public void onResume() {
        super.onResume();
    }



}
