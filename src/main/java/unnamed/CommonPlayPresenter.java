/*
 * Relays callbacks from the shared CommonPlayerProxy singleton to a chapter-change UI and keeps
 * track of which book is playing. Most playback callbacks forward the chapter to the UI and then
 * call onPlayerPrepare(false). The load, buffer and switch callbacks also run checkPlayBook, which
 * compares the proxy's current book with the stored bookId and raises onBookChange only when the
 * two differ. playOrPause is the one method here that drives the player instead of reacting to it.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.common.player.model.CommonChapterInfo;
import com.huawei.hvi.ability.component.log.Logger;

public class CommonPlayPresenter<UI extends BookChangeListener.ChapterChangeListener> extends CommonPlayerPresenter<UI, CommonChapterInfo> {
    /**
     * Last book reported to the UI. It is cleared when the player service closes, so the next
     * callback announces the book again.
     */
    public String bookId;

    public CommonPlayPresenter(UI ui) {
        // Registers for every listener type on the process-wide proxy instance.
        super(ui, CommonPlayerProxy.getInstance(), PlayerListenerManager.RegisterType.ALL);
    }

    @Override
    public void onPlayerBufferUpdate(@NonNull CommonChapterInfo commonChapterInfo, int precent, int secondPrecent) {
        // The first percentage is reported as progress along with the chapter duration; the second
        // one is not used.
        getUi().onPlayerProgress(commonChapterInfo, precent, commonChapterInfo.getDuration());
        onPlayerPrepare(false);
        checkPlayBook(commonChapterInfo.getBookId());
    }

    @Override
    public void onPlayerCacheAvailable(@NonNull CommonChapterInfo commonChapterInfo, long precent) {
        // Narrowing cast: a value outside the int range would wrap.
        getUi().onPlayerCacheAvailable(commonChapterInfo, (int) precent);
    }

    @Override
    public void onPlayerCompletion(@NonNull CommonChapterInfo commonChapterInfo) {
        getUi().onPlayerCompleted(commonChapterInfo);
    }

    @Override
    public void onPlayerLoadSuccess(@NonNull CommonChapterInfo commonChapterInfo) {
        getUi().onPlayerLoadSuccess(commonChapterInfo);
        onPlayerPrepare(false);
        checkPlayBook(commonChapterInfo.getBookId());
    }

    @Override
    public void onPlayerPause(@NonNull CommonChapterInfo commonChapterInfo) {
        if (commonChapterInfo.isNeedCloseLoadingStatus()) {
            onPlayerPrepare(false);
        }
        getUi().onPlayerPause(commonChapterInfo);
    }

    @Override
    public void onPlayerResultCode(@NonNull CommonChapterInfo commonChapterInfo, int resultCode) {
        // This code is only logged. The UI is not told, and the prepare state is left as it is.
        if (40020705 == resultCode) {
            Logger.i("Content_Common_Play_CommonPlayPresenter", "onPlayerResultCode, need note ,but has cached partly, can play");
            return;
        }

        getUi().onPlayerResultCode(commonChapterInfo, resultCode);
        // For these two codes onPlayerPrepare(false) is skipped, so the prepare state stays as it
        // was after the UI is informed.
        if (40020710 != resultCode && 40020731 != resultCode) {
            onPlayerPrepare(false);
        }
    }

    @Override
    public void onPlayerServiceClosed() {
        bookId = null;
        getUi().onPlayerServiceClose();
        onPlayerPrepare(false);
    }

    @Override
    public void onPlayerSwitchNotify(@NonNull CommonChapterInfo oldCommonChapterInfo, @NonNull CommonChapterInfo commonChapterInfo) {
        getUi().onPlayerSwitchNotify(commonChapterInfo);
        // The new chapter's start-play flag decides whether the prepare state is set or reset.
        onPlayerPrepare(commonChapterInfo.isStartPlay());
        checkPlayBook(commonChapterInfo.getBookId());
    }

    public void playOrPause(final PlayerSource playerSource) {
        // Toggle: when the player is idle this marks preparing, picks the source and starts the
        // current item; otherwise it pauses.
        if (!CommonPlayerProxy.getInstance().isPlaying()) {
            onPlayerPrepare(true);
            CommonPlayerProxy.getInstance().setWhichToPlayer(playerSource);
            CommonPlayerProxy.getInstance().playCurrent();
        } else {
            CommonPlayerProxy.getInstance().pause();
        }
    }

    @Override
    public String getBookId() {
        return bookId;
    }

    public void setBookId(String currentBookId) {
        this.bookId = currentBookId;
    }

    /**
     * Example: with bookId "A" stored and a callback for "B" that has book info present, bookId
     * becomes "B" and onBookChange fires once; a further callback for "B" fires nothing. A missing
     * player info or book info only logs a warning and leaves bookId unchanged.
     */
    private void checkPlayBook(String realBookId) {
        CommonPlayerInfo playInfo = CommonPlayerProxy.getInstance().getPlayerItemList();
        String str;
        if (playInfo == null) {
            str = "checkPlayBook commonPlayerInfo is null";
        } else if (playInfo.getPlayBookInfo() != null) {
            if (!StringUtils.isEqual(getBookId(), realBookId)) {
                this.bookId = realBookId;
                getUi().onBookChange(playInfo.getPlayBookInfo());
            }
            return;
        } else {
            str = "checkPlayBook getPlayBookInfo  is null";
        }
        Logger.w("Content_Common_Play_CommonPlayPresenter", str);
    }
}
