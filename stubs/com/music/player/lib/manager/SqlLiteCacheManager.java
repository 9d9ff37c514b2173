// Stands in for the music player library's SqlLiteCacheManager (com.music.player.lib), which is
// not served: the list of tracks played, newest first, one entry per track. It is kept in memory
// for the life of the process.
package com.music.player.lib.manager;

import com.music.player.lib.bean.BaseAudioInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SqlLiteCacheManager {

    private static final SqlLiteCacheManager INSTANCE = new SqlLiteCacheManager();
    private final List<BaseAudioInfo> mHistory = new ArrayList<>();

    public static SqlLiteCacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized void insertHistroyAudio(BaseAudioInfo info) {
        if (info == null) {
            return;
        }
        Iterator<BaseAudioInfo> it = mHistory.iterator();
        while (it.hasNext()) {
            if (it.next().getAudioId() == info.getAudioId()) {
                it.remove();
            }
        }
        mHistory.add(0, info);
    }
}
