// Stands in for GSYVideoPlayer's GSYVideoManager (com.shuyu.gsyvideoplayer), which is not served
// (it would also need the ijk native players). Players built on Android's VideoView hand
// themselves in with register; releaseAllVideos stops every one of them that still exists.
package com.shuyu.gsyvideoplayer;

import android.widget.VideoView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class GSYVideoManager {

    private static final Set<VideoView> PLAYERS = Collections.newSetFromMap(new WeakHashMap<>());

    private GSYVideoManager() {
    }

    /** A player the next releaseAllVideos stops. */
    public static synchronized void register(VideoView player) {
        PLAYERS.add(player);
    }

    public static void releaseAllVideos() {
        ArrayList<VideoView> players;
        synchronized (GSYVideoManager.class) {
            players = new ArrayList<>(PLAYERS);
            PLAYERS.clear();
        }
        for (VideoView player : players) {
            player.stopPlayback();
        }
    }
}
