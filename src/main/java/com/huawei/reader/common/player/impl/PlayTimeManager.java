/*
 * Measures how long a play session has lasted, in whole seconds. setStartTime records the current
 * wall-clock time for a playId in a MemoryCache created with capacity MAX_SIZE, and
 * getPlayDuration later subtracts that time from the current time. getPlayDuration returns 0
 * unless setStartTime has been called for that playId. One shared instance is reached through
 * getInstance.
 */
package com.huawei.reader.common.player.impl;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.utils.base.MemoryCache;

/**
 * 记录播放时长
 *
 */
public class PlayTimeManager {
    public static final String TAG = "ReaderCommon_PlayTimeManager";

    public static final int MAX_SIZE = 10;

    /**
     * Upper bound, in seconds, on what getPlayDuration returns; 360000 seconds is 100 hours.
     */
    public static final int MAX_DURATION = 360000;

    public static final long THOUSAND = 1000L;

    /**
     * Keyed by playId, with one start record per play session.
     */
    public MemoryCache<String, PlayHistoryLog> playerLogMap = new MemoryCache<>(MAX_SIZE);

    public static class PlayHistoryLog {
        public String chapterId;

        public String playId;

        public long startTime;

        public String getChapterId() {
            return chapterId;
        }

        public String getPlayId() {
            return playId;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setChapterId(String chapterId) {
            this.chapterId = chapterId;
        }

        public void setPlayId(String playId) {
            this.playId = playId;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }
    }

    public static PlayTimeManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public int getPlayDuration(String playId) {
        if (StringUtils.isBlank(playId)) {
            Logger.e(TAG, "getPlayDuration, playId is blank");
            return 0;
        }
        PlayHistoryLog playerHistoryLog = playerLogMap.get(playId);
        if (playerHistoryLog == null) {
            Logger.e(TAG, "getPlayDuration, playerHistoryLog is null");
            return 0;
        }
        // Converts milliseconds to whole seconds by truncation; for example, a start 125400 ms ago
        // gives 125.
        long duration = (System.currentTimeMillis() - playerHistoryLog.getStartTime()) / THOUSAND;
        // A negative value comes up when the system clock was set back after setStartTime.
        if (duration < 0) {
            Logger.e(TAG, "getPlayDuration, duration < 0");
            return 0;
        }
        if (duration > MAX_DURATION) {
            Logger.e(TAG, "getPlayDuration exception : " + duration);
            return MAX_DURATION;
        }
        return (int) duration;
    }

    /**
     * Reuses the entry when the playId already has one, so calling again restarts the measurement
     * instead of adding a second record.
     */
    public void setStartTime(String chapterId, String playId) {
        PlayHistoryLog playerHistoryLog = playerLogMap.get(playId);
        if (playerHistoryLog == null) {
            playerHistoryLog = new PlayHistoryLog();
            playerLogMap.put(playId, playerHistoryLog);
        }
        playerHistoryLog.setChapterId(chapterId);
        playerHistoryLog.setPlayId(playId);
        playerHistoryLog.setStartTime(System.currentTimeMillis());
    }

    /**
     * Holder class whose static field creates the single instance when the class is first
     * initialized.
     */
    public static final class InstanceHolder {
        public static final PlayTimeManager INSTANCE = new PlayTimeManager();

        public static PlayTimeManager getInstance() {
            return INSTANCE;
        }
    }
}
