/*
 * Lists the free courses. init wires a RecyclerView to KnowledgeRecommendAdapter and then calls
 * loadData, which posts lecturer/getCurriculums with chargeOrNot set to 0 and gives the parsed
 * list to the adapter. Tapping a row opens CurriculumDetailActivity with that row's id as the
 * string extra "id", which is the key that activity reads.
 */
package com.normerix.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;

import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.StringUtils;
import com.normerix.adapter.KnowledgeRecommendAdapter;
import com.normerix.bean.CurriculumBean;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.List;

public class FreeCourseActivity extends BaseRootActivity implements OnRecyclerMultipleClickListener, View.OnClickListener {
    private TextView tvAdd;
    private LinearLayout ll;
    private RecyclerView rv;
    private KnowledgeRecommendAdapter mAdapter;
    /**
     * Holds the most recently parsed list; each successful response replaces it.
     */
    private List<CurriculumBean> mList;

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return com.zenverio.im.R.layout.activity_my_study;
    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("免费课程");
        rv = findViewById(com.zenverio.im.R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // The activity is passed as both constructor arguments, so row taps come back to onclick.
        mAdapter = new KnowledgeRecommendAdapter(this,this);
        rv.setAdapter(mAdapter);

        tvAdd = findViewById(com.zenverio.im.R.id.tvAdd);
        ll = findViewById(com.zenverio.im.R.id.ll);

        loadData();
    }

    @Override
    public void onclick(int pos, int type) {
        // The row is looked up in the adapter's own data rather than in mList, and the id is
        // turned into a string because the detail screen reads it with getStringExtra.
        startActivity(new Intent(this,CurriculumDetailActivity.class).putExtra("id",""+mAdapter.getmData().get(pos).getId()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }
    private void loadData(){
        HttpClient.getInstance()
                .post("lecturer/getCurriculums", Tag)
                .params("chargeOrNot",0)
                .execute(new HttpCallback(){
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        // An empty body leaves the adapter's current contents in place.
                        if (!StringUtils.isEmpty(info)){
                            mList = JSONArray.parseArray(info,CurriculumBean.class);
                            mAdapter.setList(mList);
                        }
                    }
                });
    }
}
