package unnamed;

import com.huawei.reader.common.player.model.PlayerItem;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.PlayerInfo;

/**
 * The audio book player of the listen module (PlayerManager): the play list, play/pause/seek, the current item and
 * state, the play order and speed.
 */
public interface PlayerService2 extends BasePlayerView<PlayerItemList, PlayerItem> {
    void addPlayerStatusListener(IntCallback callback);

    void autoPlayNext();

    void clearCache();

    void doCacheTask(BookInfo bookInfo, PlayerItem playerItem, String channelId);

    BookInfo getBookInfo();

    LicenseMode getCompletionFlag();

    int getDuration();

    String getPlayBookId();

    PlayerItem getPlayerItem();

    PlayerItem getPlayerItemInPlayer();

    PlayerItemList getPlayerItemList();

    PlayerState2 getPlayerStatus();

    int getPosition();

    PlayerSource getWhichToPlayer();

    void handlePlay(boolean isFromResume);

    boolean hasNext();

    boolean hasPrevious();

    boolean isPlaying();

    boolean isStartPlayerCanceled();

    boolean isStartToAudioActivity();

    boolean isTrialSource();

    void notifyOnPrepare(boolean isPrepare);

    void notifySwitch();

    void onRelease();

    void pause();

    void play(PlayerInfo playerInfo, PlayerSource whichToPlayer, PlayerItemListListener playerItemListListener);

    void playCurrent();

    void playNext();

    void playNext(boolean isFromNotification);

    void playPrevious();

    void playPrevious(boolean isFromNotification);

    void postRecordMsg();

    void refreshPlayer(PlayerItemList playList);

    void reloadPlayerList(PlayerInfo playerInfo, PlayerItemListListener listener);

    void reloadPlayerList(PlayerInfo playerInfo, boolean isNeedPlay, PlayerItemListListener listener);

    void restartDownload();

    void resume();

    void resume(boolean isFromNotification);

    void seekTo(int time);

    void sendPlayerStatusToJS(int playerStatus);

    void setIsTrackTouch(boolean isTrackTouch);

    void setPlayOrder(boolean isAsc, String bookId);

    void setPlaySpeed(float speed);

    void setPlayerStatus(PlayerState2 playerStatus);

    void setStartToAudioActivity(boolean startToAudioActivity);

    void setWhichToPlayer(PlayerSource whichToPlayer);

    void stop();

    void stop(boolean closeNotify);
}
