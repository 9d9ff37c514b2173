/*
 * Shows a paged leaderboard with day, week and all-time tabs, plus a row for the signed-in user's
 * own standing. Tab taps go through initBtn, which sets the server type code and resets paging;
 * pull-to-refresh and load-more move mPageNum; all of them then call loadData. Each accepted
 * response replaces levelBean, fills or extends the adapter, and has initSelf redraw the self row
 * from levelBean's map. mRequestSeq is shared by every request, so only the newest response
 * touches the views. Tapping a row or the self row posts it as a sticky EventBus event and then
 * runs QueryFriendSearchInfo for that user.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.logic.bean.LevelBean;
import com.weldatia.yuecoolchat.logic.mine.adapter.LevelAdapter;
import com.weldatia.yuecoolchat.logic.more.avatar.AvatarHelper;
import com.weldatia.yuecoolchat.network.http.async.QueryFriendSearchInfo;
import com.weldatia.yuecoolchat.utils.EventBusUtil;
import com.weldatia.yuecoolchat.utils.GlideUtil;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for the tab buttons, the refresh and load-more listener for
 * smartRefresh, and the row-tap listener handed to LevelAdapter.
 */
public class LevelFragment extends Fragment implements View.OnClickListener, OnRefreshLoadMoreListener, OnRecyclerMultipleClickListener {

    private View rootView;

    private RecyclerView recycler;
    private SmartRefreshLayout smartRefresh;
    private TextView tv_all;
    private TextView tv_day;
    private TextView tv_week;
    private TextView tv_buy;

    private TextView tv_rank;
    private TextView tv_name;
    private TextView tv_id;
    private TextView tv_level;
    private TextView tv_num;
    private TextView tv_status;
    private ImageView img_head;
    private ImageView iv_vip_bg;
    private LinearLayout ll_vip;
    private ImageView img_vip,img_svip;

    private LevelAdapter adapter;
    /**
     * Read once in onCreateView; its uid is the userId sent with every ranking request.
     */
    private RosterElementEntity localUser = null;
    /* 当前逻辑所处的页码，从1开始 */
    private int mPageNum = 1;
    /* 定义每页显示的大小 */
    private int mPageSize = 20;
    /* 最近一次请求的序号，用于丢弃过期的响应 */
    private int mRequestSeq = 0;
    /**
     * Last accepted response, null until the first reply arrives; the self-row click handler and
     * initSelf both read its map.
     */
    private LevelBean levelBean;

    //1日榜、2周榜、3总榜
    private int type = 1;

    private RelativeLayout rlSelf;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.yiyu_fragment_level, null);
        ButterKnife.bind(this, rootView);
        // localUser must be read before initView, because initView ends by issuing requests that
        // read its uid.
        localUser = MyApplication.getInstance(getActivity()).getIMClientManager().getLocalUserInfo();
        initView();
        return rootView;
    }

    private void initView() {
        // Paired with the unregister in onDestroy; this lets refresh(String) receive the reload
        // signal.
        EventBusUtil.register(this);
        smartRefresh = rootView.findViewById(R.id.smartRefresh);
        smartRefresh.setOnRefreshLoadMoreListener(this);

        tv_day = rootView.findViewById(R.id.tv_day);

        rlSelf = rootView.findViewById(R.id.rlSelf);
        iv_vip_bg = rootView.findViewById(R.id.iv_vip_bg);
        tv_status = rootView.findViewById(R.id.tv_status);
        ll_vip = rootView.findViewById(R.id.ll_vip);
        img_vip = rootView.findViewById(R.id.img_vip);
        img_svip = rootView.findViewById(R.id.img_svip);
        tv_num = rootView.findViewById(R.id.tv_num);

        tv_id = rootView.findViewById(R.id.tv_id);
        tv_level = rootView.findViewById(R.id.tv_level);
        tv_name = rootView.findViewById(R.id.tv_name);
        tv_rank = rootView.findViewById(R.id.tv_rank);

        tv_all = rootView.findViewById(R.id.tv_all);
        tv_week = rootView.findViewById(R.id.tv_week);

        tv_buy = rootView.findViewById(R.id.tv_buy);
        img_head = rootView.findViewById(R.id.img_head);

        tv_day.setOnClickListener(this);
        tv_all.setOnClickListener(this);
        tv_week.setOnClickListener(this);
        tv_buy.setOnClickListener(this);

        recycler = rootView.findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts with no list; the first page-1 reply supplies it through setList, and
        // passing this makes onclick the row-tap callback.
        adapter = new LevelAdapter(getActivity(), null, this);
        recycler.setAdapter(adapter);

        initBtn(0);
        loadData();

        // The user's own entry is copied into a ListBean so it goes down the same sticky-event
        // path as a tapped list row in onclick. It does nothing until levelBean and its map have
        // arrived.
        rootView.findViewById(R.id.rlSelf).setOnClickListener(view -> {
            if (levelBean == null || levelBean.getMap() == null) {
                return;
            }
            LevelBean.ListsBean.ListBean listBean = new LevelBean.ListsBean.ListBean();
            listBean.setLevel(levelBean.getMap().getLevel());
            listBean.setHandsomeNumber(levelBean.getMap().isHandsomeNumber());
            listBean.setMoney(levelBean.getMap().getMoney());
            listBean.setNickname(levelBean.getMap().getNickname());
            listBean.setRownum(levelBean.getMap().getRownum());
            listBean.setUserCornet(levelBean.getMap().getUserCornet());
            listBean.setStatus(levelBean.getMap().getStatus());
            EventBusUtil.postSticky(listBean);
            new QueryFriendSearchInfo(getActivity()).execute(true, levelBean.getMap().getUserCornet(), levelBean.getMap().getUserCornet());
        });
    }

    @Override
    public void onClick(View v) {
        // The three tab ids map to initBtn indexes 0, 1 and 2, which are not the server type
        // codes; tv_buy opens PrettyNumberActivity with no extras.
        switch (v.getId()) {
            case R.id.tv_all:
                initBtn(1);
                break;
            case R.id.tv_buy:
                startActivity(new Intent(getActivity(), PrettyNumberActivity.class));
                break;
            case R.id.tv_day:
                initBtn(0);
                break;
            case R.id.tv_week:
                initBtn(2);
                break;
            default:
                break;
        }
    }

    /**
     * Maps a tab index to the server type code: 0 gives 1 (day), 2 gives 2 (week), 1 gives 3
     * (all). Example: tapping tv_all calls initBtn(1), which selects tv_all, sets type 3, resets
     * to page 1 and reloads. All tabs are deselected first, so an index outside 0..2 leaves none
     * selected and sends no request. The parameter shadows the field, hence this.type.
     */
    private void initBtn(int type) {
        tv_day.setSelected(false);
        tv_all.setSelected(false);
        tv_week.setSelected(false);

        switch (type) {
            case 0:
                tv_day.setSelected(true);
                mPageNum = 1;
                this.type = 1;
                loadData();
                break;

            case 1:
                tv_all.setSelected(true);
                mPageNum = 1;
                this.type = 3;
                loadData();
                break;

            case 2:
                tv_week.setSelected(true);
                mPageNum = 1;
                this.type = 2;
                loadData();
                break;
        }

    }

    private void loadData() {
        // Example: tapping week sends request 1, then tapping all sends request 2 before reply 1
        // arrives; reply 1 sees 1 != 2 and returns without touching views, indicators or paging.
        final int requestSeq = ++mRequestSeq;
        final int requestPage = mPageNum;

        HttpClient.getInstance().post("lecturer/rankings", "aa")
                .params("userId", localUser.getUser_uid())
                .params("pageNum", mPageNum)
                .params("pageSize", mPageSize)
                .params("type", type)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String data) {
                        if (requestSeq != mRequestSeq) {
                            return;
                        }
                        smartRefresh.finishRefresh();
                        smartRefresh.finishLoadMore();
                        // levelBean is replaced on every current response, so the self row always
                        // reflects the map from the latest page fetched.
                        levelBean = new Gson().fromJson(data, LevelBean.class);

                        // Page 1 replaces the adapter's list, so a tab switch or refresh drops the
                        // previous board; later pages append.
                        if (mPageNum == 1) {
                            adapter.setList(levelBean.getLists().getList());
                        } else {
                            adapter.addList(levelBean.getLists().getList());
                        }

                        initSelf();

                    }

                    // On failure the indicators stop and the list keeps what it already showed.
                    // A failed load-more steps mPageNum back so the same page is requested again.
                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        if (requestSeq != mRequestSeq) {
                            return;
                        }
                        smartRefresh.finishRefresh();
                        smartRefresh.finishLoadMore();
                        // Example: load-more from page 2 sets mPageNum to 3; if that fails,
                        // requestPage is 3 and mPageNum returns to 2. A failed page-1 request
                        // leaves it at 1.
                        if (requestPage > 1) {
                            mPageNum = requestPage - 1;
                        }
                    }
                });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The counter moves ahead before the request, so a second load-more while one is pending
        // asks for the page after it and makes the first reply stale.
        mPageNum++;
        loadData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mPageNum = 1;
        loadData();
    }

    /**
     * With no map in the response, the self row is left as it was.
     */
    private void initSelf() {
        if (levelBean.getMap() != null) {
            rlSelf.setVisibility(View.VISIBLE);
            tv_rank.setText(levelBean.getMap().getRownum() + "");
            tv_name.setText(levelBean.getMap().getNickname());
            GlideUtil.displayRound(getActivity(), AvatarHelper.getUserAvatar(levelBean.getMap().getUserId()), img_head, 8, true, R.mipmap.fate_bg);

            tv_level.setText("LV." + levelBean.getMap().getLevel());
            tv_id.setText("ID:" + levelBean.getMap().getUserCornet());
            if (levelBean.getMap().isHandsomeNumber()) {
                tv_status.setVisibility(View.VISIBLE);
            } else {
                tv_status.setVisibility(View.GONE);
                ll_vip.setVisibility(View.VISIBLE);
            }
            tv_num.setText("+" + levelBean.getMap().getMoney());

            // Status picks the badge: 0 clears the frame and both badge icons and uses dark grey,
            // 1 shows img_svip with the vip frame and vipColor, 2 shows img_vip with the huangjin
            // frame and svipColor; any other value leaves the previous badge in place.
            if (levelBean.getMap().getStatus() == 0){
                iv_vip_bg.setImageDrawable(null);
                img_vip.setVisibility(View.GONE);
                img_svip.setVisibility(View.GONE);
                tv_name.setTextColor(Color.parseColor("#464646"));
            }else if (levelBean.getMap().getStatus() == 1){
                img_vip.setVisibility(View.GONE);
                img_svip.setVisibility(View.VISIBLE);
                iv_vip_bg.setImageResource(R.mipmap.icon_vip_k);
                tv_name.setTextColor(getResources().getColor(R.color.vipColor));
            }else if (levelBean.getMap().getStatus() == 2){
                img_vip.setVisibility(View.VISIBLE);
                img_svip.setVisibility(View.GONE);
                iv_vip_bg.setImageResource(R.mipmap.icon_huangjin_k);
                tv_name.setTextColor(getResources().getColor(R.color.svipColor));
            }


            // Overrides the rank written above: isRanking 1 with rownum 0 shows the unranked
            // label, isRanking 1 with rownum 7 keeps "7", and any other isRanking shows the hidden
            // label whatever rownum is.
            if (levelBean.getMap().getIsRanking() == 1) {
                if (levelBean.getMap().getRownum() == 0) {
                    tv_rank.setText("未上榜");
                }
            } else {
                tv_rank.setText("隐藏");
            }
        }

        // Set on every call, even when the map is null; unlike tv_buy, it passes type 0 to
        // PrettyNumberActivity.
        ll_vip.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), PrettyNumberActivity.class).putExtra("type", 0));

        });

    }

    /**
     * Delivered on the main thread, so the reload it starts touches views safely from here. Only
     * the exact reload string restarts page 1 of the current tab; any other String on the bus is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(String s) {
        if ("排行榜刷新".equals(s)) {
            mPageNum = 1;
            loadData();
        }
    }

    /**
     * position indexes the adapter's current list; the row object is posted sticky, so EventBus
     * keeps it for subscribers that register later, and its cornet is passed twice to
     * QueryFriendSearchInfo.
     */
    @Override
    public void onclick(int position, int type) {
        EventBusUtil.postSticky(adapter.getList().get(position));
        new QueryFriendSearchInfo(getActivity()).execute(true, adapter.getList().get(position).getUserCornet(),adapter.getList().get(position).getUserCornet());
    }

    /**
     * Balances the register in initView so the bus stops delivering refresh events to this
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unRegister(this);
    }
}
