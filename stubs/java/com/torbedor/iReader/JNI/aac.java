/*
 * Stand-in for the native AAC/DRM audio library (com.torbedor.iReader.JNI.aac): reports what
 * Android's MediaMetadataRetriever reads from an audio file, as the JSON that the callers read
 * (duration, bitrate and quality: 1 at 128 kbit/s and above, else 0), or -1 when the file
 * can't be read. It keeps the server time that its DRM check compares with; it decrypts nothing.
 */
package com.torbedor.iReader.JNI;

import android.media.MediaMetadataRetriever;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class aac {
    private static final int HIGH_QUALITY_BITRATE = 128000;
    private static String sMemTime;
    private static long sPhoneTime;

    public static void setMemTime(String timeStamp) {
        sMemTime = timeStamp;
    }

    public static void setPhoneCurtTime(long seconds) {
        sPhoneTime = seconds;
    }

    /** Writes the file's audio info as JSON bytes into out; answers their length, or -1. */
    public static int getAacInfo(String path, byte[] out, int outLength) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String bitrate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (bitrate == null && duration == null) {
                return -1;
            }
            JSONObject json = new JSONObject();
            long rate = bitrate == null ? 0 : Long.parseLong(bitrate);
            json.put("bitrate", rate);
            json.put("duration", duration == null ? 0 : Long.parseLong(duration));
            json.put("quality", rate >= HIGH_QUALITY_BITRATE ? 1 : 0);
            byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
            if (bytes.length > outLength) {
                return -1;
            }
            System.arraycopy(bytes, 0, out, 0, bytes.length);
            return bytes.length;
        } catch (Exception e) {
            return -1;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to release
            }
        }
    }
}
