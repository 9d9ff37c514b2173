/*
 * Covers the wallet's account screens for a logged-in user with a loaded config and the pws flag
 * set in shared preferences. accounts() walks from the wallet through more and wallet settings to
 * the withdrawal account list, which opens only when the user's base info shows a passed real-name
 * check. WalletTest.notVerified switches that check off for the tests on the refusal path. Binding
 * a card takes a code request and a confirm request, and confirming before a code was requested in
 * the same screen is refused locally. The remaining tests cover the addZfb form, the locked
 * real-name form and the certify-id request.
 */
package com.weldatia.yuecoolchat.logic.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import standin.BackendServer;
import standin.StandIns;

/** Wallet settings, withdrawal accounts (list, unbind, add card / Alipay) and the real-name screen. */
@RunWith(RobolectricTestRunner.class)
public class BankCardTest {

    @Before
    public void setUp() {
        Flows.loginWithConfig();
        SharedPreferencesUtils.putPws(RuntimeEnvironment.getApplication(), true);
    }

    /** Wallet → more → wallet settings → 提现账户 (passes the real-name check of the stand-in user). */
    private WithdrawalAccountActivity accounts() {
        WalletActivity w = MineTestSupport.start(WalletActivity.class);
        w.findViewById(R.id.tlMore).performClick();
        WalletSettingActivity s = MineTestSupport.next(w, WalletSettingActivity.class);
        // The private button only decides where to go after the base info request is answered, so
        // that answer is awaited before the click.
        Flows.answered("user/getUserBaseById");
        s.findViewById(R.id.btn_private).performClick();
        return MineTestSupport.next(s, WithdrawalAccountActivity.class);
    }

    @Test
    public void accountsAreListedAndOneIsUnbound() {
        WithdrawalAccountActivity a = accounts();
        RecyclerView rv = a.findViewById(R.id.rv);
        // The list starts with two rows: row 1 holds card 6222000033334444, and row 0 is the entry
        // with id 31 that gets unbound.
        assertEquals("6222000033334444", Flows.text(Flows.row(rv, 1), R.id.iconAccount));
        Flows.row(rv, 0).findViewById(R.id.iconRelieve).performClick();
        // Unbinding asks first; the unbind request is sent only after the dialog is confirmed.
        Flows.confirm();
        assertEquals("31", Flows.sent("xinsheng/bindBankUnbind").param("id"));
        MineTestSupport.awaitToast("解绑成功");
        // After the success toast the list reloads with one row, so the remaining card moves to
        // row 0.
        StandIns.await(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("6222000033334444", Flows.text(Flows.row(rv, 0), R.id.iconAccount));
    }

    @Test
    public void walletSettingsSendTheUnverifiedToRealNameAndOpenPayPassword() {
        WalletTest.notVerified();
        WalletSettingActivity s = MineTestSupport.start(WalletSettingActivity.class);
        Flows.answered("user/getUserBaseById");
        s.findViewById(R.id.btn_private).performClick();
        // For an unverified user the private button toasts and starts the real-name screen instead
        // of the list. The account button leads to the pay password screen in the register
        // package.
        assertEquals("请先进行实名认证", MineTestSupport.lastToast());
        MineTestSupport.next(s, ShiMingActivity.class);
        s.findViewById(R.id.btn_account).performClick();
        assertEquals("com.weldatia.yuecoolchat.logic.register.ForgetPayWordActivity",
                Shadows.shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bankCardIsBoundWithTheSmsCode() {
        WithdrawalAccountActivity list = accounts();
        list.findViewById(R.id.addYhk).performClick();
        AddBankActivity a = MineTestSupport.next(list, AddBankActivity.class);
        // The name field is filled from the user's verified name before the card is entered.
        StandIns.await(() -> "测试用户".contentEquals(((TextView) a.findViewById(R.id.etName)).getText()));
        ((EditText) a.findViewById(R.id.etAccount)).setText("6222000055556666");
        ((EditText) a.findViewById(R.id.etPhone)).setText("13800000001");
        a.findViewById(R.id.tvGetCode).performClick();
        // tvGetCode sends the card number, phone and user id to the bind request, and the button
        // is disabled after it succeeds.
        BackendServer.Received code = Flows.sent("xinsheng/bindBankCard");
        assertEquals("6222000055556666", code.param("bankCardNo"));
        assertEquals("13800000001", code.param("phone"));
        assertEquals("100001", code.param("userId"));
        MineTestSupport.awaitToast("验证码已发送");
        assertFalse(a.findViewById(R.id.tvGetCode).isEnabled());
        ((TextView) a.findViewById(R.id.etCode)).setText("8888");
        a.findViewById(R.id.submit).performClick();
        // Confirm sends the typed code as yzmcode; on success the screen finishes and the new card
        // heads the list when it is opened again.
        assertEquals("8888", Flows.sent("xinsheng/bindBankCardqConfirm").param("yzmcode"));
        MineTestSupport.awaitToast("绑卡成功");
        assertTrue(a.isFinishing());
        // the bound card is listed when the accounts are opened again
        assertEquals("6222000055556666", Flows.text(Flows.row(accounts().findViewById(R.id.rv), 0), R.id.iconAccount));
    }

    @Test
    public void bankCardNeedsNumberPhoneAndARequestedCode() {
        // Opened directly. Checks run in a fixed order: card number on either button, then phone,
        // then whether a code was requested in this screen.
        AddBankActivity a = MineTestSupport.start(AddBankActivity.class);
        a.findViewById(R.id.tvGetCode).performClick();
        assertEquals("请填写卡号", MineTestSupport.lastToast());
        ((EditText) a.findViewById(R.id.etAccount)).setText("6222000055556666");
        a.findViewById(R.id.submit).performClick();
        assertEquals("请填写手机号", MineTestSupport.lastToast());
        ((EditText) a.findViewById(R.id.etPhone)).setText("13800000001");
        a.findViewById(R.id.submit).performClick();
        assertEquals("请重新获取验证码", MineTestSupport.lastToast());
        // With these replies, code 1 on the code request still counts as sent, while code 0 on the
        // confirm gives the failure toast and leaves the screen open.
        Flows.replyData("xinsheng/bindBankCard", "{\"code\":1,\"ncountOrderId\":\"NC1002\"}");
        Flows.replyData("xinsheng/bindBankCardqConfirm", "{\"code\":0,\"ncountOrderId\":\"NC1002\"}");
        a.findViewById(R.id.tvGetCode).performClick();
        MineTestSupport.awaitToast("验证码已发送");
        a.findViewById(R.id.submit).performClick();
        MineTestSupport.awaitToast("绑卡失败");
        assertFalse(a.isFinishing());
    }

    @Test
    public void unverifiedUserCannotAddABankCard() {
        WalletTest.notVerified();
        AddBankActivity a = MineTestSupport.start(AddBankActivity.class);
        // An unverified user is turned away on opening: the add-card screen finishes itself and
        // starts the real-name screen.
        StandIns.await(a::isFinishing);
        assertEquals(ShiMingActivity.class.getName(), Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void alipayAccountIsAdded() {
        WithdrawalAccountActivity list = accounts();
        list.findViewById(R.id.addZfb).performClick();
        AddZfbActivity a = MineTestSupport.next(list, AddZfbActivity.class);
        // Name is checked before account. The account then goes out as bankaccount with type 1,
        // and success finishes the screen.
        a.findViewById(R.id.submit).performClick();
        assertEquals("请填写姓名", MineTestSupport.lastToast());
        ((EditText) a.findViewById(R.id.etName)).setText("测试用户");
        a.findViewById(R.id.submit).performClick();
        assertEquals("请填写卡号", MineTestSupport.lastToast());
        ((EditText) a.findViewById(R.id.etAccount)).setText("test@pay.example");
        a.findViewById(R.id.submit).performClick();
        BackendServer.Received r = Flows.sent("custAccountbase/addBankCard");
        assertEquals("测试用户", r.param("username"));
        assertEquals("test@pay.example", r.param("bankaccount"));
        assertEquals("1", r.param("type"));
        MineTestSupport.awaitToast("添加成功");
        assertTrue(a.isFinishing());
    }

    @Test
    public void verifiedUserSeesTheLockedRealNameForm() {
        WalletSettingActivity s = MineTestSupport.start(WalletSettingActivity.class);
        s.findViewById(R.id.btn_shiren).performClick();
        ShiMingActivity a = MineTestSupport.next(s, ShiMingActivity.class);
        TextView submit = a.findViewById(R.id.submit);
        // For a verified user the loaded state turns the submit control into a non-clickable label
        // and fills the name field with the verified name.
        StandIns.await(() -> "已实名通过".contentEquals(submit.getText()));
        assertFalse(submit.isClickable());
        assertEquals("测试用户", Flows.text(a.getWindow().getDecorView(), R.id.etName));
    }

    @Test
    public void realNameIsSentToTheFaceCheck() {
        WalletTest.notVerified();
        ShiMingActivity a = MineTestSupport.start(ShiMingActivity.class);
        Flows.answered("user/getUserBaseById");
        // The name is checked before the ID number. With both filled, the certify-id request
        // carries them plus a metaInfo string that mentions android.
        a.findViewById(R.id.submit).performClick();
        assertEquals("请填写姓名", MineTestSupport.lastToast());
        ((EditText) a.findViewById(R.id.etName)).setText("张三");
        a.findViewById(R.id.submit).performClick();
        assertEquals("请填写身份证号", MineTestSupport.lastToast());
        ((EditText) a.findViewById(R.id.etAccount)).setText("110101199001011234");
        a.findViewById(R.id.submit).performClick();
        BackendServer.Received r = Flows.sent("token/getCertifyId");
        assertEquals("张三", r.param("realName"));
        assertEquals("110101199001011234", r.param("idCardNo"));
        assertTrue(r.param("metaInfo").contains("android"));
        // the face check cannot run here: its stand-in answers "not verified"
        MineTestSupport.awaitToast("认证失败,请确认实名信息填写是否正确");
        // The failed check leaves the form open so the details can be corrected.
        assertFalse(a.isFinishing());
    }
}
