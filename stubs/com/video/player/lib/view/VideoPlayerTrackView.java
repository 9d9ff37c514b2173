// Stands in for the video player library's VideoPlayerTrackView (com.video.player.lib), which is
// not served: a player on Android's VideoView with the video title on top and a play / pause
// button in the middle. startPlayVideo plays a URL at once; setDataSource only loads it and the
// button starts it. Looping follows VideoPlayerManager.setLoop. Without a height from its layout
// it takes 16:9 of its width.
package com.video.player.lib.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.video.player.lib.manager.VideoPlayerManager;

public class VideoPlayerTrackView extends FrameLayout {

    private final VideoView mVideoView;
    private final TextView mTitle;
    private final TextView mPlayButton;
    private String mUrl;
    private boolean mWorking;

    public VideoPlayerTrackView(Context context) {
        this(context, null);
    }

    public VideoPlayerTrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);

        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTitle.setSingleLine(true);
        int pad = dp(10);
        mTitle.setPadding(pad, pad, pad, pad);
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mPlayButton = new TextView(context);
        mPlayButton.setTextColor(Color.WHITE);
        mPlayButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mPlayButton.setGravity(Gravity.CENTER);
        mPlayButton.setBackgroundColor(0x66000000);
        mPlayButton.setPadding(pad * 2, pad, pad * 2, pad);
        addView(mPlayButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mPlayButton.setOnClickListener(v -> {
            if (mWorking) {
                resume();
            } else if (mUrl != null) {
                startPlayVideo(mUrl, mTitle.getText().toString());
            }
        });
        mVideoView.setOnPreparedListener(mp -> mp.setLooping(VideoPlayerManager.getInstance().isLoop()));
        mVideoView.setOnCompletionListener(mp -> {
            mWorking = false;
            showPlayButton(true);
        });
        mVideoView.setOnErrorListener((mp, what, extra) -> {
            mWorking = false;
            mPlayButton.setText("播放失败，点击重试");
            mPlayButton.setVisibility(VISIBLE);
            return true;
        });
        setOnClickListener(v -> {
            if (isPlaying()) {
                pause();
            }
        });
        showPlayButton(true);
    }

    public void startPlayVideo(String url, String title) {
        setDataSource(url, title);
        if (url == null) {
            return;
        }
        VideoPlayerManager.getInstance().setCurrentPlayer(this);
        mVideoView.setVideoURI(Uri.parse(url));
        mVideoView.start();
        mWorking = true;
        showPlayButton(false);
    }

    public void setDataSource(String url, String title) {
        if (mWorking) {
            stop();
        }
        mUrl = url;
        mTitle.setText(title);
        showPlayButton(true);
    }

    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    public boolean isWorking() {
        return mWorking;
    }

    public void pause() {
        mVideoView.pause();
        showPlayButton(true);
    }

    public void resume() {
        mVideoView.start();
        showPlayButton(false);
    }

    public void stop() {
        mVideoView.stopPlayback();
        mWorking = false;
        showPlayButton(true);
    }

    private void showPlayButton(boolean show) {
        mPlayButton.setText("▶ 播放");
        mPlayButton.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY
                && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int h = MeasureSpec.getSize(widthMeasureSpec) * 9 / 16;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }
}
