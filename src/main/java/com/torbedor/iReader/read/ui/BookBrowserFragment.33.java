package com.torbedor.iReader.read.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.engine.ZLError;
import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.JNI.runtime.HighLighter;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.JNI.ui.JNIEventCallback;
import com.torbedor.iReader.JNI.ui.JNIMessageInts;
import com.torbedor.iReader.JNI.ui.JNIMessageStrs;
import com.torbedor.iReader.JNI.ui.JNITokenLoader;
import com.torbedor.iReader.Permission.PermissionUtils;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Collection.behavior.BID;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.core.serializedEpub.bean.ChargingInfo;
import com.torbedor.iReader.core.serializedEpub.bean.DownloadInfo;
import com.torbedor.iReader.core.serializedEpub.bean.FeePreInfo;
import com.torbedor.iReader.core.serializedEpub.bean.ReadOrder;
import com.torbedor.iReader.module.idriver.ad.IAdPosManager;
import com.torbedor.iReader.module.idriver.ad.IAdView;
import com.torbedor.iReader.online.ui.ActivityFee;
import com.torbedor.iReader.online.ui.ActivityReFee;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.Core.Class.TwoPointF;
import com.torbedor.iReader.read.Core.RenderConfig;
import com.torbedor.iReader.read.HighLine.ViewHighLight;
import com.torbedor.iReader.read.Search.Searcher;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.window.AbsWindow;
import com.torbedor.iReader.ui.window.PenAnnotationMenu;
import com.torbedor.iReader.ui.window.WindowReadTTS;
import java.util.HashMap;
import unnamed.AdViewListener;
import unnamed.BookAction;
import unnamed.BookBrowserFeePresenter;
import unnamed.BookController;
import unnamed.BookViewPullController;
import unnamed.ChapterNotePanel;
import unnamed.CollectableFileChecker;
import unnamed.DownloadInfo5;
import unnamed.DownloadTask6;
import unnamed.DownloadTaskManager4;
import unnamed.EpubBookReader;
import unnamed.FeeManager;
import unnamed.GuideManager;
import unnamed.JsBridgeWindowManager;
import unnamed.MagazinePanel;
import unnamed.NoteManager;
import unnamed.ObserverList;
import unnamed.OpenBookSilentUploader;
import unnamed.PenSdkHandlerImpl;
import unnamed.PenStylusListener;
import unnamed.PermissionRequester;
import unnamed.ReadOrderDispatcher;
import unnamed.ReadOrderTaskManager;
import unnamed.ReaderLinkHandler;
import unnamed.ReadingPendantManager;
import unnamed.ReportManager;
import unnamed.SerializedEpubHelper;
import unnamed.StringUtil;
import unnamed.TtsManager;
import unnamed.UiStrings;
import unnamed.UpdateCallback;

/**
 * Reader screen that receives engine callbacks and task results as handler messages. Every code it
 * knows is consumed in handleMessage, and unknown codes go to the base class. Shared state such as
 * pendingChapterId, hasLoaded and adEnabled2 decides whether a failure closes the book or only
 * cancels the current chapter load.
 */
public class BookBrowserFragment extends BaseFragment<BookBrowserFeePresenter> implements GlobalObserver.EpubFontSwitchObserver,
        JNIEventCallback, JNITokenLoader, AdViewListener, PenStylusListener.PenLoadedCallback, PenAnnotationMenu.PenListener {
    public TtsManager ttsManager;
    public MagazinePanel magazinePanel;
    public ReaderLinkHandler linkHandler;
    public boolean hasLoaded;
    public boolean isLoading;
    public boolean isRefreshing;
    public String bookPath;
    public IAdView adView;
    public BookView bookView;
    public PenDrawView penDrawView;
    public NoteManager noteManager;
    public boolean isQuietOrder;
    public ViewHighLight highLightView;
    public ChapterNotePanel bookmarkManager;
    public boolean announcementPending;
    public PenStylusListener jsBridge;
    public boolean isInitDone;
    public boolean isAudioMode;
    public String bookName;
    public boolean feeClosed;
    public BookViewPullController pullController;
    /**
     * -1 means no chapter is awaited. Only a download result whose chapter id matches is appended.
     */
    public int pendingChapterId;
    public BookController bookItemController;
    public boolean isPaused;
    public long borrowExpireTime;
    public Rect visibleRect;
    public BookHighLight bookHighLight;
    public GuideManager guideManager;
    /**
     * Once this is above 2 before the first load, 90009 closes instead of downloading.
     */
    public int chapDownloadRetries;
    public long autoScrollStartTime;
    public Activity_BookBrowser_TXT activity;
    public View rootView;
    public long lastPageTime;
    public boolean isPenEnabled;
    public boolean isFlipping;
    public ReadingPendantManager pendantManager;
    public GalleryManager galleryManager;
    public boolean isActive;
    public LayoutCore bookCore;
    public ConfigChanger configChanger;
    public HighLighter highLighter;
    public IAdPosManager mAdPosManager;
    public Searcher searcher;
    /**
     * -1 until the surface size is known. 90066 falls back to the display size when the value is 0
     * or less.
     */
    public int surfaceWidth = -1;
    public int surfaceHeight = -1;
    public boolean isFirstLoad = false;
    /**
     * Filled by 90062 with key/value pairs sent by the engine.
     */
    public HashMap<String, String> extraParams = new HashMap<>();
    public boolean feeErrorPending = false;
    public boolean isChapterOpening = false;
    /**
     * -1 means no chapter is waiting. A serialized 413 needs 1 or more.
     */
    public int pendingChapterIndex2 = -1;
    /**
     * When false, page turns, link clicks, and scroll ends take the pen-drawing path instead of
     * the normal one. 20005 sets it back to true.
     */
    public boolean adEnabled2 = true;
    public PenSdkHandlerImpl penSdkHandler = null;
    public boolean skipChapDownload = false;
    public boolean isBorrowDataSet = false;
    public boolean ideaScrolling = false;
    public boolean penRefreshPending = false;
    public int bookmarkCount = 0;

    /**
     * Cancelling the chapter dialog cancels the download task, resets the loading state, and then
     * reports failure to the engine so it stops waiting for the chapter. Nothing happens once
     * bookCore is null, not even the task cancel.
     */
    public class ChapDownloadCancelListener implements APP.OnProgressCancelListener {
        @Override
        public void onCancel(Object taskKey) {
            if (BookBrowserFragment.this.bookCore != null) {
                DownloadTaskManager4.getInstance().cancelTask((String) taskKey);
                BookBrowserFragment.cancelChapLoadingOf(BookBrowserFragment.this);
                BookBrowserFragment.this.bookCore.notifyDownLoadChapFinish(false);
            }
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        LOG.E("BookBrowserFragment", "handleMessage  " + message.what);
        switch (message.what) {
            case -119:
                APP.hideProgressDialog();
                APP.showToast(getResources().getString(com.huawei.hwireader.R.string.chapter_page_load_error));
                // Only a failure during a 413 chapter opening is handled here. A serialized epub
                // that has already loaded stays open on its current page, and anything else
                // closes.
                if (isChapterOpening) {
                    isChapterOpening = false;
                    pendingChapterIndex2 = -1;
                    if (!isSerializedEpub() || !hasLoaded) {
                        finish();
                    }
                    return true;
                }
                break;
            case -114:
                // The message object is an Integer, and 1 marks the catalog as complete.
                if (bookCore != null) {
                    bookItemController.getBookItem().mBookOverStatus = (Integer) message.obj;
                    bookCore.setCatalogStatus(((Integer) message.obj).intValue() == 1);
                }
                break;
            case 111:
                try {
                    if (isSerializedEpub() && bookCore != null) {
                        String chapFullPathName = (String) message.obj;
                        // For serialized epubs, success means only that the downloaded chapter
                        // file exists. Before the first load, a missing file is reported and the
                        // fragment closes. After the first load, it cancels the chapter load
                        // instead.
                        if (!StringUtil.isEmptyNull(chapFullPathName) && FILE.isExist(chapFullPathName)) {
                            bookCore.notifyDownLoadChapFinish(true);
                        } else if (!hasLoaded) {
                            reportOpenBookError(9, null, "on case MSG.MSG_ONLINE_CHAP_DOWNLOAD_FINISH::");
                            finish();
                        } else {
                            resetChapLoading();
                            bookCore.notifyDownLoadChapFinish(false);
                        }
                    } else if (bookCore != null) {
                        int chapterId = PATH.getChapIDByChapPathName((String) message.obj);
                        // A finished download for any other chapter is ignored. This break also
                        // skips refreshFeeHtml and hiding the dialog, so the dialog for the
                        // pending chapter stays up.
                        if (chapterId != pendingChapterId) {
                            break;
                        }
                        // pendingChapterId is cleared before appending, so a second completion for
                        // the same chapter is ignored.
                        pendingChapterId = -1;
                        String fname = PATH.getChapPathName(bookItemController.getBookItem().mBookID, chapterId);
                        LOG.E("LOG", "append chap:" + fname);
                        ZLError error = new ZLError();
                        boolean ok = bookCore.appendChap(fname, bookItemController.getBookItem().mType, error);
                        bookCore.notifyDownLoadChapFinish(ok);
                        // error code 205 is not reported
                        if (CollectableFileChecker.shouldCollect(bookPath) && !ok && error.code != 205) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("book_id", getBookId());
                            params.put("bookPath", bookPath);
                            params.put("chapPath",
                                    FILE.isExist(fname + ".error") ? fname + ".error" : fname);
                            params.put("scene_reason_code", String.valueOf(error.code));
                            params.put("error_msg", "on case MSG.MSG_ONLINE_CHAP_DOWNLOAD_FINISH::" + error.toString());
                            params.put("scene_reason", String.valueOf(4));
                            ReportManager.report(BookAction.OPEN_BOOK, params);
                        }
                    }
                    // The fee page is refreshed after either branch. An exception is only logged,
                    // and the progress dialog is still hidden below.
                    refreshFeeHtml(-1);
                } catch (Exception e) {
                    LOG.e(e);
                }
                hideProgressDialog();
                break;
            case 112:
                // Only a failure for the pending chapter shows a toast and clears the pending id.
                // Any other failure posts 118 instead. The engine is told the chapter failed in
                // both cases.
                if (PATH.getChapIDByChapPathName((String) message.obj) == pendingChapterId) {
                    hideProgressDialog();
                    APP.showToast(getResources().getString(com.huawei.hwireader.R.string.chapter_accept_fail));
                    pendingChapterId = -1;
                } else {
                    APP.sendEmptyMessage(118);
                }
                if (bookCore != null) {
                    bookCore.notifyDownLoadChapFinish(false);
                }
                break;
            case 113:
                onChapAccepted(true);
                hideProgressDialog();
                break;
            case 114:
                hideProgressDialog();
                APP.showToast(APP.getString(com.huawei.hwireader.R.string.refresh_tip_error));
                break;
            // These codes are consumed with no action, so they never reach the base handler.
            case 117:
            case 118:
            case 123:
            case 363:
            case 450:
            case 1000:
            case 90039:
            case 90040:
                break;
            case 119:
                hideProgressDialog();
                APP.showToast(APP.getString(com.huawei.hwireader.R.string.pack_accept_fail));
                break;
            case 121: {
                // The bundle must carry a "downloadInfo" entry.
                DownloadInfo5 downloadInfo = (DownloadInfo5) message.getData().getSerializable("downloadInfo");
                if (magazinePanel != null) {
                    magazinePanel.updateMagazineCover(downloadInfo.filePathName);
                }
                break;
            }
            case 122:
                if (magazinePanel != null) {
                    magazinePanel.notifyList();
                }
                break;
            case 124:
                if (magazinePanel != null) {
                    magazinePanel.updateMagazineCover((String) message.obj);
                }
                break;
            case 141:
                if (canRefreshCatalog()) {
                    Object obj = message.obj;
                    // Only a Boolean true marks the catalog as updated.
                    if (obj instanceof Boolean && (Boolean) obj) {
                        bookCore.setCatalogUpdated();
                    }
                }
                break;
            case 250:
                hideProgressDialog();
                APP.showToast(getResources().getString(com.huawei.hwireader.R.string.chapter_accept_fail));
                pendingChapterId = -1;
                break;
            case 300:
                if (bookCore != null) {
                    bookCore.onRefreshPage(false);
                }
                break;
            case 309:
                if (highLighter != null && bookItemController != null) {
                    highLighter.setBookMarks(bookItemController.getBookMarkList());
                }
                break;
            case 361:
                DownloadTaskManager4.getInstance().startTask(message.arg1, message.arg2, 1);
                break;
            case 362: {
                // A net type of -1 stops here, before pendingChapterId or any download task is
                // touched.
                if (Device.getNetType() == -1) {
                    APP.showToast(com.huawei.hwireader.R.string.chapter_accept_fail);
                    return true;
                }
                int bookId = bookItemController.getBookItem().mBookID;
                int chapterId = (Integer) message.obj;
                PATH.getChapPathName(bookId, chapterId);
                // pendingChapterId is set before the task starts, so the 111, 112 and 250 results
                // can be matched to this request.
                pendingChapterId = chapterId;
                // Waiting tasks for this book are cleared and any running task for the same
                // chapter is cancelled. This leaves at most one download for the chapter. The task
                // key is handed to the dialog so that cancelling the dialog cancels exactly this
                // task.
                DownloadTaskManager4.getInstance().clearWaitingTasks(bookId, 1);
                DownloadTaskManager4.getInstance().cancelTask(PATH.getChapPathName(bookId, chapterId));
                String taskKey = DownloadTaskManager4.getInstance().startTask(bookId, chapterId, 0);
                showProgressDialog(APP.getString(com.huawei.hwireader.R.string.tip_book_chap_loading),
                        new ChapDownloadCancelListener(), taskKey);
                break;
            }
            case 405:
                hideProgressDialog();
                if (isSerializedEpub() && hasLoaded) {
                    break;
                }
                finish();
                break;
            case 406:
                hideProgressDialog();
                if (isSerializedEpub() && hasLoaded) {
                    break;
                }
                finish();
                break;
            case 410:
                bookItemController.openBook();
                break;
            case 411:
                if (bookCore != null) {
                    bookCore.reloadChapterPatchItem(false);
                    onChapPatchReloaded();
                }
                break;
            case 413: {
                if (isFinishing()) {
                    return true;
                }
                if (bookItemController != null && bookItemController.getBookItem() != null) {
                    // Both flags are set before any branch. This means a -119 page-load error
                    // during this open ends the chapter opening, even when the serialized branch
                    // returns early below.
                    isChapterOpening = true;
                    feeErrorPending = true;
                    int bookId = bookItemController.getBookItem().mBookID;
                    if (isSerializedEpub()) {
                        // A serialized epub needs a chapter index of 1 or more. Otherwise nothing
                        // is requested and the flags stay set.
                        if (pendingChapterIndex2 < 1) {
                            return true;
                        }
                        APP.showProgressDialog(APP.getString(com.huawei.hwireader.R.string.loading_order),
                                new ReadOrderDispatcher.ProgressCancelListener() {
                                    @Override
                                    public void onCancel(Object data) {
                                        // Cancelling the order dialog before the first load closes
                                        // the fragment.
                                        super.onCancel(data);
                                        if (!BookBrowserFragment.hasLoadedOf(BookBrowserFragment.this)) {
                                            BookBrowserFragment.this.finish();
                                        }
                                    }
                                }, null);
                        OpenBookSilentUploader.getInstance()
                                .addErrorRecord("chapFee,MSG_BOOKOPEN_REQUEST_TOKEN_LOGIN,bookId=" + bookId
                                        + ",chapter=" + pendingChapterIndex2);
                        ReadOrderDispatcher.getInstance().chapFee(this, bookId, pendingChapterIndex2, new UpdateCallback() {
                            @Override
                            public void update(ObserverList from, boolean hasErr, Object data) {
                                APP.hideProgressDialog();
                                // The result is not checked. Any completion before the first load
                                // closes the fragment, and after it only the dialog is hidden.
                                if (!BookBrowserFragment.hasLoadedOf(BookBrowserFragment.this)) {
                                    BookBrowserFragment.closeOnOpenFail(BookBrowserFragment.this);
                                }
                            }
                        }, false);
                        break;
                    }
                    // Other books reopen through the link handler, using the book id.
                    String link = "iReaderEpub://book?bookid=" + bookId;
                    linkHandler.gotoLink(getActivity(), bookItemController, link);
                    break;
                }
                return true;
            }
            case 451: {
                Intent intent = new Intent();
                intent.setClass(getActivity(), Activity_RestMinder.class);
                startActivity(intent);
                getHandler().removeMessages(451);
                // The reminder is rescheduled after each firing. removeMessages keeps only one
                // pending reminder. A value of 30 gives 30 × 60000 = 1,800,000 ms, and 0 or less
                // stops it.
                long mindTime = ConfigMgr.getInstance().getReadConfig().mRestMindTime;
                if (mindTime > 0L) {
                    // mRestMindTime is in minutes
                    getHandler().sendEmptyMessageDelayed(451, mindTime * 60000L);
                }
                break;
            }
            case 600: {
                JsBridgeWindowManager.getInstance().setIJSReOrderCallbk(reOrderCallback);
                // The fee page opens when TTS is active, or when the fragment is not stopped and
                // bookView is enabled. Otherwise the current fee download is cancelled.
                if (ttsManager != null && ttsManager.isTTSVaild() || !isStoped() && bookView.isEnabled()) {
                    if (ttsManager != null && ttsManager.isTTSVaild()) {
                        ttsManager.setShowTTSMenu(false);
                        ttsManager.pause();
                        ttsManager.setShowTTSMenu(true);
                    }
                    mControl.dissmiss(900000000);
                    Intent intent = new Intent(getActivity(), ActivityFee.class);
                    intent.putExtra("start_from", 1);
                    // The request code 4096 identifies this result in onActivityResult, and 627
                    // uses 4097.
                    startActivityForResult(intent, 4096);
                    // While bookView is disabled, a repeated 627, or a 600 without active TTS,
                    // cancels the download instead of opening a second fee page.
                    bookView.setEnabled(false);
                    if (magazinePanel != null) {
                        TextView orderText = magazinePanel.orderText;
                        if (orderText != null) {
                            orderText.setEnabled(false);
                        }
                    }
                    Util.overridePendingTransition(getActivity(), 0, 0);
                } else {
                    FeeManager.getInstance().cancelCurrDownloadTask();
                }
                APP.hideProgressDialog();
                break;
            }
            case 607:
                feeClosed = true;
                onFeeClosed();
                break;
            case 627: {
                // bookName is sent as the "url" extra. With an empty name or a net type of -1, the
                // method returns before hiding the progress dialog.
                if (TextUtils.isEmpty(bookName)) {
                    return true;
                }
                if (Device.getNetType() == -1) {
                    return true;
                }
                if (!isStoped() && bookView.isEnabled()) {
                    Intent intent = new Intent(getActivity(), ActivityReFee.class);
                    intent.putExtra("url", bookName);
                    startActivityForResult(intent, 4097);
                    bookView.setEnabled(false);
                    Util.overridePendingTransition(getActivity(), com.huawei.hwireader.R.anim.push_left_in, 0);
                } else {
                    FeeManager.getInstance().cancelCurrDownloadTask();
                }
                APP.hideProgressDialog();
                break;
            }
            case 1141:
                // The dialog is hidden before the finishing check. Then a refresh completes the
                // page count, or, on a loaded online serial book, the catalog status is
                // recomputed. The bookmark panel loads in every case that is not finishing.
                if (hasLoaded) {
                    hideProgressDialog();
                }
                if (isFinishing()) {
                    return true;
                }
                if (isRefreshing) {
                    hideProgressDialog();
                    onPageCountFinish();
                } else if (hasLoaded) {
                    if (isOnlineSerialBook() && bookCore != null) {
                        // This branch requires bookItemController to be an EpubBookReader. A
                        // completed book gives catalog status 1.
                        int catalogEnd = ((EpubBookReader) bookItemController).getIsCompleted() ? 1 : 0;
                        if (bookItemController.getBookItem() != null) {
                            bookItemController.getBookItem().mBookOverStatus = catalogEnd;
                        }
                        bookCore.setCatalogStatus(catalogEnd != 0);
                        bookCore.setCatalogUpdated();
                    }
                    refreshReadMenu();
                }
                if (bookmarkManager != null) {
                    bookmarkManager.tryLoad(this, mControl, bookItemController, bookCore,
                            configChanger.getRenderConfig());
                }
                break;
            case 2000:
                if (message.obj == null) {
                    return true;
                }
                showSelectionMenu((TwoPointF) message.obj, false, false);
                break;
            case 2001:
                // Only line-select mode saves a highlight, with the color stored in preferences.
                // The selection is cleared in every mode.
                if (message.arg1 == HighLighter.SelectMode.line.ordinal()) {
                    int color = SPHelper.getInstance().getInt("HighlightColor", -36352);
                    try {
                        bookItemController.createBookHighlight(null, color);
                    } catch (Exception e) {
                        LOG.e(e);
                    }
                    BEvent.event("ps_highlight_line");
                }
                clearSelection();
                break;
            case 2003:
                mControl.dissmiss(900000003);
                break;
            case 2006:
                if (isFinishing()) {
                    return true;
                }
                if (bookCore == null) {
                    return true;
                }
                // Engine highlight items are cleared before the table is rebuilt, so that no stale
                // marks stay on the page.
                bookCore.clearHighlightItems();
                bookItemController.initHighlightTable();
                if (mControl != null && bookCore.isBookOpened()) {
                    refreshHighlights(true);
                }
                if (noteManager != null) {
                    noteManager.refreshNote();
                }
                refreshReadMenu();
                break;
            case 7007:
                if (adEnabled2 && highLightView != null) {
                    Object obj = message.obj;
                    if (obj instanceof TwoPointF) {
                        highLightView.setPoints((TwoPointF) obj, message.arg1);
                    }
                }
                break;
            case 7008:
                if (adEnabled2 && highLightView != null) {
                    highLightView.invalidate();
                }
                break;
            case 7009:
                setHighlightViewVisible(message.arg1 == 1);
                break;
            case 8000:
                onSelectionStart();
                break;
            case 8001:
                onSelectionEnd();
                break;
            case 10101:
                openUrl((String) message.obj, false, true);
                break;
            case 10102:
                openUrl((String) message.obj, true, false);
                break;
            case 18000:
                showReadMenu();
                break;
            case 18001:
                if (mControl.canCloseMenu()) {
                    mControl.dissmiss(900000000);
                }
                break;
            case 19000: {
                int arg1 = message.arg1;
                int arg2 = message.arg2;
                String text = (String) message.obj;
                closeAllWindows();
                gotoChapterPosition(arg1, arg2);
                break;
            }
            case 20001:
                LOG.E("ad_BookBrowserFragment", "handleMessage : MSG_SHOW_ANNOUNCEMENT_AD");
                if (activity != null && activity.getBookOpenSuccess()) {
                    refreshAdState();
                    showAnnouncementAd(false, true, false);
                    loadChapterEndAd();
                }
                refreshBottomBar();
                if (bookItemController != null) {
                    // The catalog index is shifted by one to match the chapter id used in the
                    // order data.
                    judgeShowBorrowBottom(bookItemController.getChapterCatalogIndex() + 1);
                }
                break;
            case 20002: {
                final int chapterIndex = message.arg1;
                final int pageIndex = message.arg2;
                LOG.E("pen_book",
                        "BookBrowserFragment # handleMessage() \u7ffb\u9875\u52a0\u8f7d\u6279\u6ce8 MSG.MSG_SHOW_PRIVACY_PEN_POSTIL chapterIndex: "
                                + chapterIndex + "  pageIndex: " + pageIndex);
                // The permission prompt is skipped once the user has refused it permanently. The
                // chapter and page are captured so the postil loads for the page that asked.
                if (DeviceInfor.isSupportPenSdk()
                        && !SPHelper.getInstance().getBoolean("sp_is_refuse_with_no_next_pen_permssion", false)) {
                    PermissionRequester.requestPermissionAsync(getActivity(), PermissionUtils.NECESSARY_PERMISSIONS_HAS_UDID, 0,
                            new PermissionUtils.PermissonListener() {
                                @Override
                                public void onRequested(boolean success) {
                                    LOG.E("pen_book",
                                            "BookBrowserFragment # handleMessage() \u7ffb\u9875\u52a0\u8f7d\u6279\u6ce8  onRequested() success:"
                                                    + success);
                                    if (success) {
                                        BookBrowserFragment.loadPenPostil(BookBrowserFragment.this, chapterIndex, pageIndex);
                                    } else {
                                        // When the permission is refused, the pen is switched off,
                                        // so page turns stop asking for the postil.
                                        BookBrowserFragment.setPenEnabledOf(BookBrowserFragment.this, false);
                                        // the user chose "don't ask again": stop requesting
                                        if (!(ActivityCompat.shouldShowRequestPermissionRationale(BookBrowserFragment.this.getActivity(),
                                                "android.permission.READ_EXTERNAL_STORAGE")
                                                && ActivityCompat.shouldShowRequestPermissionRationale(BookBrowserFragment.this.getActivity(),
                                                "android.permission.WRITE_EXTERNAL_STORAGE"))) {
                                            SPHelper.getInstance()
                                                    .setBoolean("sp_is_refuse_with_no_next_pen_permssion", true);
                                        }
                                    }
                                }
                            });
                }
                break;
            }
            case 20003:
                refreshPenAnnotation();
                if (penRefreshPending) {
                    penRefreshPending = false;
                }
                break;
            case 20004:
                highLighter.setIsChapVote();
                LOG.D("pen_book", "MSG_ON_PAGE_REFRESH");
                break;
            case 20005:
                // Read mode is switched on in both the highlighter and the pen SDK handler, so
                // they agree.
                highLighter.setReadMode(true);
                if (penSdkHandler != null) {
                    penSdkHandler.setReadMode(true);
                }
                if (HwPadHelper.isPad(getActivity()) && HwPadHelper.isHwPad()) {
                    getActivity().setRequestedOrientation(2);
                }
                jsBridge.setView(bookView);
                penDrawView.setVisibility(View.GONE);
                onPenModeExit();
                mControl.dissmiss(900000012);
                // This is restored last, after the pen view is hidden and the JS bridge points
                // back at bookView, so the normal page paths resume only once pen mode is fully
                // left.
                adEnabled2 = true;
                break;
            case 20099:
                if (ttsManager != null) {
                    ttsManager.showEvent();
                }
                break;
            case 20106:
            case 90045:
                if (ttsManager != null) {
                    ttsManager.setShowTTSMenu(false);
                    ttsManager.pause();
                    ttsManager.setShowTTSMenu(true);
                }
                break;
            case 30070:
                onReadStateChanged();
                break;
            case 90001:
                onBookOpenStart();
                break;
            case 90002:
                onBookOpenFinish();
                break;
            case 90003:
                onBookOpenError(false);
                break;
            case 90004:
                try {
                    // The animation state is 0 while auto-scrolling and 1 otherwise, as set by
                    // 90017 and 90018.
                    Util.setViewAnimationState("APP_INTERNAL_ANIMATION", 1, "com.huawei.hwireader");
                    onPageCountFinish();
                } catch (Throwable e) {
                    LOG.e(e);
                }
                break;
            case 90005:
                onBookOpenError(true);
                break;
            case 90006:
                onPageOver();
                // In pen mode, the page is refreshed again after the page-over handling.
                if (bookCore != null && !adEnabled2) {
                    bookCore.onRefreshPage(false);
                }
                break;
            case 90007:
                onReachBookEdge(false);
                break;
            case 90008:
                onReachBookEdge(true);
                break;
            case 90009:
                // Before the first load, the fragment closes once chapDownloadRetries is above 2,
                // for example on the third retry, instead of downloading again.
                if (!hasLoaded && chapDownloadRetries > 2) {
                    reportOpenBookError(9, null, "on case MSG.MSG_JNI_NEED_DOWN_CHAP::");
                    finish();
                    break;
                }
                if (!skipChapDownload) {
                    skipChapDownload = false;
                    downloadChap(message.arg1, message.arg2);
                }
                break;
            case 90010:
                preDownloadChap(message.arg1, message.arg2);
                break;
            case 90012:
            case 90013:
                // In normal mode, the page turn is handled. In pen mode, only the pen page is
                // redrawn.
                if (adEnabled2) {
                    onPageTurned(message.arg1);
                    break;
                }
                refreshPenPage();
                break;
            case 90014:
                onBookViewClick();
                break;
            case 90016:
                if (!isSerializedEpub()) {
                    onChapterChanged(message.arg1);
                }
                break;
            case 90017:
                Util.setViewAnimationState("APP_INTERNAL_ANIMATION", 0, "com.huawei.hwireader");
                onAutoScrollStart();
                break;
            case 90018:
                Util.setViewAnimationState("APP_INTERNAL_ANIMATION", 1, "com.huawei.hwireader");
                LOG.E("AAAAAAAAAAAAAAAAABBBBB",
                        "\u81ea\u52a8\u7ffb\u9875\u7ec8\u6b62\uff0c\u5f15\u64ce\u8fd4\u56de\u7684");
                onAutoScrollStop();
                break;
            case 90019:
                turnPage(-1);
                break;
            case 90020:
                turnPage(1);
                break;
            case 90022:
                clearTtsMark();
                break;
            case 90023:
                closeIdeaWindow();
                ideaScrolling = false;
                penDrawView.setScollSaveAnnation(false);
                // The idea window is closed first. The ad update is posted so that it runs after
                // this message has finished.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        BookBrowserFragment fragment = BookBrowserFragment.this;
                        BookBrowserFragment.updateIdeaAd(fragment, BookBrowserFragment.noteManagerOf(fragment),
                                BookBrowserFragment.audioModeOf(BookBrowserFragment.this),
                                BookBrowserFragment.pendantManagerOf(BookBrowserFragment.this),
                                BookBrowserFragment.adPosManagerOf(BookBrowserFragment.this));
                    }
                });
                showChapterIdea(message.arg1);
                break;
            case 90024:
                closeIdeaWindow();
                ideaScrolling = false;
                penDrawView.setScollSaveAnnation(false);
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        BookBrowserFragment fragment = BookBrowserFragment.this;
                        BookBrowserFragment.updateIdeaAd(fragment, BookBrowserFragment.noteManagerOf(fragment),
                                BookBrowserFragment.audioModeOf(BookBrowserFragment.this),
                                BookBrowserFragment.pendantManagerOf(BookBrowserFragment.this),
                                BookBrowserFragment.adPosManagerOf(BookBrowserFragment.this));
                    }
                });
                if (bookCore != null) {
                    Object obj = message.obj;
                    // The idea panel uses a chapter number one above the chapter index. It takes
                    // the chapter from the message when present, otherwise the current chapter, so
                    // an index of 4 gives 5.
                    int chapterId = (obj != null ? ((JNIMessageInts) obj).x : getCurrentChapter()) + 1;
                    showParagraphIdea(message.arg1, message.arg2, chapterId, visibleRect);
                }
                break;
            case 90025:
                onFootnoteClick((JNIMessageStrs) message.obj, visibleRect);
                break;
            case 90026:
                if (adEnabled2) {
                    onLinkClick((JNIMessageStrs) message.obj);
                }
                break;
            case 90028:
                onImageClick((JNIMessageStrs) message.obj, visibleRect);
                break;
            case 90029:
                onVideoClick((JNIMessageStrs) message.obj, visibleRect);
                break;
            case 90030:
                onAudioClick((JNIMessageStrs) message.obj, message.arg1, visibleRect, false);
                break;
            case 90031:
                onAudioClick((JNIMessageStrs) message.obj, message.arg1, visibleRect, true);
                break;
            case 90032:
                onTableClick((JNIMessageStrs) message.obj, visibleRect);
                break;
            case 90034:
                onChapLoaded(message.arg1);
                break;
            case 90035:
                onChapLoadStart();
                break;
            case 90036: {
                JNIMessageInts ints = (JNIMessageInts) message.obj;
                onTapRegion(message.arg1, message.arg2, ints.x, ints.y);
                break;
            }
            case 90037:
                try {
                    hideFloatViews();
                    onPageLoaded(message.arg1 == 1);
                } catch (Throwable e) {
                    LOG.e(e);
                }
                break;
            case 90038:
                onSelectionCancel();
                break;
            case 90041:
                if (ttsManager != null) {
                    ttsManager.stop(BID.StopReason.notRecord, false);
                }
                // The TTS timeout is reset to 0 before the window closes.
                if (mControl.isShowing(900000004)) {
                    AbsWindow window = mControl.getWindow(900000004);
                    if (window instanceof WindowReadTTS) {
                        ((WindowReadTTS) window).setTTSTimeout(0);
                    }
                    mControl.dissmiss(900000004);
                }
                break;
            case 90042:
                if (ttsManager != null) {
                    ttsManager.stop(BID.StopReason.back, true);
                }
                break;
            case 90043:
                if (ttsManager != null) {
                    ttsManager.prevSentence();
                }
                break;
            case 90044:
                if (ttsManager != null) {
                    ttsManager.nextSentence();
                }
                break;
            case 90046:
                if (ttsManager != null) {
                    ttsManager.resume();
                }
                break;
            case 90047:
                if (ttsManager != null) {
                    ttsManager.cancel(true);
                }
                break;
            case 90048:
                onTtsSentence((JNIMessageStrs) message.obj, message.arg1, message.arg2);
                break;
            case 90049:
                if (guideManager != null && guideManager.isShowing()) {
                    guideManager.dismiss();
                }
                // This toggles the TTS window: an open window closes, otherwise it opens. Any
                // guide is dismissed first.
                if (mControl.isShowing(900000004)) {
                    mControl.dissmiss(900000004);
                    break;
                }
                openTtsWindow(0);
                break;
            case 90050:
                onTtsProgress(message.arg1, message.arg2);
                break;
            case 90052:
                if (galleryManager != null) {
                    galleryManager.showGallery(visibleRect, 2, message.arg2, message.arg1, true);
                }
                break;
            case 90053:
                if (galleryManager != null) {
                    galleryManager.showGallery(visibleRect, 1, message.arg2, message.arg1, false);
                }
                break;
            case 90054:
                if (galleryManager != null) {
                    galleryManager.showGallery(visibleRect, 2, message.arg2, message.arg1, false);
                }
                break;
            case 90055:
                onEmbedClick((JNIMessageStrs) message.obj, message.arg1, message.arg2);
                break;
            case 90056:
                // -9527 marks a chapter that is not from a serialized epub
                OpenBookSilentUploader.getInstance().clearErrorRecord();
                OpenBookSilentUploader.getInstance()
                        .addErrorRecord(new StringBuilder().append("chapFee,MSG_JNI_NEED_DOWN_DRM_TOKEN,bookId=")
                                .append(message.arg1).append(",chapter=")
                                .append(isSerializedEpub() ? message.arg2 + 1 : -9527).toString());
                downloadDrmToken(message.arg1, isSerializedEpub() ? message.arg2 + 1 : -9527);
                break;
            case 90057:
                hideProgressDialog();
                onDrmTokenReady();
                break;
            case 90058:
                OpenBookSilentUploader.getInstance().clearErrorRecord();
                OpenBookSilentUploader.getInstance()
                        .addErrorRecord(new StringBuilder().append("chapFee,MSG_JNI_DRM_TOKEN_EXPIRE,bookId=")
                                .append(message.arg1).append(",chapter=")
                                .append(isSerializedEpub() ? message.arg2 + 1 : -9527).toString());
                // As with 90056, the record is reset and the chapter is shifted for serialized
                // epubs.
                onDrmTokenExpire(message.arg1, isSerializedEpub() ? message.arg2 + 1 : -9527);
                break;
            case 90059:
                hideFloatViews();
                if (Build.VERSION.SDK_INT >= 14 && pullController != null) {
                    // The vertical scroll is forwarded only off the fee page, outside effect mode
                    // 3, and when not auto-scrolling. The gallery is dismissed first so it does
                    // not scroll with the page.
                    if (bookCore != null && !bookCore.isHtmlFeePageCur()
                            && ConfigMgr.getInstance().getReadConfig().mBookEffectMode != 3 && !bookCore.mIsAutoScrolling) {
                        if (galleryManager != null) {
                            galleryManager.dismiss();
                        }
                        if (adEnabled2) {
                            pullController.onBookViewScrollV(message.arg1, message.arg2);
                        }
                    }
                }
                break;
            case 90060:
                if (adEnabled2 && Build.VERSION.SDK_INT >= 14 && pullController != null
                        && ConfigMgr.getInstance().getReadConfig().mBookEffectMode != 3) {
                    if (bookCore != null && !bookCore.mIsAutoScrolling) {
                        pullController.onBookViewAnimation(message.arg1);
                    }
                }
                LOG.D("pen_book", "MSG_JNI_BOOKVIEW_HSCROLL_END");
                if (!adEnabled2) {
                    // In pen mode, the drawing view is shown again once a horizontal scroll ends.
                    penDrawView.setVisibility(View.VISIBLE);
                }
                break;
            case 90062: {
                JNIMessageStrs strs = (JNIMessageStrs) message.obj;
                if (strs != null) {
                    // The engine sends key/value pairs, and a later value for the same key
                    // replaces the earlier one.
                    extraParams.put(strs.str1, strs.str2);
                }
                break;
            }
            case 90064:
                onNoteClick((JNIMessageStrs) message.obj, visibleRect);
                break;
            case 90065:
                onCommentClick((JNIMessageStrs) message.obj, message.arg1, message.arg2);
                break;
            case 90066: {
                closeIdeaWindow();
                ideaScrolling = false;
                penDrawView.setScollSaveAnnation(false);
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        BookBrowserFragment fragment = BookBrowserFragment.this;
                        BookBrowserFragment.updateIdeaAd(fragment, BookBrowserFragment.noteManagerOf(fragment),
                                BookBrowserFragment.audioModeOf(BookBrowserFragment.this),
                                BookBrowserFragment.pendantManagerOf(BookBrowserFragment.this),
                                BookBrowserFragment.adPosManagerOf(BookBrowserFragment.this));
                    }
                });
                ConfigMgr configMgr = ConfigMgr.getInstance();
                // The config is reloaded so the info bar height comes from the current settings.
                configMgr.load();
                RenderConfig config = configMgr.getReadConfig().buildRenderConfig();
                // Idea bar position. left is (surface width minus the bar width) / 2 in integer
                // pixels, and right is left plus the bar width. For example, width 1080 and bar
                // 600 give left 240 and right 840. With no surface width yet, left is half the
                // display width.
                int width = surfaceWidth;
                float left = (width <= 0 ? DeviceInfor.DisplayWidth(getActivity())
                        : width - APP.getResources()
                        .getDimensionPixelSize(com.huawei.hwireader.R.dimen.txt_idea_bottom_width)) / 2;
                float right = APP.getResources()
                        .getDimensionPixelSize(com.huawei.hwireader.R.dimen.txt_idea_bottom_width) + left;
                int height = surfaceHeight;
                // bottom is the surface height. Without one, it is the display height less the
                // status bar when the system bar is shown. top sits one info bar height above it,
                // for example 2000 - 60 = 1940.
                float bottom = height <= 0
                        ? DeviceInfor.DisplayHeight(getActivity()) - (ConfigMgr.getInstance().getReadConfig()
                        .enableShowSysBar() ? Util.getStatusBarHeight() : 0) : height;
                float top = bottom - config.getInfoBarHeight();
                if (bookCore != null) {
                    showIdeaPanel(new Rect((int) left, (int) top, (int) right, (int) bottom), false,
                            getCurrentChapter() + 1, 0, 0);
                }
                break;
            }
            case 90067: {
                final int bookId = message.arg1;
                int arg2 = message.arg2;
                String url = URL.URL_EPUB_PUB_RES_DOWNLOAD + "&bookId=" + bookId;
                // The public resource is first downloaded to the version-0 path. Its real version
                // is then read from the file, and the file is renamed to that versioned path.
                final String tempResPath = PATH.getSerializedEpubResPathName(bookId, 0);
                DownloadTask6 task = new DownloadTask6(bookId, url, tempResPath);
                ReadOrderTaskManager.getInstance().startFrontTask(task, new UpdateCallback() {
                    @Override
                    public void update(ObserverList from, boolean taskFinish, Object data) {
                        APP.hideProgressDialog();
                        String srcDesc = "";
                        boolean renamed;
                        String resPathName;
                        if (taskFinish) {
                            // Before the first successful load, every outcome of this task closes
                            // the fragment, through closeOnOpenFail or finish. Only a book that is
                            // already open is told that the chapter load finished, with true or
                            // false.
                            if (!BookBrowserFragment.hasLoadedOf(BookBrowserFragment.this) && !FILE.isExist(tempResPath)
                                    && SerializedEpubHelper.havePubRes(bookId)) {
                                BookBrowserFragment.closeOnOpenFail(BookBrowserFragment.this);
                                return;
                            }
                            int pubResVersion = core.getSerialEpubPubResVersion(tempResPath);
                            resPathName = PATH.getSerializedEpubResPathName(bookId, pubResVersion);
                            // The files are described before the rename, so a later error report
                            // shows both paths as they were before anything moved.
                            srcDesc = BookBrowserFragment.describeResFiles(BookBrowserFragment.this, tempResPath,
                                    resPathName, true);
                            renamed = FILE.rename(tempResPath, resPathName);
                            // A failed rename still counts as success when the versioned file
                            // already exists, for example from an earlier download of the same
                            // version.
                            if (!renamed) {
                                renamed = FILE.isExist(resPathName);
                            }
                            if (renamed) {
                                if (!BookBrowserFragment.hasLoadedOf(BookBrowserFragment.this)) {
                                    BookBrowserFragment.closeOnOpenFail(BookBrowserFragment.this);
                                } else {
                                    LayoutCore layoutCore = BookBrowserFragment.this.bookCore;
                                    if (layoutCore != null) {
                                        layoutCore.notifyDownLoadChapFinish(true);
                                    }
                                }
                            }
                        } else {
                            // A failed task leaves renamed false, so it goes through the same
                            // failure reporting as a failed rename.
                            resPathName = "";
                            renamed = taskFinish;
                        }
                        if (!renamed) {
                            if (!BookBrowserFragment.hasLoadedOf(BookBrowserFragment.this)) {
                                StringBuilder builder = new StringBuilder();
                                builder.append("on case MSG.MSG_JNI_NEED_DOWN_PUBLIC_RES -- taskFinish=");
                                builder.append(taskFinish);
                                if (!taskFinish) {
                                    builder.append(" ; data=");
                                    builder.append(data == null ? "null" : data.toString());
                                } else {
                                    builder.append(" \uff1b ");
                                    // The write test result is appended so the report shows
                                    // whether storage was writable when the rename failed.
                                    builder.append(Util.testWriteFile());
                                    builder.append(" \uff1b ");
                                    builder.append(srcDesc);
                                    builder.append(" \uff1b ");
                                    builder.append(BookBrowserFragment.describeResFiles(BookBrowserFragment.this, tempResPath,
                                            resPathName, false));
                                }
                                builder.append("::");
                                BookBrowserFragment.reportOpenBookErrorOf(BookBrowserFragment.this, 9, null, builder.toString());
                                BookBrowserFragment.this.finish();
                            } else {
                                BookBrowserFragment fragment = BookBrowserFragment.this;
                                if (fragment.bookCore != null) {
                                    BookBrowserFragment.cancelChapLoadingOf(fragment);
                                    BookBrowserFragment.this.bookCore.notifyDownLoadChapFinish(false);
                                }
                            }
                        }
                    }
                });
                break;
            }
            case 90069:
                if (ttsManager != null) {
                    ttsManager.stop(BID.StopReason.notRecord, true);
                    int currChapIndex = bookItemController.getCurrChapIndex();
                    int targetChapIndex = message.arg1;
                    // After stopping TTS, the engine jumps only when the target chapter differs
                    // from the current one.
                    if (currChapIndex != targetChapIndex) {
                        bookCore.onGotoChap(targetChapIndex);
                    }
                }
                break;
            case 90070:
                clearTtsMark();
                if (bookItemController.getCurrChapIndex() != message.arg1) {
                    bookCore.onNextPage(0, 0);
                }
                break;
            case 90071:
                if (message.obj != null) {
                    if (bookItemController != null && !bookItemController.isFineBook() && mPresenter != null) {
                        ReadOrder order = (ReadOrder) message.obj;
                        if (order != null) {
                            DownloadInfo downloadInfo = order.downloadInfo;
                            // An order for another book is ignored entirely, so it never enters
                            // the cache.
                            if (downloadInfo == null || downloadInfo.bookId != bookItemController.getBookItem().mBookID) {
                                break;
                            }
                            // The cache key is the book id followed directly by the chapter id as
                            // text. For example, book 1234 and chapter 5 give "12345". Every
                            // ORDER_CACHE lookup in this class builds the key the same way.
                            String key = String.valueOf(order.downloadInfo.bookId) + order.downloadInfo.chapterId;
                            ReadOrder oldOrder = BookBrowserFeePresenter.ORDER_CACHE.get(key);
                            if (oldOrder != null) {
                                BookBrowserFeePresenter.ORDER_CACHE.remove(oldOrder);
                                // The earlier preview text is carried into the new order unless it
                                // is empty or the "fee_preview_load_error" marker. This keeps a
                                // loaded preview from being fetched again, while still letting a
                                // failed one be retried.
                                if (!TextUtils.isEmpty(oldOrder.mPreReadValue)
                                        && !"fee_preview_load_error".equals(oldOrder.mPreReadValue)) {
                                    order.mPreReadValue = oldOrder.mPreReadValue;
                                }
                                FeePreInfo feePreInfo = order.mFeePreInfo;
                                if (feePreInfo != null) {
                                    FeePreInfo oldFeePreInfo = oldOrder.mFeePreInfo;
                                    if (oldFeePreInfo != null) {
                                        // The user's auto-buy switch survives the refresh because
                                        // it is copied from the older order.
                                        feePreInfo.mAutoBuySwitch = oldFeePreInfo.mAutoBuySwitch;
                                    }
                                }
                            }
                            BookBrowserFeePresenter.ORDER_CACHE.put(
                                    String.valueOf(order.downloadInfo.bookId) + order.downloadInfo.chapterId, order);
                            if (order.downloadInfo != null) {
                                ChargingInfo chargingInfo = order.chargingInfo;
                                // Only chapters with a positive price touch the fee page. A free
                                // chapter skips straight to the borrow check below.
                                if (chargingInfo != null && chargingInfo.price > 0.0F) {
                                    if (mPresenter != null) {
                                        // refreshHtml is read before feeUnit is overwritten. It is
                                        // true only for the first priced order after feeUnit was
                                        // still 0.
                                        boolean refreshHtml = mPresenter.feeUnit == 0;
                                        mPresenter.feeUnit = order.downloadInfo.feeUnit;
                                        if (TextUtils.isEmpty(order.mPreReadValue)) {
                                            // With no preview URL, the fee page is drawn at once.
                                            // With a URL, it is marked dirty and waits for the
                                            // preview load. Borrow data is requested here only
                                            // until isBorrowDataSet is set.
                                            if (TextUtils.isEmpty(order.downloadInfo.chapterPreReadUrl)) {
                                                mPresenter.feeHtmlDirty = false;
                                                refreshFeeHtml(order.downloadInfo.chapterId);
                                            } else {
                                                mPresenter.feeHtmlDirty = true;
                                                mPresenter.loadChapPreRead(String.valueOf(order.downloadInfo.bookId), order);
                                                if (mPresenter != null && !isBorrowDataSet) {
                                                    borrowExpireTime = getBorrowExpireTime();
                                                    mPresenter.getIsBorrowBook(getBookId());
                                                    if (borrowExpireTime < 0L) {
                                                        // A negative borrow expiry time is stored on the
                                                        // book as -2.
                                                        bookItemController.setExpirationTime(-2L);
                                                    }
                                                }
                                            }
                                        } else {
                                            if (order.downloadInfo != null) {
                                                judgeShowBorrowBottom(order.downloadInfo.chapterId);
                                            }
                                            // This is the path where the preview text is already
                                            // known: the new fee info is compared field by field
                                            // with the cached order.
                                            handleChapPreReadEvent(false, order, "");
                                            handleOffsetCouponEvent(false, order);
                                            try {
                                                if (oldOrder != null && oldOrder.mFeePreInfo != null
                                                        && oldOrder.mFeePreInfo.mFeeButtons != null) {
                                                    if (order.mFeePreInfo != null && order.mFeePreInfo.mFeeButtons != null) {
                                                        // Only a change in amount or coupon amount forces a
                                                        // redraw through refreshFeeHtml(-2). Changes to
                                                        // price, button count, the first two button names,
                                                        // or the ad only mark the page dirty for its next
                                                        // draw.
                                                        if (!TextUtils.isEmpty(order.mFeePreInfo.mAmount)
                                                                && !order.mFeePreInfo.mAmount.equals(oldOrder.mFeePreInfo.mAmount)) {
                                                            mPresenter.feeHtmlDirty = true;
                                                            refreshHtml = true;
                                                        }
                                                        if (!TextUtils.isEmpty(order.mFeePreInfo.mConponAmout)
                                                                && !order.mFeePreInfo.mConponAmout.equals(oldOrder.mFeePreInfo.mConponAmout)) {
                                                            mPresenter.feeHtmlDirty = true;
                                                            refreshHtml = true;
                                                        }
                                                        if (!TextUtils.isEmpty(order.mFeePreInfo.mPrice)
                                                                && !order.mFeePreInfo.mPrice.equals(oldOrder.mFeePreInfo.mPrice)) {
                                                            mPresenter.feeHtmlDirty = true;
                                                        }
                                                        if (order.mFeePreInfo.mFeeButtons.length
                                                                != oldOrder.mFeePreInfo.mFeeButtons.length) {
                                                            mPresenter.feeHtmlDirty = true;
                                                        } else {
                                                            if (order.mFeePreInfo.mFeeButtons.length >= 1
                                                                    && !order.mFeePreInfo.mFeeButtons[0].mName
                                                                    .equals(oldOrder.mFeePreInfo.mFeeButtons[0].mName)) {
                                                                mPresenter.feeHtmlDirty = true;
                                                            }
                                                            if (order.mFeePreInfo.mFeeButtons.length >= 2
                                                                    && !order.mFeePreInfo.mFeeButtons[1].mName
                                                                    .equals(oldOrder.mFeePreInfo.mFeeButtons[1].mName)) {
                                                                mPresenter.feeHtmlDirty = true;
                                                            }
                                                        }
                                                        if (order.mFeePreInfo.mAdInfo != null
                                                                && oldOrder.mFeePreInfo.mAdInfo == null
                                                                || order.mFeePreInfo.mAdInfo == null
                                                                && oldOrder.mFeePreInfo.mAdInfo != null) {
                                                            mPresenter.feeHtmlDirty = true;
                                                        }
                                                        if (order.mFeePreInfo.mAdInfo != null
                                                                && oldOrder.mFeePreInfo.mAdInfo != null
                                                                && (!TextUtils.isEmpty(order.mFeePreInfo.mAdInfo.mName)
                                                                && !order.mFeePreInfo.mAdInfo.mName.equals(oldOrder.mFeePreInfo.mAdInfo.mName)
                                                                || !TextUtils.isEmpty(oldOrder.mFeePreInfo.mAdInfo.mName)
                                                                && !oldOrder.mFeePreInfo.mAdInfo.mName.equals(order.mFeePreInfo.mAdInfo.mName))) {
                                                            mPresenter.feeHtmlDirty = true;
                                                        }
                                                    }
                                                } else {
                                                    // With no older buttons to compare, the page is
                                                    // assumed stale.
                                                    mPresenter.feeHtmlDirty = true;
                                                }
                                            } catch (Throwable e) {
                                                mPresenter.feeHtmlDirty = true;
                                            }
                                        }
                                        if (refreshHtml) {
                                            refreshFeeHtml(-2);
                                        }
                                    }
                                }
                            }
                            // When borrow data is set and the order is for the chapter now shown,
                            // the VIP bottom view is refreshed.
                            if (isBorrowDataSet) {
                                DownloadInfo currentInfo = order.downloadInfo;
                                if (currentInfo != null
                                        && currentInfo.chapterId == bookItemController.getChapterCatalogIndex() + 1) {
                                    showReadVipBottomView();
                                }
                            }
                        }
                    }
                }
                break;
            case 90072:
                if (bookItemController != null && !bookItemController.isFineBook()) {
                    int bookID = message.arg1;
                    if (bookID != bookItemController.getBookItem().mBookID) {
                        break;
                    }
                    int chapterID = message.arg2;
                    String key = String.valueOf(bookID) + chapterID;
                    ReadOrder order = BookBrowserFeePresenter.ORDER_CACHE.get(key);
                    if (order == null) {
                        ReadOrder errorOrder = new ReadOrder();
                        // A failed preview load stores the "fee_preview_load_error" marker, so the
                        // fee page can draw the error state. The 90071 merge never copies this
                        // marker into a newer order.
                        errorOrder.mPreReadValue = "fee_preview_load_error";
                        BookBrowserFeePresenter.ORDER_CACHE.put(key, errorOrder);
                        refreshFeeHtml(chapterID);
                        break;
                    }
                    // A preview that is already loaded is never replaced by the error marker.
                    if (TextUtils.isEmpty(order.mPreReadValue)) {
                        order.mPreReadValue = "fee_preview_load_error";
                        refreshFeeHtml(chapterID);
                    }
                }
                break;
            case 90073:
                try {
                    if (message.obj != null && bookItemController != null && !bookItemController.isFineBook()) {
                        // The message object is the chapter id as an Integer. Exceptions are
                        // swallowed.
                        refreshFeeHtml((Integer) message.obj);
                    }
                } catch (Exception e) {
                }
                break;
            case 90100:
                refreshTheme();
                refreshStatusBar();
                break;
            case 180003:
                announcementPending = true;
                // The pending flag is set at once, and the ad is shown 200 ms later.
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BookBrowserFragment.showAnnouncementAdOf(BookBrowserFragment.this, false, true, false);
                    }
                }, 200L);
                break;
            case 910034:
                // The guide is recorded as shown before it is dismissed, and only guide 19 is
                // dismissed.
                SPHelperTemp.getInstance().setBoolean("guideOld19", true);
                if (guideManager != null && guideManager.getGuideSN() == 19) {
                    guideManager.dismiss();
                }
                break;
            case 910046:
                resetChapLoading();
                break;
            case 920001:
                if (bookCore != null) {
                    // A quiet order does not report a finished chapter. The quiet flag covers only
                    // one result and is then reset.
                    if (!isQuietOrder && message.arg1 == 1) {
                        bookCore.notifyDownLoadChapFinish(true);
                    }
                    refreshFeeHtml(-1);
                    isQuietOrder = false;
                    if (bookItemController != null) {
                        judgeShowBorrowBottom(bookItemController.getChapterCatalogIndex() + 1);
                    }
                    showReadVipBottomLayout(false, null);
                }
                break;
            case 920002:
                if (isRefreshing) {
                    APP.showToast(APP.getString(com.huawei.hwireader.R.string.refresh_tip_error));
                    finish();
                }
                break;
            case 920003:
                if (!isQuietOrder) {
                    APP.showProgressDialog(UiStrings.DEALING_TIP, new ReadOrderDispatcher.ProgressCancelListener());
                }
                // falls through
            case 920004:
                // Both 920003 and 920004 close the fragment only before the first load.
                if (!hasLoaded) {
                    finish();
                }
                break;
            case 920005: {
                if (!hasLoaded) {
                    String detail = "";
                    Object obj = message.obj;
                    if (obj != null) {
                        detail = String.valueOf(obj);
                    }
                    reportOpenBookError(9, null,
                            "on case MSG.MSG_SERIALIZED_EPUB_CHAPFEE_FEETASK_FAIL::"
                                    + (detail.length() > 3000 ? detail.substring(0, 3000) : detail));
                    finish();
                    break;
                }
                // After the first load, a failed fee task only cancels the chapter load.
                if (bookCore != null) {
                    resetChapLoading();
                    bookCore.notifyDownLoadChapFinish(false);
                }
                break;
            }
            case 920008:
                closeNavigationBarExt();
                break;
            case 920017:
                alertDeleteBook();
                break;
            case 8800000:
                if (mControl.isShowing(900000004) && ttsManager != null) {
                    AbsWindow window = mControl.getWindow(900000004);
                    if (window instanceof WindowReadTTS) {
                        if (ttsManager.checkMode != -1 && TextUtils.isEmpty(ttsManager.onlineCheckText)
                                && TextUtils.isEmpty(ttsManager.localCheckText)) {
                            WindowReadTTS ttsWindow = (WindowReadTTS) window;
                            int checkMode = ttsManager.checkMode;
                            ttsWindow.setTTSCheckText(checkMode,
                                    checkMode == 1 ? ttsManager.onlineCheckText : ttsManager.localCheckText);
                        }
                    }
                }
                break;
            default:
                return super.handleMessage(message);
        }
        // Every handled code, including those that only break, counts as consumed.
        return true;
    }
}
