/*
 * Shows the platform's payment QR code for a manual top-up and lets the user report that they have
 * paid. The type extra (default 1) selects the Alipay tip and image for 1, or the WeChat ones for
 * 2. The image URL comes from the app config fetched in loadData. Submit sends the user id, the
 * amount passed in, the user's mail as description and the type to custAccountbase/recharge, then
 * closes on success.
 */
package com.weldatia.yuecoolchat.logic.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.base.BaseRootActivity;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.http.HttpUtil;
import com.weldatia.yuecoolchat.logic.bean.AppConfigBean;
import com.weldatia.yuecoolchat.utils.GlideUtil;
import com.weldatia.yuecoolchat.utils.OtherUtil;

public class RechargeQRCodeActivity extends BaseRootActivity implements View.OnClickListener {

    /**
     * 1 selects Alipay and 2 selects WeChat; any other value leaves both the tip and the code
     * image unset.
     */
    private int type = 0;
    private TextView tvName, tvCopy, tvTip;
    private RosterElementEntity localUserInfo = null;
    private ImageView ivCode;
    private String money;

    @Override
    public int setInflateId() {
        customeTitleBarResId = R.id.title;
        return R.layout.activity_qr_code_recharge;
    }

    @Override
    public void init() throws Exception {
        // The local user must already be available, because its mail is read right away for the
        // name label.
        localUserInfo = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();

        getCustomeTitleBar().setText("二维码充值");
        type = getIntent().getIntExtra("type", 1);
        // The amount text exactly as RechargeActivity passed it; it is sent unchanged as the money
        // parameter.
        money = getIntent().getStringExtra("money");
        tvName = findViewById(R.id.tvName);
        tvCopy = findViewById(R.id.tvCopy);
        tvTip = findViewById(R.id.tvTip);
        ivCode = findViewById(R.id.ivCode);
        tvName.setText(localUserInfo.getUser_mail());
        // Copies the displayed mail to the clipboard so the user can paste it as a payment note.
        tvCopy.setOnClickListener(v -> {
            OtherUtil.copy(this, localUserInfo.getUser_mail());
            ToastUtils.showShort("复制成功");
        });
        if (type == 2) {
            tvTip.setText("微信扫一扫，向我付款");
        } else if (type == 1) {
            tvTip.setText("支付宝扫一扫，向我付款");
        }
        findViewById(R.id.submit).setOnClickListener(v -> {
            // The request is built at click time, so it uses the values read in init: the user id,
            // the passed amount and the type.
            HttpClient.getInstance().get("custAccountbase/recharge", "recharge")
                    .params("userId", localUserInfo.getUser_uid())
                    .params("money", money)
                    .params("descs", localUserInfo.getUser_mail())
                    .params("payType", type)
                    .execute(new HttpCallback(this, true) {
                        @Override
                        public void onSuccess(int code, String msg, String info) {
                            ToastUtils.showShort("提交成功，等待后台确认");
                            finish();
                        }

                        @Override
                        public void onError(int code, String msg) {
                            // The base handling runs first, then the server's message is shown to
                            // the user.
                            super.onError(code, msg);
                            ToastUtils.showShort(msg);
                        }
                    });
        });
        loadData();
    }

    @Override
    public void initToolbar() throws Exception {

    }


    @Override
    public void onClick(View v) {

    }

    private void loadData() {
        // The config is fetched on every open. Its response is parsed into AppConfigBean, and the
        // image field matching type is loaded into ivCode.
        HttpUtil.getAppConfig("tt", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                AppConfigBean bean = JSONObject.parseObject(info, AppConfigBean.class);
                if (type == 1) {
                    GlideUtil.display(RechargeQRCodeActivity.this, bean.getAlipayImg(), ivCode);
                } else if (type == 2) {
                    GlideUtil.display(RechargeQRCodeActivity.this, bean.getWxpayImg(), ivCode);
                }
            }
        });
    }
}
