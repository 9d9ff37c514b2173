/*
 * Plays short notification tones and vibration. All tones go through one lazily created
 * ToneGenerator on the notification stream at volume 80, and the synchronized tone method
 * serializes access to it. The new-message, friend-added and reminder prompts first check for a
 * null context and for the message-tone setting. The voice-sent tone plays regardless of both.
 * Failures are logged rather than thrown.
 */
package com.weldatia.yuecoolchat.logic.chat_root.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;
import android.util.Log;

import com.weldatia.yuecoolchat.utils.PreferencesToolkits;

/**
 * 提示音：新消息、加好友成功、好友请求被拒等提醒，以及语音消息发出时的短提示音。
 * 新消息提示音可在设置中关闭（PreferencesToolkits.isAPPMsgToneOpen）。
 */
public class PromtHelper {

	private final static String TAG = PromtHelper.class.getSimpleName();

	/**
	 * Created on first use and reused by every later tone.
	 */
	private static ToneGenerator tg;

	private static synchronized void tone(int toneType, int durationMs) {
		try {
			// If creation throws, tg stays null and the next call tries again.
			if (tg == null)
				tg = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80);
			tg.startTone(toneType, durationMs);
		} catch (Exception e) {
			Log.w(TAG, "提示音播放失败：" + e.getMessage());
		}
	}

	private static void vibrate(Context context, long ms) {
		try {
			Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			// Devices without a vibrator are skipped.
			if (v != null && v.hasVibrator())
				v.vibrate(ms);
		} catch (Exception e) {
			Log.w(TAG, "振动失败：" + e.getMessage());
		}
	}

	/** 收到新消息 */
	public static void messagePromt(Context context) {
		if (context == null || !PreferencesToolkits.isAPPMsgToneOpen(context))
			return;
		tone(ToneGenerator.TONE_PROP_BEEP, 150);
		vibrate(context, 200);
	}

	/** 加好友成功 */
	public static void newFriendAddSucessPromt(Context context) {
		if (context == null || !PreferencesToolkits.isAPPMsgToneOpen(context))
			return;
		tone(ToneGenerator.TONE_PROP_ACK, 200);
	}

	/** 一般提醒（如好友请求被拒绝） */
	public static void tixintPromt(Context context) {
		if (context == null || !PreferencesToolkits.isAPPMsgToneOpen(context))
			return;
		tone(ToneGenerator.TONE_PROP_PROMPT, 200);
	}

	/** 语音消息已发出 */
	public static void voiceSendPromt(Context context) {
		tone(ToneGenerator.TONE_PROP_BEEP2, 100);
	}
}
