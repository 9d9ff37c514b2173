/*
 * Shows the list of offline activities from "lecturer/activityList" and opens the detail screen
 * for the tapped row. The data is fetched once, in onCreate, by a direct HttpClient call rather
 * than through queryData/refreshToView.
 */
package com.normerix.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;

import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.StringUtils;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.framework.dto.DataFromServer;
import com.normerix.adapter.OfflineActivitiesAdapter;
import com.normerix.bean.ActivityListBean;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.List;

public class OfflineActivitiesActivity extends DataLoadableActivity implements OnRecyclerMultipleClickListener {
    private RecyclerView rv;
    private OfflineActivitiesAdapter mAdapter;
    private List<ActivityListBean> mList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customeTitleBarResId = R.id.title;
        setContentView(com.zenverio.im.R.layout.activity_offline_activities);
        rv = findViewById(com.zenverio.im.R.id.rv);
        getCustomeTitleBar().setText("线下活动");
        rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new OfflineActivitiesAdapter(this, this);
        rv.setAdapter(mAdapter);
        // Runs only on creation, so the list is not refreshed when the user comes back from the
        // detail screen.
        loadDate();
    }

    @Override
    protected DataFromServer queryData(String... strings) {
        return null;
    }

    @Override
    protected void refreshToView(Object o) {

    }

    @Override
    public void onclick(int pos, int type) {
        // OfflineActivitiesDetailActivity reads this extra with getIntExtra, so getId's value must
        // be an int for the id to arrive; any other type gives 0.
        startActivity(new Intent(this, OfflineActivitiesDetailActivity.class)
                .putExtra("id", mAdapter.getmData().get(pos).getId()));

    }

    private void loadDate() {
        HttpClient.getInstance().post("lecturer/activityList",Tag).execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // An empty body or the literal "[]" is skipped, and the adapter keeps whatever it
                // showed before.
                if(!StringUtils.isEmpty(info)&&!"[]".equals(info)){
                    mList = JSONArray.parseArray(info,ActivityListBean.class);
                    mAdapter.setList(mList);
                }
            }
        });
    }
}
