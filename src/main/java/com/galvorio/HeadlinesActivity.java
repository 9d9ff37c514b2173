/*
 * Builds a news home screen: a banner carousel above a tab strip. The strip has one article-list
 * page per server category, followed by a web tab and a shop tab. initViews sets the layout and
 * calls initView, which shows a placeholder banner and then requests banner images and article
 * categories; each reply rebuilds its part of the screen. When a page is selected, the pager is
 * resized to that page's measured height, and the banner is shown only on the first tab. Row taps
 * reported to the activity are forwarded to the list fragment of the current tab.
 */
package com.galvorio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.StringUtils;
import com.galvorio.bean.ArticleClassificationBean;
import com.galvorio.bean.ConsultationBannerBean;
import com.galvorio.fragment.HeadLinesListFragment;
import com.galvorio.fragment.WebFragment;
import com.galvorio.utils.ConsultationHttpUtil;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.framework.dto.DataFromServer;
import com.flyco.tablayout.SlidingTabLayout;
import com.jaeger.library.StatusBarUtil;
import com.shop.fragment.ShopFragment;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.zenverio.im.R;
import com.yk.shopping.adapter.MyPagerAdapter;
import com.yk.shopping.views.AutofitHeightViewPager;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.utils.GlideUtil;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.List;

public class HeadlinesActivity extends DataLoadableActivity implements OnRecyclerMultipleClickListener {

    private SlidingTabLayout tl2;
    private AutofitHeightViewPager vp;
    private int mPageNum = 1;
    private int mPageSize = 20;
    private Banner banner;
    private MyPagerAdapter mAdapter;
    private RosterElementEntity localUserInfo = null;
    /**
     * Pages of the pager in tab order; null until the category request succeeds and loadView fills
     * it.
     */
    private ArrayList<Fragment> mFragments;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The title bar id is set here because initView uses it for the translucent status bar.
        this.customeTitleBarResId = R.id.main_alarms_list_titleBar;
        // 设置本Activity的布局文件
        setContentView(R.layout.main_head_lines_list_view);
        StatusBarUtil.setLightMode(this);
        initView();
        setTitle("首页");
    }

    private void initView() {
        // Makes the status bar transparent (alpha 0) and offsets the title bar so content can sit
        // beneath it.
        StatusBarUtil.setTranslucentForImageView(this, 0, findViewById(customeTitleBarResId));
        getCustomeTitleBar().setLeftBackButtonVisible(false);
        banner = findViewById(R.id.banner);
        // Read before any tab is built, because loadView passes this user's uid to the shop tab.
        localUserInfo = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        tl2 = findViewById(R.id.tl_2);
        vp = findViewById(R.id.vp);
        // A single placeholder image is shown at once; loadBanner later swaps in the server's
        // images.
        initBanner(null);
        loadBanner();
        findViewById(R.id.mSearchLl).setOnClickListener(view -> {
            startActivity(new Intent(this, SearchNewsActivity.class));
        });
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The pager's height is set to the selected child's measured height, so a short
                // page does not keep the height of a taller one.
                int height = vp.getChildAt(position).getMeasuredHeight();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vp.getLayoutParams();
                layoutParams.height = height;
                vp.setLayoutParams(layoutParams);
                // The banner belongs to the first tab only; any other page hides it.
                if (position != 0) {
                    banner.setVisibility(View.GONE);
                } else {
                    banner.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        loadData();
    }

    /**
     * A null or empty list builds the placeholder carousel: one fixed image, loading every 3000
     * ms, started at once, with 1 passed to displayRound. A non-empty list only swaps in a new
     * adapter (passing 12 instead), lifecycle observer and indicator; it does not call start or
     * change looping.
     */
    private void initBanner(List<String> mBanner) {
        if (mBanner == null || mBanner.size() == 0) {
            List<String> list = new ArrayList<>();
            list.add("http://pic.example/xebuazn85e8w31g1j45k.jpg");
            banner.addBannerLifecycleObserver(this)
                    .setAdapter(new BannerImageAdapter<String>(list) {
                        @Override
                        public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                            //图片加载自己实现
                            GlideUtil.displayRound(HeadlinesActivity.this, data, holder.imageView, 1, true);
                        }
                    })
                    .setIndicator(new CircleIndicator(this))
                    .isAutoLoop(true)
                    .setLoopTime(3000)//自动轮播间隔
                    .setIndicatorGravity(1)
                    .start();
        } else {
            if (mBanner.size() > 0) {
                banner
                        .setStartPosition(0)
                        .setAdapter(new BannerImageAdapter<String>(mBanner) {
                            @Override
                            public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                                //图片加载自己实现
                                GlideUtil.displayRound(HeadlinesActivity.this, data, holder.imageView, 12, true);

                            }
                        })
                        .addBannerLifecycleObserver(this)//添加生命周期观察者
                        .setIndicator(new CircleIndicator(this));
            }
        }
    }

    @Override
    public void onclick(int pos, int type) {
        // A tap in the shown tab's article list opens that article, as the list's own callback does.
        Fragment page = mFragments.get(vp.getCurrentItem());
        if (page instanceof HeadLinesListFragment) {
            ((HeadLinesListFragment) page).onclick(pos, type);
        }
    }

    private void loadView(List<ArticleClassificationBean> bean) {
        // The tabs are the category labels plus two fixed ones, so n categories give n + 2 titles.
        // For example, with 3 categories, indices 0–2 hold list fragments keyed by each category's
        // dictValue, index 3 the web tab and index 4 the shop tab.
        String mTitles[] = new String[bean.size() + 2];
        for (int i = 0; i < bean.size(); i++) {
            mTitles[i] = bean.get(i).getDictLabel();
        }
        mTitles[bean.size()] = "k12";
        mTitles[bean.size() + 1] = "商城";
        mFragments = new ArrayList<>();
        for (int i = 0; i < mTitles.length; i++) {
            if (i == mTitles.length - 2) {
                mFragments.add(new WebFragment());
            } else if (i == mTitles.length - 1) {
                mFragments.add(ShopFragment.newInstance(localUserInfo.getUser_uid()));
            } else {
                mFragments.add(HeadLinesListFragment.newInstance(bean.get(i).getDictValue()));
            }
        }
        mAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
        vp.setAdapter(mAdapter);
        tl2.setViewPager(vp, mTitles);
        // The offscreen limit equals the tab count, so no tab's fragment is torn down when the
        // user swipes away from it.
        vp.setOffscreenPageLimit(mTitles.length);
    }

    private void loadData() {
        // An empty reply builds no tabs and leaves mFragments null.
        ConsultationHttpUtil.getArticleClassification(Tag, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (!StringUtils.isEmpty(info)) {
                    List<ArticleClassificationBean> list = JSONArray.parseArray(info, ArticleClassificationBean.class);
                    loadView(list);
                }
            }
        });
    }

    /**
     * No background query is used; the tabs and the banner both come from HttpCallback requests.
     */
    @Override
    protected DataFromServer queryData(String... strings) {
        return null;
    }

    @Override
    protected void refreshToView(Object o) {


    }

    private void loadBanner() {
        ConsultationHttpUtil.getBanner("1", Tag, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (!StringUtils.isEmpty(info)) {
                    List<ConsultationBannerBean> list = JSONArray.parseArray(info, ConsultationBannerBean.class);
                    List<String> stringList = new ArrayList<>();
                    // Each banner's imgUrl is collected in server order. An empty array reaches
                    // initBanner as an empty list and so rebuilds the placeholder.
                    for (ConsultationBannerBean bean : list) {
                        stringList.add(bean.getImgUrl());
                    }
                    initBanner(stringList);
                }
            }
        });
    }
}
