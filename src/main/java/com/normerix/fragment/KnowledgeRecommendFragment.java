/*
 * Shows recommended courses in a paged list beneath a banner carousel and a row of shortcut
 * buttons that open other screens. onCreateView binds the views, reads the local user and wires
 * the buttons. It then calls initView, which sets up the adapter and the refresh listeners and
 * requests the first page, and loadBanner, which fetches the banner images. onResume rechecks
 * membership each time the screen shows, and the isVip flag it sets decides which screen the
 * fourth button opens. Refresh and load-more share the mPageNum counter, and every request carries
 * the same tag so onDestroyView can cancel them together.
 */
package com.normerix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.normerix.activity.FreeCourseActivity;
import com.normerix.activity.LecturerActivity;
import com.normerix.activity.OfflineActivitiesActivity;
import com.normerix.activity.VipDetailActivity;
import com.normerix.activity.VipKnow2Activity;
import com.normerix.adapter.KnowledgeRecommendAdapter;
import com.normerix.bean.CurriculumBean;
import com.normerix.bean.VipBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.shop.activity.ShopMainActivity;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.zenverio.im.R;
import com.yk.shopping.httputils.HttpCallback;
import com.yk.shopping.httputils.HttpUtil;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.utils.GlideUtil;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeRecommendFragment extends Fragment implements OnRecyclerMultipleClickListener {
    private String type;
    private RecyclerView recyclerView;
    private KnowledgeRecommendAdapter mAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Set by loadIsVip after each resume and read by the fourth shortcut button; it is only ever
     * assigned true here, so once membership is found it stays true while the fragment lives.
     */
    private boolean isVip = false;
    /**
     * Next page to request, counting from 1; refresh resets it to 1 and each successful response
     * advances it by one, even an empty one.
     */
    private int mPageNum = 1;
    private int mPageSize = 20;
    /**
     * Last page parsed from the server, handed to the adapter either to replace or to extend its
     * list.
     */
    private List<CurriculumBean> mBean;

    /**
     * Stores the type string in the arguments bundle, where initView reads it back, so the value
     * survives the system recreating the fragment.
     */
    public static KnowledgeRecommendFragment newInstance(String type) {
        KnowledgeRecommendFragment knowledgeRecommendFragment = new KnowledgeRecommendFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        knowledgeRecommendFragment.setArguments(args);
        return knowledgeRecommendFragment;
    }

    private TextView tvMore;
    private Banner banner;
    /**
     * Request tag set to the class simple name in onCreateView; every request here carries it so
     * onDestroyView can cancel them all at once.
     */
    public String Tag;


    @Override
    public void onResume() {
        super.onResume();

        // Membership is rechecked every time the fragment becomes visible; onCreateView has
        // already filled localUserInfo, which this call reads.
        loadIsVip();

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_knowledge_recommend, null);
        recyclerView = view.findViewById(R.id.recyclerView);
        mSmartRefreshLayout = view.findViewById(R.id.mSmartRefreshLayout);
        tvMore = view.findViewById(R.id.tvMore);
        banner = view.findViewById(R.id.banner);
        tvMore.setVisibility(View.GONE);
        mSmartRefreshLayout.setEnableLoadMore(true);
        Tag = getClass().getSimpleName();
        // Must be set before onResume calls loadIsVip and before the fifth button builds its
        // intent, since both read the user id from it.
        localUserInfo = MyApplication.getInstance(this.getActivity()).getIMClientManager().getLocalUserInfo();
        view.findViewById(R.id.tv2).setOnClickListener(view1 -> {
            startActivity(new Intent(getActivity(), FreeCourseActivity.class));
        });
        view.findViewById(R.id.tv1).setOnClickListener(view1 -> {
            startActivity(new Intent(getActivity(), LecturerActivity.class));
        });
        view.findViewById(R.id.tv3).setOnClickListener(view1 -> {
            startActivity(new Intent(getActivity(), OfflineActivitiesActivity.class));
        });
        view.findViewById(R.id.tv4).setOnClickListener(view1 -> {
            // Picks the member detail or member introduction screen from the last membership
            // result; until loadIsVip succeeds, isVip is still false.
            if (isVip) {
                startActivity(new Intent(getActivity(), VipDetailActivity.class));

            } else {
                startActivity(new Intent(getActivity(), VipKnow2Activity.class));
            }
        });
        view.findViewById(R.id.tv5).setOnClickListener(view1 -> {
            startActivity(new Intent(getActivity(), ShopMainActivity.class)
                    .putExtra("userId", localUserInfo.getUser_uid())
            );
        });

        // initView starts the first course request, and the banner request runs alongside it
        // independently.
        initView();
        loadBanner();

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
                // Refresh resets the page counter to 1 and replaces the whole list. Load-more asks
                // for the next page and appends it.
                mPageNum = 1;
                loadDatas(true);
            }
        });
        // The first load goes through the refresh path so page 1 replaces whatever the adapter
        // holds.
        loadDatas(true);
    }


    private void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new KnowledgeRecommendAdapter(this, getActivity());
        recyclerView.setAdapter(mAdapter);


    }


    @Override
    public void onclick(int pos, int type) {
         // pos indexes the adapter's own list, so it matches the tapped row; concatenation turns
         // the numeric id into a string before it goes into the intent.
         startActivity(new Intent(getActivity(), CurriculumDetailActivity.class)
         .putExtra("id",""+mAdapter.getmData().get(pos).getId()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels every request tagged with this class name so their callbacks do not touch views
        // after they are destroyed.
        HttpUtil.cancel(Tag);
    }

    /**
     * 获取推荐课程
     */
    private void loadDatas(boolean isFromSmartRefresh) {
        // Requests recommended courses for the current page and size. Example: after the first
        // load mPageNum is 2, so load-more requests page 2 and moves the counter to 3 on success.
        HttpClient.getInstance()
                .post("lecturer/getCurriculums", Tag)
                .params("isRecommend", 1)
                .params("pageNum", mPageNum)
                .params("pageSize", mPageSize)
                .execute(new HttpCallback(this, !isFromSmartRefresh) {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        mPageNum++;
                        // An empty body leaves the list as it is, but both spinners are still
                        // stopped in the else branch.
                        if (!StringUtils.isEmpty(info)) {
                            mBean = JSONArray.parseArray(info, CurriculumBean.class);
                            if (isFromSmartRefresh) {
                                mAdapter.setList(mBean);
                            } else {
                                mAdapter.addList(mBean);
                            }
                            // Both spinners are stopped whichever gesture started the request,
                            // since the callback does not track which one it was.
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadMore();
                        } else {
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        // On failure the page counter is not advanced, so the next load-more asks
                        // for the same page again.
                        mSmartRefreshLayout.finishRefresh();
                        mSmartRefreshLayout.finishLoadMore();
                    }
                });

    }

    /**
     * Fetches banner entries, keeps only their image URLs in server order and passes them to
     * initBanner; an empty or failed response never reaches initBanner, so the banner stays unset.
     */
    private void loadBanner() {
        ConsultationHttpUtil.getBanner("3", Tag, new com.weldatia.yuecoolchat.http.HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (!StringUtils.isEmpty(info)) {
                    List<ConsultationBannerBean> allData = JSONArray.parseArray(info, ConsultationBannerBean.class);
                    List<String> mBanner = new ArrayList<>();
                    for (ConsultationBannerBean item : allData) {
                        mBanner.add(item.getImgUrl());
                    }
                    initBanner(mBanner);

                }
            }
        });

    }

    private void initBanner(List<String> mBanner) {
        // A body of "[]" parses to an empty list and falls through to the single default image in
        // the else branch.
        if (mBanner != null && mBanner.size() != 0) {
            if (mBanner.size() > 0) {
                // Registering the fragment as lifecycle owner lets the banner follow the
                // fragment's lifecycle; slides loop automatically every 3000 ms with a centred
                // circle indicator.
                banner.addBannerLifecycleObserver(KnowledgeRecommendFragment.this).setAdapter(new BannerImageAdapter<String>(mBanner) {
                    @Override
                    public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                        // Loads each URL into the slide's image view with a corner radius of 12.
                        GlideUtil.displayRound(getActivity(), data, holder.imageView, 12, true);

                    }
                })
                        .setIndicator(new CircleIndicator(getActivity())).isAutoLoop(true).setLoopTime(3000).setIndicatorGravity(IndicatorConfig.Direction.CENTER).start();
            }
        } else {
            // 没有轮播图时显示默认图片
            List<String> list = new ArrayList<>();
            list.add("http://pic.banner.example/xebuazn85e8w31g1j45k.jpg");
            banner.addBannerLifecycleObserver(KnowledgeRecommendFragment.this).setAdapter(new BannerImageAdapter<String>(list) {
                @Override
                public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                    GlideUtil.displayRound(getActivity(), data, holder.imageView, 12, true);

                }
            })
                    .setIndicator(new CircleIndicator(getActivity())).isAutoLoop(true).setLoopTime(3000).setIndicatorGravity(IndicatorConfig.Direction.CENTER).start();
        }
    }

    private void loadIsVip() {


        // Asks the server for the member details of the local user.
        HttpClient.getInstance().post("lecturer/memberDetails", Tag)
                .params("userId", localUserInfo.getUser_uid())
                .execute(new com.weldatia.yuecoolchat.http.HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {


                        if (!StringUtils.isEmpty(info) && !("[]".equals(info))) {
                            // A single-object body is wrapped in brackets so one parse call
                            // handles both shapes: {...} becomes [{...}], a one-element list. Any
                            // non-empty result counts as membership.
                            List<VipBean> mBean = JSONArray.parseArray(info.startsWith("{") ? "[" + info + "]" : info, VipBean.class);
                            if (mBean.size() > 0) {

                                isVip = true;
                            }
                        }
                    }
                });
    }
}
