/*
 * Shows prescription orders in five tabs. Each tab is a MyPrescriptionOrderFragment created with
 * its position 0–4 and titled by the same index in mTitles. Both lists go into a MyPagerAdapter on
 * the ViewPager, and the SlidingTabLayout is then bound to that pager.
 */
package com.galvorio;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.R;

import com.galvorio.fragment.MyPrescriptionOrderFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.yk.shopping.adapter.MyPagerAdapter;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;

/**
 * @describe 开药订单
 */
public class MyPrescriptionOrderActivity extends BaseRootActivity implements OnRecyclerMultipleClickListener {

    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private SlidingTabLayout tableLayout;
    private ViewPager vp;
    private MyPagerAdapter mAdapter;
    /**
     * The order must match the newInstance arguments, so adding a tab means adding both a title
     * and a fragment at the same index.
     */
    private String[] mTitles = {"全部", "待审核", "待支付", "已完成", "已取消"};


    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;//设置标题布局id
        // This layout must contain the tableLayout and vp views looked up in init.
        return com.zenverio.im.R.layout.activity_doctor_consultation_record;//设置布局文件
    }

    @Override
    public void init() throws Exception {

        getCustomeTitleBar().setText("开药订单");

        tableLayout = (SlidingTabLayout) findViewById(com.zenverio.im.R.id.tableLayout);
        vp = (ViewPager) findViewById(com.zenverio.im.R.id.vp);

        // Each argument equals the tab position, so fragment i pairs with mTitles[i].
        mFragments.add(MyPrescriptionOrderFragment.newInstance( 0));
        mFragments.add(MyPrescriptionOrderFragment.newInstance( 1));
        mFragments.add(MyPrescriptionOrderFragment.newInstance( 2));
        mFragments.add(MyPrescriptionOrderFragment.newInstance( 3));
        mFragments.add(MyPrescriptionOrderFragment.newInstance(4));
        mAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
        vp.setAdapter(mAdapter);
        // Called after setAdapter, so the tab strip is bound to a pager that already has its
        // pages.
        tableLayout.setViewPager(vp, mTitles, this, mFragments);
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public void onclick(int pos, int type) {

    }
}
