/*
 * Wallet home screen: shows the user's balance and group wallets, and links to recharge,
 * withdrawal, bills, settings and help. On creation it requires a payment password. Unless a
 * cached flag says one exists, it asks the server, and if none is set it opens the password screen
 * and closes. Every onResume reloads the balance and the group wallet list. Tapping a group row
 * opens that group's chat.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.bean.AppConfigBean;
import com.weldatia.yuecoolchat.logic.mine.adapter.WalletAdapter;
import com.weldatia.yuecoolchat.logic.mine.bean.GroupWalletBean;
import com.weldatia.yuecoolchat.logic.mine.bean.WalletBean;
import com.weldatia.yuecoolchat.utils.IntentFactory;
import com.weldatia.yuecoolchat.utils.OnRecyclerMultipleClickListener;
import com.weldatia.yuecoolchat.utils.SharedPreferencesUtils;

import java.util.List;

/**
 * 钱包
 */
public class WalletActivity extends BaseRootActivity implements View.OnClickListener, OnRecyclerMultipleClickListener {

    /**
     * Local user info from the IM client manager, set in init; its user id goes with the password
     * check and balance requests.
     */
    private RosterElementEntity u = null;
    private WalletBean mBean = null;
    private TextView num;
    private RecyclerView rv;
    private WalletAdapter mAdapter;

    @Override
    public int setInflateId() {
        return R.layout.activity_wallet;
    }

    @Override
    public void init() throws Exception {
        u = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        num = findViewById(R.id.num);
        findViewById(R.id.black).setOnClickListener(this);
        findViewById(R.id.tlMore).setOnClickListener(this);
        findViewById(R.id.recharge).setOnClickListener(this);
        findViewById(R.id.withdrawal).setOnClickListener(this);
        findViewById(R.id.bill).setOnClickListener(this);
        rv = findViewById(R.id.rv);
        // Called from init, so the check runs once per creation, while onResume starts the balance
        // and group requests independently.
        checkHasPayPassword();
        AppConfigBean appConfigBean = MyApplication.getInstance(this).getIMClientManager().getAppConfigBean();
        if (appConfigBean != null) {
            // A recharge value of 2 in the app config hides the recharge entry; any other value,
            // or no config at all, leaves it shown.
            if (appConfigBean.getRecharge() == 2) {
                findViewById(R.id.recharge).setVisibility(View.GONE);
            }
        }
        rv.setLayoutManager(new LinearLayoutManager(this));
        // Passes the activity twice: as context and as the OnRecyclerMultipleClickListener it
        // implements, so row taps arrive in onclick.
        mAdapter = new WalletAdapter(this, this);
        rv.setAdapter(mAdapter);
        findViewById(R.id.help).setOnClickListener(view -> {
            startActivity(new Intent(this, MyWalletExplainActivity.class));
        });
    }

    private void checkHasPayPassword() {
        // The cached flag is set to true only below. Once a password has been confirmed, later
        // openings skip this request.
        if (!SharedPreferencesUtils.getPws(this)) {
            HttpClient.getInstance().get("custAccountbase/checkPayKeyIsExist", "pws")
                    .params("userId", u.getUser_uid())
                    .execute(new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String info) {
                            // A body of "1" means a payment password exists; any other body is
                            // treated as none.
                            if (info.equals("1")) {
                                SharedPreferencesUtils.putPws(WalletActivity.this, true);
                            } else {
                                ToastUtils.showShort("请先设置支付密码");
                                Intent intent = new Intent(WalletActivity.this, ChangePayPasswordActivity.class);
                                startActivity(intent);
                                // Finishing the wallet means backing out of the password screen
                                // does not land here again.
                                finish();
                            }


                        }
                    });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both loads repeat on every resume, so figures refresh after the recharge, withdrawal or
        // chat screens return here.
        loadData();
        loadGroupWallet();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.black:
                finish();
                break;
            case R.id.tlMore:
                startActivity(new Intent(this, WalletSettingActivity.class));
                break;
            case R.id.recharge://充值
                startActivity(new Intent(this, NewRechargeActivity.class));
                break;
            case R.id.withdrawal://提现
                startActivity(new Intent(this, WithdrawalActivity.class).putExtra("from", "myWallet"));

                break;
            case R.id.bill:
                startActivity(new Intent(this, BillActivity.class));
                break;
        }
    }


    private void loadData() {
        HttpUtil.getWallet(u.getUser_uid(), "wallet", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                mBean = new Gson().fromJson(info, WalletBean.class);
                // Concatenating with "" makes the argument a String, so setText shows the amount
                // as text rather than treating a number as a string resource id.
                num.setText(mBean.getAmount() + "");
            }
        });
    }

    private void loadGroupWallet() {
        HttpClient.getInstance().get("custAccountbase/getCustAccountbaseByGroupId", Tag)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        // An empty body leaves the adapter's current list as it is; otherwise
                        // fastjson parses it into a list that replaces the adapter data.
                        if (!StringUtils.isEmpty(info)) {
                            List<GroupWalletBean> list = JSONObject.parseArray(info, GroupWalletBean.class);
                            mAdapter.setData(list);
                        }
                    }
                });
    }

    @Override
    public void onclick(int postion, int type) {
        // position indexes the adapter's current data. The group id is turned into a string and
        // passed with the group name to open that group's chat.
        startActivity(IntentFactory.createGroupChatIntent(this, mAdapter.getmData().get(postion).getGid() + "", mAdapter.getmData().get(postion).getGname()));
    }

    @Override
    public void initToolbar() throws Exception {

    }
}
