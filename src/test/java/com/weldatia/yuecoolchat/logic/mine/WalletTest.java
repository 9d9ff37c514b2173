/*
 * Drives the wallet screens under Robolectric by clicking and typing in real activities, then
 * checks both what the screens show and the requests the test backend recorded. Every test starts
 * logged in with the pay-password flag cleared. WalletActivity and GroupWalletActivity first ask
 * the backend whether a pay key exists and finish, opening ChangePayPasswordActivity, when the
 * reply is "0". The helpers set up shared state: wallet() waits for the 1000.00 starting balance,
 * and notVerified() makes user lookups report an account without real-name verification. Each flow
 * is checked against its local input rules first, then against the parameters of the request it
 * sends.
 */
package com.weldatia.yuecoolchat.logic.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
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

/** The wallet behind its pay-password gate: balance, recharge, withdrawal, bills and the group wallet. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Before
    public void setUp() {
        // Login runs first and the flag is cleared after it, so every test starts with the
        // pay-password check not yet passed; the first test waits for it to turn true.
        Flows.loginWithConfig();
        SharedPreferencesUtils.putPws(RuntimeEnvironment.getApplication(), false);
    }

    /**
     * Makes user lookups answer with realPersonAuthentication false and an empty name and ID
     * number, which routes recharge and withdrawal to ShiMingActivity instead of payment; tests
     * call it before starting the screen.
     */
    static void notVerified() {
        Flows.replyData("user/getUserBaseById", "{\"userUid\":\"100001\",\"nickname\":\"测试用户\",\"realPersonAuthentication\":false,"
                + "\"realName\":\"\",\"idCardNo\":\"\",\"userCornet\":\"100001\",\"level\":1}");
    }

    private WalletActivity wallet() {
        WalletActivity a = MineTestSupport.start(WalletActivity.class);
        TextView num = a.findViewById(R.id.num);
        StandIns.await(() -> "1000.00".contentEquals(num.getText()));
        return a;
    }

    @Test
    public void walletPassesTheGateAndShowsBalanceAndGroupWallets() {
        WalletActivity a = MineTestSupport.start(WalletActivity.class);
        TextView num = a.findViewById(R.id.num);
        RecyclerView rv = a.findViewById(R.id.rv);
        // Both the balance and the two group-wallet rows must be present before the first row is
        // clicked below.
        StandIns.await(() -> "1000.00".contentEquals(num.getText()) && rv.getAdapter().getItemCount() == 2);
        // The pay-key check is sent with the logged-in user's id, 100001.
        assertEquals("100001", StandIns.backend().last("api/custAccountbase/checkPayKeyIsExist").param("userId"));
        // Once the check passes, the pay-password flag that setUp cleared is stored as true.
        StandIns.await(() -> SharedPreferencesUtils.getPws(a));
        Flows.row(rv, 0).performClick();
        // The first group row opens a chat; only the string form of its extras is matched for
        // group id 2001, so the key name does not matter.
        Intent chat = Shadows.shadowOf(a).getNextStartedActivity();
        assertTrue(String.valueOf(chat.getExtras()), String.valueOf(chat.getExtras()).contains("2001"));
        a.findViewById(R.id.help).performClick();
        MineTestSupport.next(a, MyWalletExplainActivity.class);
    }

    @Test
    public void walletWithoutPayPasswordGoesToSetIt() {
        // With a "0" reply the wallet finishes itself, shows a toast and starts
        // ChangePayPasswordActivity.
        Flows.replyData("custAccountbase/checkPayKeyIsExist", "\"0\"");
        WalletActivity a = MineTestSupport.start(WalletActivity.class);
        StandIns.await(a::isFinishing);
        MineTestSupport.awaitToast("请先设置支付密码");
        assertEquals(ChangePayPasswordActivity.class.getName(),
                Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rechargeByBankCardConfirmsTheSmsCode() {
        WalletActivity w = wallet();
        w.findViewById(R.id.recharge).performClick();
        NewRechargeActivity a = MineTestSupport.next(w, NewRechargeActivity.class);
        TextView account = a.findViewById(R.id.tvAccount);
        // Without any choice, the first bank card, 6222000011112222, is already selected as the
        // account.
        StandIns.await(() -> "银行卡(6222000011112222)".contentEquals(account.getText()));
        ((EditText) a.findViewById(R.id.mOtherMoneyEt)).setText("100");
        a.findViewById(R.id.submit).performClick();
        // Submitting sends placeAnOrder with card id 31 and the amount exactly as typed, "100".
        BackendServer.Received order = Flows.sent("xinsheng/placeAnOrder");
        assertEquals("31", order.param("id"));
        assertEquals("100", order.param("money"));
        MineTestSupport.awaitToast("验证码发送成功");
        ((EditText) Flows.inDialog(R.id.passwordInputView)).setText("654321");
        // Filling the code field in the dialog is enough to send the confirmation; no further
        // click is made.
        BackendServer.Received confirm = Flows.sent("xinsheng/placeAnOrderConfirm");
        // The confirmation carries the two order ids returned by placeAnOrder plus the typed code
        // as yzmcode.
        assertEquals("M1001", confirm.param("merOrderId"));
        assertEquals("NC2001", confirm.param("ncountOrderId"));
        assertEquals("654321", confirm.param("yzmcode"));
        // top-ups stay unpaid here: the bank's refusal is shown and the balance stays
        MineTestSupport.awaitToast("充值失败：支付未完成");
        // After the refusal the screen stays open, so the same dialog can take another code.
        assertFalse(a.isFinishing());
        wallet(); // still 1000.00
        // as the app goes on once the bank has taken the money
        Flows.replyData("xinsheng/placeAnOrderConfirm", "{\"code\":1,\"msg\":\"成功\"}");
        ((EditText) Flows.inDialog(R.id.passwordInputView)).setText("654322");
        // With a code 1 reply the screen shows success and finishes; the balance is not checked,
        // since the toast says the money arrives later.
        MineTestSupport.awaitToast("充值成功，稍后到账");
        assertTrue(a.isFinishing());
    }

    @Test
    public void rechargeNeedsAmountAndAccount() {
        // An empty card list leaves no account selected.
        Flows.replyData("xinsheng/bankCardList", "[]");
        NewRechargeActivity a = MineTestSupport.start(NewRechargeActivity.class);
        // Waiting for the list reply ensures the empty list is in place before submitting.
        Flows.answered("xinsheng/bankCardList");
        a.findViewById(R.id.submit).performClick();
        // The amount is checked before the account: with both missing, only the amount toast
        // appears.
        assertEquals("请输入金额", MineTestSupport.lastToast());
        ((EditText) a.findViewById(R.id.mOtherMoneyEt)).setText("100");
        a.findViewById(R.id.submit).performClick();
        assertEquals("请选择账号", MineTestSupport.lastToast());
        // Neither failed submit reaches the backend.
        assertTrue(Flows.notSent("xinsheng/placeAnOrder"));
    }

    @Test
    public void withdrawalToAnotherCardAfterThePayPassword() {
        WalletActivity w = wallet();
        w.findViewById(R.id.withdrawal).performClick();
        WithdrawalActivity a = MineTestSupport.next(w, WithdrawalActivity.class);
        TextView account = a.findViewById(R.id.tvAccount);
        StandIns.await(() -> "银行卡(6222000011112222)".contentEquals(account.getText()));
        // Picking row 1 in WithdrawalAccountActivity and returning its result switches the account
        // to the second card.
        a.findViewById(R.id.llCheckAccount).performClick();
        WithdrawalAccountActivity picker = MineTestSupport.next(a, WithdrawalAccountActivity.class);
        Flows.row(picker.findViewById(R.id.rv), 1).performClick();
        MineTestSupport.returnResult(a, picker);
        assertEquals("银行卡(6222000033334444)", account.getText().toString());

        ((EditText) a.findViewById(R.id.mOtherMoneyEt)).setText("100");
        a.findViewById(R.id.submit).performClick();
        // The password dialog repeats the amount as typed.
        assertEquals("100", Flows.text(Flows.inDialog(R.id.tvMoney).getRootView(), R.id.tvMoney));
        EditText pw = Flows.inDialog(R.id.passwordInputView);
        pw.setText("111111");
        // A wrong pay password (111111) is refused with a toast before any cash request; the same
        // field then takes the accepted one, 123456.
        MineTestSupport.awaitToast("密码错误");
        assertTrue(Flows.notSent("custAccountbase/cash"));
        pw.setText("123456");
        BackendServer.Received cash = Flows.sent("custAccountbase/cash");
        // Card id 32 is the second card chosen above, not the default 31.
        assertEquals("32", cash.param("bankCardId"));
        assertEquals("100", cash.param("money"));
        assertEquals("100001", cash.param("userId"));
        MineTestSupport.awaitToast("申请成功,等待审核");
        assertTrue(a.isFinishing());
        // the balance and the bills show it
        TextView num = MineTestSupport.start(WalletActivity.class).findViewById(R.id.num);
        // A freshly opened wallet shows 900.00, that is 1000.00 minus the 100 withdrawn.
        StandIns.await(() -> "900.00".contentEquals(num.getText()));
        View bill = Flows.row(MineTestSupport.start(BillActivity.class).findViewById(R.id.rv), 0);
        // The first bill row shows the withdrawal as negative, followed by an ideographic space
        // and its pending-review status.
        assertEquals("-100.00　正在审核", Flows.text(bill, R.id.num));
    }

    @Test
    public void withdrawalChecksAmountThenSendsTheUnverifiedToRealName() {
        notVerified();
        WithdrawalActivity a = MineTestSupport.start(WithdrawalActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WithdrawalActivity.class).putExtra("from", "myWallet"));
        // The card list must be answered so an account is selected before submitting.
        Flows.answered("xinsheng/bankCardList");
        a.findViewById(R.id.submit).performClick();
        assertEquals("请输入金额", MineTestSupport.lastToast());
        ((EditText) a.findViewById(R.id.mOtherMoneyEt)).setText("60000");
        a.findViewById(R.id.submit).performClick();
        // 60000 is over the single-withdrawal limit, which the toast prints as the double 50000.0.
        assertEquals("单笔最大提现金额不能超过50000.0", MineTestSupport.lastToast());
        // The amount checks run locally before the user lookup, so no lookup has been sent yet.
        assertTrue(Flows.notSent("user/getUserBaseById"));
        ((EditText) a.findViewById(R.id.mOtherMoneyEt)).setText("100");
        a.findViewById(R.id.submit).performClick();
        // At 100 the amount passes, the lookup reports the user unverified, and the screen toasts
        // and opens ShiMingActivity.
        MineTestSupport.awaitToast("请先进行实名认证");
        assertEquals(ShiMingActivity.class.getName(), Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unverifiedUserIsSentToRealNameBeforeAnyRecharge() {
        notVerified();
        NewRechargeActivity a = MineTestSupport.start(NewRechargeActivity.class);
        TextView account = a.findViewById(R.id.tvAccount);
        StandIns.await(() -> "银行卡(6222000011112222)".contentEquals(account.getText()));
        ((EditText) a.findViewById(R.id.mOtherMoneyEt)).setText("100");
        a.findViewById(R.id.submit).performClick();
        MineTestSupport.awaitToast("请先进行实名认证");
        // All pending replies are handled first, so an order sent late would still be caught by
        // the next assertion.
        com.weldatia.yuecoolchat.CoreFlow.awaitRepliesHandled();
        assertTrue(Flows.notSent("xinsheng/placeAnOrder"));
        assertEquals(ShiMingActivity.class.getName(), Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // The group recharge screen follows the same real-name rule.
        GroupRechargeActivity g = MineTestSupport.start(GroupRechargeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupRechargeActivity.class).putExtra("gId", "2001"));
        ((EditText) g.findViewById(R.id.mOtherMoneyEt)).setText("50");
        g.findViewById(R.id.submit).performClick();
        // The user lookup must be answered before the redirect can be checked.
        Flows.answered("user/getUserBaseById");
        assertEquals(ShiMingActivity.class.getName(), Shadows.shadowOf(g).getNextStartedActivity().getComponent().getClassName());
        // no payment menu is offered
        assertTrue(org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing()
                && d instanceof android.app.AlertDialog && ((android.app.AlertDialog) d).getListView() != null));
    }

    @Test
    public void billFiltersByTypeAndOpensDetails() throws Exception {
        // my friend pays 30 with my payment code on his phone
        com.weldatia.yuecoolchat.logic.chat_root.ChatSupport.friendPosts("redPacket/qrCodePayment", "userId", "100002", "toUserId", "100001", "money", "30");
        // The friend's payment is already recorded when the wallet opens.
        WalletActivity w = MineTestSupport.start(WalletActivity.class);
        w.findViewById(R.id.bill).performClick();
        BillActivity a = MineTestSupport.next(w, BillActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv);
        // The first bill row shows the 30 received as +30.00.
        assertEquals("+30.00", Flows.text(Flows.row(rv, 0), R.id.num));
        BackendServer.Received first = StandIns.backend().last("api/custAccountbase/getConsumeRecordList");
        // The list first loads with type 1, page size 30 and the user's id.
        assertEquals("1", first.param("type"));
        assertEquals("100001", first.param("userId"));
        assertEquals("30", first.param("pageSize"));
        // The header sums the income shown, here the single 30.00.
        assertEquals("收入30.00", Flows.text(a.getWindow().getDecorView(), R.id.expenditure));
        Flows.row(rv, 0).performClick();
        BillDetailedActivity d = MineTestSupport.next(a, BillDetailedActivity.class);
        // The detail screen names the entry as a scan-code payment.
        assertEquals("扫码付款", Flows.text(d.getWindow().getDecorView(), R.id.content));

        // Checking ck2 in the filter dialog reloads the list with type 5; it comes back empty here
        // and the income total drops to 0.00.
        a.findViewById(R.id.checkAll).performClick();
        ((android.widget.CheckBox) Flows.inDialog(R.id.ck2)).setChecked(true);
        StandIns.await(() -> "5".equals(StandIns.backend().last("api/custAccountbase/getConsumeRecordList").param("type")));
        StandIns.await(() -> rv.getAdapter().getItemCount() == 0);
        assertEquals("收入0.00", Flows.text(a.getWindow().getDecorView(), R.id.expenditure));
    }

    @Test
    public void walletDetailListFiltersExpensesAndOpensOne() {
        WalletDetailedActivity a = MineTestSupport.start(WalletDetailedActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv);
        Flows.row(rv, 1);
        a.findViewById(R.id.tvTitle).performClick();
        // The title opens a popup whose second item selects expenses: the list reloads with
        // changeType 2 and the title becomes 支出.
        android.widget.PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.view.ViewGroup items = (android.view.ViewGroup) menu.getContentView();
        items.getChildAt(1).performClick();
        StandIns.await(() -> "2".equals(StandIns.backend().last("api/custAccountbase/getConsumeRecordById").param("changeType")));
        assertEquals("支出", Flows.text(a.getWindow().getDecorView(), R.id.tvTitle));
        Flows.row(rv, 1).performClick();
        MineTestSupport.next(a, WalletDetailedDetailsActivity.class);
    }

    @Test
    public void billKeepsTheChosenTypeOnRefresh() {
        BillActivity a = MineTestSupport.start(BillActivity.class);
        Flows.answered("custAccountbase/getConsumeRecordList");
        a.findViewById(R.id.checkAll).performClick();
        ((android.widget.CheckBox) Flows.inDialog(R.id.ck2)).setChecked(true);
        StandIns.await(() -> "5".equals(StandIns.backend().last("api/custAccountbase/getConsumeRecordList").param("type")));
        // The type-5 reply must be handled before the earlier requests are cleared.
        Flows.answered("custAccountbase/getConsumeRecordList");
        // Clearing the recorded requests means the sent() below can match only the refresh's
        // request, not the earlier type-5 one.
        StandIns.backend().clearReceived();
        ((com.scwang.smart.refresh.layout.SmartRefreshLayout) a.findViewById(R.id.mSmartRefreshLayout)).autoRefresh();
        // The refresh keeps type 5 instead of falling back to the initial type 1.
        assertEquals("5", Flows.sent("custAccountbase/getConsumeRecordList").param("type"));
    }

    @Test
    public void groupWalletRechargesByAlipayPage() {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), GroupWalletActivity.class).putExtra("gId", "2001");
        GroupWalletActivity a = MineTestSupport.start(GroupWalletActivity.class, it);
        TextView num = a.findViewById(R.id.num);
        StandIns.await(() -> "300.00".contentEquals(num.getText()));
        // The group balance, 300.00, is loaded by the group id from the intent.
        assertEquals("2001", StandIns.backend().last("api/custAccountbase/getCustAccountbaseByGroupId").param("gId"));
        // The group wallet runs the same pay-key check for the logged-in user.
        assertEquals("100001", Flows.sent("custAccountbase/checkPayKeyIsExist").param("userId"));
        a.findViewById(R.id.bill).performClick();
        // The group bill is opened with the same gId.
        assertEquals("2001", Shadows.shadowOf(a).getNextStartedActivity().getStringExtra("gId"));

        a.findViewById(R.id.recharge).performClick();
        GroupRechargeActivity r = MineTestSupport.next(a, GroupRechargeActivity.class);
        r.findViewById(R.id.submit).performClick();
        assertEquals("请输入金额", MineTestSupport.lastToast());
        ((EditText) r.findViewById(R.id.mOtherMoneyEt)).setText("50");
        r.findViewById(R.id.submit).performClick();
        // The default user lookup reports a verified user, so the payment menu appears instead of
        // a redirect.
        Flows.answered("user/getUserBaseById");
        // The first menu item sends groupBase/recharge with type 1, gId and the amount as typed.
        Flows.chooseItem(0);
        BackendServer.Received sent = Flows.sent("groupBase/recharge");
        assertEquals("2001", sent.param("gId"));
        assertEquals("50", sent.param("money"));
        assertEquals("1", sent.param("type"));
        // The web page starts only after the recharge reply arrives, so the test waits for it
        // before reading the intent.
        StandIns.await(() -> Shadows.shadowOf(r).peekNextStartedActivity() != null);
        Intent web = Shadows.shadowOf(r).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The WebView gets the payment URL returned by the backend, unchanged.
        assertEquals("http://pay.example/pay?trade_no=G1", web.getStringExtra("url"));
        assertEquals("100001", Flows.sent("user/getUserBaseById").param("userUid"));
    }

    @Test
    public void groupWalletWithoutPayPasswordGoesToSetIt() {
        // The group wallet applies the same "0" rule as the personal wallet.
        Flows.replyData("custAccountbase/checkPayKeyIsExist", "\"0\"");
        GroupWalletActivity a = MineTestSupport.start(GroupWalletActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupWalletActivity.class).putExtra("gId", "2001"));
        StandIns.await(a::isFinishing);
        assertEquals(ChangePayPasswordActivity.class.getName(),
                Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void legacyRechargeByWechatTransferIsReported() {
        RechargeActivity a = MineTestSupport.start(RechargeActivity.class);
        // Selecting WeChat before submitting leads to the QR transfer screen rather than an order
        // request.
        a.findViewById(R.id.wxPay).performClick();
        ((EditText) a.findViewById(R.id.mOtherMoneyEt)).setText("20");
        a.findViewById(R.id.submit).performClick();
        Flows.answered("user/getUserBaseById");
        RechargeQRCodeActivity qr = MineTestSupport.next(a, RechargeQRCodeActivity.class);
        assertEquals("微信扫一扫，向我付款", Flows.text(qr.getWindow().getDecorView(), R.id.tvTip));
        qr.findViewById(R.id.tvCopy).performClick();
        assertEquals("复制成功", MineTestSupport.lastToast());
        qr.findViewById(R.id.submit).performClick();
        BackendServer.Received r = Flows.sent("custAccountbase/recharge");
        assertEquals("20", r.param("money"));
        assertEquals("2", r.param("payType"));
        // The report sends payType 2 for WeChat and puts the user's phone number in descs.
        assertEquals("13800000001", r.param("descs"));
        // top-ups from outside stay unpaid here
        MineTestSupport.awaitToast("支付未完成");
        assertFalse(qr.isFinishing());
        // The user lookup that led to the QR screen was sent.
        assertFalse(Flows.notSent("user/getUserBaseById"));
    }

    @Test
    public void legacyRechargeByAlipayAsksForTheOrder() {
        RechargeActivity a = MineTestSupport.start(RechargeActivity.class);
        a.findViewById(R.id.aliPay).performClick();
        ((EditText) a.findViewById(R.id.mOtherMoneyEt)).setText("10");
        a.findViewById(R.id.submit).performClick();
        // The Alipay path sends the amount as number, together with the user's id.
        BackendServer.Received r = Flows.sent("alipay/rechargeGold");
        assertEquals("10", r.param("number"));
        assertEquals("100001", r.param("userId"));
        Flows.awaitAlipayUnpaid();
        // An unpaid Alipay result leaves the recharge screen open.
        assertFalse(a.isFinishing());
    }
}
