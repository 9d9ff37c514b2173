/*
 * Lists the chapters of one curriculum and opens a tapped chapter in a text, audio or video
 * screen. The id passed to newInstance is sent as curriculumId to fetch the chapter list once when
 * the view is built. It is also sent as id on every resume to fetch the viewer's enrolment state
 * into isShow and the adapter. Chapters whose chargeOrNot is "0" open whatever the enrolment state
 * is; other chapters open only when isShow is not 0. The fragment is registered on the event bus
 * from onCreateView to onDestroyView, so the purchase-success string posted by
 * CurriculumIntroduceFragment refreshes the enrolment state.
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
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.galvorio.bean.StockInfoBean;
import com.google.gson.Gson;
import com.normerix.activity.AudioKnowActivity;
import com.normerix.activity.TextKnowActivity;
import com.normerix.activity.VideoKnowActivity;
import com.normerix.adapter.CurriculumCatalogueAdapter;
import com.normerix.bean.CatalogueBean;
import com.normerix.bean.CurriculumBean;
import com.normerix.bean.CurriculumCatalogueBean;
import com.normerix.inter.OnItemViewClickListener;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.zenverio.im.R;
import com.yk.shopping.httputils.HttpUtil;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.http.utils.LogUtil;
import com.weldatia.yuecoolchat.utils.EventBusUtil;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CurriculumCatalogueFragment extends Fragment implements OnItemViewClickListener, OnRecyclerMultipleClickListener {

    /**
     * Simple class name, given as the tag of every request posted here and passed to
     * HttpUtil.cancel in onDestroyView.
     */
    public String Tag;
    private RosterElementEntity localUserInfo;
    private RecyclerView recyclerView;
    private CurriculumCatalogueAdapter mAdapter;
    private List<CurriculumCatalogueBean> mList;
    /**
     * Holds the argument stored under key "type", which loadDate sends as curriculumId and
     * loadDates sends as id.
     */
    private String type;
    /**
     * Enrolment value copied from the curriculum's isLearningRecords; it stays 0 until loadDates
     * succeeds, so a tap on a charged chapter before then shows the purchase toast.
     */
    private int isShow=0;

    /**
     * Puts the id in the arguments bundle, which Android keeps across fragment recreation;
     * initView reads it back.
     */
    public static CurriculumCatalogueFragment newInstance(String type) {
        CurriculumCatalogueFragment fragment = new CurriculumCatalogueFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_curriculum_catalogue, null);
        Tag = this.getClass().getSimpleName();
        // Fetched here because loadDates, first called from onResume after this method, sends the
        // user uid.
        localUserInfo = MyApplication.getInstance(getActivity()).getIMClientManager().getLocalUserInfo();
        recyclerView = inflate.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Must run after recyclerView is found, since it attaches the adapter that both loaders
        // fill.
        initView();
        // Paired with the unregister in onDestroyView, so events arrive only while the view
        // exists.
        EventBusUtil.register(this);
        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only the enrolment state on each resume; the chapter list itself is fetched
        // once per view in initView.
        loadDates();
    }

    public void initView() {
        type = getArguments().getString("type");
        mAdapter = new CurriculumCatalogueAdapter(this, getActivity());
        recyclerView.setAdapter(mAdapter);
        loadDate();
    }

    /**
     * Receives every String posted on the bus; only the purchase-success text posted by
     * CurriculumIntroduceFragment.applyMoney reloads the enrolment state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccessEvent(String event) {
        LogUtil.e("===onDynamicSuccessEvent===");
        if ("购买课程成功".equals(event)) {
            loadDates();
        }

    }

    @Override
    public void setOnViewClickListener(View v, int position, CatalogueBean.Contents contents) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtil.unRegister(this);
        // Cancels using the same Tag every request in this fragment was posted with.
        HttpUtil.cancel(Tag);
    }

    /**
     * Picks the viewer by the chapter's status: 1 text, 2 audio, 3 video; any other status does
     * nothing.
     */
    @Override
    public void onclick(int position, int type) {
        // A chapter whose chargeOrNot is "0" opens even when the viewer is not enrolled, and its
        // player gets a list holding only that chapter.
        if (mAdapter.getmData().get(position).getChargeOrNot() != null && mAdapter.getmData().get(position).getChargeOrNot().equals("0")) {
            int status = mAdapter.getmData().get(position).getStatus();
            if (status == 1) {
                // The text viewer gets a StockInfoBean carrying only the chapter's name and
                // content, serialized with Gson.
                StockInfoBean bean = new StockInfoBean();
                bean.setName(mAdapter.getmData().get(position).getName());
                bean.setDetail(mAdapter.getmData().get(position).getContent());
                startActivity(new Intent(getActivity(), TextKnowActivity.class).
                        putExtra("bean", new Gson().toJson(bean)));
            } else if (status == 2) {
                List<CurriculumCatalogueBean> list = new ArrayList<>();
                list.add(mAdapter.getmData().get(position));
                startActivity(new Intent(getActivity(), AudioKnowActivity.class)
                        .putExtra("list", new Gson().toJson(list))
                        .putExtra("KEY_MUSIC_ID", mAdapter.getmData().get(position).getId())
                );
            } else if (status == 3) {
                List<CurriculumCatalogueBean> list = new ArrayList<>();
                list.add(mAdapter.getmData().get(position));
                // The extra named pos carries the chapter id, not the list position.
                startActivity(new Intent(getActivity(), VideoKnowActivity.class)
                        .putExtra("list", new Gson().toJson(list))
                        .putExtra("pos", mAdapter.getmData().get(position).getId())
                );
            }
        } else {
            // isShow 0 blocks charged chapters with a purchase toast; any non-zero value lets them
            // open.
            if (isShow==0){
                ToastUtils.showShort("请购买课程");
                return;
            }
            int status = mAdapter.getmData().get(position).getStatus();
            if (status == 1) {
                StockInfoBean bean = new StockInfoBean();
                bean.setName(mAdapter.getmData().get(position).getName());
                bean.setDetail(mAdapter.getmData().get(position).getContent());
                startActivity(new Intent(getActivity(), TextKnowActivity.class).
                        putExtra("bean", new Gson().toJson(bean)));
            } else if (status == 2) {
                // Charged chapters get a playlist of every chapter with the same status, in
                // adapter order; e.g. statuses [2,3,2] and a tap on the third chapter give the
                // first and third chapters, with the third one's id as KEY_MUSIC_ID.
                List<CurriculumCatalogueBean> list = new ArrayList<>();
                for (CurriculumCatalogueBean curriculumCatalogueBean : mAdapter.getmData()) {
                    if (curriculumCatalogueBean.getStatus() == 2) {
                        list.add(curriculumCatalogueBean);
                    }
                }
                startActivity(new Intent(getActivity(), AudioKnowActivity.class)
                        .putExtra("list", new Gson().toJson(list))
                        .putExtra("KEY_MUSIC_ID", mAdapter.getmData().get(position).getId())
                );
            } else if (status == 3) {
                // Same filtering for video: only status-3 chapters go into the list, and pos holds
                // the tapped chapter's id.
                List<CurriculumCatalogueBean> list = new ArrayList<>();
                for (CurriculumCatalogueBean curriculumCatalogueBean : mAdapter.getmData()) {
                    if (curriculumCatalogueBean.getStatus() == 3) {
                        list.add(curriculumCatalogueBean);
                    }
                }
                startActivity(new Intent(getActivity(), VideoKnowActivity.class)
                        .putExtra("list", new Gson().toJson(list))
                        .putExtra("pos", mAdapter.getmData().get(position).getId())
                );
            }
        }
    }


    /**
     * Fetches layer 2 of the curriculum details, parses the response as a JSON array of chapters
     * and hands it to the adapter; an empty response leaves the current list unchanged.
     */
    private void loadDate() {
        HttpClient.getInstance().post("lecturer/getCurriculumDetails", Tag)
                .params("curriculumId", type)
                .params("layer", 2)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        if (!StringUtils.isEmpty(info)) {
                            mList = JSONArray.parseArray(info, CurriculumCatalogueBean.class);
                            mAdapter.setList(mList);

                        }
                    }

                });
    }

    /**
     * Fetches this user's curriculum record and copies isLearningRecords into both the adapter and
     * isShow, so the rows and the gate in onclick use the same value; it uses the shopping
     * HttpCallback class rather than the chat one.
     */
    private void loadDates() {
        HttpClient.getInstance().post("lecturer/getCurriculum", Tag)
                .params("id", type)
                .params("userId", localUserInfo.getUser_uid())
                .execute(new com.yk.shopping.httputils.HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        if (!StringUtils.isEmpty(info)) {
                            CurriculumBean bean = JSONObject.parseObject(info, CurriculumBean.class);
                            mAdapter.setIsShow(bean.getIsLearningRecords());
                            isShow=bean.getIsLearningRecords();


                        }
                    }

                });
    }
}
