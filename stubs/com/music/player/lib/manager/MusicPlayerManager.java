// Stands in for the music player library's MusicPlayerManager (com.music.player.lib), which is not
// served. The app only configures it at start: it keeps the config, the player and lock screen
// names and the play-info listener, and answers initialize at once. Nothing in the app hands it a
// track, so there is no current track and no floating jukebox window; audio lessons play in their
// own screen.
package com.music.player.lib.manager;

import android.content.Context;

import com.music.player.lib.bean.BaseAudioInfo;
import com.music.player.lib.listener.MusicInitializeCallBack;
import com.music.player.lib.listener.MusicPlayerInfoListener;
import com.music.player.lib.model.MusicPlayerConfig;

public class MusicPlayerManager {

    private static final MusicPlayerManager INSTANCE = new MusicPlayerManager();

    private Context mContext;
    private MusicPlayerConfig mConfig;
    private boolean mNotificationEnable;
    private boolean mLockForeground;
    private String mPlayerActivityName;
    private String mLockActivityName;
    private MusicPlayerInfoListener mPlayInfoListener;
    private BaseAudioInfo mCurrentMusic;

    public static MusicPlayerManager getInstance() {
        return INSTANCE;
    }

    public MusicPlayerManager init(Context context) {
        mContext = context.getApplicationContext();
        return this;
    }

    public MusicPlayerManager setMusicPlayerConfig(MusicPlayerConfig config) {
        mConfig = config;
        return this;
    }

    public MusicPlayerManager setNotificationEnable(boolean enable) {
        mNotificationEnable = enable;
        return this;
    }

    public MusicPlayerManager setLockForeground(boolean lockForeground) {
        mLockForeground = lockForeground;
        return this;
    }

    public MusicPlayerManager setPlayerActivityName(String className) {
        mPlayerActivityName = className;
        return this;
    }

    public MusicPlayerManager setLockActivityName(String className) {
        mLockActivityName = className;
        return this;
    }

    public MusicPlayerManager setPlayInfoListener(MusicPlayerInfoListener listener) {
        mPlayInfoListener = listener;
        return this;
    }

    public void initialize(Context context, MusicInitializeCallBack callBack) {
        if (mContext == null) {
            init(context);
        }
        if (callBack != null) {
            callBack.onSuccess();
        }
    }

    public void unInitialize(Context context) {
        mCurrentMusic = null;
        mPlayInfoListener = null;
    }

    public BaseAudioInfo getCurrentPlayerMusic() {
        return mCurrentMusic;
    }

    /** The floating jukebox shows the current track; without one there is nothing to show. */
    public void createWindowJukebox() {
    }
}
