/*
 * Wraps a VideoView with no controls. setUp stores and loads an address, startPlayLogic starts it,
 * and the pause/resume pair saves and restores the playback position. The looping flag is read
 * when the player is prepared, and passing null to setVideoAllCallBack stops playback.
 */
package com.weldatia.yuecoolchat.dynamic.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * 没有控制条的视频播放视图（动态的视频预览用）：播放一个地址，可循环，可暂停、继续。
 */
public class EmptyControlVideo extends FrameLayout {

    private final VideoView mVideoView;
    private boolean mLooping;
    private String mUrl;
    /**
     * Milliseconds into the video, recorded at the last pause; it stays 0 if the video was never
     * paused.
     */
    private int mPausedPosition;

    public EmptyControlVideo(Context context) {
        this(context, null);
    }

    public EmptyControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // Looping is applied only at prepare time, so setLooping must be called before the video
        // prepares; later calls don't change a player that is already prepared.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(mLooping);
            }
        });
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    /**
     * @param url       视频地址
     * @param cacheWithPlay 边播边缓存（此视图直接播放地址）
     * @param title     标题（不显示）
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        // A null url is still stored, so later calls see no source and do nothing, but the
        // previously set URI on the view is kept. cacheWithPlay and title are ignored.
        mUrl = url;
        if (url != null) {
            mVideoView.setVideoURI(Uri.parse(url));
        }
        return url != null;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * Does nothing until setUp has stored a non-null address.
     */
    public void startPlayLogic() {
        if (mUrl != null) {
            mVideoView.start();
        }
    }

    /**
     * Saves the position only if the video is playing, so a second pause keeps the first saved
     * position.
     */
    public void onVideoPause() {
        if (mVideoView.isPlaying()) {
            mPausedPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
    }

    /**
     * Seeks to the saved position before starting. If there was no earlier pause, that position is
     * 0 and playback restarts from the start.
     */
    public void onVideoResume() {
        if (mUrl != null && !mVideoView.isPlaying()) {
            mVideoView.seekTo(mPausedPosition);
            mVideoView.start();
        }
    }

    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    /** 去掉回调时（对话框关闭）停止播放 */
    public void setVideoAllCallBack(Object videoAllCallBack) {
        // Only null has an effect: it stops playback and releases the player. Any non-null
        // argument is ignored.
        if (videoAllCallBack == null) {
            mVideoView.stopPlayback();
        }
    }
}
