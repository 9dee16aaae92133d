/*
 * Presenter for the audio player screen. It picks a start-up path from the play source, has the
 * shared PlayerManager singleton build or reuse the player item list, and pushes the results into
 * the PlayerView. It also decides whether the order bar is shown, through a chain of async steps:
 * a book-right query, an all-chapters-ordered check, a book-info lookup and a promotion lookup,
 * each of which either answers the view or hands on to the next. Shelf and favourite work goes to
 * two helper presenters, and recommended columns come from an OPColumnsManager that calls back
 * fetchColumnsSuccess. A successful order is posted on the global event bus and heard by this
 * class's own receiver. A screen-lock order task is stored until onActivityStart posts it to the
 * main thread, and release cancels pending work and drops the receivers.
 */
package com.huawei.reader.content.presenter;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.eventbus.EventMessage;
import com.huawei.hvi.ability.component.eventbus.GlobalEventBus;
import com.huawei.hvi.ability.component.eventbus.IEventMessageReceiver;
import com.huawei.hvi.ability.component.eventbus.Subscriber;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.MathUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.hvi.ability.util.concurrent.ThreadPoolUtil;
import com.huawei.hvi.ability.util.network.NetworkStartup;
import com.huawei.reader.common.player.model.PlayBookInfo;
import com.huawei.reader.content.api.bean.ContentConstant;
import unnamed.BookInfoListener;
import com.huawei.reader.content.callback.PlayerItemListCallback;
import com.huawei.reader.content.callback.impl.PlayerBookRightCallback;
import unnamed.BookOpenParams;
import com.huawei.reader.content.entity.WhichToPlayer;
import com.huawei.reader.content.impl.AudioOrderHelper;
import com.huawei.reader.content.impl.R;
import com.huawei.reader.content.model.BookRightUtils;
import com.huawei.reader.content.model.DoBookOrderStatus;
import com.huawei.reader.content.model.cache.ContentCacheManager;
import unnamed.BookInfoTask;
import com.huawei.reader.content.model.task.BookShelfInfoTask;
import com.huawei.reader.content.model.bean.PlayerItem;
import unnamed.PlayerItemList;
import com.huawei.reader.content.model.impl.BookRightModel;
import com.huawei.reader.content.player.BasePlayerPresenter;
import com.huawei.reader.content.presenter.book.BookSavePresenter;
import com.huawei.reader.content.presenter.book.BookShelfPresenter;
import com.huawei.reader.content.service.OPColumnsManager;
import com.huawei.reader.content.service.PlayerManager;
import com.huawei.reader.content.service.PlayerDataHelper;
import com.huawei.reader.content.service.PlayerService;
import com.huawei.reader.content.ui.api.PlayerView;
import com.huawei.reader.content.ui.download.utils.PromotionHelper;
import com.huawei.reader.content.ui.player.PlayerContract;
import com.huawei.reader.content.ui.screenlock.utils.PlayerIdentityUtils;
import unnamed.BookInfoOperateUtils;
import unnamed.JumpToTargetDetailUtils;
import unnamed.PlayReportHelper;
import unnamed.AudioBeanConvertUtil;
import com.huawei.reader.content.utils.PlayerInfoConverter;
import com.huawei.reader.hrwidget.utils.ToastUtils;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.BookInfo;
import unnamed.PackageInfo2;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.Column;
import com.huawei.reader.http.bean.PlayerInfo;
import com.huawei.reader.http.bean.UserBookRight;
import com.huawei.reader.http.event.GetUserBookRightEvent;
import com.huawei.reader.purchase.api.IGetUserBookRightCallBack;
import com.huawei.reader.purchase.api.IPurchaseOrderService;
import com.huawei.reader.utils.appinfo.PluginUtils;
import com.huawei.reader.utils.system.SystemBroadcastReceiverUtils;
import unnamed.Cancelable;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import unnamed.ComponentManager;

import java.lang.ref.WeakReference;
import java.util.List;

public class AudioPlayPresenter extends BasePlayerPresenter<PlayerView> implements PlayerContract {
    private static final String TAG = "Content_Audio_AudioPlayPresenter";

    /**
     * Action used both to post and to subscribe, so a successful order in OrderRightCallback
     * reaches every BookRightMessageReceiver registered for it.
     */
    private static final String EVENT_BUS_BOOK_RIGHT_ACTION = "Audio_order_book_right";

    /**
     * Boolean extra read with a default of false, so a message without this key causes no refresh.
     */
    private static final String EVENT_BUS_BOOK_RIGHT_KEY = "book_right";

    /**
     * Pay type that also turns on the superclass handling in OrderRightCallback;
     * ScreenLockOrderTask orders with it.
     */
    private static final String ORDER_CHAPTER_TYPE = "PayChapterType";

    /**
     * Error code of a book-right result that OrderRightCallback treats as a completed purchase.
     */
    private static final String PURCHASED_STATUS_SUCCESS = "0";

    /**
     * Only broadcast action the network receiver reacts to; any other intent is ignored.
     */
    private static final String CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";

    /**
     * Non-null only while waiting for connectivity; bindNetworkConnStatus checks it to avoid a
     * second registration, and unregisterNetReceiver resets it.
     */
    public SafeBroadcastReceiver netStateReceiver;

    /**
     * Created once by registerOrderMessageReceiver and cleared in release, so repeated activity
     * starts do not stack subscribers.
     */
    public Subscriber orderSubscriber;

    public BookShelfPresenter bookShelfPresenter;

    public BookSavePresenter bookSavePresenter;

    /**
     * Handle of the screen-lock order task posted to the main thread; cancelled and cleared in
     * onActivityStop, cancelled in release.
     */
    public unnamed.Cancelable postedTask;

    /**
     * Pending screen-lock order set by postOrderWhenNetworkReady; each onActivityStart posts it
     * again until it runs for a matching chapter and clears itself.
     */
    public ScreenLockOrderTask screenLockRunnable;

    public Cancelable columnsFetchTask;

    /**
     * Configured once in the constructor for book content and the audio op type; only the content
     * id changes per loadRecommendData call.
     */
    public OPColumnsManager columnsManager;

    /**
     * Replaced on each all-chapters-ordered check, so release cancels only the latest one.
     */
    public Cancelable orderCheckTask;

    /**
     * Both helper presenters report to the same view, and columnsManager receives this presenter
     * so fetched columns come back through fetchColumnsSuccess.
     */
    public AudioPlayPresenter(@NonNull PlayerView view) {
        super(view);
        bookShelfPresenter = new BookShelfPresenter(view);
        bookSavePresenter = new BookSavePresenter(view);
        columnsManager = new OPColumnsManager(this);
        columnsManager.setContentType(OPColumnsManager.ContentType.CONTENT_TYPE_BOOK.getValue());
        columnsManager.setOpType(OPColumnsManager.OpType.OP_TYPE_AUDIO.getValue());
    }

    /**
     * 注册订购的消息接收器
     */
    private void registerOrderMessageReceiver() {
        Logger.i(TAG, "registerOrderMessageReceiver");
        // A receiver is built on every call but is only used when no subscriber exists yet.
        IEventMessageReceiver orderMessageReceiver = new BookRightMessageReceiver();
        if (orderSubscriber == null) {
            orderSubscriber = GlobalEventBus.getInstance().getSubscriber(orderMessageReceiver);
            orderSubscriber.addAction(EVENT_BUS_BOOK_RIGHT_ACTION);
            orderSubscriber.register();
        }
    }

    /**
     * Called both from release and from the network receiver once connectivity returns; the null
     * reset makes any later call do nothing.
     */
    private void unregisterNetReceiver() {
        Logger.i(TAG, "unregisterNetReceiver");
        if (netStateReceiver != null) {
            SystemBroadcastReceiverUtils.unregisterReceiver(netStateReceiver);
            netStateReceiver = null;
        }
    }

    @Override
    public void release() {
        // Cancels each stored async handle, drops the event-bus subscription and the network
        // receiver, and releases both helper presenters; the subscriber field is nulled so a later
        // onActivityStart would register a fresh one.
        unregister();
        if (postedTask != null) {
            postedTask.cancel();
        }
        if (columnsFetchTask != null) {
            columnsFetchTask.cancel();
        }
        if (orderSubscriber != null) {
            orderSubscriber.unregister();
            orderSubscriber = null;
        }
        if (orderCheckTask != null) {
            orderCheckTask.cancel();
        }
        bookSavePresenter.release();
        bookShelfPresenter.release();
        unregisterNetReceiver();
    }

    @Override
    public void init(PlayerInfo playerInfo, String playSource) {
        // A null playerInfo stops here, before any routing.
        if (playerInfo == null) {
            Logger.e(TAG, "playerInfo is null, init play list error");
            return;
        }
        // Branch order matters: download first, then quick play, then notification or screen lock,
        // then the offline bookshelf case, else the default play path.
        if (WhichToPlayer.BOOK_DOWNLOAD.getPlaySource().equals(playSource)) {
            Logger.i(TAG, "init from book download");
            playDownloaded(playerInfo, WhichToPlayer.getWhichToPlayer(playSource));
        } else if (WhichToPlayer.QUICK_PLAY_BTN.getPlaySource().equals(playSource)) {
            Logger.i(TAG, "init from quick play");
            initFromQuickPlay(playerInfo, WhichToPlayer.getWhichToPlayer(playSource));
        } else if (isNotifyOrScreenLock(playSource)) {
            Logger.i(TAG, "init from notify");
            initFromNotify(playerInfo, WhichToPlayer.getWhichToPlayer(playSource));
        } else if (WhichToPlayer.BOOK_SHELF.getPlaySource().equals(playSource) && !NetworkStartup.isNetworkConn()
                && CollectionUtils.isEmpty(ContentCacheManager.getInstance().getChapters(playerInfo.getBookId()))) {
            initFromBookShelf(playerInfo, playSource);
        } else {
            Logger.i(TAG, "default init : " + playSource);
            playWithInfo(playerInfo, WhichToPlayer.getWhichToPlayer(playSource));
        }

    }

    /**
     * If PlayerManager already holds a list, the view is refreshed from it without a new play
     * request; otherwise playback is requested from playerInfo.
     */
    private void initFromQuickPlay(PlayerInfo playerInfo, WhichToPlayer whichToPlayer) {
        Logger.i(TAG, "initFromQuickPlay");
        PlayerItemList playerItemList = PlayerManager.getInstance().getPlayerItemList();
        PlayerManager.getInstance().setWhichToPlayer(whichToPlayer);
        if (playerItemList != null) {
            PlayerManager.getInstance().setWhichToPlayer(whichToPlayer);
            getView().showContentView();
            getView().refreshPlayerUI(playerItemList);
        } else {
            playWithInfo(playerInfo, whichToPlayer);
        }
    }

    /**
     * With an existing list the UI is refreshed first; then, only when playerInfo asks to play, a
     * notification start resumes the current item and a screen-lock start queues the order dialog
     * for the current chapter.
     */
    private void initFromNotify(PlayerInfo playerInfo, WhichToPlayer whichToPlayer) {
        Logger.i(TAG, "initFormNotify");
        PlayerItemList playerItemList = PlayerManager.getInstance().getPlayerItemList();

        if (playerItemList != null) {
            getView().showContentView();
            getView().refreshPlayerUI(playerItemList);
            PlayerManager.getInstance().setWhichToPlayer(whichToPlayer);
            if (playerInfo != null && playerInfo.isNeedPlay()) {
                if (WhichToPlayer.NOTIFICATION.equals(whichToPlayer)) {
                    Logger.i(TAG, "initFormNotify, play current");
                    PlayerManager.getInstance().playCurrent();
                    PlayReportHelper.updateNeedToReportPlayChapterId();
                } else if (WhichToPlayer.SCREEN_LOCK.equals(whichToPlayer)) {
                    Logger.i(TAG, "initFormScreen, go to order");
                    PlayerItem playerItem = PlayerManager.getInstance().getPlayerItem();
                    if (playerItem != null) {
                        // Only stores the task; it runs on the next onActivityStart.
                        postOrderWhenNetworkReady(playerItem.getChapterId());
                    } else {
                        Logger.e(TAG, "playerItem is null, can not show Order Dialog!");
                    }
                } else {
                    Logger.i(TAG, "whichToPlayer : " + whichToPlayer);
                }
            }
        } else {
            // With no list, a fresh play request is made, tagged NOTIFICATION even for a
            // screen-lock start.
            playWithInfo(playerInfo, WhichToPlayer.NOTIFICATION);
        }
    }

    private boolean isNotifyOrScreenLock(String from) {
        return WhichToPlayer.NOTIFICATION.getPlaySource().equals(from)
                || WhichToPlayer.SCREEN_LOCK.getPlaySource().equals(from);
    }

    private void playWithInfo(PlayerInfo playerInfo, WhichToPlayer whichToPlayer) {
        if (playerInfo != null) {
            // The list arrives asynchronously in PlayerListCallbackImpl, which shows the content
            // or an error state.
            PlayerManager.getInstance().play(playerInfo, whichToPlayer, new PlayerListCallbackImpl());
        } else {
            Logger.e(TAG, "init AudioPlayPresenter failed");
        }
    }

    private void playDownloaded(PlayerInfo playerInfo, WhichToPlayer whichToPlayer) {
        if (playerInfo != null) {
            // Here whichToPlayer is set after the download play request, while play takes it as an
            // argument.
            PlayerManager.getInstance().playDownload(playerInfo, new PlayerListCallbackImpl());
            PlayerManager.getInstance().setWhichToPlayer(whichToPlayer);
        } else {
            Logger.e(TAG, "init AudioPlayPresenter failed");
        }
    }

    @Override
    public boolean isPlaying() {
        return PlayerDataHelper.isPlaying();
    }

    /**
     * Returns null when PlayerManager has no list yet.
     */
    @Override
    public PlayBookInfo getBookInfo() {
        PlayerItemList playerItemList = PlayerManager.getInstance().getPlayerItemList();
        if (playerItemList != null) {
            return playerItemList.getPlayBookInfo();
        } else {
            Logger.w(TAG, "from play list: book info is null");
        }
        return null;
    }

    @Override
    public void queryUserBookRight(String from) {
        // Offline hides the bar with the second flag true; a download start hides it with the flag
        // false.
        if (!NetworkStartup.isNetworkConn()) {
            Logger.w(TAG, "queryUserBookRight error, network is not conn");
            getView().setOrderBarVisibility(false, true);
            return;
        }
        if (StringUtils.isEqual(from, WhichToPlayer.BOOK_DOWNLOAD.getPlaySource())) {
            Logger.i(TAG, "it is from download");
            getView().setOrderBarVisibility(false, false);
            return;
        }

        // Missing list, book info or current item return without touching the bar, so it keeps its
        // previous state.
        PlayerItemList playerItemList = PlayerManager.getInstance().getPlayerItemList();
        if (playerItemList == null) {
            Logger.e(TAG, "queryUserBookRight error, playerItemList is null");
            return;
        }

        PlayBookInfo playBookInfo = playerItemList.getPlayBookInfo();
        PlayerItem playerItem = PlayerManager.getInstance().getPlayerItem();

        if (playBookInfo == null || playerItem == null) {
            Logger.e(TAG, "queryUserBookRight error, playBookInfo is null or playerItem is null");
            return;
        }

        // The onOffShelf extra is read through its string form with 1 as the fallback, so only a
        // value that parses to 0 hides the bar here.
        int onOffShelf = MathUtils.parseInt(String.valueOf(playBookInfo.getExt("onOffShelf")), 1);
        // 下架书籍不显示订购条
        if (onOffShelf == 0) {
            Logger.i(TAG, "queryUserBookRight book off shelf");
            getView().setOrderBarVisibility(false,false);
            return;
        }
        // A free book hides the bar without any network query.
        if (playBookInfo.getPayType() == BookInfo.PayType.PAYTYPE_FREE.getType()) {
            getView().setOrderBarVisibility(false,false);
        } else {
            // Missing ids or chapter info leave the bar unchanged.
            if (StringUtils.isEmpty(playBookInfo.getSpId()) || StringUtils.isEmpty(playBookInfo.getSpBookIdStr())
                    || playerItem.getChapterInfo() == null) {
                Logger.e(TAG, "queryUserBookRight params error");
                return;
            }
            // Result goes to UserBookRightCallback, then checkAllChaptersOrdered, then on a
            // partial order to LimitFreeCallback and finally PromotionListenerImpl.
            BookRightModel.getInstance().queryUserBookRight(playBookInfo.getSpId(), playBookInfo.getSpBookIdStr(),
                    new UserBookRightCallback(playBookInfo.getSpId(), playBookInfo.getBookId(),
                            playerItem.getChapterInfo()));
        }
    }

    private void checkAllChaptersOrdered(UserBookRight userBookRight, String spId, String bookId, ChapterInfo chapterInfo) {
        // When not every chapter is ordered, a promotion lookup decides the bar; any other status
        // hides it. The handle is kept so release can cancel it.
        orderCheckTask = BookRightUtils.isAllOrdered(bookId, spId, chapterInfo, userBookRight,
                new DoBookOrderStatus.AllChaptersOrderedListener() {
                    @Override
                    public void allChapterOrdered(DoBookOrderStatus.BookPayStatus status) {
                        if (DoBookOrderStatus.BookPayStatus.NO_ALL_CHAPTERS_ORDERED == status) {
                            queryBookInfoForLimitFree(bookId);
                            Logger.i(TAG, "no all chapters ordered");
                        } else {
                            getView().setOrderBarVisibility(false,false);
                        }
                    }
                });
    }

    private void queryBookInfoForLimitFree(String bookId) {
        // A blank id ends the order-bar chain with the bar left as it was.
        if (StringUtils.isBlank(bookId)) {
            Logger.e(TAG, "bookId is null");
            return;
        }
        new BookInfoTask(bookId, new LimitFreeCallback()).startTask();
    }

    @Override
    public void refreshBookShelfStatus(BookInfo bookInfo) {
        // Shelf calls go to bookShelfPresenter; the favourite calls below go to bookSavePresenter.
        bookShelfPresenter.refreshBookShelfStatus(bookInfo);
    }

    @Override
    public void refreshBookSaveStatus(BookInfo bookInfo) {
        bookSavePresenter.refreshBookSaveStatus(bookInfo);
    }

    @Override
    public void setBookInfo(BookInfo bookInfo) {
        bookSavePresenter.setBookInfo(bookInfo);
    }

    @Override
    public void checkFavor(BookInfo bookInfo) {
        bookSavePresenter.checkFavor(bookInfo);
    }

    @Override
    public void addToBookSave(BookInfo bookInfo) {
        bookSavePresenter.addToBookSave(bookInfo);
    }

    @Override
    public void isInBookShelf(BookInfo bookInfo) {
        bookShelfPresenter.isInBookShelf(bookInfo);
    }

    @Override
    public void getBookInfoFromBookShelf(@NonNull String bookId) {
        // On failure only a log is written, so the view keeps its current book details.
        new BookShelfInfoTask(bookId, "2", new BookShelfInfoTask.BookShelfInfoCallback() {
            @Override
            public void onFail() {
                Logger.w(TAG, "refreshUIWithBookShelfEntity , bookShelfEntity is null");
            }

            @Override
            public void onSuccess(PlayBookInfo bookInfo) {
                getView().refreshBookMsgFromBookShelf(bookInfo);
            }
        }).startTask();
    }

    @Override
    public void refreshBookMsgFromService(@NonNull final String bookId) {
        // The converted info is written into the current list only when the requested id is still
        // the playing book, so a late reply for another book cannot replace it; the view is
        // refreshed either way.
        new BookInfoTask(bookId, new BookInfoListener() {
            @Override
            public void onFinish(BookInfo bookInfo) {
                PlayBookInfo bookInfo1 = AudioBeanConvertUtil.convert2PlayBookInfo(bookInfo);
                if (bookInfo1 == null) {
                    Logger.w(TAG, "refreshBookMsgFromService playBookInfo is null");
                    return;
                }
                PlayerItemList playerItemList = PlayerManager.getInstance().getPlayerItemList();
                if (playerItemList != null && StringUtils.isEqual(bookId, PlayerManager.getInstance().getPlayBookID())) {
                    playerItemList.setPlayBookInfo(bookInfo1);
                }
                getView().refreshBookMsgFromService(bookInfo1);
            }

            @Override
            public void onError(String errorCode) {
                Logger.w(TAG, "refreshBookMsgFromService GetBookInfoTask , onError : " + errorCode);
            }
        }).startTask();
    }

    @Override
    public void refreshBookShelfOrSaveStatus(BookInfo bookInfo) {
        // The passed bookInfo only supplies the id; fresh book info is fetched before the check.
        new BookInfoTask(bookInfo.getBookId(), new BookInfoListener() {
            @Override
            public void onError(String errorCode) {
                Logger.e(TAG, "query book info error : " + errorCode);
            }

            @Override
            public void onFinish(BookInfo bookInfo) {
                if (bookInfo != null) {
                    // In the listen SDK without shelf support, favourite status is checked instead
                    // of shelf status.
                    if (PluginUtils.isListenSDK() && !PluginUtils.isSupportAddShelf()) {
                        bookSavePresenter.setBookInfo(bookInfo);
                        bookSavePresenter.checkFavor(bookInfo);
                    } else {
                        bookShelfPresenter.isInBookShelf(bookInfo);
                    }
                } else {
                    Logger.e(TAG, "refreshBookShelfOrSaveStatus query book info null");
                }
            }
        }).startTask();
    }

    @Override
    public void addToBookShelf(BookInfo bookInfo) {
        new BookInfoTask(bookInfo.getBookId(), new BookInfoListener() {
            @Override
            public void onError(String errorCode) {
                Logger.e(TAG, "addToBookShelf query book info error : " + errorCode);
                // Known error codes map to their own toasts; for example errorCode "900002" shows
                // hrwidget_book_on_off_shelf, and any unmatched code shows the network-error
                // toast.
                if (StringUtils.isEqual(errorCode, StringUtils.trimAndToString(401027))) {
                    ToastUtils.toastShortMsg(R.string.hrwidget_book_on_offline);
                } else if (StringUtils.isEqual(errorCode, "900002")) {
                    ToastUtils.toastShortMsg(R.string.hrwidget_book_on_off_shelf);
                } else if (StringUtils.isEqual(errorCode, String.valueOf(401001))) {
                    ToastUtils.toastShortMsg(R.string.hrwidget_book_no_channel);
                } else {
                    ToastUtils.toastShortMsg(R.string.content_toast_network_error);
                }
            }

            @Override
            public void onFinish(BookInfo bookInfo) {
                if (bookInfo != null) {
                    bookShelfPresenter.addToBookShelf(bookInfo);
                } else {
                    Logger.e(TAG, "addToBookShelf query book info null");
                }
            }
        }).startTask();
    }

    @Override
    public void jumpToTargetDetail(@NonNull String bookId) {
        // A BookInfo is used only as a brief carrying the id.
        BookBriefInfo bookBriefInfo = new BookInfo();
        bookBriefInfo.setBookId(bookId);
        PlayerItem playerItem = PlayerManager.getInstance().getPlayerItem();
        BookOpenParams params = new BookOpenParams(bookBriefInfo);
        // The chapter id is added only when a current item with a chapter id exists.
        if (playerItem != null && playerItem.getChapterId() != null) {
            params.setChapterId(playerItem.getChapterId());
        }
        JumpToTargetDetailUtils.launchToDetailActivity(getView().getFragmentActivity(), params);
    }

    @Override
    public void bindNetworkConnStatus(@NonNull String bookId) {
        // Registers only while offline and not already registered.
        if (NetworkStartup.isNetworkConn() || netStateReceiver != null) {
            return;
        }
        netStateReceiver = new SafeBroadcastReceiver() {
            @Override
            public void onReceiveMsg(Context context, Intent intent) {
                String action = intent == null ? null : intent.getAction();
                if (!CONNECTIVITY_CHANGE.equals(action)) {
                    return;
                }
                // A broadcast that arrives while still offline leaves the receiver in place; the
                // first one with connectivity refreshes book info and recommendations once and
                // then unregisters.
                if (NetworkStartup.isNetworkConn()) {
                    refreshBookMsgFromService(bookId);
                    loadRecommendData(bookId);
                    unregisterNetReceiver();
                }
            }
        };
        SystemBroadcastReceiverUtils.registerNetStateReceiver(netStateReceiver);
    }

    @Override
    public void onActivityStart() {
        if (screenLockRunnable != null) {
            // Posts the pending screen-lock order each time the activity starts until the task
            // clears itself.
            postedTask = ThreadPoolUtil.postToMain(screenLockRunnable);
        }
        // The subscriber is removed only in release, so stop and start cycles reuse it.
        registerOrderMessageReceiver();
    }

    @Override
    public void onActivityStop() {
        // Only the posted handle is dropped; screenLockRunnable stays, so the order is posted
        // again on the next start.
        if (postedTask != null) {
            postedTask.cancel();
            postedTask = null;
        }
    }

    @Override
    public void loadRecommendData(String contentId) {
        // Content id must be set before fetching; each call overwrites the stored fetch handle.
        columnsManager.setContentId(contentId);
        columnsFetchTask = columnsManager.fetchColumnsData();
    }

    /**
     * Called by columnsManager once its fetch succeeds.
     */
    @Override
    public void fetchColumnsSuccess(@NonNull List<Column> columns) {
        getView().fetchRecommendDataSuccess(columns);
    }

    /**
     * Reached from init only when offline with no cached chapters for the book.
     */
    private void initFromBookShelf(PlayerInfo playerInfo, String from) {
        // Same book as the loaded list: reuse it and start playback if it is not already playing.
        if (StringUtils.isEqual(playerInfo.getBookId(), PlayerManager.getInstance().getPlayBookID())) {
            Logger.i(TAG, "init from book shelf : quick play");
            initFromQuickPlay(playerInfo, WhichToPlayer.getWhichToPlayer(from));
            if (!PlayerManager.getInstance().isPlaying() && WhichToPlayer.BOOK_SHELF.getPlaySource().equals(from)) {
                PlayerManager.getInstance().playCurrent();
            }
        } else {
            // Another book: load its shelf details for the view and play its downloaded content.
            Logger.i(TAG, "init from book shelf : play downloaded");
            getBookInfoFromBookShelf(playerInfo.getBookId());
            playDownloaded(playerInfo, WhichToPlayer.getWhichToPlayer(from));
        }
    }

    @Override
    public void doOrder(String payType) {
        // PlayerInfo is rebuilt from the current list; a null result means no order is started.
        PlayerInfo playerInfo = PlayerInfoConverter.convertToPlayerInfo(PlayerManager.getInstance().getPlayerItemList());
        if (playerInfo == null) {
            Logger.w(TAG, "doOrder player info is null");
            return;
        }
        OrderRightCallback callback = new OrderRightCallback(playerInfo, payType);
        // The view drives the order flow, and its result reaches OrderRightCallback with the
        // chosen pay type.
        getView().doOrder(playerInfo, payType, callback);
    }

    @Override
    public void doOrderWithBookType(@NonNull final PlayerInfo playerInfo, @NonNull final IGetUserBookRightCallBack userBookRightCallBack, @NonNull final String payType) {

        // On lookup failure only a log is written, and userBookRightCallBack is never called.
        new BookInfoTask(playerInfo.getBookId(), new BookInfoListener() {
            @Override
            public void onError(String errorCode) {
                Logger.e(TAG, "query book info error : " + errorCode);
            }

            @Override
            public void onFinish(BookInfo bookInfo) {
                if (bookInfo == null) {
                    Logger.e(TAG, "doOrderWithBookType query book info null");
                    return;
                }
                // Works on a clone instead of the passed object, filling in package id (only when
                // the book has a package), category, sp id and sp book id from the fetched book.
                final PlayerInfo playerInfo1 = (PlayerInfo) playerInfo.clone();
                PackageInfo2 bookPackage = bookInfo.getBookPackage();
                if (bookPackage != null) {
                    playerInfo1.setPackageId(bookPackage.getPackageId());
                }
                playerInfo1.setCategoryType(bookInfo.getCategoryType());
                playerInfo1.setSpId(bookInfo.getSpId());
                playerInfo1.setSpBookId(BookInfoOperateUtils.getSpBookId(bookInfo));

                AudioOrderHelper.OrderRequest orderRequest = new AudioOrderHelper.OrderRequest();
                // The activity is held through a weak reference inside the request.
                orderRequest.setActivityReference(new WeakReference<>(getView().getFragmentActivity()));
                orderRequest.setPlayerInfo(playerInfo1);
                orderRequest.setBookInfo(bookInfo);
                orderRequest.setCallBack(userBookRightCallBack);
                orderRequest.setPayType(payType);
                // Payment success does not open the book for this request.
                orderRequest.setOpenWhenPaySuccess(false);

                AudioOrderHelper.getInstance().doOrder(orderRequest);
            }
        }).startTask();

    }

    @Override
    public void setPlaySpeed(float playSpeed) {
        PlayerManager.getInstance().setPlaySpeed(playSpeed);
    }

    /**
     * Result handler for orders started by doOrder. For payType "PayChapterType" with errorCode
     * "0", the superclass handling runs, then the view is refreshed and a true book-right message
     * is posted; other pay types skip only the superclass step, and other codes are only logged.
     */
    public class OrderRightCallback extends PlayerBookRightCallback {
        public String payType;

        public OrderRightCallback(PlayerInfo playerInfo, String payType) {
            super(playerInfo);
            this.payType = payType;
        }

        @Override
        public void onUserBookRightResult(GetUserBookRightEvent event, UserBookRight userBookRight, String errorCode) {
            if (StringUtils.isEqual(payType, ORDER_CHAPTER_TYPE)) {
                super.onUserBookRightResult(event, userBookRight, errorCode);
            }
            if (PURCHASED_STATUS_SUCCESS.equals(errorCode)) {
                getView().refreshDataFromPlayer(PlayerManager.getInstance().getPlayerItem(), PlayerDataHelper.getButtonStatus());
                GlobalEventBus.getInstance().getPublisher().post(
                        new EventMessage().setAction(EVENT_BUS_BOOK_RIGHT_ACTION).putExtra(EVENT_BUS_BOOK_RIGHT_KEY,
                                true));
            } else {
                Logger.e(TAG, "onUserBookRightResult error, resultCode is " + errorCode);
            }
        }
    }

    /**
     * Refreshes the player view when a book-right message carries true; its private constructor
     * limits creation to this presenter.
     */
    public class BookRightMessageReceiver implements IEventMessageReceiver {

        private BookRightMessageReceiver() {
        }

        @Override
        public void onEventMessageReceive(EventMessage msg) {
            if (EVENT_BUS_BOOK_RIGHT_ACTION.equals(msg.getAction())) {
                Logger.i(TAG, "receive EVENT_BUS_BOOK_RIGHT_ACTION");
                if (msg.getBooleanExtra(EVENT_BUS_BOOK_RIGHT_KEY, false)) {
                    getView().refreshDataFromPlayer(PlayerManager.getInstance().getPlayerItem(),
                            PlayerDataHelper.getButtonStatus());
                    Logger.w(TAG, "order changed, refresh book right");
                }
            }
        }
    }

    /**
     * Runs on the main thread after onActivityStart. It orders with the chapter pay type only when
     * PlayerIdentityUtils matches the stored chapter id; otherwise the field keeps it, so it is
     * posted again on the next start.
     */
    public class ScreenLockOrderTask implements Runnable {
        public String chapterId;

        public ScreenLockOrderTask(String chapterId) {
            this.chapterId = chapterId;
        }

        @Override
        public void run() {
            if (PlayerIdentityUtils.isSameChapterId(chapterId)) {
                doOrder(ORDER_CHAPTER_TYPE);
                screenLockRunnable = null;
            }
        }
    }

    private void postOrderWhenNetworkReady(@NonNull String chapterId) {
        // Offline stores no task and shows a network-error toast instead.
        if (NetworkStartup.isNetworkConn()) {
            screenLockRunnable = new ScreenLockOrderTask(chapterId);
        } else {
            ToastUtils.toastShortMsg(R.string.content_toast_network_error);
        }
    }

    public static void closePurchaseOrderDialog() {
        Logger.i(TAG, "closePurchaseOrderDialog");
        // When no purchase service is available, nothing is dismissed.
        IPurchaseOrderService purchaseOrderService = ComponentManager.getService(IPurchaseOrderService.class);
        if (purchaseOrderService != null) {
            purchaseOrderService.dismissBookPurchaseDialog();
        }
    }

    /**
     * Last step of the order-bar chain: a promotion hides the bar, otherwise the bar is shown.
     */
    public class PromotionListenerImpl implements PromotionHelper.PromotionCallback {

        private PromotionListenerImpl() {
        }

        @Override
        public void onGetPromotion(boolean isPromotion) {
            if (isPromotion) {
                getView().setOrderBarVisibility(false,false);
            } else {
                getView().setOrderBarVisibility(true,false);
            }
        }
    }

    /**
     * Book-info handler for the partial-order case. A book without a package leaves the bar
     * unchanged, and an error hides it with the same flag as the offline case.
     */
    public class LimitFreeCallback implements BookInfoListener {

        private LimitFreeCallback() {
        }

        @Override
        public void onFinish(BookInfo bookInfo) {
            if (bookInfo == null) {
                Logger.w(TAG, "GetBookInfoCallbackForLimitFree bookInfo is null");
                return;
            }
            if (bookInfo.getBookPackage() != null) {
                PromotionHelper.getPromotion(bookInfo.getBookId(), bookInfo.getBookPackage().getPackageId(),
                        new PromotionListenerImpl());
            } else {
                Logger.w(TAG, "GetBookInfoCallbackForLimitFree bookPackage is null");
            }
        }

        @Override
        public void onError(String errorCode) {
            getView().setOrderBarVisibility(false, true);
            Logger.w(TAG, "GetBookInfoCallbackForLimitFree error");
        }
    }

    /**
     * Handles the async player list. Content is shown only when the list, its items and its book
     * info are all present; any other outcome shows an error state and closes the player service.
     */
    public class PlayerListCallbackImpl implements PlayerItemListCallback {

        private PlayerListCallbackImpl() {
        }

        @Override
        public void onGetPlayerItemListBack(PlayerItemList playerItemList) {
            if (playerItemList != null && CollectionUtils.isNotEmpty(playerItemList.getPlayerItems())
                    && playerItemList.getPlayBookInfo() != null) {
                Logger.i(TAG, "playerItemList.getPlayerItems and getPlayBookInfo is not null");
                getView().showContentView();
                getView().refreshPlayerUI(playerItemList);
            } else {
                getView().showDataError(ContentConstant.UIErrorType.NO_DATA);
                PlayerService.closeService();
                Logger.w(TAG, "playerItemList maybe null!");
            }
        }

        @Override
        public void onGetPlayerItemListError(String errorCode, String errorMessage) {
            // Offline wins over any error code; codes are then matched to the OFFLINE and
            // OFF_SHElF states, and every other code shows NO_DATA.
            if (!NetworkStartup.isNetworkConn()) {
                getView().showDataError(ContentConstant.UIErrorType.NO_NETWORK);
            } else if (StringUtils.isEqual(errorCode, StringUtils.trimAndToString(401027))) {
                getView().showDataError(ContentConstant.UIErrorType.OFFLINE);
            } else if (StringUtils.isEqual(errorCode, "900002")) {
                getView().showDataError(ContentConstant.UIErrorType.OFF_SHElF);
            } else {
                getView().showDataError(ContentConstant.UIErrorType.NO_DATA);
            }
            PlayerService.closeService();
            Logger.w(TAG,
                    "get player item list errCode : " + errorCode + " errMsg : " + errorMessage);
        }

        @Override
        public void onNetworkError() {
            getView().showDataError(ContentConstant.UIErrorType.NO_DATA);
            PlayerService.closeService();
            Logger.w(TAG, "get player item list error, network error");
        }
    }

    /**
     * Keeps the sp id, book id and chapter captured when the query started, so the ordered check
     * uses the chapter that was current then. Event and error code are ignored, and an exception
     * in the check is only logged, leaving the bar unchanged.
     */
    public class UserBookRightCallback implements IGetUserBookRightCallBack{
        public String spId;
        public String bookId;
        public ChapterInfo chapterInfo;

        public UserBookRightCallback(String spId, String bookId, ChapterInfo chapterInfo) {
            this.spId = spId;
            this.bookId = bookId;
            this.chapterInfo = chapterInfo;
        }

        @Override
        public void onUserBookRightResult(GetUserBookRightEvent event, UserBookRight userBookRight, String errorCode) {
            try {
                checkAllChaptersOrdered(userBookRight, spId, bookId, chapterInfo);
            } catch (Exception e) {
                Logger.e(TAG, "FAILED to set order note; error: ", e);
            }
        }

    }
}
