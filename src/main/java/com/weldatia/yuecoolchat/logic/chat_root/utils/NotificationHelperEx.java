/*
 * Thin static wrappers that forward every argument unchanged to NotificationHelper. Each adds one
 * final argument read from the app's message-tone preference at the moment of the call.
 */
package com.weldatia.yuecoolchat.logic.chat_root.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.selsatec.android.NotificationHelper;
import com.weldatia.yuecoolchat.utils.PreferencesToolkits;

/**
 * 本类是对NotificationHelper的公共限修扩展.
 */
public class NotificationHelperEx
{

	public static NotificationManager addNotificaction(int notification_uniqe_ident_id, Context context,
    		Intent destActivityIntent, int icon_res_id ,
    		String tickerText, String infoContentTitle, String infoContentText,
    		boolean autoCancel , boolean useDefaultNotificationSound)
	{
		// The final argument is the negation of isAPPMsgToneOpen: with the tone switched off the
		// helper gets true, with it on it gets false, independent of useDefaultNotificationSound.
		return NotificationHelper.addNotificaction(notification_uniqe_ident_id,
				context,
				destActivityIntent,
				icon_res_id,
				tickerText,
				infoContentTitle,
				infoContentText,
				autoCancel,
				useDefaultNotificationSound, !PreferencesToolkits.isAPPMsgToneOpen(context));// 如果用户设置了“不要发声”则这样处理
	}

	public static NotificationManager addAVNotificaction(int notification_uniqe_ident_id, Context context,
			Intent destActivityIntent, int icon_res_id ,
			String tickerText, String infoContentTitle, String infoContentText,
			boolean autoCancel , boolean useDefaultNotificationSound)
	{
		// Same preference handling as addNotificaction, routed to NotificationHelper's audio/video
		// call method instead.
		return NotificationHelper.addAVNotificaction(notification_uniqe_ident_id,
				context,
				destActivityIntent,
				icon_res_id,
				tickerText,
				infoContentTitle,
				infoContentText,
				autoCancel,
				useDefaultNotificationSound, !PreferencesToolkits.isAPPMsgToneOpen(context));// 如果用户设置了“不要发声”则这样处理
	}
}
