/*
 * Downloads the chapter now playing in the shared player list and reports the outcome through a
 * DownloadCallback. downloadChapter records the activity, book right and pay status, then checks
 * the network and kid mode. It then either downloads at once, shows a toast, or orders the chapter
 * and re-queries the right before downloading. The download path may first show a mobile-data
 * dialog, turns the current PlayerItem into a ChapterInfo, and may hand a one-item task with
 * downloadListener to the download service. queryChapterDownloadStatus reads the stored status off
 * the main thread and, for unfinished chapters, subscribes to download broadcasts so later changes
 * reach the same callback until unregister is called.
 */
package com.huawei.reader.content.impl.detail.audio.player.logic;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.huawei.reader.common.download.sdk.DownloadException;
import com.huawei.reader.common.player.model.PlayBookInfo;
import com.huawei.reader.common.player.model.PlayerItem;
import com.huawei.reader.content.impl.detail.base.bean.BookDetailPageWrapper;
import com.huawei.reader.content.impl.download.logic.BatchDownloadManager;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.ChapterSourceInfo;
import com.huawei.reader.http.bean.PlayerInfo;
import com.huawei.reader.http.bean.UserBookRight;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.api.IDownLoadHistoryService;
import com.huawei.reader.user.api.IDownLoadService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.huawei.hvi.ability.util.AppContext;
import unnamed.PlayerManager;
import unnamed.AuthRestrictDialogHelper;
import unnamed.CommonPlayerUtil;
import unnamed.ChapterDownloadInfo;
import unnamed.AudioDownloadInfo;
import unnamed.UserRightHelper;
import unnamed.KidModeUtils;
import unnamed.DownloadViewUtils;
import unnamed.DownloadStateListener;
import unnamed.LoadState;
import com.huawei.hms.framework.network.download.DownloadTaskBean;
import unnamed.EventBus2;
import unnamed.EventMessage;
import unnamed.EventMessageListener;
import unnamed.EventSubscriber;
import com.huawei.reader.http.config.ByPassFlagManager;
import unnamed.ChapterListCallback;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.NetworkDialogHelper;
import unnamed.NetworkUtils2;
import unnamed.PaymentRequest;
import unnamed.BookOrderTask;
import unnamed.PlayerItemList;
import unnamed.ReaderHelper;
import unnamed.ResourceUtils;
import com.huawei.secure.android.common.intent.SafeBundle;
import unnamed.ServiceLoader;
import unnamed.StringUtils;
import unnamed.ThreadUtils;
import unnamed.ToastUtils;
import unnamed.TrialChapterUtil;
import unnamed.BookRightTask;

public class AudioDownLoadLogic {
    private static final String TAG = "Content_Audio_Play_AudioDownLoadLogic";

    /**
     * This is the only action registerReceiver subscribes to; EventReceiver ignores messages with
     * any other action.
     */
    private static final String DOWNLOAD_ACTION = "com.huawei.reader.user.download.action.download.statue";

    /**
     * Taken from PlayerManager in prepareDownload; its PlayBookInfo supplies the book for rights
     * queries, orders and the download task.
     */
    public PlayerItemList playerItemList;

    /**
     * Held weakly; orderChapter and checkNetworkAndDownload stop when get() returns null.
     */
    public WeakReference<FragmentActivity> activityRef;

    /**
     * Right passed to downloadChapter; fillChapterStatus reads it to set the task's purchase
     * status, chapter status and expiry.
     */
    public UserBookRight bookRight;

    public BookDetailPageWrapper.PayStatus payStatus;

    public PlayerInfo playerInfo;

    /**
     * Captured once in prepareDownload; later steps and the listener callbacks use this item's
     * chapter id, serial and size.
     */
    public PlayerItem currentItem;

    /**
     * Non-null while subscribed; registerReceiver checks it to avoid a second subscription, and
     * unregister resets it.
     */
    public EventSubscriber eventSubscriber;

    /**
     * Only the latest order task is kept; orderChapter cancels the previous one before starting
     * another.
     */
    public BookOrderTask orderTask;

    /**
     * Only the latest rights query is kept; queryUserBookRight cancels the older one before
     * starting another.
     */
    public BookRightTask queryRightTask;

    /**
     * Set by both downloadChapter and queryChapterDownloadStatus, so listener and event results go
     * to whichever callback was set last.
     */
    public DownloadCallback callback;

    /**
     * 下载回调接口
     */
    public interface DownloadCallback {
        /**
         * 下载开始方法。
         */
        void onDownloadStart(String chapterId);

        /**
         * 下载完成方法。
         */
        void onDownloadComplete(String chapterId);

        /**
         * 下载失败方法。
         */
        void onDownloadFailed(String chapterId, String errorCode);

        /**
         * 下载状态查询结果回调方法。
         */
        void onQueryResult(String chapterId, LoadState status);
    }

    /**
     * 下载监听事件
     */
    public DownloadStateListener downloadListener = new DownloadStateListener() {
        // The callback is posted with ThreadUtils.postToMain, so it runs on the main thread
        // whichever thread the download library reports on.
        @Override
        public void onCompleted(DownloadTaskBean bean) {
            ToastUtils.toastShortDelayMsg2(AppContext.getContext(),
                    ResourceUtils.getString(AppContext.getContext(), R.string.content_audio_playlist_download_finish));
            ThreadUtils.postToMain(() -> notifyDownloadComplete());
        }

        @Override
        public void onProgress(DownloadTaskBean bean) {
        }

        @Override
        public void updateTaskBean(DownloadTaskBean bean) {
            ToastUtils.toastShortDelayMsg2(AppContext.getContext(),
                    ResourceUtils.getString(AppContext.getContext(), R.string.content_audio_playlist_start_download));
            ThreadUtils.postToMain(() -> notifyDownloadStart());
        }

        @Override
        public void onException(@Nullable DownloadTaskBean bean,
            @Nullable com.huawei.hms.framework.network.download.DownloadException exception) {
            // A null exception returns without telling the callback, so no failure is reported for
            // it.
            if (exception == null) {
                Logger.w(TAG, "onException exception is null return");
                return;
            }
            Logger.e(TAG, exception.getErrorCode() + ",msg:" + exception.getErrorMessage());
            ThreadUtils.postToMain(() -> notifyDownloadFailed(exception));
        }

        @Override
        public void onPending(DownloadTaskBean bean) {
            Logger.d(TAG, "onPending");
        }

        // These helpers read callback and currentItem when the posted task runs, not when the
        // download event arrived.
        private void notifyDownloadFailed(DownloadException exception) {
            getCallback().onDownloadFailed(getCurrentItem().getChapterId(), "" + exception.getErrorCode());
        }

        private void notifyDownloadStart() {
            getCallback().onDownloadStart(getCurrentItem().getChapterId());
        }

        private void notifyDownloadComplete() {
            getCallback().onDownloadComplete(getCurrentItem().getChapterId());
        }
    };

    /**
     * 查询权限
     *
     * @param justQueryBookRight 是否只查询书籍权限
     */
    private void queryUserBookRight(boolean justQueryBookRight) {
        Logger.i(TAG, "queryUserBookRight");
        // Cancelling first keeps only one query in flight for this flow.
        if (queryRightTask != null) {
            queryRightTask.cancel();
        }
        queryRightTask = new BookRightTask();
        queryRightTask.queryUserRight(playerItemList.getPlayBookInfo(), new ChapterListCallback<UserBookRight>() {
            @Override
            public void onSuccess(@NonNull UserBookRight userRight) {
                Logger.i(TAG, "queryUserBookRight onSuccess");
                // True is the rights-only refresh used after a VIP callback; both success and
                // failure then return without reporting anything.
                if (justQueryBookRight) {
                    Logger.i(TAG, "queryUserBookRight justQueryBookRight");
                    return;
                }
                TrialChapterUtil.checkTrialMsg(false, userRight, playerItemList.getPlayBookInfo(), false);
                // After an order the right is fetched again so checkHasOrdered sees the purchase;
                // if the chapter is still not covered, a fixed error code is reported.
                if (UserRightHelper.checkHasOrdered(userRight, currentItem.getChapterSerial())) {
                    proceedAfterOrder();
                } else {
                    getCallback().onDownloadFailed(getCurrentItem().getChapterId(), "40010103");
                }
            }

            @Override
            public void onFailed(String errCode) {
                Logger.e(TAG, "queryUserBookRight onFailed ErrorCode:" + errCode);
                if (justQueryBookRight) {
                    Logger.w(TAG, "queryUserBookRight onFailed , justQueryBookRight");
                    return;
                }
                getCallback().onDownloadFailed(getCurrentItem().getChapterId(), errCode);
            }
        });

    }

    /**
     * 开始下载
     */
    private void startDownload(boolean skipShowDialog) {
        Logger.i(TAG, "startDownload");
        // The task is built from a ChapterDownloadInfo, so the PlayerItem fields are copied into a
        // new ChapterInfo with a single ChapterSourceInfo.
        ChapterInfo chapterInfo = new ChapterInfo();
        PlayBookInfo playBookInfo = playerItemList.getPlayBookInfo();
        String bookId = playBookInfo.getBookId();
        chapterInfo.setBookId(bookId);
        chapterInfo.setChapterId(currentItem.getChapterId());
        chapterInfo.setChapterIndex(currentItem.getChapterIndex());
        chapterInfo.setChapterName(currentItem.getChapterName());
        chapterInfo.setChapterSerial(currentItem.getChapterSerial());
        chapterInfo.setSpChapterId(currentItem.getSpChapterId());
        chapterInfo.setSpId(currentItem.getSpId());
        chapterInfo.setIndexFlag(currentItem.getIndexFlag());
        ChapterSourceInfo sourceInfo = new ChapterSourceInfo();
        // The size is cast to int; checkNetworkAndDownload multiplies the same value by 1024 for
        // its prompt check.
        sourceInfo.setFileSize((int) currentItem.getChapterSize());
        sourceInfo.setSpChapterId(currentItem.getSpChapterId());
        sourceInfo.setSpId(currentItem.getSpId());
        // The duration is divided by 1000 and truncated, so 125400 becomes 125.
        sourceInfo.setDuration((int) (currentItem.getDuration() / 1000));
        List<ChapterSourceInfo> sourceInfoList = new ArrayList<>(1);
        sourceInfoList.add(sourceInfo);
        chapterInfo.setChapterSourceInfos(sourceInfoList);
        ChapterDownloadInfo chapterDownloadInfo = new ChapterDownloadInfo(chapterInfo);
        // This must run after the ChapterInfo is attached, because it writes the chapter status
        // into downInfo's ChapterInfo.
        fillChapterStatus(chapterDownloadInfo);
        // The search query is attached only when ReaderHelper holds the same non-empty book id.
        if (StringUtils.isNotEmpty(bookId) && StringUtils.isEqual(ReaderHelper.getHelper().getBookId(), bookId)) {
            chapterDownloadInfo.setSearchQuery(ReaderHelper.getHelper().getSearchQuery());
        }
        AudioDownloadInfo task = BatchDownloadManager.getSingleTask(playBookInfo, chapterDownloadInfo, false);
        // The task is built before the check so handleBatchCheckResult can queue it straight from
        // the asynchronous result.
        BatchDownloadManager.checkIsCanDownload(bookId, currentItem.getChapterId(), (isLimit, limitBookId) ->
                handleBatchCheckResult(skipShowDialog, bookId, task, isLimit, limitBookId));
    }

    private void startDownloadSkipDialog(boolean skipShowDialog) {
        startDownload(true);
    }

    private void fillChapterStatus(ChapterDownloadInfo downInfo) {
        int bookPurchaseStatus = UserRightHelper.getBookPurchaseStatus(bookRight);
        downInfo.setBookPurchaseStatus(bookPurchaseStatus);
        // Purchase status 8 also copies the right's end time, or null when there is no right.
        if (bookPurchaseStatus == 8) {
            downInfo.setUserBookRightEndTime(bookRight != null ? bookRight.getEndTime() : null);
        }
        ChapterInfo chapterInfo = downInfo.getChapterInfo();
        int status;

        // For example, an ordered chapter with a gift right gets 8 and the right's end time as
        // expiry, and without a gift right it gets 1; an unordered chapter gets 2 for LIMIT_FREE
        // or VIP_LIMIT_FREE, 7 for VIP_FREE and 3 otherwise.
        if (UserRightHelper.checkHasOrdered(bookRight, currentItem.getChapterSerial())) {
            boolean isGiftRight = bookRight != null && bookRight.isGiftRight();
            status = isGiftRight ? 8 : 1;
            if (isGiftRight) {
                downInfo.setExpireTime(bookRight.getEndTime());
            }
        } else {
            if (payStatus == BookDetailPageWrapper.PayStatus.LIMIT_FREE
                    || payStatus == BookDetailPageWrapper.PayStatus.VIP_LIMIT_FREE) {
                status = 2;
            } else if (payStatus == BookDetailPageWrapper.PayStatus.VIP_FREE) {
                status = 7;
            } else {
                status = 3;
            }
        }
        chapterInfo.setChapterStatus(status);
    }

    private void proceedAfterOrder() {
        // This continuation is shared by the rights query after an order and by the VIP callback,
        // so both pass the same network check as a direct download.
        checkNetworkAndDownload();
    }

    /**
     * 下载音频章节
     */
    public void downloadChapter(FragmentActivity fragmentActivity, UserBookRight userBookRight, BookDetailPageWrapper.PayStatus payStatus,
                                DownloadCallback audioDownloadCallback) {
        Logger.i(TAG, "downloadChapter");
        // Every outcome is reported through this callback, so without one the call returns at
        // once.
        if (audioDownloadCallback == null) {
            Logger.e(TAG, "downloadChapter audioDownloadCallback is null");
            return;
        }
        callback = audioDownloadCallback;
        if (!prepareDownload(fragmentActivity, userBookRight, payStatus)) {
            // The chapter id is empty here because currentItem may not be set when preparation
            // fails.
            callback.onDownloadFailed("", "40010100");
            return;
        }

        // When offline, this fails with a toast before kid mode or rights are checked.
        if (!NetworkUtils2.isNetworkConn()) {
            ToastUtils.toastShortMsg(R.string.content_toast_network_error);
            callback.onDownloadFailed(currentItem.getChapterId(), "40010101");
            return;
        }

        KidModeUtils.checkKidMod(KidModeUtils.getChildrenLock(playerItemList.getPlayBookInfo()),
                kidModel -> {
            Logger.i(TAG, "check kid mod:" + kidModel);
            // hasOrdered uses the right passed in, the same object prepareDownload stored in
            // bookRight.
            boolean hasOrdered = UserRightHelper.checkHasOrdered(userBookRight, currentItem.getChapterSerial());
            if (kidModel) {
                return;
            }
            // A pay-status right, an ordered chapter or a free item downloads at once. Otherwise,
            // when ByPassFlagManager's flag passes, only a toast is shown; if not, the chapter is
            // ordered first.
            if (CommonPlayerUtil.isHasRight(payStatus) || hasOrdered || currentItem.isFree()) {
                checkNetworkAndDownload();
            } else {
                if (ByPassFlagManager.getInstance().isFlagPass()) {
                    ToastUtils.toastShortMsg(R.string.content_batch_only_support_online_play);
                } else {
                    orderChapter();
                }
            }
        });
    }

    /**
     * 查询章节下载状态。
     */
    public void queryChapterDownloadStatus(PlayerInfo info, DownloadCallback audioDownloadCallback) {
        if (audioDownloadCallback == null) {
            Logger.w(TAG, "queryChapterDownloadStatus, audioDownloadCallback is null");
            return;
        }
        // Missing ids report FAILED with an empty chapter id.
        if (info == null || info.getBookId() == null || info.getChapterId() == null) {
            Logger.w(TAG, "queryChapterDownloadStatus, playerInfo or bookId or chapterId is null");
            audioDownloadCallback.onQueryResult("", LoadState.FAILED);
            return;
        }
        // playerInfo must be set before the receiver can register, because EventReceiver matches
        // events against it.
        this.playerInfo = info;
        this.callback = audioDownloadCallback;
        IDownLoadHistoryService downloadHistoryService = ServiceLoader.getService(IDownLoadHistoryService.class);
        // Without the history service this returns without calling the callback.
        if (downloadHistoryService == null) {
            Logger.w(TAG, "queryChapterDownloadStatus, IDownLoadHistoryService is null");
            return;
        }
        // The status read runs on a worker thread, and queryStatusAsync posts the result back to
        // the main thread.
        ThreadUtils.submit(() -> queryStatusAsync(downloadHistoryService, info, audioDownloadCallback));
    }

    public void unregister() {
        // Calls after the first do nothing; resetting the field to null lets a later query
        // subscribe again.
        if (eventSubscriber != null) {
            eventSubscriber.unregister();
            eventSubscriber = null;
        }
    }

    private boolean prepareDownload(FragmentActivity fragmentActivity, UserBookRight userBookRight,
                                    BookDetailPageWrapper.PayStatus bookPayStatus) {
        // Returns false on the first missing input; playerItemList and currentItem are assigned as
        // they are checked, while the activity, right and pay status are stored only once all
        // checks pass.
        if (fragmentActivity == null) {
            Logger.e(TAG, "downloadChapter activity is null");
            return false;
        }
        if (bookPayStatus == null) {
            Logger.e(TAG, "downloadChapter bookPayStatus is null");
            return false;
        }
        playerItemList = PlayerManager.getInstance().getPlayerItemList();
        if (playerItemList == null || playerItemList.getPlayBookInfo() == null) {
            Logger.e(TAG, "downloadChapter playerItemList or playBookInfo is null");
            return false;
        }
        currentItem = playerItemList.getCurrentPlayItem();
        if (currentItem == null) {
            Logger.e(TAG, "downloadChapter downloadPlayerItem  is null");
            return false;
        }
        activityRef = new WeakReference<>(fragmentActivity);
        bookRight = userBookRight;
        this.payStatus = bookPayStatus;
        return true;
    }

    private PlayerItem getCurrentItem() {
        return currentItem;
    }

    private DownloadCallback getCallback() {
        return callback;
    }

    private void orderChapter() {
        Logger.i(TAG, "orderChapter");
        if (orderTask != null) {
            orderTask.cancel();
        }
        // A cleared activity ends the flow without calling the callback.
        Activity activity = activityRef.get();
        if (activity == null) {
            Logger.e(TAG, "orderChapter activity is null");
            return;
        }
        orderTask = new BookOrderTask();
        PaymentRequest orderInfo = new PaymentRequest();
        orderInfo.setActivityReference(new WeakReference<>(activity));
        orderInfo.setBookInfo(playerItemList.getPlayBookInfo());
        orderInfo.setPayType(PaymentRequest.PayType.PAY_CHAPTER_TYPE);
        orderInfo.setChapterSerial(currentItem.getChapterSerial());
        // On success the right is queried again, and the download continues only if the chapter
        // then counts as ordered.
        orderTask.doOrder(orderInfo, new BookOrderTask.OrderCallback<String>() {
            @Override
            public void onSuccess(String orderId) {
                Logger.i(TAG, "orderChapter onSuccess");
                queryUserBookRight(false);
            }

            @Override
            public void onFailed(String errCode) {
                Logger.e(TAG, "orderChapter onFailed ErrorCode:" + errCode);
                getCallback().onDownloadFailed(getCurrentItem().getChapterId(), errCode);
            }

            @Override
            public void onVipCallback(String orderId) {
                Logger.i(TAG, "orderChapter onVipCallback");
                queryUserBookRight(true);
                proceedAfterOrder();
            }
        });
    }

    private void checkNetworkAndDownload() {
        // For example, a chapter size of 2048 gives 2097152 for the check; on Wi-Fi, or when no
        // prompt is needed, the download starts directly with false.
        long size = currentItem.getChapterSize() * 1024L;
        if (!NetworkUtils2.isWifiConn() && DownloadViewUtils.shouldPromptMobileNetworkDialog(size)) {
            Logger.i(TAG, "show dataNetDialog");
            FragmentActivity activity = activityRef.get();
            if (activity == null) {
                Logger.e(TAG, "doDownload activity is null");
                return;
            }
            // The dialog's result goes to startDownloadSkipDialog, which calls startDownload with
            // true.
            NetworkDialogHelper.getInstance().showDialog(new WeakReference<>(activity), currentItem,
                    result -> startDownloadSkipDialog(result), size);
        } else {
            Logger.d(TAG, "checkDownload, wifi start download");
            startDownload(false);
        }
    }

    private void queryStatusAsync(IDownLoadHistoryService historyService, PlayerInfo info, DownloadCallback audioDownloadCallback) {
        // Runs on the worker thread submitted by queryChapterDownloadStatus; only the callback is
        // moved back to the main thread.
        LoadState status = historyService.getDownLoadChapterStatus(info.getBookId(), info.getChapterId(), info.getChapterIndex());
        ThreadUtils.postToMain(() -> notifyQueryResult(status, audioDownloadCallback, info));
    }

    private void notifyQueryResult(LoadState status, DownloadCallback audioDownloadCallback, PlayerInfo info) {
        // Any state other than COMPLETE or INVALID can still change, so later broadcasts are
        // subscribed to; the result is reported in either case.
        if (status != LoadState.COMPLETE && status != LoadState.INVALID) {
            registerReceiver();
        }
        audioDownloadCallback.onQueryResult(info.getChapterId(), status);
    }

    private void registerReceiver() {
        // The null check keeps repeated queries from creating a second subscription.
        if (eventSubscriber == null) {
            Logger.i(TAG, "register receiver");
            eventSubscriber = EventBus2.getInstance().getSubscriber(new EventReceiver());
            eventSubscriber.addAction(DOWNLOAD_ACTION);
            eventSubscriber.register();
        }
    }

    /**
     * Forwards download broadcasts for the chapter in playerInfo to the current callback, mapping
     * the integer status through getDownloadStatus.
     */
    public class EventReceiver implements EventMessageListener {

        @Override
        public void onEventMessageReceive(EventMessage message) {
            if (DOWNLOAD_ACTION.equals(message.getAction())) {
                Logger.i(TAG, "receive EVENT_ACTION_DOWNLOAD_EITHER");
                Bundle msgBundle = message.getBundleExtra("bundle");
                SafeBundle bundle = new SafeBundle(msgBundle);
                String bookId = bundle.getString("com.huawei.reader.user.download.bookid");
                String chapterId = bundle.getString("com.huawei.reader.user.download.chapterId");
                int status = bundle.getInt("com.huawei.reader.user.download.chapter.statue");
                // Events for any other book or chapter are only logged.
                if (StringUtils.isEqual(playerInfo.getBookId(), bookId)
                        && StringUtils.isEqual(playerInfo.getChapterId(), chapterId)) {
                    getCallback().onQueryResult(chapterId, getDownloadStatus(status));
                } else {
                    Logger.i(TAG, "onEventMessageReceive: not match");
                }
            }
        }
    }

    /**
     * For example, 2 maps to COMPLETE, both 0 and 4 map to PENDING, and any value outside -1 to 4
     * maps to INVALID.
     */
    private LoadState getDownloadStatus(int status) {
        switch (status) {
            case -1:
                return LoadState.FAILED;
            case 0:
                return LoadState.PENDING;
            case 1:
                return LoadState.STARTING;
            case 2:
                return LoadState.COMPLETE;
            case 3:
                return LoadState.PAUSE;
            case 4:
                return LoadState.PENDING;
            default:
                return LoadState.INVALID;
        }
    }

    private void handleBatchCheckResult(boolean skipShowDialog, String bookId, AudioDownloadInfo task, boolean isLimit,
                                        String limitBookId) {
        // Called from checkIsCanDownload. When limitBookId equals the string form of 404033, an
        // auth-restrict dialog decides whether startDownload runs again with the same
        // skipShowDialog; in the other isLimit case, the task gets downloadListener, is inserted
        // as a one-item batch and the download count is updated, and without a download service
        // nothing happens.
        if (isLimit) {
            if (StringUtils.isEqual(String.valueOf(404033), limitBookId)) {
                AuthRestrictDialogHelper.getInstance().showAuthRestrictDialog(activityRef.get(),
                (hasAuth, isCancel) -> handleAuthRestrictResult(skipShowDialog, hasAuth, isCancel), bookId);

                return;
            }
            IDownLoadService downLoadService = ServiceLoader.getService(IDownLoadService.class);
            if (downLoadService != null) {
                downLoadService.saveListener(task, downloadListener);
                downLoadService.batchInsert(Collections.singletonList(task));
                downLoadService.updateDownLoadCountOnce();
            }
        }
    }

    private void handleAuthRestrictResult(boolean skipShowDialog, boolean hasAuth, boolean isCancel) {
        Logger.i(TAG, "auth restrict result -> " + hasAuth + ", isCancel -> " + isCancel);
        // Only hasAuth restarts the download; a denial or cancel ends the flow without a callback.
        if (hasAuth) {
            startDownload(skipShowDialog);
        }
    }
}
