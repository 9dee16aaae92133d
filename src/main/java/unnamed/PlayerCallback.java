package unnamed;

import com.huawei.reader.content.model.bean.PlayerItem;

/**
 * Player events of the book a chapter list shows, given as positions in that list.
 */
public interface PlayerCallback {
    /**
     * The player moved to another chapter.
     */
    void onPlayerSwitchNotify(PlayerItem playItem);

    /**
     * The chapter at position plays; total is its duration and currentTime the time played.
     */
    void onProgress(int position, int total, int currentTime);

    /**
     * The chapter at position stopped playing.
     */
    void onPause(int position);

    /**
     * The chapter at index started playing.
     */
    void onPlay(int index);
}
