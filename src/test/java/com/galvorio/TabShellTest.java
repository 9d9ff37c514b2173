package com.galvorio;

import static com.galvorio.MedTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.example.qrcode.ScannerActivity;
import com.shop.activity.WriteOffRecordActivity;
import com.shop.fragment.HomeFragment;
import com.shop.fragment.ShopFragment;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.logic.bean.AppConfigBean;
import com.weldatia.yuecoolchat.logic.chat_friend.PaymentActivity;
import com.weldatia.yuecoolchat.logic.chat_friend.PaymentQrCodeActivity;
import com.weldatia.yuecoolchat.logic.mine.WalletActivity;
import com.zenverio.im.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BackendServer;

/** The 首页 and 我的 tabs (HomeActivity, MineActivity). */
@RunWith(RobolectricTestRunner.class)
public class TabShellTest {

    @Before
    public void setUp() {
        login();
        AppConfigBean config = new AppConfigBean();
        config.setIsOpenWallet(1);
        MyApplication.getInstance(app()).getIMClientManager().setAppConfigBean(config);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Opens the scanner from 扫码付款 and hands its reading back to HomeActivity. */
    private HomeActivity scan(String content) throws Exception {
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.tvPay);
        clickInPopup(popup(home, "floatMenu_forAddButton"), "扫码付款");
        Intent scanner = awaitStarted(ScannerActivity.class);
        giveResult(home, scanner, Activity.RESULT_OK, new Intent().putExtra("result_content", content));
        return home;
    }

    /** The 首页 tab holds the home page with its shops, the 商品 tab the shop home page. */
    @Test
    public void homeTabShowsTheShop() {
        HomeActivity home = start(HomeActivity.class);
        ViewPager pager = home.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0) instanceof HomeFragment);
        awaitText(home, "测试小店");
        click(home, R.id.tvTabGoods);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1) instanceof ShopFragment);
    }

    /** A payment code read by the scanner opens the payment screen. */
    @Test
    public void scannedPaymentCodeOpensPayment() throws Exception {
        scan("{\"sign\":\"PaymentQrCode\",\"userId\":\"100002\",\"name\":\"商家\",\"money\":\"\"}");
        Intent pay = awaitStarted(PaymentActivity.class);
        assertTrue(pay.getStringExtra("bean").contains("100002"));
    }

    /** With the wallet open, 收款码 opens my receiving code. */
    @Test
    public void receivingCodeOpensMyQrCode() throws Exception {
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.tvPay);
        clickInPopup(popup(home, "floatMenu_forAddButton"), "收款码");
        awaitStarted(PaymentQrCodeActivity.class);
    }

    /** A shop's car-wash code, for a member with a car plate, is written off after the pay password. */
    @Test
    public void carWashCodeIsWrittenOffWithThePayPassword() throws Exception {
        backend().putReply("api/user/getUserBaseById", "{\"errno\":0,\"errmsg\":\"成功\",\"data\":{\"userUid\":\"100001\",\"carCode\":\"粤A12345\"}}");
        backend().putReply("api/lecturer/payForCarWash", "{\"errno\":0,\"errmsg\":\"核销成功\",\"data\":{\"voiceBroadcast\":\"洗车核销一次\"}}");
        scan("{\"sign\":\"WashCarQrCode\",\"userId\":\"100002\",\"type\":1}");
        await(() -> dialogShows("洗车核销"));
        typePayPassword("123456");
        BackendServer.Received r = awaitRequest("api/lecturer/payForCarWash");
        assertEquals("100002", r.param("shopId"));
        assertEquals(MD5_123456, r.param("password"));
        awaitToast("核销成功");
        awaitStarted(WriteOffRecordActivity.class);
    }

    /** 我的 shows the user and the order counts, and an order shortcut opens the orders. */
    @Test
    public void mineTabShowsTheUserAndOrderCounts() {
        MineActivity mine = start(MineActivity.class);
        awaitText(mine, "测试用户");
        await(() -> mine.findViewById(R.id.tvWaitPayCount).getVisibility() == View.VISIBLE);
        assertEquals("1", text(mine, R.id.tvWaitPayCount));
        click(mine, R.id.tvWaitPay);
        Intent orders = awaitStarted(com.shop.activity.MyOrderActivity.class);
        assertEquals(1, orders.getIntExtra("position", -1));
    }

    /** A shopkeeper gets 店铺管理; 收货地址 opens the addresses and 我的积分 passes the pay-password gate. */
    @Test
    public void serviceGridRoutesByTitle() {
        MineActivity mine = start(MineActivity.class);
        awaitText(mine, "店铺管理");
        GridView grid = mine.findViewById(R.id.gvMyService);
        clickGridItem(mine, grid, "收货地址");
        awaitStarted(ConsultationAddressActivity.class);
        clickGridItem(mine, grid, "我的积分");
        awaitStarted(WalletActivity.class);
        assertEquals(9, grid.getAdapter().getCount());
    }
}
