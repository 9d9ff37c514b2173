/*
 * Shared base for a screen that shows one local file. onCreate reads the source from the Intent
 * and resolves it to a local file. A URL is first downloaded on a background thread into a target
 * file, which also serves as a cache; the file then goes to the subclass's showMedia, or a failure
 * hint is shown. Tapping the root view finishes the screen, and finish first posts a delete event
 * when a received burn-after-reading message was viewed.
 */
package com.selsatec.android;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selsatec.android.widget.BaseActivity;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.MessageEventClickFire;
import com.weldatia.yuecoolchat.utils.EventBusUtil;
import com.x52im.rainbowchat.http.logic.dto.RosterElementEntity;
import com.zenverio.im.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片查看、短视频播放界面的公共部分（参数见 {@link IntentFactory}）：
 * 数据源是本地文件时直接显示；是 URL 时先在后台下载到指定目录（已下载过则直接用），再显示。
 * 查看的是收到的“阅后即焚”消息时，关闭界面后通知聊天界面删除该消息。
 */
public abstract class AbstractMediaViewActivity extends BaseActivity
{
	private static final String TAG = AbstractMediaViewActivity.class.getSimpleName();

	private ProgressBar progressBar;
	private TextView hintView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget_media_view);
		progressBar = findViewById(R.id.widget_media_progress);
		hintView = findViewById(R.id.widget_media_hint);
		findViewById(R.id.widget_media_root).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		// A missing type extra defaults to the local-file path, so only an explicit DATA_TYPE_URL
		// leads to a download.
		int type = getIntent().getIntExtra(IntentFactory.EXTRA_DATA_TYPE, IntentFactory.DATA_TYPE_FILE);
		final String src = getIntent().getStringExtra(IntentFactory.EXTRA_DATA_SRC);
		if (src == null)
		{
			showFailed();
			return;
		}
		if (type == IntentFactory.DATA_TYPE_FILE)
		{
			File f = new File(src);
			if (f.exists())
				showMedia(f);
			else
				showFailed();
			return;
		}

		final String saveDir = getIntent().getStringExtra(IntentFactory.EXTRA_STR1);
		// Without a save directory the file goes to the app cache; fileNameOf supplies the name,
		// so the same URL always maps to the same file.
		final File target = new File(saveDir != null ? saveDir : getCacheDir().getAbsolutePath(), fileNameOf(src));
		// A non-empty existing file is reused without contacting the server; a zero-length one is
		// downloaded again.
		if (target.exists() && target.length() > 0)
		{
			showMedia(target);
			return;
		}
		progressBar.setVisibility(View.VISIBLE);
		// Posting through a main-looper Handler brings the result back to the UI thread, since
		// views may only be touched there.
		final Handler h = new Handler(Looper.getMainLooper());
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				final boolean ok = download(src, target);
				h.post(new Runnable()
				{
					@Override
					public void run()
					{
						// The download may finish after the user has closed the screen; the view
						// updates are skipped in that case.
						if (isFinishing())
							return;
						progressBar.setVisibility(View.GONE);
						if (ok)
							showMedia(target);
						else
							showFailed();
					}
				});
			}
		}).start();
	}

	/**
	 * 显示（播放）已在本地的文件。
	 */
	protected abstract void showMedia(File file);

	private void showFailed()
	{
		progressBar.setVisibility(View.GONE);
		hintView.setText(R.string.framework_media_load_failed);
		hintView.setVisibility(View.VISIBLE);
	}

	@Override
	public void finish()
	{
		notifyBurnAfterReadViewed();
		super.finish();
	}

	/**
	 * 收到的阅后即焚消息被查看后，通知聊天界面删除它。
	 */
	private void notifyBurnAfterReadViewed()
	{
		// Acts only when STR3 is exactly "1" and a fingerprint is present. It is also skipped when
		// the local user sent the message, so viewing one's own message deletes nothing.
		if (!"1".equals(getIntent().getStringExtra(IntentFactory.EXTRA_STR3)))
			return;
		String senderId = getIntent().getStringExtra(IntentFactory.EXTRA_STR4);
		String fingerPrint = getIntent().getStringExtra(IntentFactory.EXTRA_STR5);
		if (fingerPrint == null)
			return;
		RosterElementEntity me = MyApplication.getInstance(this).getIMClientManager().getLocalUserInfo();
		if (me != null && me.getUser_uid() != null && me.getUser_uid().equals(senderId))
			return;
		int pos;
		try
		{
			// A missing or non-numeric position becomes -1 in the event instead of stopping the
			// notification.
			pos = Integer.parseInt(getIntent().getStringExtra(IntentFactory.EXTRA_STR2));
		}
		catch (Exception e)
		{
			pos = -1;
		}
		EventBusUtil.postSticky(new MessageEventClickFire("delete", pos, fingerPrint));
	}

	/**
	 * 下载文件时所用的本地文件名：URL 中 fileName/file_name 参数的值，没有时取 URL 路径的最后一段。
	 */
	private static String fileNameOf(String url)
	{
		Uri u = Uri.parse(url);
		// The query keys are tried in this order. new File(v).getName() keeps only the last path
		// part, so a value of "a/b.jpg" yields "b.jpg".
		for (String key : new String[]{"fileName", "file_name", "filename"})
		{
			String v = u.getQueryParameter(key);
			if (v != null && v.trim().length() > 0)
				return new File(v).getName();
		}
		String last = u.getLastPathSegment();
		if (last != null)
			last = new File(last).getName();
		// With no usable name, the absolute hash of the whole URL is used, so the name stays the
		// same for the same URL.
		return (last != null && last.length() > 0) ? last : String.valueOf(Math.abs(url.hashCode()));
	}

	private static boolean download(String url, File target)
	{
		HttpURLConnection conn = null;
		// The download is written first to a temporary name that includes the thread id, so a
		// partial file never sits at the target path.
		File tmp = new File(target.getAbsolutePath() + "." + Thread.currentThread().getId() + ".tmp");
		try
		{
			File dir = target.getParentFile();
			if (dir != null && !dir.exists())
				dir.mkdirs();
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(60000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return false;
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
			// Succeeds only if some bytes arrived, any old target could be removed and the rename
			// worked. After a successful rename the temporary file no longer exists, so the delete
			// in finally has nothing to remove.
			return tmp.length() > 0 && (!target.exists() || target.delete()) && tmp.renameTo(target);
		}
		catch (Exception e)
		{
			Log.w(TAG, "下载失败：" + url, e);
			return false;
		}
		finally
		{
			tmp.delete();
			if (conn != null)
				conn.disconnect();
		}
	}
}
