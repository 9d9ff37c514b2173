/*
 * Posts status-bar notifications on one of two channels: ordinary messages at default priority and
 * audio/video calls at high priority. Both public methods pass their arguments unchanged to
 * notify, differing only in channel id, channel name and priority. notify gets the system
 * NotificationManager, creates the channel on Android 8.0+ if it does not exist yet, wraps the
 * target intent in a PendingIntent, then builds and posts the notification. It returns the manager
 * so the caller can later cancel by the same id, or null when no manager is available.
 */
package com.selsatec.android;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * 状态栏通知。
 */
public class NotificationHelper
{
	/** 一般消息通知的渠道 */
	private static final String CHANNEL_MSG = "framework_msg";
	/** 音视频来电通知的渠道 */
	private static final String CHANNEL_AV = "framework_av";

	/**
	 * 显示一条消息通知，点击后打开 destActivityIntent。
	 *
	 * @param notificationId 通知 id（同 id 的通知会被替换）
	 * @param autoCancel 点击后是否自动消失
	 * @param useDefaultSound 是否使用系统默认提示音和振动
	 * @param silent true 表示不发声（优先于 useDefaultSound）
	 */
	public static NotificationManager addNotificaction(int notificationId, Context context, Intent destActivityIntent
			, int iconResId, String tickerText, String contentTitle, String contentText
			, boolean autoCancel, boolean useDefaultSound, boolean silent)
	{
		return notify(CHANNEL_MSG, "消息通知", NotificationCompat.PRIORITY_DEFAULT, notificationId, context, destActivityIntent
				, iconResId, tickerText, contentTitle, contentText, autoCancel, useDefaultSound, silent);
	}

	/**
	 * 显示一条音视频来电通知（高优先级），参数同 {@link #addNotificaction}。
	 */
	public static NotificationManager addAVNotificaction(int notificationId, Context context, Intent destActivityIntent
			, int iconResId, String tickerText, String contentTitle, String contentText
			, boolean autoCancel, boolean useDefaultSound, boolean silent)
	{
		return notify(CHANNEL_AV, "音视频通话", NotificationCompat.PRIORITY_HIGH, notificationId, context, destActivityIntent
				, iconResId, tickerText, contentTitle, contentText, autoCancel, useDefaultSound, silent);
	}

	private static NotificationManager notify(String channelId, String channelName, int priority
			, int notificationId, Context context, Intent destActivityIntent
			, int iconResId, String tickerText, String contentTitle, String contentText
			, boolean autoCancel, boolean useDefaultSound, boolean silent)
	{
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (nm == null)
			return null;
		// Channels exist only from Android 8.0 (O). Once a channel exists, creating it again would
		// not change its importance, so the importance chosen below applies only on first
		// creation.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && nm.getNotificationChannel(channelId) == null)
		{
			// Only PRIORITY_HIGH maps to IMPORTANCE_HIGH; any other priority gets
			// IMPORTANCE_DEFAULT.
			int importance = priority == NotificationCompat.PRIORITY_HIGH
					? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_DEFAULT;
			nm.createNotificationChannel(new NotificationChannel(channelId, channelName, importance));
		}

		PendingIntent pi = null;
		if (destActivityIntent != null)
		{
			int flags = PendingIntent.FLAG_UPDATE_CURRENT;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				flags |= PendingIntent.FLAG_IMMUTABLE;
			// notificationId doubles as the request code, so notifications with different ids keep
			// separate PendingIntents. With FLAG_UPDATE_CURRENT, reposting under the same id
			// replaces the extras of the earlier intent.
			pi = PendingIntent.getActivity(context, notificationId, destActivityIntent, flags);
		}

		NotificationCompat.Builder b = new NotificationCompat.Builder(context, channelId)
				.setSmallIcon(iconResId)
				.setTicker(tickerText)
				.setContentTitle(contentTitle)
				.setContentText(contentText)
				.setAutoCancel(autoCancel)
				.setPriority(priority)
				.setWhen(System.currentTimeMillis());
		if (pi != null)
			b.setContentIntent(pi);
		// silent wins over useDefaultSound; with neither set, no defaults are requested here.
		if (silent)
			b.setSilent(true);
		else if (useDefaultSound)
			b.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

		// Posting under an id that is already shown replaces that notification.
		nm.notify(notificationId, b.build());
		return nm;
	}
}
