/*
 * Registers, sends and unregisters broadcasts for two fixed actions, each carrying one string
 * extra. Receivers are registered as not exported and sends are limited to this app's package, so
 * they are exchanged only inside the app. Null contexts or receivers are ignored.
 */
package com.weldatia.yuecoolchat.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

/**
 * 应用内广播的注册、发送和注销（只在本应用内收发）。
 */
public class BroadcastToolKits {

	private final static String TAG = BroadcastToolKits.class.getSimpleName();

	/** 位置消息的地图预览图上传完成（extra：fname 预览图文件名） */
	public final static String BROADCAST_LOCATION_MSG_PREVIEW_IMG_UPLOADED = "com.weldatia.yuecoolchat.location_preview_uploaded";
	/** 群头像已变化，需清除其缓存（extra：gid 群 id） */
	public final static String BROADCAST_RESET_GROUP_AVATAR_CACHE = "com.weldatia.yuecoolchat.reset_group_avatar_cache";

	private static void register(Context context, BroadcastReceiver receiver, String action) {
		if (context == null || receiver == null)
			return;
		// RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching this receiver.
		context.registerReceiver(receiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
	}

	private static void unregister(Context context, BroadcastReceiver receiver) {
		if (context == null || receiver == null)
			return;
		try {
			// Unregistering a receiver that is not registered throws; that is logged and ignored,
			// so a double unregister is harmless.
			context.unregisterReceiver(receiver);
		} catch (Exception e) {
			Log.w(TAG, e.getMessage());
		}
	}

	private static void send(Context context, Intent intent) {
		if (context == null)
			return;
		// An explicit package restricts delivery to receivers in this app.
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	public static void locationMsgPreviewImgUploaded_REGISTER(Context context, BroadcastReceiver receiver) {
		register(context, receiver, BROADCAST_LOCATION_MSG_PREVIEW_IMG_UPLOADED);
	}

	/**
	 * The action is not needed to unregister; it removes the receiver from every filter it was
	 * registered with.
	 */
	public static void locationMsgPreviewImgUploaded_UNREGISTER(Context context, BroadcastReceiver receiver) {
		unregister(context, receiver);
	}

	public static void locationMsgPreviewImgUploaded_SEND(Context context, String fileName) {
		Intent intent = new Intent(BROADCAST_LOCATION_MSG_PREVIEW_IMG_UPLOADED);
		// Receivers read the file name from the "fname" extra.
		intent.putExtra("fname", fileName);
		send(context, intent);
	}

	public static void resetGroupAvatarCache_REGISTER(Context context, BroadcastReceiver receiver) {
		register(context, receiver, BROADCAST_RESET_GROUP_AVATAR_CACHE);
	}

	public static void resetGroupAvatarCache_UNREGISTER(Context context, BroadcastReceiver receiver) {
		unregister(context, receiver);
	}

	public static void resetGroupAvatarCache_SEND(Context context, String gid) {
		Intent intent = new Intent(BROADCAST_RESET_GROUP_AVATAR_CACHE);
		// Receivers read the group id from the "gid" extra.
		intent.putExtra("gid", gid);
		send(context, intent);
	}
}
