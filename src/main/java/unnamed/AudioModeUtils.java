/*
 * Holds a process-wide flag for whether listening mode is on. isAudioMode reads it and
 * setAudioMode changes it.
 */
package unnamed;

import com.huawei.hvi.ability.component.log.Logger;

/**
 * 听书模式 和 非听书模式的判断工具
 *
 */
public final class AudioModeUtils {
    /**
     * 日志tag
     */
    public static final String LOG_TAG = "AudioPlayModeUtils";

    /**
     * 听书模式
     */
    public static boolean audioMode = false;

    /**
     * 判断是否听书模式
     *
     * @return 是否是听书模式
     */
    public static boolean isAudioMode() {
        return audioMode;
    }

    /**
     * 设置听书模式
     *
     * @param isAudioMode 是否听书模式
     */
    public static void setAudioMode(boolean isAudioMode) {
        // The value is logged before it is assigned, so each call is logged, even when the value
        // does not change.
        Logger.i(LOG_TAG, "setAudioMode:" + isAudioMode);
        audioMode = isAudioMode;
    }
}
