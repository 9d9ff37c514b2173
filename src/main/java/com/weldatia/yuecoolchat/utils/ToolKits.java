/*
 * Static helpers for the chat module: dp-to-pixel conversion, a fatal-error log with a toast, the
 * current date and timestamp, file MD5, a password format check, circular cropping and the app
 * label. There is no shared state.
 */
package com.weldatia.yuecoolchat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 聊天模块的常用工具方法。
 */
public class ToolKits {

	private final static String TAG = ToolKits.class.getSimpleName();

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds positive values to the nearest pixel: 10 dp at density 2.75 is 27.5
		// and becomes 28. Negative values are truncated toward zero, so -10 dp gives -27.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 本地用户信息丢失等不应出现的严重错误：记录日志并提示用户（可在任意线程调用）。
	 */
	public static void fetalErrorAlert(final Context context) {
		// new Throwable() puts the caller's stack into the log without throwing.
		Log.e(TAG, "严重错误：本地用户信息为空（可能是APP已处于异常现场），请重新登录！", new Throwable());
		if (context == null)
			return;
		// The application context keeps the toast from depending on an activity that may be
		// finishing, and posting to the main looper lets this be called from any thread.
		final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(app, "数据异常，请重新登录后再试！", Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * 当前本地时间，格式与 sqlite 的 datetime() 相同：yyyy-MM-dd HH:mm:ss。
	 */
	public static String getDate() {
		// A new formatter is built on each call because SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
	}

	/**
	 * 当前时间戳（毫秒）。
	 */
	public static long getTimeStamp() {
		return System.currentTimeMillis();
	}

	/**
	 * 文件内容的 MD5（32 位小写十六进制），出错时返回 null。
	 */
	public static String getFileMD5(String filePath) {
		if (filePath == null)
			return null;
		InputStream in = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			in = new FileInputStream(filePath);
			// The file is read in 8 KB chunks, so it never has to fit in memory.
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1)
				md.update(buf, 0, len);
			StringBuilder sb = new StringBuilder();
			for (byte b : md.digest())
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			Log.w(TAG, e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 密码格式：字母加数字，至少 6 位。
	 */
	public static boolean isPsw(String psw) {
		if (psw == null)
			return false;
		// The lookaheads require at least one digit and one ASCII letter, and only those
		// characters are allowed, at least 6 of them: "abc123" passes, "abcdef" and "abc12!" fail.
		return psw.matches("^(?=.*[0-9])(?=.*[a-zA-Z])[0-9a-zA-Z]{6,}$");
	}

	/**
	 * 把图片裁成圆形（取中间的正方形部分）。
	 *
	 * @return 圆形图片，原图为 null 时返回 null
	 */
	public static Bitmap toRound(Activity activity, Bitmap bitmap) {
		if (bitmap == null)
			return null;
		// The square's side is the shorter edge; a zero-size image returns null.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		if (size <= 0)
			return null;
		Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		android.graphics.Matrix m = new android.graphics.Matrix();
		// Shifting the shader centres the square: a 200×100 image gives size 100 and a shift of
		// -50 in x, so columns 50 to 149 are drawn.
		m.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
		shader.setLocalMatrix(m);
		paint.setShader(shader);
		// The inscribed circle is drawn on a fresh transparent ARGB_8888 bitmap, so the area
		// outside it stays transparent.
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return out;
	}

	/**
	 * 应用名称。
	 */
	public static String getAppName(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo ai = context.getApplicationInfo();
			// Any exception while reading the label gives an empty string instead of an error.
			CharSequence label = pm.getApplicationLabel(ai);
			return label == null ? "" : label.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
