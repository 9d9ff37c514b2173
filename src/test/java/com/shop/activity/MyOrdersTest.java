package com.shop.activity;

import static com.shop.ShopTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.zenverio.im.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BackendServer;

/** My orders, their actions, the order detail, logistics and comments. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

    @Before
    public void setUp() {
        login();
    }

    private MyOrderActivity orders() {
        MyOrderActivity a = start(MyOrderActivity.class, new Intent(app(), MyOrderActivity.class)
                .putExtra("userId", ME).putExtra("position", 0));
        awaitText(a, "已发货");
        awaitText(a, "删除订单");
        return a;
    }

    /** The 全部 tab lists my orders with their states; a row opens the order detail. */
    @Test
    public void listMyOrders() {
        MyOrderActivity a = orders();
        assertTrue(shows(a, "去支付"));
        assertTrue(shows(a, "查看物流"));
        BackendServer.Received r = backend().last("order/list");
        assertEquals(ME, r.param("userId"));
        clickRow(a, "已发货");
        Intent detail = nextStarted(MyOrderDetailActivity.class);
        assertEquals("2", detail.getStringExtra("id"));
    }

    /** 取消订单 on an unpaid order cancels it at once; the list shows it cancelled. */
    @Test
    public void cancelUnpaidOrder() {
        MyOrderActivity a = orders();
        clickRow(a, "取消订单");
        BackendServer.Received r = awaitRequest("order/cancelOrder");
        assertEquals("1", r.param("orderId"));
        awaitToast("取消成功");
        await(() -> {
            layout(a);
            return shows(page(a, "showType", 0), "已取消") && !shows(page(a, "showType", 0), "取消订单");
        });
    }

    /** 确认收货 confirms the receipt; the order is then done. */
    @Test
    public void confirmReceipt() {
        MyOrderActivity a = orders();
        clickRow(a, "确认收货");
        assertEquals("2", awaitRequest("order/confirmOrder").param("orderId"));
        awaitToast("已确认收货");
        await(() -> {
            layout(a);
            return !shows(page(a, "showType", 0), "确认收货") && !shows(page(a, "showType", 0), "已发货");
        });
    }

    /** 删除订单 deletes a finished order; the list shows it no more. */
    @Test
    public void deleteOrder() {
        MyOrderActivity a = orders();
        clickRow(a, "删除订单");
        assertEquals("3", awaitRequest("order/delOrder").param("orderId"));
        awaitToast("已删除");
        await(() -> {
            layout(a);
            return !shows(page(a, "showType", 0), "删除订单");
        });
    }

    /** 申请退款 asks first; confirming sends the refund, shows the server's message and the order's refund state. */
    @Test
    public void applyForRefund() {
        MyOrderActivity a = orders();
        clickRow(a, "申请退款");
        assertTrue(shows(latestDialog().getWindow().getDecorView(), "您是否确认退款"));
        assertNull(backend().last("order/refund"));
        clickInDialog("确认");
        assertEquals("2", awaitRequest("order/refund").param("orderId"));
        awaitToast("退款申请已提交");
        awaitText(a, "退款中");
    }

    /** The detail of an unpaid order shows its state, consignee and number, which can be copied. */
    @Test
    public void viewOrderDetail() {
        MyOrderDetailActivity a = start(MyOrderDetailActivity.class, new Intent(app(), MyOrderDetailActivity.class)
                .putExtra("id", "1").putExtra("orderAllSn", "A20240501000011"));
        awaitText(a, "等待付款");
        assertTrue(shows(a, "剩余付款时间:  29分钟"));
        assertTrue(shows(a, "张三"));
        assertTrue(shows(a, "去支付"));
        assertEquals("1", backend().last("order/detail").param("orderId"));
        click(a, R.id.tvCopy);
        assertEquals("已复制至剪贴板", lastToast());
        ClipboardManager cm = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("S20240501000011", cm.getPrimaryClip().getItemAt(0).getText().toString());
        click(a, R.id.tvOptionOne);
        assertEquals("A20240501000011", nextStarted(CashierActivity.class).getStringExtra("orderId"));
    }

    /** Logistics shows the carrier, the tracking number and the address of the order. */
    @Test
    public void trackLogistics() {
        LogisticsActivity a = start(LogisticsActivity.class, new Intent(app(), LogisticsActivity.class).putExtra("id", 2));
        awaitText(a, "顺丰速运");
        assertTrue(shows(a, "SF1234567890"));
        assertTrue(shows(a, "收获地址：北京市朝阳区建国路88号1单元101"));
        assertEquals("2", backend().last("api/order/logisticsOrderNo").param("id"));
    }

    /** A comment needs text; with text it is accepted (the screen sends nothing). */
    @Test
    public void commentOnOrder() {
        ShopOrderCommentActivity a = start(ShopOrderCommentActivity.class);
        click(a, R.id.tvSubmit);
        assertEquals("请填写评价内容", lastToast());
        click(a, R.id.ck1);
        type(a, R.id.et, "苹果很新鲜");
        assertTrue(shows(a, "5/500"));
        click(a, R.id.tvSubmit);
        awaitToast("评价成功");
        assertNull(backend().last("api/doctor/addOrderComments"));
    }
}
