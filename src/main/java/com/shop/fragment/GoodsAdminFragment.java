/*
 * Lists goods for the local user's uid in a pull-to-refresh list, filtered by the status and
 * on-sale flag passed to newInstance, above two horizontal category rows. onCreateView finds the
 * views, registers for bus events, reads the local user and calls initView, which reads the
 * arguments, builds the adapter with its option callbacks, requests a refresh and loads
 * first-level categories; picking a first-level category reloads the second-level row. Delete and
 * shelf toggle each ask for confirmation first: a delete refreshes this list directly, while a
 * shelf toggle posts "刷新", which refresh() in every registered instance turns into a reload. Every
 * request carries Tag, which onDestroyView cancels.
 */
package com.shop.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.ToastUtils;
import com.galvorio.bean.ConsultationRecordBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.shop.activity.GoodsDetailsActivity;
import com.shop.adapter.GoodsAdminMoneyAdapter;
import com.shop.adapter.HomeFirstClassify;
import com.shop.adapter.HomeSecondClassify;
import com.shop.bean.GoodsBean;
import com.shop.bean.HttpListResult;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.zenverio.im.R;
import com.yk.shopping.AppConfig;
import com.yk.shopping.bean.FirstCategoryBean;
import com.yk.shopping.http.HttpClient;
import com.yk.shopping.httputils.HttpCallback;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.base.callback.OnItemClickListener;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.utils.EventBusUtil;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商品
 */
public class GoodsAdminFragment extends Fragment implements OnRecyclerMultipleClickListener {

    /**
     * Sent as the "status" filter of the list request and handed to the adapter together with
     * isOnSale.
     */
    private int types;
    /**
     * Sent as the "isOnSale" filter; goodsUpDown sends its negation.
     */
    private boolean isOnSale;
    private RecyclerView recyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private GoodsAdminMoneyAdapter mAdapter;
    private List<ConsultationRecordBean> mList = new ArrayList<>();
    /**
     * 1-based page index: refresh resets it to 1, load-more adds one, and getGoodsList uses it to
     * choose between replacing and appending.
     */
    private int mPageNum = 1;
    private int mPageSize = 20;
    private RosterElementEntity localUserInfo;
    private int classifyId;//当前选中的二级分类id
    private RecyclerView rvFirstClassify, rvSecondClassify;
    private GoodsBean goodsBean;
    private HomeFirstClassify homeFirstClassify;
    private HomeSecondClassify homeSecondClassify;
    public String Tag;

    /**
     * The keys "type" and "isOnSale" are the ones initView reads back, so the fragment must be
     * created here for getArguments() to hold them.
     */
    public static GoodsAdminFragment newInstance(int types, boolean isOnSale) {
        GoodsAdminFragment goodsAdminFragment = new GoodsAdminFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", types);
        bundle.putBoolean("isOnSale", isOnSale);
        goodsAdminFragment.setArguments(bundle);
        return goodsAdminFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_admin, null);
        recyclerView = view.findViewById(R.id.recyclerView);
        mSmartRefreshLayout = view.findViewById(R.id.mSmartRefreshLayout);
        // Load-more is off, so while this stays off only refresh drives getGoodsList and the list
        // holds a single page of mPageSize items.
        mSmartRefreshLayout.setEnableLoadMore(false);
        rvFirstClassify = view.findViewById(R.id.rvFirstClassify);
        rvSecondClassify = view.findViewById(R.id.rvSecondClassify);
        // getSimpleName gives the same Tag to every instance; it labels each request and is what
        // onDestroyView cancels.
        Tag = getClass().getSimpleName();
        // Registration lets refresh() receive the "刷新" event; it is dropped in onDestroy.
        EventBusUtil.register(this);
        // Must be set before initView, since loadData and getGoodsList read the user's uid from
        // it.
        localUserInfo = MyApplication.getInstance(getActivity()).getIMClientManager().getLocalUserInfo();
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void initView() {
        types = getArguments().getInt("type");

        isOnSale = getArguments().getBoolean("isOnSale");
        initRecycler();
        // Requests a refresh; the fetch itself happens in the onRefresh handler set next, which
        // resets the page first.
        mSmartRefreshLayout.autoRefresh();
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mPageNum++;
                getGoodsList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPageNum = 1;
                getGoodsList();
            }
        });
        rvFirstClassify.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        homeFirstClassify = new HomeFirstClassify(getContext(), new ArrayList<FirstCategoryBean>());
        homeFirstClassify.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object obj, int pos) {
                // Items of the first-level adapter are FirstCategoryBean; tapping one replaces the
                // second-level row with that category's children.
                FirstCategoryBean firstCategoryBean = (FirstCategoryBean) obj;
                getSecondClassify(firstCategoryBean.getId());
            }

        });
        rvFirstClassify.setAdapter(homeFirstClassify);
        rvSecondClassify.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        homeSecondClassify = new HomeSecondClassify(getContext(), new ArrayList<FirstCategoryBean>());
        homeSecondClassify.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object obj, int pos) {
                FirstCategoryBean firstCategoryBean = (FirstCategoryBean) obj;
                // Only records the chosen second-level id; no request is made here.
                classifyId = firstCategoryBean.getId();
            }
        });
        rvSecondClassify.setAdapter(homeSecondClassify);
        // Loads first-level categories, which in turn loads the second row for the first one.
        loadData();
    }

    private void initRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new GoodsAdminMoneyAdapter(this, getActivity());
        mAdapter.setSpanSize(types, isOnSale);
        mAdapter.setOptionBtnCallback(new GoodsAdminMoneyAdapter.OnOptionBtnCallback() {
            @Override
            public void onLookGoodsDetail(GoodsBean bean) {
                // The string id is parsed with Integer.valueOf, so a non-numeric id throws;
                // GOODS_MANAGE's ordinal is passed as the detail type.
                GoodsDetailsActivity.startActivity(getContext(), GoodsDetailsActivity.class, Integer.valueOf(bean.getId()).intValue(), AppConfig.GOODS_DETAIL_TYPE.GOODS_MANAGE.ordinal());
            }

            @Override
            public void onDeleteGoods(GoodsBean bean, int pos) {

                new AlertDialog.Builder(getContext())
                        .setTitle("确定要删除吗")
                        .setPositiveButton("确定", (dialog, which) -> {
                            // Deletes only after the positive button; the negative button just
                            // closes the dialog.
                            deleteGoods(bean.getId());
                        })
                        .setNegativeButton("取消", (dialog, which) -> {
                            dialog.dismiss();
                        })
                        .show();
            }

            @Override
            public void onUpDownGoods(GoodsBean goodsBean, boolean isOnSale, int position) {
                new AlertDialog.Builder(getContext())
                        .setTitle(isOnSale ? "确定要下架吗？" : "确定要上架吗？")
                        .setPositiveButton("确定", (dialog, which) -> {
                            // The request itself sends the negation of the fragment's isOnSale,
                            // not the item's flag.
                            goodsUpDown(goodsBean.getId());

                        })
                        .setNegativeButton("取消", (dialog, which) -> {
                            dialog.dismiss();
                        })
                        .show();
            }

            @Override
            public void payVideoCallback(GoodsBean goodsBean, int path) {

            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * 删除商品
     *
     * @param id
     */
    public void deleteGoods(String id) {
        // Tagged with Tag so onDestroyView can cancel it.
        PostRequest<String> request = HttpClient.getInstance().post("shop/delete", Tag)
                .params("id", id, new boolean[0]);
        request.execute(new HttpCallback(this, true) {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // A successful delete reloads from page 1 through the refresh listener.
                mSmartRefreshLayout.autoRefresh();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // Shows the server's message after the base error handling.
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * 商品上下架
     *
     * @param id
     */
    public void goodsUpDown(String id) {
        PostRequest<String> request = HttpClient.getInstance().post("shop/putOnTheShelf", Tag)
                .params("id", id, new boolean[0])
                .params("isOnSale", !isOnSale, new boolean[0]);
        request.execute(new HttpCallback(this, true) {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // Posts the reload event instead of refreshing directly, so every registered
                // instance reloads, not only this one.
                EventBusUtil.post("刷新");
            }
        });
    }

    /**
     * Runs on the main thread because autoRefresh drives the view; any other string posted on the
     * bus is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(String msg) {
        if ("刷新".equals(msg)) {
            mSmartRefreshLayout.autoRefresh();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unRegister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels requests made with this Tag once the views are gone.
        HttpUtil.cancel(Tag);
    }

    public void getGoodsList() {
        // Both toUserId and userId are the local uid; page and limit come from mPageNum and
        // mPageSize, and isHot is sent as false.
        GetRequest<String> request = HttpClient.getInstance().get("shop/shopList", Tag)
                .params("toUserId", localUserInfo.getUser_uid(), new boolean[0])
                .params("userId", localUserInfo.getUser_uid(), new boolean[0])
                .params("limit", mPageSize, new boolean[0])
                .params("page", mPageNum, new boolean[0])
                .params("isOnSale", isOnSale, new boolean[0])
                .params("isHot", false, new boolean[0])
                .params("status", types, new boolean[0]);
        request.execute(new HttpCallback(this, false) {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // Both indicators are finished because the same callback serves refresh and
                // load-more.
                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.finishLoadMore();
                Gson gson = new Gson();
                // The TypeToken keeps the generic list type so Gson builds GoodsBean items rather
                // than maps.
                HttpListResult<List<GoodsBean>> result = gson.fromJson(info, new TypeToken<HttpListResult<List<GoodsBean>>>() {
                }.getType());
                Integer total = result.getTotal();
                List<GoodsBean> list = result.getList();
                // Page 1 replaces the adapter's list; later pages are appended.
                if (mPageNum == 1) {
                    mAdapter.setList(list);
                } else {
                    mAdapter.addList(list);
                }
                //判断是不是已经加载全部
                if (mPageNum * mPageSize >= total) {
                    // Example: page 2 with 20 per page reaches 40, which is at least a total of
                    // 35, so no more data is flagged.
                    mSmartRefreshLayout.finishRefreshWithNoMoreData();
                }
            }

        });
    }

    @Override
    public void onclick(int position, int pos) {

    }


    /**
     * Fetches first-level categories for the local user; a null or empty result leaves the
     * second-level row untouched.
     */
    private void loadData() {
        GetRequest<String> request = HttpClient.getInstance().get("catalog/getfirstcategory", Tag)
                .params("userId", localUserInfo.getUser_uid(), new boolean[0]);
        request.execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                List<FirstCategoryBean> firstCategoryBeans = JSONArray.parseArray(data, FirstCategoryBean.class);
                homeFirstClassify.refreshData(firstCategoryBeans);
                if (firstCategoryBeans != null && !firstCategoryBeans.isEmpty()) {
                    getSecondClassify(firstCategoryBeans.get(0).getId());
                }
            }
        });

    }

    public void getSecondClassify(int classifyId) {
        GetRequest<String> request = HttpClient.getInstance().get("catalog/getsecondcategory", Tag)
                .params("id", classifyId, new boolean[0]);
        request.execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                Log.e("二级分类 == ", data);
                List<FirstCategoryBean> secondCategoryBeans = JSONArray.parseArray(data, FirstCategoryBean.class);
                // A null parse keeps the previously shown second-level items.
                if (secondCategoryBeans != null) {
                    homeSecondClassify.setData(secondCategoryBeans);
                }
            }
        });
    }
}
