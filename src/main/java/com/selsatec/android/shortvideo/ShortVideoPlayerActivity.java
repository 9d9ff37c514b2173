/*
 * Shows a short video by making the layout's VideoView visible and playing the File passed to
 * showMedia. onDestroy stops that playback before the base class's own teardown.
 */
package com.selsatec.android.shortvideo;

import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import com.selsatec.android.AbstractMediaViewActivity;
import com.zenverio.im.R;

import java.io.File;

/**
 * 播放短视频（本地文件或网络视频，参数见 {@link com.selsatec.android.IntentFactory}），点击关闭。
 */
public class ShortVideoPlayerActivity extends AbstractMediaViewActivity
{
	@Override
	protected void showMedia(File file)
	{
		VideoView vv = findViewById(R.id.widget_media_video);
		vv.setVisibility(View.VISIBLE);
		vv.setVideoURI(Uri.fromFile(file));
		vv.start();
	}

	@Override
	protected void onDestroy()
	{
		VideoView vv = findViewById(R.id.widget_media_video);
		if (vv != null)
			vv.stopPlayback();
		super.onDestroy();
	}
}
