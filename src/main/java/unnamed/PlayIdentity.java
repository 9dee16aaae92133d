/*
 * Identifies a player by its book, chapter and player ids.
 */
package unnamed;

/**
 * 播放器标识
 */
public interface PlayIdentity {
    String getBookId();

    String getChapterId();

    String getPlayerId();
}
