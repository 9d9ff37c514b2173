/*
 * Drives registration end to end under Robolectric through CoreFlow. setUp starts the app fresh,
 * waits for the login screen, clicks its tvYes view and follows the 注册 link, so every test begins
 * on a RegisterActivity held in form. The success test asks for an SMS code, submits the form and
 * checks what flow.backend recorded for rpc/1008_1_7. It then logs in from the success screen and
 * checks both the HTTP login and the IM client's local user. The other two tests check that a bad
 * form sends nothing and that a wrong code keeps the form open.
 */
package com.weldatia.yuecoolchat.logic.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.TextView;

import com.weldatia.yuecoolchat.CoreFlow;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.logic.launch.AppStart;
import com.weldatia.yuecoolchat.logic.launch.LoginActivity;
import com.weldatia.yuecoolchat.logic.launch.PortalActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BackendServer;
import standin.StandIns;

/** A new account from the login screen's 注册 link: the form, its checks, the result and the first login. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private static final String NEW_PHONE = "13800000009";
    /**
     * One CoreFlow per test instance; tearDown must call stop on it after every test, including
     * failed ones.
     */
    private final CoreFlow flow = new CoreFlow();
    private RegisterActivity form;

    @Before
    public void setUp() {
        // fresh runs before start so each test begins from the same state, which lets the next
        // activity be asserted as LoginActivity.
        flow.fresh();
        flow.start(AppStart.class);
        Activity login = flow.next(3000);
        assertTrue(login instanceof LoginActivity);
        // tvYes is looked up from the window's decor view and clicked before the 注册 link is used.
        login.getWindow().getDecorView().findViewById(R.id.tvYes).performClick();
        CoreFlow.click(login, R.id.tvRegister);
        // next waits up to 2000 ms for the next started activity; the cast fails setUp if that is
        // not the registration form.
        form = (RegisterActivity) flow.next(2000);
    }

    @After
    public void tearDown() {
        flow.stop();
    }

    /**
     * Sets all five fields and the agreement box in one call, so each step of the validation test
     * states the whole form rather than relying on earlier typing.
     */
    private void fill(String phone, String code, String nick, String psw, String again, boolean agree) {
        CoreFlow.type(form, R.id.register_form_phone, phone);
        CoreFlow.type(form, R.id.register_form_code, code);
        CoreFlow.type(form, R.id.register_form_nickname, nick);
        CoreFlow.type(form, R.id.register_form_passwordEdit, psw);
        CoreFlow.type(form, R.id.register_form_conformPswEdit, again);
        ((CheckBox) form.findViewById(R.id.register_form_agreeCheck)).setChecked(agree);
    }

    /**
     * Only clicks and waits for the toast; that nothing reached the backend is checked once, at
     * the end of the validation test.
     */
    private void submitRefused(String toast) {
        CoreFlow.click(form, R.id.register_form_submitBtn);
        CoreFlow.awaitToast(toast);
    }

    @Test
    public void aNewAccountIsRegisteredWithAnSmsCodeAndLogsIn() {
        // Only the phone is filled before the code button is pressed, because the code request
        // carries just that value as its phone param.
        CoreFlow.type(form, R.id.register_form_phone, NEW_PHONE);
        CoreFlow.click(form, R.id.register_form_btnCode);
        StandIns.await(() -> flow.backend.last("api/sms/getVerifyCode") != null);
        assertEquals(NEW_PHONE, flow.backend.last("api/sms/getVerifyCode").param("phone"));
        TextView codeBtn = form.findViewById(R.id.register_form_btnCode);
        // The label is read only after the button turns disabled, when it is expected to show the
        // countdown's first value.
        StandIns.await(() -> !codeBtn.isEnabled());
        assertEquals("重新发送(59s)", codeBtn.getText().toString());

        // 1234 is a code the backend accepts; the wrong-code test shows 0000 is refused.
        fill(NEW_PHONE, "1234", "新用户", "abc123", "abc123", true);
        CoreFlow.click(form, R.id.register_form_submitBtn);
        Activity done = flow.next(5000);
        assertTrue(done instanceof RegisterSuccessActivity);
        // last returns the most recent request recorded for the path. The phone is sent as
        // user_mail, the first password as user_psw, and the code as vCode.
        BackendServer.Received reg = flow.backend.last("rpc/1008_1_7");
        assertEquals(NEW_PHONE, reg.param("user_mail"));
        assertEquals("abc123", reg.param("user_psw"));
        assertEquals("新用户", reg.param("nickname"));
        assertEquals("1234", reg.param("vCode"));
        String uid = ((TextView) done.findViewById(R.id.register_success_uidView)).getText().toString();
        // The uid must be 1 followed by five digits, for example 100009, and differ from the two
        // accounts CoreFlow already knows, proving a new uid was allocated.
        assertTrue(uid, uid.matches("1\\d{5}") && !uid.equals(CoreFlow.ME) && !uid.equals(CoreFlow.FRIEND));
        assertEquals(NEW_PHONE, ((TextView) done.findViewById(R.id.register_success_mailView)).getText().toString());

        // the backend now knows the account: it logs in with the password chosen, on the HTTP and the IM server
        CoreFlow.click(done, R.id.register_success_loginBtn);
        // follow waits up to 15 s for PortalActivity to be started from the success screen.
        PortalActivity portal = (PortalActivity) flow.follow(done, PortalActivity.class, 15000);
        assertEquals(NEW_PHONE, flow.backend.last("rpc/1009").param("loginName"));
        assertEquals("abc123", flow.backend.last("rpc/1009").param("loginPsw"));
        // The IM client's local user must be the new account, with the uid shown on the success
        // screen and the chosen nickname.
        assertEquals(uid, MyApplication.getInstance(portal).getIMClientManager().getLocalUserInfo().getUser_uid());
        assertEquals("新用户", MyApplication.getInstance(portal).getIMClientManager().getLocalUserInfo().getNickname());
        StandIns.await(() -> net.x52im.mobileimsdk.android.ClientCoreSDK.getInstance().isConnectedToServer());
    }

    @Test
    public void theFormIsCheckedBeforeAnythingIsSent() {
        // Each refusal is the first check that fails, so the fields are filled one more at a time
        // and the toasts show the order of the checks. The code button refuses a missing or short
        // phone with the same toasts.
        fill("", "", "", "", "", false);
        submitRefused("请输入手机号");
        CoreFlow.click(form, R.id.register_form_btnCode);
        CoreFlow.awaitToast("请输入手机号");
        fill("1380000", "", "", "", "", false);
        submitRefused("请输入正确的手机号");
        CoreFlow.click(form, R.id.register_form_btnCode);
        CoreFlow.awaitToast("请输入正确的手机号");
        fill(NEW_PHONE, "", "", "", "", false);
        submitRefused("请输入验证码");
        fill(NEW_PHONE, "1234", "", "", "", false);
        submitRefused("请输入昵称");
        // The password rule in examples: 123456 has no letters and abc12 has only five characters,
        // so both are refused; abc123 passes.
        fill(NEW_PHONE, "1234", "新用户", "123456", "123456", false);
        submitRefused("密码须为字母加数字至少6位");
        fill(NEW_PHONE, "1234", "新用户", "abc12", "abc12", false);
        submitRefused("密码须为字母加数字至少6位");
        fill(NEW_PHONE, "1234", "新用户", "abc123", "abc124", false);
        submitRefused(form.getString(R.string.register_form_valid_psw_not_same));
        fill(NEW_PHONE, "1234", "新用户", "abc123", "abc123", false);
        submitRefused(form.getString(R.string.register_form_valid_agree_role));
        // After every refusal, neither the registration call nor the SMS code call was ever
        // recorded.
        assertNull(flow.backend.last("rpc/1008_1_7"));
        assertNull(flow.backend.last("api/sms/getVerifyCode"));
    }

    @Test
    public void aWrongCodeIsReportedAndTheFormStays() {
        fill(NEW_PHONE, "0000", "新用户", "abc123", "abc123", true);
        CoreFlow.click(form, R.id.register_form_submitBtn);
        // awaitShown, not awaitToast: the refusal only has to appear on screen somewhere.
        CoreFlow.awaitShown("验证码错误");
        assertFalse(form.isFinishing());
        // nextIntent returns null if nothing starts within 300 ms. Either nothing starts, or
        // whatever starts is not the success screen.
        android.content.Intent next = flow.nextIntent(300);
        assertTrue(next == null || !RegisterSuccessActivity.class.getName().equals(next.getComponent().getClassName()));
    }
}
