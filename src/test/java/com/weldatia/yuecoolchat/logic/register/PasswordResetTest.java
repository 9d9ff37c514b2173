/*
 * Walks through three SMS-code resets (the login password from Login3Activity, the pay password
 * from SafeSettingActivity and the device-lock password from DeviceLockActivity) on a CoreFlow
 * that is stopped after every test. Each flow reaches a form where askCodeAndType asks for a code,
 * types 1234 and the new password twice, and submits. The tests then check what the backend
 * received and, for the device lock, what DeviceLockHelper now accepts. The failure tests check
 * the order of the form's local checks, and that a wrong code or another phone number leaves the
 * old password in place.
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
import com.weldatia.yuecoolchat.http.utils.Md5Util;
import com.weldatia.yuecoolchat.logic.launch.Login3Activity;
import com.weldatia.yuecoolchat.logic.launch.PortalActivity;
import com.weldatia.yuecoolchat.logic.mine.DeviceLockActivity;
import com.weldatia.yuecoolchat.logic.mine.SafeSettingActivity;
import com.weldatia.yuecoolchat.utils.DeviceLockHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BackendServer;
import standin.StandIns;

/** Resetting the login, payment and device-lock passwords with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest {
    /**
     * One flow per test instance; its backend records every request so the tests can inspect the
     * last one per path, which is null when none was sent.
     */
    private final CoreFlow flow = new CoreFlow();

    @After
    public void tearDown() {
        // The flow is stopped after every test, whether it passed or failed.
        flow.stop();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Code asked for the number shown, then the code and the new password typed twice. */
    private void askCodeAndType(Activity a, String newPassword) {
        // Asking for a code disables the button with a 59-second countdown; waiting for it to be
        // disabled ensures the code request has been made before it is checked.
        CoreFlow.click(a, R.id.btn_code);
        StandIns.await(() -> !a.findViewById(R.id.btn_code).isEnabled());
        assertEquals("重新发送(59s)", text(a, R.id.btn_code));
        // The code goes to the phone number already shown in the form.
        assertEquals("13800000001", flow.backend.last("api/sms/getVerifyCode").param("phone"));
        CoreFlow.type(a, R.id.edit_code, "1234");
        CoreFlow.type(a, R.id.register_form_passwordEdit, newPassword);
        CoreFlow.type(a, R.id.register_form_conformPswEdit, newPassword);
        CoreFlow.click(a, R.id.register_form_submitBtn);
    }

    /**
     * Kept so the login test can log in again on the same screen after the reset finishes.
     */
    private Login3Activity login3;

    private Activity forgotLoginPassword() {
        flow.fresh();
        login3 = flow.start(Login3Activity.class);
        CoreFlow.click(login3, R.id.tvForgetPassWord);
        // The forgot-password link must open ForgetPassWordActivity.
        Activity a = flow.next(2000);
        assertTrue(a instanceof ForgetPassWordActivity);
        return a;
    }

    @Test
    public void theLoginPasswordIsResetFromTheLoginScreen() {
        Activity a = forgotLoginPassword();
        CoreFlow.type(a, R.id.register_form_phone, "13800000001");
        askCodeAndType(a, "abc456");
        StandIns.await(a::isFinishing);
        CoreFlow.awaitToast("修改成功，请重新登录");
        BackendServer.Received r = flow.backend.last("api/user/forgetPwd");
        assertEquals("13800000001", r.param("username"));
        // The login reset sends the new password as typed, next to the phone as username and the
        // code as vCode.
        assertEquals("abc456", r.param("newPwd"));
        assertEquals("1234", r.param("vCode"));

        // the new password logs in
        CoreFlow.type(login3, R.id.login_form_uidEdit, "13800000001");
        CoreFlow.type(login3, R.id.login_form_passwordEdit, "abc456");
        ((CheckBox) login3.findViewById(R.id.ck)).setChecked(true);
        CoreFlow.click(login3, R.id.login_form_submigBtn);
        PortalActivity portal = (PortalActivity) flow.follow(login3, PortalActivity.class, 15000);
        // The login call, rpc/1009, carries the new password, and the portal's local user is
        // CoreFlow.ME.
        assertEquals("abc456", flow.backend.last("rpc/1009").param("loginPsw"));
        assertEquals(CoreFlow.ME, MyApplication.getInstance(portal).getIMClientManager().getLocalUserInfo().getUser_uid());
    }

    @Test
    public void theResetFormIsCheckedAndAWrongCodeRefused() {
        Activity a = forgotLoginPassword();
        // The checks run in this order: phone empty, phone malformed (a 10-digit number starting
        // with 2), code missing, password blank (spaces count as blank), then the two passwords
        // differing.
        CoreFlow.click(a, R.id.btn_code);
        CoreFlow.awaitToast("请输入手机号");
        CoreFlow.type(a, R.id.register_form_phone, "2380000000");
        CoreFlow.click(a, R.id.btn_code);
        CoreFlow.awaitToast("请输入正确的手机号");
        CoreFlow.click(a, R.id.register_form_submitBtn);
        CoreFlow.awaitToast("请输入正确的手机号");
        CoreFlow.type(a, R.id.register_form_phone, "13800000001");
        CoreFlow.click(a, R.id.register_form_submitBtn);
        CoreFlow.awaitToast("请输入验证码");
        CoreFlow.type(a, R.id.edit_code, "0000");
        CoreFlow.type(a, R.id.register_form_passwordEdit, "  ");
        CoreFlow.click(a, R.id.register_form_submitBtn);
        CoreFlow.awaitToast("密码不能为空");
        CoreFlow.type(a, R.id.register_form_passwordEdit, "abc456");
        CoreFlow.type(a, R.id.register_form_conformPswEdit, "abc457");
        CoreFlow.click(a, R.id.register_form_submitBtn);
        CoreFlow.awaitToast(a.getString(R.string.register_form_valid_psw_not_same));
        // None of these failures sends a reset request or even a code request.
        assertNull(flow.backend.last("api/user/forgetPwd"));
        assertNull(flow.backend.last("api/sms/getVerifyCode"));

        CoreFlow.type(a, R.id.register_form_conformPswEdit, "abc456");
        CoreFlow.click(a, R.id.register_form_submitBtn);
        // With every local check passed, the code 0000 reaches the server and is refused, and the
        // form stays open.
        CoreFlow.awaitToast("验证码错误");
        assertFalse(a.isFinishing());
    }

    @Test
    public void thePayPasswordIsResetFromTheSecuritySettings() {
        flow.loggedIn();
        SafeSettingActivity safe = flow.start(SafeSettingActivity.class);
        CoreFlow.click(safe, R.id.btn_account);
        Activity a = flow.next(2000);
        assertTrue(a instanceof ForgetPayWordActivity);
        // The pay-password form fills in the account's phone number by itself.
        StandIns.await(() -> "13800000001".equals(text(a, R.id.register_form_phone)));
        askCodeAndType(a, "654321");
        StandIns.await(a::isFinishing);
        CoreFlow.awaitToast("修改成功");
        BackendServer.Received r = flow.backend.last("api/custAccountbase/updatePayKey2");
        assertEquals("13800000001", r.param("phone"));
        // Unlike the login reset, the pay key is sent as the MD5 of the new password, with the
        // code under the lowercase name vcode.
        assertEquals(Md5Util.md5("654321"), r.param("payKey"));
        assertEquals("1234", r.param("vcode"));
    }

    /** The lock screen's reset link, for a logged-in user whose device lock is 111111. */
    private Activity openTheLockReset() {
        flow.loggedIn();
        // The lock is set to 111111 before the lock screen opens, so later checks can tell whether
        // it changed.
        DeviceLockHelper.setPassword("111111");
        DeviceLockActivity lock = flow.start(DeviceLockActivity.class);
        CoreFlow.click(lock, R.id.tvReset);
        Activity a = flow.next(2000);
        assertTrue(a instanceof ForgetSbPassWordActivity);
        StandIns.await(() -> "13800000001".equals(text(a, R.id.register_form_phone)));
        return a;
    }

    @Test
    public void theDeviceLockPasswordIsResetFromTheLockScreen() {
        Activity a = openTheLockReset();

        // a wrong code: the server refuses it and nothing is stored
        CoreFlow.type(a, R.id.edit_code, "0000");
        CoreFlow.type(a, R.id.register_form_passwordEdit, "222222");
        CoreFlow.type(a, R.id.register_form_conformPswEdit, "222222");
        CoreFlow.click(a, R.id.register_form_submitBtn);
        // The code is verified first; waiting for that request makes it meaningful that no
        // settings update follows.
        StandIns.await(() -> flow.backend.last("api/sms/verifyCode") != null);
        assertNull(flow.backend.last("api/user/setPersonalSettings"));
        // The old lock password still works after the refusal.
        assertTrue(DeviceLockHelper.checkPassword("111111"));

        askCodeAndType(a, "222222");
        StandIns.await(a::isFinishing);
        CoreFlow.awaitToast("修改成功");
        // The successful attempt verifies the code 1234 before saving.
        assertEquals("1234", flow.backend.last("api/sms/verifyCode").param("vCode"));
        BackendServer.Received r = flow.backend.last("api/user/setPersonalSettings");
        assertEquals("100001", r.param("userId"));
        // The new lock goes to the server as plain digits under equipmentLock and is also stored
        // locally.
        assertEquals("222222", r.param("equipmentLock"));
        assertTrue(DeviceLockHelper.checkPassword("222222"));
    }

    @Test
    public void theDeviceLockPasswordIsNotResetWithAnotherNumber() {
        Activity a = openTheLockReset();

        // the code sent to a number other than the account's does not reset the lock
        CoreFlow.type(a, R.id.register_form_phone, "13800000002");
        CoreFlow.click(a, R.id.btn_code);
        StandIns.await(() -> !a.findViewById(R.id.btn_code).isEnabled());
        CoreFlow.type(a, R.id.edit_code, "1234");
        CoreFlow.type(a, R.id.register_form_passwordEdit, "222222");
        CoreFlow.type(a, R.id.register_form_conformPswEdit, "222222");
        CoreFlow.click(a, R.id.register_form_submitBtn);
        // Submitting with a number other than the account's is refused locally, even though a code
        // was sent to that number.
        CoreFlow.awaitToast("请输入正确的手机号");
        // All pending replies are handled first, so a late settings update would still be caught
        // below.
        CoreFlow.awaitRepliesHandled();
        assertNull(flow.backend.last("api/user/setPersonalSettings"));
        assertTrue(DeviceLockHelper.checkPassword("111111"));
        assertFalse(a.isFinishing());
    }
}
