/*
 * Shows the user's orders as four MyAllFragment pages in a ViewPager, with a sliding tab strip
 * whose labels come from mTitles. init stores a passed userId under "uid" in SpUtil, builds the
 * pages, binds the pager adapter and the tabs, and finally selects the tab given by the "position"
 * extra.
 */
package com.shop.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.StringUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.shop.fragment.MyAllFragment;
import com.zenverio.im.R;
import com.yk.shopping.adapter.MyPagerAdapter;
import com.yk.shopping.base.BaseActivity;
import com.yk.shopping.utils.SpUtil;

import java.util.ArrayList;

public class MyOrderActivity extends BaseActivity {

	private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
	/**
	 * Title i labels fragment i, so this array and the add calls in init must stay in the same
	 * order and length.
	 */
	private String[] mTitles = { "全部", "待付款", "待收货", "已完成" };
	private SlidingTabLayout tableLayout;
	private ViewPager vp;
	private TextView mTitle;
	private ImageView mLeftImg;
	private String userId;
	private MyPagerAdapter mAdapter;
	private int currentPosition;

	@Override
	public void init() throws Exception {
		userId = getIntent().getStringExtra("userId");
		currentPosition = getIntent().getIntExtra("position", 0);
		// A missing or blank userId leaves any stored "uid" as it is.
		if (!StringUtils.isTrimEmpty(userId)) {
			SpUtil.getInstance(this).setStringValue("uid", userId);
		}
		tableLayout = (SlidingTabLayout) findViewById(R.id.tableLayout);
		vp = (ViewPager) findViewById(R.id.vp);
		mTitle = (TextView) findViewById(R.id.mTitle);
		mLeftImg = (ImageView) findViewById(R.id.mLeftImg);
		mTitle.setText("我的订单");
		// The arguments 0, 1, 3, 4 do not match the page indexes; for example, the third tab
		// (index 2) gets newInstance(3).
		mFragments.add(MyAllFragment.newInstance(0));
		mFragments.add(MyAllFragment.newInstance(1));
		mFragments.add(MyAllFragment.newInstance(3));
		mFragments.add(MyAllFragment.newInstance(4));
		mAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
		vp.setAdapter(mAdapter);
		tableLayout.setViewPager(vp, mTitles, this, mFragments);
		mLeftImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyOrderActivity.this.finish();
			}
		});
		// Runs after setViewPager so there are pages to select; with no "position" extra this is
		// 0, the first tab.
		tableLayout.setCurrentTab(currentPosition);

	}

	@Override
	public void initToolbar() throws Exception {

	}

	@Override
	public int setInflateId() {
		return R.layout.activity_my_order;
	}
}
