/*
 * Turns a bitmap into a rounded picture in one of two ways. The first is a circular
 * RoundedBitmapDrawable that clips while it draws. The second paints a new ARGB_8888 bitmap with
 * rounded corners and an optional border. setCircle wraps getCircleBitmapDrawable with a null
 * guard, while toRound works on its own and only reads from the source bitmap.
 */
package com.selsatec.android.x;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

/**
 * 把位图显示为圆形或圆角图片的工具。
 */
public class RoundedBitmapDrawableUtility
{
	/**
	 * 得到位图的圆形 Drawable。
	 */
	public static Drawable getCircleBitmapDrawable(Context context, Bitmap bitmap)
	{
		// Passing the resources lets the drawable match the screen density, and setCircular
		// overrides any corner radius so the image is clipped to a circle.
		RoundedBitmapDrawable d = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
		d.setAntiAlias(true);
		d.setCircular(true);
		return d;
	}

	/**
	 * 把位图以圆形显示在 ImageView 上。
	 */
	public static void setCircle(ImageView iv, Bitmap bitmap)
	{
		// A null view or bitmap sets nothing, so the view keeps whatever it showed before.
		if (iv == null || bitmap == null)
			return;
		iv.setImageDrawable(getCircleBitmapDrawable(iv.getContext(), bitmap));
	}

	/**
	 * 把位图以圆角（可带描边）显示在 ImageView 上。
	 *
	 * @param cornerRadius 圆角半径（像素）
	 * @param strokeWidth 描边宽度（像素，0 表示不描边）
	 * @param strokeColorRes 描边颜色资源 id
	 */
	public static void toRound(Context context, Bitmap bitmap, ImageView iv, int cornerRadius, int strokeWidth, int strokeColorRes)
	{
		if (iv == null || bitmap == null)
			return;
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		RectF rect = new RectF(0, 0, w, h);
		// The rounded rectangle is drawn first as an opaque mask. Under SRC_IN, the bitmap drawn
		// next keeps only the pixels that fall inside that mask, so these two draws must stay in
		// this order.
		canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
		paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		if (strokeWidth > 0)
		{
			Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
			stroke.setStyle(Paint.Style.STROKE);
			stroke.setStrokeWidth(strokeWidth);
			stroke.setColor(ContextCompat.getColor(context, strokeColorRes));
			// A stroke is centred on its path, so the rectangle is inset by half the width to keep
			// the border inside the bitmap; for example, a width of 4 insets by 2 on every side.
			float half = strokeWidth / 2f;
			canvas.drawRoundRect(new RectF(half, half, w - half, h - half), cornerRadius, cornerRadius, stroke);
		}
		iv.setImageBitmap(out);
	}
}
