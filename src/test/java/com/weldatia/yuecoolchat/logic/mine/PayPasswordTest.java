package com.weldatia.yuecoolchat.logic.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.weldatia.yuecoolchat.R;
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
    private static final String MD5_123456 = "e10adc3949ba59abbe56e057f20f883e";
    private static final String MD5_654321 = "c33367701511b4f6020ec61ded352059";

    @Before
    public void setUp() {
        MineTestSupport.login();
        SharedPreferencesUtils.putPws(RuntimeEnvironment.getApplication(), true);
    }

    @Test
    public void oldPasswordCheckedThenNewOneSetTwice() {
        ChangePayPasswordActivity a = MineTestSupport.start(ChangePayPasswordActivity.class);
        EditText pw = a.findViewById(R.id.passwordInputView);
        TextView tips = a.findViewById(R.id.tvTips);
        pw.setText("123456");
        StandIns.await(() -> "请设置支付密码，用于支付验证".contentEquals(tips.getText()));
        assertEquals(MD5_123456, StandIns.backend().last("api/custAccountbase/checkPayKey").param("payKey"));
        pw.setText("654321");
        assertEquals("请再次填写支付密码以确认", tips.getText().toString());
        pw.setText("654321");
        View finish = a.findViewById(R.id.tvFinish);
        assertEquals(View.VISIBLE, finish.getVisibility());
        finish.performClick();
        StandIns.await(a::isFinishing);
        BackendServer.Received r = StandIns.backend().last("api/custAccountbase/updatePayKey");
        assertEquals(MD5_654321, r.param("payKeyNew"));
        assertEquals(MD5_123456, r.param("payKeyOld"));
    }

    @Test
    public void differentSecondEntryAsksAgain() {
        SharedPreferencesUtils.putPws(RuntimeEnvironment.getApplication(), false);
        ChangePayPasswordActivity a = MineTestSupport.start(ChangePayPasswordActivity.class);
        EditText pw = a.findViewById(R.id.passwordInputView);
        pw.setText("654321");
        pw.setText("111111");
        assertEquals("两次密码输入不一致,请重新输入", ((TextView) a.findViewById(R.id.tvTips)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.tvFinish).getVisibility());
        assertNull(StandIns.backend().last("api/custAccountbase/updatePayKey"));
    }

    @Test
    public void wrongOldPasswordIsOnlyClearedAndARefusedChangeCloses() {
        StandIns.backend().putReply("api/custAccountbase/updatePayKey", "{\"errno\":1,\"errmsg\":\"原密码错误\",\"data\":null}");
        ChangePayPasswordActivity a = MineTestSupport.start(ChangePayPasswordActivity.class);
        EditText pw = a.findViewById(R.id.passwordInputView);
        TextView tips = a.findViewById(R.id.tvTips);
        pw.setText("000000");
        StandIns.await(() -> pw.length() == 0);
        assertEquals("请输入原支付密码", tips.getText().toString());
        pw.setText("123456");
        StandIns.await(() -> "请设置支付密码，用于支付验证".contentEquals(tips.getText()));
        pw.setText("654321");
        pw.setText("654321");
        a.findViewById(R.id.tvFinish).performClick();
        StandIns.await(a::isFinishing);
        assertEquals("设置失败", MineTestSupport.lastToast());
    }
}
