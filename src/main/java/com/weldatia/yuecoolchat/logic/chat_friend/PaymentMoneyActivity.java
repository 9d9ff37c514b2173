/*
 * Pays the amount stored in a scanned collection QR code to that code's owner. init parses the
 * JSON from the "bean" extra into mBean, shows the payee's name, avatar and amount, and checks in
 * the background that the payer has a payment password. The pay button opens a bottom confirmation
 * sheet whose confirm button calls pay(). pay() checks the password with the server and calls
 * sendRedPacket only if it matches. The raw JSON string is kept in url so the success screen
 * receives the same code data.
 */
package com.weldatia.yuecoolchat.logic.chat_friend;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.kongzue.dialog.interfaces.OnInputDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.CustomDialog;
import com.kongzue.dialog.v3.InputDialog;
import com.utils.SendUtils;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.http.utils.Md5Util;
import com.weldatia.yuecoolchat.logic.chat_friend.bean.PaymentQrCodeBean;
import com.weldatia.yuecoolchat.logic.chat_friend.bean.SendSystemTTSBean;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.PayPasswordVerifyDialog;
import com.weldatia.yuecoolchat.logic.mine.ChangePayPasswordActivity;
import com.weldatia.yuecoolchat.logic.more.avatar.ShowUserAvatar;
import com.weldatia.yuecoolchat.utils.SharedPreferencesUtils;

public class PaymentMoneyActivity extends BaseRootActivity {
    private Button transfer_btn;
    /**
     * Local user from the IM client manager; its uid is the payer in the password-existence query,
     * the password check and the transfer.
     */
    RosterElementEntity localUserInfo = null;
    private TextView tvMoney;
    private TextView name;
    private ImageView head;
    private PaymentQrCodeBean mBean;
    /**
     * Unparsed JSON from the intent extra, passed unchanged to ScanPaymentSuccessActivity after a
     * successful transfer.
     */
    private String url;
    /**
     * Payee uid from the QR bean; used for the avatar, as the transfer target and as the recipient
     * of the arrival notice.
     */
    private String toUserId;
    /**
     * Description label (tvTip); whatever text it holds when the password is confirmed becomes the
     * transfer note.
     */
    TextView transfer_edit_desc_tv;
    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return R.layout.activity_pay_ment_money;
    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("付款");
        // The "bean" extra is the QR payload as JSON; it is both parsed into mBean and kept
        // verbatim in url.
        url = getIntent().getStringExtra("bean");
        mBean =PaymentQrCodeBean.fromJSON(url);
        localUserInfo = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
        name = findViewById(R.id.tvName);
        head = findViewById(R.id.ivHead);
        tvMoney = findViewById(R.id.tvMoney);
        tvMoney.setText(mBean.getMoney());
        toUserId = mBean.getUserId();
        transfer_btn =findViewById(R.id.transfer_btn);
        transfer_edit_desc_tv =findViewById(R.id.tvTip);


        // Asynchronous: the screen stays usable until the server answers, and only then may a
        // missing password redirect and close this page.
        checkHasPayPassword();
        name.setText(mBean.getName());
        new ShowUserAvatar(this, toUserId, head, true, 197, 197).showCahedAvatar();

        transfer_edit_desc_tv.setOnClickListener((view) -> {
            InputDialog.show(this, "提示",
                    "添加付款说明说明", "确定", "取消")
                    .setOnOkButtonClickListener(new OnInputDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v, String inputStr) {
                            // The label is replaced only for non-empty input, so submitting an
                            // empty description leaves the previous text in place.
                            words = inputStr;
                            if (!TextUtils.isEmpty(inputStr))
                                transfer_edit_desc_tv.setText(inputStr);

                            return false;
                        }
                    });
        });

        transfer_btn.setOnClickListener((view -> {
            // Bottom sheet repeating the amount; the close icon dismisses it without paying, the
            // confirm button continues to the password step.
            CustomDialog.show(this, R.layout.dialog_pay_ment_money, new CustomDialog.OnBindView() {
                TextView tvMoney;
                Button transfer_btn;
                ImageView ivClose;
                TextView tvPsw;
                @Override
                public void onBind(final CustomDialog dialog, View v) {
                    ivClose = (ImageView)v.findViewById(R.id.ivClose);
                    tvPsw = (TextView)v.findViewById(R.id.tvPsw);
                    tvMoney = (TextView)v.findViewById(R.id.tvMoney);
                    transfer_btn =v.findViewById(R.id.transfer_btn);
                    tvMoney.setText(mBean.getMoney());
                    ivClose.setOnClickListener(view -> {
                        dialog.doDismiss();
                    });
                    transfer_btn.setOnClickListener(view -> {
                        // The sheet is dismissed before pay() so the password dialog does not
                        // appear on top of it.
                        dialog.doDismiss();
                        pay();
                    });
                }
            }).setAlign(CustomDialog.ALIGN.BOTTOM)
                    .setCustomLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        }));

    }

    /**
     * Shows the password dialog with the amount; when input finishes, the password is MD5-hashed
     * and checked by HttpUtil.isPws, and the transfer starts only when info is "1", otherwise a
     * wrong-password toast is shown.
     */
    private void pay() {
        PayPasswordVerifyDialog payPasswordVerifyDialog = new PayPasswordVerifyDialog(this);
        payPasswordVerifyDialog.setAction("收钱码收款");
        payPasswordVerifyDialog.setMoney(mBean.getMoney());
        payPasswordVerifyDialog.setOnInputFinishListener(password -> {
            InputMethodManager manager = ((InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE));
            // Hides the keyboard opened for the dialog's focused input before the network request.
            manager.hideSoftInputFromWindow(payPasswordVerifyDialog.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);

            HttpUtil.isPws(localUserInfo.getUser_uid(), Md5Util.md5(password), Tag, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String info) {
                    if (info.equals("1")) {
                        // The current label text becomes the note; an empty label is sent as an
                        // empty string.
                        sendRedPacket(StringUtils.isEmpty(transfer_edit_desc_tv.getText().toString())? "": transfer_edit_desc_tv.getText().toString());
                    } else {
                        ToastUtils.showShort("密码错误");
                    }
                }
            });

        });
        try {
            payPasswordVerifyDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * A true flag cached in SharedPreferences skips the server query; otherwise info "1" caches
     * the flag, and any other value shows a toast, opens ChangePayPasswordActivity and finishes
     * this screen.
     */
    private void checkHasPayPassword() {
        if (!SharedPreferencesUtils.getPws(this)) {
            HttpClient.getInstance().get("custAccountbase/checkPayKeyIsExist", "pws").params("userId", localUserInfo.getUser_uid()).execute(new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String info) {
                    if (info.equals("1")) {
                        SharedPreferencesUtils.putPws(PaymentMoneyActivity.this, true);
                    } else {
                        ToastUtils.showShort("请先设置支付密码");
                        Intent intent = new Intent(PaymentMoneyActivity.this, ChangePayPasswordActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            });
        }
    }

    String words;

    /**
     * Transfers mBean's amount from the local user to toUserId with greetings as the note. On
     * success it sends the payee a Gson-serialized notice with ty "0" and text "收款到账" + amount +
     * "元", for example "收款到账12.5元" for amount "12.5". It then opens the success screen with url
     * and finishes; on error the server's message is toasted.
     */
    final void sendRedPacket(String greetings) {
        HttpUtil.transferAccounts(localUserInfo.getUser_uid(), greetings, mBean.getMoney(), toUserId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                SendSystemTTSBean bean = new SendSystemTTSBean();
                bean.setUserID(toUserId);
                bean.setTy("0");
                bean.setM("收款到账" + mBean.getMoney() + "元");
                SendUtils.sendRequest(PaymentMoneyActivity.this, toUserId, new Gson().toJson(bean));
                startActivity(new Intent(PaymentMoneyActivity.this, ScanPaymentSuccessActivity.class).putExtra("bean", url));
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                ToastUtils.showShort(msg);
            }
        });


    }

    @Override
    public void initToolbar() throws Exception {

    }
}
