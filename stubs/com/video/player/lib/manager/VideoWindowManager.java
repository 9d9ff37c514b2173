// Stands in for the video player library's VideoWindowManager (com.video.player.lib), which is not
// served. It manages the floating mini player window; this replacement opens no such window, so
// onDestroy has nothing to close.
package com.video.player.lib.manager;

public class VideoWindowManager {

    private static final VideoWindowManager INSTANCE = new VideoWindowManager();

    public static VideoWindowManager getInstance() {
        return INSTANCE;
    }

    public void onDestroy() {
    }
}
