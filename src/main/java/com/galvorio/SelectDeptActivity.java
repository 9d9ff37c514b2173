/*
 * Two-pane department picker: top-level departments on the left and the children of the checked
 * one on the right, both fetched through ConsultationHttpUtil.getDept. The requested id decides
 * which pane a reply fills: id 1 fills the left list and any other id fills the right. Tapping a
 * left row checks it and loads its children. Tapping a right row returns that department as JSON
 * under "bean" with RESULT_OK and closes.
 */
package com.galvorio;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;

import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.StringUtils;
import com.galvorio.adapter.SelectLeftTypeAdapter;
import com.galvorio.adapter.SelectRightTypeAdapter;
import com.galvorio.bean.DeptBean;
import com.galvorio.utils.ConsultationHttpUtil;
import com.google.gson.Gson;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.List;

public class SelectDeptActivity extends BaseRootActivity implements View.OnClickListener, OnRecyclerMultipleClickListener {

    private RecyclerView mRv1;
    private RecyclerView mRv2;
    private List<DeptBean> list1 = new ArrayList<>();
    private List<DeptBean> list2 = new ArrayList<>();
    private SelectLeftTypeAdapter mLeftAdapter;
    private SelectRightTypeAdapter mRightAdapter;

    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return com.zenverio.im.R.layout.activity_select_city_and_dept;
    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("选择科室");
        mRv1 = findViewById(com.zenverio.im.R.id.mRv1);
        mRv2 = findViewById(com.zenverio.im.R.id.mRv2);
        mLeftAdapter = new SelectLeftTypeAdapter(this);
        mRightAdapter = new SelectRightTypeAdapter(this);
        mRv1.setLayoutManager(new LinearLayoutManager(this));
        mRv1.setAdapter(mLeftAdapter);
        mRv2.setLayoutManager(new LinearLayoutManager(this));
        mRv2.setAdapter(mRightAdapter);
        loadData(1);
        // No child list is requested at start, so the right adapter keeps what it is given here
        // until a left row is tapped.
        mLeftAdapter.setList(list1);
        mRightAdapter.setList(list1);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();


    }

    @Override
    public void onclick(int pos, int type) {
        if (type == 0) {
            // Only the tapped row stays checked, and the children request is sent before the left
            // pane redraws.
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
            Intent intent = new Intent();
            // pos indexes list2, the children last shown on the right.
            intent.putExtra("bean", new Gson().toJson(list2.get(pos)));
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    private void loadData(int id) {
        ConsultationHttpUtil.getDept(id, Tag, new HttpCallback() {
            @Override
            public void onSuccess(int code, String data, String info) {
                if (!StringUtils.isEmpty(info)) {
                    // Example: loadData(1) at start fills list1; tapping a left row whose deptId
                    // is 7 calls loadData(7), and that reply replaces list2.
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
}
