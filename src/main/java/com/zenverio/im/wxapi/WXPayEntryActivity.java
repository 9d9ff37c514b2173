/*
 * Receives WeChat Pay results. onCreate and onNewIntent pass the intent to IWXAPI.handleIntent,
 * which calls onResp. For pay responses, a success posts an EventBus message chosen by
 * WeChatPayUtil.type, while a cancel or communication error shows a toast and posts "支付失败". The
 * activity then finishes. Responses of other types are ignored and leave it open.
 */
package com.zenverio.im.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.weldatia.yuecoolchat.utils.EventBusUtil;

/**
 * 微信支付回调页面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest payment callback.
        setIntent(intent);
        api.handleIntent(intent,this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

        // Only pay responses are handled; for any other type, nothing is posted and the activity
        // is not finished.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (resp.errCode){
                case BaseResp.ErrCode.ERR_OK://成功，展示成功页面
                    // Read from the static WeChatPayUtil.type at callback time: 0, 1 and 2 post
                    // membership, course and top-up success messages; any other value posts
                    // nothing.
                    switch (WeChatPayUtil.type) {
                        case 0:
                            EventBusUtil.post("会员中心-付款成功");
                            break;
                        case 1:
                            EventBusUtil.post("购买课程成功");
                            break;
                        case 2:
                            EventBusUtil.post("充值成功");
                            break;
                        default:
                    }

                    break;
                // Cancel and communication errors post the same failure event; only the toast
                // differs.
                case BaseResp.ErrCode.ERR_USER_CANCEL://错误，返回原来的界面
                    ToastUtils.showShort("取消支付");
                    EventBusUtil.post("支付失败");
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    ToastUtils.showShort("支付失败");
                    EventBusUtil.post("支付失败");
                    break;
            }
            // Every pay response closes the activity, including error codes not listed above,
            // which post no event.
            finish();
        }
    }
}
