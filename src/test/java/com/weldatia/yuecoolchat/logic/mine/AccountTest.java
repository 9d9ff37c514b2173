/*
 * Exercises the account page of a logged-in user. changePhoneTo walks from the account row through
 * the bind screen, which must first show the current number, to the change screen. There the title
 * button checks the new number for reuse and requests an SMS code before the code-entry screen
 * opens; typeCode fills that screen's boxes. Deleting the account needs a well-formed phone and a
 * code; it clears the local user, starts the login screen and makes later password logins with
 * that number fail. The refusal tests check that each refused step stops before the next backend
 * request.
 */
package com.weldatia.yuecoolchat.logic.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.logic.launch.Login3Activity;
import com.weldatia.yuecoolchat.logic.launch.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BackendServer;
import standin.StandIns;

/** The account page's rows: changing the bound phone and deleting the account. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private SetAccountActivity account;

    @Before
    public void setUp() {
        MineTestSupport.login();
        account = MineTestSupport.start(SetAccountActivity.class);
    }

    /**
     * Fills the code input one character per child box, box i getting character i, so the code may
     * be no longer than the number of child boxes.
     */
    private static void typeCode(MsgVerificationActivity a, String code) {
        ViewGroup boxes = a.findViewById(R.id.mCodeInput);
        for (int i = 0; i < code.length(); i++)
            ((EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
    }

    private MsgVerificationActivity changePhoneTo(String phone) {
        // Shared path for both phone tests. It returns the code-entry screen only after the repeat
        // check and the code request have both succeeded.
        account.findViewById(R.id.btn_phone).performClick();
        BindPhoneActivity bind = MineTestSupport.next(account, BindPhoneActivity.class);
        TextView shown = bind.findViewById(R.id.tv_phone);
        // The bind screen loads the current number asynchronously. Waiting for 13800000001 ensures
        // the page is ready before its change button is pressed.
        StandIns.await(() -> "13800000001".contentEquals(shown.getText()));
        bind.findViewById(R.id.btn_change).performClick();
        ChangePhoneActivity change = MineTestSupport.next(bind, ChangePhoneActivity.class);
        ((EditText) change.findViewById(R.id.et_phone)).setText(phone);
        // On the change screen the title bar's left button is the submit action. After the code is
        // sent, the change screen finishes and starts the code-entry screen.
        change.findViewById(R.id.widget_title_left_generalBtn).performClick();
        StandIns.await(change::isFinishing);
        MineTestSupport.awaitToast("验证码发送成功");
        return MineTestSupport.next(change, MsgVerificationActivity.class);
    }

    @Test
    public void boundPhoneIsChangedWithAnSmsCode() {
        MsgVerificationActivity a = changePhoneTo("13900000009");
        assertEquals("13900000009", StandIns.backend().last("api/user/checkRepeat").param("phone"));
        assertEquals("13900000009", StandIns.backend().last("api/sms/getVerifyCode").param("phone"));
        // The tip on the code-entry screen ends with the number the code was sent to.
        assertTrue(((TextView) a.findViewById(R.id.tv_phone_tip)).getText().toString().endsWith("13900000009"));
        typeCode(a, "1234");
        // Once four digits are typed, the button with id btn_resend is enabled and confirms. It
        // first verifies the code and then binds the new number to user 100001.
        assertTrue(a.findViewById(R.id.btn_resend).isEnabled());
        a.findViewById(R.id.btn_resend).performClick();
        StandIns.await(a::isFinishing);
        assertEquals("1234", StandIns.backend().last("api/sms/verifyCode").param("vCode"));
        BackendServer.Received r = StandIns.backend().last("api/user/bindMobilePhoneNumber");
        assertEquals("100001", r.param("userId"));
        assertEquals("13900000009", r.param("phone"));
        assertEquals("操作成功", MineTestSupport.lastToast());
    }

    @Test
    public void phoneChangeRefusesBadNumbersTakenNumbersAndWrongCodes() {
        // Opened directly, without the bind screen, so each refusal can be checked in isolation.
        ChangePhoneActivity change = MineTestSupport.start(ChangePhoneActivity.class);
        EditText phone = change.findViewById(R.id.et_phone);
        // Seven digits fail the local format check, so no repeat check is sent. 13800000002 passes
        // that check but the backend reports it taken, so no code is requested.
        phone.setText("1390000");
        change.findViewById(R.id.widget_title_left_generalBtn).performClick();
        MineTestSupport.awaitToast("请输入正确的手机号");
        assertNull(StandIns.backend().last("api/user/checkRepeat"));
        phone.setText("13800000002");
        change.findViewById(R.id.widget_title_left_generalBtn).performClick();
        MineTestSupport.awaitToast("该手机号已注册");
        assertNull(StandIns.backend().last("api/sms/getVerifyCode"));

        MsgVerificationActivity a = changePhoneTo("13900000009");
        // 0000 is rejected by the backend's code check, so the bind request must not follow.
        typeCode(a, "0000");
        a.findViewById(R.id.btn_resend).performClick();
        MineTestSupport.awaitToast("验证码错误");
        assertNull(StandIns.backend().last("api/user/bindMobilePhoneNumber"));
    }

    @Test
    public void accountIsDeletedAndTheLoginScreenOpened() {
        account.findViewById(R.id.btn_zx).performClick();
        ZhuXiaoActivity a = MineTestSupport.next(account, ZhuXiaoActivity.class);
        // Requesting a code with no phone and then with a short phone gives two distinct toasts.
        // Only the full number reaches the SMS request.
        a.findViewById(R.id.btn_code).performClick();
        MineTestSupport.awaitToast("请输入手机号");
        ((EditText) a.findViewById(R.id.register_form_phone)).setText("1380000");
        a.findViewById(R.id.btn_code).performClick();
        MineTestSupport.awaitToast("请输入正确的手机号");
        ((EditText) a.findViewById(R.id.register_form_phone)).setText("13800000001");
        a.findViewById(R.id.btn_code).performClick();
        StandIns.await(() -> StandIns.backend().last("api/sms/getVerifyCode") != null);
        assertEquals("13800000001", StandIns.backend().last("api/sms/getVerifyCode").param("phone"));

        ((EditText) a.findViewById(R.id.edit_code)).setText("1234");
        a.findViewById(R.id.btn_change).performClick();
        // Deletion clears the local user info held by the IM client manager, which is what this
        // waits on. The login screen is then started through the application, so its shadow is
        // read rather than the activity's.
        StandIns.await(() -> MyApplication.getInstance(a).getIMClientManager().getLocalUserInfo() == null);
        assertTrue(StandIns.backend().last("api/user/cancellationOfAccount") != null);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(a.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // the deleted account logs in no more
        Login3Activity login = MineTestSupport.start(Login3Activity.class);
        ((EditText) login.findViewById(R.id.login_form_uidEdit)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_form_passwordEdit)).setText("123456");
        ((android.widget.CheckBox) login.findViewById(R.id.ck)).setChecked(true);
        // The deleted number is used with a password and the R.id.ck box ticked. The backend's
        // refusal is expected to show as text in some open window, not as a toast.
        login.findViewById(R.id.login_form_submigBtn).performClick();
        StandIns.await(() -> com.weldatia.yuecoolchat.CoreFlow.anyWindowShows("该账号不存在"));
    }

    @Test
    public void accountIsKeptWhenNoSmsCodeWasEntered() {
        account.findViewById(R.id.btn_zx).performClick();
        ZhuXiaoActivity a = MineTestSupport.next(account, ZhuXiaoActivity.class);
        // Confirming with an empty code field is refused locally with the wrong-code toast. No
        // deletion request is sent and the local user stays set.
        a.findViewById(R.id.btn_change).performClick();
        MineTestSupport.awaitToast("验证码错误");
        assertNull(StandIns.backend().last("api/user/cancellationOfAccount"));
        assertTrue(MyApplication.getInstance(a).getIMClientManager().getLocalUserInfo() != null);
    }
}
