/*
 * Lists the local user's consultation records and fetches them again on every resume, so changes
 * made on other screens show up when the user returns. The adapter reports taps through onclick
 * with a position and a type code that chooses between opening details, cancelling, chatting and
 * evaluating. mList holds the last fetched records and is replaced by each response, and cancel
 * refetches after a successful cancellation.
 */
package com.galvorio;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;

import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.ToastUtils;
import com.galvorio.adapter.ConsultationRecordAdapter;
import com.galvorio.bean.ConsultationRecordBean;
import com.google.gson.Gson;
import com.lzy.okgo.request.PostRequest;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.utils.IntentFactory;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 问诊记录
 */
public class ConsultationRecordActivity extends BaseRootActivity implements OnRecyclerMultipleClickListener {


    private RecyclerView rv;
    private ConsultationRecordAdapter mAdapter;
    private RosterElementEntity localUserInfo = null;
    /**
     * Replaced whole by each loadData response. Positions from the adapter index into it.
     */
    private List<ConsultationRecordBean> mList = new ArrayList<>();

    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return com.zenverio.im.R.layout.activity_consultation_record;
    }
    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }
    @Override
    public void init() throws Exception {

        getCustomeTitleBar().setText("问诊记录");
        localUserInfo = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();

        rv = findViewById(com.zenverio.im.R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ConsultationRecordAdapter(this, this);
        rv.setAdapter(mAdapter);
    }

    @Override
    public void onclick(int pos, int type) {
        if (type == 0) {
            startActivity(new Intent(this, OrderSuccessDetailActivity.class)
                    .putExtra("bean",new Gson().toJson(mList.get(pos))));
        } else if (type == 1) {
            //取消订单
            cancel(pos);
        } else if (type == 2) {
            ConsultationRecordBean bean = mAdapter.getmData().get(pos);
            // Uses the first doctor and first patient entries, so each list needs at least one
            // element.
            startActivity(IntentFactory.createOrderChatIntent(this,
                    bean.getDoctor().get(0).getUserId(),
                    bean.getId(),
                    false,
                    0L,
                    "0",
                    bean.getDoctor().get(0).getName(),
                    bean.getPatient().get(0).getName()));
        } else if (type == 3) {
            startActivity(new Intent(this, OrderEvaluateActivity.class)
                    .putExtra("bean",new Gson().toJson(mAdapter.getmData().get(pos))));
        }
    }

    /**
     * Posts the user's uid and parses the info string with fastjson into a list of record beans.
     */
    private void loadData() {
        PostRequest params = HttpClient.getInstance().post("doctor/patientAppointmentDetails", Tag)
                .params("userId",localUserInfo.getUser_uid());

        params.execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg,  String info) {
                // Replacing mList keeps the positions used by onclick in step with what the
                // adapter shows.
                mList = JSONArray.parseArray(info, ConsultationRecordBean.class);
                mAdapter.setList(mList);
            }
        });


    }
    /**
     * Sends status 3 for the record at pos and reloads the list once the server confirms.
     */
    private void cancel(int pos) {
        PostRequest params = HttpClient.getInstance().post("doctor/upConsultation", Tag)
                .params("id",mList.get(pos).getId())
                .params("status",3);

        params.execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg,  String info) {

                ToastUtils.showShort("取消成功");loadData();
            }
        });


    }

    @Override
    public void initToolbar() throws Exception {

    }
}
