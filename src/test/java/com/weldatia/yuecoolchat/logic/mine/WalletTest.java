package com.weldatia.yuecoolchat.logic.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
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

import standin.StandIns;

/** The wallet behind its pay-password gate, the bill list and the withdrawal input checks. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Before
    public void setUp() {
        MineTestSupport.login();
        SharedPreferencesUtils.putPws(RuntimeEnvironment.getApplication(), false);
    }

    @Test
    public void walletPassesTheGateAndShowsBalanceAndGroupWallets() {
        WalletActivity a = MineTestSupport.start(WalletActivity.class);
        TextView num = a.findViewById(R.id.num);
        RecyclerView rv = a.findViewById(R.id.rv);
        StandIns.await(() -> "1000.00".contentEquals(num.getText()) && rv.getAdapter().getItemCount() == 2);
        assertEquals("10001", StandIns.backend().last("api/custAccountbase/checkPayKeyIsExist").param("userId"));
        assertEquals(true, SharedPreferencesUtils.getPws(a));
        a.onclick(0, 0);
        Intent chat = Shadows.shadowOf(a).getNextStartedActivity();
        org.junit.Assert.assertTrue(String.valueOf(chat.getExtras()), String.valueOf(chat.getExtras()).contains("2001"));
    }

    @Test
    public void walletWithoutPayPasswordGoesToSetIt() {
        StandIns.backend().putReply("api/custAccountbase/checkPayKeyIsExist", "{\"errno\":0,\"errmsg\":\"成功\",\"data\":\"0\"}");
        WalletActivity a = MineTestSupport.start(WalletActivity.class);
        StandIns.await(a::isFinishing);
        assertEquals(ChangePayPasswordActivity.class.getName(),
                Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void billListLoadsTheMonthRecords() {
        BillActivity a = MineTestSupport.start(BillActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv);
        StandIns.await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        assertEquals("10001", StandIns.backend().last("api/custAccountbase/getConsumeRecordList").param("userId"));
    }

    @Test
    public void withdrawalWithoutAmountSendsNothing() {
        WithdrawalActivity a = MineTestSupport.start(WithdrawalActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WithdrawalActivity.class).putExtra("from", "myWallet"));
        StandIns.await(() -> StandIns.backend().last("api/xinsheng/bankCardList") != null);
        a.findViewById(R.id.submit).performClick();
        assertNull(StandIns.backend().last("api/custAccountbase/cash"));
    }
}
