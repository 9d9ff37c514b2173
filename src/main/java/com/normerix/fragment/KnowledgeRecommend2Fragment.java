/*
 * Shows the recommended courses of one category together with a banner, shortcut links and a
 * button for the full list. onCreateView binds the views and wires the buttons, then calls
 * initView, which reads the arguments, sets up the adapter and pull-to-refresh and runs the first
 * page load, and then loadBanner, which fetches banner entries and hands their image URLs to
 * initBanner. loadDatas and the refresh listener share mPageNum, and requests tagged with Tag are
 * cancelled in onDestroyView.
 */
package com.normerix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.StringUtils;
import com.galvorio.bean.ConsultationBannerBean;
import com.galvorio.utils.ConsultationHttpUtil;
import com.normerix.activity.CurriculumDetailActivity;
import com.normerix.activity.Knowledge2Activity;
import com.normerix.activity.LecturerActivity;
import com.normerix.activity.OfflineActivitiesActivity;
import com.normerix.activity.VipKnowActivity;
import com.normerix.adapter.KnowledgeRecommendAdapter;
import com.normerix.bean.CurriculumBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.zenverio.im.R;
import com.yk.shopping.httputils.HttpCallback;
import com.yk.shopping.httputils.HttpUtil;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.utils.GlideUtil;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 知识-推荐
 */

public class KnowledgeRecommend2Fragment extends Fragment implements OnRecyclerMultipleClickListener {

    /**
     * Set in onCreateView to the class's simple name; loadDatas and loadBanner both tag their
     * requests with it, and onDestroyView cancels by it.
     */
    public String Tag;
    private RecyclerView recyclerView;
    private Banner banner;
    private KnowledgeRecommendAdapter mAdapter;
    private List<CurriculumBean> mBean;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RosterElementEntity localUserInfo;
    private String type;
    /**
     * Next page to request; loadDatas raises it as soon as a reply succeeds, so after the first
     * load it is 2.
     */
    private int mPageNum = 1;
    private int mPageSize = 20;
    private TextView tvMore;
    private LinearLayout llMore;
    /**
     * Read from the arguments and forwarded, together with type, to Knowledge2Activity when tvMore
     * is tapped.
     */
    private String title;

    /**
     * Stores the category and title that initView reads back; the fragment must be made this way,
     * since initView calls getArguments without a null check.
     */
    public static KnowledgeRecommend2Fragment newInstance(String params,String title) {
        KnowledgeRecommend2Fragment fragment = new KnowledgeRecommend2Fragment();
        Bundle b = new Bundle();
        b.putString("type", params);
        b.putString("title", title);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_knowledge_recommend, null);
        recyclerView = v.findViewById(R.id.recyclerView);
        mSmartRefreshLayout = v.findViewById(R.id.mSmartRefreshLayout);
        tvMore=v.findViewById(R.id.tvMore);
        llMore=v.findViewById(R.id.llMore);
        llMore.setVisibility(View.GONE);
        banner=v.findViewById(R.id.banner);
        mSmartRefreshLayout.setEnableLoadMore(true);
        Tag = getClass().getSimpleName();
        localUserInfo = MyApplication.getInstance(getActivity()).getIMClientManager().getLocalUserInfo();

        // The three shortcuts open their screens without extras.
        v.findViewById(R.id.tv1).setOnClickListener(view -> startActivity(new Intent(getActivity(), LecturerActivity.class)));
        v.findViewById(R.id.tv3).setOnClickListener(view -> startActivity(new Intent(getActivity(), OfflineActivitiesActivity.class)));
        v.findViewById(R.id.tv4).setOnClickListener(view -> startActivity(new Intent(getActivity(), VipKnowActivity.class)));
        tvMore.setOnClickListener(view -> startActivity(new Intent(getActivity(), Knowledge2Activity.class)
                .putExtra("type",type)
                .putExtra("title",title)
        ));
        // initView is called before loadBanner, so the course request is issued first; the two
        // replies are handled independently.
        initView();
        loadBanner();
        return v;
    }

    public void initView() {
        type = getArguments().getString("type");
        title = getArguments().getString("title");

        initRecycler();
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Passes false, so the reply is appended; mPageNum already points past the last
                // page received.
                loadDatas(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPageNum = 1;
                // Passes true, so the reply replaces the list instead of being appended.
                loadDatas(true);
            }
        });
        loadDatas(true);
    }

    private void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new KnowledgeRecommendAdapter(this, getActivity());
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onclick(int pos, int type) {
        startActivity(new Intent(getActivity(), CurriculumDetailActivity.class)
                .putExtra("id", "" + mAdapter.getmData().get(pos).getId()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HttpUtil.cancel(Tag);
    }

    /**
     * isFromSmartRefresh is true for the first load and pull-to-refresh and false for load-more;
     * it picks replace or append, and its negation is the second HttpCallback argument, which is
     * therefore true only for load-more. Unlike the list in KnowledgeOtherFragment, isRecommend is
     * always sent as 1 and no sort or type filter is sent.
     */
    private void loadDatas(boolean isFromSmartRefresh) {
        HttpClient.getInstance()
                .post("lecturer/getCurriculums", Tag)
                .params("isRecommend", 1)
                .params("category", type)
                .params("pageNum", mPageNum)
                .params("pageSize", mPageSize)
                .execute(new HttpCallback(this, !isFromSmartRefresh) {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        // Raised before the reply is inspected, so an empty reply still moves on
                        // to the next page.
                        mPageNum++;
                        // A non-empty reply replaces the list, or on load-more is appended to it. In
                        // every case both indicators are finished.
                        if (!StringUtils.isEmpty(info)) {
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
                        // mPageNum is not raised on failure, so a later load-more asks for the
                        // same page.
                        super.onError(code, msg);
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                    }
                });
    }

    /**
     * Asks for banner type "3" under Tag. The callback is the yuecoolchat HttpCallback, built
     * without a fragment and with no onError here, so after a failed or empty reply initBanner is
     * not called and the banner stays unconfigured.
     */
    private void loadBanner() {
        ConsultationHttpUtil.getBanner("3" ,Tag,
                new com.weldatia.yuecoolchat.http.HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        if (!StringUtils.isEmpty(info)) {
                            List<ConsultationBannerBean> list = JSONArray.parseArray(info, ConsultationBannerBean.class);
                            List<String> mBannerList = new ArrayList<>();
                            for (ConsultationBannerBean bean : list) {
                                // Only each entry's image URL is kept for the banner.
                                mBannerList.add(bean.getImgUrl());
                            }
                            initBanner(mBannerList);
                        }
                    }
                });
    }

    private void initBanner(List<String> mBanner) {
        // A null or empty list falls back to one fixed placeholder image, so once this runs the
        // banner always has at least one page.
        if (mBanner == null || mBanner.size() == 0) {
            List<String> mBanner2 = new ArrayList<>();
            mBanner2.add("http://images.example/xebuazn85e8w31g1j45k.jpg");
            // Ties the banner to this fragment's lifecycle, draws each image rounded through
            // GlideUtil and loops automatically every 3000 ms.
            banner.addBannerLifecycleObserver(KnowledgeRecommend2Fragment.this)
                    .setAdapter(new BannerImageAdapter<String>(mBanner2) {
                        @Override
                        public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                            GlideUtil.displayRound(getActivity(), data, holder.imageView, 12, true);
                        }
                    })
                    .setIndicator(new CircleIndicator(getActivity()))
                    .isAutoLoop(true)
                    .setLoopTime(3000)
                    .setIndicatorGravity(1).start();

        } else if (mBanner.size() > 0) {
            banner.addBannerLifecycleObserver(KnowledgeRecommend2Fragment.this)
                    .setAdapter(new BannerImageAdapter<String>(mBanner) {
                        @Override
                        public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                            GlideUtil.displayRound(getActivity(), data, holder.imageView, 12, true);
                        }
                    })
                    .setIndicator(new CircleIndicator(getActivity()))
                    .isAutoLoop(true)
                    .setLoopTime(3000)
                    .setIndicatorGravity(1).start();
        }


    }

}
