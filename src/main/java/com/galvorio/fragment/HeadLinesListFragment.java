/*
 * Shows a paged list of articles for one category and opens a detail screen when an item is
 * tapped. `onCreateView` binds the views and builds a per-instance tag, then `initView` reads the
 * category from the arguments, wires the list and the refresh control, and starts the first load.
 * Both pull-down refresh and load-more go through `loadDatas`: a refresh replaces the adapter
 * data, and a load-more appends to it. `mPageNum` carries the page to request across calls, and
 * every success moves it forward.
 */
package com.galvorio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.StringUtils;
import com.galvorio.HeadLinesDetailsActivity;
import com.galvorio.adapter.HeadLinesAdapter;
import com.galvorio.bean.StockInfoBean;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.zenverio.im.R;
import com.yk.shopping.httputils.HttpCallback;
import com.yk.shopping.httputils.HttpUtil;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.List;

/**
 * Passes itself to the adapter as the click listener, so taps arrive in `onclick`.
 */
public class HeadLinesListFragment extends Fragment implements OnRecyclerMultipleClickListener {
    private RecyclerView recyclerView;
    private HeadLinesAdapter mAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Holds only the most recently parsed page, not the whole list.
     */
    private List<StockInfoBean> mBean;
    /**
     * Holds the next page to request. It starts at 1, a refresh resets it to 1, and each
     * successful response increments it.
     */
    private int mPageNum = 1;
    private int mPageSize = 20;
    public String Tag;
    private String type;

    public static HeadLinesListFragment newInstance(String title) {
        HeadLinesListFragment pagerFragment = new HeadLinesListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", title);
        pagerFragment.setArguments(bundle);
        return pagerFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_shop_list, null);
        recyclerView = v.findViewById(R.id.recyclerView);
        mSmartRefreshLayout = (SmartRefreshLayout) v.findViewById(R.id.mSmartRefreshLayout);
        // Load-more is enabled here, unlike pull-down refresh alone, so scrolling to the end calls
        // `onLoadMore`.
        mSmartRefreshLayout.setEnableLoadMore(true);
        Tag = this.getClass().getSimpleName() + "@" + System.identityHashCode(this);
        localUserInfo = MyApplication.getInstance(getActivity()).getIMClientManager().getLocalUserInfo();
        initView();
        return v;
    }

    public void initView() {
        // Assumes creation through `newInstance`; the value is sent as the "category" parameter.
        type = getArguments().getString("type");
        initRecycler();
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPageNum = 1;
                loadDatas(true);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadDatas(false);
            }
        });
        // The first load passes true, so its result replaces the adapter data rather than
        // appending to it.
        loadDatas(true);
    }

    private void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new HeadLinesAdapter(this, getActivity());
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onclick(int pos, int type) {
        // Ignores the action code. Every tap serializes the tapped article with Gson and passes it
        // as the "bean" extra.
        startActivity(new Intent(getActivity(), HeadLinesDetailsActivity.class).putExtra("bean",new Gson().toJson(mAdapter.getmData().get(pos))));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The tag is unique to this instance, so only its own requests are cancelled.
        HttpUtil.cancel(Tag);
    }


    /**
     * Posts the page number, page size and category. The boolean decides whether the result
     * replaces or extends the list, and its negation is passed to the callback constructor.
     */
    private void loadDatas(boolean isFromSmartRefresh) {
        HttpClient.getInstance().post("article/getArticleInfo", Tag)
                .params("pageNum", mPageNum)
                .params("pageSize", mPageSize)
                .params("category", type)
                .execute(new HttpCallback(this,!isFromSmartRefresh) {

                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        // Advances even when the response is empty. For example, page 1 succeeds
                        // and the counter becomes 2, then a load-more requests page 2 and the
                        // counter becomes 3.
                        mPageNum++;
                        // An empty or null body leaves the list unchanged and only stops the
                        // animations.
                        if (!StringUtils.isEmpty(info)) {
                            mBean = JSONArray.parseArray(info, StockInfoBean.class);
                            if (isFromSmartRefresh){
                                mAdapter.setList(mBean);
                            }else {
                                mAdapter.addList(mBean);
                            }
                            // Both animations are ended because the callback does not track which
                            // gesture started the load.
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadMore();
                        } else {
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadMore();
                        }
                    }
                    // Runs the base error handling first, then stops both animations so the
                    // control is not left spinning.
                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                    }

                });
    }



    /************************************************* 聊天代码块*******************************************************/


    private RosterElementEntity localUserInfo;



}
