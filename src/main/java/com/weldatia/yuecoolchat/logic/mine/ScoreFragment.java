/*
 * Shows a paged points ranking, switchable between a day list (type 1) and a week list (type 2),
 * with the current user's own entry pinned in rlSelf. Tab taps, pull-to-refresh, load-more and an
 * EventBus string all lead to loadData. It posts the shared mPageNum, mPageSize and type, and tags
 * each call with a sequence number so only the newest reply is applied. A successful reply is
 * parsed into levelBean, replaces or extends the adapter list depending on the page, and then
 * initSelf redraws the pinned row. Tapping the pinned row or a list item starts a
 * QueryFriendSearchInfo lookup by that user's cornet.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class ScoreFragment extends Fragment implements View.OnClickListener, OnRefreshLoadMoreListener, OnRecyclerMultipleClickListener {
    private View rootView;//Fragment根布局
    private RosterElementEntity localUserInfo = null;
    private RecyclerView recycler;
    private SmartRefreshLayout smartRefresh;
    private LevelAdapter adapter;
    /**
     * Page to request next. Every change outside onError is followed at once by a loadData call,
     * so a reply that passes the sequence check was sent for the current value.
     */
    private int mPageNum = 1;
    private int mPageSize = 20;
    /* 最近一次请求的序号，用于丢弃过期的响应 */
    private int mRequestSeq = 0;
    private LevelBean levelBean;
    private ImageView img_vip, iv_vip_bg, img_svip, img_head;
    private RelativeLayout rlSelf;
    private TextView tv_rank, tv_name, tv_level, tv_id, tv_num, tv_day, tv_week, tv_status;
    /**
     * Sent as the type parameter: initBtn sets 1 for the day tab and 2 for the week tab.
     */
    private int type = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.yiyu_fragment_score, null);
        ButterKnife.bind(this, rootView);
        localUserInfo = MyApplication.getInstance(getActivity())
                .getIMClientManager().getLocalUserInfo();

        initView();
        return rootView;
    }

    private void initView() {
        EventBusUtil.register(this);
        smartRefresh = rootView.findViewById(R.id.smartRefresh);
        smartRefresh.setOnRefreshLoadMoreListener(this);
        iv_vip_bg = rootView.findViewById(R.id.iv_vip_bg);
        tv_name = rootView.findViewById(R.id.tv_name);
        tv_num = rootView.findViewById(R.id.tv_num);
        tv_status = rootView.findViewById(R.id.tv_status);
        tv_rank = rootView.findViewById(R.id.tv_rank);
        tv_id = rootView.findViewById(R.id.tv_id);
        tv_level = rootView.findViewById(R.id.tv_level);
        img_vip = rootView.findViewById(R.id.img_vip);
        img_svip = rootView.findViewById(R.id.img_svip);
        rlSelf = rootView.findViewById(R.id.rlSelf);
        tv_day = rootView.findViewById(R.id.tv_day);
        tv_week = rootView.findViewById(R.id.tv_week);
        img_head = rootView.findViewById(R.id.img_head);
        tv_day.setOnClickListener(this);
        tv_week.setOnClickListener(this);
        recycler = rootView.findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new LevelAdapter(getActivity(), null, this);
        recycler.setAdapter(adapter);
        // initBtn(0) already calls loadData, so this call starts a second request. The first gets
        // sequence 1, the second gets 2, and the reply to sequence 1 is dropped.
        initBtn(0);
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_day://本日
                initBtn(0);

                break;
            case R.id.tv_week://本周
                initBtn(1);
                break;
        }
    }

    private void initSelf() {
        // The listener is reattached after each successful load and reads levelBean only when
        // tapped, so it uses the latest reply. It does nothing while that reply has no own entry.
        rlSelf.setOnClickListener(view -> {
            if (levelBean.getMap() == null) {
                return;
            }
            new QueryFriendSearchInfo(getActivity()).execute(true,
                    levelBean.getMap().getUserCornet(), levelBean.getMap().getUserCornet());
        });
        // With no own entry, the row's visibility is left as it was and none of its fields change.
        if (levelBean.getMap() != null) {
            rlSelf.setVisibility(View.VISIBLE);
            tv_rank.setText("" + levelBean.getMap().getRownum());
            tv_name.setText(levelBean.getMap().getNickname());
            GlideUtil.displayRound(getActivity(), AvatarHelper.getUserAvatar(levelBean.getMap().getUserId()),
                    img_head, 8, true, R.mipmap.fate_bg);
            tv_level.setText("LV." + levelBean.getMap().getLevel());
            tv_id.setText("ID:" + levelBean.getMap().getUserCornet());
            if (levelBean.getMap().isHandsomeNumber()){
                tv_status.setVisibility(View.VISIBLE);
            }else{
                tv_status.setVisibility(View.GONE);
            }
            tv_num.setText("+" + levelBean.getMap().getMoney());
            // Status picks the badge and name colour. 0 clears the background and both badges; 1
            // shows img_svip with icon_vip_k and vipColor; 2 shows img_vip with icon_huangjin_k
            // and svipColor. Any other value keeps the previous look.
            if (levelBean.getMap().getStatus() == 0) {
                iv_vip_bg.setImageDrawable(null);
                img_vip.setVisibility(View.GONE);
                img_svip.setVisibility(View.GONE);
                tv_name.setTextColor(Color.parseColor("#464646"));
            } else if (levelBean.getMap().getStatus() == 1) {
                img_vip.setVisibility(View.GONE);
                img_svip.setVisibility(View.VISIBLE);
                iv_vip_bg.setImageResource(R.mipmap.icon_vip_k);
                tv_name.setTextColor(getResources().getColor(R.color.vipColor));
            } else if (levelBean.getMap().getStatus() == 2) {
                img_vip.setVisibility(View.VISIBLE);
                img_svip.setVisibility(View.GONE);
                iv_vip_bg.setImageResource(R.mipmap.icon_huangjin_k);
                tv_name.setTextColor(getResources().getColor(R.color.svipColor));
            }
            // This overrides the row number written above. Ranked with row 0 shows "未上榜", not
            // ranked shows "隐藏", and ranked with row 5 keeps "5".
            if (levelBean.getMap().getIsRanking()==1){
                if (levelBean.getMap().getRownum()==0){
                    tv_rank.setText("未上榜");
                }
            }else{
                tv_rank.setText("隐藏");
            }
        }
    }

    private void initBtn(int i) {
        // Both tabs are cleared first so exactly one ends up selected. Each case resets to page 1
        // before loading, because paging restarts when the list type changes.
        tv_day.setSelected(false);
        tv_week.setSelected(false);
        switch (i) {
            case 0:
                tv_day.setSelected(true);
                mPageNum = 1;
                type = 1;
                loadData();
                break;
            case 1:
                tv_week.setSelected(true);
                mPageNum = 1;
                type = 2;
                loadData();
                break;
        }
    }

    private void loadData() {
        final int requestSeq = ++mRequestSeq;
        // Keeps the page this call asked for, because later calls may change mPageNum before the
        // reply arrives.
        final int requestPage = mPageNum;
        HttpClient.getInstance().post("lecturer/integralRankings", "aa")
                .params("userId", localUserInfo.getUser_uid())
                .params("pageNum", mPageNum)
                .params("pageSize", mPageSize)
                .params("type", type)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        // A reply that comes after the user left the screen is dropped.
                        if (requestSeq != mRequestSeq || !isAdded()) {
                            return;
                        }
                        // One loader serves both gestures, so both indicators are stopped
                        // whichever gesture started the request.
                        smartRefresh.finishRefresh();
                        smartRefresh.finishLoadMore();
                        levelBean = new Gson().fromJson(info, LevelBean.class);
                        // Page 1 replaces the list and later pages append. For example, after
                        // three pages of 20, a refresh swaps the 60 rows for the first 20.
                        if (mPageNum == 1) {
                            adapter.setList(levelBean.getLists().getList());
                        } else {
                            adapter.addList(levelBean.getLists().getList());
                        }
                        initSelf();
                    }

                    // A failed load-more steps mPageNum back so the same page is requested again.
                    @Override
                    public void onError(int code, String msg) {
                        if (requestSeq != mRequestSeq) {
                            return;
                        }
                        smartRefresh.finishRefresh();
                        smartRefresh.finishLoadMore();
                        // For example, a load-more for page 3 that fails sets mPageNum to 2, so
                        // the next pull asks for page 3 again. A failed page 1 stays at 1.
                        if (requestPage > 1) {
                            mPageNum = requestPage - 1;
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(String msg) {
        // Only this exact string reloads the list, from page 1 with the current tab's type; any
        // other String event is ignored.
        if ("排行榜刷新".equals(msg)) {
            mPageNum = 1;
            loadData();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        mPageNum++;
        loadData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mPageNum = 1;
        loadData();
    }

    @Override
    public void onclick(int parentId, int type) {
        // parentId is the index into the adapter list. The item is posted as a sticky event before
        // the lookup starts, and its cornet is passed as both lookup arguments.
        EventBusUtil.postSticky(adapter.getList().get(parentId));
        new QueryFriendSearchInfo(getActivity()).execute(true,
                adapter.getList().get(parentId).getUserCornet(),adapter.getList().get(parentId).getUserCornet());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initView.
        EventBusUtil.unRegister(this);
    }
}
