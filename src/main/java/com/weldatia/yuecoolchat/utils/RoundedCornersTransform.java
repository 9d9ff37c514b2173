/*
 * Glide transformation that redraws the source bitmap through a BitmapShader, filling a path whose
 * four corners each have the given radius or none. setNeedCorner picks the rounded corners (all
 * four by default) and returns this for chaining. equals, hashCode and updateDiskCacheKey all use
 * the radius and the four flags, so Glide's memory and disk caches keep differently rounded
 * results apart.
 */
package com.weldatia.yuecoolchat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide 圆角变换：可分别指定四个角是否为圆角。
 */
public class RoundedCornersTransform extends BitmapTransformation {

	private final static String ID = "com.weldatia.yuecoolchat.utils.RoundedCornersTransform";

	private final float radius;
	private boolean leftTop = true, rightTop = true, leftBottom = true, rightBottom = true;

	/**
	 * The radius is used as-is in bitmap pixels; no density conversion happens here.
	 */
	public RoundedCornersTransform(Context context, int radius) {
		this.radius = radius;
	}

	public RoundedCornersTransform setNeedCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
		this.leftTop = leftTop;
		this.rightTop = rightTop;
		this.leftBottom = leftBottom;
		this.rightBottom = rightBottom;
		return this;
	}

	@Override
	protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap source, int outWidth, int outHeight) {
		int w = source.getWidth();
		int h = source.getHeight();
		// The result keeps the source's size, and outWidth and outHeight are not used. Glide's
		// pool hands back a cleared bitmap, and setHasAlpha keeps the corners outside the path
		// transparent.
		Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
		result.setHasAlpha(true);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		float r = radius;
		// addRoundRect expects x/y pairs clockwise from top-left: top-left, top-right,
		// bottom-right, bottom-left. So setNeedCorner(true, true, false, false) with radius 20
		// gives {20,20,20,20,0,0,0,0}, which rounds only the top.
		float[] radii = new float[]{
				leftTop ? r : 0, leftTop ? r : 0,
				rightTop ? r : 0, rightTop ? r : 0,
				rightBottom ? r : 0, rightBottom ? r : 0,
				leftBottom ? r : 0, leftBottom ? r : 0};
		Path path = new Path();
		path.addRoundRect(new RectF(0, 0, w, h), radii, Path.Direction.CW);
		canvas.drawPath(path, paint);
		return result;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof RoundedCornersTransform))
			return false;
		RoundedCornersTransform t = (RoundedCornersTransform) o;
		return t.radius == radius && t.leftTop == leftTop && t.rightTop == rightTop
				&& t.leftBottom == leftBottom && t.rightBottom == rightBottom;
	}

	@Override
	public int hashCode() {
		// For example, "…RoundedCornersTransform20.0truetruefalsefalse"; this must stay in step
		// with equals so that equal transforms share a cache key.
		return (ID + radius + leftTop + rightTop + leftBottom + rightBottom).hashCode();
	}

	@Override
	public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
		// Uses the same string as hashCode; a new field has to be added to equals, hashCode and
		// this method together.
		messageDigest.update((ID + radius + leftTop + rightTop + leftBottom + rightBottom).getBytes(Charset.forName("UTF-8")));
	}
}
