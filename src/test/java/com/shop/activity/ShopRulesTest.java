package com.shop.activity;

import static com.shop.ShopTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.zenverio.im.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The checks and error answers buying rests on. */
@RunWith(RobolectricTestRunner.class)
public class ShopRulesTest {

    @Before
    public void setUp() {
        login();
    }

    /** Without a default address an order is not placed, both from the cart and for one goods. */
    @Test
    public void orderNeedsAnAddress() {
        backend().putReply("address/list", "{\"errno\":0,\"errmsg\":\"成功\",\"data\":{\"list\":[{\"id\":2,\"name\":\"李四\","
                + "\"tel\":\"13900000002\",\"province\":\"上海市\",\"city\":\"上海市\",\"county\":\"浦东新区\","
                + "\"addressDetail\":\"世纪大道100号\",\"isDefault\":false}]}}");
        ConfirmOrderActivity cart = start(ConfirmOrderActivity.class, checkOutFirstShop());
        awaitRequest("address/list");
        click(cart, R.id.tvSubmit);
        assertEquals("请选择收货地址", lastToast());
        assertNull(backend().last("cart/checkout2"));

        GoodsDetailsActivity detail = start(GoodsDetailsActivity.class, new Intent(app(), GoodsDetailsActivity.class)
                .putExtra("id", "1").putExtra("type", 0));
        awaitText(detail, "已售860");
        click(detail, R.id.tvNowBuy);
        latestDialog().findViewById(R.id.sure).performClick();
        OldConfirmOrderActivity buyNow = start(OldConfirmOrderActivity.class, awaitStarted(OldConfirmOrderActivity.class));
        awaitRequest("address/list");
        click(buyNow, R.id.submit);
        assertEquals("请选择收货地址", lastToast());
        assertNull(backend().last("order/addOrder2"));
    }

    /** A refused cart add shows the server's reason and keeps the spec sheet open; a second confirm needs a spec again. */
    @Test
    public void refusedCartAddKeepsTheSheet() {
        backend().putReply("cart/add", "{\"errno\":711,\"errmsg\":\"库存不足\",\"data\":null}");
        GoodsDetailsActivity a = start(GoodsDetailsActivity.class, new Intent(app(), GoodsDetailsActivity.class)
                .putExtra("id", "1").putExtra("type", 0));
        awaitText(a, "已售860");
        click(a, R.id.tvAddBuyCar);
        Dialog sheet = latestDialog();
        sheet.findViewById(R.id.sure).performClick();
        awaitToast("库存不足");
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.sure).performClick();
        idle();
        assertEquals("请选择产品规格", lastToast());
        assertEquals(1, backend().received("cart/add").size());
    }

    /** Before the detail has loaded, buying answers "没有数据" instead of opening the sheet. */
    @Test
    public void buyingNeedsTheLoadedDetail() {
        GoodsDetailsActivity a = start(GoodsDetailsActivity.class, new Intent(app(), GoodsDetailsActivity.class)
                .putExtra("id", "99").putExtra("type", 0));
        awaitRequest("goods/detail");
        click(a, R.id.tvNowBuy);
        assertEquals("没有数据", lastToast());
        assertNull(backend().last("order/addOrder"));
    }
}
