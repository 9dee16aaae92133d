package unnamed;

import com.huawei.reader.common.player.model.PlayerItem;
import com.huawei.reader.http.bean.BookInfo;

import java.io.IOException;

/**
 * A player of the audio book chapters: the item and book it plays, and the events it reports to the listeners of
 * {@link PlayerListenerManager.RegisterType#AUDIO}.
 */
public abstract class BasePlayer {
    private static final PlayerListenerManager.RegisterType TYPE = PlayerListenerManager.RegisterType.AUDIO;

    private volatile PlayerItem playerItem;

    private volatile BookInfo bookInfo;

    public PlayerItem getPlayerItem() {
        return playerItem;
    }

    public void setPlayerItem(PlayerItem playerItem) {
        this.playerItem = playerItem;
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }

    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    /**
     * Forgets the item and book.
     */
    public void clear() {
        playerItem = null;
        bookInfo = null;
    }

    public abstract void start(PlayerItem playerItem, BookInfo bookInfo);

    public abstract void resume(String chapterId);

    public abstract void pause();

    public abstract void forcePauseWithNotify();

    public abstract void release();

    public abstract boolean isPlaying();

    public abstract int getDuration();

    public abstract int getCurrentPosition();

    public abstract PlayerState2 getPlayerStatus();

    public abstract void setIsTrackTouch(boolean isTrackTouch);

    public abstract boolean seekTo(String chapterId, int position);

    public abstract void setDataSource(String path, String localPath, String fileName, String cacheKey,
        boolean decryptFlag) throws IOException;

    public abstract LicenseMode getCompletionFlag();

    public abstract void setPlaySpeed(float speed);

    public abstract boolean isTrialSource();

    protected void notifyResumed() {
        PlayerListenerNotifier.notifyLoadSuccess(TYPE, playerItem);
    }

    protected void notifyPaused() {
        PlayerListenerNotifier.notifyPause(TYPE, playerItem);
    }

    protected void notifyCompletion() {
        PlayerListenerNotifier.notifyCompletion(TYPE, playerItem);
    }

    protected void notifyError(int errorCode) {
        PlayerListenerNotifier.notifyResultCode(TYPE, playerItem, errorCode);
    }

    /**
     * @param position the play position in ms
     * @param duration the length in ms
     */
    protected void reportProgress(int position, int duration) {
        PlayerListenerNotifier.notifyBufferUpdate(TYPE, playerItem, position, duration);
    }

    /**
     * @param percent how much of the chapter is cached, 0 to 100
     */
    protected void notifyBufferProgress(int percent) {
        PlayerListenerNotifier.notifyCacheUpdate(TYPE, playerItem, percent);
    }
}
