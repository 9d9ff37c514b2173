/*
 * Static helpers for bitmaps: a power-of-two sample size chosen before decoding, decoding from a
 * Uri, scaling with a Matrix, drawing a drawable resource onto a bitmap, and writing JPEG files.
 * The methods share no state.
 */
package com.selsatec.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 位图处理工具（按尺寸缩小解码、缩放、保存为 JPEG、资源转位图等）。
 */
public class BitmapHelper
{
	private static final String TAG = BitmapHelper.class.getSimpleName();

	/**
	 * 计算把图片文件解码到不小于 reqWidth x reqHeight 所用的采样率。
	 *
	 * @return 已设置好 inSampleSize 的解码参数
	 */
	public static BitmapFactory.Options computeSampleSize2(String filePath, int reqWidth, int reqHeight)
	{
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without allocating any pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, opts);
		int sample = 1;
		// Zero or negative requested sizes, or a file that cannot be decoded, keep the sample at
		// 1.
		if (reqWidth > 0 && reqHeight > 0 && opts.outWidth > 0 && opts.outHeight > 0)
		{
			int w = opts.outWidth, h = opts.outHeight;
			// Doubles only while the next halving still meets both sizes. For example, 4000x3000
			// requested at 1000x700 passes at 2 (2000x1500) and at 4 (1000x750) but not at 8
			// (500x375), giving 4.
			while ((w / (sample * 2)) >= reqWidth && (h / (sample * 2)) >= reqHeight)
				sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return opts;
	}

	/**
	 * 从 Uri（file:// 或 content://）解码出位图，失败返回 null。
	 */
	public static Bitmap decodeUriAsBitmap(Activity activity, Uri uri)
	{
		if (uri == null)
			return null;
		InputStream in = null;
		try
		{
			in = activity.getContentResolver().openInputStream(uri);
			return BitmapFactory.decodeStream(in);
		}
		catch (Exception e)
		{
			Log.w(TAG, "解码图片失败：" + uri, e);
			return null;
		}
		finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (Exception e)
				{
					Log.w(TAG, e);
				}
			}
		}
	}

	/**
	 * 按比例缩放位图。
	 *
	 * @param scale 缩放比例（如 0.6 表示缩为原来的 60%）
	 * @param recycleOriginal true 表示缩放后回收原位图
	 */
	public static Bitmap decreaseBitmapSize(Bitmap bitmap, float scale, boolean recycleOriginal)
	{
		if (bitmap == null)
			return null;
		Matrix m = new Matrix();
		m.postScale(scale, scale);
		Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
		// The scaled result can be the original object, for example at scale 1; recycling is
		// skipped then because it would also recycle the returned bitmap.
		if (recycleOriginal && scaled != bitmap && !bitmap.isRecycled())
			bitmap.recycle();
		return scaled;
	}

	/**
	 * 把 drawable 资源转为位图，失败返回 null。
	 */
	public static Bitmap drawableToBitmap(Context context, int drawableResId)
	{
		Drawable d = ContextCompat.getDrawable(context, drawableResId);
		if (d == null)
			return null;
		// A BitmapDrawable's own bitmap is returned directly, with no drawing.
		if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null)
			return ((BitmapDrawable) d).getBitmap();
		// Drawables without an intrinsic size report -1, so width and height are clamped to at
		// least 1 pixel.
		int w = Math.max(d.getIntrinsicWidth(), 1), h = Math.max(d.getIntrinsicHeight(), 1);
		Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bm);
		d.setBounds(0, 0, w, h);
		d.draw(c);
		return bm;
	}

	/**
	 * 把位图以 JPEG 格式保存到文件（目录不存在时创建）。
	 *
	 * @param quality JPEG 质量（0~100）
	 * @return true 表示保存成功
	 */
	public static boolean saveBitmapToFile(Bitmap bitmap, int quality, File file) throws Exception
	{
		// Null input returns false instead of throwing; I/O errors still reach the caller.
		if (bitmap == null || file == null)
			return false;
		File parent = file.getParentFile();
		if (parent != null && !parent.exists())
			parent.mkdirs();
		OutputStream out = new FileOutputStream(file);
		try
		{
			boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.flush();
			return ok;
		}
		finally
		{
			out.close();
		}
	}
}
