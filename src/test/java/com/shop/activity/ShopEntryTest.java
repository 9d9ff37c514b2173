package com.shop.activity;

import static com.shop.ShopTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.GridView;

import com.galvorio.HomeActivity;
import com.galvorio.MineActivity;
import com.zenverio.im.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ways in from the main tabs: the 首页 tab hosts the shop home, the 我的 tab opens orders and shop management. */
@RunWith(RobolectricTestRunner.class)
public class ShopEntryTest {

    @Before
    public void setUp() {
        login();
    }

    /** Reached from the start: the 首页 tab shows the shop home with its goods. */
    @Test
    public void homeTabShowsTheShop() {
        HomeActivity home = start(HomeActivity.class);
        awaitText(home, "有机红富士苹果 5斤装");
        awaitText(home, "秒杀活动");
        clickRow(home, "有机红富士苹果 5斤装");
        assertEquals("1", nextStarted(GoodsDetailsActivity.class).getStringExtra("id"));
    }

    /** Reached from the start: 待付款 (a numeric id kept by public.xml) opens that tab; 店铺管理 appears for an approved shop. */
    @Test
    public void mineTabOpensOrdersAndShopManagement() {
        MineActivity mine = start(MineActivity.class);
        click(mine, R.id.tvWaitPay);
        Intent orders = nextStarted(MyOrderActivity.class);
        assertEquals(1, orders.getIntExtra("position", -1));
        awaitText(mine, "店铺管理");
        GridView services = mine.findViewById(R.id.gvMyService);
        for (int i = 0; i < services.getAdapter().getCount(); i++) {
            if (findText(services.getChildAt(i), "店铺管理") != null) services.performItemClick(services.getChildAt(i), i, i);
        }
        idle();
        assertNotNull(nextStarted(ShopAdminActivity.class));
    }
}
