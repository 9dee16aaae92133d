package unnamed;

import com.torbedor.iReader.voice.entity.ChapterBean;

/**
 * Controls of the voice (audio book) player that the notification and other views drive.
 */
public interface PlayerControl {
    /**
     * @return the player state (1 loading, 3 playing, 5 ...)
     */
    int getPlayState();

    void play(int audioAlbumId, int audioId, int type);

    void pause();

    void stop();

    /**
     * @param needJumpOrder whether a chapter not bought yet leads to the order page
     */
    void previous(boolean needJumpOrder);

    void next(boolean needJumpOrder);

    /**
     * @return the chapter that plays or is about to
     */
    ChapterBean getCurPlayTasker();
}
