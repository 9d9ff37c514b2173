// Stands in for the video player library's VideoPlayerManager (com.video.player.lib), which is not
// served: keeps the player settings and the VideoPlayerTrackView now playing, answers whether it
// plays, and pauses, resumes and stops it with the screen's lifecycle.
package com.video.player.lib.manager;

import com.video.player.lib.view.VideoPlayerTrackView;

public class VideoPlayerManager {

    private static final VideoPlayerManager INSTANCE = new VideoPlayerManager();

    private boolean mLoop;
    private String mPlayerActivityClassName;
    private int mVideoDisplayType;
    private VideoPlayerTrackView mCurrentPlayer;
    private boolean mPausedByLifecycle;

    public static VideoPlayerManager getInstance() {
        return INSTANCE;
    }

    public VideoPlayerManager setLoop(boolean loop) {
        mLoop = loop;
        return this;
    }

    public boolean isLoop() {
        return mLoop;
    }

    public VideoPlayerManager setPlayerActivityClassName(String className) {
        mPlayerActivityClassName = className;
        return this;
    }

    /** Kept only: the VideoView always fits the video into the player keeping its shape (type 0). */
    public void setVideoDisplayType(int displayType) {
        mVideoDisplayType = displayType;
    }

    /** Called by a VideoPlayerTrackView when it starts; the one playing before is stopped. */
    public void setCurrentPlayer(VideoPlayerTrackView player) {
        if (mCurrentPlayer != null && mCurrentPlayer != player) {
            mCurrentPlayer.stop();
        }
        mCurrentPlayer = player;
        mPausedByLifecycle = false;
    }

    public boolean isPlaying() {
        return mCurrentPlayer != null && mCurrentPlayer.isPlaying();
    }

    /** True while a video is preparing, playing or paused (started and not stopped). */
    public boolean isWorking() {
        return mCurrentPlayer != null && mCurrentPlayer.isWorking();
    }

    /** True when back may close the screen; this player has no full-screen mode to leave first. */
    public boolean isBackPressed() {
        return true;
    }

    public void onResume() {
        if (mCurrentPlayer != null && mPausedByLifecycle) {
            mCurrentPlayer.resume();
        }
        mPausedByLifecycle = false;
    }

    public void onPause() {
        if (mCurrentPlayer != null && mCurrentPlayer.isPlaying()) {
            mCurrentPlayer.pause();
            mPausedByLifecycle = true;
        }
    }

    public void onDestroy() {
        if (mCurrentPlayer != null) {
            mCurrentPlayer.stop();
            mCurrentPlayer = null;
        }
        mPausedByLifecycle = false;
    }
}
