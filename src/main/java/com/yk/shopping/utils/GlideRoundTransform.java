/*
 * A Glide bitmap transformation that crops the source around its centre to the target's aspect
 * ratio and draws it with rounded corners, where any corner can be kept square. The constructor
 * takes Glide's bitmap pool and the corner radius, and setNeedCorner picks which corners stay
 * rounded. transform then paints a pooled bitmap through a shader and hands it back as a
 * pool-backed resource.
 */
package com.yk.shopping.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

public class GlideRoundTransform implements Transformation<Bitmap> {

    private BitmapPool mBitmapPool;
    private float radius;

    /**
     * The corner flags default to false, so a corner stays square unless setNeedCorner sets it to
     * true.
     */
    private boolean isLeftTop , isRightTop , isLeftBottom ,isRightBottom;

    public GlideRoundTransform setNeedCorner(boolean isLeftTop, boolean isRightTop, boolean isLeftBottom, boolean isRightBottom){
        this.isLeftTop = isLeftTop;
        this.isRightTop = isRightTop;
        this.isLeftBottom = isLeftBottom;
        this.isRightBottom = isRightBottom;
        return this;
    }

    public GlideRoundTransform(Context context, float radius) {
        mBitmapPool = Glide.get(context).getBitmapPool();
        this.radius = radius;
    }

    @Override
    public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {

        Bitmap bitmap = resource.get();

        // 根据框宽的大小 计算 截取的宽、高
        int newWidth , newHeight;

        // The crop keeps the output's aspect ratio while fitting inside the bitmap. A 200x100
        // target over a 400x300 bitmap gives a 400x200 crop. Over a 400x150 bitmap the height of
        // 200 exceeds 150, so the crop falls back to 300x150.
        if(outWidth > outHeight){
            // 宽>高 以高为准
            newWidth = bitmap.getWidth();
            newHeight =  (int)((float) newWidth * ((float) outHeight / (float)outWidth)) ;

            if(newHeight > bitmap.getHeight() ){
                newHeight = bitmap.getHeight();
                newWidth = (int)((float) newHeight * ((float) outWidth / (float)outHeight)) ;
            }
        }else if(outWidth < outHeight){
            // 宽<高 以宽为准
            newHeight = bitmap.getHeight();
            newWidth =  (int)((float) newHeight * ((float) outWidth / (float)outHeight)) ;

            if(newWidth > bitmap.getWidth() ){
                newWidth = bitmap.getWidth();
                newHeight = (int)((float) newWidth * ((float)outHeight / (float) outWidth)) ;
            }
        }else{
            // 宽=高
            newWidth = bitmap.getHeight();
            newHeight = bitmap.getHeight();
        }

        // scale the corner radius to the cropped bitmap without changing the configured value
        float radius = this.radius * ((float) newHeight/ (float) outHeight);

        // The pool may return no bitmap, in which case a new ARGB_8888 bitmap of the crop size is
        // created.
        Bitmap result = mBitmapPool.get(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        // These offsets centre the crop. In the 400x300 to 400x200 case y is 50, and the shader
        // matrix shifts the source up by 50 so that its middle band is drawn.
        int x = (bitmapWidth - newWidth)/2;
        int y = (bitmapHeight - newHeight)/2;

        if( x != 0 || y != 0){
            Matrix matrix = new Matrix();
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }

        paint.setShader(shader);
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, canvas.getWidth(), canvas.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);

        // Painting a radius-sized square with the same shader over a corner fills back the area
        // the rounded rectangle cut away, so unflagged corners come out square.
        if (!isLeftTop) {
            //画左上角
            canvas.drawRect(0f, 0f, radius, radius, paint);
        }

        if (!isRightTop) {
            //画右上角
            canvas.drawRect(canvas.getWidth() - radius, 0f, canvas.getWidth(), radius, paint);
        }

        if (!isLeftBottom) {
            //画左下角
            canvas.drawRect(0f, canvas.getHeight() - radius, radius, canvas.getHeight(), paint);
        }

        if (!isRightBottom) {
            //画右下角
            canvas.drawRect(canvas.getWidth() - radius, canvas.getHeight() - radius, canvas.getWidth(), canvas.getHeight(), paint);
        }
        // obtain wraps the result so that it goes back to the same pool when Glide releases it.
        return BitmapResource.obtain(result, mBitmapPool);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}
