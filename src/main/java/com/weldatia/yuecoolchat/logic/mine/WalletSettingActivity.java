/*
 * Builds the wallet settings screen, with entries for resetting the pay password, real-name
 * verification and withdrawal accounts. The first two entries are wired in init, but the
 * withdrawal-account entry is wired only after the user's base info loads. Each onResume calls
 * loadData, which fetches a UserBase for the current user and installs a click handler. That
 * handler sends the user to verification or to WithdrawalAccountActivity, depending on the
 * authentication flag. Until a response arrives with non-empty info, this class sets no handler on
 * that entry.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.mine.bean.UserBase;
import com.weldatia.yuecoolchat.logic.register.ForgetPayWordActivity;

public class WalletSettingActivity extends BaseRootActivity {
    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return R.layout.activity_wallet_setting;
    }

    @Override
    public void initToolbar() throws Exception {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the authentication flag, so after returning from
        // ShiMingActivity the withdrawal entry uses the updated status.
        loadData();
    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("钱包设置");

        findViewById(R.id.btn_account).setOnClickListener(view -> startActivity(new Intent(this, ForgetPayWordActivity.class)));
        findViewById(R.id.btn_shiren).setOnClickListener(view -> startActivity(new Intent(this, ShiMingActivity.class)));
    }

    private void loadData() {
        HttpUtil.getUserBase(u.getUser_uid(), Tag, new HttpCallback(this, true) {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (!StringUtils.isEmpty(info)) {
                    // The listener below captures this bean, so a tap decides from the most recent
                    // successful load; each load replaces the earlier listener.
                    UserBase bean = new Gson().fromJson(info, UserBase.class);

                    // withdrawal accounts require real-name authentication first
                    findViewById(R.id.btn_private).setOnClickListener(view -> {
                        if (!bean.isRealPersonAuthentication()) {
                            ToastUtils.showShort("请先进行实名认证");
                            startActivity(new Intent(WalletSettingActivity.this, ShiMingActivity.class));
                        } else {
                            startActivity(new Intent(WalletSettingActivity.this, WithdrawalAccountActivity.class));
                        }
                    });
                }
            }
        });
    }
}
