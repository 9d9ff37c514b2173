/*
 * Lists nearby businesses page by page, next to a grid of shop categories. init reads the stored
 * longitude and latitude, sets up the list adapter and the refresh listener, then loads the
 * categories and the first page. getBusinessList and the refresh listener share pageNo:
 * pull-to-refresh resets it to 1, load-more increments it before the request, and a failed request
 * undoes that increment. Tapping a business opens its shop, and tapping a category opens the
 * category search screen.
 */
package com.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.shop.adapter.BusinessAdapter;
import com.shop.bean.BusinessBean;
import com.shop.bean.HttpListResult;
import com.zenverio.im.R;
import com.yk.shopping.adapter.ServiceClassifyAdapter;
import com.yk.shopping.base.BaseActivity;
import com.yk.shopping.base.callback.OnItemClickListener;
import com.yk.shopping.bean.ShopClassifyBean;
import com.yk.shopping.http.HttpClient;
import com.yk.shopping.httputils.HttpCallback;

import java.util.ArrayList;
import java.util.List;

public class BusinessLocalServiceActivity extends BaseActivity {
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvScreen)
    TextView tvScreen;
    @BindView(R.id.tvSearch)
    TextView tvSearch;
    @BindView(R.id.gvServiceClassify)
    GridView gvServiceClassify;
    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;
    @BindView(R.id.rvBusinessGoods)
    RecyclerView rvBusinessGoods;
    @BindView(R.id.viewTabBg)
    View viewTabBg;

    private String from;

    private BusinessAdapter businessAdapter;

    private String[] titles;
    private int[] icons;

    /**
     * 1-based and changed before each request; the callbacks read it when the response arrives, so
     * it is the page just requested unless another refresh or load started meanwhile.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Read once in init and sent with every page request.
     */
    private String lon;
    private String lat;

    /**
     * Starts this screen with the "from" extra, which init stores in from.
     */
    public static void startActivity(Context context,String from){
        Intent intent = new Intent(context,BusinessLocalServiceActivity.class);
        intent.putExtra("from",from);
        context.startActivity(intent);
    }
    @Override
    public int setInflateId() {
        return R.layout.activity_business_local_service;
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public void init() throws Exception {
        from = getIntent().getStringExtra("from");
        lon = SPUtils.getInstance().getString("lon");
        lat = SPUtils.getInstance().getString("lat");
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        rvBusinessGoods.setLayoutManager(new LinearLayoutManager(this));
        businessAdapter = new BusinessAdapter(this,new ArrayList<>());
        businessAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object object, int position) {
                BusinessBean businessBean = (BusinessBean) object;
                // Both shop-id arguments are the business's userId.
                com.shop.activity.ShopActivity.startActivity(BusinessLocalServiceActivity.this,ShopActivity.class,businessBean.getUserId(),businessBean.getUserId());
            }
        });
        rvBusinessGoods.setAdapter(businessAdapter);
        getShopClassify();

        smartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNo++;
                getBusinessList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo = 1;
                getBusinessList();
            }
        });

        getBusinessList();
    }

    public void getShopClassify() {
        HttpClient.getInstance().post("shop/ShopkeeperCategory",Tag).execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                List<ShopClassifyBean> list = new Gson().fromJson(info, new TypeToken<List<ShopClassifyBean>>() {}.getType());
                // A null parse result, as Gson gives for an empty body, leaves the grid without an
                // adapter.
                if (list == null) return;
                ServiceClassifyAdapter classAdapter = new ServiceClassifyAdapter(BusinessLocalServiceActivity.this, list);
                gvServiceClassify.setAdapter(classAdapter);
                gvServiceClassify.setOnItemClickListener((parent, view, position, id) -> {
                    // The tapped category's name and id are passed to the search launcher together
                    // with ShopSortActivity as the target screen.
                    SearchGoodsActivity.startActivity(BusinessLocalServiceActivity.this,ShopSortActivity.class,list.get(position).getName(),list.get(position).getId());
                });
            }
        });
    }
    public void getBusinessList(){
        // Longitude is sent under the key "lot"; page and limit drive the paging on the server
        // side.
        HttpClient.getInstance().get("shop/shopkeeper",Tag)
                .params("isRecommend","0")
                .params("page",pageNo)
                .params("limit",pageSize)
                .params("lot",lon)
                .params("lat",lat)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        // Both finish calls run on every response because the same callback serves
                        // refresh and load-more.
                        smartRefresh.finishRefresh();
                        smartRefresh.finishLoadMore();
                        HttpListResult<List<BusinessBean>> result = new Gson().fromJson(info,new TypeToken<HttpListResult<List<BusinessBean>>>(){}.getType());
                        Integer total = result.getTotal();
                        List<BusinessBean> beans = result.getList();
                        // Page 1 replaces the list, so a refresh drops the old rows; later pages
                        // are appended.
                        if(pageNo == 1){
                            businessAdapter.setData(beans);
                        }else{
                            businessAdapter.addData(beans);
                        }
                        // Example: with total 23 and pageSize 10, after page 2 the product is 20 <
                        // 23, so loading continues; after page 3 it is 30 >= 23, so the layout is
                        // told there is no more data.
                        if(pageNo * pageSize >= total){
                            smartRefresh.finishRefreshWithNoMoreData();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Undoing the increment makes the next load-more ask for the same page
                        // again: if page 3 fails, pageNo returns to 2 and the next load-more
                        // requests 3.
                        if(pageNo > 1){
                            pageNo--;
                        }
                        smartRefresh.finishRefresh();
                        smartRefresh.finishLoadMore();
                    }
                });
    }

    @OnClick(R.id.ivBack)
    public void back(){
        finish();
    }

    @OnClick(R.id.tvSearch)
    public void search(){
        // Opens the search screen with an empty keyword.
        SearchGoodsActivity.startActivity(this,SearchGoodsActivity.class,"");
    }
}
