package com.selsatec.android;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Uri 转本地文件、读取本地视频时长。
 */
public class UriToFileHelper
{
	private static final String TAG = UriToFileHelper.class.getSimpleName();

	/**
	 * 把 Uri 转为本地文件：file:// 直接取路径；content:// 则复制到应用缓存目录下。失败返回 null。
	 */
	public static File uri2File(Context context, Uri uri)
	{
		if (uri == null)
			return null;
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null)
			return uri.getPath() == null ? null : new File(uri.getPath());

		String name = queryDisplayName(context, uri);
		if (name == null)
			name = "uri_" + Math.abs(uri.toString().hashCode());
		File dir = new File(context.getCacheDir(), "uri2file");
		if (!dir.exists())
			dir.mkdirs();
		// getName() keeps only the last path component, so a display name "a/b.jpg" is written as
		// b.jpg inside the cache folder. A later Uri with the same name overwrites the earlier
		// copy.
		File out = new File(dir, new File(name).getName());
		InputStream in = null;
		OutputStream os = null;
		try
		{
			in = context.getContentResolver().openInputStream(uri);
			if (in == null)
				return null;
			os = new FileOutputStream(out);
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1)
				os.write(buf, 0, len);
			return out;
		}
		catch (Exception e)
		{
			Log.w(TAG, "Uri 转文件失败：" + uri, e);
			return null;
		}
		finally
		{
			try
			{
				if (in != null)
					in.close();
				if (os != null)
					os.close();
			}
			catch (Exception e)
			{
				Log.w(TAG, e);
			}
		}
	}

	private static String queryDisplayName(Context context, Uri uri)
	{
		Cursor c = null;
		try
		{
			c = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
			if (c != null && c.moveToFirst())
				return c.getString(0);
		}
		catch (Exception e)
		{
			Log.w(TAG, e);
		}
		finally
		{
			if (c != null)
				c.close();
		}
		// Reached when the query throws, returns no cursor, or returns no row.
		return uri.getLastPathSegment();
	}

	/**
	 * 本地视频文件的时长（毫秒），读取失败返回 0。
	 */
	public static long getLocalVideoDuration(String videoPath)
	{
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		try
		{
			mmr.setDataSource(videoPath);
			String d = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			// A missing duration key gives 0, the same as a failure. A non-numeric value throws
			// NumberFormatException, which is caught and also gives 0.
			return d == null ? 0 : Long.parseLong(d);
		}
		catch (Exception e)
		{
			Log.w(TAG, "读取视频时长失败：" + videoPath, e);
			return 0;
		}
		finally
		{
			try
			{
				mmr.release();
			}
			catch (Exception e)
			{
				Log.w(TAG, e);
			}
		}
	}
}
