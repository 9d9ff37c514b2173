/*
 * Downloads a URL in the background into a local file, with at most one active download per URL.
 * Each download gets its own thread, which streams the response into a ".tmp" file next to the
 * target and then renames it onto the target. The downloading map is shared between download(),
 * isDownloading() and clear(). It tells the worker thread whether its own call is still the
 * registered one, which decides whether it cleans up and whether a later download for the same URL
 * is left alone. The result callback is posted to the main thread.
 */
package com.weldatia.yuecoolchat.network.http.bigfile;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 大文件下载管理：按下载地址在后台下载到本地文件，同一地址同时只下载一次；
 * clear() 取消全部进行中的下载（退出登录时调用）。
 */
public class BigFileDownloadManager
{
	private final static String TAG = BigFileDownloadManager.class.getSimpleName();

	private final OkHttpClient client = new OkHttpClient.Builder()
			.connectTimeout(20, TimeUnit.SECONDS)
			.readTimeout(60, TimeUnit.SECONDS)
			.build();
	/**
	 * Active calls keyed by URL. An entry is added before the worker starts and removed by that
	 * worker, or all at once by clear().
	 */
	private final Map<String, Call> downloading = new ConcurrentHashMap<String, Call>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public boolean isDownloading(String url)
	{
		return url != null && downloading.containsKey(url);
	}

	/**
	 * 开始下载。
	 *
	 * @param url 下载地址
	 * @param savePath 保存到的本地文件（先写临时文件，完成后改名）
	 * @param afterDownload 结束后在主线程回调，data 为 Boolean（true 表示成功），可为 null；
	 *                      被 clear() 取消的下载不回调
	 * @return false 表示该地址已在下载中
	 */
	public boolean download(final String url, final String savePath, final Observer afterDownload)
	{
		if (url == null || savePath == null || downloading.containsKey(url))
			return false;
		final Call call = client.newCall(new Request.Builder().url(url).get().build());
		downloading.put(url, call);
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				boolean ok = false;
				File target = new File(savePath);
				File tmp = new File(savePath + ".tmp");
				// try-with-resources closes the response on every path. A call cancelled by
				// clear() makes execute() or the read throw, which ends in the catch below with ok
				// still false.
				try (Response response = call.execute())
				{
					if (response.isSuccessful() && response.body() != null)
					{
						if (target.getParentFile() != null)
							target.getParentFile().mkdirs();
						try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(tmp))
						{
							byte[] buf = new byte[8192];
							int n;
							while ((n = in.read(buf)) != -1)
								out.write(buf, 0, n);
						}
						// Counts as success when the rename works, or when a file already exists
						// at the target path after the rename attempt.
						ok = tmp.renameTo(target) || target.exists();
					}
					else
						Log.w(TAG, "【大文件下载】" + url + " 应答码 " + response.code());
				}
				catch (Exception e)
				{
					Log.w(TAG, "【大文件下载】" + url + " 失败：" + e.getMessage());
				}
				// After clear() the entry is gone (current is null), so a failed temp file is
				// deleted. If a newer download for the same URL was registered since, current is
				// that newer call, so its shared ".tmp" file and its map entry are left untouched.
				Call current = downloading.get(url);
				if (!ok && (current == null || current == call))
					tmp.delete();
				if (current == call)
					downloading.remove(url);
				// Cancelled downloads and callers without an observer get no callback.
				if (call.isCanceled() || afterDownload == null)
					return;
				final boolean result = ok;
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						afterDownload.update(null, result);
					}
				});
			}
		}).start();
		return true;
	}

	/** 取消全部进行中的下载 */
	public void clear()
	{
		// Cancels each call before emptying the map. Worker threads then see a null entry and skip
		// the callback because their call is cancelled.
		for (Call call : downloading.values())
			call.cancel();
		downloading.clear();
	}
}
