/*
 * Shows the user's orders as five tabbed pages in a ViewPager driven by a sliding tab bar, with
 * one OrderManageFragment per tab title. init builds the fragment list in title order and hands
 * both lists to the pager adapter. It then links the tab bar to the pager. The back icon finishes
 * the activity.
 */
package com.shop.activity;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.shop.fragment.OrderManageFragment;
import com.zenverio.im.R;
import com.yk.shopping.adapter.MyPagerAdapter;
import com.weldatia.yuecoolchat.base.BaseRootActivity;

import java.util.ArrayList;

/**
 * <pre>
 *  订单管理
 * </pre>
 */
public class OrderManageActivity extends BaseRootActivity {

    @BindView(R.id.mTitle)
    TextView tvTitle;
    @BindView(R.id.tableLayout)
    SlidingTabLayout tableLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    private MyPagerAdapter mAdapter;
    /**
     * Tab index i pairs with the fragment built by getInstance(i). Adding or reordering a title
     * therefore changes which index each fragment receives.
     */
    private String[] mTitles = {"全部", "待发货", "已发货", "已完成", "退款"};
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public int setInflateId() {
        return R.layout.activity_order_manage;
    }

    @Override
    public void init() throws Exception {
        tvTitle.setText("订单管理");

        for (int i = 0; i < mTitles.length; i++) {
            mFragments.add(OrderManageFragment.getInstance(i));
        }

        // The pager must have its adapter before setViewPager links the tab bar to it. The titles
        // and fragments lists must stay the same length.
        mAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
        viewpager.setAdapter(mAdapter);
        //滑动切换监听
        tableLayout.setViewPager(viewpager, mTitles, OrderManageActivity.this, mFragments);
    }

    /**
     * This method is bound only to the back icon, so the id check passes for every click it
     * receives.
     */
    @OnClick(R.id.mLeftImg)
    public void click(View v){
        if(v.getId() == R.id.mLeftImg){
            finish();
        }
    }
}
