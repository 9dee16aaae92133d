/*
 * A single shared proxy forwards player calls to one of two backends chosen by commonPlayerType. A
 * null type or PLAYER selects PlayerManager, and any other type selects SpeechPlayerManager.
 * setCommonPlayerType changes the type under LOCK and releases the current backend first, so the
 * old player is released before calls route to the new one. dealMediaButtonCommand maps
 * media-button command strings onto the same backend.
 */
package unnamed;

import com.huawei.reader.common.player.model.CommonChapterInfo;

public class CommonPlayerProxy implements BasePlayerView<CommonPlayerInfo, CommonChapterInfo> {
    /**
     * Selects the backend in getPlayer; null behaves like PLAYER.
     */
    public PlaySourceType commonPlayerType;
    public static final Object LOCK = new Object();

    /**
     * Blank commands are logged and dropped, and unknown ones are logged as warnings. Only "pause"
     * also turns off AudioFocusHelper's auto-play-after-call flag; the toggle commands do not.
     */
    public void dealMediaButtonCommand(String cmd) {
        if (StringUtils4.isBlank(cmd)) {
            AppLog2.e("Content_Common_Player_CommonPlayerProxy",
                "dealMediaButtonCommand cmd is null");
            return;
        }
        AppLog2.i("Content_Common_Player_CommonPlayerProxy", "dealMediaButtonCommand cmd : " + cmd);
        switch (cmd) {
            case "play":
                getPlayer().playCurrent();
                break;
            case "pause":
                AudioFocusHelper.getInstance().setAutoPlayAfterCall(false);
                getPlayer().pause();
                break;
            // Three aliases share one toggle: pause when playing, otherwise play the current item.
            case "play_pause":
            case "play_head_set_hook":
            case "togglepause":
                if (getPlayer().isPlaying()) {
                    getPlayer().pause();
                } else {
                    getPlayer().playCurrent();
                }
                break;
            case "next":
                getPlayer().playNext();
                break;
            case "previous":
                getPlayer().playPrevious();
                break;
            case "stop":
                getPlayer().stop();
                break;
            default:
                AppLog2.w("Content_Common_Player_CommonPlayerProxy",
                    "dealMediaButtonCommand default");
                break;
        }
    }

    /**
     * 不使用双检锁。初始化可延迟加载，由JVM保证线程安全。
     */
    public static class Holder {
        public static final CommonPlayerProxy INSTANCE = new CommonPlayerProxy();

        public static CommonPlayerProxy getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Every caller gets the instance created when Holder is first loaded.
     */
    public static CommonPlayerProxy getInstance() {
        return Holder.getInstance();
    }

    @Override
    public void pause() {
        getPlayer().pause();
    }

    @Override
    public void resume() {
        getPlayer().resume();
    }

    @Override
    public void resume(boolean isForceRefresh) {
        getPlayer().resume(isForceRefresh);
    }

    @Override
    public void notifyOnPrepare(boolean isForceRefresh) {
        getPlayer().notifyOnPrepare(isForceRefresh);
    }

    @Override
    public void stop() {
        getPlayer().stop();
    }

    @Override
    public boolean isPlaying() {
        return getPlayer().isPlaying();
    }

    @Override
    public int getPosition() {
        return getPlayer().getPosition();
    }

    @Override
    public int getDuration() {
        return getPlayer().getDuration();
    }

    @Override
    public void seekTo(int msec) {
        getPlayer().seekTo(msec);
    }

    @Override
    public void setPlaySpeed(float speed) {
        getPlayer().setPlaySpeed(speed);
    }

    @Override
    public void playPrevious(boolean canAutoPlay) {
        getPlayer().playPrevious(canAutoPlay);
    }

    @Override
    public void playPrevious() {
        getPlayer().playPrevious();
    }

    @Override
    public void playNext(boolean canAutoPlay) {
        getPlayer().playNext(canAutoPlay);
    }

    @Override
    public void playNext() {
        getPlayer().playNext();
    }

    @Override
    public void playCurrent() {
        getPlayer().playCurrent();
    }

    /**
     * Not forwarded; calling it on the proxy reaches neither backend.
     */
    @Override
    public void autoPlayNext() {
    }

    @Override
    public boolean hasNext() {
        return getPlayer().hasNext();
    }

    @Override
    public boolean hasPrevious() {
        return getPlayer().hasPrevious();
    }

    @Override
    public PlayerState2 getPlayerStatus() {
        return getPlayer().getPlayerStatus();
    }

    @Override
    public CommonPlayerInfo getPlayerItemList() {
        return getPlayer().getPlayerItemList();
    }

    @Override
    public CommonChapterInfo getPlayerItem() {
        return getPlayer().getPlayerItem();
    }

    @Override
    public PlayerSource getWhichToPlayer() {
        return getPlayer().getWhichToPlayer();
    }

    @Override
    public void setWhichToPlayer(PlayerSource source) {
        getPlayer().setWhichToPlayer(source);
    }

    /**
     * 更新当前播放类型，类型变化时释放原播放器
     *
     * @param commonPlayerType 相应的播放类型
     */
    public void setCommonPlayerType(PlaySourceType commonPlayerType) {
        // LOCK is static, so type changes from any thread are serialized. Release runs while the
        // old type is still set, so getPlayer resolves to the old backend. Setting the same type
        // does nothing, and the first change from null releases nothing.
        synchronized (LOCK) {
            if (commonPlayerType != this.commonPlayerType) {
                if (this.commonPlayerType != null) {
                    getInstance().onRelease();
                }
                this.commonPlayerType = commonPlayerType;
            }
        }
    }

    /**
     * Read without LOCK.
     */
    public PlaySourceType getCommonPlayerType() {
        return commonPlayerType;
    }

    @Override
    public void onRelease() {
        // Releases whichever backend the current type selects.
        BasePlayerView player = getPlayer();
        player.onRelease();
    }

    /**
     * 通过当前的type类型，来得到player
     */
    public BasePlayerView getPlayer() {
        if (commonPlayerType == null) {
            return PlayerManager.getInstance();
        }
        // Every value other than PLAYER falls to SpeechPlayerManager.
        switch (commonPlayerType) {
            case PLAYER:
                return PlayerManager.getInstance();
            default:
                return SpeechPlayerManager.getInstance();
        }
    }
}
