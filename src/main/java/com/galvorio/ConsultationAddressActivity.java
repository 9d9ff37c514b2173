/*
 * Lists the signed-in user's saved addresses and lets the user either pick one or open it for
 * editing. The list is fetched in onResume, so it loads on first display and again each time the
 * user comes back, for example after adding or editing in ConsultationAddressDetailsActivity. A
 * row callback of type 0 sends the chosen address back to the caller as JSON and closes the
 * screen; type 1 opens that address in the details screen.
 */
package com.galvorio;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.galvorio.adapter.ConsultationAddressAdapter;
import com.galvorio.bean.AddressListBean;
import com.google.gson.Gson;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.yk.shopping.utils.LaunchUtil;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;

import java.util.ArrayList;
import java.util.List;

public class ConsultationAddressActivity extends BaseRootActivity implements OnRecyclerMultipleClickListener {
    private RecyclerView rv;
    private TextView addAddress;
    private ConsultationAddressAdapter mAdapter;
    private List<AddressListBean> mBean;
    private RosterElementEntity localUserInfo = null;
    /**
     * Read from the "code" extra in init, defaulting to 40 when the caller sends none.
     */
    private int code;

    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return com.zenverio.im.R.layout.activity_consultation_address;
    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("收货地址");
        localUserInfo = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        code = getIntent().getIntExtra("code", 40);
        rv = findViewById(com.zenverio.im.R.id.rv);
        addAddress = findViewById(com.zenverio.im.R.id.addAddress);
        addAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LaunchUtil.launchTypeAndIdActivity(ConsultationAddressActivity.this, ConsultationAddressDetailsActivity.class, 0, 0);
            }
        });
        rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ConsultationAddressAdapter(this);
        rv.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here instead of in init keeps the list in step with changes made on screens
        // opened from this one.
        loadData();
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public void onclick(int pos, int type) {
        if (type == 0) {
            Intent intent = new Intent();
            // Serialises the adapter's item at pos, so pos must index the list last passed to
            // setList.
            intent.putExtra("str", new Gson().toJson(mAdapter.getList().get(pos)));
            // The chosen address goes back as JSON under "str".
            setResult(RESULT_OK, intent);
            finish();
        } else if (type == 1) {
            // The details screen receives type 1 and the selected row as JSON under "bean", while
            // the add button reaches it through LaunchUtil instead.
            startActivity(new Intent(this, ConsultationAddressDetailsActivity.class)
                    .putExtra("type", 1).putExtra("bean", new Gson().toJson(mAdapter.getList().get(pos))));
        }
    }

    private void loadData() {
        HttpClient.getInstance().get("address/getAddress", Tag)
                .params("userId", localUserInfo.getUser_uid())
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        // An empty body or "[]" clears the adapter's list.
                        if (!StringUtils.isEmpty(info) && !info.equals("[]")) {
                            mBean = JSONObject.parseArray(info, AddressListBean.class);
                            if (mBean != null) {
                                for (AddressListBean addressListBean : mBean) {
                                    // Entries whose isDeleted flag is true are shown checked; for
                                    // a three-entry list where only the second has it set, only
                                    // the second is checked.
                                    if (addressListBean.isDeleted()) {
                                        addressListBean.setCheck(true);
                                    }
                                }
                                mAdapter.setList(mBean);
                            }
                        } else {
                            mBean = new ArrayList<>();
                            mAdapter.setList(mBean);
                        }
                    }
                });
    }
}
