/*
 * Shows the shop home screen: a looping ad banner, a list of recommended shopkeepers and a row of
 * shortcut entries that each open another screen. newInstance puts the user id and nickname into
 * the arguments, and initView reads them back, persists them, wires pull-to-refresh and the list
 * adapter, then starts the banner and shopkeeper requests. Both requests answer through
 * HttpCallback: the banner reply feeds initBanner and the list reply replaces the adapter data.
 * Location and paging live in fields that the refresh handler reuses. The click handlers below
 * only launch activities.
 */
package com.shop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normerix.activity.VipKnowActivity;
import com.shop.activity.BusinessLocalServiceActivity;
import com.shop.activity.GoodsDetailsActivity;
import com.shop.activity.GroupBuySeckillActivity;
import com.shop.activity.IntegralShopActivity;
import com.shop.activity.SearchGoodsActivity;
import com.shop.activity.ShareActivity;
import com.shop.activity.ShopActivity;
import com.shop.activity.ShopSortActivity;
import com.shop.activity.SubmitCityRunOrderActivity;
import com.shop.adapter.BusinessAdapter;
import com.shop.bean.BusinessBean;
import com.shop.bean.HttpListResult;
import com.zenverio.im.R;
import com.yk.shopping.AppConfig;
import com.yk.shopping.base.BaseFragment;
import com.yk.shopping.base.callback.OnItemClickListener;
import com.yk.shopping.bean.AdListBean;
import com.yk.shopping.http.HttpClient;
import com.yk.shopping.httputils.HttpCallback;
import com.yk.shopping.utils.GlideUtil;
import com.yk.shopping.utils.LaunchUtil;
import com.yk.shopping.utils.SpUtil;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */

public class HomeFragment extends BaseFragment {
    @BindView(R.id.tvSearch)
    TextView tvSearch;
    @BindView(R.id.swipeRefreshView)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.banner)
    Banner banner;
    /**
     * Created in initView with an empty list; each successful list response replaces its data
     * wholesale rather than appending to it.
     */
    private BusinessAdapter businessAdapter;

    /**
     * Read from the arguments in initView and later handed to the points mall screen as the
     * "userId" extra.
     */
    private String userId;
    private String nickName;
    @BindView(R.id.tvBusiness)
    TextView tvBusiness;
    @BindView(R.id.tvIntegralMall)
    TextView tvIntegralMall;
    @BindView(R.id.tvMember)
    TextView tvMember;
    @BindView(R.id.rvBusiness)
    RecyclerView rvBusiness;
    @BindView(R.id.nestedSView)
    NestedScrollView nestedSView;
    /**
     * Paging values sent with every list request; nothing here changes pageNo, so each request,
     * refresh included, asks for page 1 with up to 20 entries.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * Set only when getBusinessList receives a non-empty longitude; until then both stay null, and
     * the refresh handler passes those nulls on.
     */
    private String longitude;
    private String latitude;

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_home;
    }

    /**
     * Use this instead of the bare constructor, because initView calls getArguments() without a
     * null check and would throw if no arguments had been set.
     */
    public static HomeFragment newInstance(String userId, String nickName) {
        HomeFragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("nickName", nickName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        // Both values may be null if the caller passed nulls; they are stored as given, the id in
        // shared preferences under "uid" and the nickname through AppConfig.
        userId = getArguments().getString("userId");
        nickName = getArguments().getString("nickName");
        SpUtil.getInstance(getContext()).setStringValue("uid", userId);
        AppConfig.setNickName(getActivity(), nickName);
        // A pull gesture re-sends the list request with the last stored coordinates; the spinner
        // is stopped in both callbacks of getBusinessList.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getBusinessList(longitude, latitude);
            }
        });
        rvBusiness.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        businessAdapter = new BusinessAdapter(getContext(), new ArrayList<>());

        // The adapter hands back an Object, which is cast to BusinessBean; the shopkeeper's user
        // id is passed for both id arguments of ShopActivity.startActivity.
        businessAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object bean, int position) {
                BusinessBean businessBean = (BusinessBean) bean;
                ShopActivity.startActivity(getContext(), ShopActivity.class, businessBean.getUserId(), businessBean.getUserId());
            }
        });
        rvBusiness.setAdapter(businessAdapter);
        // The two requests run independently and neither waits for the other, so the banner and
        // the list may fill in either order.
        getBanner();
        getBusinessList(longitude, latitude);
    }

    /**
     * Builds the banner only when the reply parses to a non-null list with at least one entry; a
     * null body, null list or empty list leaves the banner untouched.
     */
    public void getBanner() {
        HttpClient.getInstance().get("brand/adList", Tag).execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                final AdListBean adListBean = JSONObject.parseObject(info, AdListBean.class);
                if (adListBean != null && adListBean.getList() != null && adListBean.getList().size() > 0) {
                    initBanner(adListBean.getList());
                }
            }
        });
    }

    /**
     * Each ad's url becomes a banner image in list order, so a clicked position indexes the same
     * entry in mBanner. Example: with three ads the banner shows three rounded images, advances
     * every 3000 ms, and a tap on the second opens GoodsDetailsActivity with the second ad's link.
     * The lifecycle observer lets the banner follow this fragment's lifecycle for its auto loop.
     */
    private void initBanner(final List<AdListBean.ListBean> mBanner) {
        List datas = new ArrayList<String>();
        if (mBanner.size() > 0) {
            for (AdListBean.ListBean adList : mBanner) {
                datas.add(adList.getUrl());
            }
            banner.addBannerLifecycleObserver(this)//添加生命周期观察者
                    .setAdapter(new BannerImageAdapter<String>(datas) {
                        @Override
                        public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                            GlideUtil.displayRound(getContext(), data, holder.imageView, 12, true);
                        }
                    })
                    .setIndicator(new CircleIndicator(getContext()))
                    .isAutoLoop(true)
                    .setLoopTime(3000L)
                    .setIndicatorGravity(IndicatorConfig.Direction.CENTER)
                    .start();
        }
        // The listener is set even when the list is empty, but getBanner only calls this method
        // with a non-empty list.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object o, int i) {
                // Concatenating with an empty string turns the link into a String, whatever type
                // getLink returns.
                LaunchUtil.launchIdActivity(getActivity(), GoodsDetailsActivity.class, mBanner.get(i).getLink() + "");
            }
        });

    }

    /**
     * Only a non-empty longitude updates the stored coordinates, and latitude is then stored with
     * it even if it is empty. The request uses the arguments, not the fields, so null arguments
     * send null lot and lat. Example: initView calls with two nulls and stores nothing, so a later
     * pull refresh again sends nulls.
     */
    public void getBusinessList(String longitude,String latitude) {
        if (!TextUtils.isEmpty(longitude)) {
            this.longitude = longitude;
            this.latitude = latitude;
        }
        HttpClient.getInstance().get("shop/shopkeeper", Tag)
                .params("isRecommend", "1")
                .params("page", pageNo)
                .params("limit", pageSize)
                .params("lot", longitude)
                .params("lat", latitude)
                .execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // Stopped first so the spinner ends even when parsing leads to the early return
                // below.
                swipeRefreshLayout.setRefreshing(false);
                // The body should hold a list wrapper. Gson returns null for empty input, and
                // the list is then left as it was.
                HttpListResult<List<BusinessBean>> result = new Gson().fromJson(info, new TypeToken<HttpListResult<List<BusinessBean>>>() {
                }.getType());
                if (result == null) {
                    return;
                }
                // The list is passed on exactly as parsed, so it can be null when the reply has no
                // list field.
                List<BusinessBean> data = result.getList();
                businessAdapter.setData(data);
            }

            // On failure the current list stays as it is; only the refresh spinner is stopped.
            @Override
            public void onError(int code, String msg) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    @OnClick(R.id.tvSearch)
    public void search(View view) {
        Intent intent = new Intent(getContext(), SearchGoodsActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.tvBusiness)
    public void business(View view) {
        Intent intent = new Intent(getContext(), BusinessLocalServiceActivity.class);
        intent.putExtra("from", "business");
        startActivity(intent);
    }

    /**
     * Group buying and seckill open the same activity and differ only in the mode string passed to
     * it.
     */
    @OnClick(R.id.tvGroupBuying)
    public void groupBuying() {
        GroupBuySeckillActivity.startActivity(getContext(), GroupBuySeckillActivity.class, "groupBuying");
    }

    @OnClick(R.id.tvSeckill)
    public void seckill() {
        GroupBuySeckillActivity.startActivity(getContext(), GroupBuySeckillActivity.class, "seckill");
    }

    @OnClick(R.id.tvMember)
    public void member() {
        Intent intent = new Intent(getActivity(), VipKnowActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.tvIntegralMall)
    public void integral() {
        startActivity(new Intent(getActivity(), IntegralShopActivity.class).putExtra("userId", userId));
    }

    @OnClick(R.id.tvBusiness2)
    public void tvBusiness2s() {
        startActivity(new Intent(getActivity(), ShareActivity.class));
    }

    /**
     * These four entries share one path: SearchGoodsActivity.startActivity opens ShopSortActivity
     * with a title string and a number, and only those two values differ from entry to entry.
     */
    @OnClick(R.id.tvBusiness22)
    public void tvBusiness22s() {
        SearchGoodsActivity.startActivity(getActivity(), ShopSortActivity.class, "我要洗车", 7);
    }

    @OnClick(R.id.tvBusiness33)
    public void tvBusiness33s() {
        SearchGoodsActivity.startActivity(getActivity(), ShopSortActivity.class, "顺带跑腿", 8);
    }

    @OnClick(R.id.tvBusiness44)
    public void tvBusiness44s() {
        SearchGoodsActivity.startActivity(getActivity(), ShopSortActivity.class, "人力用工", 6);
    }

    @OnClick(R.id.tvBusiness55)
    public void tvBusiness55s() {
        SearchGoodsActivity.startActivity(getActivity(), ShopSortActivity.class, "五金建材", 5);
    }

    @OnClick(R.id.tvCityRun)
    public void cityRun(){
        startActivity(new Intent(getContext(), SubmitCityRunOrderActivity.class));
    }
}
