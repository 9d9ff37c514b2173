/*
 * Shows the subcategories of the category passed in the intent extra "type" as pager tabs, with
 * the title taken from the extra "title". loadData fetches the subcategories from
 * article/getCategory, and loadView builds a fixed leading tab plus one tab per subcategory, each
 * a KnowledgeOtherFragment. The pager's height follows the selected page. dispatchTouchEvent
 * writes the screen position of each touch-down into a static point on KnowledgeOtherFragment,
 * which is shared by every instance of that fragment.
 */
package com.normerix.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.R;

import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.StringUtils;
import com.galvorio.bean.DeptBean;
import com.flyco.tablayout.SlidingTabLayout;
import com.normerix.fragment.KnowledgeOtherFragment;
import com.yk.shopping.adapter.MyPagerAdapter;
import com.yk.shopping.views.AutofitHeightViewPager;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.List;

public class Knowledge2Activity extends BaseRootActivity implements OnRecyclerMultipleClickListener{
    private SlidingTabLayout tl2;
    private AutofitHeightViewPager vp;
    private ArrayList<Fragment> mFragments;
    private MyPagerAdapter mAdapter;

    private int mPageNum = 1;//下一页
    private int mPageSize = 20;
    private String type;
    private String title;

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return com.zenverio.im.R.layout.activity_knowledge2;
    }

    @Override
    public void init() throws Exception {
        type = getIntent().getStringExtra("type");
        title = getIntent().getStringExtra("title");
        getCustomeTitleBar().setText(title);
        initView();
    }

    private void initView(){
        tl2 = findViewById(com.zenverio.im.R.id.tl_2);
        vp = findViewById(com.zenverio.im.R.id.vp);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Copies the selected child's measured height into the pager's layout params; the cast
            // assumes the pager sits in a LinearLayout.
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

    @Override
    public void onclick(int pos, int type) {
        startActivity(new Intent(this,TextKnowActivity.class));
    }

    private void loadView(List<DeptBean> bean){
        // One slot more than the subcategory count: index 0 is the fixed leading tab and
        // subcategory i goes to i + 1, so 3 subcategories give 4 titles.
        String[] mTitles = new String[bean.size()+1];
        mTitles[0] = "推荐";
        for (int i = 0; i < bean.size(); i++) {
            mTitles[i + 1] = bean.get(i).getDeptName();
        }
        mFragments = new ArrayList<>();
        for (int i = 0; i < mTitles.length; i++) {
            if (i==0){
                // The leading tab gets the parent type with flag 1, while every other tab gets its
                // subcategory's deptId with flag 0.
                mFragments.add(KnowledgeOtherFragment.newInstance(type,1));
            }else {
                // i - 1 undoes the one-slot shift; for example, tab 2 uses bean index 1.
                mFragments.add(KnowledgeOtherFragment.newInstance(bean.get(i - 1).getDeptId() + "",0));
            }
        }
        mAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragments,mTitles);
        vp.setAdapter(mAdapter);
        tl2.setViewPager(vp, mTitles);
        // Setting the limit to the tab count keeps every page created, so each child stays
        // available when onPageSelected measures it.
        vp.setOffscreenPageLimit(mTitles.length);
    }

    private void loadData(){
        HttpClient.getInstance()
                .get("article/getCategory", Tag)
                .params("id", type)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        // An empty body leaves the pager without an adapter and the tab strip
                        // without tabs.
                        if (!StringUtils.isEmpty(info)) {
                            List<DeptBean> lists = JSONArray.parseArray(info,DeptBean.class);
                            loadView(lists);
                        }
                    }
                });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN updates the point, so moves and releases keep the press position.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            KnowledgeOtherFragment.floatMenuShowPoint.x = (int) (ev.getRawX());
            KnowledgeOtherFragment.floatMenuShowPoint.y = (int) (ev.getRawY());
        }
        // Any exception thrown while dispatching is swallowed, and the event is reported as not
        // handled.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }
}
