/*
 * Tests the buyer side of goods and the cart against the backend's replies after logging in. It
 * covers the detail screen and its spec sheet, the seller chat button over a live IM connection,
 * and the cart with its selection, quantity, delete and checkout paths. The detail and cart
 * helpers wait for known text, so each test acts on a loaded screen. The cart helper starts a
 * fresh BuyCarActivity on each call, which is how tests check that a change was kept.
 */
package com.shop.activity;

import static com.shop.ShopTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.shop.bean.OrderInfoBean;
import com.weldatia.yuecoolchat.MyApplication;
import com.zenverio.im.R;

import net.x52im.mobileimsdk.android.ClientCoreSDK;
import net.x52im.mobileimsdk.android.core.LocalDataSender;
import net.x52im.mobileimsdk.server.protocal.Protocal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BackendServer;
import standin.ImStandIn;

/** Goods detail, adding to the cart, chatting with the seller, the cart and its checkout. */
@RunWith(RobolectricTestRunner.class)
public class GoodsAndCartTest {

    @Before
    public void setUp() {
        login();
    }

    /**
     * Opens a detail in plain mode (type 0) and waits until the name view has replaced its 商品名称
     * placeholder, which shows that the detail data has been bound.
     */
    private GoodsDetailsActivity detail(String id) {
        GoodsDetailsActivity a = start(GoodsDetailsActivity.class, new Intent(app(), GoodsDetailsActivity.class)
                .putExtra("id", id).putExtra("type", 0));
        TextView name = a.findViewById(R.id.content);
        await(() -> !"商品名称".contentEquals(name.getText()));
        return a;
    }

    /** The detail shows name, price, VIP price, sold count, city and the attributes. */
    @Test
    public void viewGoodsDetail() {
        GoodsDetailsActivity a = detail("1");
        assertTrue(shows(a, "有机红富士苹果 5斤装"));
        assertEquals("39", ((TextView) a.findViewById(R.id.price1)).getText().toString());
        // The price is split over two views, the whole part and the dot with the decimals, so
        // 39.90 shows as 39 and .90.
        assertEquals(".90", ((TextView) a.findViewById(R.id.price2)).getText().toString());
        assertEquals("35", ((TextView) a.findViewById(R.id.tvPlusPrice)).getText().toString());
        assertTrue(shows(a, "已售860"));
        assertTrue(shows(a, "北京市"));
        // The attributes are awaited rather than read at once, since they may appear after the
        // header.
        awaitText(a, "山东烟台");
        assertEquals("1", backend().last("goods/detail").param("id"));
    }

    /** 加入购物车 opens the spec sheet (first value chosen); confirming adds the product to the cart, which then lists it. */
    @Test
    public void addGoodsToCart() {
        GoodsDetailsActivity a = detail("1");
        click(a, R.id.tvAddBuyCar);
        Dialog sheet = latestDialog();
        assertTrue(shows(sheet.getWindow().getDecorView(), "5斤装"));
        // Choosing the second value shows that product's stock; + raises the count from 1 to 2,
        // which matches number=2.
        clickRow(sheet.getWindow().getDecorView(), "10斤装");
        assertEquals("库存50件", ((TextView) sheet.findViewById(R.id.popNum)).getText().toString());
        sheet.findViewById(R.id.rlPlus).performClick();
        sheet.findViewById(R.id.sure).performClick();
        BackendServer.Received r = awaitRequest("cart/add");
        // Product 102 is the 10斤装 variant of goods 1.
        assertEquals("102", r.param("productId"));
        assertEquals("2", r.param("number"));
        assertEquals("1", r.param("goodsId"));
        assertEquals(ME, r.param("userId"));
        awaitToast("添加成功");
        awaitText(cart(), "10斤装");
    }

    /** One cannot chat with oneself; a seller who is no friend yet gets an add-friend request by IM. */
    @Test
    public void chatWithSeller() {
        // Goods 5 belongs to the logged-in user, so the button refuses with a toast before any IM
        // work is done.
        GoodsDetailsActivity own = detail("5");
        click(own, R.id.tvCustomService);
        assertEquals("不能与自己聊天", lastToast());

        ImStandIn.server().clearReceived();
        // This rpc reply is an empty list, so the seller is not found as a friend, and the click
        // sends an add request instead.
        backend().putReply("rpc/1008_2_7", "{\"success\":true,\"returnValue\":[]}");
        MyApplication.getInstance(app()).getIMClientManager().ensureImConnected();
        // The finally block logs out and releases the IM client, so the connection opened here
        // does not carry over into other tests.
        try {
            await(() -> ClientCoreSDK.getInstance().isConnectedToServer());
            GoodsDetailsActivity a = detail("1");
            click(a, R.id.tvCustomService);
            awaitToast("添加客服成功，再次点击进入");
            // The add request reaches the IM server as a message whose data names SELLER; polling
            // the received list waits for it.
            await(() -> {
                for (Protocal p : ImStandIn.server().received()) {
                    if (p.getDataContent() != null && p.getDataContent().contains(SELLER)) return true;
                }
                return false;
            });
        } finally {
            LocalDataSender.getInstance().sendLoginout();
            ClientCoreSDK.getInstance().release();
        }
    }

    /**
     * Opens the cart and waits for a known row; calling it again gives a new screen that reads the
     * cart afresh.
     */
    private BuyCarActivity cart() {
        BuyCarActivity a = start(BuyCarActivity.class);
        awaitText(a, "五常稻花香大米 10kg");
        return a;
    }

    /**
     * Returns the nested goods list inside the given shop row.
     */
    private RecyclerView goodsOfShop(BuyCarActivity a, int shop) {
        RecyclerView shops = a.findViewById(R.id.rvBuyCar);
        return row(a, shops, shop).findViewById(R.id.rvBuyCarChildren);
    }

    /** The cart lists the goods by shop; checking a goods totals it; + changes the quantity kept. */
    @Test
    public void viewCartAndChangeQuantity() {
        BuyCarActivity a = cart();
        assertTrue(shows(a, "伊语优选"));
        RecyclerView shops = a.findViewById(R.id.rvBuyCar);
        shops.scrollToPosition(1); // the second shop lies below the first one's goods
        awaitText(a, "街角洗车");
        // Scrolls back so the first shop's row is laid out again before its goods are reached.
        shops.scrollToPosition(0);
        RecyclerView goods = goodsOfShop(a, 0);
        row(a, goods, 0).findViewById(R.id.cbBox).performClick();
        idle();
        // The row holds two units before +, as the update to 3 shows, so 79.80 is two times 39.90.
        assertEquals("￥79.80", ((TextView) a.findViewById(R.id.tvMoney)).getText().toString());
        // The row is looked up again rather than reused, since the list may have rebound its
        // views.
        row(a, goodsOfShop(a, 0), 0).findViewById(R.id.tvAdd).performClick();
        BackendServer.Received r = awaitRequest("cart/update");
        assertEquals(ME, r.param("userId"));
        // cart/update sends its data as a JSON body, while userId travels as a separate parameter.
        JSONObject sent = JSON.parseObject(r.param("body"));
        assertEquals("3", sent.getString("number"));
        assertEquals(101, sent.getIntValue("productId"));
        BuyCarActivity again = cart();
        assertEquals("3", ((TextView) row(again, goodsOfShop(again, 0), 0).findViewById(R.id.tvCount)).getText().toString());
    }

    /** In edit mode 删除 needs a choice, then deletes the chosen products, and the cart shows them no more. */
    @Test
    public void deleteCartItems() {
        BuyCarActivity a = cart();
        click(a, R.id.tvEdit);
        assertEquals("删除", ((TextView) a.findViewById(R.id.tvOption)).getText().toString());
        click(a, R.id.tvOption);
        assertEquals("请选择需要删除的商品", lastToast());
        assertNull(backend().last("cart/delete"));
        // Chooses the first goods of the second shop, product 301.
        row(a, goodsOfShop(a, 1), 0).findViewById(R.id.cbBox).performClick();
        idle();
        click(a, R.id.tvOption);
        BackendServer.Received r = awaitRequest("cart/delete");
        JSONArray ids = JSON.parseObject(r.param("body")).getJSONArray("productIds");
        assertEquals("[\"301\"]", ids.toJSONString());
        // After a re-layout, both the product and its shop heading 街角洗车 must be gone.
        await(() -> {
            layout(a);
            return !shows(a, "保温杯 500ml（积分兑换）") && !shows(a, "街角洗车");
        });
    }

    /** 去结算 sends the goods chosen and opens the order confirmation with only those. */
    @Test
    public void checkOutCart() {
        BuyCarActivity a = cart();
        // With nothing checked, 去结算 shows a prompt instead of checking out.
        click(a, R.id.tvOption);
        assertEquals("请选择需要结算的商品", lastToast());
        row(a, goodsOfShop(a, 0), 1).findViewById(R.id.cbBox).performClick();
        idle();
        click(a, R.id.tvOption);
        BackendServer.Received r = awaitRequest("cart/checkout");
        assertEquals(1, JSON.parseArray(r.param("body")).size());
        Intent confirm = awaitStarted(ConfirmOrderActivity.class);
        OrderInfoBean order = (OrderInfoBean) confirm.getSerializableExtra("data");
        // The order built from the checkout holds just the rice, priced 99.00.
        assertEquals("99.00", order.getGoodsPrice());
        assertEquals(1, order.getShopkeeperList().get(0).getCart().size());
        assertEquals("五常稻花香大米 10kg", order.getShopkeeperList().get(0).getCart().get(0).getGoodsName());
    }

    /** Checking a goods paid in integral shows the integral total. */
    @Test
    public void checkIntegralGoodsShowsIntegralTotal() {
        BuyCarActivity a = cart();
        row(a, goodsOfShop(a, 1), 0).findViewById(R.id.cbBox).performClick();
        idle();
        // Integral goods are totalled in their own view, here 800积分.
        assertEquals("800积分", ((TextView) a.findViewById(R.id.tvIntegral)).getText().toString());
    }
}
