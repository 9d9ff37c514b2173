/*
 * Builds the consultation home screen: a rotating image banner, five shortcut tiles that open
 * other screens, and a list of recommended doctors with pull-to-refresh. init finds the views and
 * wires the listeners, then initData attaches the adapter and sends two independent requests, one
 * for banner images and one for doctors. Each request's success callback updates only its own
 * view, and a pull refresh reruns only the doctor request. The signed-in user is read once in init
 * and supplies the user id for the doctor request and the shop tile.
 */
package com.galvorio;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.StringUtils;
import com.galvorio.adapter.ConsultationAdapter;
import com.galvorio.bean.ConsultationBannerBean;
import com.galvorio.bean.DoctorListBean;
import com.galvorio.utils.ConsultationHttpUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.shop.activity.ShopMainActivity;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.zenverio.im.R;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.base.BaseActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.utils.GlideUtil;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.List;

public class ConsultationActivity extends BaseActivity implements View.OnClickListener, OnRecyclerMultipleClickListener {
    private SmartRefreshLayout mSmartRefreshLayout;
    private ConsultationAdapter mAdapter;
    private Banner banner;
    private LinearLayout llSearch;
    private TextView tv1, tv2, tv3, tv4, tv5;
    private RecyclerView rv1;
    /**
     * Holds the last parsed doctor list; each successful load replaces it instead of appending, so
     * a refresh does not duplicate entries.
     */
    private List<DoctorListBean> mList = new ArrayList<>();
    /**
     * Read once in init from the IM client manager; the doctor request and the shop tile both use
     * it after that point.
     */
    private RosterElementEntity localUserInfo = null;

    @Override
    public void initToolbar() throws Exception {
        setLightStatusBarForM(true);
    }

    @Override
    public void init() throws Exception {
        mSmartRefreshLayout = findViewById(R.id.mSmartRefreshLayout);
        // Only pull-to-refresh is used; with loading more switched off, the empty onLoadMore below
        // has nothing to handle.
        mSmartRefreshLayout.setEnableLoadMore(false);
        localUserInfo = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        banner = findViewById(R.id.banner);
        llSearch = findViewById(R.id.mSearchLl);
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        tv4 = findViewById(R.id.tv4);
        tv5 = findViewById(R.id.tv5);
        rv1 = findViewById(R.id.rv1);

        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        tv4.setOnClickListener(this);
        tv5.setOnClickListener(this);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh reloads only the recommended doctors; the banner is fetched once, from
                // initData.
                loadData();
            }
        });
        // Runs after every view is found, because initData uses rv1 and the request callbacks
        // write into banner and the adapter.
        initData();
        findViewById(R.id.mSearchLl).setOnClickListener(view -> {
            startActivity(new Intent(this, SearchDoctorActivity.class));
        });
    }

    private void initData() {
        // The adapter gets this activity both as context and as its
        // OnRecyclerMultipleClickListener, whose onclick here is empty.
        mAdapter = new ConsultationAdapter(ConsultationActivity.this, this, false);
        rv1.setLayoutManager(new LinearLayoutManager(this));
        rv1.setAdapter(mAdapter);
        // The banner and doctor requests do not depend on each other, so whichever answers first
        // updates its view without waiting for the other.
        loadBanner();
        loadData();
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the five fields; a click from any other view falls
        // through every branch and does nothing.
        if (v == tv1) {
            // tv1 and tv2 both open DoctorListActivity and differ only in which string extra,
            // "appointmentManagement" or "isOnLine", is set to "1".
            startActivity(new Intent(this, DoctorListActivity.class).putExtra("appointmentManagement", "1"));
        } else if (v == tv2) {
            startActivity(new Intent(this, DoctorListActivity.class).putExtra("isOnLine", "1"));
        } else if (v == tv3) {
            startActivity(new Intent(this, SpeedConsultationActivity.class));
        } else if (v == tv4) {
            startActivity(new Intent(this, PrescriptionActivity.class));
        } else if (v == tv5) {
            startActivity(new Intent(this, ShopMainActivity.class).putExtra("userId", localUserInfo.getUser_uid()));
        }
    }

    /**
     * Takes image URLs in display order; null or an empty list falls back to a one-image list,
     * otherwise the given list is shown unchanged.
     */
    private void initBanner(List<String> mBanner) {
        if (mBanner == null || mBanner.size() == 0) {
            // No banners from the server: show a single default image
            List<String> list = new ArrayList<>();
            list.add("http://images.example/xebuazn85e8w31g1j45k.jpg");
            // Both branches set the banner up the same way apart from the list: rounded images
            // with radius 12 through GlideUtil, a circle indicator, auto-looping every 3000 ms,
            // started at once, with the lifecycle observer tying playback to this activity.
            banner.addBannerLifecycleObserver(this)//添加生命周期观察者
                    .setAdapter(new BannerImageAdapter<String>(list) {
                        @Override
                        public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                            GlideUtil.displayRound(ConsultationActivity.this, data, holder.imageView, 12, true);
                        }
                    })
                    .setIndicator(new CircleIndicator(this))
                    .isAutoLoop(true)
                    .setLoopTime(3000)
                    .setIndicatorGravity(1)
                    .start();
        } else if (mBanner.size() > 0) {
            banner.addBannerLifecycleObserver(this)//添加生命周期观察者
                    .setAdapter(new BannerImageAdapter<String>(mBanner) {
                        @Override
                        public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                            GlideUtil.displayRound(ConsultationActivity.this, data, holder.imageView, 12, true);
                        }
                    })
                    .setIndicator(new CircleIndicator(this))
                    .isAutoLoop(true)
                    .setLoopTime(3000)
                    .setIndicatorGravity(1)
                    .start();
        }
    }

    private void loadBanner() {
        // Requests banner category "2", tagged with this screen's Tag.
        ConsultationHttpUtil.getBanner("2", Tag, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // An empty response leaves the banner unset, while "[]" parses to an empty list
                // and so reaches the default image in initBanner.
                if (!StringUtils.isEmpty(info)) {
                    List<ConsultationBannerBean> b = JSONArray.parseArray(info, ConsultationBannerBean.class);
                    List<String> list = new ArrayList<>();
                    for (ConsultationBannerBean bannerBean : b) {
                        // Keeps only each bean's image URL, so two beans give a two-element URL
                        // list in the server's order.
                        list.add(bannerBean.getImgUrl());
                    }
                    initBanner(list);
                }
            }
        });
    }

    private void loadData() {
        // Asks for recommended doctors (isRecommend = 1) for the current user; the reply is parsed
        // as a JSON array of DoctorListBean.
        HttpClient.getInstance().post("doctor/getDoctor", Tag)
                .params("isRecommend", 1)
                .params("userId", localUserInfo.getUser_uid())
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        if (!StringUtils.isEmpty(info)) {
                            // Swaps in the new list before giving it to the adapter, then ends the
                            // refresh animation.
                            mList = JSONArray.parseArray(info, DoctorListBean.class);
                            mAdapter.setDataList(mList);
                            mSmartRefreshLayout.finishRefresh();
                        }
                    }
                });
    }

    @Override
    public int setInflateId() {
        return R.layout.activity_consultation;
    }

    @Override
    public void onclick(int pos, int type) {

    }
}
