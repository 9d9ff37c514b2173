/*
 * Runs the app's launch and login screens under Robolectric; each test builds its own state
 * through CoreFlow, and tearDown stops it. startToLoginScreen resets the state, starts AppStart
 * and expects it to hand over to LoginActivity, where the first-run consent dialog is checked.
 * Password, SMS-code and WeChat logins are driven from their own screens. Each successful path
 * ends by checking PortalActivity, the backend's recorded requests and the IM connection. Refusals
 * are checked by the dialog, toast or field error shown and by requests that never arrive;
 * firstEditText is shared with LoginRegisterTest to reach the input inside the code view.
 */
package com.weldatia.yuecoolchat.logic.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.TabHost;
import android.widget.TextView;

import com.weldatia.yuecoolchat.CoreFlow;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.logic.launch.loginimpl.LoginInfoToSave;
import com.weldatia.yuecoolchat.logic.launch.loginimpl.NewUserClauseActivity;
import com.weldatia.yuecoolchat.utils.PreferencesToolkits;

import net.x52im.mobileimsdk.android.ClientCoreSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.BackendServer;
import standin.StandIns;

/** The program's start: first-run consent, password login, automatic login. */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {
    private final CoreFlow flow = new CoreFlow();

    @After
    public void tearDown() {
        flow.stop();
    }

    private Activity startToLoginScreen() {
        flow.fresh();
        Activity splash = flow.start(AppStart.class);
        // The splash screen's next activity must be LoginActivity, reached within 3000 ms.
        Activity login = flow.next(3000);
        assertTrue(login instanceof LoginActivity);
        return login;
    }

    @Test
    public void firstRunAsksForConsentAndRemembersIt() {
        Activity login = startToLoginScreen();
        // the consent dialog lies over the login screen
        TextView agreement = login.getWindow().getDecorView().findViewById(R.id.tvXy);
        assertNotNull("consent dialog shown", agreement);
        assertTrue(agreement.getText().toString().contains("隐私协议"));

        agreement.performClick();
        Activity clause = flow.next(2000);
        assertTrue(clause instanceof NewUserClauseActivity);
        // Either heading is accepted.
        assertTrue(CoreFlow.shows(clause, "服务条款") || CoreFlow.shows(clause, "隐私政策"));

        login.getWindow().getDecorView().findViewById(R.id.tvYes).performClick();
        // Accepting writes FIRST_START false into the NB_FIRST_START preferences; the await allows
        // for it landing later, and the default true means not yet answered.
        StandIns.await(() -> !login.getSharedPreferences("NB_FIRST_START", Context.MODE_PRIVATE).getBoolean("FIRST_START", true));
        // Accepting leaves the login screen open.
        assertFalse(login.isFinishing());
    }

    @Test
    public void declinedConsentClosesTheLoginScreen() {
        Activity login = startToLoginScreen();
        login.getWindow().getDecorView().findViewById(R.id.tvNo).performClick();
        // Declining finishes the login screen and stores nothing, so FIRST_START still reads its
        // default true.
        assertTrue(login.isFinishing());
        assertTrue(login.getSharedPreferences("NB_FIRST_START", Context.MODE_PRIVATE).getBoolean("FIRST_START", true));
    }

    @Test
    public void passwordLoginOpensTheMainScreenWithFourTabs() {
        Activity login = startToLoginScreen();
        login.getWindow().getDecorView().findViewById(R.id.tvYes).performClick();
        // The button with the forgot-password id is what opens the password screen Login3Activity.
        CoreFlow.click(login, R.id.login_form_forgotPswBtn);
        Activity login3 = flow.next(2000);
        assertTrue(login3 instanceof Login3Activity);

        CoreFlow.type(login3, R.id.login_form_uidEdit, "13800000001");
        CoreFlow.type(login3, R.id.login_form_passwordEdit, "123456");
        ((CheckBox) login3.findViewById(R.id.ck)).setChecked(true);
        CoreFlow.click(login3, R.id.login_form_submigBtn);

        PortalActivity portal = (PortalActivity) flow.follow(login3, PortalActivity.class, 15000);
        // Two requests carry the credentials: api/user/deviceCode with userCornet and userPwd, and
        // rpc/1009 with loginName and loginPsw.
        BackendServer.Received dc = flow.backend.last("api/user/deviceCode");
        assertEquals("13800000001", dc.param("userCornet"));
        assertEquals("123456", dc.param("userPwd"));
        BackendServer.Received rpc = flow.backend.last("rpc/1009");
        assertEquals("13800000001", rpc.param("loginName"));
        assertEquals("123456", rpc.param("loginPsw"));
        StandIns.await(() -> ClientCoreSDK.getInstance().isConnectedToServer());

        assertEquals("100001", MyApplication.getInstance(portal).getIMClientManager().getLocalUserInfo().getUser_uid());
        LoginInfoToSave saved = PreferencesToolkits.getDefaultLoginName(portal);
        // The saved login keeps tok-100001, the token the automatic-login test sees sent back in
        // rpc/1009.
        assertEquals("tok-100001", saved.getToken());
        TabHost tabs = portal.getTabHost();
        // Four tabs, each found by its label text.
        assertEquals(4, tabs.getTabWidget().getTabCount());
        assertTrue(CoreFlow.shows(tabs.getTabWidget(), "消息"));
        assertTrue(CoreFlow.shows(tabs.getTabWidget(), "通讯录"));
        assertTrue(CoreFlow.shows(tabs.getTabWidget(), "朋友圈"));
        assertTrue(CoreFlow.shows(tabs.getTabWidget(), "我"));
    }

    @Test
    public void passwordLoginRefusesUnknownAccountsUnticketAgreementAndWrongPasswords() {
        flow.fresh();
        // Login3Activity is started directly, skipping the splash screen and the consent dialog.
        Login3Activity login3 = flow.start(Login3Activity.class);
        CheckBox agree = login3.findViewById(R.id.ck);

        // an account the server does not know on any device
        CoreFlow.type(login3, R.id.login_form_uidEdit, "19900000000");
        CoreFlow.type(login3, R.id.login_form_passwordEdit, "123456");
        agree.setChecked(true);
        CoreFlow.click(login3, R.id.login_form_submigBtn);
        // The unknown number is refused by a dialog before any rpc/1009 login call is made.
        StandIns.await(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(CoreFlow.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "该账号不存在"));
        assertNull(flow.backend.last("rpc/1009"));

        // agreement not ticked: the error is put on the box, nothing is sent
        CoreFlow.type(login3, R.id.login_form_uidEdit, "100001");
        agree.setChecked(false);
        CoreFlow.click(login3, R.id.login_form_submigBtn);
        // This refusal is an error set on the CheckBox, not a dialog.
        StandIns.await(() -> agree.getError() != null);
        assertNull(flow.backend.last("rpc/1009"));

        // wrong password: the server's error is shown and the password field is cleared
        agree.setChecked(true);
        CoreFlow.type(login3, R.id.login_form_passwordEdit, "654321");
        CoreFlow.click(login3, R.id.login_form_submigBtn);
        // Unlike the two cases above, a wrong password does reach rpc/1009, and the refusal comes
        // from the server's answer.
        StandIns.await(() -> flow.backend.last("rpc/1009") != null);
        StandIns.await(() -> CoreFlow.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "用户名或密码错误"));
        assertEquals("", ((TextView) login3.findViewById(R.id.login_form_passwordEdit)).getText().toString());
        // The IM login is never started after the failed login.
        assertFalse(ClientCoreSDK.getInstance().isLoginHasInit());
    }

    @Test
    public void savedLoginStartsStraightIntoTheMainScreen() {
        // loggedIn() starts with a saved login, so rpc/1009 carries the saved token instead of a
        // password.
        PortalActivity portal = flow.loggedIn();
        BackendServer.Received rpc = flow.backend.last("rpc/1009");
        assertEquals("tok-100001", rpc.param("token"));
        assertEquals(4, portal.getTabHost().getTabWidget().getTabCount());
    }

    @Test
    public void smsCodeLoginGoesThroughThePrivacyPageAndTheCode() {
        flow.fresh();
        Login3Activity login3 = flow.start(Login3Activity.class);
        CoreFlow.click(login3, R.id.btLoginPhone);
        Activity phone = flow.next(2000);
        assertTrue(phone instanceof LoginPhoneActivity);

        // no phone number: refused
        CoreFlow.click(phone, R.id.btLoginCode);
        CoreFlow.awaitToast("手机号不能为空");
        // An empty number is refused with a toast, and no screen opens within 300 ms.
        assertNull(flow.nextIntent(300));

        CoreFlow.type(phone, R.id.login_form_uidEdit, "13800000001");
        CoreFlow.click(phone, R.id.btLoginCode);
        Activity clause = flow.next(2000);
        assertTrue(clause instanceof NewUserClauseActivity);
        assertTrue(CoreFlow.shows(clause, "隐私政策"));
        TextView next = clause.findViewById(R.id.tvSure);
        // The continue button on the privacy page starts disabled; idling 5500 ms is enough for it
        // to become enabled.
        assertFalse(next.isEnabled());
        CoreFlow.idle(5500);
        assertTrue(next.isEnabled());
        next.performClick();
        // Clicking with the box unticked only shows a toast, and no screen opens.
        CoreFlow.awaitToast("请阅读并勾选协议");
        ((CheckBox) clause.findViewById(R.id.ck)).setChecked(true);
        next.performClick();
        Activity code = flow.next(2000);
        assertTrue(code instanceof LoginCodeActivity);
        StandIns.await(() -> flow.backend.last("api/sms/getVerifyCode") != null);

        // a wrong code: "验证码错误", the boxes are cleared
        android.widget.EditText boxes = firstEditText(code.findViewById(R.id.verification_code));
        boxes.setText("0000");
        // Four digits submit the code at once; 0000 is refused with a dialog, and the boxes are
        // cleared for another try.
        StandIns.await(() -> ShadowDialog.getLatestDialog() != null
                && CoreFlow.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "验证码错误"));
        assertEquals("", boxes.getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        boxes.setText("1234");
        PortalActivity portal = (PortalActivity) flow.follow(code, PortalActivity.class, 15000);
        // The code login goes through rpc/1008_1_7, with the number as user_mail and the code as
        // vCode. It then calls rpc/1009 with the returned token.
        BackendServer.Received reg = flow.backend.last("rpc/1008_1_7");
        assertEquals("13800000001", reg.param("user_mail"));
        assertEquals("1234", reg.param("vCode"));
        assertEquals("tok-100001", flow.backend.last("rpc/1009").param("token"));
        StandIns.await(() -> ClientCoreSDK.getInstance().isConnectedToServer());
        assertEquals("100001", MyApplication.getInstance(portal).getIMClientManager().getLocalUserInfo().getUser_uid());
    }

    @Test
    public void weChatLoginNeedsTheWeChatApp() {
        // the legacy login screen (no screen of the app opens it) offers WeChat when the server allows it
        flow.fresh();
        // isWxLogin set to 1 is what lets the WeChat button appear; the button is awaited because
        // it shows only after the reply.
        flow.backend.putReply("api/appConfig/getAppConfig", "{\"errno\":0,\"errmsg\":\"成功\",\"data\":{\"isWxLogin\":1,\"androidNewUrl\":\"0\"}}");
        Login2Activity login2 = flow.start(Login2Activity.class);
        android.view.View wx = login2.findViewById(R.id.wx_login_btn);
        StandIns.await(wx::isShown);
        wx.performClick();
        // With no WeChat app present, the click only shows a toast: no screen opens and no
        // wechatcode request is sent.
        CoreFlow.awaitToast("需要安装微信客户端");
        assertNull(flow.nextIntent(300));
        assertNull(flow.backend.last("api/user/wechatcode"));
    }

    @Test
    public void accountNotAllowedToLogInGoesBackToTheLoginScreen() {
        // the server answers the saved login with the account marked as not allowed to log in
        flow.fresh();
        // login false inside authed_info marks the account as not allowed to log in; the rest
        // matches a normal reply for uid 100001.
        flow.backend.putReply("rpc/1009", "{\"success\":true,\"returnValue\":{\"update_info\":null,\"authed_info\":"
                + "{\"user_uid\":\"100001\",\"nickname\":\"测试用户\",\"token\":\"tok-100001\",\"ex13\":\"tok-100001\",\"login\":false}}}");
        // A saved login makes AppStart try the automatic login with this token.
        PreferencesToolkits.saveDefaultLoginName(flow.app, new LoginInfoToSave("13800000001", null, "tok-100001", "100001"));
        flow.follow(flow.start(AppStart.class), LoginActivity.class, 15000);
        // Waits until the backend replies have been handled, so the absence checks below are not
        // read too early.
        CoreFlow.awaitRepliesHandled();
        // No settings request and no IM connection follow: the login stops at the rpc/1009 answer.
        assertNull(flow.backend.last("api/user/getPersonalSettings"));
        assertFalse(ClientCoreSDK.getInstance().isConnectedToServer());
    }

    /**
     * Depth-first search in child order: it returns the view itself if it is an EditText,
     * otherwise the first EditText found among its descendants, or null if there is none.
     */
    static android.widget.EditText firstEditText(android.view.View v) {
        if (v instanceof android.widget.EditText)
            return (android.widget.EditText) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.widget.EditText e = firstEditText(g.getChildAt(i));
                if (e != null)
                    return e;
            }
        }
        return null;
    }
}
