/*
 * Shows the doctor's consultation records as three swipeable tabs, each a
 * DoctorConsultationRecordFragment, with titles from mTitles and the pager wired to a
 * SlidingTabLayout.
 */
package com.galvorio;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.R;

import com.galvorio.fragment.DoctorConsultationRecordFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.yk.shopping.adapter.MyPagerAdapter;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;

public class DoctorConsultationRecordActivity extends BaseRootActivity implements OnRecyclerMultipleClickListener {
    private SlidingTabLayout tableLayout;
    private ViewPager vp;
    private MyPagerAdapter mAdapter;
    private  ArrayList<Fragment> mFragments = new ArrayList<>();
    private String[] mTitles = {"待接诊", "进行中", "已完成"};

    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return com.zenverio.im.R.layout.activity_doctor_consultation_record;
    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("问诊记录");
        tableLayout = findViewById(com.zenverio.im.R.id.tableLayout);
        vp = findViewById(com.zenverio.im.R.id.vp);
        // Fragments are added in the same order as mTitles, so the first, second and third tabs
        // get the arguments "1", "2" and "4".
        mFragments.add(DoctorConsultationRecordFragment.newInstance("1"));
        mFragments.add(DoctorConsultationRecordFragment.newInstance("2"));
        mFragments.add(DoctorConsultationRecordFragment.newInstance("4"));
        mAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
        vp.setAdapter(mAdapter);
        tableLayout.setViewPager(vp,mTitles,this,mFragments);



    }

    @Override
    public void onclick(int pos, int type) {

    }

    @Override
    public void initToolbar() throws Exception {

    }
}
