package com.weldatia.yuecoolchat.logic.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.logic.chat_friend.TransferMoneyActivity;
import com.weldatia.yuecoolchat.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.BackendServer;
import standin.StandIns;

/** Changing the pay password: the old one is checked, the new one typed twice, then sent as md5. */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest {
    /**
     * These fixed hex digests are compared with the request parameters, so the tests check the
     * hashed form the screen sends rather than the typed digits.
     */
    private static final String MD5_123456 = "e10adc3949ba59abbe56e057f20f883e";
    private static final String MD5_654321 = "c33367701511b4f6020ec61ded352059";

    @Before
    public void setUp() {
        Flows.loginWithConfig();
        // With the flag true, the screen starts at the old-password step.
        // differentSecondEntryAsksAgain sets it to false, and its first entry is then taken as the
        // new password.
        SharedPreferencesUtils.putPws(RuntimeEnvironment.getApplication(), true);
    }

    @Test
    public void oldPasswordCheckedThenNewOneSetTwice() {
        ChangePayPasswordActivity a = MineTestSupport.start(ChangePayPasswordActivity.class);
        EditText pw = a.findViewById(R.id.passwordInputView);
        TextView tips = a.findViewById(R.id.tvTips);
        pw.setText("123456");
        // The old password is checked over the network, so the tip only changes after the reply;
        // the request is read once that has happened.
        StandIns.await(() -> "请设置支付密码，用于支付验证".contentEquals(tips.getText()));
        assertEquals(MD5_123456, StandIns.backend().last("api/custAccountbase/checkPayKey").param("payKey"));
        assertEquals("POST", StandIns.backend().last("api/custAccountbase/checkPayKey").method);
        pw.setText("654321");
        // No wait is needed here, because the first new entry switches to the confirmation tip at
        // once.
        assertEquals("请再次填写支付密码以确认", tips.getText().toString());
        pw.setText("654321");
        View finish = a.findViewById(R.id.tvFinish);
        // Finish is shown only after two matching new entries; the mismatch test sees it GONE.
        assertEquals(View.VISIBLE, finish.getVisibility());
        finish.performClick();
        StandIns.await(a::isFinishing);
        // The update carries both digests, so the server can verify the old one again.
        BackendServer.Received r = StandIns.backend().last("api/custAccountbase/updatePayKey");
        assertEquals(MD5_654321, r.param("payKeyNew"));
        assertEquals(MD5_123456, r.param("payKeyOld"));
        MineTestSupport.awaitToast("设置成功");

        // a transfer to the friend is paid with the new one, no longer with the old
        MineTestSupport.loadRoster();
        // The transfer screen looks the friend up in the roster provider, so the test waits until
        // the roster holds that user before starting the screen.
        StandIns.await(() -> MyApplication.getInstance(RuntimeEnvironment.getApplication()).getIMClientManager()
                .getFriendsListProvider().getFriendInfoByUserId(MineTestSupport.FRIEND) != null);
        TransferMoneyActivity t = MineTestSupport.start(TransferMoneyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TransferMoneyActivity.class).putExtra("friendUID", MineTestSupport.FRIEND));
        ((EditText) t.findViewById(R.id.et_transfer)).setText("20");
        t.findViewById(R.id.transfer_btn).performClick();
        EditText pay = Flows.inDialog(R.id.pay_password_verify_passwordInputView);
        pay.setText("123456");
        // The replaced password is now refused with the wrong-password toast, and no transfer
        // request goes out.
        MineTestSupport.awaitToast("密码错误");
        assertTrue(Flows.notSent("redPacket/transferAccounts"));
        // Clicking transfer again opens a fresh pay dialog for the second try.
        t.findViewById(R.id.transfer_btn).performClick();
        ((EditText) Flows.inDialog(R.id.pay_password_verify_passwordInputView)).setText("654321");
        StandIns.await(t::isFinishing);
        assertEquals("20", Flows.sent("redPacket/transferAccounts").param("money"));
    }

    @Test
    public void differentSecondEntryAsksAgain() {
        // With no pay password set, there is no old-password step, so 654321 is the new entry and
        // 111111 is its confirmation.
        SharedPreferencesUtils.putPws(RuntimeEnvironment.getApplication(), false);
        ChangePayPasswordActivity a = MineTestSupport.start(ChangePayPasswordActivity.class);
        EditText pw = a.findViewById(R.id.passwordInputView);
        pw.setText("654321");
        pw.setText("111111");
        assertEquals("两次密码输入不一致,请重新输入", ((TextView) a.findViewById(R.id.tvTips)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.tvFinish).getVisibility());
        // last gives null when no such request was received, which shows that a mismatch sends
        // nothing.
        assertNull(StandIns.backend().last("api/custAccountbase/updatePayKey"));
    }

    @Test
    public void wrongOldPasswordIsOnlyClearedAndARefusedChangeCloses() {
        // Only the update reply is replaced with an error body, so the old-password check still
        // answers normally.
        StandIns.backend().putReply("api/custAccountbase/updatePayKey", "{\"errno\":1,\"errmsg\":\"原密码错误\",\"data\":null}");
        ChangePayPasswordActivity a = MineTestSupport.start(ChangePayPasswordActivity.class);
        EditText pw = a.findViewById(R.id.passwordInputView);
        TextView tips = a.findViewById(R.id.tvTips);
        pw.setText("000000");
        // A wrong old password only empties the box; the tip stays on the old-password prompt.
        StandIns.await(() -> pw.length() == 0);
        assertEquals("请输入原支付密码", tips.getText().toString());
        pw.setText("123456");
        StandIns.await(() -> "请设置支付密码，用于支付验证".contentEquals(tips.getText()));
        pw.setText("654321");
        pw.setText("654321");
        a.findViewById(R.id.tvFinish).performClick();
        StandIns.await(a::isFinishing);
        // A refused change still closes the screen, with the failure toast in place of the success
        // one.
        assertEquals("设置失败", MineTestSupport.lastToast());
    }
}
