/*
 * Knowledge home screen. It fetches the categories under the fixed id 1 from article/getCategory
 * and shows them as pager tabs: a leading KnowledgeRecommendFragment, then one
 * KnowledgeRecommend2Fragment per category. The pager's height follows the selected page, and the
 * search area opens SearchKnowActivity. Unlike the other screens, it extends BaseActivity and sets
 * no custom title bar.
 */
package com.normerix.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.StringUtils;
import com.galvorio.bean.DeptBean;
import com.flyco.tablayout.SlidingTabLayout;
import com.normerix.fragment.KnowledgeRecommend2Fragment;
import com.normerix.fragment.KnowledgeRecommendFragment;
import com.zenverio.im.R;
import com.yk.shopping.adapter.MyPagerAdapter;
import com.yk.shopping.views.AutofitHeightViewPager;
import com.weldatia.yuecoolchat.base.BaseActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeActivity extends BaseActivity implements OnRecyclerMultipleClickListener {
    private SlidingTabLayout tl2;
    private AutofitHeightViewPager vp;
    private ArrayList<Fragment> mFragments;
    private MyPagerAdapter mAdapter;

    private int mPageNum = 1;//下一页
    private int mPageSize = 20;

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public int setInflateId() {
        return R.layout.activity_knowledge;
    }

    @Override
    public void init() throws Exception {
        initView();
    }

    private void initView(){
        tl2 = findViewById(R.id.tl_2);
        vp = findViewById(R.id.vp);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Resizes the pager to the measured height of the child at the selected position; the
            // cast assumes the pager's parent is a LinearLayout.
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

        View llSearch = findViewById(R.id.mSearchLl);
        // Tapping the search row only starts SearchKnowActivity, with no extras.
        llSearch.setOnClickListener(view -> startActivity(new Intent(this,SearchKnowActivity.class)));
        loadData();
    }

    @Override
    public void onclick(int pos, int type) {
        // Every item tap opens TextKnowActivity without extras, whatever pos and type are.
        startActivity(new Intent(this,TextKnowActivity.class));
    }

    private void loadView(List<DeptBean> bean){
        // Index 0 holds the fixed leading title, and category i fills slot i + 1; 5 categories
        // give 6 tabs.
        String[] mTitles = new String[bean.size()+1];
        mTitles[0] = "推荐";
        for (int i = 0; i < bean.size(); i++) {
            mTitles[i + 1] = bean.get(i).getDeptName();
        }
        mFragments = new ArrayList<>();
        for (int i = 0; i < mTitles.length; i++) {
            if (i==0){
                // At i == 0 this reads bean.get(0), so the leading tab uses the first category's
                // id, the same category that backs tab 1.
                mFragments.add(KnowledgeRecommendFragment.newInstance(bean.get(i).getDeptId() + ""));
            }else {
                // Later tabs shift back by one; tab 3 takes the id and name of bean index 2.
                mFragments.add(KnowledgeRecommend2Fragment.newInstance(bean.get(i-1).getDeptId() + "", bean.get(i - 1).getDeptName()));
            }
        }
        mAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragments,mTitles);
        vp.setAdapter(mAdapter);
        tl2.setViewPager(vp, mTitles);
        // A limit equal to the tab count keeps every page created, so height measurement on
        // selection has a child to read.
        vp.setOffscreenPageLimit(mTitles.length);
    }

    private void loadData(){
        HttpClient.getInstance()
                .get("article/getCategory", Tag)
                .params("id", 1)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        // An empty body builds no tabs.
                        if (!StringUtils.isEmpty(info)) {
                            List<DeptBean> lists = JSONArray.parseArray(info,DeptBean.class);
                            loadView(lists);
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
