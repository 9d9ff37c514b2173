/*
 * Before each playback, sets the system speakerphone to the player's useSpeaker flag, then
 * delegates to VoicePlayer.
 */
package com.weldatia.yuecoolchat.logic.chat_root.utils;

import android.content.Context;
import android.media.AudioManager;

import com.selsatec.android.VoicePlayer;

/**
 * 聊天语音的播放器：在 {@link VoicePlayer} 之上，播放时按扬声器 / 听筒设置切换系统的外放状态。
 */
public class VoicePlayerEx extends VoicePlayer
{
	public VoicePlayerEx(Context context, boolean useSpeaker)
	{
		super(context, useSpeaker);
	}

	@Override
	public void play(String filePath) throws Exception
	{
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// When the audio service is unavailable, the switch is skipped and playback still starts.
		if (am != null)
			am.setSpeakerphoneOn(useSpeaker);
		super.play(filePath);
	}
}
