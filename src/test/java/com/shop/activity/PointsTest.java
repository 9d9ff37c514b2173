package com.shop.activity;

import static com.shop.ShopTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zenverio.im.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BackendServer;

/** The points wallet, selling, buying and cancelling points, and the points mall. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    @Before
    public void setUp() {
        login();
    }

    /** The points wallet shows the balance and loads the rate of the last seven days. */
    @Test
    public void viewPointsWallet() {
        IntegralWalletActivity a = start(IntegralWalletActivity.class);
        awaitText(a, "2600");
        assertEquals(ME, backend().last("api/user/integralWallet").param("userId"));
        assertEquals("7", awaitRequest("api/user/integralRate").param("pageSize"));
    }

    /** Selling points asks for the amount and the pay password, then sends both. */
    @Test
    public void sellPoints() {
        IntegralWalletActivity a = start(IntegralWalletActivity.class);
        click(a, R.id.tvSellIntegral);
        ((EditText) latestDialog().findViewById(R.id.etSpecName)).setText("500");
        latestDialog().findViewById(R.id.tvSure).performClick();
        idle();
        typePayPassword("123456");
        BackendServer.Received r = awaitRequest("api/user/integralSell");
        assertEquals("500", r.param("integral"));
        assertEquals(MD5_123456, r.param("passWord"));
        awaitToast("出售成功");
    }

    /** Buying points from the market: a wrong pay password is refused, the right one buys. */
    @Test
    public void buyPointsFromMarket() {
        IntegralWalletActivity wallet = start(IntegralWalletActivity.class);
        click(wallet, R.id.tvBuyIntegral);
        BuyIntegralActivity a = startNext(BuyIntegralActivity.class);
        awaitText(a, "赵六");
        RecyclerView list = a.findViewById(R.id.rvBuyIntegral);
        row(a, list, 1).findViewById(R.id.llBuy).performClick();
        idle();
        typePayPassword("111111");
        awaitToast("密码错误");
        assertNull(backend().last("api/user/integralPurchase"));
        row(a, list, 1).findViewById(R.id.llBuy).performClick();
        idle();
        typePayPassword("123456");
        BackendServer.Received r = awaitRequest("api/user/integralPurchase");
        assertEquals("12", r.param("id"));
        assertEquals(MD5_123456, r.param("password"));
        awaitToast("购买成功");
    }

    /** The sale records show an open sale, which can be cancelled after a confirmation. */
    @Test
    public void pointsRecordsAndCancel() {
        IntegralRecordActivity a = start(IntegralRecordActivity.class);
        awaitText(a, "已完成");
        clickText(a, "取消");
        assertTrue(shows(latestDialog().getWindow().getDecorView(), "确定取消积分售出吗？"));
        clickInDialog("确定");
        assertEquals("1", awaitRequest("api/user/integralCancelSell").param("id"));
        awaitToast("取消成功");
    }

    /** The points mall has a 推荐 tab and the categories; its goods are points goods. */
    @Test
    public void pointsMall() {
        IntegralShopActivity a = start(IntegralShopActivity.class, new Intent(app(), IntegralShopActivity.class).putExtra("userId", ME));
        awaitText(a, "推荐");
        awaitText(a, "保温杯 500ml（积分兑换）");
        assertEquals("true", backend().last("goods/list").param("status"));
        assertTrue(shows(a, "粮油副食"));
        clickRow(a, "保温杯 500ml（积分兑换）");
        assertEquals("3", nextStarted(GoodsDetailsActivity.class).getStringExtra("id"));
    }
}
