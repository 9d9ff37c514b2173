/*
 * Lecturer directory. init sets the title, reads the local user from the IM client manager and
 * builds the view. initView then fetches instructor categories from article/instructorCategory,
 * and loadView shows one LecturerFragment tab per category, with no fixed leading tab. The pager
 * resizes to the selected page's height. loadTeacher parses lecturer/getLecturer into mList.
 */
package com.normerix.activity;

import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.R;

import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.StringUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.normerix.bean.InstructorCategory;
import com.normerix.bean.TeacherBean;
import com.normerix.fragment.LecturerFragment;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.yk.shopping.adapter.MyPagerAdapter;
import com.yk.shopping.views.AutofitHeightViewPager;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.List;

public class LecturerActivity extends BaseRootActivity implements OnRecyclerMultipleClickListener{
    private SlidingTabLayout tl2;
    private AutofitHeightViewPager vp;
    private ArrayList<Fragment> mFragments;
    private MyPagerAdapter mAdapter;

    /**
     * Null until init reads it from the application's IM client manager.
     */
    private RosterElementEntity localUserInfo = null;

    /**
     * Replaced with the parsed teacher list on each non-empty response; it keeps its previous
     * value otherwise.
     */
    private List<TeacherBean> mList;
    @Override
    public void initToolbar() throws Exception {
    }

    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return com.zenverio.im.R.layout.activity_lecturer;
    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("专业讲师");
        // Read once during init; later changes to the local user are not picked up.
        localUserInfo = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        initView();
    }

    /**
     * Posts with no parameters; an empty body leaves mList unchanged.
     */
    private void loadTeacher(){
        HttpClient.getInstance()
                .post("lecturer/getLecturer", Tag)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        if (!StringUtils.isEmpty(info)) {
                            mList = JSONArray.parseArray(info,TeacherBean.class);
                        }
                    }
                });
    }

    private void initView(){
        tl2 = findViewById(com.zenverio.im.R.id.tl_2);
        vp = findViewById(com.zenverio.im.R.id.vp);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Sets the pager's height to the measured height of the child at the selected
            // position; the cast assumes the pager's parent is a LinearLayout.
            @Override
            public void onPageSelected(int position) {
                // fit the pager's height to the selected page
                int height = vp.getChildAt(position).getMeasuredHeight();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vp
                        .getLayoutParams();
                layoutParams.height = height;
                vp.setLayoutParams(layoutParams);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        loadData();
    }

    /**
     * On a non-empty body, the category list goes straight to loadView; an empty body leaves the
     * pager without tabs.
     */
    private void loadData(){
        HttpClient.getInstance()
                .post("article/instructorCategory", Tag)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        if (!StringUtils.isEmpty(info)) {
                            List<InstructorCategory> lists = JSONArray.parseArray(info, InstructorCategory.class);
                            loadView(lists);
                        }
                    }
                });
    }

    private void loadView(List<InstructorCategory> bean){
        // Sized exactly to the category count, with no leading tab, so title i and fragment i both
        // come from category i; 2 categories give 2 tabs.
        String[] mTitles = new String[bean.size()];
        for (int i = 0; i < bean.size(); i++) {
            mTitles[i] = bean.get(i).getName();
        }
        mFragments = new ArrayList<>();
        for (int i = 0; i < bean.size(); i++) {
            // The category id is turned into a string for the fragment factory.
            mFragments.add(LecturerFragment.newInstance(bean.get(i).getId() + ""));
        }
        mAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragments,mTitles);
        vp.setAdapter(mAdapter);
        tl2.setViewPager(vp, mTitles);
        // A limit equal to the tab count keeps every lecturer page created, so each page can be
        // measured when selected.
        vp.setOffscreenPageLimit(mTitles.length);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Item taps are ignored on this screen.
     */
    @Override
    public void onclick(int pos, int type) {

    }
}
