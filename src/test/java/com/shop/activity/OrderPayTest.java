/*
 * Walks the buying flows under Robolectric. These are ordering from a goods detail, checking out
 * the cart's first shop, paying with the pay password or Alipay, the payment success screen and
 * paying a pending order at the cashier. Each test logs in first, drives the screens by clicks and
 * typed passwords, and checks both what the screens show and the parameters of the backend
 * requests they send. The ordering tests end on the order list opened with position 1, where the
 * new order must be listed. The IM test connects the app's client and a seller peer, and closes
 * both in a finally block.
 */
package com.shop.activity;

import static com.shop.ShopTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.IMClientManager;
import com.zenverio.im.R;

import net.x52im.mobileimsdk.android.ClientCoreSDK;
import net.x52im.mobileimsdk.android.core.LocalDataSender;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BackendServer;
import standin.ImStandIn;

/** Buying, placing cart orders and paying them (pay password or Alipay). */
@RunWith(RobolectricTestRunner.class)
public class OrderPayTest {

    @Before
    public void setUp() {
        login();
    }

    /** The order confirmation of the cart's first shop, once it shows the default address. */
    private ConfirmOrderActivity confirmCartOrder() {
        // Shared by three tests; waiting for the default address means the confirmation has loaded
        // before anything is clicked on it.
        ConfirmOrderActivity a = start(ConfirmOrderActivity.class, checkOutFirstShop());
        awaitText(a, "建国路88号1单元101");
        return a;
    }

    /** 立即购买 orders the goods and spec chosen; the confirmation loads the default address, and the placed order waits for payment. */
    @Test
    public void buyNow() {
        GoodsDetailsActivity detail = start(GoodsDetailsActivity.class, new Intent(app(), GoodsDetailsActivity.class)
                .putExtra("id", "2").putExtra("type", 0));
        awaitText(detail, "已售412");
        click(detail, R.id.tvNowBuy);
        // Confirms the spec dialog opened by 立即购买, which sends the first order request.
        latestDialog().findViewById(R.id.sure).performClick();
        BackendServer.Received r = awaitRequest("order/addOrder");
        // The product id sent, 201, differs from the goods id 2 that the detail was opened with.
        assertEquals("201", r.param("productId"));
        assertEquals("1", r.param("number"));
        // Starts the confirmation with the intent the detail launched, so it carries whatever the
        // detail put into it.
        OldConfirmOrderActivity confirm = start(OldConfirmOrderActivity.class, awaitStarted(OldConfirmOrderActivity.class));
        awaitText(confirm, "建国路88号1单元101");
        awaitText(confirm, "我的积分(可用1000.00积分)");
        assertTrue(shows(confirm, "五常稻花香大米 10kg"));
        // One tap on the plus raises the count from 1 to 2, and that count is what the placed
        // order sends.
        click(confirm, R.id.rlPlus);
        assertEquals("2", ((TextView) confirm.findViewById(R.id.tvNum)).getText().toString());
        click(confirm, R.id.tvOnline);
        click(confirm, R.id.submit);
        BackendServer.Received order = awaitRequest("order/addOrder2");
        assertEquals("2", order.param("number"));
        assertEquals("1", order.param("addressId"));
        assertEquals("201", order.param("productId"));
        Dialog pay = awaitPayDialog();
        assertTrue(shows(pay.getWindow().getDecorView(), "支付"));
        MyOrderActivity orders = start(MyOrderActivity.class, new Intent(app(), MyOrderActivity.class).putExtra("position", 1));
        awaitText(orders, "五常稻花香大米 10kg");
        assertTrue(shows(orders, "198"));
    }

    /** A cart order groups the chosen goods by shop with their totals; placing it lists it in my orders, unpaid. */
    @Test
    public void placeCartOrder() {
        ConfirmOrderActivity a = confirmCartOrder();
        assertTrue(shows(a, "伊语优选"));
        assertFalse(shows(a, "街角洗车"));
        assertTrue(shows(a, "共3件"));
        // The first shop's three items total 178.80; the order list later shows this amount split
        // into 178 and .80.
        assertEquals("178.80", ((TextView) a.findViewById(R.id.tvTotalPay)).getText().toString());
        clickRow(a, "共3件");
        assertTrue(shows(latestDialog().getWindow().getDecorView(), "五常稻花香大米 10kg"));
        latestDialog().dismiss();
        click(a, R.id.tvOnline);
        click(a, R.id.tvSubmit);
        BackendServer.Received r = awaitRequest("cart/checkout2");
        assertEquals(ME, r.param("userId"));
        // The body param is a JSON array whose first entry carries the seller's user id, the owner
        // of the shop checked out.
        assertEquals(SELLER, JSON.parseArray(r.param("body")).getJSONObject(0).getString("userId"));
        awaitPayDialog();
        MyOrderActivity orders = start(MyOrderActivity.class, new Intent(app(), MyOrderActivity.class).putExtra("position", 1));
        awaitText(orders, "178");
        assertTrue(shows(orders, ".80"));
        assertTrue(shows(orders, "有机红富士苹果 5斤装"));
        assertTrue(shows(orders, "共2件商品"));
    }

    /** The pay password is checked by the server: a wrong one is refused; with the right one the payment is refused, the order stays unpaid. */
    @Test
    public void payFromWallet() {
        ConfirmOrderActivity a = confirmCartOrder();
        click(a, R.id.tvOnline);
        click(a, R.id.tvSubmit);
        awaitRequest("cart/checkout2");
        awaitPayDialog();
        typePayPassword("111111");
        awaitToast("支付密码错误");
        // The wrong password is sent hashed, not as typed, and the server refuses it.
        assertEquals("96244031016f096de0d8ceff486d16f7", backend().last("cart/PayOrder").param("password"));
        // Forgets the refused request, so the next wait only matches the second attempt.
        backend().clearReceived();
        typePayPassword("");
        typePayPassword("123456");
        BackendServer.Received r = awaitRequest("cart/PayOrder");
        assertEquals(MD5_123456, r.param("password"));
        assertEquals("1", r.param("addressId"));
        awaitToast("支付通道暂未开通，订单未支付");
        // Closing the pay dialog opens the order detail, whose orderAllSn must match the orderSn
        // of the refused payment.
        awaitPayDialog().findViewById(R.id.pay_password_verify_closeBtn).performClick();
        MyOrderDetailActivity detail = startNext(MyOrderDetailActivity.class);
        assertEquals(r.param("orderSn"), detail.getIntent().getStringExtra("orderAllSn"));
        awaitText(detail, "等待付款");
    }

    /** Alipay is asked for the order's payment string; the server refuses the payment. */
    @Test
    public void payWithAlipay() {
        ConfirmOrderActivity a = confirmCartOrder();
        click(a, R.id.tvAliPay);
        click(a, R.id.tvSubmit);
        BackendServer.Received r = awaitRequest("api/alipay/commodityPayment");
        assertTrue(r.param("orderSn").startsWith("A"));
        awaitToast("支付通道暂未开通，订单未支付");
    }

    /** The success screen shows the amount, tells each shop owner by IM, and opens my orders. */
    @Test
    public void paymentSuccessNotifiesShop() throws Exception {
        ImStandIn.server();
        IMClientManager im = MyApplication.getInstance(app()).getIMClientManager();
        // Connects the app's IM client and waits for it, so the success screen has a live
        // connection to send on.
        im.ensureImConnected();
        await(() -> ClientCoreSDK.getInstance().isConnectedToServer());
        ImStandIn.Peer seller = new ImStandIn.Peer(SELLER, "tok-100002");
        try {
            // Waits for the seller peer's login first, so it is online when the success screen
            // sends its notice.
            await(seller::isLoggedIn);
            PaymentSuccessActivity a = start(PaymentSuccessActivity.class, new Intent(app(), PaymentSuccessActivity.class)
                    .putExtra("id", "178.80").putExtra("integral", "0").putExtra("rewardIntegral", "18")
                    .putExtra("data", checkOutFirstShop().getSerializableExtra("data")));
            // The amount 178.80 is shown split: the whole part 178 in one view and .80 in the
            // other.
            assertEquals("178", ((TextView) a.findViewById(R.id.price1)).getText().toString());
            assertEquals(".80", ((TextView) a.findViewById(R.id.price2)).getText().toString());
            await(() -> seller.receivedData(35) != null);
            assertTrue(seller.receivedData(35).getDataContent().contains("伊语收到一个订单，请查收"));
            click(a, R.id.see);
            nextStarted(MyOrderActivity.class);
        } finally {
            seller.close();
            LocalDataSender.getInstance().sendLoginout();
            ClientCoreSDK.getInstance().release();
        }
    }

    /** A pending order is paid later at the cashier with the pay password (the paid reply is set here: the stand-in refuses purchases). */
    @Test
    public void payPendingOrderLater() {
        // Set before the cashier opens, so that this test's payment gets a paid reply.
        backend().putReply("cart/PayOrder", "{\"errno\":0,\"errmsg\":\"支付成功\",\"data\":{\"rewardIntegral\":\"18\"}}");
        CashierActivity a = start(CashierActivity.class, new Intent(app(), CashierActivity.class)
                .putExtra("money", "39.90").putExtra("orderId", "A20240501000011"));
        assertTrue(shows(a, "确认支付 ￥39.90"));
        click(a, R.id.addGoods);
        typePayPassword("123456");
        BackendServer.Received r = awaitRequest("cart/PayOrder");
        assertEquals("A20240501000011", r.param("orderSn"));
        assertEquals(MD5_123456, r.param("password"));
        awaitToast("支付成功");
        // A successful payment closes the cashier.
        assertTrue(a.isFinishing());
    }
}
