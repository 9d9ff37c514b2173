/*
 * Plays one audio file at a time through the single mediaPlayer field. play stops and releases any
 * current player before preparing a new one. The completion listener calls stop, so the player is
 * freed once playback ends. useSpeaker selects media usage (loudspeaker) or voice-communication
 * usage (earpiece) in the audio attributes.
 */
package com.selsatec.android;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * 语音文件播放器（一次播放一个文件，再次 play 时先停止上一个）。
 */
public class VoicePlayer
{
	private static final String TAG = VoicePlayer.class.getSimpleName();

	protected Context context;
	/** true 表示用扬声器（媒体音频）播放，false 表示用听筒（通话音频）播放 */
	protected boolean useSpeaker;
	private MediaPlayer mediaPlayer = null;

	public VoicePlayer(Context context, boolean useSpeaker)
	{
		this.context = context;
		this.useSpeaker = useSpeaker;
	}

	/**
	 * 播放语音文件。
	 */
	public void play(String filePath) throws Exception
	{
		stop();
		MediaPlayer mp = new MediaPlayer();
		try
		{
			mp.setAudioAttributes(new AudioAttributes.Builder()
					.setUsage(useSpeaker ? AudioAttributes.USAGE_MEDIA : AudioAttributes.USAGE_VOICE_COMMUNICATION)
					.setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
					.build());
			mp.setDataSource(filePath);
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
			{
				@Override
				public void onCompletion(MediaPlayer p)
				{
					stop();
				}
			});
			mp.prepare();
			mp.start();
		}
		catch (Exception e)
		{
			mp.release();
			throw e;
		}
		// The field is set only after start succeeds. On any failure the new player is released
		// and the exception is rethrown, leaving mediaPlayer null from the earlier stop().
		mediaPlayer = mp;
	}

	/**
	 * 停止播放并释放播放器。
	 */
	public void stop()
	{
		MediaPlayer mp = mediaPlayer;
		// Clearing the field first means a repeated stop, including the one from the completion
		// listener, finds null and does nothing.
		mediaPlayer = null;
		if (mp != null)
		{
			try
			{
				mp.stop();
			}
			catch (Exception e)
			{
				Log.w(TAG, e);
			}
			mp.release();
		}
	}
}
