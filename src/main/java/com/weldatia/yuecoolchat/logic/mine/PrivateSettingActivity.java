/*
 * Shows the user's privacy settings and sends each change to the server as a key and an integer
 * value. init attaches the checkbox listeners and starts a fetch of the current settings. The
 * fetch fills the checkboxes while sendSwitchChanges is false, so the loaded values are not posted
 * back. Each user toggle then posts its own key with 1 or 0. The moment display time is picked in
 * a dialog and sent as a code from 1 to 4. The remaining rows open the blacklist and the two
 * visibility-list screens.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.kongzue.dialog.v3.CustomDialog;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.mine.bean.PersonalSettingsBean;

public class PrivateSettingActivity extends BaseRootActivity implements View.OnClickListener {

    private CheckBox search_phone_switch;
    private CheckBox search_account_switch;
    private CheckBox search_id_switch;
    private CheckBox my_qr_switch;
    private CheckBox group_chat_switch;
    private CheckBox business_card_switch;
    private CheckBox temp_session_switch;
    private TextView tv_dynamic_time;

    // false while the switches are being filled from the server, so no settings get sent back
    private boolean sendSwitchChanges = true;

    @Override
    public int setInflateId() {
        this.customeTitleBarResId = R.id.title;
        return R.layout.activity_private_setting;
    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText(getResources().getString(R.string.mine_set_privacy));

        search_phone_switch = findViewById(R.id.search_phone_switch);
        search_account_switch = findViewById(R.id.search_account_switch);
        search_id_switch = findViewById(R.id.search_id_switch);
        my_qr_switch = findViewById(R.id.my_qr_switch);
        group_chat_switch = findViewById(R.id.group_chat_switch);
        business_card_switch = findViewById(R.id.business_card_switch);
        temp_session_switch = findViewById(R.id.temp_session_switch);
        tv_dynamic_time = findViewById(R.id.tv_dynamic_time);

        // Only the dynamic-time, two visibility and blacklist ids have a case in onClick. The
        // other rows get no action there, and their checkboxes carry their own listeners.
        findViewById(R.id.btn_search_phone).setOnClickListener(this::onClick);
        findViewById(R.id.btn_search_account).setOnClickListener(this::onClick);
        findViewById(R.id.btn_my_qr).setOnClickListener(this::onClick);
        findViewById(R.id.btn_group_chat).setOnClickListener(this::onClick);
        findViewById(R.id.btn_business_card).setOnClickListener(this::onClick);
        findViewById(R.id.btn_temp_session).setOnClickListener(this::onClick);
        findViewById(R.id.btn_dynamic_time).setOnClickListener(this::onClick);
        findViewById(R.id.btn_not_ta_see).setOnClickListener(this::onClick);
        findViewById(R.id.btn_not_see_ta).setOnClickListener(this::onClick);
        findViewById(R.id.btn_black_list).setOnClickListener(this::onClick);

        // The response arrives after the listeners below are attached. The sendSwitchChanges flag
        // is what keeps the loaded values from being posted back.
        getPersonalSettings();

        // Each checkbox posts one server key, 1 when checked and 0 when not. For example, checking
        // search_phone_switch posts isSearchPhone=1, and unchecking it posts isSearchPhone=0.
        search_phone_switch.setOnCheckedChangeListener((compoundButton, b) -> {
            if (sendSwitchChanges) {
                setPersonalSettings("isSearchPhone", b ? 1 : 0);
            }
        });
        search_account_switch.setOnCheckedChangeListener((compoundButton, b) -> {
            if (sendSwitchChanges) {
                setPersonalSettings("isSearchUsername", b ? 1 : 0);
            }
        });
        search_id_switch.setOnCheckedChangeListener((compoundButton, b) -> {
            if (sendSwitchChanges) {
                setPersonalSettings("isSearchId", b ? 1 : 0);
            }
        });
        my_qr_switch.setOnCheckedChangeListener((compoundButton, b) -> {
            if (sendSwitchChanges) {
                setPersonalSettings("scanCode", b ? 1 : 0);
            }
        });
        group_chat_switch.setOnCheckedChangeListener((compoundButton, b) -> {
            if (sendSwitchChanges) {
                setPersonalSettings("groupChat", b ? 1 : 0);
            }
        });
        business_card_switch.setOnCheckedChangeListener((compoundButton, b) -> {
            if (sendSwitchChanges) {
                setPersonalSettings("businessCard", b ? 1 : 0);
            }
        });
        temp_session_switch.setOnCheckedChangeListener((compoundButton, b) -> {
            if (sendSwitchChanges) {
                setPersonalSettings("temporarySession", b ? 1 : 0);
            }
        });

    }

    /**
     * Builds a fresh dialog each time. All four radio buttons share one listener, which reads
     * which button is checked, updates tv_dynamic_time, posts the code and closes the dialog.
     */
    private void setDyanmicTime() {
        CustomDialog.show(this, R.layout.dialog_dynamic_time, new CustomDialog.OnBindView() {


            RadioButton btn_all, btn_three, btn_month, btn_halfyear;
            CompoundButton.OnCheckedChangeListener onCheckedChangeListener;

            @Override
            public void onBind(CustomDialog dialog, View v) {
                btn_halfyear = v.findViewById(R.id.btn_halfyear);
                btn_month = v.findViewById(R.id.btn_month);
                btn_three = v.findViewById(R.id.btn_three);
                btn_all = v.findViewById(R.id.btn_all);

                onCheckedChangeListener = (compoundButton, b) -> {
                    // Stays 0 if none of the four is checked, and that 0 is still posted.
                    int dynamicDisplayTime = 0;
                    // The checks run in a fixed order: half year, month, three, all. Picking month
                    // leaves only btn_month checked, so 3 is posted and the label shows the month
                    // text.
                    if (btn_halfyear.isChecked()) {
                        dynamicDisplayTime = 2;
                        tv_dynamic_time.setText(R.string.mine_dyt_halfyear);
                    } else if (btn_month.isChecked()) {
                        dynamicDisplayTime = 3;
                        tv_dynamic_time.setText(R.string.mine_dyt_month);
                    } else if (btn_three.isChecked()) {
                        dynamicDisplayTime = 4;
                        tv_dynamic_time.setText(R.string.mine_dyt_three);
                    } else if (btn_all.isChecked()) {
                        dynamicDisplayTime = 1;
                        tv_dynamic_time.setText(R.string.mine_dyt_all);
                    }
                    setPersonalSettings("dynamicDisplayTime", dynamicDisplayTime);
                    dialog.doDismiss();
                };
                btn_halfyear.setOnCheckedChangeListener(onCheckedChangeListener);
                btn_month.setOnCheckedChangeListener(onCheckedChangeListener);
                btn_three.setOnCheckedChangeListener(onCheckedChangeListener);
                btn_all.setOnCheckedChangeListener(onCheckedChangeListener);

                // Cancel only closes the dialog, so nothing is posted and the label keeps its
                // text.
                v.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.doDismiss();
                    }
                });
            }
        })
                .setCustomLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

    }

    /**
     * seeType selects the list to edit: NOT_TA_SEE_ME for the "not ta see" row, NOT_SEE_TA for the
     * "not see ta" row.
     */
    private void forwardDynamicSee(int type) {
        Intent dintent = new Intent(this, DynamicSeeActivity.class);
        dintent.putExtra("seeType", type);
        startActivity(dintent);
    }

    @Override
    public void onClick(View v) {
        // A view id with no case here falls through the switch and does nothing.
        switch (v.getId()) {
            case R.id.btn_dynamic_time:
                setDyanmicTime();
                break;
            case R.id.btn_not_ta_see:
                forwardDynamicSee(DynamicSeeActivity.NOT_TA_SEE_ME);
                break;
            case R.id.btn_not_see_ta:
                forwardDynamicSee(DynamicSeeActivity.NOT_SEE_TA);
                break;
            case R.id.btn_black_list:
                startActivity(new Intent(this, BlackListActivity.class));
                break;
        }
    }

//============================================ 数据请求 ========================================================================

    private void getPersonalSettings() {
        // Runs once from init and relies on u from the base class for the user id.
        HttpUtil.getPersonalSettings(u.getUser_uid(), Tag, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // setChecked fires the checkbox listeners at once. Clearing the flag first is what
                // stops every loaded value from being posted straight back as a change.
                sendSwitchChanges = false;
                PersonalSettingsBean bean = JSONObject.parseObject(info, PersonalSettingsBean.class);
                // Only a stored value of exactly 1 checks a box. 0 or any other value leaves it
                // unchecked.
                search_phone_switch.setChecked(bean.getIsSearchPhone() == 1);
                search_account_switch.setChecked(bean.getIsSearchUsername() == 1);
                search_id_switch.setChecked(bean.getIsSearchId() == 1);
                my_qr_switch.setChecked(bean.getScanCode() == 1);
                group_chat_switch.setChecked(bean.getGroupChat() == 1);
                business_card_switch.setChecked(bean.getBusinessCard() == 1);
                temp_session_switch.setChecked(bean.getTemporarySession() == 1);
                int dynamicDisplayTime = bean.getDynamicDisplayTime();
                String dytStr;
                // Uses the same codes the dialog sends: 1 all, 2 half year, 3 month, 4 three days.
                // Any other value, including 0, shows an empty label.
                switch (dynamicDisplayTime) {
                    case 1:
                        dytStr = "全部";
                        break;
                    case 2:
                        dytStr = "最近半年";
                        break;
                    case 3:
                        dytStr = "最近一个月";
                        break;
                    case 4:
                        dytStr = "最近三天";
                        break;
                    default:
                        dytStr = "";
                }
                tv_dynamic_time.setText(dytStr);
                // Turned back on after all boxes are filled, so that later taps by the user are
                // sent again.
                sendSwitchChanges = true;
            }
        });
    }

    private void setPersonalSettings(String type, int value) {
        // The value is posted for the current user's uid, and a toast shows only on success.
        HttpUtil.setPersonalSettings(u.getUser_uid(), type, value, Tag, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                ToastUtils.showShort("设置成功");
            }
        });
    }


    @Override
    public void initToolbar() throws Exception {

    }
}
