package com.weldatia.yuecoolchat.logic.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.weldatia.yuecoolchat.R;
import com.weldatia.yuecoolchat.utils.SharedPreferencesUtils;
import com.weldatia.yuecoolchat.bean.GroupEntity;
import com.weldatia.yuecoolchat.logic.bean.PrettyNumberBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import standin.BackendServer;
import standin.StandIns;

/** Pretty numbers behind the pay-password gate: browse, search, buy for me or for a group. */
@RunWith(RobolectricTestRunner.class)
public class PrettyNumberTest {

    @Before
    public void setUp() {
        Flows.loginWithConfig();
        // With the flag set, the list stays open; the last test clears it and sees the list
        // redirect to the change-password screen.
        SharedPreferencesUtils.putPws(RuntimeEnvironment.getApplication(), true);
    }

    /** The shop's 个人靓号 tile, the personal tab once its categories are shown. */
    private PrettyNumberActivity personal() {
        YiyuShopActivity shop = MineTestSupport.start(YiyuShopActivity.class);
        // tv1 is the shop tile that leads to personal numbers.
        shop.findViewById(R.id.tv1).performClick();
        PrettyNumberActivity a = MineTestSupport.next(shop, PrettyNumberActivity.class);
        Flows.row(page(a, 0).findViewById(R.id.rv), 1);
        return a;
    }

    /** The view of the tab page (0 personal, 1 group). */
    private static View page(PrettyNumberActivity a, int index) {
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            // The tab pages are told apart by fragment class, not by their order in the manager:
            // IDFragment is index 0 and GroupIDFragment is index 1. Any other index fails the
            // test.
            if (index == 0 && f instanceof IDFragment || index == 1 && f instanceof GroupIDFragment) return f.getView();
        }
        throw new AssertionError("no page " + index);
    }

    /** A number tile of the category row, as the grid shows it. */
    private static View tile(View categoryRow, int pos) {
        GridView grid = categoryRow.findViewById(R.id.gridView);
        // The cell is built from the adapter with no view to reuse, so it carries the same text
        // and click handling the grid would show.
        return grid.getAdapter().getView(pos, null, grid);
    }

    private IDDetailsActivity details() {
        PrettyNumberActivity list = personal();
        // This is the first number of the first category row.
        tile(Flows.row(page(list, 0).findViewById(R.id.rv), 0), 0).performClick();
        IDDetailsActivity a = MineTestSupport.next(list, IDDetailsActivity.class);
        // The purchase dialogs show the balance from this account lookup, so the helper returns
        // only after it is answered.
        Flows.answered("custAccountbase/getCustAccountbaseById");
        return a;
    }

    @Test
    public void personalNumbersAreBrowsedAndSearched() {
        PrettyNumberActivity a = personal();
        // Category type 1 is the personal list; the group test waits for type 2.
        assertTrue(StandIns.backend().received("api/lecturer/handsomeNumberCategory").stream().anyMatch(x -> "1".equals(x.param("type"))));
        View first = Flows.row(page(a, 0).findViewById(R.id.rv), 0);
        assertEquals("六位靓号", Flows.text(first, R.id.tvName));
        assertEquals("888888", Flows.text(tile(first, 0), R.id.tv_id));
        // The balance comes from a separate reply, so it is awaited rather than read at once.
        StandIns.await(() -> "1000.00".contentEquals(((TextView) page(a, 0).findViewById(R.id.tv_money)).getText()));

        EditText search = page(a, 0).findViewById(R.id.etSearch);
        search.setText("123456");
        page(a, 0).findViewById(R.id.img_search).performClick();
        assertEquals("123456", Flows.sent("lecturer/handsomeNumberSearch").param("number"));
        StandIns.await(() -> "无效靓号ID，请输入其他ID搜索".equals(Flows.message()));
        search.setText("888888");
        // The keyboard's search action runs the same search; a found number opens its detail
        // screen.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandIns.await(() -> Shadows.shadowOf(a).peekNextStartedActivity() != null);
        IDDetailsActivity d = MineTestSupport.next(a, IDDetailsActivity.class);
        assertEquals("888888", Flows.text(d.getWindow().getDecorView(), R.id.tv_id));
        // The label joins the points cost to the button text with two spaces.
        assertEquals("立即兑换  880积分", Flows.text(d.getWindow().getDecorView(), R.id.tv_buy_jf));
    }

    @Test
    public void categoryPageListsItsNumbers() {
        PrettyNumberActivity a = personal();
        Flows.row(page(a, 0).findViewById(R.id.rv), 0).findViewById(R.id.tvMore).performClick();
        PrettyNumberMoreActivity more = MineTestSupport.next(a, PrettyNumberMoreActivity.class);
        BackendServer.Received r = Flows.sent("lecturer/handsomeNumber");
        assertEquals("1", r.param("categoryId"));
        assertEquals("1", r.param("type"));
        // The category page asks for 19 numbers per page.
        assertEquals("19", r.param("pageSize"));
        assertEquals("六位靓号", Flows.text(more.getWindow().getDecorView(), R.id.tvName));
        GridView grid = more.findViewById(R.id.gridView);
        // The grid fills only after the reply arrives; the second of its two numbers is 666666.
        StandIns.await(() -> grid.getAdapter().getCount() == 2);
        grid.getAdapter().getView(1, null, grid).performClick();
        IDDetailsActivity d = MineTestSupport.next(more, IDDetailsActivity.class);
        assertEquals("666666", Flows.text(d.getWindow().getDecorView(), R.id.tv_id));
    }

    @Test
    public void personalNumberIsExchangedForPointsWithThePayPassword() {
        IDDetailsActivity a = details();
        a.findViewById(R.id.tv_buy_jf).performClick();
        // Buying before img_rule is ticked is refused. tv_rule only opens a screen titled with the
        // agreement.
        assertEquals("请同意使用协议", MineTestSupport.lastToast());
        a.findViewById(R.id.tv_rule).performClick();
        assertEquals("靓号使用协议", Shadows.shadowOf(a).getNextStartedActivity().getStringExtra("title"));
        a.findViewById(R.id.img_rule).performClick();
        a.findViewById(R.id.tv_buy_jf).performClick();
        assertEquals("剩余积分：1000.00", ((TextView) Flows.inDialog(R.id.tvSMoney)).getText().toString());
        EditText pw = Flows.inDialog(R.id.passwordInputView);
        pw.setText("111111");
        // Six digits fire the purchase at once. A wrong password comes back with the box cleared
        // and the screen still open.
        StandIns.await(() -> pw.getText().length() == 0);
        assertFalse(a.isFinishing());
        pw.setText("123456");
        // Two purchase requests are expected, one for 111111 and one for 123456.
        StandIns.await(() -> StandIns.backend().received("api/lecturer/handsomeNumberPurchase").size() == 2);
        BackendServer.Received r = Flows.answered("lecturer/handsomeNumberPurchase");
        assertEquals("61", r.param("id"));
        // Type 2 is the points exchange; the chooser's two items send 1 and 3.
        assertEquals("2", r.param("type"));
        assertEquals(Flows.MD5_123456, r.param("password"));
        // nothing is bought here: the server answers unpaid and the boxes are cleared
        StandIns.await(() -> pw.getText().length() == 0);
        assertFalse(a.isFinishing());
        // as the app goes on once paid
        Flows.replyData("lecturer/handsomeNumberPurchase", "\"1\"");
        pw.setText("123456");
        StandIns.await(a::isFinishing);
        assertEquals("兑换成功", MineTestSupport.lastToast());
    }

    @Test
    public void personalNumberIsOrderedForAlipayOrWechat() {
        IDDetailsActivity a = details();
        a.findViewById(R.id.img_rule).performClick();
        a.findViewById(R.id.tv_buy).performClick();
        // Item 0 of the payment chooser sends type 1, and item 1 sends type 3.
        Flows.chooseItem(0);
        assertEquals("1", Flows.sent("lecturer/handsomeNumberPurchase").param("type"));
        Flows.awaitAlipayUnpaid();
        assertFalse(a.isFinishing());
        StandIns.reset();
        a.findViewById(R.id.tv_buy).performClick();
        Flows.chooseItem(1);
        assertEquals("3", Flows.sent("lecturer/handsomeNumberPurchase").param("type"));
        // the WeChat app is not installed on the host
        MineTestSupport.awaitToast("请先安装微信");
    }

    @Test
    public void groupNumberIsExchangedForTheGroupOpenedFrom() {
        GroupEntity g = new GroupEntity();
        g.setG_id("2001");
        g.setG_name("测试群一");
        Intent it = new Intent(RuntimeEnvironment.getApplication(), PrettyNumberActivity.class)
                .putExtra("type", 1).putExtra("groupInfoForInit", new Gson().toJson(g));
        PrettyNumberActivity a = MineTestSupport.start(PrettyNumberActivity.class, it);
        StandIns.await(() -> StandIns.backend().received("api/lecturer/handsomeNumberCategory").stream().anyMatch(x -> "2".equals(x.param("type"))));
        RecyclerView groups = page(a, 1).findViewById(R.id.rv);
        // This is the first number of the second row on the group tab.
        tile(Flows.row(groups, 1), 0).performClick();
        GroupIDDetailsActivity d = MineTestSupport.next(a, GroupIDDetailsActivity.class);
        assertEquals("测试群一", Flows.text(d.getWindow().getDecorView(), R.id.tvGroupName));
        Flows.answered("custAccountbase/getCustAccountbaseById");
        d.findViewById(R.id.img_rule).performClick();
        d.findViewById(R.id.tv_buy_jf).performClick();
        EditText pw = Flows.inDialog(R.id.passwordInputView);
        pw.setText("123456");
        BackendServer.Received r = Flows.answered("lecturer/handsomeNumberPurchase");
        assertEquals("63", r.param("id"));
        // The gid comes straight from the group the list was opened with.
        assertEquals("2001", r.param("gid"));
        assertEquals(Flows.MD5_123456, r.param("password"));
        // unpaid here: the screen stays
        assertFalse(d.isFinishing());
        Flows.replyData("lecturer/handsomeNumberPurchase", "\"1\"");
        pw.setText("123456");
        MineTestSupport.awaitToast("兑换成功");
        // Once the paid reply arrives, the screen finishes alongside the success toast.
        assertTrue(d.isFinishing());
    }

    @Test
    public void groupNumberNeedsAgreementAndGroup() {
        GroupIDDetailsActivity d = MineTestSupport.start(GroupIDDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupIDDetailsActivity.class)
                        .putExtra("bean", new PrettyNumberBean.ReservedNumbersBean()));
        d.findViewById(R.id.tv_buy).performClick();
        // The agreement is checked before the group, so the first click only gives the agreement
        // toast.
        assertEquals("请同意使用协议", MineTestSupport.lastToast());
        d.findViewById(R.id.img_rule).performClick();
        d.findViewById(R.id.tv_buy).performClick();
        assertEquals("请选择群组", MineTestSupport.lastToast());
        d.findViewById(R.id.ll_group).performClick();
        Intent pick = Shadows.shadowOf(d).getNextStartedActivity();
        // ll_group opens a picker with type 2. Neither refused click sent a purchase.
        assertEquals(2, pick.getIntExtra("type", 0));
        assertNull(StandIns.backend().last("api/lecturer/handsomeNumberPurchase"));
    }

    @Test
    public void numberDetailsShowThePointsCostEvenBeforeTheWalletAnswers() {
        PrettyNumberBean.ReservedNumbersBean bean = new PrettyNumberBean.ReservedNumbersBean();
        bean.setNumber("666666");
        bean.setMoney("66");
        bean.setIntegral("660");
        // The wallet lookup answers with an error, so the cost shown can only come from the bean's
        // integral field.
        Flows.reply("custAccountbase/getCustAccountbaseById", "{\"errno\":500,\"errmsg\":\"busy\",\"data\":null}");
        IDDetailsActivity a = MineTestSupport.start(IDDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IDDetailsActivity.class).putExtra("bean", bean));
        GroupIDDetailsActivity g = MineTestSupport.start(GroupIDDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupIDDetailsActivity.class).putExtra("bean", bean));
        Flows.answered("custAccountbase/getCustAccountbaseById");
        // Both detail screens show 660 from the bean, in the label and again in the points dialog.
        for (android.app.Activity d : new android.app.Activity[] {a, g}) {
            assertEquals("660积分", Flows.text(d.getWindow().getDecorView(), R.id.tv_money));
            d.findViewById(R.id.img_rule).performClick();
            d.findViewById(R.id.tv_buy_jf).performClick();
            assertEquals("660", ((TextView) Flows.inDialog(R.id.tvMoney)).getText().toString());
        }
    }

    @Test
    public void prettyNumbersWithoutPayPasswordAskToSetIt() {
        SharedPreferencesUtils.putPws(RuntimeEnvironment.getApplication(), false);
        // With the local flag cleared, the list asks the backend. A reply of "0" closes the list
        // and opens the change-password screen.
        Flows.replyData("custAccountbase/checkPayKeyIsExist", "\"0\"");
        PrettyNumberActivity a = MineTestSupport.start(PrettyNumberActivity.class);
        StandIns.await(a::isFinishing);
        assertEquals(ChangePayPasswordActivity.class.getName(),
                Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
