/*
 * Handles WeChat authorization and share callbacks. wxLogin and wxBand send SendAuth requests
 * tagged with the state "login" or "band". WeChat then returns to this activity, where onCreate or
 * onNewIntent passes the intent to IWXAPI.handleIntent, which calls onResp. onResp branches on the
 * error code and, for successful auth, on the echoed state: "login" exchanges the code with the
 * server and logs into IM, "band" goes to bandAccount, and any other state goes to
 * updateCodeToService. Share responses only show a toast and finish.
 */
package com.zenverio.im.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareAPI;
import com.zenverio.im.R;
import com.weldatia.yuecoolchat.bean.WxBean;
import com.weldatia.yuecoolchat.http.HttpCallback;
import com.weldatia.yuecoolchat.http.HttpClient;
import com.weldatia.yuecoolchat.logic.launch.loginimpl.LoginHelper;

import java.util.Objects;
import java.util.Observable;
import java.util.Observer;

/**
 * 微信认证  登录，分享
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler  {

    /**
     * Created in onCreate and reused by onNewIntent, so onCreate must run before any new intent is
     * handled.
     */
    private IWXAPI api;

    /**
     * Each call builds its own API instance from the given context.
     */
    public static void wxLogin(Context context){

        //第一步：准备好自己的App ID
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
        // The app is registered before sendReq so that WeChat accepts the request.
        api.registerApp("YOUR_WX_APP_ID");

        //第二步：向微信发送请求
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";//授权作用域--读取用户信息
        // The state is echoed back in SendAuth.Resp, and onResp compares it with "login" to choose
        // getOpenId.
        req.state = "login";//校验码
        api.sendReq(req);
    }

    public static void wxBand(Context context){

        //第一步：准备好自己的App ID
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");

        //第二步：向微信发送请求
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";//授权作用域--读取用户信息
        req.state = "band";//校验码
        api.sendReq(req);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_vx_result);

        //第三步
        api =WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        // handleIntent dispatches the WeChat callback in this intent to this activity's onReq or
        // onResp.
        api.handleIntent(getIntent(),this);
    }

    //从微信回到当前的APP时  会调用此函数
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the newest callback rather than the
        // launching intent.
        setIntent(intent);
        api.handleIntent(intent,this);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.e("zx", "onRep: " + req);
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.i("aaa", "resp===" + resp);
        Log.e("zx", "onResp: " + resp);
        switch (resp.errCode) {
            // A denial or cancel shows a toast only for share responses; failed logins close the
            // activity silently.
            case BaseResp.ErrCode.ERR_AUTH_DENIED: //用户拒绝授权
                if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    ToastUtils.showShort("分享失败");
                }
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
                if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    ToastUtils.showShort("分享取消");
                }
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                // Only auth responses carry a code and state; share responses come as other types
                // and use the else branch.
                if (resp instanceof SendAuth.Resp) {    //用于分享时不走这里
                    SendAuth.Resp res = (SendAuth.Resp) resp;
                    // Objects.equals tolerates a null state; a missing state falls through to
                    // updateCodeToService.
                    if (Objects.equals(res.state, "login")) {
                        // This branch does not finish the activity here; getOpenId's error
                        // callback is where it finishes.
                        getOpenId(res.code);
                    } else if (Objects.equals(res.state, "band")) {
                        bandAccount(res.code);
                    } else {
                        updateCodeToService(res.code);
                    }
                } else {
                    if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                        ToastUtils.showShort("分享成功");
                        finish();
                    } else {
                        finish();
                    }
                }
                break;
            // Any other error code closes the activity without a message.
            default:
                finish();
                break;
        }
    }


    private void getOpenId(String code){
        // Sends the WeChat code to the server as the "code" parameter.
        HttpClient.getInstance().get("user/wechatcode","wx")
                .params("code",code)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        // The reply's info JSON becomes a WxBean whose mail and password are used
                        // as the login credentials below.
                        WxBean bean = JSONObject.parseObject(info, WxBean.class);
                        // This observer is handed to Login$CheckUpdateAsyc; when notified, it
                        // finishes the IM login through LoginHelper.
                        Observer checkUpdateObserver = new Observer() {
                            @Override
                            public void update(final Observable observable, final Object data) {
                                LoginHelper.afterLoginIMServerSucess(WXEntryActivity.this);
                            }
                        };

                        new LoginHelper.Login$CheckUpdateAsyc(WXEntryActivity.this, LoginHelper.constructLoginInfo(WXEntryActivity.this, bean.getUserMail(), bean.getUserPsw(), null), null, checkUpdateObserver).execute();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // On failure the user sees "微信登录失败" and the activity closes.
                        super.onError(code, msg);
                        ToastUtils.showShort("微信登录失败");
                        finish();
                    }
                });
    }

    private void bandAccount(String code) {
    }

    private void bandOpenId(String openId){
    }

    private void updateCodeToService(String code) {
    }

    private void transfer(final String password) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so Umeng share flows receive them.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
