/*
 * Drives the errand screens with a saved location and AMap privacy consent, both set in setUp, so
 * that screens which read the current address or geocode can run. One test follows the address
 * round trip between the errand home and the address screen. Its result goes back by hand through
 * Robolectric shadows, and the test then checks the intent that opens the order form. The other
 * tests open the order form with two built addresses, check its picker and choice dialogs, or list
 * the errand orders.
 */
package com.shop.activity;

import static com.shop.ShopTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.ServiceSettings;
import com.blankj.utilcode.util.SPUtils;
import com.shop.bean.LocationBean;
import com.weldatia.yuecoolchat.logic.chat_root.meta.LocationMeta;
import com.zenverio.im.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The city-run errand screens (an orphan part of the app, started by intent). */
@RunWith(RobolectricTestRunner.class)
public class CityRunTest {

    @Before
    public void setUp() {
        login();
        // The saved longitude, latitude and address become the pickup address on the errand home
        // and the take location passed to the order form, as the later checks on 建国路88号 and 39.908
        // show.
        SPUtils.getInstance().put("lon", "116.460");
        SPUtils.getInstance().put("lat", "39.908");
        SPUtils.getInstance().put("locationInfo", "建国路88号");
        // The user has accepted the privacy policy; the AMap search SDK refuses to geocode before.
        ServiceSettings.updatePrivacyShow(app(), true, true);
        ServiceSettings.updatePrivacyAgree(app(), true);
    }

    /** The errand home has the 首页/订单 tabs; choosing the receiving address leads to the order form. */
    @Test
    public void pickErrandAddresses() {
        CityRunActivity tabs = start(CityRunActivity.class);
        TabHost host = tabs.getTabHost();
        assertEquals("首页", host.getCurrentTabTag());
        assertEquals(2, host.getTabWidget().getTabCount());
        assertTrue(shows(tabs, "订单"));

        // Started on its own, so its activity results can be driven through its own shadow.
        CityRunHomeActivity home = start(CityRunHomeActivity.class);
        assertEquals("建国路88号", ((TextView) home.findViewById(R.id.tvTakeAddress)).getText().toString());
        click(home, R.id.viewReceive);
        // Choosing the receiving side asks for an address with type 2.
        ShadowActivity.IntentForResult forAddress = awaitForResult(home);
        assertEquals(2, forAddress.intent.getIntExtra("type", 0));
        TakeReceiveAddressActivity address = start(TakeReceiveAddressActivity.class, forAddress.intent);
        assertTrue(shows(address, "收件地址"));
        RecyclerView common = address.findViewById(R.id.rvAddress);
        assertEquals(10, common.getAdapter().getItemCount());
        click(address, R.id.tvAddress);
        // A map pick is built by hand: its title becomes the shown address, and the coordinates
        // travel with it.
        LocationMeta place = new LocationMeta();
        place.setLocationTitle("光华路12号");
        place.setLatitude(39.915);
        place.setLongitude(116.455);
        answerResult(address, android.app.Activity.RESULT_OK, new Intent().putExtra("selected_location", place));
        assertEquals("光华路12号", ((TextView) address.findViewById(R.id.tvAddress)).getText().toString());
        click(address, R.id.btnSaveAndUse);
        assertTrue(address.isFinishing());
        // Robolectric does not hand a finished activity's result to its caller, so the result code
        // and intent are copied over to the home here.
        ShadowActivity sa = shadowOf(address);
        shadowOf(home).receiveResult(forAddress.intent, sa.getResultCode(), sa.getResultIntent());
        idle();
        assertEquals("光华路12号", ((TextView) home.findViewById(R.id.tvReceiveAddress)).getText().toString());
        // Once both addresses are set, the home opens the order form. The receive bean carries the
        // new address, and the take bean keeps the latitude from setUp.
        Intent order = nextStarted(SubmitCityRunOrderActivity.class);
        assertEquals("光华路12号", ((LocationBean) order.getSerializableExtra("receive")).getAddress());
        assertEquals(39.908, ((LocationBean) order.getSerializableExtra("take")).getLat(), 0.0001);
    }

    /**
     * Builds an address bean with a fixed contact, so the form can show 张三 13800000001 next to an
     * address.
     */
    private static LocationBean at(String address, double lat, double lon) {
        LocationBean b = new LocationBean();
        b.setAddress(address);
        b.setName("张三");
        b.setPhone("13800000001");
        b.setLat(lat);
        b.setLon(lon);
        return b;
    }

    /** The order form opens the pickup-time picker and the tip, cost, goods and remark choices. */
    @Test
    public void submitErrandOrderForm() {
        SubmitCityRunOrderActivity a = start(SubmitCityRunOrderActivity.class, new Intent(app(), SubmitCityRunOrderActivity.class)
                .putExtra("take", at("建国路88号", 39.908, 116.46)).putExtra("receive", at("光华路12号", 39.915, 116.455)));
        // The order form opens the pickup-time picker by itself when it starts, so the picker is
        // the latest dialog before any click.
        Dialog picker = latestDialog();
        assertTrue(picker.isShowing());
        assertTrue(shows(picker.getWindow().getDecorView(), "确定"));
        picker.dismiss();
        click(a, R.id.tvATip);
        Dialog tip = latestDialog();
        RecyclerView cells = tip.findViewById(R.id.rvAtip);
        assertEquals(6, cells.getAdapter().getItemCount());
        tip.findViewById(R.id.tvOther).performClick();
        idle();
        // Choosing 其他金额 turns the label into an empty amount prompt; the trailing space after ￥ is
        // part of the expected text.
        assertEquals("其他金额：￥ ", ((TextView) tip.findViewById(R.id.tvOther)).getText().toString());
        tip.findViewById(R.id.ivClose).performClick();
        idle();
        click(a, R.id.tvGoodsInfo);
        Dialog goods = latestDialog();
        assertTrue(shows(goods.getWindow().getDecorView(), "物品信息"));
        goods.findViewById(R.id.tvSure).performClick();
        idle();
        click(a, R.id.tvRemarks);
        assertNotNull(nextStarted(RemarkActivity.class));
    }

    /** The errand orders list its rows; a row opens the order detail. */
    @Test
    public void errandOrders() {
        CityRunOrderActivity a = start(CityRunOrderActivity.class);
        RecyclerView list = a.findViewById(R.id.rvMyOrder);
        assertEquals(10, list.getAdapter().getItemCount());
        row(a, list, 0).performClick();
        idle();
        assertNotNull(nextStarted(CityRunOrderDetailActivity.class));
    }

    /** The order form shows the pickup and receiving addresses with their contacts. */
    @Test
    public void orderFormShowsBothAddresses() {
        SubmitCityRunOrderActivity a = start(SubmitCityRunOrderActivity.class, new Intent(app(), SubmitCityRunOrderActivity.class)
                .putExtra("take", at("建国路88号", 39.908, 116.46)).putExtra("receive", at("光华路12号", 39.915, 116.455)));
        assertEquals("建国路88号", ((TextView) a.findViewById(R.id.tvTakeAddress)).getText().toString());
        assertEquals("光华路12号", ((TextView) a.findViewById(R.id.tvReceiveAddress)).getText().toString());
        // The contact line joins the name and the phone with one space.
        assertEquals("张三 13800000001", ((TextView) a.findViewById(R.id.tvReceivePhone)).getText().toString());
    }
}
