// Stands in for the music player library's MusicPlayerConfig (com.music.player.lib), which is not
// served: the default play mode (0 = play the list in order) and alarm mode (0 = none).
package com.music.player.lib.model;

public class MusicPlayerConfig {

    private int defaultAlarmModel;
    private int defaultPlayModel;

    public static MusicPlayerConfig Build() {
        return new MusicPlayerConfig();
    }

    public MusicPlayerConfig setDefaultAlarmModel(int model) {
        defaultAlarmModel = model;
        return this;
    }

    public MusicPlayerConfig setDefaultPlayModel(int model) {
        defaultPlayModel = model;
        return this;
    }
}
