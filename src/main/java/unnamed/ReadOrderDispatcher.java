/*
 * Turns a server read-order JSON into a ReadOrder and sends it, on the UI thread, down one of
 * three routes: a single-chapter download, a chapter-pack download, or a fee page loaded by an
 * OrderTask. dispatchReadOrder parses the envelope, and dispatchOrderAction picks the route by
 * action and download type. dispatchSingleDownload decides whether payment is needed before
 * downloadSingleChap runs, and chapFee fetches a fee preview and feeds its result back into the
 * same path. Work runs as tasks in ReadOrderTaskManager, either as the single front task or as
 * background tasks. The ordering fields are filled by the order branch of downloadSingleChap, used
 * by openOrderBook and cleared by resetOrder, and most entry points throw unless called on the
 * main thread.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.core.serializedEpub.bean.AdListItem;
import com.torbedor.iReader.core.serializedEpub.bean.BookCatalog;
import com.torbedor.iReader.core.serializedEpub.bean.ChapPackFeeInfo;
import com.torbedor.iReader.core.serializedEpub.bean.DownloadInfo;
import com.torbedor.iReader.core.serializedEpub.bean.ReadOrder;
import com.torbedor.iReader.crashcollect.CrashHandler;
import com.torbedor.iReader.online.ui.ActivityFee;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.window.WindowControl;

import org.json.JSONObject;

/**
 * Shared through getInstance, so the order fields and currFeeSuccess are one set of state for the
 * whole app. They hold at most one pending order at a time.
 */
public final class ReadOrderDispatcher {

    public static final String ACTION_QR_DOWNLOAD = "QRDownload";

    /**
     * Cancel listener for progress dialogs: it hides the dialog and cancels the front task.
     * downloadSingleChap also checks for this type to tell whether this class's dialog is already
     * on screen, so every dialog shown here should use it or a subclass.
     */
    public static class ProgressCancelListener implements APP.MessageCallback {

        @Override
        public void onCancel(Object tag) {
            APP.hideProgressDialog();
            ReadOrderTaskManager.getInstance().cancelFrontTask();
        }
    }

    /**
     * Holder idiom: the JVM creates INSTANCE when SingletonHolder is first initialized, which is
     * the first getInstance call here.
     */
    public static class SingletonHolder {
        public static final ReadOrderDispatcher INSTANCE = new ReadOrderDispatcher();

        public static ReadOrderDispatcher getInstance() {
            return INSTANCE;
        }
    }

    public static final String ACTION_ONLINE_READER = "onlineReader";
    public static final String ACTION_DOWNLOAD = "download";
    public static final String ACTION_READ_NOW = "readNow";
    public static final String ACTION_ORDER = "order";

    public static final String ACTION_CHAP_PACK_DOWNLOAD = "chapPackDownload";// 章节包下载

    /**
     * orderBookPath, orderBookId, orderChapterId and ordering are written together in the
     * ACTION_ORDER branch of downloadSingleChap and read by openOrderBook. resetOrder clears them
     * so a finished or cancelled order is not reopened.
     */
    public String orderBookPath;
    public boolean ordering;
    public int orderBookId;
    public int orderChapterId;
    /**
     * Set by dispatchSingleDownload and startChapPackDownload, each time followed by message 607,
     * so whatever handles 607 can read the latest outcome through isCurrFeeSuccess.
     */
    public boolean currFeeSuccess;

    public ReadOrderDispatcher() {
    }

    public static ReadOrderDispatcher getInstance() {
        return SingletonHolder.getInstance();
    }

    public boolean isCurrFeeSuccess() {
        return currFeeSuccess;
    }

    public void setCurrFeeSuccess(boolean currFeeSuccess) {
        this.currFeeSuccess = currFeeSuccess;
    }

    public final boolean isOrdering() {
        return ordering;
    }

    /**
     * True only when the calling thread's looper is the main looper; threads with no looper get
     * null and so return false.
     */
    public boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Only acts while an order recorded by downloadSingleChap is pending. That branch set the task
     * as front task, and this method attaches an observer to it, so the order of calls is
     * downloadSingleChap first, then openOrderBook.
     */
    public final void openOrderBook() {
        if (isOrdering()) {
            APP.showProgressDialog(UiStrings.OPENING_TIP, new ProgressCancelListener() {
                @Override
                public void onCancel(Object tag) {
                    super.onCancel(tag);
                    // Cancelling the dialog also drops the pending order; without this a later
                    // openOrderBook would try the stale book again.
                    resetOrder();
                }
            }, null);
            ReadOrderTaskManager.getInstance().startFrontTaskWithObserver(new UpdateCallback() {
                @Override
                public void update(ObserverList o, boolean result, Object arg) {
                    APP.hideProgressDialog();
                    if (result) {
                        // Opens the recorded path, book and chapter through the static accessors,
                        // because this runs inside the anonymous callback.
                        SerializedEpubHelper.openBook(getOrderBookPath(ReadOrderDispatcher.this),
                                getOrderBookId(ReadOrderDispatcher.this), getOrderChapterId(ReadOrderDispatcher.this),
                                false, false, null);
                    } else {
                        APP.showToast(APP.getResources().getString(R.string.chapter_accept_fail));
                    }
                    // Cleared on both success and failure, so each recorded order is opened at
                    // most once.
                    resetOrder();
                }
            });
        }
    }

    /**
     * Back to the idle state that openOrderBook checks through isOrdering; id 0 and a null path
     * mean no order.
     */
    public final void resetOrder() {
        ordering = false;
        orderBookPath = null;
        orderBookId = 0;
        orderChapterId = 0;
    }

    /**
     * Static accessors and bridges let the anonymous callbacks reach instance fields and private
     * methods through an explicit dispatcher argument.
     */
    public static String getOrderBookPath(ReadOrderDispatcher dispatcher) {
        return dispatcher.orderBookPath;
    }

    public static int getOrderBookId(ReadOrderDispatcher dispatcher) {
        return dispatcher.orderBookId;
    }

    public static int getOrderChapterId(ReadOrderDispatcher dispatcher) {
        return dispatcher.orderChapterId;
    }

    public static void callDispatchChapPackInternal(ReadOrderDispatcher dispatcher, BookCatalog category, int type,
            String url, ChapPackFeeInfo chapPackInfo, UpdateCallback updateCallback,
            ChapPackDownloadTask.ProgressListener progressListener) {
        dispatcher.dispatchChapPackDownloadInternal(category, type, url, chapPackInfo, updateCallback, progressListener);
    }

    public static void callStartChapPackDownload(ReadOrderDispatcher dispatcher, BookCatalog bookCatalog,
            ChapPackFeeInfo chapPackInfo, int startFrom, UpdateCallback updateCallback,
            ChapPackDownloadTask.ProgressListener progressListener) {
        dispatcher.startChapPackDownload(bookCatalog, chapPackInfo, startFrom, updateCallback, progressListener);
    }

    /**
     * Creates a ChapPackDownloadTask and chooses how to run it from startFrom. For example, 2 runs
     * it as the front task, 1 tries a background slot, 3 wraps the front task in a cancellable
     * dialog with a failure toast, and 4, 5 or 6 call execute directly, outside the manager's
     * front slot.
     */
    private void startChapPackDownload(BookCatalog category, ChapPackFeeInfo chapPackInfo, int startFrom,
            final UpdateCallback updateCallback, final ChapPackDownloadTask.ProgressListener progressListener) {
        boolean isSuccess = true;
        ChapPackDownloadTask task = new ChapPackDownloadTask(category, chapPackInfo, startFrom);
        // Observer and progress listener are attached before the task starts, so the first updates
        // are not missed.
        if (updateCallback != null) {
            task.addObserver(updateCallback);
        }
        if (progressListener != null) {
            task.setChapPackDownloadProgressListener(progressListener);
        }
        if (startFrom == 2) {
            ReadOrderTaskManager.getInstance().startFrontTask(task);
        } else if (startFrom == 1) {
            ReadOrderTaskManager.getInstance().tryStartBackgroundTask(task);
        } else if (startFrom == 3) {
            APP.showProgressDialog(UiStrings.OPENING_TIP, new ProgressCancelListener());
            ReadOrderTaskManager.getInstance().startFrontTask(task, new UpdateCallback() {
                @Override
                public void update(ObserverList o, boolean result, Object arg) {
                    APP.hideProgressDialog();
                    if (!result) {
                        APP.showToast(APP.getResources().getString(R.string.pack_accept_fail));
                    }
                }
            });
        } else if (startFrom == 5 || startFrom == 4 || startFrom == 6) {
            task.execute();
        }
        // currFeeSuccess becomes false only for startFrom 4 or 6. For example, startFrom 3 gives
        // true and startFrom 4 gives false, and message 607 then reports it.
        isSuccess = startFrom == 4 || startFrom == 6 ? false : isSuccess;
        getInstance().setCurrFeeSuccess(isSuccess);
        APP.sendEmptyMessage(607);
    }

    /**
     * Reached only from dispatchReadOrder. The work is posted to the UI thread because the methods
     * it calls throw unless they run on the main thread.
     */
    private void dispatchOrderAction(ReadOrder readOrder) {
        IreaderApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check sits inside the runnable, so a null order simply posts a no-op.
                if (readOrder == null) {
                    return;
                }
                String action = readOrder.action;
                // Example: action "download" with downloadInfo.type 2 goes to single download,
                // "download" with type 5 falls to the whole-book pack branch below, and "download"
                // with another type matches no branch and does nothing.
                if (action.equalsIgnoreCase(ACTION_ONLINE_READER)
                        || (action.equalsIgnoreCase(ACTION_DOWNLOAD) && readOrder.downloadInfo.type == 2)
                        || (action.equalsIgnoreCase(ACTION_ORDER))) {
                    dispatchSingleDownload(readOrder, null, false);
                } else if (action.equalsIgnoreCase(ACTION_CHAP_PACK_DOWNLOAD)) {
                    // The pack runs as a plain front task (2) when the fee page was opened from
                    // the reader (its startFrom 1); otherwise it runs with a dialog (3).
                    int startFrom = 2;
                    if (APP.getCurrActivity() != null
                            && APP.getCurrActivity() instanceof ActivityFee
                            && ((ActivityFee) APP.getCurrActivity()).getStartFrom() == 1) {
                        startFrom = 2;
                    } else {
                        startFrom = 3;
                    }
                    // Passing the pack's payURL makes dispatchChapPackDownloadInternal run a
                    // ChapPackFeeTask before downloading.
                    dispatchChapPackDownloadInternal(readOrder.bookCatalog, startFrom, readOrder.mChapPackInfo.payURL,
                            readOrder.mChapPackInfo, null, null);
                } else if (action.equalsIgnoreCase(ACTION_READ_NOW) || (action.equalsIgnoreCase(ACTION_DOWNLOAD)
                        || action.equalsIgnoreCase(ACTION_QR_DOWNLOAD)) && readOrder.downloadInfo.type == 5) {
                    // Marks the download and QRDownload actions; together with type 5 they switch
                    // startFrom to 4 below.
                    boolean pluginPayDownload = action.equalsIgnoreCase(ACTION_DOWNLOAD)
                            || action.equalsIgnoreCase(ACTION_QR_DOWNLOAD);
                    // readNow opens the local copy directly when the book file and its chapter
                    // files exist and the order is not downloadOnly, so no download is queued.
                    if (action.equalsIgnoreCase(ACTION_READ_NOW)) {
                        String bookName = PATH.getRealSerializedepubBookName(readOrder.downloadInfo.bookName);
                        String bookPathName = PATH.getSerializedEpubBookDir(readOrder.bookCatalog.bookId) + bookName;
                        if (FILE.isExist(bookPathName)
                                && SerializedEpubHelper.isChapFileExit(readOrder.downloadInfo.bookId)
                                && !readOrder.downloadOnly) {
                            SerializedEpubHelper.openBook(bookPathName, 0, 1, true,
                                    readOrder.startBookShelfWhenClosed, readOrder.urlParams);
                            return;
                        }
                    }
                    // Builds a pack request from the order's catalog and download info instead of
                    // a server-sent pack, with indexes 1 and -1.
                    ChapPackFeeInfo chapPackFeeInfo = new ChapPackFeeInfo();
                    chapPackFeeInfo.bookId = readOrder.bookCatalog.bookId;
                    chapPackFeeInfo.bookName = readOrder.downloadInfo.bookName;
                    chapPackFeeInfo.downloadURL = readOrder.downloadInfo.downloadUrl;

                    // 下载全本
                    chapPackFeeInfo.startIndex = 1;
                    chapPackFeeInfo.endIndex = -1;
                    // Example: QRDownload with type 5 from an ordinary screen gives 4, so
                    // startChapPackDownload executes the task directly and sets currFeeSuccess
                    // false; readNow stays 3; any of them becomes 2 when the fee page was opened
                    // from the reader.
                    int startFrom = 3;
                    if (pluginPayDownload && readOrder.downloadInfo.type == 5) {
                        startFrom = 4;
                    }
                    if (APP.getCurrActivity() != null
                            && APP.getCurrActivity() instanceof ActivityFee
                            && ((ActivityFee) APP.getCurrActivity()).getStartFrom() == 1) {
                        startFrom = 2;
                    }
                    // A null payUrl skips the fee task and goes straight to startChapPackDownload.
                    dispatchChapPackDownloadInternal(readOrder.bookCatalog, startFrom, null, chapPackFeeInfo, null,
                            null);
                }
            }
        });
    }

    /**
     * Main-thread only. Decides whether the chapter can be downloaded at once or needs the fee
     * page first; isBackgroundOrder stops any UI from being shown for paid chapters.
     */
    private void dispatchSingleDownload(final ReadOrder readOrder, final UpdateCallback updateCallback,
            final boolean isBackgroundOrder) {
        OpenBookReporter.reportNode("下载章节_dispatchSingleDownload_单书下载");
        if (!isMainThread()) {
            RuntimeException e = new RuntimeException("dispatchSingleDownload method should call in MainThread");
            throw e;
        }
        if (readOrder == null) {
            OpenBookReporter.reportOpenBookError("readOrder == null");
            return;
        }
        // Without charging data the price decision below cannot be made, so the user is sent back
        // through BookDownloadHandler.
        if (readOrder.chargingInfo == null) {
            BookDownloadHandler.sendAddToWelcomeActivity(readOrder.startBookShelfWhenClosed);
            OpenBookReporter.reportOpenBookError("readOrder.chargingInfo == null");
            return;
        }
        // No order page is needed when the price is 0, the action is already "order", feeType is
        // -1, or feeType is 2 with auto-order on for the book and the action is not "download".
        // Example: price 5, feeType 2, auto-order on, action "download" gives needOrder true.
        boolean needOrder = !(readOrder.chargingInfo.price == 0
                || readOrder.action.equalsIgnoreCase(ACTION_ORDER)
                || readOrder.chargingInfo.feeType == -1 || (readOrder.chargingInfo.feeType == 2 && FeeManager
                .isAutoOrder(readOrder.downloadInfo.bookId) && !readOrder.action.equalsIgnoreCase(ACTION_DOWNLOAD)));
        if (!needOrder) {
            // feeType 0 and -1 are left out, so only other fee types report a successful fee
            // through message 607.
            if (readOrder.chargingInfo.feeType != 0 && readOrder.chargingInfo.feeType != -1) {
                ReadOrderDispatcher.getInstance().setCurrFeeSuccess(true);
                APP.sendEmptyMessage(607);
            }
            downloadSingleChap(readOrder, updateCallback, isBackgroundOrder);
        } else if (!isBackgroundOrder) {
            openFeeActivity(readOrder);
        }
        // Runs on every path after chargingInfo is known, so the next cache size follows the
        // latest order even when the fee page opens.
        ReadOrderTaskManager.getInstance().setCacheChapNum(readOrder.chargingInfo.nextCacheMaxNum);
    }

    /**
     * Checks inputs and storage, then opens an already downloaded chapter or starts a
     * ChapDownloadTask in one of several modes. Each early failure sends the user back through
     * BookDownloadHandler and reports the error.
     */
    private void downloadSingleChap(final ReadOrder readOrder, final UpdateCallback updateCallback,
            final boolean isBackgroundOrder) {
        OpenBookReporter.reportNode("下载章节_downSingleChap_章节下载");
        if (readOrder == null) {
            OpenBookReporter.reportOpenBookError("readOrder == null");
            return;
        }
        if (readOrder.bookCatalog == null || readOrder.downloadInfo == null) {
            BookDownloadHandler.sendAddToWelcomeActivity(readOrder.startBookShelfWhenClosed);
            OpenBookReporter.reportOpenBookError("readOrder.bookCatalog == null || readOrder.downloadInfo == null");
            return;
        }
        if (!StorageUtil.hasSdcard()) {
            BookDownloadHandler.sendAddToWelcomeActivity(readOrder.startBookShelfWhenClosed);
            APP.showToast(APP.getAppContext().getResources().getString(R.string.tip_sdcard_error));
            OpenBookReporter.reportOpenBookError("SD卡不可用或空间不足");
            return;
        }
        if (!StorageUtil.hasFreeSpace()) {
            BookDownloadHandler.sendAddToWelcomeActivity(readOrder.startBookShelfWhenClosed);
            APP.showToast(APP.getAppContext().getResources().getString(R.string.storage_not_min_freeSpcae));
            OpenBookReporter.reportOpenBookError("SD卡不可用或空间不足");
            return;
        }
        // The task is built before the existence check because its getBookFullPathName gives the
        // book path tested below.
        ChapDownloadTask task = new ChapDownloadTask(readOrder.bookCatalog,
                readOrder.downloadInfo);
        String serializedEpubFullPathName = PATH.getSerializedEpubChapPathName(readOrder.downloadInfo.bookId,
                readOrder.downloadInfo.chapterId);
        // With both the book file and the chapter file on disk nothing is downloaded; downloadOnly
        // orders only go back, and others open the book, flagged as online reading when the action
        // is onlineReader.
        if (FILE.isExist(task.getBookFullPathName()) && FILE.isExist(serializedEpubFullPathName)) {// 单章节已下载
            TimeLogger.end("下载书籍", "已下载");
            if (readOrder.downloadOnly) {
                BookDownloadHandler.sendAddToWelcomeActivity(readOrder.startBookShelfWhenClosed);
            } else {
                boolean isOnlineReadBook = ACTION_ONLINE_READER.equalsIgnoreCase(readOrder.action);
                SerializedEpubHelper.openBook(task.getBookFullPathName(), readOrder.downloadInfo.bookId,
                        readOrder.downloadInfo.chapterId, isOnlineReadBook, readOrder.startBookShelfWhenClosed,
                        readOrder.urlParams);
            }
            return;
        }
        // Background orders only attach the caller's observer and queue the task: no dialog and no
        // opening.
        if (isBackgroundOrder) {
            task.addObserver(updateCallback);
            ReadOrderTaskManager.getInstance().tryStartBackgroundTask(task);
        } else {
            // A "download" confirmed on a fee page opened from the reader is downloaded in the
            // background while the user stays in the reader; message 601 and the toast are sent
            // right away, before the task finishes.
            if (readOrder.action.equalsIgnoreCase(ACTION_DOWNLOAD)
                    && APP.getCurrActivity() != null
                    && APP.getCurrActivity() instanceof ActivityFee
                    && ((ActivityFee) APP.getCurrActivity()).getStartFrom() == 1) {
                APP.sendEmptyMessage(601);
                // feeUnit 10 also sets the plugin flag mRefreshBookDetail.
                if (readOrder.downloadInfo != null && readOrder.downloadInfo.feeUnit == 10) {
                    PluginRely.mRefreshBookDetail = true;
                }
                ReadOrderTaskManager.getInstance().tryStartBackgroundTask(task);
                APP.showToast(APP.getString(R.string.buy_sucess));
                return;
            }
            boolean showAndNoCancelProgressDialog = false;
            APP.MessageCallback listener;
            // The dialog is not shown again if the current activity already shows a dialog owned
            // by ProgressCancelListener; any other case allows a new one.
            if (APP.getCurrActivity() != null && APP.getCurrActivity() instanceof ActivityBase
                    && ((ActivityBase) APP.getCurrActivity()).isDialogProgressShown()
                    && (listener = ((ActivityBase) APP.getCurrActivity()).getDialogProgressListener()) != null
                    && listener instanceof ProgressCancelListener) {
                showAndNoCancelProgressDialog = false;// 已经显示了本类的进度框
            } else {
                showAndNoCancelProgressDialog = true;
            }
            boolean alredayFileExist = FILE.isExist(task.getBookFullPathName())
                    && SerializedEpubHelper.isChapFileExit(readOrder.downloadInfo.bookId);
            // The dialog appears only when none of ours is shown, the book and chapter files are
            // not both present, and the order is not downloadOnly.
            if (showAndNoCancelProgressDialog && !alredayFileExist
                    && !readOrder.downloadOnly) {
                APP.showProgressDialog(UiStrings.OPENING_TIP, new ProgressCancelListener());
            }
            // Inside the reader the task becomes the front task and reports straight to the
            // caller's callback; the book is not opened from here.
            if (APP.getCurrActivity() != null && APP.getCurrActivity() instanceof Activity_BookBrowser_TXT) {
                ReadOrderTaskManager.getInstance().startFrontTask(task, updateCallback);
            } else if (readOrder.action.equalsIgnoreCase(ACTION_ORDER)) {
                ReadOrderTaskManager.getInstance().setFrontTask(task);
                ordering = true;
                orderBookId = readOrder.downloadInfo.bookId;
                orderChapterId = readOrder.downloadInfo.chapterId;
                orderBookPath = task.getBookFullPathName();
                APP.sendEmptyMessage(601);
                if (readOrder.downloadInfo != null && readOrder.downloadInfo.feeUnit == 10) {
                    PluginRely.mRefreshBookDetail = true;
                }
            } else {
                // -1 is passed as tryOpenExitEpub's first argument here, where
                // dispatchChapPackDownloadInternal passes its startFrom; if a local copy opens, no
                // task is queued.
                if (SerializedEpubHelper.tryOpenExitEpub(-1, readOrder.downloadInfo.chapterId, readOrder.downloadInfo.bookName, readOrder.downloadInfo.bookId, readOrder.startBookShelfWhenClosed, readOrder.urlParams)) {
                    return;
                }
                // Second shortcut for "download": the book and the exact chapter file exist, so
                // that chapter is opened without an online-read flag.
                if (readOrder.action.equalsIgnoreCase(ACTION_DOWNLOAD)) {
                    String serializedEpubChapFullPathName = PATH.getSerializedEpubChapPathName(readOrder.downloadInfo.bookId, readOrder.downloadInfo.chapterId);
                    if (FILE.isExist(task.getBookFullPathName())
                            && FILE.isExist(serializedEpubChapFullPathName) && !readOrder.downloadOnly) {// 单章节已下载
                        SerializedEpubHelper.openBook(task.getBookFullPathName(), readOrder.downloadInfo.bookId, readOrder.downloadInfo.chapterId, false, readOrder.startBookShelfWhenClosed, readOrder.urlParams);
                        return;
                    }
                }
                // Shortcut for onlineReader: the book file and its chapter files exist, so it is
                // opened with the online-read flag set.
                if (FILE.isExist(task.getBookFullPathName())
                        && readOrder.action.equalsIgnoreCase(ACTION_ONLINE_READER) && SerializedEpubHelper.isChapFileExit(readOrder.downloadInfo.bookId) && !readOrder.downloadOnly) {
                    SerializedEpubHelper.openBook(task.getBookFullPathName(), readOrder.downloadInfo.bookId, readOrder.downloadInfo.chapterId, true,
                            readOrder.startBookShelfWhenClosed, readOrder.urlParams);
                    return;
                }
                // Marks the task so the download is handled as online reading.
                if (readOrder.action.equalsIgnoreCase(ACTION_ONLINE_READER)) {
                    task.setIsOnlineRead(true);
                }
                // A normal order registers the task and opens the book at once, and the reader
                // picks up the download; a downloadOnly order starts the task and only logs the
                // elapsed time when it finishes.
                if (!readOrder.downloadOnly) {
                    ReadOrderTaskManager.getInstance().setFrontTask(task);
                    SerializedEpubHelper.openBook(task.getBookFullPathName(), readOrder.downloadInfo.bookId, readOrder.downloadInfo.chapterId, false, readOrder.startBookShelfWhenClosed, readOrder.urlParams);
                } else {
                    ReadOrderTaskManager.getInstance().startFrontTask(task, new UpdateCallback() {
                        @Override
                        public void update(ObserverList o, boolean result, Object arg) {
                            TimeLogger.end("下载书籍", "result:" + result);
                        }
                    });
                }
            }
        }
    }

    /**
     * Loads the order page with an OrderTask behind a cancellable dialog; on success the callback
     * casts data to String and passes it to ActivityFee as feeInfo.
     */
    private void openFeeActivity(final ReadOrder readOrder) {
        APP.showProgressDialog(APP.getString(R.string.loading_order), new ProgressCancelListener());
        final String finalFeeUrl = URL.appendURLParam(readOrder.chargingInfo.orderUrl);
        final OrderTask task = new OrderTask(finalFeeUrl);
        final UpdateCallback callback = new UpdateCallback() {

            @Override
            public void update(ObserverList observerListSource, boolean result, Object data) {
                if (result) {
                    APP.hideProgressDialog();
                    // If no activity is current when the result arrives, the dialog is hidden and
                    // nothing opens.
                    if (APP.getCurrActivity() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("feeKey", "-1");
                        bundle.putString("feeUrl", readOrder.chargingInfo.orderUrl);
                        bundle.putString("feeInfo", (String) data);
                        bundle.putInt("bookId", readOrder.bookCatalog.bookId);
                        Intent intent = new Intent(APP.getCurrActivity(), ActivityFee.class);
                        // Inside the reader, start_from 1 is set and the reader's window control
                        // is dismissed in a later main-looper post, after this callback returns.
                        if (APP.getCurrActivity() instanceof Activity_BookBrowser_TXT) {
                            intent.putExtra("start_from", 1);// 标识是从阅读中opendialog
                            final WindowControl mWindowControl = ((Activity_BookBrowser_TXT) APP.getCurrActivity()).getWindowControl();
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mWindowControl != null) {
                                        mWindowControl.dissmiss(900000000);
                                    }
                                }
                            });
                        } else {
                            intent.putExtra("start_from", 2);// 标识是从其他界面opendialog
                        }
                        intent.putExtras(bundle);
                        // Request code 4096 returns the fee result to the current activity's
                        // onActivityResult.
                        APP.getCurrActivity().startActivityForResult(intent, 4096);
                        Util.overridePendingTransition(APP.getCurrActivity(), R.anim.push_left_in, 0);
                    }
                } else {
                    APP.hideProgressDialog();
                }
            }
        };
        ReadOrderTaskManager.getInstance().startFrontTask(task, callback);
    }

    /**
     * 是否有正在下载章节包
     */
    public boolean attachDownloadPurchasedChapTask(String bookId, ChapPackDownloadTask.ProgressListener progressListener) {
        // Looks up a running pack download by the key derived from bookId; when one exists, the
        // new listener replaces the old one and the method returns true. Any task under this key
        // is cast to ChapPackDownloadTask.
        String taskKey = SerializedEpubHelper.getPackDownloadPurchasedTaskKey(bookId);
        SerializedEpubTask task = ReadOrderTaskManager.getInstance().getTask(taskKey);
        if (task != null) {
            ChapPackDownloadTask chapTask = (ChapPackDownloadTask) task;
            chapTask.setChapPackDownloadProgressListener(progressListener);
            return true;
        }
        return false;
    }

    /**
     * Main-thread only. Fetches a fee preview for one chapter pack and, when it parses, routes the
     * returned order into dispatchSingleDownload; each failure sends message 90072 with bookId and
     * packId, in the foreground or the background.
     */
    public void chapFee(final BaseFragment fragment, final int bookId,
            final int packId, final UpdateCallback updateCallback, final boolean isBackgroundOrder) {
        // The crash is reported through CrashHandler and then thrown, so the caller still fails.
        if (!isMainThread()) {
            RuntimeException e = new RuntimeException("chapFee method should call in MainThread");
            CrashHandler.throwCustomCrash(e);
            throw e;
        }
        // Example: bookId 12 and packId 3 give URL_CHAP_FEE_PREVIEW + "12&cp=3&rt=3", then the
        // common parameters, then save_assets.
        String feeUrl = URL.URL_CHAP_FEE_PREVIEW + bookId + "&cp=" + packId + "&rt=3";
        feeUrl = URL.appendURLParam(feeUrl);
        // save_assets is appended after appendURLParam, so it stays the last parameter: 1 when
        // auto-order is on for the book, otherwise 0.
        if (FeeManager.isAutoOrder(bookId)) {
            feeUrl = feeUrl + "&save_assets=1";//自动扣费打标识
        } else {
            feeUrl = feeUrl + "&save_assets=0";//自动扣费打标识
        }
        final String finalFeeUrl = feeUrl;
        final OrderTask task = new OrderTask(finalFeeUrl);
        final UpdateCallback callback = new UpdateCallback() {
            @Override
            public void update(ObserverList observerListSource, boolean result, Object data) {
                if (result) {
                    try {
                        // data is cast to String; a non-string or malformed body throws and falls
                        // into the catch below.
                        JSONObject jsonObject = new JSONObject((String) data);
                        String action = jsonObject.optString("Result");
                        String jsonData = jsonObject.optString("Data");
                        // The event is reported before the Result and Data checks, so failed
                        // previews are reported too.
                        EventParams params = new EventParams.EventParamsBuilder()
                                .parseJson(jsonObject)
                                .ifType("IF3")
                                .url(finalFeeUrl)
                                .bookId(String.valueOf(bookId))
                                .searchQuery(fragment == null ? null : fragment.getSearchQuery())
                                .build();
                        EventReporter.onEvent(fragment, "V011", params.toHashMap());
                        // optString gives an empty string for a missing key, so missing fields
                        // count as failure. Only foreground orders show a toast, and 90072 is sent
                        // either way.
                        if (StringUtil.isEmptyNull(action) || StringUtil.isEmptyNull(jsonData)) {
                            if (!isBackgroundOrder) {
                                APP.hideProgressDialog();
                                APP.showToast(APP.getResources().getString(R.string.chapter_accept_fail));
                                APP.sendMessage(920005, "feetask 2: feeUrl=" + finalFeeUrl + " ; data=" + data);
                            }
                            APP.sendMessage(90072, bookId, packId);
                        } else {
                            // Data is parsed by fastjson; an order without downloadInfo or with
                            // bookId 0 or below is treated as failed.
                            ReadOrder readOrder = JSON.parseObject(jsonData, ReadOrder.class);
                            if (readOrder == null || readOrder.downloadInfo == null || readOrder.downloadInfo.bookId <= 0) {
                                if (!isBackgroundOrder) {
                                    APP.hideProgressDialog();
                                    APP.showToast(APP.getResources().getString(R.string.chapter_accept_fail));
                                    APP.sendMessage(920005, "feetask 1: feeUrl=" + finalFeeUrl + " ; data=" + data);
                                }
                                APP.sendMessage(90072, bookId, packId);
                            } else {
                                // Result becomes the action, so dispatchSingleDownload sees it as
                                // "order", "download" and so on.
                                readOrder.action = action;
                                // Image ads of the fee preview are fetched into the cache path
                                // ahead of time; the results are only logged.
                                if (readOrder.mFeePreInfo != null) {
                                    if (readOrder.mFeePreInfo.mAdList != null) {
                                        for (int i = 0; i < readOrder.mFeePreInfo.mAdList.length; i++) {
                                            AdListItem item = readOrder.mFeePreInfo.mAdList[i];
                                            if ("image".equals(item.mType)) {
                                                VolleyLoader.getInstance().get(
                                                        item.mContent, PATH.getCachePath(item.mContent),
                                                        new ImageListener() {
                                                            @Override
                                                            public void onErrorResponse(ErrorVolley error) {
                                                                LOG.E("mFeePreInfo", " onErrorResponses " + error.getMessage());
                                                            }

                                                            @Override
                                                            public void onResponse(ImageContainer response,
                                                                    boolean isImmediate) {
                                                                LOG.E("mFeePreInfo", " onResponse " + response.getDiskFilePath() + " " + response.getRequestUrl());
                                                            }
                                                        });
                                            }
                                        }
                                    }
                                }
                                // 90071 is sent with the parsed order before dispatch.
                                // dispatchSingleDownload throws unless on the main thread, so this
                                // callback must run there.
                                APP.sendMessage(90071, readOrder);
                                dispatchSingleDownload(readOrder, updateCallback, isBackgroundOrder);
                            }
                        }
                    } catch (Exception e) {
                        LOG.e(e);
                        LOG.E("VIP:", "finalFeeUrl error " + e.toString());
                        APP.hideProgressDialog();
                        if (!isBackgroundOrder) {
                            APP.hideProgressDialog();
                            APP.showToast(APP.getResources().getString(R.string.chapter_accept_fail));
                            APP.sendMessage(920005, "feetask 3: feeUrl=" + finalFeeUrl + " ; data=" + data + " ; Exception=" + e.getMessage());
                        }
                        APP.sendMessage(90072, bookId, packId);
                    }
                } else {
                    if (!isBackgroundOrder) {
                        APP.hideProgressDialog();
                        APP.showToast(APP.getResources().getString(R.string.chapter_accept_fail));
                        APP.sendMessage(920005, "feetask 4: feeUrl=" + finalFeeUrl + " ; data=" + (data == null ? "" : data));
                    }
                    APP.sendMessage(90072, bookId, packId);
                }
            }
        };
        // The observer is added before the task starts, so the result cannot arrive first.
        task.addObserver(callback);
        if (isBackgroundOrder) {
            ReadOrderTaskManager.getInstance().tryStartBackgroundTask(task);
        } else {
            ReadOrderTaskManager.getInstance().startFrontTask(task);
        }
    }

    /**
     * Each public overload posts to the UI thread, so it can be called from any thread and the
     * internal method's main-thread check passes.
     */
    public void dispatchChapPackDownload(final BookCatalog bookCatalog, final int startFrom,
            final ChapPackFeeInfo chapPackInfo) {
        IreaderApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callDispatchChapPackInternal(ReadOrderDispatcher.this, bookCatalog,
                        startFrom, null, chapPackInfo, null, null);
            }
        });
    }

    public void dispatchChapPackDownload(final int startFrom, final String payUrl,
            final ChapPackFeeInfo chapPackInfo, final UpdateCallback updateCallback,
            final ChapPackDownloadTask.ProgressListener progressListener) {
        IreaderApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callDispatchChapPackInternal(ReadOrderDispatcher.this, null,
                        startFrom, payUrl, chapPackInfo, updateCallback, progressListener);
            }
        });
    }

    public void dispatchChapPackDownload(final BookCatalog bookCatalog, final int startFrom,
            final ChapPackFeeInfo chapPackInfo, final UpdateCallback updateCallback,
            final ChapPackDownloadTask.ProgressListener progressListener) {
        IreaderApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callDispatchChapPackInternal(ReadOrderDispatcher.this, bookCatalog,
                        startFrom, null, chapPackInfo, updateCallback, progressListener);
            }
        });
    }

    /**
     * @param startFrom 调用来源
     */
    private void dispatchChapPackDownloadInternal(final BookCatalog bookCatalog, final int startFrom,
            final String payUrl, final ChapPackFeeInfo chapPackInfo, final UpdateCallback updateCallback,
            final ChapPackDownloadTask.ProgressListener progressListener) {
        // Main-thread only. A startFrom of 0 or below, or a null pack, is ignored.
        if (!isMainThread()) {
            RuntimeException e = new RuntimeException("dispatchChapPackDownload method should call in MainThread");
            CrashHandler.throwCustomCrash(e);
            throw e;
        }
        if (startFrom <= 0) {
            return;
        }
        if (chapPackInfo == null) {
            return;
        }
        // Tries to open a local copy at chapter 1 first; if one opens, the download goes on only
        // for a catalog marked isCloudSync.
        boolean openByExist = SerializedEpubHelper.tryOpenExitEpub(startFrom, 1, chapPackInfo.bookName, chapPackInfo.bookId, false, null);
        if (openByExist) {
            if (bookCatalog == null || !bookCatalog.isCloudSync) {
                return;
            }
        }
        // With a payUrl, a ChapPackFeeTask runs behind a dialog, and its returned ChapPackFeeInfo,
        // not the original, drives the download.
        if (!StringUtil.isEmptyNull(payUrl)) {
            ChapPackFeeTask feeTask = new ChapPackFeeTask(payUrl, startFrom, chapPackInfo);
            APP.showProgressDialog(UiStrings.DEALING_TIP, new ProgressCancelListener());
            ReadOrderTaskManager.getInstance().startFrontTask(feeTask, new UpdateCallback() {

                @Override
                public void update(ObserverList observerListSource, boolean result, Object data) {
                    APP.hideProgressDialog();
                    if (result) {
                        ChapPackFeeInfo feeInfo = (ChapPackFeeInfo) data;
                        // Only for startFrom 1, an empty range such as startIndex 5 and endIndex 4
                        // means nothing was bought, so a failure toast is shown instead of a
                        // download.
                        if (startFrom == 1 && feeInfo.startIndex > feeInfo.endIndex) {
                            APP.showToast(APP.getResources().getString(R.string.chap_download_buy_fail));
                        } else {
                            callStartChapPackDownload(ReadOrderDispatcher.this, bookCatalog, feeInfo, startFrom, updateCallback, progressListener);
                        }
                    } else {
                        APP.showToast(APP.getResources().getString(R.string.pack_accept_fail));
                    }
                }
            });
        } else {
            // No payUrl: the given pack info is downloaded as it is.
            startChapPackDownload(bookCatalog, chapPackInfo, startFrom, updateCallback, progressListener);
        }
    }

    /**
     * Entry point for a server read order: reads the envelope fields, builds a ReadOrder for the
     * action, copies the envelope flags onto it and hands it to dispatchOrderAction. Any exception
     * returns the user through BookDownloadHandler and is reported.
     */
    public final void dispatchReadOrder(final org.json.JSONObject readOrderJSON) {
        OpenBookReporter.reportNode("下载章节_dispatchReadOrder_分发下载任务");
        if (readOrderJSON == null) {
            BookDownloadHandler.sendAddToWelcomeActivity(String.valueOf(readOrderJSON));
            OpenBookReporter.reportOpenBookError("readOrder数据为空");
            return;
        }
        try {
            // org.json's optString gives an empty string for a missing key, so the empty checks
            // below also catch absent Action or Data.
            String action = readOrderJSON.optString("Action");
            String data = readOrderJSON.optString("Data");
            boolean startBookShelfWhenClosed = readOrderJSON.optBoolean("startShelef");
            boolean downloadOnly = readOrderJSON.optBoolean("downloadOnly");
            String urlParams = readOrderJSON.optString("url_params");
            String searchQuery = readOrderJSON.optString("searchQuery");
            // searchQuery is merged into urlParams, which travels with the order to openBook.
            urlParams = Util.addParamsForUrl(urlParams, "searchQuery", searchQuery);
            if (StringUtil.isEmptyNull(action) || StringUtil.isEmptyNull(data)) {
                BookDownloadHandler.sendAddToWelcomeActivity(readOrderJSON.toString());
                OpenBookReporter.reportOpenBookError("Action或Data为空");
                return;
            }
            JSONObject jsonObject = new JSONObject(data);
            ReadOrder readOrder = null;
            // Pack action: Data is parsed as a ChapPackFeeInfo, and its nested bookCatalog string
            // separately as the catalog.
            if (action.equalsIgnoreCase(ACTION_CHAP_PACK_DOWNLOAD)) {
                String catalogData = jsonObject.optString("bookCatalog");
                ChapPackFeeInfo packInfo = JSON.parseObject(data, ChapPackFeeInfo.class);
                BookCatalog catalog = JSON.parseObject(catalogData, BookCatalog.class);
                readOrder = new ReadOrder();
                readOrder.mChapPackInfo = packInfo;
                readOrder.bookCatalog = catalog;
            } else if (action.equalsIgnoreCase(ACTION_QR_DOWNLOAD)) {
                int bookId = jsonObject.optInt("BookId", 0);
                String bookName = jsonObject.optString("FileName", "");
                int type = jsonObject.optInt("Type", 0);
                String downloadURL = jsonObject.optString("DownloadURL", "");
                DownloadInfo downloadInfo = new DownloadInfo();
                downloadInfo.bookId = bookId;
                downloadInfo.bookName = bookName;
                downloadInfo.type = type;
                downloadInfo.downloadUrl = downloadURL;
                downloadInfo.chapterId = 0;

                BookCatalog catalog = JSON.parseObject(jsonObject.optString("bookCatalog"), BookCatalog.class);
                readOrder = new ReadOrder();
                readOrder.downloadInfo = downloadInfo;
                readOrder.bookCatalog = catalog;
            } else {
                // Other actions need a Charging object; getJSONObject throws JSONException when it
                // is missing, which the catch below handles.
                JSONObject chargingNode = jsonObject.getJSONObject("Charging");
                int isBuy = chargingNode.optInt("isBuy", 0);
                // Already bought (isBuy 1) while the fee page opened from the reader is current
                // and feeUnit is 10: message 601 is sent and the order is not dispatched.
                if (isBuy == 1
                        && APP.getCurrActivity() != null
                        && APP.getCurrActivity() instanceof ActivityFee) {
                    int feeUnit = 0;
                    JSONObject downloadInfoNode = jsonObject.getJSONObject("DownloadInfo");
                    if (downloadInfoNode != null) {
                        feeUnit = downloadInfoNode.optInt("FeeUnit", 0);
                    }
                    ActivityFee activityFee = (ActivityFee) APP.getCurrActivity();
                    boolean needShowDialog = feeUnit == 10
                            && activityFee.getStartFrom() == 1;
                    if (needShowDialog) {
                        APP.sendEmptyMessage(601);
                        BookDownloadHandler.sendAddToWelcomeActivity(readOrderJSON.toString());
                        return;
                    }
                }
                // The whole Data is parsed into a ReadOrder with fastjson; a null result is
                // handled below.
                readOrder = JSON.parseObject(data, ReadOrder.class);
                // When present, IsWarn is stored as the book's auto-order setting, which
                // FeeManager.isAutoOrder later reads in chapFee and dispatchSingleDownload.
                if (chargingNode.has("IsWarn")) {
                    boolean isWarn = chargingNode.getBoolean("IsWarn");
                    FeeManager.getInstance().setAutoOrderBookID(readOrder.downloadInfo.bookId, isWarn);
                    FeeManager.updateAutoOrder(readOrder.downloadInfo.bookId, isWarn);
                }
            }
            if (readOrder == null) {
                BookDownloadHandler.sendAddToWelcomeActivity(readOrderJSON.toString());
                OpenBookReporter.reportOpenBookError("readOrder解析失败");
                return;
            }
            // Envelope values are copied last because the parsed order does not carry them.
            readOrder.action = action;
            readOrder.startBookShelfWhenClosed = startBookShelfWhenClosed;
            readOrder.urlParams = urlParams;
            readOrder.downloadOnly = downloadOnly;
            dispatchOrderAction(readOrder);
        } catch (Exception ex) {
            BookDownloadHandler.sendAddToWelcomeActivity(readOrderJSON.toString());
            OpenBookReporter.reportOpenBookError("dispatchReadOrder异常");
            CrashHandler.throwCustomCrash(ex);
            LOG.e(ex);
        }
    }
}
