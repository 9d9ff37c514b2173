/*
 * Shows a searchable, pageable grid of goods. init reads the keyword, category id, search mode,
 * owner user id and type from the launching Intent. After that, a keyword edit, a sort choice or a
 * layout toggle calls autoRefresh, whose onRefresh callback resets to page 1 and reloads through
 * getData. getData uses the general goods endpoint when no search mode was passed and the shop
 * endpoint otherwise. Both success callbacks rebuild the adapter on page 1 and append on later
 * pages. Each request reads the shared fields pageNo, screenType, spanSize and searchContent, so
 * they must be set before a refresh fires, and a failed request rolls pageNo back through
 * pageFailed.
 */
package com.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.shop.adapter.GoodsListAdapter;
import com.utils.GetUserInfoUtils;
import com.zenverio.im.R;
import com.yk.shopping.AppConfig;
import com.yk.shopping.base.BaseActivity;
import com.yk.shopping.base.callback.OnItemClickListener;
import com.yk.shopping.bean.FirstCategoryBean;
import com.yk.shopping.bean.GoodsListBean;
import com.yk.shopping.bean.PopupScreenBean;
import com.yk.shopping.http.HttpClient;
import com.yk.shopping.httputils.HttpCallback;
import com.yk.shopping.views.PopupScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索商品界面
 */
public class SearchGoodsActivity extends BaseActivity {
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
    @BindView(R.id.rvGoods)
    RecyclerView rvGoods;
    /**
     * Sort labels in screenType order: the label at index i matches screenType i + 1.
     */
    private String[] screenS;
    private InputMethodManager imm;
    private GoodsListAdapter goodsListAdapter;
    /**
     * Holds only the most recently fetched page, replaced on each success. The adapter gets this
     * list when it is built on page 1.
     */
    private List<GoodsListBean.ListBean> dataList = new ArrayList<>();
    /**
     * Grid column count, either 1 or 2. It is read only when setGoodsList builds the layout
     * manager, so a change shows on the next page-1 load.
     */
    private int spanSize = 2;
    private GridLayoutManager gridLayoutManager;
    private ArrayList<PopupScreenBean> screenList = new ArrayList<>();
    private String searchContent;
    private int classifyId;//分类ID
    private String searchMode;//搜索模式
    private String userId;//用户id
    /**
     * pageNo is 1-based and moves up on load-more and back on failure.
     */
    private int pageNo = 1, pageSize = 20;
    private FirstCategoryBean firstCategoryBean;
    private int type = 0;
    private int screenType = 1;//1：综合推荐2：销量优先3：新品优先4：价格从低到高5：价格从高到低

    /**
     * Each overload puts extras that init reads back; "data" becomes the initial keyword.
     */
    public static void startActivity(Context context, Class cls, String searchContent) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("data", searchContent);
        context.startActivity(intent);
    }

    /**
     * The id arrives as classifyId and is sent as categoryId; without it init falls back to 0.
     */
    public static void startActivity(Context context, Class cls, int id) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }


    /**
     * @param searchMode 搜索模式（比如搜索某个店铺的商品 传这个AppConfig.SEARCH_GOODS_MODE.OWNER_SHOP）
     * @param userId     用户的id（比如：如果搜索的模式是 查找某个店铺的商品， userId 传的就是 店铺主人对应的userId）
     */
    public static void startActivity(Context context, Class cls, AppConfig.SEARCH_GOODS_MODE
            searchMode, String userId) {
        Intent intent = new Intent(context, cls);
        // init only checks whether this string is empty, so any mode passed here sends requests to
        // the shop endpoint with this userId.
        intent.putExtra("searchMode", searchMode.name());
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, Class cls, String searchContent, int type) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("data", searchContent);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    @Override
    public void init() throws Exception {
        // Missing int extras default to 0 and missing string extras come back null.
        classifyId = getIntent().getIntExtra("id", 0);
        searchMode = getIntent().getStringExtra("searchMode");
        userId = getIntent().getStringExtra("userId");
        searchContent = getIntent().getStringExtra("data");
        type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            tvScreen.setText("推荐商家");
        }
        // Must run before the sort popup opens, since screenClick shows screenList; each call
        // appends five more entries.
        initGoodsScreen();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit stores the text and starts a page-1 reload, so results follow typing;
                // clear() reaches here too.
                searchContent = s.toString();
                smartRefresh.autoRefresh();
            }
        });
        // Setting the text fires afterTextChanged, which already requests a refresh with this
        // keyword.
        etSearch.setText(searchContent);
        smartRefresh.autoRefresh();

        smartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // If this page fails, pageFailed steps pageNo back so the same page is asked for
                // again.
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
        etSearch.setInputType(EditorInfo.TYPE_CLASS_TEXT);
        /* 隐藏软键盘 */
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Hides the keyboard on Back or Enter; returning false lets the key continue to
                // its default handling, so Back still leaves the screen.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (imm != null)
                        imm.hideSoftInputFromWindow(etSearch.getWindowToken(),
                                0);
                }
                return false;
            }

        });
    }


    @Override
    public int setInflateId() {
        return R.layout.activity_search_goods;
    }

    @Override
    public void initToolbar() throws Exception {

    }

    public void initGoodsScreen() {
        screenS = new String[]{"综合推荐", "销量优先", "新品优先", "价格从低到高", "价格从高到低"};
        for (String s : screenS) {
            PopupScreenBean popupScreenBean = new PopupScreenBean();
            popupScreenBean.setScreen(s);
            screenList.add(popupScreenBean);
        }
        // Marks the first option, the default sort, as checked in the popup.
        screenList.get(0).setCheck(true);
    }

    public void setGoodsList() {
        // A new layout manager and adapter each page-1 load apply the current spanSize and drop
        // the old items.
        gridLayoutManager = new GridLayoutManager(this, spanSize);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvGoods.setLayoutManager(gridLayoutManager);
        goodsListAdapter = new GoodsListAdapter(this, dataList);
        goodsListAdapter.setSpanSize(spanSize);
        goodsListAdapter.setIsCanGoShop(true);
        goodsListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Object bean, int position) {
                GoodsListBean.ListBean listBean = (GoodsListBean.ListBean) bean;
                // Opens the tapped item's details with the COMMON detail type ordinal.
                GoodsDetailsActivity.startActivity(SearchGoodsActivity.this,
                        GoodsDetailsActivity.class, listBean.getId(), AppConfig.GOODS_DETAIL_TYPE.COMMON.ordinal());
            }
        });
        rvGoods.setAdapter(goodsListAdapter);
    }

    private void getData(String searchContent) {
        // No search mode means a general search by category and keyword for the logged-in user.
        if (TextUtils.isEmpty(searchMode)) {
            HttpClient.getInstance()
                    .get("goods/list", Tag)
                    .params("categoryId", classifyId)
                    .params("keyword", searchContent)
                    .params("order", screenType == 4 ? "asc" : "desc")
                    .params("sort", screenType)
                    .params("userId", GetUserInfoUtils.getUserId(SearchGoodsActivity.this))
                    .params("page", pageNo)
                    .params("limit", pageSize)
                    .execute(new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String info) {
                            // Both spinners are stopped because this callback serves both refresh
                            // and load-more.
                            smartRefresh.finishRefresh();
                            smartRefresh.finishLoadMore();
                            GoodsListBean goodsListBean = JSONObject.parseObject(info, GoodsListBean.class);
                            int totalCount = goodsListBean.getTotal();
                            // Takes only this page's items; later pages are appended to the
                            // adapter, not to this list.
                            dataList = goodsListBean.getList();
                            if (pageNo == 1) {
                                setGoodsList();
                            } else {
                                goodsListAdapter.addData(dataList);
                            }
                            // Ends paging once the pages requested so far exceed the total; for
                            // example, pageNo 2 with pageSize 20 gives 40 > 35, so a 35-item
                            // result stops loading more.
                            if (pageNo * pageSize > totalCount) {
                                smartRefresh.finishRefreshWithNoMoreData();
                            }
                        }

                        @Override
                        public void onError(int code, String msg) {
                            super.onError(code, msg);
                            pageFailed();
                        }
                    });
        } else {
            getGoodsList(searchContent);
        }
    }

    /**
     * Lists one shop's items on sale, filtered by userId from the Intent rather than the logged-in
     * user. The sort params and page handling are the same as the general search.
     */
    public void getGoodsList(String searchContent) {
        HttpClient.getInstance()
                .get("shop/shopList", Tag)
                .params("page", pageNo)
                .params("limit", pageSize)
                .params("userId", userId)
                .params("keyword", searchContent)
                .params("isOnSale", true)
                .params("order", screenType == 4 ? "asc" : "desc")
                .params("sort", screenType)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        smartRefresh.finishRefresh();
                        smartRefresh.finishLoadMore();
                        GoodsListBean goodsListBean = JSONObject.parseObject(info, GoodsListBean.class);
                        int totalCount = goodsListBean.getTotal();
                        dataList = goodsListBean.getList();
                        if (pageNo == 1) {
                            setGoodsList();
                        } else {
                            goodsListAdapter.addData(dataList);
                        }
                        if (pageNo * pageSize > totalCount) {
                            smartRefresh.finishRefreshWithNoMoreData();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        pageFailed();
                    }
                });
    }

    /**
     * A page that failed to load is asked for again on the next load, and the list stops waiting.
     */
    private void pageFailed() {
        // Page 1 stays at 1. For example, if page 3 fails, pageNo returns to 2 and the next
        // load-more asks for 3 again.
        if (pageNo > 1) {
            pageNo--;
        }
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadMore();
    }

    @OnClick({R.id.ivBack})
    public void click(View view) {
        finish();
    }

    @OnClick({R.id.ivClear})
    public void clear() {
        // Clearing the text goes through the text watcher, which reloads with an empty keyword.
        etSearch.setText("");
    }

    @OnClick({R.id.tvScreen})
    public void screenClick() {
        // The popup is built on each click from the shared screenList.
        PopupScreenUtils popupScreenUtils = new PopupScreenUtils(this, screenList);
        popupScreenUtils.setOnItemClickCallback(new PopupScreenUtils.OnItemClickCallback() {
            @Override
            public void onItemClick(String screen, int position) {
                tvScreen.setText(screen);
                // Popup positions are 0-based and screenType is 1-based, so position 0 becomes 1
                // (综合推荐).
                screenType = position + 1;
                popupScreenUtils.dismiss();
                smartRefresh.autoRefresh();
            }
        });
        popupScreenUtils.showAsDropDown(tvScreen);
    }

    @OnClick({R.id.ivChangeLayout})
    public void changeLayout() {
        // Toggles between one and two columns.
        if (spanSize == 1) {
            spanSize = 2;
        } else {
            spanSize = 1;
        }
        // The icon shows which layout is now active.
        Glide.with(this).load(spanSize == 1 ? R.mipmap.ic_change_layout : R.mipmap.ic_change_layout_two)
                .into(ivChangeLayout);
        // The grid is only rebuilt on a page-1 load, so this refresh applies the new spanSize.
        smartRefresh.autoRefresh();
    }
}
