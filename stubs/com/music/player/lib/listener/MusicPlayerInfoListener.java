// Stands in for the music player library's MusicPlayerInfoListener (com.music.player.lib), which
// is not served: told which track starts playing.
package com.music.player.lib.listener;

import com.music.player.lib.bean.BaseAudioInfo;

public interface MusicPlayerInfoListener {
    void onPlayMusiconInfo(BaseAudioInfo info, int playSource);
}
