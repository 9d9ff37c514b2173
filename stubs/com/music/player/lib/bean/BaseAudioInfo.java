// Stands in for the music player library's BaseAudioInfo (com.music.player.lib), which is not
// served: one audio track as the player and its history know it.
package com.music.player.lib.bean;

public class BaseAudioInfo {

    private long audioId;

    public long getAudioId() {
        return audioId;
    }

    public void setAudioId(long audioId) {
        this.audioId = audioId;
    }
}
