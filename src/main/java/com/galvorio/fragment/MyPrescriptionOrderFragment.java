/*
 * Shows the user's prescription orders as a paged list with pull-to-refresh and load-more,
 * filtered by the status passed to newInstance. Every load goes through loadData, which posts the
 * user id, page number and page size, then either replaces or appends the adapter's list. mPageNum
 * is the shared cursor: refresh and onResume reset it to 1, and only a non-empty response advances
 * it. Requests carry a per-instance tag, so onDestroyView cancels only this fragment's calls.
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
import com.galvorio.MyPrescriptionOrderDetailActivity;
import com.galvorio.adapter.MyPrescriptionOrderAdapter;
import com.galvorio.bean.PrescriptionListBean;
import com.google.gson.Gson;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.zenverio.im.R;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.List;

/**
 * 开药订单列表（分页）。type：0 全部，1 待审核，2 待支付，3 已完成，4 已取消（即订单的 status）。
 * 点一行或“去支付”打开订单详情。
 */
public class MyPrescriptionOrderFragment extends Fragment implements OnRecyclerMultipleClickListener {
    private RecyclerView recyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private MyPrescriptionOrderAdapter mAdapter;
    private RosterElementEntity localUserInfo;
    /**
     * Next page to request, starting at 1; after page 1 arrives it becomes 2, so the next
     * load-more asks for page 2.
     */
    private int mPageNum = 1;
    private int mPageSize = 20;
    private int type;
    public String Tag;

    public static MyPrescriptionOrderFragment newInstance(int type) {
        MyPrescriptionOrderFragment fragment = new MyPrescriptionOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_doctor_consultation_record, container, false);
        recyclerView = v.findViewById(R.id.recyclerView);
        mSmartRefreshLayout = v.findViewById(R.id.mSmartRefreshLayout);
        mSmartRefreshLayout.setEnableLoadMore(true);
        // Suffixing the identity hash makes the tag unique per instance, so several tabs of this
        // fragment showing different statuses do not cancel each other's requests.
        Tag = getClass().getSimpleName() + "@" + System.identityHashCode(this);
        // Read here rather than in a constructor because newInstance stores the status in the
        // arguments bundle.
        type = getArguments().getInt("type");
        localUserInfo = MyApplication.getInstance(getActivity()).getIMClientManager().getLocalUserInfo();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new MyPrescriptionOrderAdapter(this, getActivity());
        recyclerView.setAdapter(mAdapter);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPageNum = 1;
                loadData(true);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData(false);
            }
        });
        return v;
    }

    /**
     * 每次回到本页都从第一页重新取，付款后状态即刷新。
     */
    @Override
    public void onResume() {
        super.onResume();
        mPageNum = 1;
        loadData(true);
    }

    @Override
    public void onclick(int pos, int type) {
        // Rejects positions outside the adapter's current list before indexing into it.
        if (pos < 0 || pos >= mAdapter.getList().size()) {
            return;
        }
        // The type argument is not consulted, and the whole order is passed as Gson JSON under
        // "bean", so the detail screen receives the full order rather than just an id.
        startActivity(new Intent(getActivity(), MyPrescriptionOrderDetailActivity.class)
                .putExtra("bean", new Gson().toJson(mAdapter.getList().get(pos))));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HttpUtil.cancel(Tag);
    }

    private void loadData(boolean refresh) {
        PostRequest<String> request = HttpClient.getInstance().post("doctor/getPrescription", Tag)
                .params("userId", localUserInfo.getUser_uid())
                .params("pageNum", mPageNum)
                .params("pageSize", mPageSize);
        // Status 0 means all orders, so the status parameter is left out instead of being sent as
        // 0.
        if (type != 0) {
            request.params("status", type);
        }
        request.execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (!StringUtils.isEmpty(info)) {
                    // Refresh replaces the list and load-more appends. The page advances only
                    // here, so an empty response leaves mPageNum unchanged and the next load-more
                    // asks for the same page again.
                    List<PrescriptionListBean> list = JSONArray.parseArray(info, PrescriptionListBean.class);
                    if (refresh) {
                        mAdapter.setList(list);
                    } else {
                        mAdapter.addList(list);
                    }
                    mPageNum++;
                }
                // Both finish calls run whichever gesture started the load, so the spinner stops
                // on success, on empty data and on error.
                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.finishLoadMore();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.finishLoadMore();
            }
        });
    }
}
