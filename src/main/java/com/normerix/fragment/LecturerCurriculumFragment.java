/*
 * Shows a paged list of one user's courses; the user id arrives as the fragment's type argument.
 * onCreateView binds the list and the refresh layout. It then calls initView, which makes
 * pull-to-refresh reload page 1 and load-more append the next page, and then makes the first
 * request. Tapping a row opens the course detail for that row's id. Every request shares one tag
 * so onDestroyView can cancel them together.
 */
package com.normerix.fragment;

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
import com.normerix.activity.CurriculumDetailActivity;
import com.normerix.adapter.KnowledgeRecommendAdapter;
import com.normerix.bean.CurriculumBean;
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

public class LecturerCurriculumFragment extends Fragment implements OnRecyclerMultipleClickListener {
    private String type;
    private RecyclerView recyclerView;
    private KnowledgeRecommendAdapter mAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;

    /**
     * Next page to request, counting from 1; each successful response advances it and refresh
     * resets it.
     */
    private int mPageNum = 1;
    private int mPageSize = 20;
    private List<CurriculumBean> mBean;

    /**
     * The type string stored here is later sent as the userId request parameter.
     */
    public static LecturerCurriculumFragment newInstance(String type) {
        LecturerCurriculumFragment lecturerCurriculumFragment = new LecturerCurriculumFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        lecturerCurriculumFragment.setArguments(args);
        return lecturerCurriculumFragment;
    }


    public String Tag;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lecturer_curriculum, null);
        recyclerView = view.findViewById(R.id.recyclerView);
        mSmartRefreshLayout = view.findViewById(R.id.mSmartRefreshLayout);

        mSmartRefreshLayout.setEnableLoadMore(true);
        Tag = getClass().getSimpleName();
        localUserInfo = MyApplication.getInstance(this.getActivity()).getIMClientManager().getLocalUserInfo();


        initView();

        return view;
    }

    private RosterElementEntity localUserInfo;

    public void initView() {
        type = getArguments().getString("type");

        initRecycler();

        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadDatas(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh asks for the first page again and replaces the list; load-more asks for
                // the next page and appends it.
                mPageNum = 1;
                loadDatas(true);
            }
        });
        // The first load uses the refresh path so page 1 replaces the adapter's list.
        loadDatas(true);
    }


    private void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new KnowledgeRecommendAdapter(this, getActivity());
        recyclerView.setAdapter(mAdapter);


    }


    @Override
    public void onclick(int pos, int type) {
        // Reads the id from the adapter's current list at the tapped position and passes it on as
        // a string.
        startActivity(new Intent(getActivity(), CurriculumDetailActivity.class)
                .putExtra("id", "" + mAdapter.getmData().get(pos).getId()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels this fragment's tagged requests so no callback runs against destroyed views.
        HttpUtil.cancel(Tag);
    }

    /**
     * 获取课程
     */
    private void loadDatas(boolean isFromSmartRefresh) {
        // Requests one page of the user's courses, sending the type argument as userId along with
        // orderType 1. Example: refresh sends pageNum 1 and moves the counter to 2, so the next
        // load-more sends 2.
        HttpClient.getInstance()
                .post("lecturer/getCurriculums", Tag)
                .params("orderType", 1)
                .params("userId", type)
                .params("pageNum", mPageNum)
                .params("pageSize", mPageSize)
                .execute(new HttpCallback(this, !isFromSmartRefresh) {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        mPageNum++;
                        // Both an empty body and "[]" leave the list unchanged, and both spinners
                        // stop in either branch.
                        if (!StringUtils.isEmpty(info) && !("[]".equals(info))) {
                            mBean = JSONArray.parseArray(info, CurriculumBean.class);
                            if (isFromSmartRefresh) {
                                mAdapter.setList(mBean);
                            } else {
                                mAdapter.addList(mBean);
                            }

                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadMore();
                        } else {
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // The page counter is not advanced on error, so a retry asks for the same
                        // page.
                        super.onError(code, msg);

                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                    }
                });

    }


}
