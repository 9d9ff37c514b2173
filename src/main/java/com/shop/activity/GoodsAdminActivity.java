/*
 * Shows a product-management screen with two tabs, each holding a GoodsAdminFragment built from
 * the same type with a flag of true for the first tab and false for the second. The pager adapter
 * and SlidingTabLayout share one title array and one fragment list. The add-goods button opens
 * AddGoodsActivity with that type.
 */
package com.shop.activity;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.OnClick;
import butterknife.R;

import com.flyco.tablayout.SlidingTabLayout;
import com.shop.fragment.GoodsAdminFragment;
import com.yk.shopping.AppConfig;
import com.yk.shopping.adapter.MyPagerAdapter;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;

public class GoodsAdminActivity extends BaseRootActivity implements OnRecyclerMultipleClickListener {

    private SlidingTabLayout tableLayout;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Titles are matched to fragments by position in both the adapter and the tab layout, so this
     * order must match the order in which mFragments is filled.
     */
    private String[] mTitles = {"出售中", "未上架"};
    private MyPagerAdapter mAdapter;
    private ViewPager vp;
    /**
     * Read from the intent extra "type" and 0 when that extra is absent. It is passed to both
     * fragments and to AddGoodsActivity.
     */
    private int type = 0;

    @Override
    public int setInflateId() {
        // Sets the title bar id as a side effect before returning the layout id.
        customeTitleBarResId = R.id.title;
        return com.zenverio.im.R.layout.activity_goods_admin;
    }

    @Override
    public void initToolbar() throws Exception {
    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("商品管理");
        tableLayout = (SlidingTabLayout) findViewById(com.zenverio.im.R.id.tableLayout);
        vp = (ViewPager) findViewById(com.zenverio.im.R.id.vp);
        // Must be read before the fragments are created, since each one receives it.
        type = getIntent().getIntExtra("type", 0);
        mFragments.add(GoodsAdminFragment.newInstance(type, true)); //出售中
        mFragments.add(GoodsAdminFragment.newInstance(type, false));  //未上架
        // The list is filled before the adapter is built, and the adapter is set on the pager
        // before the tab layout is attached to it.
        mAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
        vp.setAdapter(mAdapter);
        tableLayout.setViewPager(vp, mTitles, this, mFragments);

    }

    @Override
    public void onclick(int pos, int type) {

    }

    @OnClick(com.zenverio.im.R.id.addGoods)
    public void click(View v) {
        switch (v.getId()) {
            case com.zenverio.im.R.id.addGoods: //添加商品
                // The enum ordinal is sent as a plain int, so reordering ADD_EDIT_GOODS constants
                // changes the value AddGoodsActivity receives.
                AddGoodsActivity.startActivity(this, AddGoodsActivity.class, type, AppConfig.ADD_EDIT_GOODS.ADD_GOODS.ordinal());
                break;
        }
    }


}
