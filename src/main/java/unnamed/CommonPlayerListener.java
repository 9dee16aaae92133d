package unnamed;

import com.huawei.reader.common.player.model.CommonChapterInfo;

/**
 * Hears the common player (audio book or TTS): preparing, loading, buffering, pausing, finishing,
 * switching chapters, result codes and the player service closing. PlayerListenerManager calls every
 * registered listener.
 *
 * @param <T> the chapter type of the player
 */
public interface CommonPlayerListener<T extends CommonChapterInfo> {

    void onPlayerPrepare(boolean isPlayable);

    void onPlayerLoadSuccess(T chapter);

    void onPlayerBufferUpdate(T chapter, int progress, int total);

    void onPlayerCacheAvailable(T chapter, long cachedSize);

    void onPlayerPause(T chapter);

    void onPlayerCompletion(T chapter);

    void onPlayerSwitchNotify(T oldChapter, T newChapter);

    void onPlayerResultCode(T chapter, int resultCode);

    void onPlayerServiceClosed();

    /**
     * Priority of this listener among the player listeners; 0 unless a listener gives another.
     */
    default int getPriority() {
        return 0;
    }
}
