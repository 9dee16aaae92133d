/*
 * Drives the speech playback page. It decides whether to start, resume or leave the shared
 * SpeechPlayerManager playback for the session's book and chapter, loads book info and the chapter
 * list into the session, and runs the pay-status, user-right and order requests, passing each
 * result to the view callback from getUi(). register() subscribes to order broadcasts, TTS config
 * changes, login results and network changes, and unregister() removes them. onRelease() cancels
 * the pending right, user-right and order tasks. The payStatus field, set by queryBookRightStatus,
 * is read by the event listener so that order broadcasts are ignored once the book already grants
 * a right.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.huawei.reader.bookshelf.api.bean.BookshelfEntity;
import com.huawei.reader.common.analysis.operation.base.V011AndV016EventBase;
import com.huawei.reader.content.api.ISpeechPlayerLogicService;
import com.huawei.reader.content.api.ISpeechService;
import com.huawei.reader.content.impl.detail.base.bean.BookDetailPageWrapper;
import com.huawei.reader.content.impl.speech.player.bean.SpeechBookInfo;
import com.huawei.reader.content.impl.speech.player.bean.SpeechChapterInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.TTSConfig;
import com.huawei.reader.http.bean.UserBookRight;
import com.huawei.reader.http.event.GetBookChaptersEvent;
import com.huawei.reader.http.response.GetBookChaptersResp;
import com.huawei.reader.listen.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 有声内容播放页面 业务员
 */
public class SpeechPlayPresenter extends CommonPlayerPresenter<SpeechView.Callback2, SpeechChapterInfo>
        implements ResultCallback11<Pair<TTSConfig, Boolean>> {

    private static final String TAG = "Content_Speech_Play_SpeechPlayPresenter";

    /**
     * Session given at construction. It carries the play book info, the play chapter id and, after
     * getChapters succeeds, the chapter items and the player position written by
     * buildSpeechPlayInfo.
     */
    private SpeechPlaybackSession speechInfo;

    private BookshelfHelper bookshelfHelper;

    /**
     * Rebuilt on each queryBookRightStatus call after the previous task is cancelled, so only the
     * latest query reports to the UI.
     */
    private BookRightStatusTask bookRightTask;

    /**
     * Created on first use and then reused by every later queryUserBookRight call; it is only
     * cancelled in onRelease.
     */
    private BookRightTask userRightTask;

    private EventSubscriber eventSubscriber;

    /**
     * Last non-null pay status reported by queryBookRightStatus. It stays null until that
     * succeeds, and eventListener checks it before handling an order broadcast.
     */
    private BookDetailPageWrapper.PayStatus payStatus;

    /**
     * One task per order() call; any earlier order task is cancelled before a new one is created.
     */
    private BookOrderTask orderTask;

    public SpeechPlayPresenter(SpeechView.Callback2 callback, SpeechPlaybackSession speechInfo) {
        // Gives the base presenter the manager singleton and the SPEECH register type; listener
        // registration itself happens in register().
        super(callback, SpeechPlayerManager.getInstance(), PlayerListenerManager.RegisterType.SPEECH);
        this.speechInfo = speechInfo;
        bookshelfHelper = new BookshelfHelper();
    }

    /**
     * Relays a voice-model check to a ChapterListCallback<Boolean>. If the model exists the result
     * is true. If not, a download is requested and its outcome is forwarded, with the integer
     * error code turned into a String. A null callback is tolerated at every step.
     */
    private static class ModelCheckCallback implements ResultCallback17 {

        private final Context context;

        private final String voiceCode;

        private final ChapterListCallback<Boolean> callback;

        private ModelCheckCallback(Context context, String voiceCode, ChapterListCallback<Boolean> callback) {
            this.context = context;
            this.voiceCode = voiceCode;
            this.callback = callback;
        }

        @Override
        public void onFailed(int errorCode) {
            // A failed existence check does not end the flow; it falls through to
            // checkModelAndDownload for the same voice code.
            ISpeechPlayerLogicService mSpeechPlayerLogicService = ComponentManager.getService(ISpeechPlayerLogicService.class);
            // When the logic service cannot be obtained, the caller's callback is never invoked,
            // neither success nor failure.
            if (mSpeechPlayerLogicService != null) {
                mSpeechPlayerLogicService.checkModelAndDownload(context, voiceCode, new ResultCallback17() {
                    @Override
                    public void onFailed(int errorCode) {
                        AppLog.e(TAG, "checkModelAndDownload, onFailed errorCode: " + errorCode);
                        if (callback != null) {
                            callback.onFailed(String.valueOf(errorCode));
                        }
                    }

                    @Override
                    public void onSuccess() {
                        AppLog.i(TAG, "checkModelAndDownload, onSuccess");
                        if (callback != null) {
                            callback.onSuccess(true);
                        }
                    }
                });
            }
        }

        @Override
        public void onSuccess() {
            if (callback != null) {
                callback.onSuccess(true);
            }
        }
    }

    @Override
    public void register() {
        super.register();
        // eventListener is an instance field initializer, so it is already set when register()
        // runs.
        eventSubscriber = DefaultHolder.getInstance().getSubscriber(eventListener);
        // The two actions subscribed here are the only ones eventListener acts on.
        eventSubscriber.addAction("action_speech_chapter_ordered");
        eventSubscriber.addAction("action_epub_order_success");
        eventSubscriber.register();

        // Registering this presenter makes callback(Pair) receive TTS config updates until
        // unregister().
        TtsParamsConfigManager.getInstance().register(this);
        LoginNotifierManager.getInstance().register(DispatchMode.MAIN, loginListener);
        NetworkChangeMonitor.addNetworkChangeListener(networkListener, false);
    }

    @Override
    public void unregister() {
        super.unregister();
        // Guarded because unregister() may run without a prior register(), leaving eventSubscriber
        // null.
        if (eventSubscriber != null) {
            eventSubscriber.unregister();
        }
        TtsParamsConfigManager.getInstance().unRegister(this);
        LoginNotifierManager.getInstance().unregister(loginListener);
        NetworkChangeMonitor.removeNetworkChangeListener(networkListener);
    }

    /**
     * Separate from unregister(): it only cancels in-flight tasks and leaves the fields set.
     */
    public void onRelease() {
        if (bookRightTask != null) {
            bookRightTask.cancel();
        }
        if (userRightTask != null) {
            userRightTask.cancel();
        }
        if (orderTask != null) {
            orderTask.cancel();
        }
    }

    /**
     * With a different book, or with force true, this always calls play(), which hands the whole
     * session to the manager. With the same book, a different current chapter also calls play().
     * For the same chapter, a playing state only hides loading, ERROR restarts with play(), and
     * PAUSE, END or IDLE resume through playCurrent() only when autoPlay is true. Any other state
     * just hides loading. Example: same book, same chapter id, status PAUSE, autoPlay false:
     * loading is turned off and playback stays paused.
     */
    public void initPlayer(boolean autoPlay, boolean force) {
        if (checkSpeechInfoInvalid(speechInfo)) {
            AppLog.e(TAG, "initPlayer, speechInfo is null");
            return;
        }

        // force skips this same-book shortcut so the session is reloaded even if it is already in
        // the player.
        if (CommonPlayerUtil.isSameBook(SpeechInfoUtils.getCurrentPlayerInfo(), speechInfo) && !force) {
            AppLog.i(TAG, "initPlayer, the same book");
            SpeechChapterInfo currentPlayChapter = SpeechPlayerManager.getInstance().getPlayerItem();
            if (currentPlayChapter != null
                    && StringUtils.isEqual(currentPlayChapter.getChapterId(), speechInfo.getPlayChapterId())) {
                PlayerState2 currentStatus = SpeechPlayerManager.getInstance().getPlayerStatus();
                if (isPlaying()) {
                    getUi().onPlayerLoadingStatus(false);
                    AppLog.i(TAG, "initPlayer, the same book, isPlaying");
                    return;
                }
                if (currentStatus == PlayerState2.ERROR) {
                    play();
                    AppLog.i(TAG, "initPlayer, the same book, current status is ERROR");
                    return;
                }
                if (currentStatus == PlayerState2.PAUSE || currentStatus == PlayerState2.END
                        || currentStatus == PlayerState2.IDLE) {
                    if (autoPlay) {
                        AppLog.i(TAG, "initPlayer, need play");
                        getUi().onPlayerLoadingStatus(true);
                        SpeechPlayerManager.getInstance().playCurrent();
                    } else {
                        AppLog.i(TAG, "initPlayer, not need play");
                        getUi().onPlayerLoadingStatus(false);
                    }
                } else {
                    AppLog.i(TAG, "initPlayer, current playStatus : " + currentStatus);
                    getUi().onPlayerLoadingStatus(false);
                }
            } else {
                play();
                AppLog.i(TAG, "initPlayer, play other chapter");
            }
        } else {
            play();
        }
    }

    /**
     * Shows loading before the manager gets the session, so the UI waits for the player's own
     * state callbacks.
     */
    public void play() {
        AppLog.i(TAG, "play");
        getUi().onPlayerLoadingStatus(true);
        SpeechPlayerManager.getInstance().play(speechInfo);
    }

    /**
     * Only STARTED counts as playing here. Every other state, including PAUSE, END and ERROR,
     * resumes the manager's current item with loading shown.
     */
    public void playOrPause() {
        AppLog.i(TAG, "playOrPause");
        if (SpeechPlayerManager.getInstance().getPlayerStatus() == PlayerState2.STARTED) {
            SpeechPlayerManager.getInstance().pause();
        } else {
            getUi().onPlayerLoadingStatus(true);
            SpeechPlayerManager.getInstance().playCurrent();
        }
    }

    public boolean hasNext() {
        return SpeechPlayerManager.getInstance().hasNext();
    }

    /**
     * 添加书架
     */
    public void addBookShelf() {
        // The add result and its error code are passed straight to the UI through
        // notifyAddToBookshelf.
        bookshelfHelper.addToBookShelf((bool, errorCode) -> notifyAddToBookshelf(bool, errorCode),
                false, V011AndV016EventBase.EntryPoint.BOOK_DETAIL);
    }

    public PlayerState2 getPlayerStatus() {
        return SpeechPlayerManager.getInstance().getPlayerStatus();
    }

    /**
     * Lookup order is the memory cache, then the session's own book info when offline, then a
     * network BookInfoTask. On a network error the UI receives null, so onGetBookInfoResult must
     * accept null.
     */
    public void getBookInfo() {
        if (speechInfo == null) {
            AppLog.e(TAG, "getBookId speechInfo is null");
            return;
        }
        BookInfo bookInfo = ContentCacheManager.getInstance().getBookInfo(speechInfo.getBookId());
        if (bookInfo != null) {
            getUi().onGetBookInfoResult(bookInfo);
            return;
        }

        if (!NetworkChangeMonitor.isNetworkConn()) {
            getUi().onGetBookInfoResult(speechInfo.getPlayBookInfo());
            return;
        }

        BookInfoTask bookInfoTask = new BookInfoTask(speechInfo.getBookId(), new BookInfoListener() {
            @Override
            public void onFinish(BookInfo result) {
                getUi().onGetBookInfoResult(result);
            }

            @Override
            public void onError(String errorCode) {
                getUi().onGetBookInfoResult(null);
            }
        });
        bookInfoTask.startTask();
    }

    public void getChapters() {
        if (speechInfo == null) {
            AppLog.e(TAG, "getChapters speechInfo is null");
            return;
        }

        // On success the session items are rebuilt and then the UI is told. A failure is only
        // logged, so the UI gets no chapter callback in that case.
        ChapterLoader2.getAllChapters(speechInfo.getBookId(),
                speechInfo.getPlayBookInfo().getSpId(), -1,
                new InnerEventListener<GetBookChaptersEvent, GetBookChaptersResp>() {
                    @Override
                    public void onComplete(GetBookChaptersEvent event, GetBookChaptersResp result) {
                        // If the response holds no chapters, buildSpeechPlayInfo leaves the
                        // session unchanged, but onGetChapters is still called.
                        buildSpeechPlayInfo(speechInfo, result.getChapters(), speechInfo.getPlayChapterId());
                        getUi().onGetChapters();
                    }

                    @Override
                    public void onError(GetBookChaptersEvent event, String errCode, String errMsg) {
                        AppLog.e(TAG, "getChapters onError "
                                + " + errorCode : " + " " + errCode
                                + " ,errorMsg : " + errMsg);
                    }
                });
    }

    private void notifyAddToBookshelf(boolean bool, int errorCode) {
        getUi().onAddToBookshelf(bool, errorCode);
    }

    private void onBookshelfChecked(BookshelfEntity bookInfo) {
        getUi().onIsInBookshelf(bookInfo != null);
    }

    public void isAddToBookShelf(SpeechBookInfo playBookInfo) {
        // The helper needs the book set first, because isInBookShelf checks against it. The UI
        // gets true whenever a shelf entity is found.
        bookshelfHelper.setBookInfo(playBookInfo);
        bookshelfHelper.isInBookShelf(bookInfo -> onBookshelfChecked(bookInfo));
    }

    @Override
    public void callback(Pair<TTSConfig, Boolean> pair) {
        // TTS config updates from TtsParamsConfigManager are forwarded to the UI unchanged.
        getUi().resetTTSConfig(pair);
    }

    @Override
    public String getBookId() {
        if (speechInfo == null) {
            AppLog.e(TAG, "getBookId speechInfo is null");
            // Returns an empty string rather than null when there is no session.
            return "";
        }
        return speechInfo.getBookId();
    }

    public void cancelProgressMsg() {
        SpeechPlayerManager.getInstance().cancelProgressMsg();
    }

    /**
     * A blank voice code, or a missing ISpeechService, returns without calling the callback at
     * all, so callers must not wait on it in those cases.
     */
    public void checkTtsPluginAndVoice(String voiceCode, ChapterListCallback<Boolean> callback) {
        if (StringUtils.isBlank(voiceCode)) {
            AppLog.e(TAG, "checkTtsPluginAndVoice, voiceCode is null");
            return;
        }
        Context context = getUi().getContext();
        ISpeechService mSpeechService = ComponentManager.getService(ISpeechService.class);
        if (mSpeechService != null) {
            mSpeechService.isModelExist(context, voiceCode, new ModelCheckCallback(context, voiceCode, callback));
        }
    }

    public void queryBookRightStatus(boolean needExposure) {
        AppLog.i(TAG, "queryBookRightStatus");

        if (checkSpeechInfoInvalid(speechInfo)) {
            AppLog.e(TAG, "queryBookRightStatus, speechInfo is null");
            return;
        }

        if (bookRightTask != null) {
            bookRightTask.cancel();
        }
        bookRightTask = new BookRightStatusTask();
        bookRightTask.queryBookRightStatus(speechInfo.getPlayBookInfo(), new ChapterListCallback<BookPayStatusInfo>() {
            @Override
            public void onSuccess(BookPayStatusInfo bookPayStatusInfo) {
                AppLog.i(TAG, "queryBookRightStatus onSuccess");
                // A success without a pay status is dropped. payStatus keeps its previous value
                // and the UI is not told.
                if (bookPayStatusInfo.getBookPayStatus() == null) {
                    AppLog.e(TAG, "onSuccess bookPayStatus is null");
                    return;
                }
                payStatus = bookPayStatusInfo.getBookPayStatus();
                getUi().onBookPayStatus(bookPayStatusInfo);
            }

            @Override
            public void onFailed(String s) {
                AppLog.e(TAG, "queryBookRightStatus onFailed ErrorCode:" + s);
                // Only callers that want the error shown get ORDERED_ERROR. The login-triggered
                // query passes false, so its failures stay silent.
                if (needExposure) {
                    getUi().onBookPayStatus(new BookPayStatusInfo(BookDetailPageWrapper.PayStatus.ORDERED_ERROR));
                }
            }
        });
    }

    /**
     * Returns true, meaning unusable, when the session or its play book info is null, and logs
     * which one was missing.
     */
    private boolean checkSpeechInfoInvalid(SpeechPlaybackSession info) {
        if (info == null) {
            AppLog.e(TAG, "isSpeechInfoInAvailable, speechInfo is null");
            return true;
        }
        if (info.getPlayBookInfo() == null) {
            AppLog.e(TAG, "isSpeechInfoInAvailable, speechInfo.getPlayBookInfo() is null");
            return true;
        }
        return false;
    }

    /**
     * Wraps each ChapterInfo in a SpeechChapterInfo in list order and points the player position
     * at the index whose chapter id equals playChapterId. With duplicate ids the last match wins,
     * and with no match the position is left as it was. Example: ids [a, b, c] with playChapterId
     * b give three items and position 1. A null or empty list leaves the session untouched.
     */
    private static void buildSpeechPlayInfo(SpeechPlaybackSession speechInfo, List<? extends ChapterInfo> chapterInfoList,
                                            String playChapterId) {
        if (CollectionUtils.isEmpty(chapterInfoList)) {
            AppLog.e(TAG, "buildSpeechPlayInfo, chapterInfoList is null");
            return;
        }

        List<SpeechChapterInfo> chapters = new ArrayList<>();
        SpeechChapterInfo chapter;
        for (int index = 0; index < chapterInfoList.size(); index++) {
            chapter = new SpeechChapterInfo();
            chapter.setChapterInfo(chapterInfoList.get(index));
            if (StringUtils.isEqual(playChapterId, chapterInfoList.get(index).getChapterId())) {
                speechInfo.setPlayerPosition(index);
            }
            chapters.add(chapter);
        }
        speechInfo.setPlayerItems(chapters);
        speechInfo.setPlayChapterId(playChapterId);
    }

    /**
     * 查询书籍的用书权益
     */
    public void queryUserBookRight() {
        if (speechInfo == null) {
            AppLog.e(TAG, "queryUserBookRight speechInfo is null");
            return;
        }

        AppLog.i(TAG, "queryUserBookRight");
        // The task is kept for reuse, so a second query is started on the same task without
        // cancelling the first.
        if (userRightTask == null) {
            userRightTask = new BookRightTask();
        }
        userRightTask.queryUserRight(speechInfo.getPlayBookInfo(), new ChapterListCallback<UserBookRight>() {
            @Override
            public void onSuccess(@NonNull UserBookRight userBookRight) {
                AppLog.i(TAG, "queryUserBookRight onSuccess");
                getUi().onUserBookRight(userBookRight);
            }

            @Override
            public void onFailed(String s) {
                // Failure is only logged; the UI receives nothing.
                AppLog.e(TAG, "queryUserBookRight onFailed ErrorCode:" + s);
            }
        });
    }

    /**
     * Turns an order broadcast into onOrderSuccess, but only when the session is valid, payStatus
     * does not already grant a right, the action is one of the two subscribed ones, and the
     * broadcast's extra_book_id equals the current book id.
     */
    private EventMessageListener eventListener = new EventMessageListener() {
        @Override
        public void onEventMessageReceive(EventMessage msg) {
            AppLog.i(TAG, "onEventMessageReceive action = " + msg.getAction());
            if (checkSpeechInfoInvalid(speechInfo)) {
                AppLog.e(TAG, "onEventMessageReceive, speechInfo is null");
                return;
            }

            if (CommonPlayerUtil.isHasRight(payStatus)) {
                AppLog.i(TAG, "onEventMessageReceive book isPurchased");
                return;
            }

            if ("action_speech_chapter_ordered".equals(msg.getAction())
                    || "action_epub_order_success".equals(msg.getAction())) {
                String bookId = msg.getStringExtra("extra_book_id");
                if (!StringUtils.isEqual(speechInfo.getPlayBookInfo().getBookId(), bookId)) {
                    return;
                }
                getUi().onOrderSuccess();
            }
        }
    };

    /**
     * A successful login re-queries the pay status with failure exposure off. Any other result
     * code is only logged.
     */
    private LoginCompleteCallback loginListener = loginResponse -> onLoginResult(loginResponse);

    private void onLoginResult(LoginResponse loginResponse) {
        if (LoginResponse.ResultCode.SUCCEED.getResultCode().equals(loginResponse.getResultCode())) {
            queryBookRightStatus(false);
        } else {
            AppLog.w(TAG, "login failed.");
        }
    }

    /**
     * On every network change the UI gets the current connectivity, not a delta.
     */
    private NetworkChangeMonitor.NetworkChangeListener networkListener = () -> onNetworkChanged();

    private void onNetworkChanged() {
        getUi().onNetworkChange(NetworkChangeMonitor.isNetworkConn());
    }

    /**
     * Checks run in a fixed order: no network shows a toast and returns, then an invalid session,
     * a null activity or a null pay type return with only a log. After that the previous order
     * task is cancelled. remainSeconds is stored as the request's chapter serial.
     */
    public void order(Activity activity, PaymentRequest.PayType payType, int remainSeconds) {
        AppLog.i(TAG, "order");
        if (!NetworkChangeMonitor.isNetworkConn()) {
            ToastUtils.toastShortMsg(R.string.no_network_toast);
            AppLog.w(TAG, "order network not connect");
            return;
        }
        if (checkSpeechInfoInvalid(speechInfo)) {
            AppLog.e(TAG, "order, speechInfo is null");
            return;
        }
        if (activity == null) {
            AppLog.e(TAG, "order activity is null");
            return;
        }
        if (payType == null) {
            AppLog.e(TAG, "order payType is null");
            return;
        }

        if (orderTask != null) {
            orderTask.cancel();
        }
        orderTask = new BookOrderTask();

        PaymentRequest orderRequest = new PaymentRequest();
        // The activity is held through a WeakReference, so the pending order request does not keep
        // it alive.
        orderRequest.setActivityReference(new WeakReference<>(activity));
        orderRequest.setBookInfo(speechInfo.getPlayBookInfo());
        orderRequest.setPayType(payType);
        orderRequest.setChapterSerial(remainSeconds);
        // A plain success and a VIP callback are handled the same way through handleOrderSuccess.
        orderTask.doOrder(orderRequest, new BookOrderTask.OrderCallback<String>() {
            @Override
            public void onSuccess(String message) {
                AppLog.i(TAG, "doOrder onSuccess");
                handleOrderSuccess();
            }

            @Override
            public void onVipCallback(String circleId) {
                AppLog.i(TAG, "doOrder onVipCallback");
                handleOrderSuccess();
            }

            @Override
            public void onFailed(String errorCode) {
                AppLog.e(TAG, "doOrder onFailed ErrorCode:" + errorCode);
                // On failure only an order-failed broadcast for the book id is sent; the UI is not
                // called directly.
                SpeechUtils.sendOrderFailedMsg(speechInfo.getPlayBookInfo().getBookId());
            }

            private void handleOrderSuccess() {
                // A whole-book EPUB, meaning EPUB but not single EPUB, is marked through
                // SpeechPlayerHelper. Every other book broadcasts a chapter-ordered message for its
                // book id.
                if (speechInfo.getPlayBookInfo().isEPubFileType() && !speechInfo.getPlayBookInfo().isSingleEpub()) {
                    SpeechPlayerHelper.getInstance().wholeEpubOrdered(false);
                } else {
                    SpeechUtils.sendOrderedChapterMsg(speechInfo.getPlayBookInfo().getBookId(), "");
                }
                // Called after the purchase has been recorded by either branch above.
                getUi().onOrderSuccess();
            }
        });
    }
}
