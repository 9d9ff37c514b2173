/*
 * A general settings screen. init looks up the language and typeface labels and sends clicks from
 * five buttons to one handler. onClick opens the language, typeface, chat background or record
 * transfer screen by button id. For the clean button it shows a confirmation dialog instead.
 * Confirming clears stored personal messages, group messages and alarms, then closes the dialog;
 * cancelling only closes it.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.kongzue.dialog.v3.CustomDialog;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;

/**
 * 通用设置页
 */

public class CurrencySettingActivity extends BaseRootActivity implements View.OnClickListener {


    private TextView tv_language;
    private TextView tv_typeface;

    @Override
    public int setInflateId() {
        // The title bar id is stored as the layout is chosen, and init then labels that bar
        // through getCustomeTitleBar.
        customeTitleBarResId = R.id.title;
        return R.layout.activity_currency_setting;
    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText(getResources().getString(R.string.mine_set_currency));
        tv_language = findViewById(R.id.tv_language);
        tv_typeface = findViewById(R.id.tv_typeface);

        // Each method reference resolves to this activity's onClick, so all five buttons share the
        // switch below, which tells them apart by view id.
        findViewById(R.id.btn_language).setOnClickListener(this::onClick);
        findViewById(R.id.btn_typeface).setOnClickListener(this::onClick);
        findViewById(R.id.btn_background).setOnClickListener(this::onClick);
        findViewById(R.id.btn_record_transfer).setOnClickListener(this::onClick);
        findViewById(R.id.btn_record_clean).setOnClickListener(this::onClick);
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public void onClick(View v) {
        // Any id not listed falls through the switch and does nothing.
        switch (v.getId()){
            case R.id.btn_language:
                startActivity(new Intent(this, LanguageSettingActivity.class));
                break;
            case R.id.btn_typeface:
                startActivity(new Intent(this, TypeFaceSettingActivity.class));
                break;
            case R.id.btn_background:
                startActivity(new Intent(this, ChatBackgroundSettingActivity.class));
                break;
            case R.id.btn_record_transfer:
                startActivity(new Intent(this, RecordTransferActivity.class));
                break;
            case R.id.btn_record_clean:
                // onBind receives the inflated dialog_blacklist view and the dialog itself, which
                // both buttons use to dismiss it.
                CustomDialog.show(this, R.layout.dialog_blacklist, new CustomDialog.OnBindView() {
                    TextView dialogTitle;
                    TextView dialogContent;
                    TextView dialogCancel;
                    TextView dialogSure = null;

                    @Override
                    public void onBind(CustomDialog dialog, View v) {
                        dialogTitle = v.findViewById(R.id.dialogTitle);
                        dialogContent = v.findViewById(R.id.dialogContent);
                        dialogCancel = v.findViewById(R.id.dialogCancel);
                        dialogSure = v.findViewById(R.id.dialogSure);

                        dialogCancel.setOnClickListener(view -> dialog.doDismiss());
                        // Messages, group messages and alarms are removed one after another, each
                        // through its own provider from the same IM client manager. The dialog
                        // closes only after all three calls return.
                        dialogSure.setOnClickListener(view -> {
                            //清空当前用户的所有消息
                            MyApplication.getInstance(CurrencySettingActivity.this).getIMClientManager().getMessagesProvider().removeAllMessage(CurrencySettingActivity.this);
                            MyApplication.getInstance(CurrencySettingActivity.this).getIMClientManager().getGroupsProvider().removeAllMessage(CurrencySettingActivity.this);
                            MyApplication.getInstance(CurrencySettingActivity.this).getIMClientManager().getAlarmsProvider().removeAllAlarm(CurrencySettingActivity.this);
                            dialog.doDismiss();
                        });
                        // The title reads as a friendly reminder, and the body warns that all
                        // personal and group chat records will be cleared.
                        dialogTitle.setText("友情提醒");
                        dialogContent.setText("将清空所有个人和群的聊天记录");
                    }
                });
                break;
        }
    }
}
