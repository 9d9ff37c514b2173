/*
 * Runs the money transfer to one friend, named by the "friendUID" extra, and returns the result to
 * the screen that opened it. init shows the friend's nickname and avatar, ensures a pay password
 * exists and wires two handlers: one edits an optional note through an input dialog, the other
 * checks the amount and opens a pay password dialog. The entered password is MD5 hashed and
 * checked by the server, and only a reply of "1" leads to sendRedPacket. On success the parsed
 * reply, with its note filled in, is passed back as the "transfer" extra with RESULT_OK and the
 * screen closes.
 */
package com.weldatia.yuecoolchat.logic.chat_friend;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.kongzue.dialog.interfaces.OnInputDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.InputDialog;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.http.utils.Md5Util;
import com.weldatia.yuecoolchat.logic.bean.AppConfigBean;
import com.weldatia.yuecoolchat.logic.chat_friend.bean.SentRedPacketFriendBean;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.PayPasswordVerifyDialog;
import com.weldatia.yuecoolchat.logic.mine.ChangePayPasswordActivity;
import com.weldatia.yuecoolchat.logic.more.avatar.ShowUserAvatar;
import com.weldatia.yuecoolchat.utils.SharedPreferencesUtils;

public class TransferMoneyActivity extends BaseRootActivity {
    private TextView name;
    private ImageView head;
    EditText et_transfer;
    private Button transfer_btn;
    TextView transfer_edit_desc_tv, transfer_desc_tv;
    RosterElementEntity localUserInfo = null;
    private String toUserId;
    /**
     * Set to whatever the note dialog last returned, including an empty string when the note is
     * cleared.
     */
    String words;


    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return R.layout.activity_transfer_money;
    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("转账");
        toUserId = getIntent().getStringExtra("friendUID");
        localUserInfo = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        name = findViewById(R.id.tm_tv);
        head = findViewById(R.id.tm_iv);
        et_transfer = findViewById(R.id.et_transfer);
        transfer_btn = findViewById(R.id.transfer_btn);
        transfer_edit_desc_tv = findViewById(R.id.transfer_edit_desc_tv);
        transfer_desc_tv = findViewById(R.id.transfer_desc_tv);
        // Called after localUserInfo is set, since the server check sends this user's uid.
        checkHasPayPassword();
        // The nickname shown here is reused by sendRedPacket as the default note when the user
        // writes none.
        RosterElementEntity friendInfo = MyApplication.getInstance(this).getIMClientManager().getFriendsListProvider().getFriendInfoByUserId(toUserId);
        name.setText(friendInfo.getNickname());
        new ShowUserAvatar(TransferMoneyActivity.this, toUserId, head, true, 197, 197).showCahedAvatar();

        transfer_edit_desc_tv.setOnClickListener(view -> {
            InputDialog.show(this, "提示", "添加转账说明", "确定", "取消")
                    .setOnOkButtonClickListener(new OnInputDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v, String inputStr) {
                            // transfer_desc_tv holds the note that is later sent; an empty input
                            // hides it and restores the "add note" label.
                            words = inputStr;
                            if (TextUtils.isEmpty(inputStr)) {
                                transfer_desc_tv.setText("");
                                transfer_desc_tv.setVisibility(View.GONE);
                                transfer_edit_desc_tv.setText("添加转账说明");
                            } else {
                                transfer_desc_tv.setText(inputStr);
                                transfer_desc_tv.setVisibility(View.VISIBLE);
                                transfer_edit_desc_tv.setText("修改");
                            }
                            return false;
                        }
                    });
        });

        transfer_btn.setOnClickListener(view -> {
            // Rejects an empty field first, so parseDouble below never sees an empty string.
            if (StringUtils.isEmpty(et_transfer.getText().toString())) {
                ToastUtils.showShort("金额不能为空");
                return;
            }
            AppConfigBean appConfigBean = MyApplication.getInstance(TransferMoneyActivity.this).getIMClientManager().getAppConfigBean();
            double amount;
            // Text such as "12.5" parses to 12.5; text that is not a number shows a format toast
            // and stops.
            try {
                amount = Double.parseDouble(et_transfer.getText().toString());
            } catch (NumberFormatException e) {
                ToastUtils.showShort("金额格式不正确");
                return;
            }
            // The limit comes from the app config and uses a strict comparison, e.g. with a limit
            // of 200, 200 passes and 200.01 is rejected.
            if (amount > appConfigBean.getMaxTransferAmount()) {
                ToastUtils.showShort("最大金额不能超过" + appConfigBean.getMaxTransferAmount());
                return;
            }

            PayPasswordVerifyDialog dialog = new PayPasswordVerifyDialog(this);
            dialog.setAction("转账");
            dialog.setMoney(et_transfer.getText().toString());
            // Runs once the pay password is fully typed; it first hides the soft keyboard using
            // the window token of the dialog's focused view.
            dialog.setOnInputFinishListener(password -> {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                        dialog.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // Only the MD5 hash of the password is sent, and the server's info string must be
                // exactly "1" for the transfer to go ahead.
                HttpUtil.isPws(localUserInfo.getUser_uid(), Md5Util.md5(password), Tag, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        if (info.equals("1")) {
                            // The amount text is passed as both greetings and money; the note is
                            // passed as an empty string when none was added.
                            sendRedPacket(4, et_transfer.getText().toString(), et_transfer.getText().toString(), StringUtils.isEmpty(transfer_desc_tv.getText().toString()) ? "" : transfer_desc_tv.getText().toString());
                        } else {
                            ToastUtils.showShort("密码错误");
                        }
                    }
                });
            });
            try {
                dialog.show();
            } catch (Exception e) {

            }
        });
    }

    private void checkHasPayPassword() {
        // A true flag in SharedPreferences skips the server call. Otherwise a reply of "1" stores
        // that flag, and any other reply opens ChangePayPasswordActivity and closes this screen.
        if (!SharedPreferencesUtils.getPws(this)) {
            HttpClient.getInstance().get("custAccountbase/checkPayKeyIsExist", "pws").params("userId", localUserInfo.getUser_uid())
                    .execute(new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String info) {
                            if (info.equals("1")) {
                                SharedPreferencesUtils.putPws(TransferMoneyActivity.this, true);
                            } else {
                                ToastUtils.showShort("请先设置支付密码");
                                Intent intent = new Intent(TransferMoneyActivity.this, ChangePayPasswordActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    });
        }

    }

    @Override
    public void initToolbar() throws Exception {

    }

    /**
     * Posts the transfer from the local user to toUserId. Only greetings and money from the
     * arguments go into the request.
     */
    final void sendRedPacket(int type, String greetings, String money, String word) {
        HttpUtil.sendRedPacketFriendssss(
                localUserInfo.getUser_uid(), greetings, money, toUserId, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        SentRedPacketFriendBean sentRedPacketFriendBean = JSONObject.parseObject(info, SentRedPacketFriendBean.class);
                        // Marks the returned record as opened before it is handed back to the
                        // caller.
                        sentRedPacketFriendBean.setIsOpen(1);
                        // With no note the word becomes "转账给：" followed by the friend's nickname
                        // from the name view.
                        if (StringUtils.isEmpty(transfer_desc_tv.getText().toString())) {
                            sentRedPacketFriendBean.setWord("转账给：" + name.getText().toString());
                        } else {
                            sentRedPacketFriendBean.setWord(transfer_desc_tv.getText().toString());
                        }
                        Intent intent = new Intent();
                        // The caller reads the result from the "transfer" extra once this screen
                        // finishes with RESULT_OK.
                        intent.putExtra("transfer", sentRedPacketFriendBean);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // On failure the screen stays open and only the server message is shown,
                        // so the user can try again.
                        super.onError(code, msg);
                        ToastUtils.showShort(msg);
                    }
                });
    }
}
