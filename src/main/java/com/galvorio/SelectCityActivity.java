/*
 * Lets the user pick a city in two panes: provinces on the left and the cities of the checked
 * province on the right. init asks for provinces, and their reply fills the left list and at once
 * loads the cities of the first province. Tapping a province checks it and reloads the right pane.
 * Tapping a city returns it as JSON under "bean" with RESULT_OK and closes the screen.
 */
package com.galvorio;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;

import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.StringUtils;
import com.galvorio.adapter.SelectLeftCityAdapter;
import com.galvorio.adapter.SelectRightCityAdapter;
import com.galvorio.bean.SelectCityBean;
import com.galvorio.utils.ConsultationHttpUtil;
import com.google.gson.Gson;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.List;

public class SelectCityActivity extends BaseRootActivity implements View.OnClickListener, OnRecyclerMultipleClickListener {

    private RecyclerView mRv1;
    private RecyclerView mRv2;
    private List<SelectCityBean> list1 = new ArrayList<>();
    private List<SelectCityBean> list2 = new ArrayList<>();
    private SelectLeftCityAdapter mLeftAdapter;
    private SelectRightCityAdapter mRightAdapter;

    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return com.zenverio.im.R.layout.activity_select_city_and_dept;
    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("选择城市");
        mRv1 = findViewById(com.zenverio.im.R.id.mRv1);
        mRv2 = findViewById(com.zenverio.im.R.id.mRv2);
        mLeftAdapter = new SelectLeftCityAdapter(this);
        mRightAdapter = new SelectRightCityAdapter(this);
        mRv1.setLayoutManager(new LinearLayoutManager(this));
        mRv1.setAdapter(mLeftAdapter);
        mRv2.setLayoutManager(new LinearLayoutManager(this));
        mRv2.setAdapter(mRightAdapter);
        loadLeftData();
        // Both adapters start on the same initial list1; the province reply later hands a new list
        // to the left pane, and loadRightData hands one to the right.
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
            // Only the tapped province stays checked: its flag is set and every other row's is
            // cleared, then the cities request goes out before the left pane redraws.
            for (int i = 0; i < list1.size(); i++) {
                if (i == pos) {
                    list1.get(i).setCheck(true);
                } else {
                    list1.get(i).setCheck(false);
                }
            }
            loadRightData(list1.get(pos).getAreaCode());
            mLeftAdapter.notifyDataSetChanged();
        } else if (type == 1) {
            Intent intent = new Intent();
            // pos indexes list2, the cities last handed to the right adapter.
            intent.putExtra("bean", new Gson().toJson(list2.get(pos)));
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    private void loadLeftData() {
        ConsultationHttpUtil.getProvince("Tag", new HttpCallback() {
            @Override
            public void onSuccess(int id, String data, String info) {
                if (!StringUtils.isEmpty(info)) {
                    // list1 is replaced, not filled, so the adapter is given the new list again;
                    // onclick then reads checks and area codes from this same list.
                    list1 = JSONArray.parseArray(info, SelectCityBean.class);
                    mLeftAdapter.setList(list1);
                    loadRightData(list1.get(0).getAreaCode());
                }
            }
        });
    }

    private void loadRightData(String areaCode) {
        ConsultationHttpUtil.getCity(areaCode, "Tag", new HttpCallback() {
            @Override
            public void onSuccess(int id, String data, String info) {
                if (!StringUtils.isEmpty(info)) {
                    // An empty reply leaves the previous province's cities on screen.
                    list2 = JSONArray.parseArray(info, SelectCityBean.class);
                    mRightAdapter.setList(list2);
                }
            }
        });
    }

    @Override
    public void initToolbar() throws Exception {

    }
}
