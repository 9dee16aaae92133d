/*
 * Holds the text-to-speech playback state. This includes a shared map from task ID to
 * TtsTextSegment, the current and failed segments, the chapter's last task ID, a start index and
 * several flags. Most reads and writes are done under the static LOCK, so a lookup and the field
 * update that depends on it happen together. needJumpChapter and needSwitchMode are read and
 * written without the lock. clear resets the map, both task IDs and networkError, while onRelease
 * resets only the two task IDs.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 朗读播放时的一些信息的管理器。
 * 
 */
public class SpeechProcessManager {
    /**
     * The lock is static, so all instances share it, just as they share taskMap.
     */
    public static final Object LOCK = new Object();

    /**
     * Static, so every instance sees the same segments. ConcurrentHashMap rejects null keys and
     * values, so put must be given a non-null item.
     */
    public static ConcurrentHashMap<String, TtsTextSegment> taskMap = new ConcurrentHashMap<>();

    public String chapterLastTaskId;

    public String playingTaskId;

    public TtsTextSegment playingItem;

    public TtsTextSegment errorPlayItem;

    public String currentProcessId;

    /**
     * -1 until setStartIndex is called.
     */
    public int startIndex = -1;

    public boolean bookEnd;

    public boolean networkError = false;

    public boolean needSwitchMode = false;

    public boolean needJumpChapter = false;

    /**
     * 清除数据。
     */
    public void clear() {
        // Does not reset playingItem, errorPlayItem, currentProcessId, startIndex or bookEnd, so
        // those keep their values across a clear.
        synchronized (LOCK) {
            taskMap.clear();
            playingTaskId = null;
            chapterLastTaskId = null;
            networkError = false;
        }
    }

    /**
     * 通过taskId获取TTS任务。
     * 
     * @param taskId taskId
     * @return TtsTextSegment
     */
    public TtsTextSegment get(String taskId) {
        synchronized (LOCK) {
            // A null or empty ID returns null with a warning, which looks the same as an unknown
            // ID to the caller.
            if (StringUtils4.isEmpty(taskId)) {
                AppLog2.warn3("Content_Speech_Player_SpeechProcessManager", "get task id is null");
                return null;
            }
            return taskMap.get(taskId);
        }
    }

    /**
     * 获取本章节最后一个要播放的taskId。
     * 
     * @return String
     */
    public String getChapterLastTaskId() {
        synchronized (LOCK) {
            // Null is turned into an empty string, so callers can compare the result without a
            // null check.
            return chapterLastTaskId == null ? "" : chapterLastTaskId;
        }
    }

    /**
     * 获取当前朗读的真实段落进度。
     * 
     * @return String
     */
    public String getCurrentProcessId() {
        synchronized (LOCK) {
            return currentProcessId == null ? "" : currentProcessId;
        }
    }

    /**
     * 获取播放错误出现时的进度信息。
     * 
     * @return TtsTextSegment
     */
    public TtsTextSegment getErrorPlayItem() {
        synchronized (LOCK) {
            return errorPlayItem;
        }
    }

    /**
     * 获取播放的文字。
     * 
     * @return TtsTextSegment
     */
    public TtsTextSegment getPlayingSpeechTextInfo() {
        synchronized (LOCK) {
            return playingItem;
        }
    }

    /**
     * 获取起始index。
     * 
     * @return int
     */
    public int getStartIndex() {
        synchronized (LOCK) {
            if (playingItem != null) {
                // The result is the stored start plus the playing segment's DOM offset. Example:
                // startIndex 100 with an offset of 25 gives 125, and with no playing item it gives
                // 100.
                return startIndex + playingItem.getDomOffset();
            }
            return startIndex;
        }
    }

    /**
     * 获取是否是全书完结。
     * 
     * @return boolean
     */
    public boolean isBookEnd() {
        synchronized (LOCK) {
            return bookEnd;
        }
    }

    /**
     * 获取是否需要跳转章节。
     * 
     * @return boolean
     */
    public boolean isNeedJumpChapter() {
        // Read without LOCK, unlike the other getters.
        return needJumpChapter;
    }

    /**
     * 获取是否需要切换听读模式。
     * 
     * @return boolean
     */
    public boolean isNeedSwitchMode() {
        return needSwitchMode;
    }

    /**
     * 获取networkError。
     * 
     * @return boolean
     */
    public boolean isNetworkError() {
        synchronized (LOCK) {
            return networkError;
        }
    }

    /**
     * 释放数据改变播放状态。
     */
    public void onRelease() {
        // Unlike clear, this keeps the task map and networkError.
        synchronized (LOCK) {
            playingTaskId = null;
            chapterLastTaskId = null;
        }
    }

    /**
     * 插入TTS任务。
     * 
     * @param taskId taskId
     * @param item TtsTextSegment
     */
    public void put(String taskId, TtsTextSegment item) {
        synchronized (LOCK) {
            if (StringUtils4.isEmpty(taskId)) {
                AppLog2.warn3("Content_Speech_Player_SpeechProcessManager", "put task id is null");
                return;
            }
            // A second put with the same ID replaces the earlier segment.
            taskMap.put(taskId, item);
        }
    }

    /**
     * 移除TTS任务。
     * 
     * @param taskId taskId
     */
    public void remove(String taskId) {
        synchronized (LOCK) {
            if (StringUtils4.isEmpty(taskId)) {
                AppLog2.warn3("Content_Speech_Player_SpeechProcessManager", "remove task id is null");
                return;
            }
            taskMap.remove(taskId);
        }
    }

    /**
     * 设置是否全书完结。
     * 
     * @param bookEnd boolean
     */
    public void setBookEnd(boolean bookEnd) {
        synchronized (LOCK) {
            this.bookEnd = bookEnd;
        }
    }

    /**
     * 设置本章节最后一个要播放的taskId。
     * 
     * @param chapterLastTaskId 本章节最后一个要播放的taskId
     */
    public void setChapterLastTaskId(String chapterLastTaskId) {
        synchronized (LOCK) {
            this.chapterLastTaskId = chapterLastTaskId;
        }
    }

    /**
     * 设置播放错误的进度。
     * 
     * @param taskId taskId
     */
    public void setErrorPlayItem(String taskId) {
        synchronized (LOCK) {
            if (StringUtils4.isEmpty(taskId)) {
                this.errorPlayItem = null;
                return;
            }

            // get takes LOCK again. Java monitors are reentrant, so this does not deadlock. An
            // unknown ID leaves errorPlayItem null.
            errorPlayItem = get(taskId);
        }
    }

    /**
     * 设置是否需要跳转章节。
     * 
     * @param needJumpChapter boolean
     */
    public void setNeedJumpChapter(boolean needJumpChapter) {
        this.needJumpChapter = needJumpChapter;
    }

    /**
     * 设置是否需要切换听读模式。
     * 
     * @param needSwitchMode boolean
     */
    public void setNeedSwitchMode(boolean needSwitchMode) {
        this.needSwitchMode = needSwitchMode;
    }

    /**
     * 设置networkError。
     * 
     * @param networkError boolean
     */
    public void setNetworkError(boolean networkError) {
        synchronized (LOCK) {
            this.networkError = networkError;
        }
    }

    /**
     * 设置正在播放的进度。
     * 
     * @param taskId taskId
     */
    public void setPlayingItem(String taskId) {
        synchronized (LOCK) {
            if (StringUtils4.isEmpty(taskId)) {
                playingItem = null;
                playingTaskId = null;
                AppLog2.warn3("Content_Speech_Player_SpeechProcessManager", "setPlayingItem task id is null");
                return;
            }

            // The segment is looked up once, at call time. If the ID is not in the map yet,
            // playingItem becomes null while playingTaskId keeps the ID, and a later put does not
            // refresh playingItem.
            playingItem = taskMap.get(taskId);
            playingTaskId = taskId;
        }
    }

    /**
     * 设置起始index。
     * 
     * @param start 起始index
     */
    public void setStartIndex(int start) {
        synchronized (LOCK) {
            startIndex = start;
        }
    }

    /**
     * 内部类持有实例。
     * 
     */
    public static class InstanceHolder {
        /**
         * Lazily created on the first getInstance call. Class initialisation makes that
         * thread-safe.
         */
        public static final SpeechProcessManager INSTANCE = new SpeechProcessManager();
    }

    /**
     * 获取实例。
     * 
     * @return 实例
     */
    public static SpeechProcessManager getInstance() {
        return InstanceHolder.INSTANCE;
    }
}
