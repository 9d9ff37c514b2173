/*
 * Tests the QR cards: mine, opened from the mine tab, and a group's, started with group extras.
 * Each code is read back with ZXing from the bitmap the screen shows, so the test checks what a
 * scanner would get rather than how the image was drawn. The card of the user is also saved, and
 * the test waits for the image file to appear in the camera folder.
 */
package com.weldatia.yuecoolchat.logic.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.weldatia.yuecoolchat.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import standin.StandIns;

/** My QR card (from the mine tab) and a group's QR card: what the codes hold, and saving mine. */
@RunWith(RobolectricTestRunner.class)
public class QrCardTest {

    @Before
    public void setUp() {
        MineTestSupport.login();
    }

    /** The text a scanner reads from the code shown in the view. */
    private static String decode(ImageView v) throws Exception {
        // Assumes the view holds a BitmapDrawable; the pixels are copied out as packed ARGB ints,
        // row by row with the bitmap width as stride.
        Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // ZXing turns the pixels into luminance, binarizes them and reads the QR code; it throws
        // if no code is found in the image.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    @Test
    public void myCardHoldsMyUidAndIsSavedToTheGallery() throws Exception {
        MineActivity2 tab = MineTestSupport.start(MineActivity2.class);
        tab.findViewById(R.id.iv_q_code).performClick();
        QRcodeActivity a = MineTestSupport.next(tab, QRcodeActivity.class);
        // My card's code holds the user id as plain text.
        assertEquals("100001", decode(a.findViewById(R.id.qrcode)));
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // The folder is created beforehand because the save writes into it.
        camera.mkdirs();
        a.findViewById(R.id.tvSave).performClick();
        MineTestSupport.awaitToast("保存成功");
        // The file is written after the toast, so the test waits for it to have content.
        StandIns.await(() -> new File(camera, "ShareImg.png").length() > 0);
    }

    @Test
    public void groupCardHoldsTheGroupNumber() throws Exception {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), GroupQRcodeActivity.class)
                .putExtra("duanhao", "200100").putExtra("gName", "测试群一").putExtra("gId", "2001");
        GroupQRcodeActivity a = MineTestSupport.start(GroupQRcodeActivity.class, it);
        JSONObject code = JSON.parseObject(decode(a.findViewById(R.id.qrcode)));
        assertEquals("group", code.getString("sign"));
        // The code is JSON whose userId field holds the group number from duanhao, not the gId.
        assertEquals("200100", code.getString("userId"));
        assertEquals("测试群一", Flows.text(a.getWindow().getDecorView(), R.id.tv_name));
        assertTrue(MineTestSupport.shows(a, "扫一扫上面的二维码图案，进入群聊"));
    }
}
