/*
 * A FrameLayout that inflates a layout holding a SmartRefreshLayout, a RecyclerView, and optional
 * empty and load-failure views, then pages data through a caller-supplied DataHelper.
 * Pull-to-refresh, the reload button and initData set the page to 1 and call loadData with the
 * refresh callback. Load-more raises the page and uses the load-more callback, which lowers it
 * again when a page fails or comes back empty. Both callbacks parse with processData and fill an
 * adapter the helper supplies on first use. They end the header or footer animation, marking no
 * more data once a page has fewer items than mItemCount. setDataHelper must be called before
 * loading, and onFinishInflate must have run before any method that touches the inner views.
 */
package com.weldatia.yuecoolchat.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRecycleViewAdapter;
import com.weldatia.yuecoolchat.http.HttpCallback;

import java.util.List;

/**
 * 封装的刷新RecyclerView
 * 封装了SmartRefreshLayout与RecyclerView，对它们的使用进行了简化
 */

public class SmartRefreshView extends FrameLayout implements View.OnClickListener {
    /**
     * Found inside the inflated layout in onFinishInflate and null before that, so the public
     * methods that use it without a check need inflation first.
     */
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private Context mContext;
    /**
     * Supplies pages, parsing and the adapter; refresh and loadMore do nothing while it is null.
     */
    private DataHelper mDataHelper;
    /**
     * Both views may be null when the layout lacks their ids, so every access checks for null
     * first.
     */
    private LinearLayout mEmptyLayout;
    private View mLoadFailureView;
    /**
     * Read from XML; mLoadMoreEnable is also consulted by the refresh callback's onFinish before
     * it turns load-more back on.
     */
    private boolean mRefreshEnable;
    private boolean mLoadMoreEnable;
    private ClassicsHeader mHeader;
    private ClassicsFooter mFooter;

    /**
     * 加载页数和每页数据项
     */
    private int mPageCount;      //页数
    /**
     * A response with fewer items than this is treated as the last page; for example, with 20, a
     * page of 12 puts the footer into its no-more-data state.
     */
    private int mItemCount;      //每页数据项，页面不同，对应的每页项数就不同
    private int mLayoutRes;      //不同界面，对应不同的布局，因此传入布局id

    /**
     * 刷新回调
     */
    private HttpCallback mRefreshCallback = new HttpCallback() {
        // Item count of the last parsed page. It starts at 0, so until a page is parsed onFinish
        // treats the list as complete.
        private int mDataCount;

        // Handles a first-page response: replaces the adapter's data and switches between the list
        // and the empty view.
        @Override
        public void onSuccess(int code, String msg, String info) {
            if (mDataHelper == null){
                return;
            }

            // Any response that reaches here hides the failure view, even before its code is
            // checked.
            if ((mLoadFailureView != null) && (mLoadFailureView.getVisibility() == VISIBLE)){
                mLoadFailureView.setVisibility(INVISIBLE);
            }

            // 获取或设置adapter
            BaseRecycleViewAdapter adapter = setAdapter();
            // setAdapter returns null when the helper gives no adapter; the method then stops
            // without notifying the helper.
            if (adapter == null) {
                return;
            }

            // On a rejected code, only a toast is shown (if showMsg allows it); the list is left
            // as it was and the helper's onFinish is not called.
            boolean showMsg = mDataHelper.showMsg();

            //判断是否成功
            if (!isSuccessCode(code)) {
                if (showMsg) {
                    ToastUtils.showShort(msg);
                }
                return;
            }

            //json转List
            if (null != info) {
                // A null result from processData aborts the update and keeps the old list.
                List list = mDataHelper.processData(info);
                if (list == null) {
                    return;
                }
                mDataCount = list.size();
                // A non-empty page replaces the whole list; an empty page clears it and shows the
                // empty container instead.
                if (mDataCount > 0) {
                    if ((mEmptyLayout != null) && (mEmptyLayout.getVisibility() == VISIBLE)){
                        mEmptyLayout.setVisibility(INVISIBLE);
                    }
                    adapter.refreshData(list);
                } else {
                    adapter.clearData();
                    if ((mEmptyLayout != null) && (mEmptyLayout.getVisibility() != VISIBLE)){
                        mEmptyLayout.setVisibility(VISIBLE);
                    }
                }
            } else {
                //如果json字段为null，则直接清空
                adapter.clearData();
                if ((mEmptyLayout != null) && (mEmptyLayout.getVisibility() != VISIBLE)){
                    mEmptyLayout.setVisibility(VISIBLE);
                }
            }

            // Reached only when the list was replaced or cleared, so early returns above skip this
            // success notice.
            mDataHelper.onFinish(true);
        }

        @Override
        public void onError(int code, String msg) {
            // Attaches the adapter first so the item-count check below sees the one that is
            // actually in use.
            setAdapter();   //先设置adapter
            mDataHelper.onFinish(false);

            // Code -1 with a message containing 无 is shown as an empty result rather than a
            // failure: empty view on, failure view off.
            if ((code == -1) && msg.contains("无")) {
                if ((mEmptyLayout != null) && (mEmptyLayout.getVisibility() != VISIBLE)){
                    mEmptyLayout.setVisibility(VISIBLE);
                }
                if ((mLoadFailureView != null) && (mLoadFailureView.getVisibility() == VISIBLE)){
                    mLoadFailureView.setVisibility(INVISIBLE);
                }
            } else {
                if ((mEmptyLayout != null) && (mEmptyLayout.getVisibility() == VISIBLE)){
                    mEmptyLayout.setVisibility(INVISIBLE);
                }

                // For other errors, a list that already has items stays visible with only a toast;
                // with no items, the failure view and its reload button appear.
                if ((mLoadFailureView != null) && (mLoadFailureView.getVisibility() != VISIBLE)) {
                    if (mRecyclerView != null) {
                        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
                        if ((adapter != null) && (adapter.getItemCount() > 0)) {
                            ToastUtils.showShort("网络请求错误");
                        } else {
                            mLoadFailureView.setVisibility(VISIBLE);
                        }
                    } else {
                        mLoadFailureView.setVisibility(VISIBLE);
                    }
                }
            }


        }

        // Always stops the header, then either closes the footer for good or re-enables load-more
        // when mLoadMoreEnable allows it.
        @Override
        public void onFinish() {
            if (mSmartRefreshLayout != null) {
                mSmartRefreshLayout.finishRefresh();
                if (mDataCount < mItemCount) {
                    mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                } else if (mLoadMoreEnable) {
                    mSmartRefreshLayout.setEnableLoadMore(true);
                }
            }
        }
    };


    /**
     * 加载更多回调
     */
    private HttpCallback mLoadMoreCallback = new HttpCallback() {
        // Set to mItemCount on errors so that onFinish does not mark the end of data and the same
        // page can be tried again.
        private int mDataCount;

        @Override
        public void onSuccess(int code, String msg, String info) {

            // Each failure path below lowers mPageCount, so the next load-more asks for the same
            // page again.
            if (mDataHelper == null){
                mPageCount--;
                return;
            }

            // Unlike the refresh path, the error message is toasted here without consulting
            // showMsg.
            if (!isSuccessCode(code)) {
                ToastUtils.showShort(msg);
                mDataCount = mItemCount;
                mPageCount--;
                return;
            }

            // The helper is told of success before parsing, so it is notified even when the page
            // later turns out null or empty.
            mDataHelper.onFinish(true);

            if ((mLoadFailureView != null) && (mLoadFailureView.getVisibility() == VISIBLE)){
                mLoadFailureView.setVisibility(INVISIBLE);
            }

            if (info != null) {
                List list = mDataHelper.processData(info);
                if (list == null) {
                    mPageCount--;
                    return;
                }
                mDataCount = list.size();
                // insertList appends to the current list; an empty page only rolls the page back,
                // and the resulting count of 0 ends paging in onFinish.
                BaseRecycleViewAdapter adapter = (BaseRecycleViewAdapter) mRecyclerView.getAdapter();
                if (mDataCount > 0) {
                    if (adapter != null) {
                        adapter.insertList(list);
                    }
                } else {
                    mPageCount--;
                }
            } else {
                mPageCount--;
            }

        }

        // Network errors keep the footer open (count equals the page size) and roll the page back
        // for a retry.
        @Override
        public void onError(int code, String msg) {
            mDataHelper.onFinish(false);
            mDataCount = mItemCount;
            mPageCount--;
        }

        @Override
        public void onFinish() {
            if (mSmartRefreshLayout != null) {
                // With mItemCount 20, a page of 7 shows no more data, while a full page of 20
                // finishes normally and allows another load.
                if (mDataCount < mItemCount) {
                    mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    mSmartRefreshLayout.finishLoadMore(true);
                }
            }
        }
    };


    public SmartRefreshView(Context context) {
        this(context, null);
    }

    public SmartRefreshView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Attributes are read by their position in the RefreshView styleable. Defaults are refresh
        // and load-more enabled, the bundled layout, and 20 items per page.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RefreshView);
        mRefreshEnable = array.getBoolean(4, true);
        mLoadMoreEnable = array.getBoolean(3, true);
        mLayoutRes = array.getResourceId(2, R.layout.view_smartrefresh_default);  //默认用自定义的视图
        mItemCount = array.getInteger(1, 20);
        array.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The chosen layout must contain refreshLayout, recyclerView, header and footer ids; the
        // empty container, failure view and reload button are optional.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        //根据layoutRes生成主视图View
        View view = inflater.inflate(mLayoutRes, this, false);
        addView(view);

        //获取refreshLayout、noDataLayout、recyclerView、header和footer等
        mSmartRefreshLayout = view.findViewById(R.id.refreshLayout);
        // Allows load-more on a list shorter than the screen, keeps the footer shown after no more
        // data, and turns off overscroll bounce.
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);  //is not full of the content, also loadmore
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);  //When loading more, the effect has been displayed
        mSmartRefreshLayout.setEnableOverScrollBounce(false);           //Whether to enable over scrolling a bounce effect

        mEmptyLayout = view.findViewById(R.id.no_data_container);       //empty comes from the custom view
        mLoadFailureView = view.findViewById(R.id.load_failure);        //Load data failure is a custom view
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);

        //刷新和加载更多监听
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();  //调用刷新的方法
            }
        });


        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });

        // Applies the XML flags after the listeners are set; later changes go through
        // setRefreshEnable and setLoadMoreEnable.
        mSmartRefreshLayout.setEnableRefresh(mRefreshEnable);
        mSmartRefreshLayout.setEnableLoadMore(mLoadMoreEnable);

        // The reload button sends clicks to onClick, which runs a fresh page-1 refresh.
        View btnReload = view.findViewById(R.id.btn_reload);
        if (null != btnReload) {
            btnReload.setOnClickListener(this);
        }

        //header和footer的主题
        int color = ContextCompat.getColor(mContext, R.color.b_222222);
        // Searched from this view, which now contains the inflated layout, so the ids resolve
        // inside it.
        mHeader = findViewById(R.id.header);
        mHeader.setAccentColor(color);

        mFooter = findViewById(R.id.footer);
        mFooter.setAccentColor(color);
        mFooter.setTextSizeTitle(14);
    }


    /**
     * 设置adapter
     */
    private BaseRecycleViewAdapter setAdapter() {
        // Reuses an attached BaseRecycleViewAdapter; otherwise it asks the helper for one and
        // attaches it, replacing any other adapter type. It requires mDataHelper to be non-null.
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        BaseRecycleViewAdapter baseRecycleViewAdapter;
        if ((adapter != null) && (adapter instanceof BaseRecycleViewAdapter)) {
            baseRecycleViewAdapter = (BaseRecycleViewAdapter) adapter;
        } else {
            baseRecycleViewAdapter = mDataHelper.getAdapter();
            if (baseRecycleViewAdapter == null) {
                return null;
            }
            mRecyclerView.setAdapter(baseRecycleViewAdapter);
        }

        return baseRecycleViewAdapter;
    }

    /**
     * 设置数据转换类
     * 服务器拿json的时候，一般获取是json串，还需要将json串转换成List
     */
    public <T, K extends RecyclerView.ViewHolder> void setDataHelper(DataHelper<T, K> dataHelper) {
        mDataHelper = dataHelper;
    }


    /**
     * 设置RecyclerView列表样式
     */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }


    /**
     * 设置ItemDecoration
     */
    public void setItemDecoration(RecyclerView.ItemDecoration decor) {
        mRecyclerView.addItemDecoration(decor);
    }


    /**
     * 自动刷新
     */
    public void autoRefresh() {
        // Plays the layout's refresh animation, which fires the refresh listener and so calls
        // refresh().
        mSmartRefreshLayout.autoRefresh();
    }

    /**
     * 加载第一页数据
     * 页面进入后第一次调用刷新，即界面初始化调用时
     */
    public void initData() {
        refresh();  //刷新回调函数
    }

    /**
     * 按当前页码重新加载：第一页时刷新，否则加载更多
     */
    public void initData(boolean oldDataEmpty) {
        // mPageCount 1 reloads the first page. Otherwise loadMore raises the page first, so a
        // value of 3 requests page 4.
        if (mPageCount == 1){
            refresh();
        } else {
            loadMore();
        }

    }


    /**
     * 刷新，本质上就是调用dataHelper的加载方法
     */
    private void refresh() {
        if (mDataHelper != null) {
            //加载第一页数据
            mPageCount = 1;
            //传入刷新回调函数
            mDataHelper.loadData(mPageCount, mRefreshCallback);
        }
    }

    /**
     * 加载更多数据，
     * 本质是调用dataHelper的loadData
     */
    private void loadMore() {
        if (mDataHelper != null) {
            // The page is raised before the request, and the load-more callback lowers it on
            // failure; with page 2 returning empty, it falls back to 1 and the next attempt asks
            // for 2 again.
            mPageCount++;
            mDataHelper.loadData(mPageCount, mLoadMoreCallback);
        }
    }


    /**
     * 获取页面加载页码
     */
    public int getPageCount() {
        return mPageCount;
    }


    /**
     * 设置页面加载页码
     */
    public void setPageCount(int pageCount) {
        // The next load-more requests this value plus one.
        mPageCount = pageCount;
    }


    /**
     * 获取每一页数据数量
     */
    public int getItemCount() {
        return mItemCount;
    }


    /**
     * 设置每一页数据数量
     */
    public void setItemCount(int itemCount) {
        // Affects only responses handled after the change, through the onFinish threshold.
        mItemCount = itemCount;
    }


    /**
     * 设置是否可以刷新数据
     */
    public void setRefreshEnable(boolean enable) {
        // Changes only the layout; mRefreshEnable is read once, in onFinishInflate.
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.setEnableRefresh(enable);
        }
    }


    /**
     * 设置是否可以加载更多
     */
    public void setLoadMoreEnable(boolean enable) {
        // Also stored so that a later refresh's onFinish does not re-enable load-more against this
        // choice.
        mLoadMoreEnable = enable;
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.setEnableLoadMore(enable);
        }
    }


    /**
     * 直接关闭下拉或者上拉的视图
     */
    public void closeHeaderOrFooter() {
        mSmartRefreshLayout.closeHeaderOrFooter();
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_reload) {  //加载失败后点击重新加载
            refresh();
        }
    }


    /**
     * 设置空布局，本质上是添加view布局，至于样式，需要自己设置view布局。
     */
    public void setEmptyLayoutId(int noDataLayoutId) {
        if (mEmptyLayout == null) {
            return;
        }

        // The view is inflated against mEmptyLayout without attaching it, so its layout params are
        // of the LinearLayout kind and can take a centered gravity.
        mEmptyLayout.removeAllViews();
        View view = LayoutInflater.from(mContext).inflate(noDataLayoutId, mEmptyLayout, false);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        lp.gravity = Gravity.CENTER;
        view.setLayoutParams(lp);
        mEmptyLayout.addView(view);
    }

    /**
     * 显示空视图
     */
    public void showEmptyView(){
        if ((mEmptyLayout != null) && (mEmptyLayout.getVisibility() != VISIBLE)){
            mEmptyLayout.setVisibility(VISIBLE);
        }
    }


    /**
     * 获取RecyclerView的实例对象
     */
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }


    /**
     * 数据转换助手
     * T是数据实体类型,一般是json转的javabean
     * K是ViewHolder类型
     */
    public interface DataHelper<T, K extends RecyclerView.ViewHolder> {

        /**
         * pageCount starts at 1; the implementation reports its result through the given callback.
         */
        void loadData(int pageCount, HttpCallback callback);   //加载数据

        /**
         * Returning null makes both callbacks abort without changing the list.
         */
        List<T> processData(String info);               //处理数据，数据解析

        boolean showMsg();                              //判读是否显示请求错误信息

        /**
         * Called with false from the error paths. In the load-more path it is called with true
         * before parsing, and in the refresh path only after the list is updated.
         */
        void onFinish(boolean success);                 //下拉或者上拉刷新结束

        // 获取适配器，可能返回null
        BaseRecycleViewAdapter<T, K> getAdapter();

    }

}
