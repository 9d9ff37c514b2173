/*
 * The tests cover the extras shop and the screens behind its tiles, with backend replies set per
 * test through Flows and StandIns.backend(). setUp logs in with the app config, clears the pws
 * flag and zeroes ButtonUtils.lastClickTime. shop() then waits until the shop sets pws again, so
 * the screen's start-up work has run. The purchase tests follow one order: choose a plan, tick the
 * agreement where there is one, then enter the pay password. The wrong password 111111 gets 密码错误
 * before 123456 is accepted.
 */
package com.weldatia.yuecoolchat.logic.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.utils.DeviceLockHelper;
import com.weldatia.yuecoolchat.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import standin.BackendServer;
import standin.StandIns;

/** The extras shop: its tiles, buying VIP, the VIP privileges, chat bubbles and buying experience. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {

    @Before
    public void setUp() {
        Flows.loginWithConfig();
        // Cleared so that shop() can tell when the shop has set it again.
        SharedPreferencesUtils.putPws(RuntimeEnvironment.getApplication(), false);
        // a fresh start of the app: no tap on 开通 within the last second (its double-tap guard)
        org.robolectric.util.ReflectionHelpers.setStaticField(com.weldatia.yuecoolchat.utils.ButtonUtils.class, "lastClickTime", 0L);
    }

    private static String opened(Activity from) {
        Intent it = Shadows.shadowOf(from).getNextStartedActivity();
        // The short class name may be relative or full; the regex drops everything up to the last
        // dot and leaves the simple name.
        return it.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    private YiyuShopActivity shop() {
        YiyuShopActivity a = MineTestSupport.start(YiyuShopActivity.class);
        StandIns.await(() -> SharedPreferencesUtils.getPws(a));
        return a;
    }

    @Test
    public void shopTilesOpenTheirScreens() {
        YiyuShopActivity a = shop();
        // On opening, the shop asks whether user 100001 has a pay password.
        assertEquals("100001", StandIns.backend().last("api/custAccountbase/checkPayKeyIsExist").param("userId"));
        a.findViewById(R.id.tv1).performClick();
        Intent pretty = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(PrettyNumberActivity.class.getName(), pretty.getComponent().getClassName());
        // tv1 and tv2 open the same screen, told apart by type 0 and type 1.
        assertEquals(0, pretty.getIntExtra("type", -1));
        a.findViewById(R.id.tv2).performClick();
        assertEquals(1, Shadows.shadowOf(a).getNextStartedActivity().getIntExtra("type", -1));
        a.findViewById(R.id.tv3).performClick();
        // tv3 and tv4 pass a URL with the login token tok-100001 appended as a query.
        assertEquals("https://app.lottery.example/index.html?token=tok-100001",
                Shadows.shadowOf(a).getNextStartedActivity().getStringExtra("url"));
        a.findViewById(R.id.tv4).performClick();
        assertEquals("https://app.lottery.example/index2.html?token=tok-100001",
                Shadows.shadowOf(a).getNextStartedActivity().getStringExtra("url"));
        a.findViewById(R.id.tv5).performClick();
        assertEquals("MyVipActivity", opened(a));
        a.findViewById(R.id.tv55).performClick();
        assertEquals("BuyLVActivity", opened(a));
        a.findViewById(R.id.tv7).performClick();
        assertEquals("QiPaoShopActivity", opened(a));
        a.findViewById(R.id.tv6).performClick();
        assertEquals("HomeActivity", opened(a));
        a.findViewById(R.id.tv8).performClick();
        // tv8 is checked by the userId extra it passes rather than by the screen it opens.
        assertEquals("100001", Shadows.shadowOf(a).getNextStartedActivity().getStringExtra("userId"));
        a.findViewById(R.id.tv9).performClick();
        assertEquals("ConsultationAddressActivity", opened(a));
    }

    @Test
    public void shopWithoutPayPasswordClosesAndAsksToSetIt() {
        // A reply of "0" means no pay password, so the shop finishes and opens
        // ChangePayPasswordActivity.
        Flows.replyData("custAccountbase/checkPayKeyIsExist", "\"0\"");
        YiyuShopActivity a = MineTestSupport.start(YiyuShopActivity.class);
        StandIns.await(a::isFinishing);
        assertEquals("ChangePayPasswordActivity", opened(a));
    }

    private MyVipActivity vip() {
        YiyuShopActivity s = shop();
        s.findViewById(R.id.tv5).performClick();
        MyVipActivity a = MineTestSupport.next(s, MyVipActivity.class);
        TextView end = a.findViewById(R.id.tvDaoQiTime);
        // Waits for the expiry date and for the account request to be answered, so both replies
        // have been read before buying.
        StandIns.await(() -> "2025-12-31".contentEquals(end.getText()));
        Flows.answered("custAccountbase/getCustAccountbaseById");
        return a;
    }

    @Test
    public void vipIsBoughtWithPointsAfterThePayPassword() {
        MyVipActivity a = vip();
        assertEquals("ID: 100001", Flows.text(a.getWindow().getDecorView(), R.id.tv_id));
        assertEquals("1", Flows.sent("lecturer/vipDetails").param("categoryId"));
        a.findViewById(R.id.tvSubmit).performClick();
        // Buying with points is refused until a plan is chosen, and then until the agreement box
        // is ticked; each refusal has its own toast and sends no request.
        TextView points = Flows.inDialog(R.id.tvJiFenBuy);
        points.performClick();
        assertEquals("请选择Vip价格", MineTestSupport.lastToast());
        RecyclerView plans = Flows.inDialog(R.id.rv);
        // Row 1 is the second plan, sent as vId 2 with type 2 for points; the Alipay test picks
        // row 0, sent as vId 1 with type 1.
        Flows.row(plans, 1).findViewById(R.id.llVip).performClick();
        points.performClick();
        assertEquals("请阅读并勾选会员服务协议", MineTestSupport.lastToast());
        ((CheckBox) Flows.inDialog(R.id.ck)).setChecked(true);
        points.performClick();
        assertEquals("剩余积分：1000.00", Flows.text(Flows.dialogWith(R.id.pay_password_verify_walletView).getWindow().getDecorView(),
                R.id.pay_password_verify_walletView));
        EditText pw = Flows.inDialog(R.id.pay_password_verify_passwordInputView);
        pw.setText("111111");
        // The wrong password sends no openVIp; the success reply is only set up before the right
        // one.
        MineTestSupport.awaitToast("密码错误");
        assertNull(StandIns.backend().last("api/lecturer/openVIp"));
        StandIns.backend().putReply("api/lecturer/openVIp", "{\"errno\":0,\"errmsg\":\"成功\",\"data\":\"1\"}"); // paid
        pw.setText("123456");
        BackendServer.Received open = Flows.sent("lecturer/openVIp");
        assertEquals("2", open.param("vId"));
        assertEquals("2", open.param("type"));
        assertEquals("100001", open.param("userId"));
        MineTestSupport.awaitToast("操作成功");
    }

    @Test
    public void vipIsBoughtByAlipayOrder() {
        MyVipActivity a = vip();
        a.findViewById(R.id.tvSubmit).performClick();
        Flows.row(Flows.inDialog(R.id.rv), 0).findViewById(R.id.llVip).performClick();
        ((CheckBox) Flows.inDialog(R.id.ck)).setChecked(true);
        Flows.inDialog(R.id.tvBuy).performClick();
        // The first entry of the item chooser is taken, and the order request then carries vId 1
        // and type 1.
        Flows.chooseItem(0);
        BackendServer.Received open = Flows.sent("lecturer/openVIp");
        assertEquals("1", open.param("vId"));
        assertEquals("1", open.param("type"));
        Flows.awaitAlipayUnpaid();
    }

    @Test
    public void vipPrivilegesAreSwitchedWithinTheMembersLevel() {
        MyVipActivity v = vip();
        v.findViewById(R.id.tvVipSet).performClick();
        Intent it = Shadows.shadowOf(v).getNextStartedActivity();
        // The VIP screen passes isVip 1, and the settings screen is started from that same intent.
        assertEquals(1, it.getIntExtra("isVip", 0));
        VipSettingActivity a = MineTestSupport.start(VipSettingActivity.class, it);
        CheckBox hideTime = a.findViewById(R.id.search_account_switch);
        // The hide-time switch starts checked from the reply, and one tap sends setVipSettings
        // with hideTime 1.
        StandIns.await(() -> hideTime.isChecked());
        hideTime.performClick();
        BackendServer.Received r = Flows.sent("user/setVipSettings");
        assertEquals("1", r.param("hideTime"));
        MineTestSupport.awaitToast("设置成功");
        // reopened, the screen reads the setting kept for me
        VipSettingActivity again = MineTestSupport.start(VipSettingActivity.class, it);
        // Reopened, search_id_switch is checked and hide-time is unchecked, read back from the
        // saved setting.
        StandIns.await(((CheckBox) again.findViewById(R.id.search_id_switch))::isChecked);
        assertFalse(((CheckBox) again.findViewById(R.id.search_account_switch)).isChecked());

        // hiding the ID is for SVIP only
        StandIns.reset();
        CheckBox hideId = a.findViewById(R.id.search_phone_switch);
        hideId.performClick();
        assertEquals("此功能为SVIP特权功能", Flows.message());
        // A refused switch is set back to unchecked.
        assertFalse(hideId.isChecked());
        assertTrue(Flows.notSent("user/setVipSettings"));
    }

    @Test
    public void nonVipGetsTheVipDialogForEveryPrivilege() {
        // With isVip 0, the group-chat switch shows the VIP dialog, stays checked and sends
        // nothing; confirming the dialog closes the screen.
        VipSettingActivity a = MineTestSupport.start(VipSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VipSettingActivity.class).putExtra("isVip", 0));
        CheckBox channel = a.findViewById(R.id.group_chat_switch);
        StandIns.await(channel::isChecked);
        channel.performClick();
        assertFalse(channel.isChecked());
        assertEquals("此功能为VIP特权功能", Flows.message());
        assertTrue(Flows.notSent("user/setVipSettings"));
        Flows.confirm();
        assertTrue(a.isFinishing());
    }

    @Test
    public void bubbleIsChosenAndSaved() {
        YiyuShopActivity s = shop();
        s.findViewById(R.id.tv7).performClick();
        QiPaoShopActivity a = MineTestSupport.next(s, QiPaoShopActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv);
        // Row 1 is named 小橘猫; tapping row 3 sends bubbleType 3 with the user id and keeps 3
        // locally in DeviceLockHelper.
        assertEquals("小橘猫", Flows.text(Flows.row(rv, 1), R.id.tvName));
        Flows.row(rv, 3).performClick();
        BackendServer.Received r = Flows.sent("user/setVipSettings");
        assertEquals("3", r.param("bubbleType"));
        assertEquals("100001", r.param("userId"));
        assertEquals(3, DeviceLockHelper.getQiPao());
    }

    @Test
    public void experienceIsBoughtWithPointsAfterThePayPassword() {
        YiyuShopActivity s = shop();
        s.findViewById(R.id.tv55).performClick();
        BuyLVActivity a = MineTestSupport.next(s, BuyLVActivity.class);
        TextView buy = a.findViewById(R.id.tvBuy);
        // The default plan costs 100 points; choosing row 1 changes the label to 450 and later
        // sends id 2.
        StandIns.await(() -> "立即兑换  100积分".contentEquals(buy.getText()));
        Flows.answered("custAccountbase/getCustAccountbaseById");
        Flows.row(a.findViewById(R.id.rv), 1).findViewById(R.id.llVip).performClick();
        assertEquals("立即兑换  450积分", buy.getText().toString());
        buy.performClick();
        EditText pw = Flows.inDialog(R.id.pay_password_verify_passwordInputView);
        pw.setText("111111");
        MineTestSupport.awaitToast("密码错误");
        pw.setText("123456");
        // Flows.answered waits for the request to get its reply; with the default reply nothing is
        // bought and the toast stays 密码错误.
        assertEquals("2", Flows.answered("yuecoolExpValue/buy/exp").param("id"));
        // nothing is bought here: the server answers unpaid
        assertEquals("密码错误", MineTestSupport.lastToast());
        // as the app goes on once paid
        Flows.reply("yuecoolExpValue/buy/exp", "{\"errno\":0,\"errmsg\":\"兑换成功\",\"data\":null}");
        // The password dialog is opened again for the second attempt.
        buy.performClick();
        ((EditText) Flows.inDialog(R.id.pay_password_verify_passwordInputView)).setText("123456");
        MineTestSupport.awaitToast("兑换成功");
        // tvLook opens the explanation screen BuyLvShuoMingActivity.
        a.findViewById(R.id.tvLook).performClick();
        MineTestSupport.next(a, BuyLvShuoMingActivity.class);
    }
}
