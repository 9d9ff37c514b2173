/*
 * Shop home page that shows a shop's header details and a paged, sortable list of its on-sale
 * goods. init reads the userId and id extras, requests the shop details (bindDate fills the
 * header), builds the sort options, attaches the refresh and load-more handlers, then loads page
 * 1. getGoodsList shares pageNo, pageSize and screenType with those handlers: refresh resets
 * pageNo to 1 and rebuilds the adapter, load-more increments it and appends, and an error rolls
 * the increment back. The layout toggle and the sort popup change spanSize or screenType, then
 * call autoRefresh to reload page 1 with the new setting.
 */
package com.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.shop.adapter.GoodsListAdapter;
import com.shop.bean.BusinessBean;
import com.shop.dialog.NavigationDialog;
import com.utils.GetUserInfoUtils;
import com.zenverio.im.R;
import com.yk.shopping.AppConfig;
import com.yk.shopping.base.BaseActivity;
import com.yk.shopping.base.callback.OnItemClickListener;
import com.yk.shopping.bean.GoodsListBean;
import com.yk.shopping.bean.PopupScreenBean;
import com.yk.shopping.engine.impl.GlideEngine;
import com.yk.shopping.http.HttpClient;
import com.yk.shopping.httputils.HttpCallback;
import com.yk.shopping.views.PopupScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家主页
 */
public class ShopActivity extends BaseActivity {

    @BindView(1882)
    ImageView ivShopBg;
    @BindView(1865)
    ImageView ivBack;
    @BindView(2190)
    TextView tvShopName;
    @BindView(2188)
    TextView tvShopInfo;
    @BindView(2205)
    TextView tvWom;
    @BindView(1983)
    RatingBar ratingBar;
    @BindView(2179)
    TextView tvScore;
    @BindView(2195)
    TextView tvSold;
    @BindView(2154)
    TextView tvIsSupportWashCar;
    @BindView(2115)
    TextView tvAddress;
    @BindView(2241)
    View viewToolbar;
    @BindView(2180)
    TextView tvScreen;
    @BindView(1867)
    ImageView ivChangeLayout;
    @BindView(1880)
    ImageView ivSearch;
    @BindView(2006)
    RecyclerView rvGoodsList;
    @BindView(2041)
    SmartRefreshLayout smartRefresh;

    private GoodsListAdapter goodsListAdapter;
    private List<GoodsListBean.ListBean> dataList = new ArrayList<>();
    //是否跨行 2 宫格
    private int spanSize = 1;
    private ArrayList<PopupScreenBean> screenList = new ArrayList<>();
    /**
     * 1-based position of the chosen sort option (1 to 5), sent as the "sort" parameter;
     * getGoodsList also derives the "order" parameter from it.
     */
    private int screenType = 1;
    private int pageNo = 1;
    private int pageSize = 20;
    private String userId;
    private BusinessBean businessBean;
    private String shopId;

    /**
     * The "userId" extra is later sent as toUserId for the goods list and the search screen, while
     * "id" is the key for the shop detail query.
     */
    public static void startActivity(Context context, Class clazz, String userId, String id) {
        Intent intent = new Intent(context, clazz);
        intent.putExtra("userId", userId);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public void init() throws Exception {
        userId = getIntent().getStringExtra("userId");
        shopId = getIntent().getStringExtra("id");
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        // The detail request and the goods requests run independently; the header fills in
        // whenever the detail reply arrives.
        getShopDetail();
        initGoodsScreen();
        smartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNo++;
                getGoodsList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo = 1;
                getGoodsList();
            }
        });
        // Gives the RecyclerView an adapter over the still-empty dataList before page 1 arrives.
        setGoodsList();
        getGoodsList();
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public int setInflateId() {
        return R.layout.activity_shop;
    }


    public void getShopDetail() {
        HttpClient.getInstance().post("shop/queryShopkeeperById", Tag)
                .params("userId", String.valueOf(shopId))
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        businessBean = new Gson().fromJson(info, BusinessBean.class);
                        bindDate(businessBean);
                    }
                });
    }

    public void bindDate(BusinessBean bean) {
        GlideEngine.loadImage(this, ivShopBg, bean.getDoctorPhotos());
        tvShopName.setText(bean.getName());
        tvShopInfo.setText(bean.getUserDesc());
        // The rate may be null; in that case the rating bar is left unchanged and tvScore shows
        // empty text.
        if (bean.getFavorableRate() != null) {
            ratingBar.setRating(bean.getFavorableRate());
        }
        tvScore.setText(bean.getFavorableRate() == null ? "" : String.valueOf(bean.getFavorableRate()));
        // For example, a salesVolume of "35" shows "已售 35", and an empty value shows "已售 0".
        tvSold.setText("已售 " + (StringUtils.isEmpty(bean.getSalesVolume()) ? "0" : bean.getSalesVolume()));
        tvAddress.setText(bean.getDetailedAddress().trim());
        tvIsSupportWashCar.setVisibility(View.GONE);
    }

    /**
     * 获取商品列表
     */
    public void getGoodsList() {
        HttpClient.getInstance().get("shop/shopList", Tag)
                .params("page", pageNo)
                .params("limit", pageSize)
                .params("userId", GetUserInfoUtils.getUserId(this))
                .params("toUserId", userId)
                .params("isOnSale", true)
                .params("order", screenType == 4 ? "asc" : "desc")
                .params("sort", screenType)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        smartRefresh.finishRefresh();
                        smartRefresh.finishLoadMore();
                        GoodsListBean data = JSONObject.parseObject(info, GoodsListBean.class);
                        int total = data.getTotal();
                        // dataList is replaced by this page's items. On page 1, setGoodsList
                        // builds a fresh adapter over them and drops the earlier rows; later pages
                        // are appended.
                        dataList = data.getList();
                        if (pageNo == 1) {
                            setGoodsList();
                        } else {
                            goodsListAdapter.addData(dataList);
                        }
                        // With total 45 and pageSize 20, page 2 gives 40 > 45, which is false, so
                        // more loads are allowed; page 3 gives 60 > 45 and marks no more data.
                        // With a total of exactly 40, page 2 gives 40 > 40, which is false, so one
                        // more load is allowed.
                        if (pageNo * pageSize > total) {
                            smartRefresh.finishRefreshWithNoMoreData();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        // Undoes onLoadMore's increment so the next load-more asks for the same
                        // page again; a failed page 1 leaves pageNo at 1.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        smartRefresh.finishRefresh();
                        smartRefresh.finishLoadMore();
                    }
                });
    }

    public void setGoodsList() {
        // A new layout manager and adapter are created on every call; this is how a spanSize
        // change reaches the screen on the next page-1 load.
        gridLayoutManager = new GridLayoutManager(this, spanSize);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvGoodsList.setLayoutManager(gridLayoutManager);
        goodsListAdapter = new GoodsListAdapter(this, dataList);
        goodsListAdapter.setSpanSize(spanSize);
        goodsListAdapter.setIsCanGoShop(false);
        rvGoodsList.setAdapter(goodsListAdapter);
        goodsListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                GoodsListBean.ListBean bean = (GoodsListBean.ListBean) o;
                // Tapping a goods item opens its detail page in the COMMON detail mode, passing
                // the item's id.
                GoodsDetailsActivity.startActivity(ShopActivity.this, GoodsDetailsActivity.class, bean.getId(), AppConfig.GOODS_DETAIL_TYPE.COMMON.ordinal());
            }
        });
    }

    private GridLayoutManager gridLayoutManager;
    private String[] screenS;

    //初始化筛选数据
    public void initGoodsScreen() {
        // The order of these labels defines screenType: the label at index i maps to screenType i
        // + 1, so "价格从低到高" at index 3 becomes 4.
        screenS = new String[]{"综合推荐", "销量优先", "新品优先", "价格从低到高", "价格从高到低"};
        for (int i = 0; i < screenS.length; i++) {
            PopupScreenBean bean = new PopupScreenBean();
            bean.setScreen(screenS[i]);
            screenList.add(bean);
        }
        // The first option starts checked, which matches screenType's default of 1.
        screenList.get(0).setCheck(true);
    }


    @OnClick(1865)
    public void click(View view) {
        finish();
    }

    @OnClick(1880)
    public void search() {
        SearchGoodsActivity.startActivity(this, SearchGoodsActivity.class, AppConfig.SEARCH_GOODS_MODE.SEARCH_ONE_SHOP_GOODS, userId);
    }

    @OnClick(2115)
    public void toAddress() {
        // Taps are ignored until the shop details have loaded, because the dialog needs the shop's
        // coordinates and address.
        if (businessBean == null) {
            return;
        }
        NavigationDialog dialog = new NavigationDialog(this,
                businessBean.getLat(),
                businessBean.getLot(),
                businessBean.getDetailedAddress());
        dialog.show();
    }

    @OnClick(1867)
    public void changeLayout() {
        // Flips between one and two columns. The icon swaps, and autoRefresh triggers onRefresh,
        // so page 1 reloads and setGoodsList rebuilds the grid with the new span.
        if (spanSize == 1) {
            spanSize = 2;
        } else {
            spanSize = 1;
        }
        Glide.with(this).load(spanSize == 1 ? R.mipmap.ic_change_layout : R.mipmap.ic_change_layout_two).into(ivChangeLayout);
        smartRefresh.autoRefresh();
    }

    @OnClick(2180)
    public void screen() {
        // Each tap builds a new popup over the shared screenList.
        PopupScreenUtils popupScreenUtils = new PopupScreenUtils(this, screenList);
        popupScreenUtils.setOnItemClickCallback(new PopupScreenUtils.OnItemClickCallback() {
            @Override
            public void onItemClick(String screen, int position) {
                tvScreen.setText(screen);
                // Converts the popup's 0-based position to the 1-based screenType; for example,
                // position 3 gives 4 and an ascending request.
                screenType = position + 1;
                popupScreenUtils.dismiss();
                smartRefresh.autoRefresh();
            }
        });
        popupScreenUtils.showAsDropDown(tvScreen);
    }
}
