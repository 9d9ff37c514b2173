/*
 * Lists the current user's study records from "lecturer/learningRecords" and opens the course
 * detail page when a row is tapped. The list is fetched once, in init. The ll container is shown
 * or hidden based on the response, and tvAdd starts a new copy of this same screen.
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
import com.normerix.adapter.MyStudyAdapter;
import com.normerix.bean.CurriculumBean;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.List;

public class MyStudyActivity extends BaseRootActivity implements OnRecyclerMultipleClickListener, View.OnClickListener {
    private MyStudyAdapter mAdapter;
    private RecyclerView rv;
    private List<CurriculumBean> mList;
    private TextView tvAdd;
    private LinearLayout ll;


    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        // The title bar id comes from butterknife.R, while the layout and the views here come from
        // com.zenverio.im.R.
        return com.zenverio.im.R.layout.activity_my_study;
    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("我的学习");
        rv = findViewById(com.zenverio.im.R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MyStudyAdapter(this, this);
        rv.setAdapter(mAdapter);
        tvAdd = findViewById(com.zenverio.im.R.id.tvAdd);
        ll = findViewById(com.zenverio.im.R.id.ll);
        loadData();

        // Starts another MyStudyActivity on top of this one, which fetches its own records again.
        tvAdd.setOnClickListener((v) -> {
            startActivity(new Intent(this, MyStudyActivity.class));
        });
    }

    @Override
    public void initToolbar() throws Exception {

    }


    @Override
    public void onclick(int pos, int type) {
        // The course id is passed as a String extra, built by concatenating it onto "".
        startActivity(new Intent(this, CurriculumDetailActivity.class).putExtra("id", "" + mAdapter.getmData().get(pos).getId()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }


    /**
     * ll's visibility follows the response: a non-empty list shows it, and an empty array hides
     * it. For example, info "[]" parses to a list of size 0, so ll becomes GONE and the adapter is
     * given the empty list. An empty info string shows ll and leaves the adapter as it was.
     */
    private void loadData() {
        HttpClient.getInstance()
                .post("lecturer/learningRecords", Tag)
                .params("userId", u.getUser_uid())
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        if (!StringUtils.isEmpty(info)) {
                            mList = JSONArray.parseArray(info, CurriculumBean.class);
                            if (mList.size() > 0) {
                                ll.setVisibility(View.VISIBLE);
                            } else {
                                ll.setVisibility(View.GONE);
                            }
                            mAdapter.setList(mList);

                        }else{
                            ll.setVisibility(View.VISIBLE);
                        }

                    }
                });
    }
}
