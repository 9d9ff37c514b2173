/*
 * Shows a paged two-column grid of goods for one category, with an optional horizontal row of
 * subcategories above it. initView reads the FirstCategoryBean, the isFirst flag and an optional
 * type from the arguments, then loads subcategories and the first page of goods. Pull-to-refresh
 * resets page to 1 and load-more uses the current page; both call loadData, whose callback
 * advances page and decides between replacing and appending items and how to end the refresh
 * state. Tapping a subcategory swaps classifyId and triggers a refresh, so later pages come from
 * the new category.
 */
package com.shop.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.leon.lfilepickerlibrary.utils.StringUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.shop.activity.GoodsDetailsActivity;
import com.shop.adapter.GoodsListAdapter;
import com.shop.adapter.HomeSecondClassify;
import com.utils.GetUserInfoUtils;
import com.zenverio.im.R;
import com.yk.shopping.AppConfig;
import com.yk.shopping.base.callback.OnItemClickListener;
import com.yk.shopping.bean.FirstCategoryBean;
import com.yk.shopping.bean.GoodsListBean;
import com.yk.shopping.http.HttpClient;
import com.yk.shopping.httputils.HttpCallback;
import com.yk.shopping.httputils.HttpUtil;
import com.yk.shopping.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnRecyclerMultipleClickListener with an empty onclick; subcategory taps use the
 * adapter's item listener instead.
 */
public class ShopListFragment extends Fragment implements OnRecyclerMultipleClickListener {
    /**
     * Request tag set in onCreateView before initView, so the first requests are already
     * cancellable from onDestroyView.
     */
    public String Tag;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rvSecondClassify)
    RecyclerView rvSecondClassify;
    @BindView(R.id.mSmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;
    private FirstCategoryBean mBean;
    private HomeSecondClassify homeSecondClassify;
    private GoodsListBean goodBean;
    /**
     * page is the next page to ask for and moves forward only in a successful callback; limit sets
     * the page size of 10.
     */
    private int page = 1, limit = 10;
    private GoodsListAdapter goodsListAdapter;
    /**
     * Hides the subcategory row when true and is also sent as isHot in every goods request.
     */
    private Boolean isFirst;
    /**
     * Category currently listed; starts as the argument category and is replaced when a
     * subcategory is tapped.
     */
    private int classifyId;
    /**
     * Only "integralGoods" changes behavior, by sending status true in loadData; null or any other
     * value sends false.
     */
    private String type;

    public static ShopListFragment newInstance(FirstCategoryBean bean, boolean isFirst) {
        ShopListFragment fragment = new ShopListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", bean);
        bundle.putBoolean("isFirst", isFirst);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as the two-argument form plus type; without it getString returns null, which loadData
     * treats as ordinary goods.
     */
    public static ShopListFragment newInstance(FirstCategoryBean bean, boolean isFirst,String type) {
        ShopListFragment fragment = new ShopListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", bean);
        bundle.putBoolean("isFirst", isFirst);
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_shop_list, null);
        ButterKnife.bind(this, v);
        // Load-more is on from the start; loadData later turns it off once the last page arrives
        // and back on with resetNoMoreData.
        mSmartRefreshLayout.setEnableLoadMore(true);
        Tag = this.getClass().getSimpleName();
        initView();
        return v;
    }

    public void initView() {
        // FirstCategoryBean must be Serializable, because it travels in the arguments through
        // putSerializable.
        mBean = (FirstCategoryBean) getArguments().getSerializable("list");
        Log.e("商品信息 == ", new Gson().toJson(mBean));
        isFirst = getArguments().getBoolean("isFirst");
        type=getArguments().getString("type");
        initRecycler();
        // Subcategories are always fetched for the argument category, while goods use classifyId,
        // which later taps can change.
        classifyId = mBean.getId();
        getSecondClassify(mBean.getId());
        loadData(classifyId, isFirst);
        // Registered after the first loadData, which runs without a refresh animation; later loads
        // come from these two callbacks.
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData(classifyId, isFirst);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting page before loading makes the callback see server page 1 and replace
                // the adapter data rather than append.
                page = 1;
                loadData(classifyId, isFirst);
            }
        });
    }

    private void initRecycler() {
        // Horizontal row of subcategories; its adapter is set only after getSecondClassify
        // receives a non-empty list.
        rvSecondClassify.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        goodsListAdapter = new GoodsListAdapter(getContext(), new ArrayList<>());
        goodsListAdapter.setOnItemClickListener(new OnItemClickListener() {       //绑定点击回调
            @Override
            public void onItemClick(Object bean, int position) {
                GoodsListBean.ListBean goodsbean = (GoodsListBean.ListBean) bean;
                GoodsDetailsActivity.startActivity(getContext(), GoodsDetailsActivity.class, goodsbean.getId(), AppConfig.GOODS_DETAIL_TYPE.COMMON.ordinal());
            }
        });
        recyclerView.setAdapter(goodsListAdapter);
    }

    public void initSecondClassify(List<FirstCategoryBean> list) {
        homeSecondClassify = new HomeSecondClassify(getContext(), list);
        homeSecondClassify.setOnItemClickListener(new com.weldatia.yuecoolchat.base.callback.OnItemClickListener() {
            @Override
            public void onItemClick(Object bean, int position) {
                FirstCategoryBean categoryBean = (FirstCategoryBean) bean;
                // autoRefresh runs the refresh callback, which resets page to 1 and loads with the
                // new classifyId, so the grid is replaced, not appended.
                classifyId = categoryBean.getId();
                mSmartRefreshLayout.autoRefresh();
            }
        });
        rvSecondClassify.setAdapter(homeSecondClassify);
    }

    public void getSecondClassify(int id) {
        // For a first-level list no request is sent and the row stays hidden.
        if (isFirst) {
            rvSecondClassify.setVisibility(View.GONE);
        } else {
            HttpClient.getInstance().get("catalog/getsecondcategory", Tag).params("id", id)
                    .execute(new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String info) {
                            Log.e("二级分类 == ", info);
                            // A null or empty result hides the row, so a category without children
                            // shows only the goods grid.
                            List<FirstCategoryBean> categoryBeans = JSONArray.parseArray(info, FirstCategoryBean.class);
                            if (categoryBeans != null && categoryBeans.size() > 0) {
                                rvSecondClassify.setVisibility(View.VISIBLE);
                                initSecondClassify(categoryBeans);
                            } else {
                                rvSecondClassify.setVisibility(View.GONE);
                            }

                        }
                    });
        }

    }


    private void loadData(int id, boolean isHot) {
        boolean status=false;
        // isEmpty is checked first, so a null type never reaches equals.
        if(!StringUtils.isEmpty(type)&&type.equals("integralGoods")){
            status=true;
        }
        Log.e("status 是否是积分商品== ",""+status);
        HttpClient.getInstance()
                .get("goods/list", Tag)
                .params("categoryId",id)
                .params("userId", GetUserInfoUtils.getUserId(getContext()))
                .params("page", page)
                .params("limit", limit)
                .params("isHot", isHot)
                .params("status",status)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        // Advanced before parsing; on a null parse it is stepped back so the same
                        // page is asked for again next time.
                        page++;
                        goodBean = JSONObject.parseObject(info, GoodsListBean.class);
                        if (goodBean == null) {
                            page--;
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadMore();
                            return;
                        }

                        // page - 1 is the page just requested; for example with pages 3 and page
                        // now 2, 1 <= 3 holds and the data is shown.
                        if ((page - 1) <= goodBean.getPages()) {
                            if (goodBean != null) {
                                List<GoodsListBean.ListBean> goodsList = goodBean.getList();
                                // Uses the page number in the response, not the local counter, to
                                // choose replace or append; server page 1 replaces.
                                if (goodBean.getPage() == 1) {
                                    goodsListAdapter.setData(goodsList);
                                } else {
                                    goodsListAdapter.addData(goodsList);
                                }

                                mSmartRefreshLayout.finishRefresh();
                                //总页数大于当前页数
                                if (goodBean.getPage() < goodBean.getPages()) {
                                    // More pages remain, so any earlier no-more-data state is
                                    // cleared and load-more is re-enabled.
                                    mSmartRefreshLayout.resetNoMoreData();
                                    mSmartRefreshLayout.finishLoadMore();
                                } else {
                                    // Reached on the last page, for example page 3 of 3, so
                                    // further pull-ups show no more data.
                                    mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }
                        } else {
                            // pages 0 means an empty category: the adapter is given the response
                            // list so the previous category's goods disappear.
                            if (goodBean.getPages() == 0) {
                                goodsListAdapter.setData(goodBean.getList());
                                mSmartRefreshLayout.finishRefresh();

                            } else {
                                // A page past the end, for example page 4 of 3, only marks no more
                                // data and leaves the grid unchanged.
                                mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        // Both states are ended so neither the refresh header nor the load-more
                        // footer stays spinning after a failure; page is not changed.
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();

                    }
                });
    }

    @Override
    public void onclick(int pos, int type) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels pending requests tagged with this fragment's Tag so no callback runs against
        // destroyed views.
        HttpUtil.cancel(Tag);
    }
}
