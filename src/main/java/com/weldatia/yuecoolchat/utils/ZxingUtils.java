/*
 * Turns strings into square QR code Bitmaps with zxing. The plain overloads pass the text to one
 * shared BarcodeEncoder with differing hints. The logo overloads go through createQRCodeWithLogo,
 * which encodes a BitMatrix at the highest error-correction level and paints a scaled logo over
 * its centre pixel by pixel. Each variant returns null when zxing throws WriterException.
 */
package com.weldatia.yuecoolchat.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.util.HashMap;
import java.util.Hashtable;

/**
 *  Zxing二维码帮助类，使用了第三方zxing的jar包模块
 *
 */
public class ZxingUtils {

    /**
     * One encoder, created when the class loads, is reused by every plain overload.
     */
    private static BarcodeEncoder barcodeEncoder = new BarcodeEncoder();

    public static Bitmap createQRCode(String str) {
        Bitmap bitmap = null;
        try {
            Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
            // The charset hint makes zxing encode the text as UTF-8 bytes, so Chinese text
            // survives; the size is fixed at 500 by 500 pixels.
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            bitmap = barcodeEncoder.encodeBitmap(str, BarcodeFormat.QR_CODE, 500, 500, hst);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Bitmap createQRCode(String str, int bitmap_size) {
        Bitmap bitmap = null;
        try {
            // No hints are passed, so margin, charset and error correction are zxing's defaults.
            bitmap = barcodeEncoder.encodeBitmap(str, BarcodeFormat.QR_CODE, bitmap_size, bitmap_size);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Bitmap createQRCode(String str, int bitmap_size, int whiteBorderScale) {
        Bitmap bitmap = null;
        try {
            HashMap<EncodeHintType, Object> encodeHints = new HashMap();
            // Negative margins are replaced by 1, while zero is kept and gives no white border at
            // all.
            encodeHints.put(EncodeHintType.MARGIN, whiteBorderScale < 0 ? 1 : whiteBorderScale);
            bitmap = barcodeEncoder.encodeBitmap(str, BarcodeFormat.QR_CODE, bitmap_size, bitmap_size, encodeHints);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    //--------------此方法可缩放logo---------------

    private static int IMAGE_HALFWIDTH = 50;//中央logo区域的半宽

    /**
     * @param str         内容
     * @param widthPix    图片宽度
     * @param whiteBorderScale 留白边框宽度
     * @param logoBm      缩放的log图片
     * @return
     */
    public static Bitmap createQRCode(String str,int widthPix, Bitmap logoBm , int whiteBorderScale) {
        return createQRCodeWithLogo(str, widthPix, logoBm, whiteBorderScale);
    }
    public static Bitmap createQRCode(String str,int widthPix, Bitmap logoBm) {
        // A border width of 1 is used when the caller gives none.
        return createQRCodeWithLogo(str, widthPix, logoBm, 1);
    }

    /**
     * 将string转换成QRCode图片
     * @param str string
     * @param widthPix 图片内水平分辨率
     * @return bitmap
     */
    private static Bitmap createQRCodeWithLogo(String str,int widthPix,Bitmap logoBm, int whiteBorderScale){
        // IMAGE_HALFWIDTH is reset on each call to a tenth of widthPix, so the logo square spans
        // about a fifth of the code; with widthPix 500 it is 50 and the logo is 100 by 100 pixels.
        // The value sits in a static field that all calls share.
        try{
            //缩放图片比例
            IMAGE_HALFWIDTH= widthPix/10;

            //二维码参数设置
            Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H lets scanners rebuild the data hidden under the logo.
            hst.put(EncodeHintType. ERROR_CORRECTION, ErrorCorrectionLevel. H); //容错级别
            hst.put(EncodeHintType. MARGIN, whiteBorderScale < 0 ? 1 : whiteBorderScale);//设置留白边框宽度

            //生成二维码矩阵信息
            BitMatrix matrix = new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE, widthPix, widthPix, hst);

            // The centre comes from the matrix size, which zxing makes at least as large as the
            // requested size.
            int width = matrix.getWidth();
            int height = matrix.getHeight();

            int halfW = width/2;
            int halfH = height/2;

            // 缩放图片
            float sx = (float)  IMAGE_HALFWIDTH * 2 / logoBm.getWidth();
            // Each side is scaled separately to 2*IMAGE_HALFWIDTH, so a 200 by 100 logo at
            // widthPix 500 gets sx 0.5 and sy 1.0 and may be stretched.
            float sy = (float)  IMAGE_HALFWIDTH * 2 / logoBm.getHeight();

            // 实现创建中央logo
            Matrix matrix1 = new Matrix();
            matrix1.setScale(sx,sy);
            // The scaled copy replaces logoBm; a null logo throws NullPointerException, which the
            // WriterException catch does not handle.
            logoBm = Bitmap.createBitmap(logoBm,0,0,logoBm.getWidth(),logoBm.getHeight(),matrix1,false
            );

            //像素数组
            int[] pixels = new int[widthPix * widthPix];

            //生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(widthPix , widthPix , Bitmap.Config. ARGB_8888);
            for (int y = 0; y < widthPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    // Strict bounds keep reads one pixel inside the scaled logo. At widthPix 500,
                    // halfW is 250, so x runs 201 to 299 and reads logo columns 1 to 99.
                    if(x > halfW - IMAGE_HALFWIDTH && x < halfW + IMAGE_HALFWIDTH &&
                            y > halfH - IMAGE_HALFWIDTH && y < halfH + IMAGE_HALFWIDTH){
                        //该区域为二维码图片LOGO区域
                        //logo图片取色
                        pixels[y * width + x] = logoBm.getPixel(x-halfW+ IMAGE_HALFWIDTH, y-halfH+
                                IMAGE_HALFWIDTH);
                    }else if (matrix.get( x, y)){
                        //文字区域
                        pixels[y * widthPix + x] = 0xff000000;
                    }else {
                        //背景区域
                        pixels[y * widthPix + x] = 0xffffffff ;
                    }
                }
            }
            // Stride widthPix tells setPixels that each row of the array holds widthPix entries.
            bitmap.setPixels(pixels,0,widthPix,0,0,widthPix,widthPix);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Reached only after a WriterException, so callers must handle a null bitmap.
        return null ;
    }
}
