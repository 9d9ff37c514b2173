/*
 * Keeps one lazily created Ringtone for the default ringtone Uri and starts or stops it. All
 * methods lock on the class, and startRing plays only when the tone is not already playing, so
 * repeated calls do not restart it.
 */
package com.utils;

import android.media.Ringtone;
import android.media.RingtoneManager;

import com.weldatia.yuecoolchat.MyApplication;

/**
 * 来电铃声：ring() 准备系统默认铃声，startRing() 开始响铃，stopRing() 停止。
 */
public class RingingControl {
    private static Ringtone ringtone;

    public static synchronized void ring() {
        if (ringtone == null) {
            ringtone = RingtoneManager.getRingtone(MyApplication.getInstance2(),
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        }
    }

    public static synchronized void startRing() {
        ring();
        if (ringtone != null && !ringtone.isPlaying()) {
            ringtone.play();
        }
    }

    public static synchronized void stopRing() {
        if (ringtone != null && ringtone.isPlaying()) {
            ringtone.stop();
        }
    }
}
