/*
 * Robolectric tests drive the security screen and the screens it opens. They check both what the
 * UI shows and the requests recorded by StandIns.backend(). Every test starts logged in through
 * setUp, clicks or types, then waits with StandIns.await before asserting, because replies and UI
 * updates land later. The field safe keeps the controller of the screen opened by open(), so
 * device-lock tests can pause and resume that same screen to make it re-read its state.
 * DeviceLockHelper is seeded before a screen opens and read after it finishes, so the tests can
 * check the lock and logout passwords kept on the device.
 */
package com.weldatia.yuecoolchat.logic.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.weldatia.yuecoolchat.CoreFlow;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.logic.register.ForgetPayWordActivity;
import com.weldatia.yuecoolchat.utils.DeviceLockHelper;
import com.weldatia.yuecoolchat.widgets.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.BackendServer;
import standin.StandIns;

/** The security screen: login password by SMS, pay-password reset, device lock and the logout password. */
@RunWith(RobolectricTestRunner.class)
public class SafeSettingTest {
    /**
     * Set only by open(), so tests that call safe.pause().resume() must have opened the screen
     * through open() first, or this is still null.
     */
    private ActivityController<SafeSettingActivity> safe;

    @Before
    public void setUp() {
        // The assertions below expect the logged-in user to have id 100001 and phone 13800000001.
        MineTestSupport.login();
    }

    private SafeSettingActivity open() {
        // setup() runs create, start and resume, and visible() attaches the window so views are
        // laid out and clicks reach them.
        safe = Robolectric.buildActivity(SafeSettingActivity.class).setup().visible();
        // A condition that is true at once is awaited only to give work queued during start-up a
        // turn before the screen is handed back.
        StandIns.await(() -> true);
        return safe.get();
    }

    /**
     * The view is cast to TextView, so id must name a TextView or a subclass; buttons such as
     * btn_code qualify, and an id missing from the layout throws NullPointerException.
     */
    private static String tip(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Waits until at least one setPersonalSettings request carries key, then keeps the last such
     * request, so a later value for the same key wins and requests for other keys are skipped;
     * once the await passes the result is not null.
     */
    private static BackendServer.Received lastSetting(String key) {
        StandIns.await(() -> StandIns.backend().received("api/user/setPersonalSettings").stream().anyMatch(r -> r.param(key) != null));
        BackendServer.Received last = null;
        for (BackendServer.Received r : StandIns.backend().received("api/user/setPersonalSettings"))
            if (r.param(key) != null) last = r;
        return last;
    }

    @Test
    public void statusRowsShowTheSetPasswordsAndPayPasswordResetOpens() {
        SafeSettingActivity a = open();
        // Both rows change to **** only after the reply arrives, so the test polls instead of
        // asserting at once.
        StandIns.await(() -> "****".equals(tip(a, R.id.tvSet1)) && "****".equals(tip(a, R.id.tvSet2)));
        assertEquals("100001", StandIns.backend().last("api/custAccountbase/checkPayKeyIsExist").param("userId"));
        // getNextStartedActivity consumes the recorded intent, so each later check reads the next
        // activity started.
        a.findViewById(R.id.btn_account).performClick();
        assertEquals(ForgetPayWordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginPasswordIsChangedWithAnSmsCode() {
        SafeSettingActivity safe = open();
        safe.findViewById(R.id.btn_change_pwd).performClick();
        ChangePasswordActivity a = MineTestSupport.next(safe, ChangePasswordActivity.class);
        // The phone field is filled from the logged-in account, so waiting for it ensures the
        // screen has loaded before a code is requested.
        StandIns.await(() -> "13800000001".equals(tip(a, R.id.register_form_phone)));
        a.findViewById(R.id.btn_code).performClick();
        StandIns.await(() -> StandIns.backend().last("api/sms/getVerifyCode") != null);
        assertEquals("13800000001", StandIns.backend().last("api/sms/getVerifyCode").param("phone"));
        // Right after the code is sent the button is disabled and reads 重新发送(59s);
        // CoreFlow.idle(1000) advances one second and the text becomes 58s, which shows one tick
        // per second.
        StandIns.await(() -> !a.findViewById(R.id.btn_code).isEnabled());
        assertEquals("重新发送(59s)", tip(a, R.id.btn_code));
        CoreFlow.idle(1000);
        assertEquals("重新发送(58s)", tip(a, R.id.btn_code));
        ((EditText) a.findViewById(R.id.edit_code)).setText("1234");
        ((EditText) a.findViewById(R.id.register_form_passwordEdit)).setText("abc123");
        ((EditText) a.findViewById(R.id.register_form_conformPswEdit)).setText("abc123");
        // On success the screen finishes and toasts 修改成功; the request maps the phone to username,
        // the password to newPwd and the code to vCode.
        a.findViewById(R.id.register_form_submitBtn).performClick();
        StandIns.await(a::isFinishing);
        BackendServer.Received r = StandIns.backend().last("api/user/forgetPwd");
        assertEquals("13800000001", r.param("username"));
        assertEquals("abc123", r.param("newPwd"));
        assertEquals("1234", r.param("vCode"));
        MineTestSupport.awaitToast("修改成功");
    }

    @Test
    public void loginPasswordChangeChecksItsInput() {
        ChangePasswordActivity a = MineTestSupport.start(ChangePasswordActivity.class);
        StandIns.await(() -> "13800000001".equals(tip(a, R.id.register_form_phone)));
        EditText code = a.findViewById(R.id.edit_code);
        EditText pw = a.findViewById(R.id.register_form_passwordEdit);
        EditText again = a.findViewById(R.id.register_form_conformPswEdit);
        View submit = a.findViewById(R.id.register_form_submitBtn);

        // The checks run in order: an empty code gives 请输入验证码, then the password format, then the
        // match. None of these failures sends forgetPwd, as the assertNull below confirms.
        submit.performClick();
        MineTestSupport.awaitToast("请输入验证码");
        code.setText("1234");
        // 123456 has no letter, so it fails the letters-plus-digits rule in a dialog and both
        // password fields are emptied.
        pw.setText("123456");
        again.setText("123456");
        submit.performClick();
        assertTrue(MineTestSupport.texts(MineTestSupport.latestDialog().getWindow().getDecorView()).contains("字母加数字至少6位"));
        assertEquals("", pw.getText().toString());
        assertEquals("", again.getText().toString());
        pw.setText("abc123");
        // abc124 differs from abc123, so the toast is the register_form_valid_psw_not_same string.
        again.setText("abc124");
        submit.performClick();
        MineTestSupport.awaitToast(a.getString(R.string.register_form_valid_psw_not_same));
        assertNull(StandIns.backend().last("api/user/forgetPwd"));

        // the server's refusal is shown and the screen stays
        again.setText("abc123");
        // pw still holds abc123 from the mismatch case, because fields are emptied only after the
        // format dialog.
        code.setText("0000");
        submit.performClick();
        MineTestSupport.awaitToast("验证码错误");
        assertFalse(a.isFinishing());

        ((EditText) a.findViewById(R.id.register_form_phone)).setText("");
        // With the phone emptied, asking for a code is refused on the screen with 请输入手机号.
        a.findViewById(R.id.btn_code).performClick();
        MineTestSupport.awaitToast("请输入手机号");
    }

    @Test
    public void turningTheDeviceLockOnSetsItsPasswordFirst() {
        SafeSettingActivity s = open();
        SwitchButton lock = s.findViewById(R.id.ck_lock);
        assertFalse(lock.isChecked());
        // Tapping the unchecked switch does not turn the lock on; it opens the password screen,
        // whose tip changes after the first six digits to ask for them again.
        lock.performClick();
        ChangeDeviceLockPasswordActivity a = MineTestSupport.next(s, ChangeDeviceLockPasswordActivity.class);
        assertEquals("请设置设备锁密码，用于设备验证", tip(a, R.id.tvTips));
        MineTestSupport.typeGrid(a.findViewById(R.id.gpvPassword), "111111");
        assertEquals("请再次填写设备锁密码以确认", tip(a, R.id.tvTips));
        MineTestSupport.typeGrid(a.findViewById(R.id.gpvPassword), "111111");
        // The password and the status 1 may arrive in separate requests, which is why lastSetting
        // looks up each key on its own.
        a.findViewById(R.id.tvFinish).performClick();
        StandIns.await(a::isFinishing);
        assertEquals("111111", lastSetting("equipmentLock").param("equipmentLock"));
        assertEquals("1", lastSetting("equipmentLockStatus").param("equipmentLockStatus"));
        assertTrue(DeviceLockHelper.isEnabled());

        // Pause and resume make the screen read the lock state again, which now checks the switch
        // and shows the edit-lock row.
        safe.pause().resume();
        assertTrue(lock.isChecked());
        assertEquals(View.VISIBLE, s.findViewById(R.id.fl_edit_lock).getVisibility());
    }

    @Test
    public void turningTheDeviceLockOffAsksForItsPassword() {
        // Password 111111 with check value 1 makes the screen open with the switch checked.
        DeviceLockHelper.setPassword("111111");
        DeviceLockHelper.setPasswordCheck(1);
        SafeSettingActivity s = open();
        SwitchButton lock = s.findViewById(R.id.ck_lock);
        assertTrue(lock.isChecked());
        lock.performClick();
        DeviceLockActivity verify = MineTestSupport.next(s, DeviceLockActivity.class);
        // nothing is turned off before the lock password is typed
        CoreFlow.awaitRepliesHandled();
        assertTrue(StandIns.backend().received("api/user/setPersonalSettings").isEmpty());
        assertTrue(DeviceLockHelper.isEnabled());
        // Typing the right six digits finishes the verify screen at once, with no finish button.
        MineTestSupport.typeGrid(verify.findViewById(R.id.gpvPassword), "111111");
        assertTrue(verify.isFinishing());
        // The verify screen's result is handed back to s; only after this is status 0 sent and the
        // lock turned off locally.
        MineTestSupport.returnResult(s, verify);
        safe.pause().resume();
        assertFalse(lock.isChecked());
        assertEquals("0", lastSetting("equipmentLockStatus").param("equipmentLockStatus"));
        assertEquals(View.GONE, s.findViewById(R.id.fl_edit_lock).getVisibility());
        assertFalse(DeviceLockHelper.isEnabled());
    }

    @Test
    public void deviceLockPasswordIsChangedAfterTheOldOneIsTyped() {
        DeviceLockHelper.setPassword("111111");
        DeviceLockHelper.setPasswordCheck(1);
        SafeSettingActivity s = open();
        // btn_edit_lock opens the same screen in change mode, titled 修改设备锁密码.
        s.findViewById(R.id.btn_edit_lock).performClick();
        ChangeDeviceLockPasswordActivity a = MineTestSupport.next(s, ChangeDeviceLockPasswordActivity.class);
        View grid = a.findViewById(R.id.gpvPassword);
        assertEquals("修改设备锁密码", tip(a, R.id.tvActions));
        // Change mode has three steps: old password, new password, new password again. A wrong old
        // one (999999) stays on step one with 密码错误. 111111 passes, then 222222 and 333333
        // disagree, which shows 两次密码输入不一致 and keeps tvFinish hidden. The next two entries restart
        // at the new-password step.
        MineTestSupport.typeGrid(grid, "999999");
        assertEquals("密码错误", tip(a, R.id.tvTips));
        MineTestSupport.typeGrid(grid, "111111");
        MineTestSupport.typeGrid(grid, "222222");
        MineTestSupport.typeGrid(grid, "333333");
        assertEquals("两次密码输入不一致", tip(a, R.id.tvTips));
        assertEquals(View.GONE, a.findViewById(R.id.tvFinish).getVisibility());
        MineTestSupport.typeGrid(grid, "222222");
        MineTestSupport.typeGrid(grid, "222222");
        a.findViewById(R.id.tvFinish).performClick();
        StandIns.await(a::isFinishing);
        assertEquals("222222", lastSetting("equipmentLock").param("equipmentLock"));
        // The new password is both sent to the server and stored by DeviceLockHelper.
        assertTrue(DeviceLockHelper.checkPassword("222222"));
        assertEquals("成功", MineTestSupport.lastToast());
    }

    @Test
    public void logoutPasswordIsSet() {
        SafeSettingActivity s = open();
        // The logout password uses the same two-entry flow as the device lock, with its tip in
        // tvTipss.
        s.findViewById(R.id.btn_zx_lock).performClick();
        ChangeZxLockPasswordActivity a = MineTestSupport.next(s, ChangeZxLockPasswordActivity.class);
        assertEquals("请设置注销密码，用于设备验证", tip(a, R.id.tvTipss));
        MineTestSupport.typeGrid(a.findViewById(R.id.gpvPassword), "666666");
        assertEquals("请再次填写注销密码以确认", tip(a, R.id.tvTipss));
        MineTestSupport.typeGrid(a.findViewById(R.id.gpvPassword), "666666");
        a.findViewById(R.id.tvFinish).performClick();
        // There is no wait for finishing here, because lastSetting itself waits for the
        // logoutPassword request.
        assertEquals("666666", lastSetting("logoutPassword").param("logoutPassword"));
        MineTestSupport.awaitToast("成功");
        assertTrue(DeviceLockHelper.checkZxPassword("666666"));
    }

    @Test
    public void lockAndLogoutPasswordsMustDiffer() {
        // Each kind of password is checked against the other. A device-lock password equal to the
        // stored logout password is refused by a dialog after the second entry, and the reverse
        // case is refused too; tvFinish stays hidden either time.
        DeviceLockHelper.setZxPassword("555555");
        ChangeDeviceLockPasswordActivity lock = MineTestSupport.start(ChangeDeviceLockPasswordActivity.class);
        MineTestSupport.typeGrid(lock.findViewById(R.id.gpvPassword), "555555");
        MineTestSupport.typeGrid(lock.findViewById(R.id.gpvPassword), "555555");
        assertTrue(MineTestSupport.texts(MineTestSupport.latestDialog().getWindow().getDecorView())
                .contains("设备锁密码与注销密码不能相同，请重新设置"));
        assertEquals(View.GONE, lock.findViewById(R.id.tvFinish).getVisibility());

        // Clearing the logout password leaves the second half to test only the reverse direction.
        DeviceLockHelper.setZxPassword(null);
        DeviceLockHelper.setPassword("111111");
        ChangeZxLockPasswordActivity zx = MineTestSupport.start(ChangeZxLockPasswordActivity.class);
        MineTestSupport.typeGrid(zx.findViewById(R.id.gpvPassword), "111111");
        MineTestSupport.typeGrid(zx.findViewById(R.id.gpvPassword), "111111");
        assertTrue(MineTestSupport.texts(MineTestSupport.latestDialog().getWindow().getDecorView())
                .contains("注销密码与设备锁密码不能相同，请重新设置"));
        assertEquals(View.GONE, zx.findViewById(R.id.tvFinish).getVisibility());
        // Neither refusal sent any setPersonalSettings request.
        assertNull(StandIns.backend().last("api/user/setPersonalSettings"));
    }
}
