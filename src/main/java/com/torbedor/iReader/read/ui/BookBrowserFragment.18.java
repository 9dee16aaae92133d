package com.torbedor.iReader.read.ui;

import android.app.Dialog;
import android.text.TextUtils;
import com.huawei.hwireader.R;
import com.torbedor.iReader.JNI.engine.ZLError;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.JNI.ui.JNIEventCallback;
import com.torbedor.iReader.JNI.ui.JNITokenLoader;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Collection.behavior.BID;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.core.serializedEpub.bean.DrmResultInfo;
import com.torbedor.iReader.module.idriver.ad.IAdPosManager;
import com.torbedor.iReader.module.proxy.BAdProxy;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.HighLine.ViewHighLight;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.BookBrowserAudioLayout;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.window.AbsWindow;
import com.torbedor.iReader.ui.window.PenAnnotationMenu;
import java.util.HashMap;
import java.util.Map;
import unnamed.AdViewListener;
import unnamed.BookAction;
import unnamed.BookBrowserFeePresenter;
import unnamed.BookController;
import unnamed.CollectableFileChecker;
import unnamed.DrmTokenTask;
import unnamed.FeeManager;
import unnamed.GuideManager;
import unnamed.NetworkUtils2;
import unnamed.ObserverList;
import unnamed.OpenBookSilentUploader;
import unnamed.PenStylusListener;
import unnamed.ReadOrderDispatcher;
import unnamed.ReadOrderTaskManager;
import unnamed.ReadTimeRecorder;
import unnamed.ReaderLinkHandler;
import unnamed.ReportManager;
import unnamed.SchemeUtil2;
import unnamed.StringUtil;
import unnamed.UpdateCallback;
import unnamed.UserCenterUrls;

/**
 * The core reading fragment
 */
public class BookBrowserFragment extends BaseFragment<BookBrowserFeePresenter> implements GlobalObserver.EpubFontSwitchObserver,
        JNIEventCallback, JNITokenLoader, AdViewListener,
        PenStylusListener.PenLoadedCallback, PenAnnotationMenu.PenListener {

    public AbsWindow currentWindow4;
    public Dialog dialog;

    public boolean chapterReady;
    public int currentChapterId;
    public GuideManager annotationPresenter;

    public int lastPageCount;

    public BookController bookProvider;
    public AbsWindow activeWindow;
    public ReaderLinkHandler adHolder;
    public boolean isPaused;
    public boolean isLoading;
    public boolean hasLoaded;
    public boolean isAdShown;
    public String bookPath;
    public String chapterKey;
    public int pendingChapterId;
    public BookBrowserAudioLayout audioLayout;
    public ReadTimeRecorder bookFeeInfo;

    public ViewHighLight highlightView;
    public PenDrawView penDrawView;
    public BookView bookView;
    public LayoutCore layoutCore;
    public BAdProxy adProxy;
    public IAdPosManager adPosManager;
    public boolean feeErrorPending = false;
    public boolean isChapterOpening = false;
    /**
     * Stays -1 until handleDrmErrorNeedBuy stores a chapter id for a serialized book.
     */
    public int pendingChapterIndex2 = -1;
    public int[] margins = new int[]{0, 0, 0, 0};
    /**
     * Converted once from 6 dip to pixels when the fragment is constructed.
     */
    public int edgePadding = Util.dipToPixel2(6);
    public float brightnessLevel = 0;

    /**
     * Entry point when opening hits a DRM "need buy" result. Auto-ordered serialized books start
     * the order at once and return; with a usable network the order also starts without a dialog;
     * only without a network, or for msgType 5, is the purchase dialog shown.
     */
    private void handleDrmErrorNeedBuy(final DrmResultInfo drmInfo) {

        APP.hideProgressDialog();

        // This branch always returns before any dialog is built, so the dialog text below is never
        // computed for auto-ordered books.
        if (isSerializedEpub() && FeeManager.isAutoOrder(drmInfo.bookId)) {
            UpdateCallback callback = new UpdateCallback() {

                @Override
                public void update(ObserverList observer, boolean isSuccess,
                                   Object result) {
                    // The callback runs after chapFee finishes, so the progress dialog is hidden
                    // again on every outcome.
                    APP.hideProgressDialog();
                    if (isSuccess) {
                        if (!isBookOrdering(BookBrowserFragment.this)) {
                            callDrmCheckPassed(BookBrowserFragment.this);
                        } else {
                            if (bookProvider != null && bookProvider.getBookItem() != null) {
                                // With a known book item the page range is refreshed; without one
                                // it falls back to fee html plus a plain chapter open.
                                updatePageRange(BookBrowserFragment.this,bookProvider.getBookItem().mBookID, drmInfo.chapterId, true);
                            } else {
                                setFeeHtml(BookBrowserFragment.this,"MSG_BOOKOPEN_DRM_ERROR_NEED_BUY.isAutoOrder");
                                openDrmChapter(BookBrowserFragment.this,drmInfo.bookId, drmInfo.chapterId, false);
                                refreshFeeHtml(drmInfo.chapterId);
                            }
                        }
                    } else {
                        if (layoutCore != null) {
                            // The layout state is reset before the core is told that the chapter
                            // download failed; both are skipped when layoutCore is null.
                            resetLayoutState(BookBrowserFragment.this);
                            layoutCore.notifyDownLoadChapFinish(false);
                        }
                    }
                }
            };
            OpenBookSilentUploader.getInstance().addErrorRecord(
                    "chapFee,handleDrmErrorNeedBuy,isAutoOrder,bookId=" + drmInfo.bookId
                            + ",chapter=" + drmInfo.chapterId);
            ReadOrderDispatcher.getInstance().chapFee(this, drmInfo.bookId, drmInfo.chapterId, callback, false);
            return;
        }
        String neu;
        String info;
        // msgType 5 keeps a neutral button even with a usable network; any other type reaches the
        // dialog only without a network, and then the neutral label is empty.
        if (5 == drmInfo.msgType) {
            neu = getString(R.string.drm_error_dialog_neutral);
        } else {
            if (!NetworkUtils2.isNetInvalid()) {
                // With a usable network the order starts right away instead of showing the dialog
                isChapterOpening = true;
                if (isSerializedEpub()) {
                    // Records the chapter so the order result can return to it.
                    pendingChapterIndex2 = drmInfo.chapterId;
                    APP.showProgressDialog(APP
                                    .getString(R.string.loading_order),
                            new ReadOrderDispatcher.ProgressCancelListener() {

                                @Override
                                public void onCancel(Object obj) {
                                    super.onCancel(obj);
                                    // Cancelling the progress closes the reader unless a book
                                    // order is still in progress.
                                    if (!isBookOrdering(BookBrowserFragment.this)) {
                                        finish();
                                    }
                                }
                            }, null);
                    OpenBookSilentUploader.getInstance().addErrorRecord(
                            "chapFee,handleDrmErrorNeedBuy,showDialog,bookId=" + drmInfo.bookId
                                    + ",chapter=" + drmInfo.chapterId);
                    ReadOrderDispatcher.getInstance().chapFee(this, drmInfo.bookId, drmInfo.chapterId, null, false);
                } else {
                    // The flag is set even when no book item exists and no link is opened.
                    feeErrorPending = true;
                    if (bookProvider != null && bookProvider.getBookItem() != null) {
                        String order = "iReaderEpub://book?bookid=" + bookProvider.getBookItem().mBookID;
                        adHolder.gotoLink(getActivity(), bookProvider, order);
                    }
                }
                return;
            }
            neu = "";
        }

        if (StringUtil.isEmptyNull(drmInfo.msg)) {
            info = getString(R.string.tip_openbook_fail_drm_usr_invalid);
        } else {
            info = drmInfo.msg;
            LOG.E("DRMERROR", " prompt " + info);
            // Exactly two known server messages are swapped for alternative wording; any other
            // message is shown as received.
            if (!TextUtils.isEmpty(info)
                    && "\u60a8\u5c1a\u672a\u8d2d\u4e70\u672c\u4e66\uff0c\u5982\u9700\u7ee7\u7eed\u9605\u8bfb\uff0c\u8bf7\u70b9\u51fb\u8d2d\u4e70".equals(info)) {
                info = "\u60a8\u5c1a\u672a\u8d2d\u4e70\u672c\u4e66\uff0c\u5982\u9700\u7ee7\u7eed\u9605\u8bfb\uff0c\u53ef\u7eed\u8d39VIP\uff0c22\u4e07\u672c\u597d\u4e66\u4efb\u610f\u8bfb";
            } else if (!TextUtils.isEmpty(info)
                    && "\u60a8\u5c1a\u672a\u8d2d\u4e70\u672c\u7ae0\u8282\uff0c\u5982\u9700\u7ee7\u7eed\u9605\u8bfb\uff0c\u8bf7\u70b9\u51fb\u8d2d\u4e70".equals(info)) {
                info = "\u60a8\u5c1a\u672a\u8d2d\u4e70\u672c\u7ae0\u8282\uff0c\u5982\u9700\u7ee7\u7eed\u9605\u8bfb\uff0c\u53ef\u7eed\u8d39VIP\uff0c22\u4e07\u672c\u597d\u4e66\u4efb\u610f\u8bfb";
            }
        }

        // The host activity must be an ActivityBase, or this cast throws.
        final ActivityBase ac = (ActivityBase) getActivity();
        ac.getAlertDialogController().setListenerResult(new IDefaultFooterListener() {
            @Override
            public void onEvent(int what, Object msg) {
                Map<String, String> map;
                // Button events: 13 and 11 have their own branches; every other value falls into
                // the cancel branch below.
                if (what == 13) {
                    map = new HashMap<>();
                    map.put("page_type", "reading");
                    map.put("page_key", getBookId());
                    map.put("cli_res_type", "buy_vip");
                    map.put("cli_res_name", "drm弹窗");
                    BEvent.clickEvent(map, true, null);
                    setVipPurchaseClicked(BookBrowserFragment.this, true);
                    if (isSerializedEpubBook(BookBrowserFragment.this)) {
                        setPendingPageIndex(BookBrowserFragment.this, drmInfo.chapterId);
                    }
                    // Example result: the VIP url with "pk=CLI_my_vip&pca=reading" appended,
                    // unsigned.
                    String url = URL.appendURLParamNoSign(UserCenterUrls.VIP_URL);
                    String params = "pk=CLI_my_vip" + "&pca=reading";
                    url = Util.pinUrlParam(url, params);
                    SchemeUtil2.startOnlineURL(BookBrowserFragment.this.getActivity(), url,
                            false, false);
                    return;
                }
                if (what == 11) {

                    map = new HashMap<>();
                    map.put("page_type", "reading");
                    map.put("page_key", getBookId());
                    map.put("cli_res_type", "buy");
                    map.put("cli_res_name", "drm弹窗");
                    BEvent.clickEvent(map, true, null);

                    // A net type of -1 is treated as offline: the reader closes unless a
                    // serialized book is still being ordered.
                    if (Device.getNetType() == -1) {
                        setCurrentChapterIndex(BookBrowserFragment.this, 10);
                        if (!isSerializedEpubBook(BookBrowserFragment.this)
                                || !isBookOrdering(BookBrowserFragment.this)) {
                            finish();
                        }
                        return;
                    } else {
                        setAudioMode(BookBrowserFragment.this,true);
                        if (isSerializedEpubBook(BookBrowserFragment.this)) {
                            setPendingPageIndex(BookBrowserFragment.this, drmInfo.chapterId);
                            APP.showProgressDialog(APP
                                            .getString(R.string.loading_order),
                                    new ReadOrderDispatcher.ProgressCancelListener() {

                                        @Override
                                        public void onCancel(Object obj) {
                                            super.onCancel(obj);
                                            if (!isBookOrdering(BookBrowserFragment.this)) {
                                                finish();
                                            }
                                        }
                                    }, null);
                            OpenBookSilentUploader.getInstance().addErrorRecord(
                                    "chapFee,handleDrmErrorNeedBuy,showDialog,bookId="
                                            + drmInfo.bookId
                                            + ",chapter=" + drmInfo.chapterId);
                            ReadOrderDispatcher.getInstance().chapFee(BookBrowserFragment.this,
                                    drmInfo.bookId, drmInfo.chapterId, null, false);
                        } else {
                            setTouchHandled(BookBrowserFragment.this,true);
                            if (bookProvider != null && bookProvider.getBookItem() != null) {
                                String order = "iReaderEpub://book?bookid=" + bookProvider.getBookItem().mBookID;
                                getLinkHandler(BookBrowserFragment.this).gotoLink(BookBrowserFragment.this.getActivity(), bookProvider, order);
                            }
                        }
                    }
                } else {

                    map = new HashMap<>();
                    map.put("page_type", "reading");
                    map.put("page_key", getBookId());
                    map.put("cli_res_type", "cancel");
                    map.put("cli_res_name", "drm弹窗");
                    BEvent.clickEvent(map, true, null);

                    // finish() is only requested here, so the ad helper is still stopped
                    // afterwards in the same call.
                    if (!isSerializedEpubBook(BookBrowserFragment.this)
                            || !isBookOrdering(BookBrowserFragment.this)) {
                        finish();
                    }

                    if(getAdHelper(BookBrowserFragment.this) != null) {
                        getAdHelper(BookBrowserFragment.this).stop(BID.b.fee, true);
                    }
                }
            }
        });
        // The exposure event is sent before the dialog appears, once per dialog shown.
        Map<String, String> map = new HashMap<>();
        map.put("page_type", "reading");
        map.put("page_key", getBookId());
        map.put("cli_res_type", "expose");
        map.put("cli_res_name", "drm弹窗");
        BEvent.showEvent(map, true, null);
        // Buttons are cancel, neutral (possibly empty) and positive, matching the event values
        // handled above.
        ac.getAlertDialogController().showDialog(ac, info,
                getString(R.string.ask_tital),
                getString(R.string.btn_cancel), neu,
                getString(R.string.drm_error_dialog_positive), true, false);
    }

    private boolean isImmersiveMode() {
        return ConfigMgr.getInstance().getReadConfig().isImmersive();
    }

    /**
     * Resolves a DRM token for one chapter. Checks run in order: offline, chapter already ready,
     * then a front task fetch. bookProvider and its book item must be non-null.
     */
    private final void handleDrmToken(final int bookId, final int chapterId, final boolean isVip) {
        if(hasLoaded) {
            isAdShown = false;
            showProgressDialog(
                    getResources().getString(R.string.opening_tip),
                    new ReadOrderDispatcher.ProgressCancelListener() {

                        @Override
                        public void onCancel(Object obj) {
                            // The pending flag is set before the base cancel runs; the failure
                            // path reads it to skip error reporting.
                            setLoadingPending(BookBrowserFragment.this, true);
                            super.onCancel(obj);
                        }
                    }, null);
        }
        // The book id is written into the book item before any check, so even the offline path
        // keeps the new id.
        bookProvider.getBookItem().mBookID = bookId;
        int netType = DeviceInfor.getNetTypeImmediately(APP.getAppContext());
        if (netType == -1) {
            hideProgressDialog();
            jumpToChapter(6);
            getHandler().sendEmptyMessage(405);
            if (mPresenter != null) {
                mPresenter.onReadAwardAction(false);
            }
            return;
        }
        // Serialized books need the exact chapter id to match; other books only need chapterReady.
        boolean matchChapter = isSerializedEpub() ? currentChapterId == chapterId : chapterReady;
        if (matchChapter && layoutCore != null) {
            hideProgressDialog();
            jumpToChapter(8);
            getHandler().sendEmptyMessage(405);
            // Reached only when the chapter already matched, so the report carries the core's own
            // error, not a token result.
            if (CollectableFileChecker.shouldCollect(bookPath)) {
                HashMap<String, String> extras = new HashMap<>();
                extras.put("book_id", String.valueOf(bookId));
                extras.put("bookPath", bookPath);
                ZLError error;
                if (isSerializedEpub()) {
                    error = layoutCore.getLastError();
                    extras.put("serialized_epub_mark", String.valueOf(1));
                    extras.put("chapter_id", String.valueOf(chapterId));
                } else {
                    error = layoutCore.getOpenError();
                }
                if (error != null) {
                    extras.put("scene_reason_code", String.valueOf(error.code));
                    String errMsg = error.toString();
                    // Example for serialized books: "getLastError=<last> ; getOpenError=<open> ;
                    // <chapterKey>", with an empty middle part when there is no open error.
                    extras.put("error_msg", isSerializedEpub() ? "getLastError=" + errMsg + " ; getOpenError=" + (layoutCore.getOpenError() == null ? "" : layoutCore.getOpenError().toString()) + " ; " + chapterKey : errMsg);
                }
                extras.put("scene_reason", String.valueOf(3));
                // "0" when the book had already loaded; that case posts silently instead of going
                // through the open-book report.
                extras.put("isOpenBook", hasLoaded ? "0" : "1");
                if (hasLoaded) {
                    OpenBookSilentUploader.getInstance().post(extras);
                } else {
                    ReportManager.report(BookAction.OPEN_BOOK, extras);
                }
            }
            return;
        }

        OpenBookSilentUploader.getInstance().addErrorRecord(
                "chapFee,onJNIEventDRMTokenInner,bookId=" + bookId
                        + ",chapter=" + chapterId);
        DrmTokenTask task = new DrmTokenTask(bookId, chapterId, isVip);
        ReadOrderTaskManager.getInstance().startFrontTask(task, new UpdateCallback() {
            @Override
            public void update(ObserverList observer, boolean isSuccess, Object result) {
                // Hidden first so that every outcome, including exceptions, clears the progress
                // dialog.
                hideProgressDialog();
                if (isSuccess) {
                    try {
                        if (isSerializedEpubBook(BookBrowserFragment.this)) {
                            if (isBookOrdering(BookBrowserFragment.this)) {
                                setFeeHtml(BookBrowserFragment.this,"onJNIEventDRMTokenInner,chapterId=" + chapterId);
                                openDrmChapter(BookBrowserFragment.this,bookId, chapterId, true);
                            } else {
                                applyPageState2(BookBrowserFragment.this,chapterId);
                            }
                        } else {
                            setAnnotationShowing(BookBrowserFragment.this,true);
                            getHandler().sendEmptyMessage(410);
                        }
                        return;
                    } catch (Exception e) {
                        LOG.e(e);
                        getHandler().sendEmptyMessage(405);
                        return;
                    }
                }
                // Failures whose result is not a DrmResultInfo are ignored: no hint, no message,
                // no report.
                if (result instanceof DrmResultInfo) {
                    DrmResultInfo resultInfo = (DrmResultInfo) result;
                    // Code 20708 goes to applyDrmResult; every other code shows a hint and sends
                    // message 405.
                    if (20708 == resultInfo.code) {
                        applyDrmResult(BookBrowserFragment.this,resultInfo);

                    } else {
                        showHintMessage(BookBrowserFragment.this,resultInfo.code, resultInfo.msg);
                        getHandler().sendEmptyMessage(405);
                        // Nothing is reported after the user cancelled loading, and never for
                        // codes -9527, 20706, 20707 or 20704.
                        if (!isLoadingPending(BookBrowserFragment.this) && CollectableFileChecker.shouldCollect(bookPath)) {
                            int code = resultInfo.code;
                            if (code != -9527 && code != 20706 && code != 20707 && code != 20704) {
                                HashMap<String, String> extras = new HashMap<>();
                                extras.put("book_id", getBookId());
                                if (isSerializedEpubBook(BookBrowserFragment.this)) {
                                    extras.put("serialized_epub_mark", String.valueOf(1));
                                    extras.put("chapter_id", String.valueOf(chapterId));
                                }
                                extras.put("bookPath", bookPath);
                                extras.put("scene_reason_code", String.valueOf(resultInfo.code));
                                extras.put("error_msg", resultInfo.msg);
                                extras.put("scene_reason", String.valueOf(2));
                                // Unlike the earlier report, this one keys "isOpenBook" and the
                                // upload path on book ordering, not on hasLoaded.
                                extras.put("isOpenBook", isBookOrdering(BookBrowserFragment.this) ? "0" : "1");
                                if (isBookOrdering(BookBrowserFragment.this)) {
                                    OpenBookSilentUploader.getInstance().post(extras);
                                } else {
                                    ReportManager.report(BookAction.OPEN_BOOK, extras);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Keyed by chapter index; any entry, true or false, stops preloadNextChapterAnnotations from
     * posting a load for that index.
     */
    public HashMap<Integer, Boolean> adStatusMap = new HashMap<>();

    /**
     * Preloads the annotations of the next two chapters and of the previous one.
     *
     * @param chapterIndex the current chapter
     */

    private void preloadNextChapterAnnotations(final int chapterIndex){
        LOG.E("pen_book", "BookBrowserFragment # proLoadNextChapterAnnotations()  批注预先加载");
            if (adStatusMap != null && adStatusMap.get(chapterIndex + 1) == null) {
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadNextChapterAnnotations(BookBrowserFragment.this,chapterIndex + 1);
                    }
                }, 200);
            }
            if (adStatusMap != null && adStatusMap.get(chapterIndex + 2) == null) {
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The second chapter ahead goes through applyPageState, not
                        // loadNextChapterAnnotations.
                        applyPageState(BookBrowserFragment.this,chapterIndex + 2);
                    }
                }, 400);
            }
        // 上一个章节也预加载
            if (adStatusMap != null && adStatusMap.get(chapterIndex - 1) == null) {
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadPreviousChapterAnnotations(BookBrowserFragment.this,chapterIndex - 1);
                    }
                }, 600);
            }
    }

}
