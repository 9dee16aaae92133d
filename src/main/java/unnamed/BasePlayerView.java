package unnamed;

import com.huawei.reader.common.player.model.CommonChapterInfo;

/**
 * The controls every player of the listen module offers (the audio book player and the read-aloud
 * player): play, pause, seek, chapter moves, state, and the play list with its current item.
 * {@link CommonPlayerProxy} forwards to whichever of them plays.
 *
 * @param <L> the play list type
 * @param <I> the chapter type of that list
 */
public interface BasePlayerView<L extends CommonPlayerInfo, I extends CommonChapterInfo> {
    void pause();

    void resume();

    void resume(boolean isForceRefresh);

    void notifyOnPrepare(boolean isPrepare);

    void stop();

    boolean isPlaying();

    int getPosition();

    int getDuration();

    void seekTo(int position);

    void setPlaySpeed(float speed);

    void playPrevious(boolean canAutoPlay);

    void playPrevious();

    void playNext(boolean canAutoPlay);

    void playNext();

    void playCurrent();

    void autoPlayNext();

    boolean hasNext();

    boolean hasPrevious();

    PlayerState2 getPlayerStatus();

    L getPlayerItemList();

    I getPlayerItem();

    PlayerSource getWhichToPlayer();

    void setWhichToPlayer(PlayerSource source);

    void onRelease();
}
