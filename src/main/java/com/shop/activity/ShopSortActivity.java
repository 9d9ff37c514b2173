/*
 * Lists shop businesses page by page in a pull-to-refresh list and loads a category grid from the
 * server. init wires the list adapter and the refresh listener, then sends the category request
 * and the first page request. pageNo is shared state: the refresh listener changes it before each
 * request, the success callback reads it to choose between replacing and appending and to detect
 * the last page, and the error callback rolls back a failed load-more. Tapping a business or a
 * category opens another screen with that row's data.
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

public class ShopSortActivity extends BaseActivity {

    @BindView(R.id.viewTabBg)
    View viewTabBg;
    @BindView(R.id.gvServiceClassify)
    GridView gvServiceClassify;
    @BindView(R.id.tvScreen)
    TextView tvScreen;
    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;
    @BindView(R.id.rvBusinessGoods)
    RecyclerView rvBusinessGoods;
    private int pageNo = 1;
    private int pageSize = 10;
    private String from;
    private int[] icons;
    private String[] titles;
    private BusinessAdapter businessAdapter;
    @BindView(R.id.tvSearch)
    TextView tvSearch;
    @BindView(R.id.ivBack)
    ImageView ivBack;

    /**
     * Read from the intent's "type" extra and sent as positionId. startActivity below puts only
     * "from", so screens opened through it send 0.
     */
    private int type;

    public static void startActivity(Context activityFrom, String from) {
        Intent intent = new Intent(activityFrom, ShopSortActivity.class);
        intent.putExtra("from", from);
        activityFrom.startActivity(intent);
    }

    @Override
    public int setInflateId() {
        return R.layout.activity_business_local_service;
    }

    @Override
    public void init() throws Exception {
        getIntent().getStringExtra("from");
        type = getIntent().getIntExtra("type",0);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);

        // The grid is hidden here, but getShopClassify still fills its adapter and click listener
        // when the response arrives.
        gvServiceClassify.setVisibility(View.GONE);

        rvBusinessGoods.setLayoutManager(new LinearLayoutManager(this));
        businessAdapter = new BusinessAdapter(this,new ArrayList());
        // The listener casts the row object to BusinessBean and passes the row's userId as both of
        // the last two arguments to ShopActivity.
        businessAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object obj, int position) {
                BusinessBean businessBean = (BusinessBean)obj;
                ShopActivity.startActivity(ShopSortActivity.this,ShopActivity.class,businessBean.getUserId(),businessBean.getUserId());
            }
        });
        rvBusinessGoods.setAdapter(businessAdapter);

        getShopClassify();

        // Load-more moves pageNo forward before the request and refresh resets it to 1, so
        // getBusinessList fetches whatever pageNo holds at call time.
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
        // pageNo is still 1 here, so this first result replaces the adapter's empty list.
        getBusinessList();
    }

    @Override
    public void initToolbar() throws Exception {

    }

    public void  getShopClassify(){//获取分类

        HttpClient.getInstance().post("shop/ShopkeeperCategory", Tag).execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // A null parse result, as Gson gives for a JSON null body, leaves the grid without
                // an adapter.
                List<ShopClassifyBean> shopClassifyBeans = new Gson().fromJson(info, new TypeToken<List<ShopClassifyBean>>(){}.getType());
                if(shopClassifyBeans==null){
                    return;
                }
                ServiceClassifyAdapter adapter =new ServiceClassifyAdapter(ShopSortActivity.this,shopClassifyBeans);
                gvServiceClassify.setAdapter(adapter);

                // A tapped cell opens SearchGoodsActivity with that category's name and 1.
                gvServiceClassify.setOnItemClickListener((parent, view, position, id) -> {
                    SearchGoodsActivity.startActivity(ShopSortActivity.this,SearchGoodsActivity.class,shopClassifyBeans.get(position).getName(),1);
                });
            }
        });
    }

    public void  getBusinessList(){

        // Requests page pageNo of pageSize rows, with isRecommend fixed to "0" and positionId
        // taken from type.
        HttpClient.getInstance().get("shop/shopkeeper",Tag)
        .params("isRecommend","0")
                .params("page", pageNo)
                .params("limit", pageSize)
                .params("positionId",type)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        // Both spinners are stopped, whichever gesture started the request.
                        smartRefresh.finishRefresh();
                        smartRefresh.finishLoadMore();
                        HttpListResult httpListResult = new Gson().fromJson(info, new TypeToken<HttpListResult<List<BusinessBean>>>(){}.getType());
                        Integer total = httpListResult.getTotal();
                        List<BusinessBean> businessBeans = (List<BusinessBean>) httpListResult.getList();

                        // Page 1 replaces the list, which covers both the first load and
                        // pull-to-refresh; later pages append.
                        if (pageNo == 1) {
                            businessAdapter.setData(businessBeans);
                        } else {
                            businessAdapter.addData(businessBeans);
                        }
                        // Last-page check: with pageSize 10 and total 25, page 2 gives 20 < 25 so
                        // loading continues, and page 3 gives 30 >= 25 so the layout is told there
                        // is no more data.
                        if (pageNo * pageSize >= total) {
                            smartRefresh.finishRefreshWithNoMoreData();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        smartRefresh.finishRefresh();
                        smartRefresh.finishLoadMore();
                        // A failed load-more steps pageNo back, so after page 4 fails the next
                        // load-more asks for page 4 again. pageNo never goes below 1.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                    }
                });
    }

    @OnClick(R.id.ivBack)
    public void back() {
        finish();
    }

    @OnClick(R.id.tvSearch)
    public void search() {
        // Opens the search screen with an empty keyword.
        SearchGoodsActivity.startActivity(ShopSortActivity.this,SearchGoodsActivity.class,"");
    }
}
