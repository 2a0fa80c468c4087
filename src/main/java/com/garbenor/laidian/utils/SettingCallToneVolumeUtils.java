/*
 * Turns a video's sound into a ringtone. ringIntent first runs extractAudio on the calling thread,
 * which copies the first audio track, without re-encoding, into an .m4a next to the video. It puts
 * that path, or the video's path on failure, into an intent for SetRingTransparentActivity. The
 * two public methods add whether the default ringtone or the listed contacts' ringtone is set,
 * start that activity and report FINISHED to the callback.
 */
package com.garbenor.laidian.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.garbenor.laidian.callback.SettingCallToneCallback;
import com.garbenor.laidian.ui.video.SetRingTransparentActivity;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Makes the sound of a call video the ringtone: its audio track is copied into an .m4a beside the
 * video, and SetRingTransparentActivity sets that file as the default ringtone or as the
 * ringtone of the given contacts. The callback then gets -1.
 */
public class SettingCallToneVolumeUtils {

    private static final int FINISHED = -1;

    public static void setDefaultRing(Context context, String videoPath, SettingCallToneCallback callback) {
        Intent intent = ringIntent(context, videoPath);
        intent.putExtra(SetRingTransparentActivity.TYPE_CONTACT_SET, SetRingTransparentActivity.TYPE_SET_DEFAULT);
        context.startActivity(intent);
        // startActivity returns before the activity runs, so the callback receives -1 before the
        // ringtone is actually set.
        if (callback != null) callback.setReadProgress(FINISHED);
    }

    /**
     * @param contactIds the contacts' ids in the device's contacts
     */
    public static void setAssignRing(Context context, String videoPath, ArrayList<Integer> contactIds, SettingCallToneCallback callback) {
        Intent intent = ringIntent(context, videoPath);
        intent.putExtra(SetRingTransparentActivity.TYPE_CONTACT_SET, SetRingTransparentActivity.TYPE_SET_ASSIGN);
        intent.putIntegerArrayListExtra(SetRingTransparentActivity.CONTACT_ID_LIST, contactIds);
        context.startActivity(intent);
        if (callback != null) callback.setReadProgress(FINISHED);
    }

    private static Intent ringIntent(Context context, String videoPath) {
        Intent intent = new Intent(context, SetRingTransparentActivity.class);
        intent.putExtra(SetRingTransparentActivity.AUDIO_PATH, extractAudio(videoPath));
        // Starting an activity from a non-Activity context, such as the application or a service,
        // needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Copies the video's audio track into "<video name>.m4a" in the same folder and returns its
     * path; when the video has no readable audio track, the video's own path is returned.
     */
    static String extractAudio(String videoPath) {
        File video = new File(videoPath);
        String name = video.getName();
        int dot = name.lastIndexOf('.');
        // Only the last extension is replaced: "a.b.mp4" gives "a.b.m4a". A name whose only dot is
        // the leading one, such as ".clip", is kept whole and gives ".clip.m4a".
        File audio = new File(video.getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + ".m4a");
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(videoPath);
            int track = -1;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    track = i;
                    break;
                }
            }
            // With no audio track, no file is written and the video path is used as the audio
            // path.
            if (track < 0) return videoPath;
            MediaFormat format = extractor.getTrackFormat(track);
            extractor.selectTrack(track);
            muxer = new MediaMuxer(audio.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int outTrack = muxer.addTrack(format);
            muxer.start();
            // The buffer must hold the biggest sample; when the track does not state that size, 1
            // MiB is assumed.
            int maxSize = format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
                    ? format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 1024 * 1024;
            ByteBuffer buffer = ByteBuffer.allocate(maxSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                // readSampleData returns -1 once the selected track has no more samples, which
                // ends the copy.
                info.size = extractor.readSampleData(buffer, 0);
                if (info.size < 0) break;
                info.offset = 0;
                // Timestamps and flags are copied from the source so that the new file keeps the
                // original timing and sync samples.
                info.presentationTimeUs = extractor.getSampleTime();
                info.flags = extractor.getSampleFlags();
                muxer.writeSampleData(outTrack, buffer, info);
                extractor.advance();
            }
            // stop finishes the MP4 container, which must happen before the path is handed out.
            muxer.stop();
            return audio.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            // A half-written .m4a is removed before falling back to the video path.
            audio.delete();
            return videoPath;
        } finally {
            extractor.release();
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
