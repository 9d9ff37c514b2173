/*
 * Builds a points shop screen with a banner of ads at the top, a search entry, and a tab strip
 * over a pager holding one product list fragment per top-level category plus a leading recommend
 * tab. init looks up the views and calls initView, which installs the pager listener and the
 * search click, then fires two independent requests. loadBrand fills the banner through
 * initBanner, and loadData builds the tabs and fragments through loadView. On every page change
 * the pager's height is reset to the selected page's measured height, which reads mFragments as
 * filled by loadView.
 */
package com.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.SlidingTabLayout;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.request.GetRequest;
import com.shop.fragment.ShopListFragment;
import com.zenverio.im.R;
import com.yk.shopping.adapter.MyPagerAdapter;
import com.yk.shopping.bean.AdListBean;
import com.yk.shopping.bean.FirstCategoryBean;
import com.yk.shopping.http.HttpClient;
import com.yk.shopping.httputils.HttpCallback;
import com.yk.shopping.utils.GlideUtil;
import com.yk.shopping.utils.LaunchUtil;
import com.yk.shopping.views.AutofitHeightViewPager;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.weldatia.yuecoolchat.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class IntegralShopActivity extends BaseActivity {

	/**
	 * Simple class name, set in init and passed as the request tag for both requests.
	 */
	public String Tag;
	private LinearLayout mSearchLl;
	private SlidingTabLayout tl2;
	private AutofitHeightViewPager vp;
	private ArrayList<Fragment> mFragments;
	private MyPagerAdapter mAdapter;
	private Banner banner;
	private String userId;

	/**
	 * Starts the shop with the caller's origin stored under the "from" extra.
	 */
	public static void startActivity(Context mContext,String mFrom){
		Intent intent = new Intent(mContext,IntegralShopActivity.class);
		intent.putExtra("from",mFrom);
		mContext.startActivity(intent);
	}
	@Override
	public void initToolbar() throws Exception {

	}

	@Override
	public int setInflateId() {
		return R.layout.activity_interal_shop;
	}


	@Override
	public void init() throws Exception {
		banner = findViewById(R.id.banner);
		mSearchLl=findViewById(R.id.mSearchLl);
		tl2 = findViewById(R.id.tl_2);
		vp = findViewById(R.id.vp);
		// userId comes from the launching intent's "userId" extra and is sent with both requests;
		// it is null when that extra is absent.
		userId = getIntent().getStringExtra("userId");
		Tag = getClass().getSimpleName();
		// Makes the status bar translucent with zero alpha so the banner image can sit behind it.
		StatusBarUtil.setTranslucentForImageView(this,0,null);
		findViewById(R.id.ivBacks).setOnClickListener(v -> finish());
		initView();

	}



	private void initView() {

		//监听viewpager的张高和页卡变化

		vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}
			@Override
			public void onPageSelected(int position) {
				//更新图层大小
				View page = mFragments.get(position).getView();
				if (page == null) {
					return;
				}
				int measuredHeight = page.getMeasuredHeight();
				// The cast requires the pager's parent to be a LinearLayout; the measured height
				// becomes the pager's fixed height, so each tab sizes the pager to its own
				// content.
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vp.getLayoutParams();
				layoutParams.height = measuredHeight;
				vp.setLayoutParams(layoutParams);

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		//搜索
		mSearchLl.setOnClickListener(v -> {
			startActivity(new Intent(IntegralShopActivity.this,SearchGoodsActivity.class));
		});

		loadBrand();
		loadData();
	}

	/**
	 *
	 * 设置banner
	 *
	 * */
	private void initBanner(final List<AdListBean.ListBean> mBanner) {
		List<String> list = new ArrayList<>();
		// With an empty list the banner is neither configured nor started, but the click listener
		// below is still attached.
		if (mBanner.size() > 0){
			for (AdListBean.ListBean bean:mBanner) {
				list.add(bean.getUrl());
			}
			banner.addBannerLifecycleObserver(IntegralShopActivity.this)
					.setAdapter(new BannerImageAdapter<String>(list) {
						@Override
						public void onBindView(BannerImageHolder holder, String data, int position, int size) {
							GlideUtil.displayRound(IntegralShopActivity.this,data,holder.imageView,12,true);
						}
					}).setIndicator(new CircleIndicator(this))
					.isAutoLoop(true).setLoopTime(3000).setIndicatorGravity(IndicatorConfig.Direction.CENTER)
					.start();
		}
		//点击监听
		banner.setOnBannerListener(new OnBannerListener() {
			@Override
			public void OnBannerClick(Object data, int position) {
				// position indexes the original ad list, whose order matches the url list built
				// above; the ad's link is passed on as the id for the goods detail screen.
				String link = mBanner.get(position).getLink();
				LaunchUtil.launchIdActivity(IntegralShopActivity.this,GoodsDetailsActivity.class,link+"");
			}
		});

	}
	private void loadBrand(){
		GetRequest getRequest=HttpClient.getInstance().get("brand/adList",Tag)
				.params("userId",userId)
				.params("limit",5);
		getRequest.execute(new HttpCallback() {
			@Override
			public void onSuccess(int code, String msg, String info) {
				AdListBean mBrandBean = JSONObject.parseObject(info, AdListBean.class);
				// The banner is built only when the response parses to a non-empty ad list.
				if (mBrandBean!=null&&mBrandBean.getList() != null&&mBrandBean.getList().size()>0){
					initBanner(mBrandBean.getList());
				}
			}
		});
	}

	private void loadData(){
		GetRequest getRequest=HttpClient.getInstance().get("catalog/getfirstcategory",Tag)
				.params("userId",userId);
		getRequest.execute(new HttpCallback() {
			@Override
			public void onSuccess(int code, String msg, String info) {
				List<FirstCategoryBean> list = JSONArray.parseArray(info, FirstCategoryBean.class);
				if (list != null){
					loadView(list);
				}
			}
		});
	}

	private void loadView(List<FirstCategoryBean> bean){
		FirstCategoryBean recommendBean = new FirstCategoryBean();
		recommendBean.setName("推荐");
		// Inserts a recommend entry at index 0 of the list passed in, so server category i moves
		// to tab i+1, and the loop marks only index 0 as recommended; e.g. 4 server categories
		// give 5 titles and 5 fragments.
		bean.add(0,recommendBean);
		int count = bean.size();
		String s[]=new String[count];
		for (int i = 0; i < bean.size(); i++) {
			s[i]=bean.get(i).getName();
			bean.get(i).setRecommend(i==0);
		}

		mFragments = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			// Each fragment gets its category, a flag that is true only for the first tab, and the
			// fixed "integralGoods" source.
			mFragments.add(ShopListFragment.newInstance(bean.get(i),i==0,"integralGoods"));
		}
		mAdapter = new MyPagerAdapter(getSupportFragmentManager(),mFragments,s);
		vp.setAdapter(mAdapter);
		tl2.setViewPager(vp,s);
		// An off-screen limit equal to the page count retains every fragment, so their views stay
		// available when onPageSelected measures a page.
		vp.setOffscreenPageLimit(count);

	}

}
