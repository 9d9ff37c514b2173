/*
 * Shows six privilege switches for the signed-in user, fills them from the server and posts each
 * change back one key at a time. init reads the membership level from the launching intent, wires
 * the switches and requests the current values. getPersonalSettings then sets every switch while
 * sendSwitchChanges is cleared, so those programmatic changes are not posted back. Each switch
 * listener checks the level first; for a locked feature it shows an upgrade prompt and turns the
 * switch off instead of calling setPersonalSettings. Server values are inverted against the
 * switches: a checked switch is sent and stored as 0, an unchecked one as 1.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.CustomDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.bean.VipSetBean;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;

/**
 * 会员设置
 */
public class VipSettingActivity extends BaseRootActivity implements View.OnClickListener {

    /**
     * In field order these map to the server keys hideId, hideTime, hideMessageRead,
     * customerService, advertisingFiltering and highSpeedChannel, as wired in init.
     */
    private CheckBox search_phone_switch, search_account_switch, search_read_switch, search_id_switch, my_qr_switch, group_chat_switch;

    /**
     * While false, every switch listener ignores checked changes. This keeps a server refill from
     * posting values back or raising the membership prompt.
     */
    private boolean sendSwitchChanges=true;


    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return R.layout.activity_vip_setting;
    }

    /**
     * Read from the "isVip" intent extra, defaulting to 0 when absent. VIP switches refuse only 0,
     * so levels 1 and 2 pass them. SVIP switches refuse anything but 2.
     */
    private int isVip = 0;//0 不是 1会员 2:SVIP

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("会员设置");
        isVip = getIntent().getIntExtra("isVip",  0);
        search_phone_switch = findViewById(R.id.search_phone_switch);
        search_account_switch = findViewById(R.id.search_account_switch);
        search_id_switch = findViewById(R.id.search_id_switch);
        my_qr_switch = findViewById(R.id.my_qr_switch);
        group_chat_switch = findViewById(R.id.group_chat_switch);
        search_read_switch = findViewById(R.id.search_read_switch);
        // All four row buttons route to onClick below, which dispatches on the view id.
        findViewById(R.id.btn_search_phone).setOnClickListener(this::onClick);
        findViewById(R.id.btn_search_account).setOnClickListener(this::onClick);
        findViewById(R.id.btn_my_qr).setOnClickListener(this::onClick);
        findViewById(R.id.btn_group_chat).setOnClickListener(this::onClick);
        // The request is issued before the listeners are attached; whenever its response arrives,
        // the sendSwitchChanges guard keeps the refill from being posted back.
        getPersonalSettings();
        //1.对方是否可以通过Id搜索到我
        search_phone_switch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (sendSwitchChanges) {
                // SVIP gate, so levels 0 and 1 are both refused. Example: with isVip 1, turning
                // the switch on shows the prompt and forces the switch back off, and no request is
                // sent.
                if (isVip != 2) {
                    MessageDialog.show(this, "提示", "此功能为SVIP特权功能", "开通会员").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            // Confirming the upgrade prompt closes this screen; returning false
                            // lets the dialog dismiss itself as well.
                            finish();
                            return false;
                        }
                    });
                    // Undoes the user's toggle so a locked feature is not left showing as enabled.
                    search_phone_switch.setChecked(false);
                    return;
                }
                // Inverted encoding: switching on sends hideId=0 and switching off sends 1,
                // matching how getPersonalSettings reads it back.
                setPersonalSettings("hideId", isChecked ? 0 : 1);
            }
        });
        //2.离线多久后不显示我的在线状态
        search_account_switch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (sendSwitchChanges) {
                // VIP gate: only isVip 0 is refused, so both VIP (1) and SVIP (2) may change this
                // setting.
                if (isVip == 0) {
                    MessageDialog.show(this, "提示", "此功能为VIP特权功能", "开通会员").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            finish();
                            return false;
                        }
                    });
                    search_account_switch.setChecked(false);
                    return;
                }
                setPersonalSettings("hideTime", isChecked ? 0 : 1);
            }
        });
        //3.隐身消息已读（隐身查看他人时,不会出现对方与你的聊天中）
        search_read_switch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (sendSwitchChanges) {
                if (isVip != 2) {
                    MessageDialog.show(this, "提示", "此功能为SVIP特权功能", "开通会员").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            finish();
                            return false;
                        }
                    });
                    search_read_switch.setChecked(false);
                    return;
                }
                setPersonalSettings("hideMessageRead", isChecked ? 0 : 1);
            }
        });

        //4.客服优先响应（VIP）
        search_id_switch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (sendSwitchChanges) {
                if (isVip == 0) {
                    MessageDialog.show(this, "提示", "此功能为VIP特权功能", "开通会员").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            finish();
                            return false;
                        }
                    });
                    search_id_switch.setChecked(false);
                    return;
                }
                setPersonalSettings("customerService", isChecked ? 0 : 1);
            }
        });
        //5.广告屏蔽（VIP）
        my_qr_switch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (sendSwitchChanges) {
                if (isVip == 0) {
                    MessageDialog.show(this, "提示", "此功能为VIP特权功能", "开通会员").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            finish();
                            return false;
                        }
                    });
                    my_qr_switch.setChecked(false);
                    return;
                }
                setPersonalSettings("advertisingFiltering", isChecked ? 0 : 1);
            }
        });
        //6. 发文件/大图是否走高速通道（VIP）
        group_chat_switch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (sendSwitchChanges) {
                if (isVip == 0) {
                    MessageDialog.show(this, "提示", "此功能为VIP特权功能", "开通会员").setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            finish();
                            return false;
                        }
                    });
                    group_chat_switch.setChecked(false);
                    return;
                }
                setPersonalSettings("highSpeedChannel", isChecked ? 0 : 1);
            }
        });
    }

    @Override
    public void initToolbar() throws Exception {

    }

    /**
     * Shows the dialog_dynamic_time layout at full width. Checking any of its four radio buttons,
     * or pressing cancel, dismisses it.
     */
    private void setDyanmicTime() {
        CustomDialog.show(this, R.layout.dialog_dynamic_time, new CustomDialog.OnBindView() {
            RadioButton btn_halfyear, btn_month, btn_three, btn_all;
            CompoundButton.OnCheckedChangeListener onCheckedChangeListener;

            @Override
            public void onBind(CustomDialog dialog, View v) {
                btn_halfyear = v.findViewById(R.id.btn_halfyear);
                btn_month = v.findViewById(R.id.btn_month);
                btn_three = v.findViewById(R.id.btn_three);
                btn_all = v.findViewById(R.id.btn_all);
                // One listener is shared by all four radio buttons, so any change of checked state
                // closes the dialog.
                onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        dialog.doDismiss();
                    }
                };
                btn_halfyear.setOnCheckedChangeListener(onCheckedChangeListener);
                btn_month.setOnCheckedChangeListener(onCheckedChangeListener);
                btn_three.setOnCheckedChangeListener(onCheckedChangeListener);
                btn_all.setOnCheckedChangeListener(onCheckedChangeListener);
                v.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.doDismiss();
                    }
                });
            }
        }).setCustomLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Opens DynamicSeeActivity with type passed as the "seeType" extra.
     */
    private void forwardDynamicSee(int type) {
        Intent intent = new Intent(this, DynamicSeeActivity.class);
        intent.putExtra("seeType", type);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.search_account_switch:
                break;

        }
    }

    private void getPersonalSettings() {
        // Loads the stored values for the current user id; the info string is JSON that Gson
        // parses into VipSetBean.
        HttpClient.getInstance().post("user/getVipSettings", Tag)
                .params("userId", u.getUser_uid())
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        VipSetBean bean = new Gson().fromJson(info, VipSetBean.class);
                        // Cleared before the six setChecked calls and restored afterwards. Without
                        // it, each call that changes a switch would fire its listener, post the
                        // value straight back and possibly show the membership prompt.
                        sendSwitchChanges=false;
                        // A stored 0 shows as checked and any other value as unchecked, the
                        // inverse of the isChecked ? 0 : 1 mapping used when sending.
                        search_phone_switch.setChecked(bean.getHideId() == 0);
                        search_account_switch.setChecked(bean.getHideTime() == 0);
                        search_read_switch.setChecked(bean.getHideMessageRead() == 0);
                        search_id_switch.setChecked(bean.getCustomerService() == 0);
                        my_qr_switch.setChecked(bean.getAdvertisingFiltering() == 0);
                        group_chat_switch.setChecked(bean.getHighSpeedChannel() == 0);
                        sendSwitchChanges=true;
                    }
                });
    }

    private void setPersonalSettings(String key, int status) {
        // Sends only the changed key with its 0 or 1 value and shows a short toast on success.
        HttpClient.getInstance().post("user/setVipSettings", Tag)
                .params(key, status)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        ToastUtils.showShort("设置成功");
                    }
                });
    }

    /**
     * 是否显示vip
     */
    private void isShowVip(int flag) {
        if (isVip == 2) {
            return;
        }

    }
}
