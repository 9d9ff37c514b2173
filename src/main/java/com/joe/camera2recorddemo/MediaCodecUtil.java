/*
 * Scans a MediaExtractor's tracks in index order and returns the first video track, giving the
 * caller an index to use with the extractor's track methods.
 */
package com.joe.camera2recorddemo;

import android.media.MediaExtractor;
import android.media.MediaFormat;

/**
 * 媒体编解码的小工具。
 */
public class MediaCodecUtil {

    /**
     * 轨道选择。
     */
    public static class TrackUtils {

        /**
         * 返回第一条视频轨道（mime 以 "video/" 开头）的序号，没有视频轨道时返回 -1。
         */
        public static int selectVideoTrack(MediaExtractor extractor) {
            int numTracks = extractor.getTrackCount();
            for (int i = 0; i < numTracks; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                // Tracks whose format has no MIME string are skipped rather than failing on
                // startsWith.
                if (mime != null && mime.startsWith("video/")) {
                    return i;
                }
            }
            return -1;
        }
    }
}
