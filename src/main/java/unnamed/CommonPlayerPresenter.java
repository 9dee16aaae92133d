package unnamed;

import com.huawei.reader.common.player.model.CommonChapterInfo;

/**
 * Presenter of a player page: it registers with {@link PlayerListenerManager} under its player's type, hands the
 * events of its own book on to the page, and passes the page's controls to the player.
 *
 * @param <UI> the page
 * @param <I> the chapter type of the player
 */
public abstract class CommonPlayerPresenter<UI extends PlayerCallbacks.PlayerListener<I>, I extends CommonChapterInfo>
    implements CommonPlayerListener<I> {
    private final UI ui;

    private final BasePlayerView<?, ? extends I> player;

    private final PlayerListenerManager.RegisterType registerType;

    protected CommonPlayerPresenter(UI ui, BasePlayerView<?, ? extends I> player,
        PlayerListenerManager.RegisterType registerType) {
        this.ui = ui;
        this.player = player;
        this.registerType = registerType;
    }

    /**
     * @return the id of the book the page shows; events of other books are not handed on
     */
    public abstract String getBookId();

    public UI getUi() {
        return ui;
    }

    public UI getView() {
        return ui;
    }

    public void register() {
        PlayerListenerManager.getInstance().register(registerType, this);
    }

    public void unregister() {
        PlayerListenerManager.getInstance().unregister(registerType, this);
    }

    private boolean isOwnBook(CommonChapterInfo chapter) {
        return chapter != null && StringUtils4.isEqual(chapter.getBookId(), getBookId());
    }

    @Override
    public void onPlayerPrepare(boolean isPlayable) {
        ui.onPlayerLoadingStatus(isPlayable);
    }

    @Override
    public void onPlayerLoadSuccess(I chapter) {
        if (isOwnBook(chapter)) {
            ui.onPlayerLoadingStatus(false);
            ui.onPlayerLoadSuccess(chapter);
        }
    }

    @Override
    public void onPlayerBufferUpdate(I chapter, int progress, int total) {
        if (isOwnBook(chapter)) {
            ui.onPlayerProgress(chapter, progress, total);
        }
    }

    @Override
    public void onPlayerCacheAvailable(I chapter, long cachedSize) {
        if (isOwnBook(chapter)) {
            ui.onPlayerCacheAvailable(chapter, (int) cachedSize);
        }
    }

    @Override
    public void onPlayerPause(I chapter) {
        if (isOwnBook(chapter)) {
            ui.onPlayerLoadingStatus(false);
            ui.onPlayerPause(chapter);
        }
    }

    @Override
    public void onPlayerCompletion(I chapter) {
        if (isOwnBook(chapter)) {
            ui.onPlayerCompleted(chapter);
        }
    }

    @Override
    public void onPlayerSwitchNotify(I oldChapter, I newChapter) {
        if (isOwnBook(newChapter)) {
            ui.onPlayerSwitchNotify(newChapter);
        }
    }

    @Override
    public void onPlayerResultCode(I chapter, int resultCode) {
        if (isOwnBook(chapter)) {
            ui.onPlayerLoadingStatus(false);
            ui.onPlayerResultCode(chapter, resultCode);
        }
    }

    @Override
    public void onPlayerServiceClosed() {
        ui.onPlayerLoadingStatus(false);
        ui.onPlayerServiceClose();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void playPrevious() {
        player.playPrevious();
    }

    public void playNext() {
        player.playNext();
    }

    public void seekTo(int position) {
        player.seekTo(position);
    }

    public void setPlaySpeed(float speed) {
        player.setPlaySpeed(speed);
    }

    /**
     * Goes back by offset from the current position, not before the start.
     */
    public void playRewind(int offset, int current) {
        player.seekTo(Math.max(0, current - offset));
    }

    /**
     * Goes forward by offset from the current position, not past max.
     */
    public void playForward(int offset, int current, int max) {
        player.seekTo(Math.min(max, current + offset));
    }
}
