package com.shop.activity;

import static com.shop.ShopTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.shop.bean.OrderInfoBean;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.IMClientManager;
import com.zenverio.im.R;

import net.x52im.mobileimsdk.android.ClientCoreSDK;
import net.x52im.mobileimsdk.android.core.LocalDataSender;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import standin.BackendServer;
import standin.ImStandIn;

/** Jobs C1–C6: buying, placing cart orders and paying them (pay password or Alipay). */
@RunWith(RobolectricTestRunner.class)
public class OrderPayTest {

    @Before
    public void setUp() {
        login();
    }

    /** The order the stand-in answers to cart/checkout, as BuyCarActivity hands it on. */
    private static OrderInfoBean cartOrder() throws Exception {
        String reply = new String(Files.readAllBytes(Paths.get("stubs/standin/replies/cart/checkout.json")), StandardCharsets.UTF_8);
        return new Gson().fromJson(JSON.parseObject(reply).getJSONObject("data").toJSONString(), OrderInfoBean.class);
    }

    private ConfirmOrderActivity confirmCartOrder() throws Exception {
        ConfirmOrderActivity a = start(ConfirmOrderActivity.class,
                new Intent(app(), ConfirmOrderActivity.class).putExtra("data", cartOrder()));
        awaitText(a, "建国路88号1单元101");
        return a;
    }

    /** C1: 立即购买 orders one product, the confirmation loads the default address, and submitting asks for the pay password. */
    @Test
    public void c1BuyNow() {
        GoodsDetailsActivity detail = start(GoodsDetailsActivity.class, new Intent(app(), GoodsDetailsActivity.class)
                .putExtra("id", "1").putExtra("type", 0));
        awaitText(detail, "已售860");
        click(detail, R.id.tvNowBuy);
        latestDialog().findViewById(R.id.sure).performClick();
        BackendServer.Received r = awaitRequest("order/addOrder");
        assertEquals("101", r.param("productId"));
        assertEquals("1", r.param("number"));
        OldConfirmOrderActivity confirm = start(OldConfirmOrderActivity.class, awaitStarted(OldConfirmOrderActivity.class));
        awaitText(confirm, "建国路88号1单元101");
        awaitText(confirm, "我的积分(可用1000.00积分)");
        click(confirm, R.id.rlPlus);
        assertEquals("2", ((TextView) confirm.findViewById(R.id.tvNum)).getText().toString());
        click(confirm, R.id.tvOnline);
        click(confirm, R.id.submit);
        BackendServer.Received order = awaitRequest("order/addOrder2");
        assertEquals("2", order.param("number"));
        assertEquals("1", order.param("addressId"));
        assertEquals("101", order.param("productId"));
        Dialog pay = awaitPayDialog();
        assertTrue(shows(pay.getWindow().getDecorView(), "支付"));
    }

    /** C2: a cart order groups the goods by shop, shows the totals, and sends the shops on submit. */
    @Test
    public void c2PlaceCartOrder() throws Exception {
        ConfirmOrderActivity a = confirmCartOrder();
        assertTrue(shows(a, "伊语优选"));
        assertTrue(shows(a, "共3件"));
        assertEquals("178.80", ((TextView) a.findViewById(R.id.tvTotalPay)).getText().toString());
        clickRow(a, "共3件");
        assertTrue(shows(latestDialog().getWindow().getDecorView(), "五常稻花香大米 10kg"));
        latestDialog().dismiss();
        click(a, R.id.tvOnline);
        click(a, R.id.tvSubmit);
        BackendServer.Received r = awaitRequest("cart/checkout2");
        assertEquals(ME, r.param("userId"));
        assertEquals(SELLER, JSON.parseArray(r.param("body")).getJSONObject(0).getString("userId"));
        awaitPayDialog();
    }

    /** C3: the pay password is checked by the server: a wrong one is refused, the right one pays. */
    @Test
    public void c3PayFromWallet() throws Exception {
        ConfirmOrderActivity a = confirmCartOrder();
        click(a, R.id.tvOnline);
        click(a, R.id.tvSubmit);
        awaitRequest("cart/checkout2");
        awaitPayDialog();
        typePayPassword("111111");
        awaitToast("支付密码错误");
        assertEquals("96e79218965eb72c92a549dd5a330112", backend().last("cart/PayOrder").param("password"));
        backend().clearReceived();
        typePayPassword("");
        typePayPassword("123456");
        BackendServer.Received r = awaitRequest("cart/PayOrder");
        assertEquals(MD5_123456, r.param("password"));
        assertEquals("A20240501000001", r.param("orderSn"));
        assertEquals("1", r.param("addressId"));
        Intent success = awaitStarted(PaymentSuccessActivity.class);
        assertEquals("18", success.getStringExtra("rewardIntegral"));
        assertEquals("支付成功", lastToast());
    }

    /** C4: Alipay is asked for the order's payment string; the payment is not made here, so it fails. */
    @Test
    public void c4PayWithAlipay() throws Exception {
        ConfirmOrderActivity a = confirmCartOrder();
        click(a, R.id.tvAliPay);
        click(a, R.id.tvSubmit);
        BackendServer.Received r = awaitRequest("api/alipay/commodityPayment");
        assertEquals("A20240501000001", r.param("orderSn"));
        awaitToast("付款失败");
    }

    /** C5: the success screen shows the amount, tells each shop owner by IM, and opens my orders. */
    @Test
    public void c5PaymentSuccessNotifiesShop() throws Exception {
        ImStandIn.server();
        IMClientManager im = MyApplication.getInstance(app()).getIMClientManager();
        im.ensureImConnected();
        await(() -> ClientCoreSDK.getInstance().isConnectedToServer());
        ImStandIn.Peer seller = new ImStandIn.Peer(SELLER, "tok-100002");
        try {
            await(seller::isLoggedIn);
            PaymentSuccessActivity a = start(PaymentSuccessActivity.class, new Intent(app(), PaymentSuccessActivity.class)
                    .putExtra("id", "178.80").putExtra("integral", "0").putExtra("rewardIntegral", "18")
                    .putExtra("data", cartOrder()));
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

    /** C6: a pending order is paid later at the cashier with the pay password. */
    @Test
    public void c6PayPendingOrderLater() {
        CashierActivity a = start(CashierActivity.class, new Intent(app(), CashierActivity.class)
                .putExtra("money", "39.90").putExtra("orderId", "A20240501000011"));
        assertTrue(shows(a, "确认支付 ￥39.90"));
        click(a, R.id.addGoods);
        typePayPassword("123456");
        BackendServer.Received r = awaitRequest("cart/PayOrder");
        assertEquals("A20240501000011", r.param("orderSn"));
        assertEquals(MD5_123456, r.param("password"));
        awaitToast("支付成功");
        assertTrue(a.isFinishing());
    }
}
