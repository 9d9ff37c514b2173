/*
 * Shows a goods list for one top-level category, narrowed by a strip of second-level categories, a
 * search keyword and a sort choice, and fetched page by page. init reads the category id from the
 * Intent, loads the second-level strip, builds the sort options and wires the refresh layout.
 * Every filter change (typing, tapping a subcategory, picking a sort, switching layout) calls
 * smartRefresh.autoRefresh, whose onRefresh resets pageNo to 1 and calls getData; load-more raises
 * pageNo instead. getData reads the shared fields classifyId, screenType, pageNo and pageSize,
 * then rebuilds the list on page 1 or appends later pages.
 */
package com.shop.activity;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.shop.adapter.GoodsListAdapter;
import com.shop.adapter.HomeSecondClassify;
import com.utils.GetUserInfoUtils;
import com.zenverio.im.R;
import com.yk.shopping.AppConfig;
import com.yk.shopping.base.BaseActivity;
import com.yk.shopping.bean.FirstCategoryBean;
import com.yk.shopping.bean.GoodsListBean;
import com.yk.shopping.bean.PopupScreenBean;
import com.yk.shopping.http.HttpClient;
import com.yk.shopping.httputils.HttpCallback;
import com.yk.shopping.views.PopupScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchOptionGoodsActivity extends BaseActivity {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.ivClear)
    ImageView ivClear;
    @BindView(R.id.tvScreen)
    TextView tvScreen;
    @BindView(R.id.ivChangeLayout)
    ImageView ivChangeLayout;
    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;
    @BindView(R.id.rvScreen)
    RecyclerView rvScreen;
    @BindView(R.id.rvGoods)
    RecyclerView rvGoods;

    /**
     * Adapter for the second-level category strip, replaced by a new one each time
     * initSecondClassify runs.
     */
    private HomeSecondClassify homeSecondClassify;

    /**
     * Holds only the latest page from getData: page 1 hands it to a new adapter, and later pages
     * are passed to addData.
     */
    private List<GoodsListBean.ListBean> dataList = new ArrayList<>();
    private GoodsListAdapter goodsListAdapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Column count of rvGoods, toggled between 1 and 2 by changeLayout. It is read only when
     * setGoodsList builds the grid, so a change shows after the next page-1 load.
     */
    private int spanSize = 2;

    /**
     * Options shown by the sort popup. The first is marked checked at start, matching screenType
     * 1.
     */
    private ArrayList<PopupScreenBean> screenList = new ArrayList<>();
    private String[] screenS;
    /**
     * 1-based page requested. It is reset to 1 on refresh, raised on load-more and lowered again
     * if that load fails.
     */
    private int pageNo = 1;
    private int pageSize = 20;

    /**
     * Sort code sent as "sort", equal to the popup position plus 1, so 1 to 5. Only 4 is sent with
     * order "asc".
     */
    private int screenType = 1;
    private int firstCategoryId;
    /**
     * Category actually queried. It starts equal to firstCategoryId and is replaced by a
     * subcategory id when one is tapped.
     */
    private int classifyId;
    /**
     * Keyword sent to goods/list. It is updated from the search box by the text watcher.
     */
    private String searchContent;
    private InputMethodManager imm;

    @Override
    public int setInflateId() {
        return R.layout.activity_search_option_goods;
    }

    @Override
    public void init() throws Exception {
        // A missing extra gives 0, which is then used both for the subcategory lookup and as the
        // goods categoryId.
        firstCategoryId = getIntent().getIntExtra("id", 0);
        rvScreen.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        classifyId = firstCategoryId;
        getSecondClassify(firstCategoryId);

        initGoodsScreen();

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit reloads page 1 with the whole current text, not just the changed part.
                searchContent = editable.toString();
                smartRefresh.autoRefresh();
            }
        });
        // setText fires the watcher above, which copies the field's text into searchContent and
        // requests a refresh.
        etSearch.setText(searchContent);

        smartRefresh.autoRefresh();
        smartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNo++;
                getData(searchContent);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo = 1;
                getData(searchContent);
            }
        });

        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etSearch.setInputType(InputType.TYPE_CLASS_TEXT);
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back or Enter only hides the keyboard. Returning false lets the key go on to its
                // normal handling.
                if (keyCode == KeyEvent.KEYCODE_BACK || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void initToolbar() throws Exception {

    }

    public void getSecondClassify(int categoryId) {
        // The response is parsed as a JSON array of categories, and an empty or unparsable result
        // hides the strip.
        HttpClient.getInstance().get("catalog/getsecondcategory",Tag)
                .params("id", categoryId)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        Log.e("二级分类 == ", info);
                        List<FirstCategoryBean> firstCategoryBeans = JSONArray.parseArray(info, FirstCategoryBean.class);
                        if (firstCategoryBeans != null && firstCategoryBeans.size() > 0) {
                            rvScreen.setVisibility(View.VISIBLE);
                            initSecondClassify(firstCategoryBeans);
                        } else {
                            rvScreen.setVisibility(View.GONE);
                        }
                    }
                });
    }

    public void initSecondClassify(List<FirstCategoryBean> classifyList) {
        // A tap sets classifyId to the tapped category and reloads page 1. The keyword and sort
        // are kept.
        homeSecondClassify = new HomeSecondClassify(this, classifyList);
        homeSecondClassify.setOnItemClickListener(new com.weldatia.yuecoolchat.base.callback.OnItemClickListener() {
            @Override
            public void onItemClick(Object object, int position) {
                FirstCategoryBean fb = (FirstCategoryBean) object;
                classifyId = fb.getId();
                smartRefresh.autoRefresh();
            }
        });
        rvScreen.setAdapter(homeSecondClassify);
    }

    public void initGoodsScreen() {
        // Order matters: an option's index plus 1 becomes screenType, and only index 3 (screenType
        // 4) sorts ascending.
        screenS = new String[]{"综合推荐", "销量优先", "新品优先", "价格从低到高", "价格从高到低"};
        for (String s : screenS) {
            PopupScreenBean popupScreenBean = new PopupScreenBean();
            popupScreenBean.setScreen(s);
            screenList.add(popupScreenBean);
        }
        screenList.get(0).setCheck(true);
    }

    public void setGoodsList() {
        // Called only for page 1. A new manager and adapter each time apply the current spanSize
        // and drop earlier pages.
        gridLayoutManager = new GridLayoutManager(this, spanSize);
        gridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        rvGoods.setLayoutManager(gridLayoutManager);
        goodsListAdapter = new GoodsListAdapter(this, dataList);
        goodsListAdapter.setSpanSize(spanSize);
        goodsListAdapter.setIsCanGoShop(true);
        goodsListAdapter.setOnItemClickListener(new com.yk.shopping.base.callback.OnItemClickListener() {
            @Override
            public void onItemClick(Object object, int position) {
                GoodsListBean.ListBean listBean = (GoodsListBean.ListBean) object;
                // Opens the detail screen with the item id and the ordinal of COMMON as its type.
                GoodsDetailsActivity.startActivity(
                        SearchOptionGoodsActivity.this,
                        GoodsDetailsActivity.class,
                        listBean.getId(),
                        AppConfig.GOODS_DETAIL_TYPE.COMMON.ordinal());
            }
        });
        rvGoods.setAdapter(goodsListAdapter);
    }

    private void getData(String searchContent) {
        HttpClient.getInstance().get("goods/list",Tag)
                .params("categoryId", classifyId)
                .params("keyword", searchContent)
                .params("order",screenType == 4 ? "asc" : "desc")
                .params("sort",screenType)
                .params("userId",GetUserInfoUtils.getUserId(SearchOptionGoodsActivity.this))
                .params("page", pageNo)
                .params("limit", pageSize)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        // The same callback serves both refresh and load-more, so both indicators
                        // are stopped.
                        smartRefresh.finishRefresh();
                        smartRefresh.finishLoadMore();
                        GoodsListBean goodsListBean = JSONObject.parseObject(info, GoodsListBean.class);
                        int total = goodsListBean.getTotal();
                        dataList = goodsListBean.getList();
                        if (pageNo == 1) {
                            setGoodsList();
                        } else {
                            goodsListAdapter.addData(dataList);
                        }

                        // With pageSize 20 and total 45, page 2 gives 40, which is not over 45, so
                        // loading stays on. Page 3 gives 60, which is over 45, so it stops.
                        if (pageNo * pageSize > total) {
                            smartRefresh.finishRefreshWithNoMoreData();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        // Undoes the increment from onLoadMore so the next load-more asks for the
                        // same page again. Page 1 stays at 1.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        smartRefresh.finishRefresh();
                        smartRefresh.finishLoadMore();
                    }
                });
    }

    @OnClick(R.id.ivBack)
    public void click(View view) {
        finish();
    }

    @OnClick(R.id.ivClear)
    public void clear() {
        // Clearing fires the text watcher, which reloads with an empty keyword.
        etSearch.setText("");
    }

    @OnClick(R.id.tvScreen)
    public void screenClick() {
        // A new popup is built on each click but shares screenList with earlier ones.
        PopupScreenUtils popupScreenUtils = new PopupScreenUtils(this, screenList);
        popupScreenUtils.setOnItemClickCallback(new PopupScreenUtils.OnItemClickCallback() {
            @Override
            public void onItemClick(String screen, int position) {
                tvScreen.setText(screen);
                // Position is 0-based, so the first option gives screenType 1.
                screenType = position + 1;
                popupScreenUtils.dismiss();
                smartRefresh.autoRefresh();
            }
        });
        popupScreenUtils.showAsDropDown(tvScreen);
    }

    @OnClick(R.id.ivChangeLayout)
    public void changeLayout() {
        if (spanSize == 1) {
            spanSize = 2;
        } else {
            spanSize = 1;
        }
        // The icon is chosen from the new span count.
        Glide.with(this)
                .load(spanSize == 1 ? R.mipmap.ic_change_layout : R.mipmap.ic_change_layout_two)
                .into(ivChangeLayout);

        // Reloads page 1 so that setGoodsList rebuilds the grid with the new spanSize.
        smartRefresh.autoRefresh();
    }
}
