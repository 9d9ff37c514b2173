/*
 * Lists the user's VIP membership entries fetched from lecturer/memberDetails and reloads them on
 * every onResume. Tapping any entry opens VipKnow2Activity.
 */
package com.normerix.activity;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;

import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.StringUtils;
import com.normerix.adapter.VipDetailAdapter;
import com.normerix.bean.VipBean;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.List;

public class VipDetailActivity extends BaseRootActivity implements OnRecyclerMultipleClickListener {
    private RecyclerView rv;
    private VipDetailAdapter mAdapter;
    private List<VipBean> mList;
    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return com.zenverio.im.R.layout.activity_vip_detail;
    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("我的VIP");
        rv=findViewById(com.zenverio.im.R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter=new VipDetailAdapter(this,this);
        rv.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in init makes the request run on first display and again on
        // every return to this screen.
        loadDate();
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public void onclick(int pos, int type) {
        // The tapped position and type are ignored, so every entry opens the same screen.
        startActivity(new Intent(this,VipKnow2Activity.class));
    }

    private void loadDate(){
        HttpClient.getInstance().post("lecturer/memberDetails",Tag)
                .params("userId",u.getUser_uid())
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        // An empty body or "[]" leaves the adapter's list unchanged, so entries
                        // from an earlier load stay on screen.
                        if (!StringUtils.isEmpty(info)&&!"[]".equals(info)){
                            // A single-object response is wrapped into a one-element array so one
                            // parser handles both shapes, for example {...} becomes [{...}].
                            mList= JSONArray.parseArray(info.startsWith("{") ? "[" + info + "]" : info,VipBean.class);
                            mAdapter.setList(mList);
                        }
                    }
                });
    }
}
