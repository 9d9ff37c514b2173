/*
 * Lists the user's saved delivery addresses. A row tap either returns the chosen address to the
 * caller or opens it for editing. The list reloads from the server in every onResume, so returning
 * from AddressDetailsActivity shows current data. Row taps reach onclick with a type code, and
 * both the tap handler and the loader work through the adapter's list.
 */
package com.shop.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.request.GetRequest;
import com.utils.GetUserInfoUtils;
import com.zenverio.im.R;
import com.yk.shopping.adapter.ReceivingAddressAdapter;
import com.yk.shopping.base.BaseActivity;
import com.yk.shopping.bean.AddressListBean;
import com.yk.shopping.http.HttpClient;
import com.yk.shopping.httputils.HttpCallback;
import com.yk.shopping.utils.LaunchUtil;
import com.yk.shopping.utils.OnRecyclerMultipleClickListener;

import java.io.Serializable;

/**
 * @Description 收货地址
 */
public class ReceivingAddressActivity extends BaseActivity implements OnRecyclerMultipleClickListener {

    private ImageView mLeftImage;
    private TextView mTitle;
    private RecyclerView rv;
    private ReceivingAddressAdapter mAdapter;
    private TextView addAddress;
    /**
     * Holds the last parsed response; it is replaced on each successful load.
     */
    private AddressListBean mBean;


    @Override
    public int setInflateId() {
        return R.layout.activity_receiving_address;
    }

    @Override
    public void init() throws Exception {
        rv = (RecyclerView) findViewById(R.id.rv);
        addAddress = (TextView) findViewById(R.id.addAddress);
        mLeftImage = (ImageView) findViewById(R.id.mLeftImg);
        mTitle = (TextView) findViewById(R.id.mTitle);

        mTitle.setText("收货地址");

        addAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the details screen with type 0 and id 0, whereas the edit path passes type
                // 1 and the row's id.
                LaunchUtil.launchTypeAndIdActivity(ReceivingAddressActivity.this, AddressDetailsActivity.class, 0, 0);
            }
        });
        rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ReceivingAddressAdapter(this);
        rv.setAdapter(mAdapter);

        mLeftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in init means the list also refreshes after coming back from
        // the details screen.
        loadData();
    }

    @Override
    public void initToolbar() throws Exception {

    }

    /**
     * Type 0 sends the tapped address back with RESULT_OK under the "str" extra and closes the
     * screen. Type 1 opens that address for editing by its id. Any other type does nothing. pos
     * indexes the adapter's current list.
     */
    @Override
    public void onclick(int pos, int type) {
        if (type == 0) {
            Intent intent = new Intent();
            // The cast requires the list item to implement Serializable; otherwise this line
            // throws a ClassCastException.
            intent.putExtra("str", (Serializable) mAdapter.getList().get(pos));
            ReceivingAddressActivity.this.setResult(RESULT_OK, intent);
            finish();
        } else if (type == 1) {
            LaunchUtil.launchTypeAndIdActivity(this, AddressDetailsActivity.class, 1,
                    mAdapter.getList().get(pos).getId());
        }
    }

    /**
     * Requests "address/list" with the user id as its only parameter and hands the parsed list to
     * the adapter. When parsing yields null, the adapter keeps its previous list.
     */
    private void loadData() {
        ((GetRequest) HttpClient.getInstance().get("address/list", Tag)
                .params("userId", GetUserInfoUtils.getUserId(this), new boolean[0]))
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        mBean = JSONObject.parseObject(info, AddressListBean.class);
                        if (mBean != null) {
                            for (AddressListBean.ListBean bean : mBean.getList()) {
                                // The beans are changed in place before setList, so the check flag
                                // is already set when the rows are drawn.
                                if (bean.isDeleted()) {
                                    bean.setCheck(true);
                                }
                            }
                            mAdapter.setList(mBean.getList());
                        }
                    }
                });
    }
}
