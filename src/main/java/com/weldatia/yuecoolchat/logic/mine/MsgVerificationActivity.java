/*
 * Verifies an SMS code and then binds the phone number received from the intent to the current
 * user. The confirm button is enabled only while the code input holds exactly 4 characters.
 * Tapping it asks the server to check the code. On success fireSave posts the binding, shows a
 * toast and finishes; on error the server's message is shown as a toast.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.lzy.okgo.request.PostRequest;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.widgets.VerificationCodeInput;

//    消息验证  修改手机号
public class MsgVerificationActivity extends BaseRootActivity implements View.OnClickListener{
    private TextView tv_phone_tip;
    private TextView btn_resend;
    private VerificationCodeInput mCodeInput;
    private String phone;

    @Override
    public int setInflateId() {
        // The title bar id is set before the layout id is returned; init later clears that title's
        // text.
        customeTitleBarResId = R.id.title;
        return R.layout.activity_msg_verification;
    }

    @Override
    public void initToolbar() throws Exception {

    }

    @Override
    public void init() throws Exception {
        getCustomeTitleBar().setText("");
        phone = getIntent().getStringExtra("phone");
        tv_phone_tip = (TextView)findViewById(R.id.tv_phone_tip);
        tv_phone_tip.setText(getString(R.string.mine_change_phone_tip) + phone);
        mCodeInput = (VerificationCodeInput) findViewById(R.id.mCodeInput);
        btn_resend = (TextView)findViewById(R.id.btn_resend);
        mCodeInput.setOnCompleteListener(new VerificationCodeInput.Listener() {
            @Override
            public void onComplete(String content) {
                // Only exactly four characters enable the button, so "123" or "12345" keep it
                // disabled.
                if (!TextUtils.isEmpty(content) && content.length() == 4) {
                    btn_resend.setEnabled(true);
                }else {
                    btn_resend.setEnabled(false);
                }
            }
        });
        btn_resend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_resend:
                // Sends the phone number and the current text of the code input, tagged with the
                // activity's Tag.
                HttpUtil.checkVerificationCode(phone, mCodeInput.getEditStr(), Tag, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        fireSave();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        ToastUtils.showShort(msg);
                    }
                });

                break;
        }
    }

    //绑定手机号
    private void fireSave() {
        // POST to the bind endpoint with the current user's id and the phone number; only success
        // is handled, with a toast and then finish.
        PostRequest request = (PostRequest) ((PostRequest) HttpClient.getInstance().post("user/bindMobilePhoneNumber", "Tag").params("userId",u.getUser_uid())).params("phone",phone);
        request.execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                ToastUtils.showShort("操作成功");
                finish();
            }
        });
    }


}
