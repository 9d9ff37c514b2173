/*
 * Department browser for starting a consultation: top-level departments on the left and the
 * children of the checked one on the right, both loaded through ConsultationHttpUtil.getDept. A
 * reply for id 1 fills the left list, and a reply for any other id fills the right. Tapping a
 * right row opens DoctorListActivity with that department as JSON. The search row opens
 * SearchDeptActivity, and the back icon closes the screen.
 */
package com.galvorio;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.StringUtils;
import com.galvorio.adapter.SelectLeftTypeAdapter;
import com.galvorio.adapter.SelectRightTypeAdapter;
import com.galvorio.bean.DeptBean;
import com.galvorio.utils.ConsultationHttpUtil;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.zenverio.im.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.List;

public class SpeedConsultationActivity extends BaseRootActivity implements View.OnClickListener, OnRecyclerMultipleClickListener {

    private RecyclerView mRv1;
    private RecyclerView mRv2;
    private List<DeptBean> list1 = new ArrayList<>();
    private List<DeptBean> list2 = new ArrayList<>();
    private SelectLeftTypeAdapter mLeftAdapter;
    private SelectRightTypeAdapter mRightAdapter;

    @Override
    public void init() throws Exception {
        // Status bar text is set to light rather than dark.
        ImmersionBar.with(this).statusBarDarkFont(false, 0.2f).keyboardEnable(true).init();
        findViewById(R.id.ivBack).setOnClickListener(view -> finish());
        mRv1 = findViewById(R.id.mRv1);
        mRv2 = findViewById(R.id.mRv2);
        mLeftAdapter = new SelectLeftTypeAdapter(this);
        mRightAdapter = new SelectRightTypeAdapter(this);
        mRv1.setLayoutManager(new LinearLayoutManager(this));
        mRv1.setAdapter(mLeftAdapter);
        mRv2.setLayoutManager(new LinearLayoutManager(this));
        mRv2.setAdapter(mRightAdapter);
        loadData(1);
        // Children are not requested at start, so the right adapter keeps what it is given here
        // until a left row is tapped.
        mLeftAdapter.setList(list1);
        mRightAdapter.setList(list1);
        findViewById(R.id.mSearchLl).setOnClickListener(view -> {
            startActivity(new Intent(SpeedConsultationActivity.this, SearchDeptActivity.class));
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();


    }

    @Override
    public void onclick(int pos, int type) {
        if (type == 0) {
            // Only the tapped row stays checked; the child request goes out before the left pane
            // redraws, so the right pane changes only when that reply arrives.
            for (int i = 0; i < list1.size(); i++) {
                if (i == pos) {
                    list1.get(i).setCheck(true);
                } else {
                    list1.get(i).setCheck(false);
                }
            }
            loadData(list1.get(pos).getDeptId());
            mLeftAdapter.notifyDataSetChanged();
        } else if (type == 1) {
            // No result is set and this screen is not finished, so it stays on the back stack
            // under the doctor list.
            startActivity(new Intent(SpeedConsultationActivity.this, DoctorListActivity.class)
                    .putExtra("bean", new Gson().toJson(list2.get(pos))));
        }

    }

    private void loadData(int id) {
        ConsultationHttpUtil.getDept(id, Tag, new HttpCallback() {
            @Override
            public void onSuccess(int code, String data, String info) {
                if (!StringUtils.isEmpty(info)) {
                    // Branches on the requested id, not on the reply: loadData(1) fills list1,
                    // while a tap on a row with deptId 7 sends loadData(7) and its reply replaces
                    // list2.
                    if (id == 1) {
                        list1 = JSONArray.parseArray(info, DeptBean.class);
                        mLeftAdapter.setList(list1);
                    } else {
                        list2 = JSONArray.parseArray(info, DeptBean.class);
                        mRightAdapter.setList(list2);
                    }
                }
            }
        });
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public int setInflateId() {
        return R.layout.activity_speed_consultation;
    }
}
