/*
 * Tests of the group pages that sit in logic/mine: the introduction editor, the paid loudspeaker
 * notices, the customer-service switches and the page tabs. setUp logs in and loads the app
 * config, which the loudspeaker price is set on. tearDown closes all screens, so each test starts
 * clean. Most checks wait for the backend request with Flows.sent and compare its parameters.
 * Refusals are proved with Flows.notSent or by counting requests after all replies are handled.
 * Tests that reopen a screen rely on the backend keeping the change.
 */
package com.weldatia.yuecoolchat.logic.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import standin.BackendServer;
import standin.StandIns;

/** Group pages kept in logic/mine: the loudspeaker, the introduction, customer service and page tabs. */
@RunWith(RobolectricTestRunner.class)
public class GroupPagesTest {
    /** The members' VIP state the group chat hands over. */
    private static final String GROUP = "g-chat-1";
    /**
     * Maps each member id to a status: 100001 (the logged-in user) has 1, 100002 has 0.
     */
    private static final String VIP_MAP = "{\"100001\":{\"userId\":100001,\"status\":1},\"100002\":{\"userId\":100002,\"status\":0}}";

    @Before
    public void setUp() {
        // The app config must be loaded, because the loudspeaker screen reads its price from
        // getAppConfigBean.
        Flows.loginWithConfig();
        SharedPreferencesUtils.putPws(RuntimeEnvironment.getApplication(), false);
    }

    @After
    public void tearDown() {
        // Closes screens after each test, since several tests open the same activity twice.
        MineTestSupport.closeScreens();
    }

    private Proclamation2Activity open() {
        return open("本群是测试群");
    }

    /**
     * Waits until the introduction text from getGroupInformation is shown, so the screen has
     * finished loading before the caller edits it.
     */
    private Proclamation2Activity open(String shown) {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), Proclamation2Activity.class).putExtra("roomId", GROUP);
        Proclamation2Activity a = MineTestSupport.start(Proclamation2Activity.class, it);
        EditText et = a.findViewById(R.id.et_proclamation);
        StandIns.await(() -> shown.contentEquals(et.getText()));
        return a;
    }

    @Test
    public void introductionIsLoadedAndSaved() {
        Proclamation2Activity a = open();
        assertEquals(GROUP, StandIns.backend().last("api/groupBase/getGroupInformation").param("clusterId"));
        ((EditText) a.findViewById(R.id.et_proclamation)).setText("欢迎新朋友");
        a.findViewById(R.id.more).performClick();
        BackendServer.Received r = Flows.sent("groupBase/UpGroupInformation");
        assertEquals("欢迎新朋友", r.param("content"));
        assertEquals(GROUP, r.param("clusterId"));
        MineTestSupport.awaitToast("发布成功");
        // Reopening shows the new text, proving that the backend stored it.
        open("欢迎新朋友");
    }

    @Test
    public void introductionMustBeNonEmptyAndAtMost600Characters() {
        Proclamation2Activity a = open();
        EditText et = a.findViewById(R.id.et_proclamation);
        StringBuilder sb = new StringBuilder();
        // 601 characters is one over the 600 limit.
        for (int i = 0; i < 601; i++) sb.append('字');
        et.setText(sb);
        a.findViewById(R.id.more).performClick();
        assertEquals("长度不能大于600", MineTestSupport.lastToast());
        et.setText("");
        a.findViewById(R.id.more).performClick();
        assertEquals("不能为空", MineTestSupport.lastToast());
        // Neither the too-long nor the empty text was sent.
        assertTrue(Flows.notSent("groupBase/UpGroupInformation"));
    }

    /** The group chat's loudspeaker icon, as a member who is not the owner. */
    private GroupLBActivity loudspeaker(boolean owner) {
        // The price is set on the config as well as passed in the intent, so the button label
        // below shows 10.
        MyApplication.getInstance(RuntimeEnvironment.getApplication()).getIMClientManager().getAppConfigBean().setGroupHorn("10");
        Intent it = new Intent(RuntimeEnvironment.getApplication(), GroupLBActivity.class)
                .putExtra("gId", GROUP).putExtra("isVip", false).putExtra("money", "10")
                .putExtra("isOwner", owner).putExtra("vipMap", VIP_MAP);
        GroupLBActivity a = MineTestSupport.start(GroupLBActivity.class, it);
        // Returns only when the first notice row exists and the account-balance reply has been
        // handled.
        Flows.row(a.findViewById(R.id.rv), 0);
        Flows.answered("custAccountbase/getCustAccountbaseById");
        return a;
    }

    @Test
    public void loudspeakerNoticeIsPaidWithThePayPassword() {
        GroupLBActivity a = loudspeaker(false);
        // Opening the screen loads the notices, marks them read for this user and checks that a
        // pay password exists.
        assertEquals(GROUP, Flows.sent("groupBase/queryGroupNotice").param("gid"));
        BackendServer.Received read = Flows.sent("groupBase/upGroupNoticeRead");
        assertEquals(GROUP, read.param("gid"));
        assertEquals("100001", read.param("userId"));
        assertEquals("100001", Flows.sent("custAccountbase/checkPayKeyIsExist").param("userId"));
        assertEquals("发布群喇叭内容(10积分/次)", Flows.text(a.getWindow().getDecorView(), R.id.ivShareBtn));

        a.findViewById(R.id.ivShareBtn).performClick();
        Flows.inDialog(R.id.tvConfirm).performClick();
        // Confirming with empty content is refused with a toast before any payment.
        assertEquals("请填写内容", MineTestSupport.lastToast());
        ((EditText) Flows.inDialog(R.id.etContent)).setText("周末聚餐");
        Flows.inDialog(R.id.tvConfirm).performClick();
        // The pay dialog shows the balance from the account reply.
        assertEquals("剩余积分：1000.00", Flows.text(Flows.dialogWith(R.id.pay_password_verify_walletView).getWindow().getDecorView(),
                R.id.pay_password_verify_walletView));
        ((EditText) Flows.inDialog(R.id.pay_password_verify_passwordInputView)).setText("123456");
        BackendServer.Received add = Flows.sent("groupBase/addGroupNotice");
        assertEquals("周末聚餐", add.param("content"));
        assertEquals(GROUP, add.param("gId"));
        // The password is sent as the hash held in Flows.MD5_123456, not as the typed digits.
        assertEquals(Flows.MD5_123456, add.param("password"));
        Flows.answered("groupBase/addGroupNotice");
        // Runs the posted reply handling before the toast is checked.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(!"发布成功".equals(MineTestSupport.lastToast())); // the stand-in answers purchases unpaid

        // An errno 0 reply with null data counts as paid, so the second attempt ends with the
        // success toast.
        StandIns.backend().putReply("api/groupBase/addGroupNotice", "{\"errno\":0,\"errmsg\":\"成功\",\"data\":null}"); // paid
        a.findViewById(R.id.ivShareBtn).performClick();
        ((EditText) Flows.inDialog(R.id.etContent)).setText("周末聚餐");
        Flows.inDialog(R.id.tvConfirm).performClick();
        ((EditText) Flows.inDialog(R.id.pay_password_verify_passwordInputView)).setText("123456");
        MineTestSupport.awaitToast("发布成功");
    }

    @Test
    public void membersDeleteOnlyTheirOwnNoticesAndTheOwnerAny() {
        GroupLBActivity a = loudspeaker(false);
        RecyclerView rv = a.findViewById(R.id.rv);
        // As a member, only the user's own notice in row 0 shows a delete icon; row 1 belongs to
        // someone else.
        assertEquals(View.VISIBLE, Flows.row(rv, 0).findViewById(R.id.ivDel).getVisibility());
        assertEquals(View.GONE, Flows.row(rv, 1).findViewById(R.id.ivDel).getVisibility());
        Flows.row(rv, 0).findViewById(R.id.ivDel).performClick();
        Flows.confirm();
        // Deletion runs only after the confirmation dialog and sends the notice id.
        assertEquals("1", Flows.sent("groupBase/delGroupNotice").param("id"));
        MineTestSupport.awaitToast("删除成功");
        StandIns.await(() -> rv.getAdapter().getItemCount() == 1);

        // The owner's screen sees the single remaining notice, and the owner may delete it even
        // though it is not theirs.
        GroupLBActivity owner = loudspeaker(true);
        RecyclerView left = owner.findViewById(R.id.rv);
        assertEquals(1, left.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, Flows.row(left, 0).findViewById(R.id.ivDel).getVisibility());
    }

    @Test
    public void loudspeakerWithoutPayPasswordAsksToSetIt() {
        // A reply of "0" means no pay password is set, so the screen closes and opens the
        // pay-password screen.
        Flows.replyData("custAccountbase/checkPayKeyIsExist", "\"0\"");
        MyApplication.getInstance(RuntimeEnvironment.getApplication()).getIMClientManager().getAppConfigBean().setGroupHorn("10");
        GroupLBActivity a = MineTestSupport.start(GroupLBActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupLBActivity.class).putExtra("gId", GROUP).putExtra("vipMap", VIP_MAP));
        StandIns.await(a::isFinishing);
        assertEquals(ChangePayPasswordActivity.class.getName(), Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void customerServiceIsSwitchedUpToThree() {
        ExclusiveServiceActivity a = MineTestSupport.start(ExclusiveServiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExclusiveServiceActivity.class).putExtra("roomId", GROUP));
        RecyclerView rv = a.findViewById(R.id.rv);
        CheckBox second = Flows.row(rv, 1).findViewById(R.id.sb_look);
        // Row 0 starts switched on.
        assertTrue(((CheckBox) Flows.row(rv, 0).findViewById(R.id.sb_look)).isChecked());
        assertEquals(GROUP, StandIns.backend().last("api/groupBase/getGroupCustomerService").param("clusterId"));
        assertNull("showing the list changes nothing", StandIns.backend().last("api/groupBase/UpGroupCustomerService"));
        // Switching row 1 sends that member's id with groupTabOn 1.
        second.performClick();
        BackendServer.Received r = Flows.sent("groupBase/UpGroupCustomerService");
        assertEquals("100002", r.param("customerServiceId"));
        assertEquals("1", r.param("groupTabOn"));
        assertEquals(GROUP, r.param("clusterId"));
        Flows.answered("groupBase/UpGroupCustomerService");
        ExclusiveServiceActivity again = MineTestSupport.start(ExclusiveServiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExclusiveServiceActivity.class).putExtra("roomId", GROUP));
        // A fresh screen shows row 1 on, so the change was stored.
        assertTrue(((CheckBox) Flows.row(again.findViewById(R.id.rv), 1).findViewById(R.id.sb_look)).isChecked());
    }

    @Test
    public void fourthCustomerServiceIsRefused() {
        // Three members are already on, so a fourth is one over the limit of three.
        Flows.replyData("groupBase/getGroupCustomerService", "[{\"userUid\":\"100001\",\"nickname\":\"甲\",\"groupTabOn\":\"1\"},"
                + "{\"userUid\":\"100002\",\"nickname\":\"乙\",\"groupTabOn\":\"1\"},{\"userUid\":\"100003\",\"nickname\":\"丙\",\"groupTabOn\":\"1\"},"
                + "{\"userUid\":\"100004\",\"nickname\":\"丁\",\"groupTabOn\":\"0\"}]");
        ExclusiveServiceActivity a = MineTestSupport.start(ExclusiveServiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExclusiveServiceActivity.class).putExtra("roomId", GROUP));
        RecyclerView rv = a.findViewById(R.id.rv);
        Flows.row(rv, 3).findViewById(R.id.sb_look).performClick();
        assertEquals("最多添加三个管理员", MineTestSupport.lastToast());
        // The refused switch is turned back off.
        assertFalse(((CheckBox) Flows.row(rv, 3).findViewById(R.id.sb_look)).isChecked());
        assertTrue(Flows.notSent("groupBase/UpGroupCustomerService"));
    }

    @Test
    public void pageTabsAreSwitchedCopiedAndOpened() {
        MucPageManagerActivity a = MineTestSupport.start(MucPageManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MucPageManagerActivity.class).putExtra("roomId", GROUP));
        RecyclerView rv = a.findViewById(R.id.rv);
        View second = Flows.row(rv, 1);
        // The url row shows the address after a label prefix; copying and opening use the bare
        // address.
        assertEquals("跳转地址:http://help.example/#/", Flows.text(second, R.id.url));
        second.findViewById(R.id.sb_look).performClick();
        BackendServer.Received r = Flows.sent("groupBase/UpUserGroupTab");
        // Tab 2 is the second row's id, switched on with groupTabOn 1.
        assertEquals("2", r.param("groupTabId"));
        assertEquals("1", r.param("groupTabOn"));
        assertEquals(GROUP, r.param("clusterId"));
        Flows.answered("groupBase/UpUserGroupTab");
        MucPageManagerActivity again = MineTestSupport.start(MucPageManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MucPageManagerActivity.class).putExtra("roomId", GROUP));
        assertTrue(((CheckBox) Flows.row(again.findViewById(R.id.rv), 1).findViewById(R.id.sb_look)).isChecked());

        // The copy and open buttons of the earlier screen still work after the second screen was
        // opened.
        second.findViewById(R.id.copy).performClick();
        assertEquals("复制成功", MineTestSupport.lastToast());
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://help.example/#/", cm.getPrimaryClip().getItemAt(0).getText().toString());
        second.findViewById(R.id.open).performClick();
        Intent web = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://help.example/#/", web.getStringExtra("url"));
    }

    @Test
    public void sixthPageTabIsRefused() {
        // Six tabs with ids 1 to 6; the first five are on (i < 6) and the sixth is off, so the
        // limit of five is already reached.
        StringBuilder tabs = new StringBuilder("[");
        for (int i = 1; i <= 6; i++) {
            tabs.append(i > 1 ? "," : "").append("{\"id\":\"").append(i).append("\",\"name\":\"页签").append(i)
                    .append("\",\"addressUrl\":\"http://docs.example/").append(i).append("\",\"groupTabOn\":\"").append(i < 6 ? 1 : 0).append("\"}");
        }
        Flows.replyData("groupBase/getUserGroupTab", tabs.append("]").toString());
        MucPageManagerActivity a = MineTestSupport.start(MucPageManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MucPageManagerActivity.class).putExtra("roomId", GROUP));
        // Turning on the sixth tab is refused with a toast, and no request is sent.
        Flows.row(a.findViewById(R.id.rv), 5).findViewById(R.id.sb_look).performClick();
        assertEquals("最多开启5个群页签", MineTestSupport.lastToast());
        assertTrue(Flows.notSent("groupBase/UpUserGroupTab"));
    }

    @Test
    public void twoQuickTapsStillStopAtFivePageTabs() {
        // Here only four tabs are on (i < 5), so one more is allowed.
        StringBuilder tabs = new StringBuilder("[");
        for (int i = 1; i <= 6; i++) {
            tabs.append(i > 1 ? "," : "").append("{\"id\":\"").append(i).append("\",\"name\":\"页签").append(i)
                    .append("\",\"addressUrl\":\"http://docs.example/").append(i).append("\",\"groupTabOn\":\"").append(i < 5 ? 1 : 0).append("\"}");
        }
        Flows.replyData("groupBase/getUserGroupTab", tabs.append("]").toString());
        MucPageManagerActivity a = MineTestSupport.start(MucPageManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MucPageManagerActivity.class).putExtra("roomId", GROUP));
        RecyclerView rv = a.findViewById(R.id.rv);
        View fifth = Flows.row(rv, 4), sixth = Flows.row(rv, 5);
        // The fifth and sixth switches are tapped without waiting for a reply in between.
        fifth.findViewById(R.id.sb_look).performClick();
        sixth.findViewById(R.id.sb_look).performClick();
        // The second tap is refused at once, so the fifth tab must count toward the limit before
        // its reply arrives.
        assertEquals("最多开启5个群页签", MineTestSupport.lastToast());
        // All replies are handled before counting, so a late second request would be seen.
        com.weldatia.yuecoolchat.CoreFlow.awaitRepliesHandled();
        assertEquals(1, StandIns.backend().received("api/groupBase/UpUserGroupTab").size());
    }
}
