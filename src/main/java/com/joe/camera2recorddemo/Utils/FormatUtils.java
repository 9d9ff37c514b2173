/*
 * Reads the display dimensions of the video track that TrackUtils.selectVideoTrack picks from a
 * file, and returns them either as a VideoFormat holding width, height and rotation, or as an
 * android.util.Size. Each method opens its own MediaExtractor and reads the track's format. It
 * swaps the stored width and height when the rotation is 90 or 270, and releases the extractor in
 * a finally block. Any failure, including a file with no video track, is printed and swallowed, so
 * callers get zero sizes instead of an exception.
 */
package com.joe.camera2recorddemo.Utils;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Size;

import com.joe.camera2recorddemo.MediaCodecUtil.TrackUtils;

public class FormatUtils {

    public static VideoFormat getVideoFormat(String videoFile){
        VideoFormat videoFormat = new VideoFormat();
        // Zeros are what callers receive when the file can't be opened or has no video track,
        // because the catch below swallows the error.
        videoFormat.width = 0;
        videoFormat.height = 0;

        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(videoFile);
            int videoTrackIndex = TrackUtils.selectVideoTrack(extractor);
            // A negative index means no video track was found; throwing here sends the case into
            // the catch, so the zeroed format is returned instead of an exception.
            if(videoTrackIndex < 0){
                throw new RuntimeException("No video track found in " + videoFile);
            }
            extractor.selectTrack(videoTrackIndex);
            MediaFormat videoFormatData = extractor.getTrackFormat(videoTrackIndex);
            videoFormat.rotation = 0;
            if(videoFormatData.containsKey(MediaFormat.KEY_ROTATION)){
                videoFormat.rotation = videoFormatData.getInteger(MediaFormat.KEY_ROTATION);
            }
            // A quarter-turn rotation swaps the axes so the result describes the upright picture,
            // e.g. a 1920x1080 track tagged 90 yields width 1080 and height 1920.
            if(videoFormat.rotation == 90 || videoFormat.rotation == 270){
                videoFormat.width = videoFormatData.getInteger(MediaFormat.KEY_HEIGHT);
                videoFormat.height = videoFormatData.getInteger(MediaFormat.KEY_WIDTH);
            }else {
                videoFormat.width = videoFormatData.getInteger(MediaFormat.KEY_WIDTH);
                videoFormat.height = videoFormatData.getInteger(MediaFormat.KEY_HEIGHT);
            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // Runs after success and after every caught failure, so each call releases its
            // extractor.
            extractor.release();
        }
        return videoFormat;
    }

    public static Size getVideoSize(String videoFile){
        int videoWidth = 0;
        int videoHeright = 0;
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(videoFile);
            int videoTrackIndex = TrackUtils.selectVideoTrack(extractor);
            if(videoTrackIndex < 0){
                throw new RuntimeException("No video track found in " + videoFile);
            }
            extractor.selectTrack(videoTrackIndex);
            MediaFormat videoFormat = extractor.getTrackFormat(videoTrackIndex);
            int rotation = 0;
            if(videoFormat.containsKey(MediaFormat.KEY_ROTATION)){
                rotation = videoFormat.getInteger(MediaFormat.KEY_ROTATION);
            }
            // Same axis swap as getVideoFormat; here the rotation stays local and is not part of
            // the result.
            if(rotation == 90 || rotation == 270){
                videoHeright = videoFormat.getInteger(MediaFormat.KEY_WIDTH);
                videoWidth = videoFormat.getInteger(MediaFormat.KEY_HEIGHT);
            }else {
                videoWidth = videoFormat.getInteger(MediaFormat.KEY_WIDTH);
                videoHeright = videoFormat.getInteger(MediaFormat.KEY_HEIGHT);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            extractor.release();
        }
        // Gives 0x0 if anything above threw.
        return new Size(videoWidth,videoHeright);
    }

    /**
     * Plain holder with public fields; rotation is the KEY_ROTATION value in degrees, or 0 when
     * the track has none.
     */
    public static class VideoFormat{
        public int width, height, rotation;

    }
}
