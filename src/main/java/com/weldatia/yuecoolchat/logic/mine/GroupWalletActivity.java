/*
 * Shows a group wallet's balance and routes to the recharge, bill, withdrawal and settings
 * screens. init wires the buttons and makes sure a pay password exists, leaving for the password
 * screen if none does. It also hides recharge when the app config says so. The balance is fetched
 * in onResume, so it reloads each time the screen comes back to the foreground, for example after
 * a recharge.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.logic.bean.AppConfigBean;
import com.weldatia.yuecoolchat.logic.mine.bean.GroupWalletBean;
import com.weldatia.yuecoolchat.utils.SharedPreferencesUtils;

import java.util.List;

public class GroupWalletActivity extends BaseRootActivity implements View.OnClickListener{

    private TextView num;
    private RosterElementEntity localUserInfo = null;
    private List<GroupWalletBean> mBean = null;
    /**
     * Group id from the launching Intent. It is used for the balance query and passed on to the
     * recharge and bill screens.
     */
    private String gId;

    @Override
    public void init() throws Exception {
        localUserInfo = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();

        num = findViewById(R.id.num);
        gId =  getIntent().getStringExtra("gId");
        findViewById(R.id.black).setOnClickListener(this);
        findViewById(R.id.tlMore).setOnClickListener(this);
        findViewById(R.id.recharge).setOnClickListener(this);
        findViewById(R.id.withdrawal).setOnClickListener(this);
        findViewById(R.id.bill).setOnClickListener(this);
        // Runs before the balance loads from onResume, so a missing pay password can close this
        // screen right after it opens.
        checkHasPayPassword();

        AppConfigBean appConfigBean = MyApplication.getInstance(this).getIMClientManager().getAppConfigBean();
        // A recharge setting of 2 hides the recharge button. A null config leaves it visible.
        if (appConfigBean != null && appConfigBean.getRecharge() == 2) {
            findViewById(R.id.recharge).setVisibility(View.GONE);
        }
    }

    @Override
    public void initToolbar() throws Exception {

    }

    private void checkHasPayPassword(){
        // A locally cached true flag skips the server query, so the check only hits the network
        // until a pay password has been confirmed once.
        if (!SharedPreferencesUtils.getPws(this)) {
            HttpClient.getInstance().get("custAccountbase/checkPayKeyIsExist", "pws")
                    .params("userId", localUserInfo.getUser_uid())
                    .execute(new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String info) {
                            // "1" means a pay password exists and is cached. Any other reply sends
                            // the user to set one and closes this wallet.
                            if (info.equals("1")) {
                                SharedPreferencesUtils.putPws(GroupWalletActivity.this, true);
                            } else {
                                ToastUtils.showShort("请先设置支付密码");
                                Intent intent = new Intent(GroupWalletActivity.this, ChangePayPasswordActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    });
        }
    }

    @Override
    public int setInflateId() {
        return R.layout.activity_group_wallet;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading here rather than in init refreshes the balance after returning from recharge,
        // withdrawal or bill screens.
        loadData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.black:
                finish();
                break;
            case R.id.tlMore:
                startActivity(new Intent(this, WalletSettingActivity.class));
                break;
            case R.id.recharge:
                startActivity(new Intent(this, GroupRechargeActivity.class).putExtra("gId", gId));
                break;
            case R.id.bill:
                startActivity(new Intent(this, BillActivity.class).putExtra("gId",gId));
                break;
            case R.id.withdrawal:
                // Unlike recharge and bill, withdrawal gets no group id, only from = "myWallet".
                startActivity(new Intent(this, WithdrawalActivity.class).putExtra("from","myWallet"));
        }
    }

    private void loadData() {
        HttpClient.getInstance().get("custAccountbase/getCustAccountbaseByGroupId", Tag)
                .params("gId", gId)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        if (!StringUtils.isEmpty(info)) {
                            // The reply is a JSON array, and only its first element's amount is
                            // displayed. An empty reply or an empty list keeps whatever text was
                            // shown before.
                            mBean = JSONObject.parseArray(info, GroupWalletBean.class);
                            if(mBean != null && mBean.size() > 0) {
                                num.setText(mBean.get(0).getAmount() + "");
                            }
                        }
                    }
                });
    }
}
