/*
 * Connects the speech player to the rest of the app through one singleton. After register, it
 * reacts to player events, network changes and account events. Player events update play state,
 * notifications, the float bar, the bookshelf position and logs. A network change may switch the
 * speech mode between offline and online. Logout closes the player service and clears preview
 * records. A successful login re-checks rights on a whole EPUB book being played. When the book is
 * owned, wholeEpubOrdered deletes the local copy, downloads it again through OrderDownloadCallback
 * and DownloadLogicCallback, reopens it and can resume playback. unregister removes the player,
 * network and account listeners again.
 */
package unnamed;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.reader.bookshelf.api.IPreviewRecordDBService;
import com.huawei.reader.bookshelf.api.IReaderToSpeechService;
import com.huawei.reader.common.analysis.operation.base.V011AndV016EventBase;
import com.huawei.reader.common.dispatch.DispatchManager;
import com.huawei.reader.content.api.IBookDownloadLogicService;
import com.huawei.reader.content.impl.commonplay.player.PlayerService;
import com.huawei.reader.content.impl.speech.player.bean.SpeechBookInfo;
import com.huawei.reader.content.impl.speech.player.bean.SpeechChapterInfo;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.TTSMlConfig;

import java.io.File;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.AppContext;
import com.huawei.reader.common.account.LoginManager;
import com.huawei.reader.common.account.model.LoginRequest;

public class SpeechPlayerHelper {
    private static final String TAG = "Content_Speech_Player_SpeechPlayerHelper";

    /**
     * Makes repeated register calls do nothing; unregister clears it so a later register can
     * attach the listeners again.
     */
    private boolean registered = false;

    /**
     * Created anew on each register and kept so unregister can remove the same instance from both
     * the login notifier and the account-change dispatcher.
     */
    private AccountChangeHandler accountListener;

    /**
     * The latest rights query; checkEpubStatus cancels it before starting another.
     */
    private BookRightStatusTask rightQuery;

    /**
     * Set by wholeEpubLogin and passed as needResume when a login succeeds. It is cleared after
     * any login result whose code differs from FAILED's.
     */
    private boolean wholeEpubLogging;

    /**
     * Counts buffer updates to space out local record saves.
     */
    private int saveCounter = 0;

    /**
     * Kept in a final field so the same listener object is passed to both add and remove on
     * NetworkChangeMonitor.
     */
    private final NetworkChangeMonitor.NetworkChangeListener networkChangeListener = this::handleNetworkChange;

    /**
     * Reports priority 100 to PlayerListenerManager; the empty callbacks ignore those events.
     */
    private final SpeechChapterCallback playerListener = new SpeechChapterCallback() {
        @Override
        public int getPriority() {
            return 100;
        }

        @Override
        public void onPlayerPrepare(boolean isLoading) {
        }

        @Override
        public void onPlayerLoadSuccess(@NonNull SpeechChapterInfo speechInfo) {
            Logger.i(TAG, "onPlayerLoadSuccess");
            // The service is started with the current playback session before the playing state is
            // set.
            PlayerService.startService(AppContext.getContext(), SpeechPlayerManager.getInstance().getPlayerItemList());

            PlayStateManager.getInstance().setPlayState(3);
            SpeechPlayerManager.getInstance().setPlayingStatus(true);
            // Reopens the float bar, which onLogout closes, and shows it on the current top
            // activity.
            FloatBarHelper.getInstance().setClosed(false);
            Activity currentActivity = TraversalManager.getInstance().getTopActivity();
            FloatBarHelper.getInstance().showFloatBar(currentActivity);
            NotificationUtils.showLoadSuccessNotify();

            // Logging starts only after a load succeeds; pauses and result codes later send these
            // logs.
            updateBookShelfPosition();
            startLogs();
        }

        @Override
        public void onPlayerPause(@NonNull SpeechChapterInfo speechInfo) {
            Logger.i(TAG, "onPlayerPause");
            handlePause();
            PlayStateManager.getInstance().setPlayState(2);
        }

        @Override
        public void onPlayerSwitchNotify(@NonNull SpeechChapterInfo currentInfo, @NonNull SpeechChapterInfo newInfo) {
            Logger.i(TAG, "onPlayerSwitchNotify");
            NotificationUtils.showPrePlayNotify();
        }

        @Override
        public void onPlayerCacheAvailable(@NonNull SpeechChapterInfo speechInfo, long progress) {

        }

        @Override
        public void onPlayerCompletion(@NonNull SpeechChapterInfo speechInfo) {
            Logger.i(TAG, "onPlayerCompletion");
        }

        @Override
        public void onPlayerBufferUpdate(@NonNull SpeechChapterInfo speechInfo, int currentPosition, int bufferTime) {
            // Save the local TTS record every ten updates
            if ((saveCounter % 10) == 0) {
                // Trace: the counter starts at 0, so update 1 saves and leaves it at 1. Updates
                // 2–10 raise it to 10, and update 11 sees 10 % 10 == 0 and saves again. Saves
                // therefore fall on updates 1, 11, 21, and so on.
                SpeechPlayerManager.getInstance().saveTTSLocalRecord();
                saveCounter = 0;
            }
            saveCounter++;
            speechInfo.setStartSecond(currentPosition);
        }

        @Override
        public void onPlayerServiceClosed() {
            Logger.i(TAG, "onPlayerServiceClosed");
        }

        @Override
        public void onPlayerResultCode(@NonNull SpeechChapterInfo speechInfo, int resultCode) {
            Logger.w(TAG, "onPlayerResultCode resultCode:" + resultCode);

            // Any result code other than 40020721 pauses playback while playing; that one code
            // leaves playback running.
            if (SpeechPlayerManager.getInstance().isPlaying()
                && 40020721 != resultCode) {
                SpeechPlayerManager.getInstance().pause();
            }

            // Logs are sent as errors before PlayerResultCodeHelper handles the code.
            sendLog(true);
            handleResultCode(speechInfo, resultCode);
            PlayStateManager.getInstance().setPlayState(7);
        }
    };

    private void handleResultCode(SpeechChapterInfo speechInfo, int resultCode) {
        Logger.i(TAG, "handleResultCode resultCode = " + resultCode);
        PlayerResultCodeHelper.getInstance().handleResultCode(speechInfo, resultCode);
    }

    private static class InstanceHolder {
        private static final SpeechPlayerHelper INSTANCE = new SpeechPlayerHelper();
    }

    /**
     * SpeechPlayerHelper getInstance
     *
     * @return helper
     */
    public static SpeechPlayerHelper getInstance() {
        return SpeechPlayerHelper.InstanceHolder.INSTANCE;
    }

    private void startLogs() {
        SpeechV003LogHelper.getInstance().startLog(SpeechPlayerManager.getInstance().getPlayerItemList());
        Speech104LogHelper.getInstance().startLog(SpeechPlayerManager.getInstance().getPlayerItemList());
    }

    /**
     * Called after a successful load and on every pause; without a session it logs and skips the
     * bookshelf update.
     */
    private void updateBookShelfPosition() {
        SpeechPlaybackSession speechInfo = SpeechPlayerManager.getInstance().getPlayerItemList();
        if (speechInfo == null) {
            Logger.e(TAG, "updateBookShelfPosition speechInfo is null");
            return;
        }

        AudioPlayerUtil.updateBookShelfEntity(speechInfo.getBookId());
    }

    /**
     * Wi-Fi dismisses the network dialog. The mode stays unchanged in offline mode without online
     * local TTS, and in online mode with a connection. Any other case calls modeSwitching, e.g.
     * online mode after the connection drops, or offline mode while local TTS is online.
     */
    private void handleNetworkChange() {
        Logger.i(TAG, "handleNetworkChange speech.");
        if (NetworkChangeMonitor.isWifiConn()) {
            NetworkDialogHelper.getInstance().dismissDialog();
        }
        if (TTSMlConfig.TtsModeType.OFFLINE == SpeechPlayerManager.getInstance().getSpeechMode()
            && !SpeechPlayerManager.getInstance().isLocalTtsOnline()) {
            Logger.i(TAG, "handleSpeechNetworkChange do not need switch online mode");
            return;
        }

        if (TTSMlConfig.TtsModeType.ONLINE == SpeechPlayerManager.getInstance().getSpeechMode()
            && NetworkChangeMonitor.isNetworkConn()) {
            Logger.i(TAG, "handleSpeechNetworkChange do not need switch online mode");
            return;
        }

        SpeechPlayerManager.getInstance().modeSwitching();
    }

    /**
     * Runs 300 ms after logout on the main thread; if the service is unavailable it only logs, and
     * no records are deleted.
     */
    private void deleteAllPreviewRecords() {
        IPreviewRecordDBService iPreviewRecordDBService =
                ComponentManager.getService(IPreviewRecordDBService.class);
        if (iPreviewRecordDBService == null) {
            Logger.e(TAG, "deleteAllPreviewRecord onLogout deleteAllPreviewRecords failed iPreviewRecordDBService is null");
        } else {
            Logger.i(TAG, "deleteAllPreviewRecord onLogout to deleteAllPreviewRecords");
            iPreviewRecordDBService.deleteAllRecords(
                    new PreviewDeleteRequest(PreviewHistoryAction.DELETE));
        }
    }

    /**
     * Marks playback stopped before logging so the pause notification and bookshelf update follow
     * the new state.
     */
    private void handlePause() {
        SpeechPlayerManager.getInstance().setPlayingStatus(false);

        sendLog(false);
        NotificationUtils.showPauseNotify();
        updateBookShelfPosition();
    }

    /**
     * The V003 log is skipped while SpeechProcessManager needs a chapter jump; the 104 log is
     * always sent with "0".
     */
    private void sendLog(boolean isError) {
        Logger.i(TAG, "sendLog");

        if (!SpeechProcessManager.getInstance().isNeedJumpChapter()) {
            SpeechV003LogHelper.getInstance().sendLog(isError);
        }

        Speech104LogHelper.getInstance().sendLog("0");
    }

    /**
     * Register player listener, AccountChange listener and network change listener.
     */
    public void register() {
        if (registered) {
            return;
        }
        registered = true;

        // The player listener goes in under the SPEECH type, and unregister removes it under the
        // same type.
        PlayerListenerManager.getInstance().register(PlayerListenerManager.RegisterType.SPEECH, playerListener);

        accountListener = new AccountChangeHandler();
        LoginNotifierManager.getInstance().register(DispatchMode.MAIN, accountListener);
        DispatchManager.getInstance(DispatchManager.TopicType.ACCOUNT_CHANGE)
                .register(DispatchMode.MAIN, accountListener);
        NetworkChangeMonitor.addNetworkChangeListener(networkChangeListener, false);
    }

    /**
     * Cancel the player listener, the AccountChange listener and the network change listener.
     */
    public void unregister() {
        // The flag is cleared first, and accountListener stays set until the next register
        // replaces it.
        registered = false;

        PlayerListenerManager.getInstance().unregister(PlayerListenerManager.RegisterType.SPEECH, playerListener);

        NetworkChangeMonitor.removeNetworkChangeListener(networkChangeListener);

        if (accountListener != null) {
            DispatchManager.getInstance(DispatchManager.TopicType.ACCOUNT_CHANGE)
                    .unregister(accountListener);
            LoginNotifierManager.getInstance().unregister(accountListener);
        }
    }

    /**
     * Logs in before ordering the whole epub book.
     *
     * @param activity activity
     */
    public void wholeEpubLogin(Activity activity) {
        // Set before the login so loginComplete, which gets the result, passes true as needResume.
        wholeEpubLogging = true;
        LoginRequest request = new LoginRequest.Builder().setActivity(activity).build();
        LoginManager.getInstance().login(request);
    }

    /**
     * After the whole epub book subscription succeeds, the local book is deleted and downloaded
     *
     * @param needResume Whether you need to continue playing after downloading
     */
    public void wholeEpubOrdered(boolean needResume) {
        Logger.i(TAG, "wholeEpubOrdered");
        // Needs a session with book info; otherwise it logs and returns without deleting anything.
        SpeechPlaybackSession speechInfo = SpeechPlayerManager.getInstance().getPlayerItemList();
        if (speechInfo == null || speechInfo.getPlayBookInfo() == null) {
            Logger.e(TAG, "wholeEpubOrdered speechInfo or palyBookInfo  is null");
            return;
        }

        IReaderToSpeechService service =
                ComponentManager.getService(IReaderToSpeechService.class);
        if (service == null) {
            Logger.e(TAG, "wholeEpubOrdered readerToSpeechService is null");
            return;
        }

        // Delete the local book, callback onSuccess method, start downloading
        service.deleteLocalBook(speechInfo.getPlayBookInfo().getBookId(),
                new OrderDownloadCallback(speechInfo.getBookId(), needResume));

        // Sent right after the deletion request, without waiting for its callback.
        SpeechUtils.sendEpubOrderedMsg(speechInfo.getPlayBookInfo());
    }

    /**
     * One object serves both as the login-complete callback and as the account listener on the
     * account-change dispatcher.
     */
    private class AccountChangeHandler implements AccountListener, LoginCompleteCallback {

        @Override
        public void loginComplete(LoginResponse loginResponse) {
            Logger.i(TAG, "loginComplete");
            // Any successful login checks the EPUB status, but needResume is true only for a login
            // started by wholeEpubLogin.
            if (loginResponse.getLoginResponseStatus() == LoginResponse.LoginStatus.LOGIN_SUCCESS) {
                checkEpubStatus(wholeEpubLogging);
            }

            // After a FAILED result the flag stays set, so the next successful login still resumes
            // playback.
            if (!StringUtils.isEqual(loginResponse.getResultCode(),
                    LoginResponse.ResultCode.FAILED.getResultCode())) {
                // Other error codes need to be reset
                wholeEpubLogging = false;
            }
        }


        @Override
        public void onLogout() {
            Logger.i(TAG, "onLogout");
            // Closes the player service now, queues deletion of preview records and closes the
            // float bar.
            PlayerService.closeService();
            ThreadPoolUtil.postToMainDelayed(
                    SpeechPlayerHelper.this::deleteAllPreviewRecords, 300L);
            // Close float bar
            FloatBarHelper.getInstance().setClosed(true);
        }

        @Override
        public void onRefresh() {
            Logger.i(TAG, "onRefresh");
        }

        /**
         * Only whole, not single, EPUB books are queried. With rights, the book is re-downloaded
         * through wholeEpubOrdered; without them, playback resumes only if needResume.
         */
        private void checkEpubStatus(boolean needResume) {
            CommonPlayerInfo speechInfo = SpeechPlayerManager.getInstance().getPlayerItemList();
            if (speechInfo == null || speechInfo.getPlayBookInfo() == null) {
                Logger.e(TAG, "onEventMessageReceive speechInfo or bookInfo is null");
                return;
            }

            if (!((SpeechBookInfo) speechInfo.getPlayBookInfo()).isEPubFileType() ||
                    ((SpeechBookInfo) speechInfo.getPlayBookInfo()).isSingleEpub()) {
                Logger.i(TAG, "checkEpubStatus no need checkEpubStatus");
                return;
            }

            // Cancels any earlier query before a new one replaces it.
            if (rightQuery != null) {
                rightQuery.cancel();
            }
            rightQuery = new BookRightStatusTask();
            rightQuery.queryBookRightStatus(speechInfo.getPlayBookInfo(),
                    new ChapterListCallback<BookPayStatusInfo>() {
                        @Override
                        public void onSuccess(BookPayStatusInfo bookPayStatusInfo) {
                            Logger.i(TAG, "queryBookRightStatus onSuccess");
                            // A missing pay status stops here, so neither download nor resume
                            // happens.
                            if (bookPayStatusInfo.getBookPayStatus() == null) {
                                Logger.e(TAG, "onSuccess bookPayStatus is null");
                                return;
                            }
                            if (CommonPlayerUtil.isHasRight(bookPayStatusInfo.getBookPayStatus())) {
                                wholeEpubOrdered(needResume);
                            } else if (needResume) {
                                SpeechPlayerManager.getInstance().resumeOperation();
                            }
                        }

                        @Override
                        public void onFailed(String errorCode) {
                            Logger.e(TAG, "queryBookRightStatus onFailed ErrorCode:" + errorCode);
                        }
                    });
        }
    }

    /**
     * Carries the resume flag from the order into the download. On completion it reopens the whole
     * EPUB by book id and resumes playback only if the flag is set.
     */
    private static class DownloadLogicCallback implements OrderCallback2 {
        private boolean resumeAfterDownload;

        public DownloadLogicCallback(boolean resumeAfterDownload) {
            this.resumeAfterDownload = resumeAfterDownload;
        }

        @Override
        public void onException(BookDownloadInfo2 bookDownloadInfo) {
            if (bookDownloadInfo == null) {
                Logger.e(TAG, "BookDownloadLogicCallback onException downloadTaskInfo is null");
                return;
            }
            Logger.e(TAG, "BookDownloadLogicCallback onException ErrorCode:" +
                    bookDownloadInfo.getErrorCode());
        }

        @Override
        public void onCompleted(BookDownloadInfo2 bookDownloadInfo) {
            Logger.i(TAG, "onCompleted");
            if (bookDownloadInfo == null) {
                Logger.e(TAG, "BookDownloadLogicCallback onCompleted downloadTaskInfo is null");
                return;
            }

            String downloadFilePath = bookDownloadInfo.getFilePath();
            Logger.i(TAG, "onCompleted downloadFilePath.exits:" + FileUtils.isFileExists(downloadFilePath) +
                    ",playSourceType:" + bookDownloadInfo.getPlaySourceType());

            BookBriefInfo bookBriefInfo = bookDownloadInfo.getBookInfo();
            if (bookBriefInfo == null) {
                Logger.e(TAG, "BookDownloadLogicCallback onCompleted bookInfo is null");
                return;
            }

            IReaderToSpeechService service =
                    ComponentManager.getService(IReaderToSpeechService.class);

            if (service != null) {
                String bookId = bookBriefInfo.getBookId();
                // The expected path is built only to compare with the downloaded path in logs;
                // reopening uses just the book id.
                String epubBookPath =
                        HrFileUtils.getEBookDownloadParentDir(false) + bookId + File.separator + bookId + ".hrepub";
                Logger.i(TAG, "onCompleted bookId:" + bookId + ",isSamePath:" +
                        StringUtils.isEqual(downloadFilePath, epubBookPath) +
                        ",epubBookPath.exits:" + FileUtils.isFileExists(epubBookPath));
                service.reopenWholeEpub(bookId, new LoadCallback() {
                    @Override
                    public void onSuccess() {
                        Logger.i(TAG, "reopenWholeEpub onSuccess");
                        if (isResumeAfterDownload()) {
                            // Continue playback after opening successfully
                            SpeechPlayerManager.getInstance().resumeOperation();
                        }
                    }

                    // A reopen failure is only logged, and playback is not resumed.
                    @Override
                    public void onFailed(int errorCode) {
                        Logger.e(TAG, "reopenWholeEpub onFailed ErrorCode:" + errorCode +
                                ",epubBookPath.exits:" + FileUtils.isFileExists(epubBookPath));
                    }
                });
            }
        }

        @Override
        public void startToOrder(BookInfo bookInfo, ChapterInfo chapterInfo) {
            if (chapterInfo == null) {
                Logger.e(TAG, "BookDownloadLogicCallback " + "startToOrder chapterInfo is null");
                return;
            }
            Logger.w(TAG, "startToOrder chapterId:" + chapterInfo.getChapterId());
        }

        @Override
        public void onProgress(BookDownloadInfo2 bookDownloadInfo) {
        }

        @Override
        public boolean isNeedLogin() {
            Logger.w(TAG, "isNeedLogin");
            return false;
        }

        /**
         * Returns the top activity only when it is a FragmentActivity, otherwise null.
         */
        @Override
        public FragmentActivity getFragmentActivity() {
            Logger.i(TAG, "BookDownloadLogicCallback getFragmentActivity");
            Activity activity = TraversalManager.getInstance().getTopActivity();
            if (activity instanceof FragmentActivity) {
                return (FragmentActivity) activity;
            }
            return null;
        }

        @Override
        public void onPending(BookDownloadInfo2 bookDownloadInfo) {
        }

        public boolean isResumeAfterDownload() {
            return resumeAfterDownload;
        }
    }

    /**
     * Runs once deleting the local book succeeds. It starts a download with hints off and a
     * DownloadLogicCallback carrying needResume. If the download service is missing or deletion
     * fails, it only logs where it logs at all, and no download starts.
     */
    private static class OrderDownloadCallback implements ListCallback {
        private String bookId;

        private boolean needResume;

        public OrderDownloadCallback(String bookId, boolean needResume) {
            this.bookId = bookId;
            this.needResume = needResume;
        }

        @Override
        public void onSuccess(Object obj) {
            Logger.i(TAG, "delete book onSuccess");
            IBookDownloadLogicService downloadLogicService =
                    ComponentManager.getService(IBookDownloadLogicService.class);
            if (downloadLogicService != null) {
                BookDownloadRequest downloadRequest = new BookDownloadRequest(bookId,
                        V011AndV016EventBase.EntryPoint.OTHER, new DownloadLogicCallback(needResume));
                downloadRequest.setNeedHint(false);
                downloadLogicService.startDownloadLogic(downloadRequest);
            }
        }

        @Override
        public void onFailed(String errorCode) {
            Logger.e(TAG, "onFailed  errorCode : " + errorCode);
        }
    }
}
