/*
 * Plays chat voice messages through one VoicePlayerEx, using the voice file in the local send
 * folder or downloading it there first on a background task. The "currently playing" message lives
 * in the subclass (normally the list adapter), and each change notifies the adapter. An override
 * of stop() calls onPlayEnd only while the playing flag is set; release() clears that flag first.
 * The public pos, isReadDel, uid and fbId fields are read here only by onPlayEnd, so callers must
 * set them for the message being played.
 */
package com.weldatia.yuecoolchat.logic.chat_root.impl;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.BaseAdapter;

import com.selsatec.android.widget.WidgetUtils;
import com.weldatia.yuecoolchat.MyApplication;
import com.weldatia.yuecoolchat.logic.chat_friend.utils.MessageEventClickFire;
import com.weldatia.yuecoolchat.logic.chat_root.meta.Message;
import com.weldatia.yuecoolchat.logic.chat_root.sendvoice.SendVoiceHelper;
import com.weldatia.yuecoolchat.logic.chat_root.utils.VoicePlayerEx;
import com.weldatia.yuecoolchat.utils.EventBusUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 聊天列表中语音消息的播放：本地有语音文件（自己发的，或已下载的）时直接播放，否则先下载到
 * 语音目录再播放；同一时刻只播放一条，正在播放的消息记在列表适配器里（
 * {@link #getCurrentVoicePlayingCME()} / {@link #setCurrentVoicePlayingCME(Message)}），列表据此显示
 * 播放动画。收到的阅后即焚语音播放完后通知聊天界面删除该消息（pos、fbId 为该消息的位置和指纹）。
 */
public abstract class VoicePlayerWrapper
{
	private final static String TAG = VoicePlayerWrapper.class.getSimpleName();

	private final Activity context;
	private final BaseAdapter adapter;
	private final VoicePlayerEx player;
	/** 播放器是否正在播放（用于区分播放结束和切换播放） */
	private boolean playing = false;

	/** 当前播放消息在列表中的位置 */
	public int pos = -1;
	/** 当前播放消息的阅后即焚时长（0 表示不是阅后即焚消息） */
	public int isReadDel = 0;
	/** 当前播放消息的发送者 uid */
	public String uid = null;
	/** 当前播放消息的指纹码 */
	public String fbId = null;

	public VoicePlayerWrapper(Activity context, BaseAdapter adapter)
	{
		this.context = context;
		this.adapter = adapter;
		// Every stop, natural or requested, passes through this override. Capturing and clearing
		// playing before super.stop() means onPlayEnd fires once per real playback and never for a
		// stop made while idle.
		this.player = new VoicePlayerEx(context, true)
		{
			@Override
			public void stop()
			{
				boolean was = playing;
				playing = false;
				super.stop();
				if (was)
					onPlayEnd();
			}
		};
	}

	protected abstract Message getCurrentVoicePlayingCME();

	protected abstract void setCurrentVoicePlayingCME(Message currentVoicePlayingCME);

	/** 该消息是否正在播放 */
	public boolean isEntityVoicePlaying(Message entity)
	{
		// A message matches the current one either by identity or by an equal, non-empty protocol
		// fingerprint. For example, two list copies with fingerprint "abc" match, but two with
		// empty fingerprints match only if they are the same object.
		Message cur = getCurrentVoicePlayingCME();
		if (cur == null || entity == null)
			return false;
		if (cur == entity)
			return true;
		String a = cur.getFingerPrintOfProtocal(), b = entity.getFingerPrintOfProtocal();
		return a != null && a.length() > 0 && a.equals(b);
	}

	/** 设置 / 取消某条消息的播放状态，并刷新列表 */
	public void setPlayingStatus(Message entity, boolean playing)
	{
		// playing here is the parameter, not the field. Passing false clears the current message
		// whichever message is given.
		setCurrentVoicePlayingCME(playing ? entity : null);
		adapter.notifyDataSetChanged();
	}

	/** 清除播放状态 */
	public void clearPlayingStatus(boolean notifyAdapter)
	{
		setCurrentVoicePlayingCME(null);
		if (notifyAdapter)
			adapter.notifyDataSetChanged();
	}

	/**
	 * 播放一条语音消息。
	 *
	 * @return true 表示已开始播放（或已开始下载，下载完后播放）
	 */
	public boolean playVoice(final Message entity, boolean needDump)
	{
		// Only the last path segment of the message text is used as the local name. A text
		// "voice/x/123.amr" maps to the send folder plus "123.amr". An empty text returns false
		// without touching any state.
		final String fileName = entity.getText();
		if (fileName == null || fileName.length() == 0)
			return false;
		final File local = new File(SendVoiceHelper.getSendVoiceSavedDirHasSlash(context) + new File(fileName).getName());
		// An empty file is treated as missing and downloaded again. Downloads are written to a
		// ".tmp" file first, so a half-written file is never found here.
		if (local.exists() && local.length() > 0)
			return playFile(entity, local);

		// needDump only affects the URL that SendVoiceHelper builds.
		final String url = SendVoiceHelper.getVoiceDownloadURL(context, fileName, needDump);
		new AsyncTask<Object, Integer, Boolean>()
		{
			@Override
			protected Boolean doInBackground(Object... params)
			{
				return download(url, local);
			}

			@Override
			protected void onPostExecute(Boolean ok)
			{
				// playVoice never marks the entity as current itself. The caller must call
				// setPlayingStatus(entity, true) first, or a finished download is saved but not
				// played. If the user has moved to another message, the result is dropped silently
				// and the file stays for next time.
				if (ok != null && ok && isEntityVoicePlaying(entity))
				{
					if (!playFile(entity, local))
						clearPlayingStatus(true);
				}
				else if (isEntityVoicePlaying(entity))
				{
					WidgetUtils.showToast(context, "语音下载失败！", WidgetUtils.ToastType.WARN);
					clearPlayingStatus(true);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		return true;
	}

	private boolean playFile(Message entity, File f)
	{
		try
		{
			// playing is false during play(), so a stop() reached inside play() is not taken as
			// the end of a playback. It turns true only after play() returns without throwing.
			playing = false;
			player.play(f.getAbsolutePath());
			playing = true;
			return true;
		}
		catch (Exception e)
		{
			Log.w(TAG, "语音播放失败：" + f, e);
			return false;
		}
	}

	/**
	 * 一条语音播放完（或被停止）后：清除播放状态；收到的阅后即焚语音通知聊天界面删除。
	 */
	public void onPlayEnd()
	{
		// The current message is read before clearing, because clearing sets it to null.
		Message cur = getCurrentVoicePlayingCME();
		clearPlayingStatus(true);
		if (cur != null && isReadDel != 0 && !cur.isOutgoing() && fbId != null)
		{
			// If no local user info exists, me is null. Any non-null sender uid then differs from
			// it and the delete event is posted.
			String me = MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo() == null ? null
					: MyApplication.getInstance(context).getIMClientManager().getLocalUserInfo().getUser_uid();
			// Example: isReadDel 10, an incoming message, uid "100" and local uid "200" post a
			// sticky "delete" event with pos and fbId. Stopping such a message by hand also
			// triggers it.
			if (uid != null && !uid.equals(me))
				EventBusUtil.postSticky(new MessageEventClickFire("delete", pos, fbId));
		}
	}

	private static boolean download(String url, File dest)
	{
		HttpURLConnection conn = null;
		try
		{
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			// Any status other than 200, including redirects the connection does not follow
			// itself, counts as failure.
			if (conn.getResponseCode() != 200)
				return false;
			dest.getParentFile().mkdirs();
			File tmp = new File(dest.getAbsolutePath() + ".tmp");
			try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp))
			{
				byte[] buf = new byte[16 * 1024];
				int n;
				// read returns -1 at end of stream, which ends the loop.
				while ((n = in.read(buf)) > 0)
					out.write(buf, 0, n);
			}
			// The rename publishes the file only after the streams are closed. If the rename
			// fails, the download counts as failed and the .tmp file is left behind.
			return tmp.renameTo(dest);
		}
		catch (Exception e)
		{
			Log.w(TAG, "语音下载失败：" + url, e);
			return false;
		}
		finally
		{
			if (conn != null)
				conn.disconnect();
		}
	}

	/** 停止播放 */
	public void stopVoice()
	{
		// While playing, the stop goes through the override, which clears the status in onPlayEnd.
		// Otherwise, for example while a download is pending, only the status is cleared, and the
		// download's result is then ignored.
		if (playing)
			player.stop();
		else
			clearPlayingStatus(true);
	}

	/** 释放（界面销毁时） */
	public void release()
	{
		// Clearing the flag first keeps the stop() below from calling onPlayEnd. On release no
		// delete event is posted and the adapter is not notified.
		playing = false;
		player.stop();
		setCurrentVoicePlayingCME(null);
	}
}
