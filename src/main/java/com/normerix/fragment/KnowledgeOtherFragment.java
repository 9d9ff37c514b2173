/*
 * Shows a paged, sortable list of courses for one category, fetched from lecturer/getCurriculums.
 * newInstance stores the category and recommend flag in the arguments, and onCreateView binds the
 * views and calls initView, which reads them, sets up the adapter and pull-to-refresh and runs the
 * first load. loadDatas, the refresh listener and the two float menus share mPageNum, orderType
 * and status, so a refresh or menu pick sets mPageNum back to 1 before querying again. Tapping a
 * row opens the course detail screen, and requests tagged with Tag are cancelled in onDestroyView.
 */
package com.normerix.fragment;

import android.content.Intent;
import android.graphics.Point;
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
import com.normerix.activity.CurriculumDetailActivity;
import com.normerix.adapter.KnowledgeRecommendAdapter;
import com.normerix.bean.CurriculumBean;
import com.noober.floatmenu.FloatMenu;
import com.noober.floatmenu.MenuItem;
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

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 知识-相关
 */

public class KnowledgeOtherFragment extends Fragment implements OnRecyclerMultipleClickListener, View.OnClickListener {

    /**
     * Request tag, set in onCreateView to the class's simple name, so every instance of this class
     * uses the same string; loadDatas labels each request with it and onDestroyView passes it to
     * HttpUtil.cancel.
     */
    public String Tag;

    private RecyclerView recyclerView;
    private KnowledgeRecommendAdapter mAdapter;
    private List<CurriculumBean> mBean;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RosterElementEntity localUserInfo;
    private String type;
    private TextView tvSort1;
    private TextView tvSort2;
    private int orderType = 1;//排序类型1：默认 2：销量 3：最低价 4：最高价
    private String status = "";//课程类型1：图文课程2：音频课程3：视频课程 空字符串则全部查询
    /**
     * Page to request next. It starts at 1 and is raised by one after each successful reply, even
     * an empty one, so after the first load it is 2 and load-more asks for page 2; a failed
     * request leaves it unchanged, so the next load-more asks for the same page again.
     */
    private int mPageNum = 1;
    private int mPageSize = 20;
    /**
     * Read from the arguments in initView; Bundle.getInt gives 0 when the key is absent, which
     * selects the branch of loadDatas that leaves isRecommend out of the request.
     */
    private int isRecommend;//是否推荐：1推荐 0全部

    /**
     * The arguments set here are the ones initView reads: params becomes the category sent with
     * every request, and isRecommend chooses which request form loadDatas builds.
     */
    public static KnowledgeOtherFragment newInstance(String params,int isRecommend) {
        KnowledgeOtherFragment fragment = new KnowledgeOtherFragment();
        Bundle b = new Bundle();
        b.putString("type", params);
        b.putInt("isRecommend", isRecommend);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null root, so the layout's root parameters are not resolved against
        // container.
        View v = inflater.inflate(R.layout.fragment_knowledge_other, null);
        recyclerView = v.findViewById(R.id.recyclerView);
        mSmartRefreshLayout = v.findViewById(R.id.mSmartRefreshLayout);
        mSmartRefreshLayout.setEnableLoadMore(true);
        Tag = getClass().getSimpleName();
        localUserInfo = MyApplication.getInstance(getActivity()).getIMClientManager().getLocalUserInfo();
        tvSort1=v.findViewById(R.id.tvSort1);
        tvSort2=v.findViewById(R.id.tvSort2);
        tvSort1.setOnClickListener(this);
        tvSort2.setOnClickListener(this);
        // initView must run after the views above are bound, since it installs the adapter on
        // recyclerView and the listener on mSmartRefreshLayout.
        initView();
        return v;
    }

    public void initView() {
        // getArguments is used without a null check, so the fragment must be created through
        // newInstance.
        type = getArguments().getString("type");
        isRecommend = getArguments().getInt("isRecommend");

        initRecycler();
        // Both refresh and load-more rerun the same query with the current orderType and status;
        // refresh asks for the first page again, load-more for the next one.
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // mPageNum is not touched here; load-more relies on the increment made by the
                // previous successful reply.
                loadDatas();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPageNum = 1;
                loadDatas();
            }
        });
        // First load; mPageNum still holds its initial 1, so the reply replaces the adapter's
        // list.
        loadDatas();
    }

    private void initRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new KnowledgeRecommendAdapter(this, getActivity());
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onclick(int pos, int type) {
        // pos indexes the adapter's current list, and the id is turned into a string by
        // concatenation, e.g. id 42 is sent as "42".
        startActivity(new Intent(getActivity(), CurriculumDetailActivity.class)
                .putExtra("id", "" + mAdapter.getmData().get(pos).getId()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels by the same tag the requests in loadDatas were posted with, as the views they
        // update are being torn down.
        HttpUtil.cancel(Tag);
    }

    /**
     * The two branches differ only in whether isRecommend is sent. A first page replaces the
     * adapter's list through setList; a later page is appended to it.
     */
    private void loadDatas() {
        // An isRecommend of 0 asks for the full list, so the parameter is left out; any other
        // value, e.g. 1, is sent as it is.
        if (isRecommend==0){
            HttpClient.getInstance()
                    .post("lecturer/getCurriculums", Tag)
                    .params("category", type)
                    .params("orderType", orderType)
                    .params("status", status)
                    .params("pageNum", mPageNum)
                    .params("pageSize", mPageSize)
                    .execute(new HttpCallback(this, true) {
                        @Override
                        public void onSuccess(int code, String msg, String info) {
                            if (!StringUtils.isEmpty(info)) {
                                mBean = JSONArray.parseArray(info, CurriculumBean.class);
                                // Read before the increment below, so it tells whether this reply
                                // answers a first-page request.
                                if (mPageNum == 1) {
                                    mAdapter.setList(mBean);
                                } else {
                                    mAdapter.addList(mBean);
                                }
                            }
                            // Runs whether or not info was empty.
                            mPageNum++;
                            // Both indicators are finished because the same method serves refresh,
                            // load-more and menu picks, and the callback does not know which one
                            // started it.
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadMore();
                        }

                        @Override
                        public void onError(int code, String msg) {
                            // The base handler runs first; only the indicators are reset here, and
                            // mPageNum stays as it was.
                            super.onError(code, msg);
                            mSmartRefreshLayout.finishRefresh();
                            mSmartRefreshLayout.finishLoadMore();
                        }
                    });
        }else {
            // Same request and paging rules as the branch above, plus the isRecommend parameter.
            HttpClient.getInstance()
                    .post("lecturer/getCurriculums", Tag)
                    .params("category", type)
                    .params("orderType", orderType)
                    .params("status", status)
                    .params("isRecommend", isRecommend)
                    .params("pageNum", mPageNum)
                    .params("pageSize", mPageSize)
                    .execute(new HttpCallback(this, true) {
                        @Override
                        public void onSuccess(int code, String msg, String info) {
                            if (!StringUtils.isEmpty(info)) {
                                mBean = JSONArray.parseArray(info, CurriculumBean.class);
                                if (mPageNum == 1) {
                                    mAdapter.setList(mBean);
                                } else {
                                    mAdapter.addList(mBean);
                                }
                            }
                            mPageNum++;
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

    /**
     * Static, so one Point is shared by every instance of this class; both sort menus are shown at
     * it, and nothing in this class assigns it.
     */
    public static Point floatMenuShowPoint = new Point();

    @Override
    public void onClick(View v) {
        // Each selector builds a new FloatMenu with four entries on every tap; the entry's action
        // id, not its label, decides the value set below.
        switch (v.getId()){
            case R.id.tvSort1:
                List<com.noober.floatmenu.MenuItem> menuItemList = new ArrayList<>();
                menuItemList.add(new com.noober.floatmenu.MenuItem().setItem("时间排序").setItemActionId(0));
                menuItemList.add(new com.noober.floatmenu.MenuItem().setItem("销量排序").setItemActionId(1));
                menuItemList.add(new com.noober.floatmenu.MenuItem().setItem("价格最低").setItemActionId(2));
                menuItemList.add(new com.noober.floatmenu.MenuItem().setItem("价格最高").setItemActionId(3));
                FloatMenu menu = new FloatMenu(getActivity());
                menu.items(menuItemList);
                menu.setOnItemClickListener(new FloatMenu.OnItemClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        com.noober.floatmenu.MenuItem item = menuItemList.get(position);
                        if (item != null) {
                            switch (item.getItemActionId()) {
                                case 0:
                                    // Action id n sets orderType n + 1; e.g. the second entry, id
                                    // 1, gives orderType 2, which the field comment lists as sort
                                    // by sales.
                                    orderType=1;
                                    tvSort1.setText("时间排序");
                                    break;
                                case 1:
                                    orderType=2;
                                    tvSort1.setText("销量排序");
                                    break;
                                case 2:
                                    orderType=3;
                                    tvSort1.setText("价格最低");
                                    break;
                                case 3:
                                    orderType=4;
                                    tvSort1.setText("价格最高");
                                    break;
                            }
                            // Any pick, including the one already active, reloads the first page
                            // with the new sort and the unchanged status.
                            mPageNum = 1;
                            loadDatas();
                        }
                    }
                });
                menu.show(floatMenuShowPoint);
                break;
            case R.id.tvSort2:
                // Second selector filters by course type instead of sort order; it leaves
                // orderType as it is.
                List<com.noober.floatmenu.MenuItem> menuItemList2 = new ArrayList<>();
                menuItemList2.add(new com.noober.floatmenu.MenuItem().setItem("全部").setItemActionId(0));
                menuItemList2.add(new com.noober.floatmenu.MenuItem().setItem("图文课程").setItemActionId(1));
                menuItemList2.add(new com.noober.floatmenu.MenuItem().setItem("音频课程").setItemActionId(2));
                menuItemList2.add(new com.noober.floatmenu.MenuItem().setItem("视频课程").setItemActionId(3));
                FloatMenu menu2 = new FloatMenu(getActivity());
                menu2.items(menuItemList2);
                menu2.setOnItemClickListener(new FloatMenu.OnItemClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        com.noober.floatmenu.MenuItem item = menuItemList2.get(position);
                        if (item != null) {
                            switch (item.getItemActionId()) {
                                case 0:
                                    // An empty status means no type filter; ids 1 to 3 send "1" to
                                    // "3", e.g. the third entry, id 2, sends status "2" for audio
                                    // courses.
                                    status="";
                                    tvSort2.setText("全部");
                                    break;
                                case 1:
                                    status="1";
                                    tvSort2.setText("图文课程");
                                    break;
                                case 2:
                                    status="2";
                                    tvSort2.setText("音频课程");
                                    break;
                                case 3:
                                    status="3";
                                    tvSort2.setText("视频课程");
                                    break;
                            }
                            // Reloads the first page with the new status while keeping the current
                            // orderType.
                            mPageNum = 1;
                            loadDatas();
                        }
                    }
                });
                menu2.show(floatMenuShowPoint);
                break;
        }
    }
}
