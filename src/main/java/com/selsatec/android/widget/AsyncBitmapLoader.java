/*
 * Looks bitmaps up in three tiers, keyed by the caller's file name or else the URL. The tiers are
 * an LruCache sized in KB, a file in the cache directory, and an HTTP download on a pool of three
 * threads. A hit returns at once; a miss returns null and the result is delivered later through a
 * Handler on the main looper. A download goes to a per-thread temp file that is renamed into place
 * only when complete, so a partial file is never decoded. clearCache removes only URL-keyed
 * entries.
 */
package com.selsatec.android.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import com.selsatec.android.BitmapHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.Observer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片异步加载器（内存缓存 + 本地文件缓存 + 网络下载）。
 * <p>
 * {@link #loadBitmap} 先查内存缓存、再查本地缓存目录下的文件，有则直接返回该图片；
 * 都没有时返回 null 并在后台线程从 URL 下载，保存到缓存目录后在主线程回调
 * {@link ImageCallBack#imageLoad(ImageView, Bitmap)}（失败时回调 imageLoadFaild）。
 * 本地文件名为调用者给出的 fileName，未给出时用 URL 的 MD5。服务端回复中给出的文件名
 * （Content-Disposition）与调用者给出的不同时，通过 fileNameUpdateObs 通知新文件名。
 */
public class AsyncBitmapLoader
{
	private static final String TAG = AsyncBitmapLoader.class.getSimpleName();
	/**
	 * Static, so the pool is shared by every loader instance: at most three downloads run at once
	 * and the rest queue.
	 */
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

	/** 图片加载回调 */
	public interface ImageCallBack
	{
		/** 图片加载完成（在主线程中调用） */
		void imageLoad(ImageView imageView, Bitmap bitmap);

		/** 图片加载失败（在主线程中调用），默认什么也不做 */
		default void imageLoadFaild(ImageView imageView)
		{
		}
	}

	/** 本地缓存目录（以“/”结尾） */
	private final String cacheDir;
	private final LruCache<String, Bitmap> memCache;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * @param cacheDirHasSlash 本地缓存目录（以“/”结尾）
	 */
	public AsyncBitmapLoader(String cacheDirHasSlash)
	{
		// Default memory cache of 4 × 1024 KB = 4 MB.
		this(cacheDirHasSlash, 4 * 1024);
	}

	/**
	 * @param cacheDirHasSlash 本地缓存目录（以“/”结尾）
	 * @param memCacheSizeKB 内存缓存的大小（KB）
	 */
	public AsyncBitmapLoader(String cacheDirHasSlash, int memCacheSizeKB)
	{
		// A missing trailing slash is added, because paths are later built by plain string
		// concatenation. A null directory stays null and disables the file tier.
		this.cacheDir = (cacheDirHasSlash == null || cacheDirHasSlash.endsWith("/")) ? cacheDirHasSlash : cacheDirHasSlash + "/";
		this.memCache = new LruCache<String, Bitmap>(Math.max(memCacheSizeKB, 1))
		{
			@Override
			protected int sizeOf(String key, Bitmap value)
			{
				// Entries are counted in KB to match the max size, with a floor of 1. Example: a
				// 100×100 ARGB_8888 bitmap is 40000 bytes, so it counts as 39.
				return Math.max(value.getByteCount() / 1024, 1);
			}
		};
	}

	public Bitmap loadBitmap(ImageView imageView, String url, String fileName, ImageCallBack callBack)
	{
		return loadBitmap(imageView, url, fileName, callBack, null, 0, 0, false);
	}

	public Bitmap loadBitmap(ImageView imageView, String url, String fileName, ImageCallBack callBack, int reqWidth, int reqHeight)
	{
		return loadBitmap(imageView, url, fileName, callBack, null, reqWidth, reqHeight, false);
	}

	/**
	 * 加载图片。
	 *
	 * @param imageView 要显示图片的组件（原样传给回调）
	 * @param url 图片的下载地址
	 * @param fileName 本地缓存的文件名（可为 null）
	 * @param callBack 异步加载完成后的回调
	 * @param fileNameUpdateObs 服务端给出新文件名时的通知（update 的第二个参数为新文件名，可为 null）
	 * @param reqWidth 期望的图片宽度（像素，用于缩小解码，<=0 表示原图）
	 * @param reqHeight 期望的图片高度（像素）
	 * @param forceDownload true 表示不用缓存、重新下载
	 * @return 已缓存的图片；需要异步下载时返回 null
	 */
	public Bitmap loadBitmap(final ImageView imageView, final String url, final String fileName
			, final ImageCallBack callBack, final Observer fileNameUpdateObs
			, final int reqWidth, final int reqHeight, boolean forceDownload)
	{
		if (url == null && fileName == null)
			return null;
		// The key ignores reqWidth/reqHeight, so a later call with a different size receives the
		// bitmap decoded first.
		final String key = cacheKey(url, fileName);

		if (!forceDownload)
		{
			Bitmap bm = memCache.get(key);
			// A recycled bitmap cannot be drawn, so it is treated as a miss.
			if (bm != null && !bm.isRecycled())
				return bm;
			File local = localFile(url, fileName);
			if (local != null && local.exists() && local.length() > 0)
			{
				bm = decode(local, reqWidth, reqHeight);
				if (bm != null)
				{
					memCache.put(key, bm);
					return bm;
				}
			}
		}

		// With only a file name and no cached copy, there is nothing to download.
		if (url == null)
			return null;

		EXECUTOR.execute(new Runnable()
		{
			@Override
			public void run()
			{
				// The one-element array lets download hand the server's file name back to this
				// runnable.
				final String[] serverFileName = new String[1];
				File saved = download(url, fileName, serverFileName);
				final Bitmap bm = saved == null ? null : decode(saved, reqWidth, reqHeight);
				if (bm != null)
					memCache.put(key, bm);
				mainHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						// The observer fires only when the server sent a name that differs from
						// the caller's. It runs before the image callback, even when decoding
						// failed.
						if (fileNameUpdateObs != null && serverFileName[0] != null && !serverFileName[0].equals(fileName))
							fileNameUpdateObs.update(null, serverFileName[0]);
						if (callBack == null)
							return;
						if (bm != null)
							callBack.imageLoad(imageView, bm);
						else
							callBack.imageLoadFaild(imageView);
					}
				});
			}
		});
		return null;
	}

	/**
	 * 清除指定图片（按其 URL）的内存缓存和按 URL 命名的本地缓存文件。
	 */
	public void clearCache(String url)
	{
		// Entries stored under a caller-given file name are not touched here.
		if (url == null)
			return;
		memCache.remove(cacheKey(url, null));
		File f = localFile(url, null);
		if (f != null && f.exists())
			f.delete();
	}

	private static String cacheKey(String url, String fileName)
	{
		return fileName != null ? "f:" + fileName : "u:" + url;
	}

	private File localFile(String url, String fileName)
	{
		if (cacheDir == null)
			return null;
		String name = fileName != null ? fileName : md5(url);
		return name == null ? null : new File(cacheDir + name);
	}

	private static Bitmap decode(File f, int reqWidth, int reqHeight)
	{
		try
		{
			// Downsampling happens only when both sizes are positive; otherwise the file is
			// decoded at full size.
			if (reqWidth > 0 && reqHeight > 0)
			{
				BitmapFactory.Options opts = BitmapHelper.computeSampleSize2(f.getAbsolutePath(), reqWidth, reqHeight);
				return BitmapFactory.decodeFile(f.getAbsolutePath(), opts);
			}
			return BitmapFactory.decodeFile(f.getAbsolutePath());
		}
		catch (Throwable e)
		{
			Log.w(TAG, "解码图片失败：" + f, e);
			return null;
		}
	}

	/**
	 * 下载到缓存目录，返回保存的文件（失败返回 null）。serverFileName[0] 为服务端给出的文件名（没有时为 null）。
	 */
	private File download(String url, String fileName, String[] serverFileName)
	{
		HttpURLConnection conn = null;
		try
		{
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setInstanceFollowRedirects(true);
			// Any status other than 200 after redirects, including 304, counts as failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				Log.w(TAG, "下载图片失败（HTTP " + conn.getResponseCode() + "）：" + url);
				return null;
			}
			serverFileName[0] = fileNameFromDisposition(conn.getHeaderField("Content-Disposition"));
			String name = fileName != null ? fileName : md5(url);
			if (cacheDir == null || name == null)
				return null;
			File dir = new File(cacheDir);
			if (!dir.exists())
				dir.mkdirs();
			File target = new File(dir, name);
			// The thread id keeps concurrent pool threads from writing the same temp file when
			// they download the same name.
			File tmp = new File(dir, name + "." + Thread.currentThread().getId() + ".tmp");
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			try
			{
				byte[] buf = new byte[8192];
				int len;
				while ((len = in.read(buf)) != -1)
					out.write(buf, 0, len);
			}
			finally
			{
				out.close();
				in.close();
			}
			// Fails if nothing was written, the old target cannot be deleted, or the rename fails;
			// the temp file is removed in each of these cases.
			if (tmp.length() <= 0 || (target.exists() && !target.delete()) || !tmp.renameTo(target))
			{
				tmp.delete();
				return null;
			}
			return target;
		}
		catch (Exception e)
		{
			Log.w(TAG, "下载图片失败：" + url, e);
			return null;
		}
		finally
		{
			if (conn != null)
				conn.disconnect();
		}
	}

	private static String fileNameFromDisposition(String disposition)
	{
		if (disposition == null)
			return null;
		// The match is case-insensitive through the lowercased copy, while the text is cut from
		// the original; 9 is the length of "filename=". Example: attachment; filename="a%20b.png"
		// gives a%20b.png once the quotes are stripped, then "a b.png" after URL decoding.
		int i = disposition.toLowerCase().indexOf("filename=");
		if (i < 0)
			return null;
		String name = disposition.substring(i + 9).trim();
		int semi = name.indexOf(';');
		if (semi >= 0)
			name = name.substring(0, semi).trim();
		if (name.startsWith("\"") && name.endsWith("\"") && name.length() >= 2)
			name = name.substring(1, name.length() - 1);
		try
		{
			name = URLDecoder.decode(name, "UTF-8");
		}
		catch (Exception e)
		{
			// 保留原文
		}
		// Only the last path component is kept; an empty result gives null.
		name = new File(name).getName();
		return name.length() > 0 ? name : null;
	}

	private static String md5(String s)
	{
		if (s == null)
			return null;
		try
		{
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			// Each byte becomes two lowercase hex digits, giving a 32-character name.
			for (byte b : d)
				sb.append(String.format("%02x", b));
			return sb.toString();
		}
		catch (Exception e)
		{
			// If MD5 or UTF-8 is unavailable, the decimal string hash is used instead, and it may
			// be negative.
			return String.valueOf(s.hashCode());
		}
	}
}
