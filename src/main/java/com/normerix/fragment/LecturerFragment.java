/*
 * Loads the teachers of one category from the server and shows them in a RecyclerView that
 * supports pull-to-refresh. newInstance stores the category id in the arguments, and onCreateView
 * reads it through initView, sets up the adapter and refresh listener, and fires the first
 * request. Each request posts the category id, tagged with Tag so onDestroyView can cancel it. A
 * non-empty reply replaces the whole adapter list, and every outcome ends the refresh and
 * load-more indicators. Tapping a row passes that teacher, as JSON, to the detail screen.
 */
package com.normerix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.normerix.activity.LecturerDetailActivity;
import com.normerix.adapter.LecturerAdapter;
import com.normerix.bean.TeacherBean;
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
 * Passes itself to the adapter as the row click listener, so row taps arrive in onclick.
 */
public class LecturerFragment extends Fragment implements OnRecyclerMultipleClickListener {
    private RecyclerView recyclerView;
    private int mPageNum = 1;
    private int mPageSize = 20;
    private List<TeacherBean> mList;
    private LecturerAdapter mAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    private String type;
    /**
     * Set once in onCreateView and used both as the request tag and as the key to cancel requests.
     */
    public String Tag;
    private RosterElementEntity localUserInfo;

    public static LecturerFragment newInstance(String type) {
        LecturerFragment fragment = new LecturerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lecturer, null);
        recyclerView = view.findViewById(R.id.recyclerView);
        mSmartRefreshLayout = view.findViewById(R.id.mSmartRefreshLayout);
        // With load-more disabled, only pull-to-refresh and the first load normally trigger a
        // request, although onLoadMore is still wired.
        mSmartRefreshLayout.setEnableLoadMore(false);
        // Must be set before initView runs, because the first request is tagged with Tag.
        Tag = getClass().getSimpleName();

        // 获取当前登录者的详细资料
        localUserInfo = MyApplication.getInstance(getActivity()).getIMClientManager().getLocalUserInfo();

        initView();
        return view;
    }

    public void initView() {
        // Assumes the fragment was built through newInstance; otherwise getArguments() returns
        // null and this line throws.
        type = getArguments().getString("type");
        initRecycler();
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadDatas(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPageNum = 1;
                loadDatas(true);
            }
        });
        // The initial load passes true, so, like pull-to-refresh, it gives false as the callback's
        // second argument, while load-more gives true.
        loadDatas(true);
    }

    private void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new LecturerAdapter(this, getActivity());
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onclick(int pos, int type) {
        // pos indexes the adapter's current data, which is the list last set in loadDatas; the
        // item goes to the detail screen as a Gson JSON string under "bean".
        startActivity(new Intent(getActivity(), LecturerDetailActivity.class).putExtra("bean",
                new Gson().toJson(mAdapter.getmData().get(pos))));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Requests in loadDatas are posted with Tag, so cancelling by it here targets those calls
        // once the view is gone.
        HttpUtil.cancel(Tag);
    }

    private void loadDatas(boolean isFromSmartRefresh) {
        HttpClient.getInstance().post("lecturer/getLecturer", Tag)
                .params("categoryId", type)
                .execute(new HttpCallback(this, !isFromSmartRefresh) {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        mPageNum++;
                        // The parsed list replaces the adapter content rather than appending, and
                        // an empty reply keeps the old list on screen.
                        if (!StringUtils.isEmpty(info)) {
                            mList = JSONArray.parseArray(info, TeacherBean.class);
                            mAdapter.setList(mList);
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadMore();
                        } else {
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // The base error handling runs first, then both indicators are stopped so
                        // the spinner does not hang after a failure.
                        super.onError(code, msg);
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                    }
                });

    }


}
