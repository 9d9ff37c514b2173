// Stands in for the music player library's MusicInitializeCallBack (com.music.player.lib), which
// is not served: told when the player is ready.
package com.music.player.lib.listener;

public interface MusicInitializeCallBack {
    void onSuccess();
}
