/*
 * Builds Intents for the image viewer and the short-video player. Each convenience overload fills
 * in the data type, the target activity and the unused slots (-1 for the ints, null for STR6),
 * then calls createImageViewActivityIntent, which writes every extra. The short overloads pass
 * null for the chat-message fields, which leaves burn-after-reading handling off in the viewer.
 */
package com.selsatec.android;

import android.content.Context;
import android.content.Intent;

import com.selsatec.android.shortvideo.ShortVideoPlayerActivity;

/**
 * 框架级的 Intent 构造工具。
 * <p>
 * 图片/视频查看类界面的 Intent 统一携带以下 extra（由 {@link #createImageViewActivityIntent} 写入，
 * 目标界面按需读取）：{@link #EXTRA_DATA_TYPE}（{@link #DATA_TYPE_FILE} 本地文件 /
 * {@link #DATA_TYPE_URL} 网络地址）、{@link #EXTRA_DATA_SRC}（文件路径或 URL）、
 * {@link #EXTRA_INT1}、{@link #EXTRA_INT2} 和 {@link #EXTRA_STR1} ~ {@link #EXTRA_STR6}。
 * 查看聊天消息中的图片/视频时：STR1 为下载保存目录，STR2 为消息在列表中的位置，
 * STR3 为是否阅后即焚（"1"/"0"），STR4 为发送者 uid，STR5 为消息指纹码。
 */
public class IntentFactory
{
	/**
	 * Extra keys shared with the viewer screens; changing a string here changes the key those
	 * screens read.
	 */
	public static final String EXTRA_DATA_TYPE = "__imageDataType__";
	public static final String EXTRA_DATA_SRC = "__imageDataSrc__";
	public static final String EXTRA_INT1 = "__int1__";
	public static final String EXTRA_INT2 = "__int2__";
	public static final String EXTRA_STR1 = "__str1__";
	public static final String EXTRA_STR2 = "__str2__";
	public static final String EXTRA_STR3 = "__str3__";
	public static final String EXTRA_STR4 = "__str4__";
	public static final String EXTRA_STR5 = "__str5__";
	public static final String EXTRA_STR6 = "__str6__";

	/** 数据源为本地文件路径 */
	public static final int DATA_TYPE_FILE = 0;
	/** 数据源为网络地址 */
	public static final int DATA_TYPE_URL = 1;

	/**
	 * 构造打开图片查看类界面的 Intent。
	 *
	 * @param imageDataType 数据源类型（{@link #DATA_TYPE_FILE} / {@link #DATA_TYPE_URL}）
	 * @param imageDataSrc 文件路径或 URL
	 * @param targetActivity 要打开的界面
	 */
	public static Intent createImageViewActivityIntent(Context context, int imageDataType, String imageDataSrc
			, Class<?> targetActivity, int int1, int int2
			, String str1, String str2, String str3, String str4, String str5, String str6)
	{
		Intent it = new Intent(context, targetActivity);
		// Every key is written even when its value is null, so the receivers read null for unused
		// string slots.
		it.putExtra(EXTRA_DATA_TYPE, imageDataType);
		it.putExtra(EXTRA_DATA_SRC, imageDataSrc);
		it.putExtra(EXTRA_INT1, int1);
		it.putExtra(EXTRA_INT2, int2);
		it.putExtra(EXTRA_STR1, str1);
		it.putExtra(EXTRA_STR2, str2);
		it.putExtra(EXTRA_STR3, str3);
		it.putExtra(EXTRA_STR4, str4);
		it.putExtra(EXTRA_STR5, str5);
		it.putExtra(EXTRA_STR6, str6);
		return it;
	}

	/** 查看本地图片 */
	public static Intent createImageViewActivityIntent_fromFile(Context context, String filePath)
	{
		// Passes null for position, burn flag, sender and fingerprint, so the viewer never posts a
		// delete event.
		return createImageViewActivityIntent_fromFile(context, filePath, null, null, null, null);
	}

	/** 查看聊天消息中的本地图片 */
	public static Intent createImageViewActivityIntent_fromFile(Context context, String filePath
			, String position, String isReadDel, String senderId, String fingerPrint)
	{
		// File sources need no save directory, so STR1 is null here.
		return createImageViewActivityIntent(context, DATA_TYPE_FILE, filePath, ImageViewActivity.class
				, -1, -1, null, position, isReadDel, senderId, fingerPrint, null);
	}

	/** 查看网络图片（下载到 saveToDir 后显示） */
	public static Intent createImageViewActivityIntent_fromUrl(Context context, String url, String saveToDir)
	{
		return createImageViewActivityIntent_fromUrl(context, url, saveToDir, null, null, null, null);
	}

	/** 查看聊天消息中的网络图片（下载到 saveToDir 后显示） */
	public static Intent createImageViewActivityIntent_fromUrl(Context context, String url, String saveToDir
			, String position, String isReadDel, String senderId, String fingerPrint)
	{
		// saveToDir goes into STR1, which the viewer uses as the download directory; when it is
		// null, the viewer falls back to its cache.
		return createImageViewActivityIntent(context, DATA_TYPE_URL, url, ImageViewActivity.class
				, -1, -1, saveToDir, position, isReadDel, senderId, fingerPrint, null);
	}

	/** 播放本地短视频 */
	public static Intent createShortVideoPlayerActivityIntent_fromFile(Context context, String filePath)
	{
		return createShortVideoPlayerActivityIntent_fromFile(context, filePath, null, null, null, null);
	}

	/** 播放聊天消息中的本地短视频 */
	public static Intent createShortVideoPlayerActivityIntent_fromFile(Context context, String filePath
			, String position, String isReadDel, String senderId, String fingerPrint)
	{
		// Uses the same extras as the image overloads; only the target activity differs.
		return createImageViewActivityIntent(context, DATA_TYPE_FILE, filePath, ShortVideoPlayerActivity.class
				, -1, -1, null, position, isReadDel, senderId, fingerPrint, null);
	}

	/** 播放网络短视频（下载到 saveToDir 后播放） */
	public static Intent createShortVideoPlayerActivityIntent_fromUrl(Context context, String url, String saveToDir)
	{
		return createShortVideoPlayerActivityIntent_fromUrl(context, url, saveToDir, null, null, null, null);
	}

	/** 播放聊天消息中的网络短视频（下载到 saveToDir 后播放） */
	public static Intent createShortVideoPlayerActivityIntent_fromUrl(Context context, String url, String saveToDir
			, String position, String isReadDel, String senderId, String fingerPrint)
	{
		return createImageViewActivityIntent(context, DATA_TYPE_URL, url, ShortVideoPlayerActivity.class
				, -1, -1, saveToDir, position, isReadDel, senderId, fingerPrint, null);
	}

	/**
	 * 相当于按下 Home 键（回到手机桌面）的 Intent。
	 */
	public static Intent createPrssedHomeKeyIntent()
	{
		Intent intent = new Intent(Intent.ACTION_MAIN);
		// NEW_TASK allows the start from a context that is not an activity, and the HOME category
		// makes the system resolve the Intent to the home screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		intent.addCategory(Intent.CATEGORY_HOME);
		return intent;
	}
}
