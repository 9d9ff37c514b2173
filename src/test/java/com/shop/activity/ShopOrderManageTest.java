package com.shop.activity;

import static com.shop.ShopTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.zenverio.im.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BackendServer;

/** The shop owner's orders: list, ship, approve or refuse a refund, detail. */
@RunWith(RobolectricTestRunner.class)
public class ShopOrderManageTest {

    @Before
    public void setUp() {
        login();
    }

    private OrderManageActivity orders() {
        ShopAdminActivity admin = start(ShopAdminActivity.class);
        click(admin, R.id.btnOrderManage);
        OrderManageActivity a = startNext(OrderManageActivity.class);
        awaitText(a, "订单编号:S20240501000022");
        return a;
    }

    /** 订单管理 lists the shop's orders with their tabs. */
    @Test
    public void listShopOrders() {
        OrderManageActivity a = orders();
        assertTrue(shows(a, "订单编号:S20240501000021"));
        assertTrue(shows(a, "待发货"));
        assertTrue(shows(a, "退款"));
        BackendServer.Received r = backend().last("order/shopList");
        assertEquals(ME, r.param("shopId"));
    }

    /** 发货 asks for the tracking number (it may be blank) and ships the order, which is then 已发货. */
    @Test
    public void shipOrder() {
        OrderManageActivity a = orders();
        clickText(a, "发货");
        Dialog input = latestDialog();
        assertTrue(shows(input.getWindow().getDecorView(), "免邮商品不需要填写单号，可直接点击确认发货"));
        EditText number = findEditText(input);
        number.setText("SF999");
        clickInDialog("确定");
        BackendServer.Received r = awaitRequest("order/shopIdconfirm");
        assertEquals("5", r.param("orderId"));
        assertEquals("SF999", r.param("shipSn"));
        awaitToast("已发货");
        awaitState("5", "已发货");
        OrderManageActivity again = orders();
        assertNull(findText(page(again, "type", 0), "发货"));
    }

    /** The shop order's detail, once it shows the state. */
    private static void awaitState(String id, String state) {
        awaitText(start(ShopOrderDetailActivity.class, new Intent(app(), ShopOrderDetailActivity.class).putExtra("id", id)), state);
    }

    private static EditText findEditText(Dialog d) {
        java.util.ArrayDeque<android.view.View> q = new java.util.ArrayDeque<>();
        q.add(d.getWindow().getDecorView());
        while (!q.isEmpty()) {
            android.view.View v = q.poll();
            if (v instanceof EditText) return (EditText) v;
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) q.add(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
        throw new AssertionError("the dialog has no text field");
    }

    /** 同意 asks first, then refunds the order. */
    @Test
    public void approveRefund() {
        OrderManageActivity a = orders();
        clickText(a, "同意");
        assertTrue(shows(latestDialog().getWindow().getDecorView(), "确认退款吗？"));
        assertNull(backend().last("order/shopIdrefund"));
        clickInDialog("确认");
        assertEquals("6", awaitRequest("order/shopIdrefund").param("orderId"));
        awaitToast("退款成功");
        awaitState("6", "已退款");
    }

    /** 拒绝 asks first, then refuses the refund: the order goes back to be shipped. */
    @Test
    public void refuseRefund() {
        OrderManageActivity a = orders();
        clickText(a, "拒绝");
        assertTrue(shows(latestDialog().getWindow().getDecorView(), "确认拒绝退款吗？"));
        clickInDialog("确认");
        assertEquals("6", awaitRequest("order/shopIdrefusedToARefund").param("orderId"));
        awaitToast("拒绝退款成功");
        awaitState("6", "待发货");
    }

    /** A row opens the shop order detail, whose number can be copied. */
    @Test
    public void viewShopOrderDetail() {
        OrderManageActivity a = orders();
        clickRow(a, "订单编号:S20240501000021");
        Intent detailIntent = nextStarted(ShopOrderDetailActivity.class);
        assertEquals("5", detailIntent.getStringExtra("id"));
        ShopOrderDetailActivity detail = start(ShopOrderDetailActivity.class, detailIntent);
        awaitText(detail, "S20240501000021");
        assertTrue(shows(detail, "张三"));
        assertEquals("5", backend().last("order/shopDetail").param("orderId"));
        click(detail, R.id.tvCopy);
        assertEquals("已复制至剪贴板", lastToast());
        ClipboardManager cm = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("S20240501000021", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
