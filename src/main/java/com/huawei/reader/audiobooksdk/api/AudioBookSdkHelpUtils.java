package com.huawei.reader.audiobooksdk.api;

import com.huawei.hvi.ability.component.log.Logger;

/**
 * Set-up helpers of the audio book SDK.
 */
public final class AudioBookSdkHelpUtils {
    private static final String TAG = "Login_AudioBookSdkHelpUtils";

    private static volatile boolean loggerReady;

    private AudioBookSdkHelpUtils() {
    }

    /**
     * The SDK writes through the host's Logger, which needs no set-up of its own; this only marks
     * the SDK's log as started, once.
     */
    public static void initLogger() {
        if (!loggerReady) {
            loggerReady = true;
            Logger.i(TAG, "audio book sdk log started");
        }
    }

    public static boolean isLoggerReady() {
        return loggerReady;
    }
}
