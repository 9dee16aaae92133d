/*
 * Presenter that drives the audio player screen through the shared PlayerManager and pushes
 * results back to the PlayBookView. init records where playback was requested from. For
 * notification or lock-screen entries it reuses the manager's current item list; otherwise it asks
 * the manager to play and load a list, which comes back through PlayerItemListCallback.
 * resumeOrPause restarts through init when the requested book differs from the loaded one, and
 * toggles play otherwise. While offline, bindNetworkConnStatus arms a one-shot connectivity
 * receiver that reloads book info on reconnect. register and unregister belong together, since
 * unregister also releases the download logic and any pending receiver.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.reader.common.player.model.PlayBookInfo;
import com.huawei.reader.common.player.model.PlayerItem;
import com.huawei.reader.content.impl.detail.audio.player.logic.AudioDownLoadLogic;
import com.huawei.reader.content.impl.detail.base.bean.BookDetailPageWrapper;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.PlayerInfo;
import com.huawei.reader.http.bean.UserBookRight;
import com.huawei.reader.listen.R;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;

public class AudioPlayPresenter extends CommonPlayerPresenter<PlayBookContract.PlayBookView, PlayerItem> {
    private static final String TAG = "Content_Audio_Play_AudioPlayPresenter";

    /**
     * Book shown by this presenter; getBookId reads it, and the reconnect receiver overwrites it
     * with freshly loaded info.
     */
    public BookBriefInfo bookBriefInfo;

    /**
     * Where playback was requested from; init sets it before isNotificationOrLockScreen reads it,
     * storing download-manager entries as book detail.
     */
    public PlayerSource playFrom;

    public AudioDownLoadLogic chapterDownloader = new AudioDownLoadLogic();

    /**
     * Connectivity receiver armed by bindNetworkConnStatus; it is non-null only while registered,
     * which is how repeat bindings are suppressed.
     */
    public SafeBroadcastReceiver netReceiver;

    public AudioPlayPresenter(@NonNull PlayBookContract.PlayBookView playBookView) {
        super(playBookView, PlayerManager.getInstance(), PlayerListenerManager.RegisterType.AUDIO);
    }

    /**
     * With no list in the manager this falls back to a full load with the source set to
     * NOTIFICATION_PLAY. Otherwise the existing list goes to the view with auto-play on, and
     * playback only resumes when playerInfo asks for it.
     */
    private void initFromNotify(PlayerInfo playerInfo) {
        AppLog2.info3(TAG, "initFormNotify");

        PlayerItemList playerItemList = PlayerManager.getInstance().getPlayerItemList();
        if (playerItemList == null) {
            playFrom = PlayerSource.NOTIFICATION_PLAY;
            initPlayer(playerInfo);
        } else {
            // Reuses the list without reloading it; its stored origin is cleared and playFrom is
            // recorded on the manager instead.
            playerItemList.setFromWhere(null);
            getView().onDataSuccess(true, playerItemList);
            PlayerManager.getInstance().setWhichToPlayer(playFrom);
            if (playerInfo != null && playerInfo.isNeedPlay()) {
                PlayerManager.getInstance().playCurrent();
                PlayReportHelper.updateNeedToReportPlayChapterId();
            }
        }
    }

    /**
     * The callback is built with autoPlay true, so the view is told to auto-play when the list
     * arrives; a null playerInfo is logged and ignored.
     */
    private void initPlayer(PlayerInfo playerInfo) {

        if (playerInfo == null) {
            AppLog2.error5(TAG, "init, playerInfo is null");
            return;
        }

        AppLog2.info3(TAG, "init");
        PlayerManager.getInstance()
                .play(playerInfo, playFrom, new PlayerItemListCallback(true));
    }

    /**
     * Nulling the field makes repeat calls no-ops and lets bindNetworkConnStatus arm a new
     * receiver later.
     */
    private void unregisterNetReceiver() {
        if (netReceiver != null) {
            NetworkReceiverUtil.unregisterReceiver(netReceiver);
            netReceiver = null;
        }
    }

    /**
     * whether play from notification or lock screen
     */
    private boolean isNotificationOrLockScreen() {
        // notification play
        return PlayerSource.NOTIFICATION_PLAY.getWhere().equals(playFrom.getWhere())

                // lock screen play
                || PlayerSource.SCREEN_LOCK.getWhere().equals(playFrom.getWhere());
    }

    /**
     * Returns early when already connected or when a receiver is already pending, so at most one
     * receiver exists per presenter.
     */
    public void bindNetworkConnStatus(@NonNull final String bookId) {

        if (NetworkChangeMonitor.isNetworkConn()) {
            AppLog2.info3(TAG, "bindNetworkConnStatus network is connect");
            return;
        }

        if (netReceiver != null) {
            AppLog2.info3(TAG, "bindNetworkConnStatus isRegister");
            return;
        }

        netReceiver = new SafeBroadcastReceiver() {
            @Override
            public void onReceiveMsg(Context context, Intent intent) {
                // Ignores unrelated broadcasts and connectivity changes that still leave the
                // device offline, so the receiver stays armed until a real reconnect.
                if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                    return;
                }

                if (!NetworkChangeMonitor.isNetworkConn()) {
                    return;
                }

                new BookInfoTask(bookId, new BookInfoListener() {
                    @Override
                    public void onFinish(BookInfo bookInfo) {
                        // BookInfo is stored directly as the presenter's BookBriefInfo, so
                        // getBookId reflects the reloaded book even when the conversion below
                        // yields null.
                        bookBriefInfo = bookInfo;
                        PlayBookInfo playBookInfo = AudioBeanConvertUtil.convert2PlayBookInfo(bookInfo);
                        if (playBookInfo == null) {
                            AppLog2.warn3(TAG, "netReceiver, playBookInfo is null");
                            return;
                        }

                        PlayerItemList playerItemList = PlayerManager.getInstance().getPlayerItemList();
                        // Patches the manager's list only when it is playing this same book, so a
                        // reload for a book that is no longer current leaves another book's info
                        // alone.
                        if (playerItemList != null
                                && StringUtils4.isEqual(bookInfo.getBookId(), PlayerManager.getInstance().getPlayBookId())) {
                            playerItemList.setPlayBookInfo(playBookInfo);
                        }

                        getView().onBookInfoRefresh(bookInfo);
                    }

                    @Override
                    public void onError(String errorCode) {
                        ToastUtils.toastShortMsg(R.string.content_toast_network_error);
                        AppLog2.error5(TAG, "netReceiver onError errorCode："
                                + errorCode);
                    }
                }).startTask();

                // Unregisters right after starting the task, before its result arrives, so each
                // binding triggers a single fetch and an error is not retried by this receiver.
                unregisterNetReceiver();

            }
        };
        NetworkReceiverUtil.registerNetStateReceiver(netReceiver);
    }

    @Override
    public String getBookId() {

        // Returns an empty string rather than null until setBookInfo or a reconnect load has
        // supplied info.
        if (bookBriefInfo == null) {
            AppLog2.error5(TAG, "getBookId bookInfo is null");
            return "";
        }
        return bookBriefInfo.getBookId();
    }

    public void setBookInfo(BookBriefInfo bookInfo) {
        this.bookBriefInfo = bookInfo;
    }

    /**
     * @param playerInfo : PlayerInfo
     * @param fromWhere  : String
     */
    public void init(PlayerInfo playerInfo, String fromWhere) {

        if (playerInfo == null) {
            AppLog2.error5(TAG, "init fromWhere, playerInfo is null");
            return;
        }

        AppLog2.info3(TAG, "init");

        // Download-manager entries are normalized to book detail before the notification check
        // below, which decides between reusing and reloading.
        playFrom = PlayerSource.getWhichToPlayer(fromWhere);
        // if from download manage, then playfrom is book_detail
        if (playFrom == PlayerSource.BOOK_DOWNLOAD) {
            playFrom = PlayerSource.BOOK_DETAIL;
        }

        // Shows the loading state up front only when playback will start.
        if (playerInfo.isNeedPlay()) {
            getView().onPlayerLoadingStatus(true);
        }

        if (isNotificationOrLockScreen()) {
            initFromNotify(playerInfo);
        } else {
            initPlayer(playerInfo);
        }
    }

    /**
     * whether to resume or pause
     *
     * @param playerInfo : PlayerInfo
     * @param fromWhere  : String
     */
    public void resumeOrPause(PlayerInfo playerInfo, String fromWhere) {

        AppLog2.info3(TAG, "resumeOrPause");

        if (playerInfo == null) {
            AppLog2.error5(TAG, "resumeOrPause, playerInfo is null");
            return;
        }

        // Books match only when the manager holds a list with play book info whose id equals the
        // requested one. For example, with book A loaded and B requested, needPlay is forced and
        // init runs again, which also shows loading.
        boolean bookIsSame;
        PlayerItemList playerItemList = PlayerManager.getInstance().getPlayerItemList();
        if (playerItemList != null && playerItemList.getPlayBookInfo() != null) {
            bookIsSame = playerInfo.getBookId()
                    .equals(playerItemList.getPlayBookInfo().getBookId());
        } else {
            bookIsSame = false;
        }

        if (!bookIsSame) {
            playerInfo.setNeedPlay(true);
            init(playerInfo, fromWhere);
            return;
        }

        // Same book: toggles between pausing and resuming the current item, showing loading while
        // resuming.
        if (isPlaying()) {
            PlayerManager.getInstance().pause();
        } else {
            getView().onPlayerLoadingStatus(true);
            PlayerManager.getInstance().playCurrent();
        }
    }

    public void downloadChapter(FragmentActivity activity, UserBookRight userBookRight,
                                BookDetailPageWrapper.PayStatus payStatus,
                                PlayerInfo playerInfo) {
        if (playerInfo == null) {
            AppLog2.error5(TAG, "downloadChapter, playerInfo is null");
            return;
        }
        // Progress for this download reaches the view through a new ChapterDownloadListener.
        chapterDownloader.downloadChapter(activity, userBookRight, payStatus,
                new ChapterDownloadListener());
    }

    public void queryChapterDownloadStatus(PlayerInfo playerInfo) {
        if (playerInfo == null) {
            AppLog2.error5(TAG, "queryChapterDownloadStatus, playerInfo is null");
            return;
        }
        chapterDownloader.queryChapterDownloadStatus(playerInfo, new ChapterDownloadListener());
    }

    @Override
    public void register() {
        super.register();

        // Registered under TAG so unregister can remove it by the same key; lists delivered
        // through it also auto-play.
        PlayerNetworkHelper.getInstance().addNetworkPlayerListCallback(TAG, new PlayerItemListCallback(true));
    }

    @Override
    public void unregister() {
        super.unregister();

        PlayerNetworkHelper.getInstance().removeNetworkPlayerListCallback(TAG);

        // Besides undoing register, this releases the download logic and any connectivity receiver
        // still pending from bindNetworkConnStatus.
        chapterDownloader.unregister();

        unregisterNetReceiver();
    }

    /**
     * Receives list-loading results from the manager; only a list carrying play book info reaches
     * the view, with autoPlay passed along, and errors are only logged.
     */
    public class PlayerItemListCallback implements PlayerItemListListener {
        public boolean autoPlay;

        public PlayerItemListCallback(boolean autoPlay) {
            this.autoPlay = autoPlay;
        }

        @Override
        public void onGetPlayerItemListError(String errorCode, String errorMsg) {
            AppLog2.error5(TAG, "onGetPlayerItemListError ErrorCode:" + errorCode + ",ErrorMsg:" + errorMsg);
        }

        @Override
        public void onGetPlayerItemListBack(PlayerItemList playerItemList) {
            AppLog2.info3(TAG, "onGetPlayerItemListBack");
            if (playerItemList != null && playerItemList.getPlayBookInfo() != null) {
                getView().onDataSuccess(autoPlay, playerItemList);
            } else {
                AppLog2.error5(TAG, "onGetPlayerItemListBack playerItemList or playBookInfo is null");
            }
        }

        @Override
        public void onNetworkError() {
            AppLog2.error5(TAG, "onNetworkError");
        }
    }

    /**
     * Maps each download event to a LoadState on the view, keyed by chapter id; the failure cause
     * is not passed on.
     */
    public class ChapterDownloadListener implements AudioDownLoadLogic.DownloadCallback {

        @Override
        public void onQueryResult(String chapterId, LoadState loadState) {
            getView().onDownloadStatus(loadState, chapterId);
        }

        @Override
        public void onDownloadStart(String chapterId) {
            getView().onDownloadStatus(LoadState.STARTING, chapterId);
        }

        @Override
        public void onDownloadFailed(String chapterId, String cause) {
            getView().onDownloadStatus(LoadState.FAILED, chapterId);
        }

        @Override
        public void onDownloadComplete(String chapterId) {
            getView().onDownloadStatus(LoadState.COMPLETE, chapterId);
        }
    }
}
