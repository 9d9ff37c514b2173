/*
 * Starts a WeChat Pay request from the server's payment parameters and records its purpose in the
 * static type field.
 */
package com.zenverio.im.wxapi;

import android.app.Activity;

import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 调起微信支付。type 记下这次支付的用途（0 会员，1 课程，2 充值 / 兑换），
 * 支付结果回到 WXPayEntryActivity 时据此发出对应的事件。
 */
public class WeChatPayUtil {

    /**
     * This field is shared across the app and keeps the last payType after the payment ends. It
     * stays -1 only until pay is first called.
     */
    public static int type = -1;

    public static void pay(Activity activity, WechatPayEntity entity, int payType) {
        if (entity == null) {
            ToastUtils.showShort("支付失败");
            return;
        }
        // type is set before the WeChat check, so it changes even when WeChat is missing and no
        // request goes out.
        type = payType;
        IWXAPI api = WXAPIFactory.createWXAPI(activity, entity.getAppid());
        if (!api.isWXAppInstalled()) {
            ToastUtils.showShort("请先安装微信");
            return;
        }
        // The app id is registered before sendReq. Every PayReq field is copied unchanged from the
        // entity, including the sign.
        api.registerApp(entity.getAppid());
        PayReq req = new PayReq();
        req.appId = entity.getAppid();
        req.partnerId = entity.getPartnerid();
        req.prepayId = entity.getPrepayid();
        req.packageValue = entity.getPackageValue();
        req.nonceStr = entity.getNoncestr();
        req.timeStamp = entity.getTimestamp();
        req.sign = entity.getSign();
        // false only means the request could not be handed to WeChat. The payment result itself
        // comes back later through the SDK.
        if (!api.sendReq(req)) {
            ToastUtils.showShort("支付失败");
        }
    }
}
