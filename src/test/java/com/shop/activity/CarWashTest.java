/*
 * Exercises the car-wash flows as the logged-in user. The shop's write-off QR is decoded from its
 * pixels back into JSON. A scanned QR is played back to the home screen as a scanner result, which
 * leads through the VIP check and the pay-password dialog to the payment request. The plate form
 * is walked through each of its validation toasts, and the shop's record list is read. The
 * backend's recorded requests are the main proof of what each screen sent.
 */
package com.shop.activity;

import static com.shop.ShopTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galvorio.HomeActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.zenverio.im.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.BackendServer;

/** The car-wash write-off QR, paying a wash by scanning it, the car plate and the records. */
@RunWith(RobolectricTestRunner.class)
public class CarWashTest {

    @Before
    public void setUp() {
        login();
    }

    /**
     * Reads every pixel of the bitmap as an ARGB int and lets ZXing find and decode a barcode in
     * them; decode throws if it finds none, which fails the test.
     */
    private static String decode(Bitmap b) throws Exception {
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    /** The shop's write-off QR names the car-wash write-off, its type and the shop owner. */
    @Test
    public void showWriteOffQr() throws Exception {
        ShopAdminActivity admin = start(ShopAdminActivity.class);
        click(admin, R.id.flSuv);
        WriteOffCodeActivity a = startNext(WriteOffCodeActivity.class);
        // The QR is drawn straight into the ImageView as a bitmap, so its content can only be
        // checked by decoding the pixels.
        Bitmap qr = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.ivCode)).getDrawable()).getBitmap();
        JSONObject content = JSON.parseObject(decode(qr));
        assertEquals("WashCarQrCode", content.getString("sign"));
        assertEquals(2, content.getIntValue("type"));
        assertEquals(ME, content.getString("userId"));
    }

    /** Scanning the QR checks VIP and plate, asks the pay password, pays the wash and opens the records. */
    @Test
    public void scanAndPayCarWash() {
        // The user reply carries a bound plate, and the payment reply carries the message that is
        // awaited as a toast below.
        backend().putReply("api/user/getUserBaseById", "{\"errno\":0,\"errmsg\":\"成功\",\"data\":{\"userUid\":\"100001\",\"carCode\":\"京A12345\"}}");
        backend().putReply("api/lecturer/payForCarWash", "{\"errno\":0,\"errmsg\":\"核销成功\",\"data\":{\"voiceBroadcast\":\"洗车核销一次\"}}");
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.tvPay);
        android.widget.PopupWindow menu = shadowOf(app()).getLatestPopupWindow();
        findText(menu.getContentView(), "扫码付款").performClick();
        idle();
        // Plays a scanner result back to the home screen: the same JSON shape as the write-off QR,
        // here of type 1 and owned by SELLER.
        Intent scanned = new Intent().putExtra("result_content",
                "{\"name\":\"洗车核销\",\"sign\":\"WashCarQrCode\",\"type\":1,\"userId\":\"" + SELLER + "\"}");
        answerResult(home, android.app.Activity.RESULT_OK, scanned);
        // The VIP check is sent before the pay-password dialog is shown.
        awaitRequest("api/lecturer/memberDetails");
        awaitPayDialog();
        typePayPassword("123456");
        BackendServer.Received r = awaitRequest("api/lecturer/payForCarWash");
        // The shop id is taken from the QR's userId, the type from its type field, and the
        // password is sent as MD5_123456 rather than as the typed digits.
        assertEquals(SELLER, r.param("shopId"));
        assertEquals("1", r.param("type"));
        assertEquals(MD5_123456, r.param("password"));
        awaitToast("核销成功");
        // After a successful write-off, the user side opens the records and passes from=user.
        assertEquals("user", awaitStarted(WriteOffRecordActivity.class).getStringExtra("from"));
    }

    /** Without a plate the user types it twice; it must match, then it is bound. */
    @Test
    public void bindCarPlate() {
        BindCarNoActivity a = start(BindCarNoActivity.class);
        // Waits for the user lookup, so that the checks below run on a screen that has loaded.
        awaitRequest("api/user/getUserBaseById");
        click(a, R.id.btnSure);
        assertEquals("请输入车牌号", lastToast());
        type(a, R.id.etCarNo, "京A12345");
        click(a, R.id.btnSure);
        assertEquals("请再输入一次进行确认", lastToast());
        type(a, R.id.etSureCarNo, "京A12346");
        click(a, R.id.btnSure);
        assertEquals("两次输入不一致", lastToast());
        // No binding request may go out while the two entries differ.
        assertNull(backend().last("api/user/upUserCarCode"));
        type(a, R.id.etSureCarNo, "京A12345");
        click(a, R.id.btnSure);
        assertEquals("京A12345", awaitRequest("api/user/upUserCarCode").param("carCode"));
        awaitToast("绑定成功");
    }

    /** The shop's write-off records list the washes. */
    @Test
    public void carWashRecords() {
        ShopAdminActivity admin = start(ShopAdminActivity.class);
        click(admin, R.id.flWriteOffRecord);
        WriteOffRecordActivity a = startNext(WriteOffRecordActivity.class);
        awaitText(a, "京A12345");
        assertTrue(shows(a, "轿车-1"));
        // The shop-side record list asks for records of type 1.
        assertEquals("1", backend().last("api/lecturer/carWashRecord").param("type"));
    }
}
