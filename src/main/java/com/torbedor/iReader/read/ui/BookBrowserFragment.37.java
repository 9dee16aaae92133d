package com.torbedor.iReader.read.ui;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.JNI.runtime.HighLighter;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.JNI.ui.JNIAdItem;
import com.torbedor.iReader.JNI.ui.JNIEventCallback;
import com.torbedor.iReader.JNI.ui.JNITokenLoader;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Plug.Tts.TTSStatus;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.ExperienceOpenBookManager;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.bookshelf.manager.ReadAwardManager;
import com.torbedor.iReader.module.idriver.Callback;
import com.torbedor.iReader.module.idriver.ad.AdIdSpec;
import com.torbedor.iReader.module.idriver.ad.AdUtil;
import com.torbedor.iReader.module.idriver.ad.IAdPosManager;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.readAward.ReadAwardView;
import com.torbedor.iReader.ui.window.AbsWindow;
import com.torbedor.iReader.ui.window.PenAnnotationMenu;
import com.torbedor.iReader.ui.window.ReadMenu_Bar;
import com.torbedor.iReader.ui.window.WindowCustomBackgroundTheme;
import com.torbedor.iReader.ui.window.WindowReadBrightNew;
import java.util.HashMap;
import unnamed.AdViewListener;
import unnamed.BookBrowserFeePresenter;
import unnamed.BookController;
import unnamed.ChapterNotePanel;
import unnamed.DownloadTaskInfo;
import unnamed.DownloadTaskManager6;
import unnamed.FeeManager;
import unnamed.FreeModeController;
import unnamed.IdeaDialog;
import unnamed.MagazinePanel;
import unnamed.OpenBookSilentUploader;
import unnamed.PenSdkHandlerImpl;
import unnamed.PenStylusListener;
import unnamed.ReadDuration;
import unnamed.ReadOrderDispatcher;
import unnamed.ReadTimeRecorder;
import unnamed.ReaderLinkHandler;
import unnamed.TtsManager;
import unnamed.BookViewPullController;

public class BookBrowserFragment extends BaseFragment<BookBrowserFeePresenter>
        implements GlobalObserver.EpubFontSwitchObserver,
        JNIEventCallback,
        JNITokenLoader,
        AdViewListener,
        PenStylusListener.PenLoadedCallback,
        PenAnnotationMenu.PenListener {
    public static final int VALUE_TWO = 2;
    public static final int MAX_PAGE_AD_COUNT = 5;
    public static boolean isDownloadPending;
    public Activity_BookBrowser_TXT activity;
    public String bookId2;
    public String curPageAdType;
    public LayoutCore layoutCore;
    public IAdPosManager adPosManager;
    public boolean isBorrowable;
    public IAdPosManager adPosManager2;
    public HighLighter highLighter2;
    public IAdPosManager adPosManager3;
    public String bookIdString;
    public String borrowParam2;
    /**
     * -1 marks a surface dimension not yet recorded; onStop checks for it.
     */
    public int surfaceWidth = -1;
    public int surfaceHeight = -1;
    public String bookType = "";
    public OrientationEventListener orientationListener;
    public boolean feeSuccess;
    public boolean feeErrorPending = false;
    public int pendingChapterIndex2 = -1;
    public TtsManager ttsController;
    public boolean isBookPaid = false;
    public int[] margins = {0, 0, 0, 0};
    public PenSdkHandlerImpl penSdkHandler = null;
    public boolean isNavBarHideable = true;
    public long readTimeMillis;
    public long lastPageTimeMillis;
    public long autoScrollStartTime;
    public String borrowParam3;
    public boolean isAutoScrolling;
    public boolean htmlFeeOrdered;
    public IdeaDialog ideaDialog;
    public boolean isLoadingIdeas;
    public WindowCustomBackgroundTheme customBackgroundWindow;
    public boolean bookFinishPending;
    public BookViewPullController bookReadPresenter;
    public BookController bookProvider;
    public boolean isPaused;
    public BookBorrowBottomLayout borrowBottomLayout;
    public ReadAwardView readAwardView;
    public boolean stateFlag;
    public AbsWindow brightWindowNew;
    public MagazinePanel bookUpdater;
    public ReaderLinkHandler adHolder;
    public ReadDuration adLoaderTop;
    public ReadDuration adLoaderBottom;
    public ReadMenu_Bar readMenuBar;
    public PenAnnotationMenu penAnnotationMenu;
    public BookView bookView;
    public ReadTimeRecorder bookFeeInfo;
    public PenDrawView penDrawView;
    public boolean isBorrowDataSet = false;
    public boolean isFeeDialogShown = false;
    public int penType = 1;
    public int penWidthType = 1;
    public int penColor = 1;
    public int penColorType = 1;
    public int brightnessLevel2 = 1;
    public int currentPageIndex = 1;
    public long lastEventTime = 0L;

    public HashMap<String, String> extraParams2 = new HashMap<>();
    public HashMap<String, RectF> adRects = new HashMap<>();

    public boolean isPenUnavailable = false;

    @Override
    public void onPause() {
        super.onPause();
        AdUtil.stopTiming();
        isAutoScrolling = true;
        stopAndReleaseVideo();
        pauseAutoScroll();
        if (mControl != null) {
            mControl.dissmiss(900000003);
        }
        if (bookProvider != null) {
            bookProvider.save(0, 0);
        }
        unregisterReceiverSafely();
        cancelHandlerMessages();
        // bookProvider is dereferenced without a null check here, unlike the save above.
        if (ExperienceOpenBookManager.getInstance().isOpen()) {
            ExperienceOpenBookManager.getInstance().closeBook(Account.getInstance().getUserName(),
                    bookProvider.getBookItem(), isPaused);
        }
        // While TTS is playing, the read-time recorder and read award are not paused, so listening
        // time keeps counting. onResume restarts them only when TTS is not valid.
        if (ttsController != null && ttsController.isTTSStatus(TTSStatus.Play)) {
            BEvent.event("bkmu1304");
        } else {
            if (bookFeeInfo != null) {
                bookFeeInfo.onPause();
            }
            if (mPresenter != null) {
                mPresenter.onReadAwardAction(3, null);
            }
        }
        adLoaderTop.pause();
        if (ttsController != null && ttsController.getTTSStatus() == TTSStatus.Pause) {
            adLoaderBottom.event(false);
        }
        if (ideaDialog != null && ideaDialog.isShowing()) {
            ideaDialog.onPause();
        }
        reportReadTime("closeread");
        reportLeaveReadPage();
        AdUtil.notifyAdPause(adPosManager2);
        AdUtil.notifyAdPause(adPosManager);
        AdUtil.notifyAdPause(adPosManager3);
    }

    @Override
    public void onPenLoaded() {
        highLighter2.onLoaded();
    }

    public void onReadAwardAction(boolean isLoginSuccess) {
        if (null != mPresenter) {
            mPresenter.onReadAwardAction(isLoginSuccess);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (orientationListener != null) {
            orientationListener.enable();
        }

        if (isPenUnavailable) {
            layoutCore.onRefreshPage(false);
            isPenUnavailable = false;
        }
        AdUtil.startTiming();
        // Ad timing restarts and a stale pen page is refreshed even when the activity is
        // finishing; everything after this point is skipped.
        if (isFinishing()) {
            return;
        }
        notifyReadingStart();
        isAutoScrolling = false;
        syncAutoBookStatus();
        initDictPlugin();
        // A true result from checkSdcardStorage stops the rest of the resume.
        if (checkSdcardStorage()) {
            return;
        }
        // A finished download for a non-EBK3 book deletes the current book item, closes the reader
        // and then submits the task.
        if (DownloadTaskInfo.getInstance().isFinish()) {
            bookFinishPending = false;
            if (!DownloadTaskInfo.getInstance().isEbk3()) {
                BookController.deleteBookByBookItem(bookProvider.getBookItem());
                finish();
                DownloadTaskInfo.getInstance().submit();
                return;
            }
        }
        if (FeeManager.getInstance().isCurrFeeSuccess()) {
            feeSuccess = true;
            if (FeeManager.getInstance().isCurrAutoOrder()) {
                if (bookProvider.getBookItem() != null) {
                    bookProvider.getBookItem().mAutoOrder = 1;
                }
            }
            boolean isEBK3 = FeeManager.getInstance().isCurrEBK3Download();
            String EBK3BookPath = FeeManager.getInstance().getCurrEBK3DownloadPath();
            // A pending fee error cancels the download, resets the error record and restarts
            // chapter fee handling instead of starting the download. feeErrorPending is cleared at
            // the end of this branch, so this retry happens once per flag.
            if (feeErrorPending) {
                FeeManager.getInstance().cancelCurrDownloadTask();
                OpenBookSilentUploader.getInstance().clearErrorRecord();
                OpenBookSilentUploader.getInstance().addErrorRecord(
                        "chapFee,onResume,bookId=" + bookProvider.getBookItem().mBookID + ",chapter=-9527");
                onChapterFee(bookProvider.getBookItem().mBookID, -9527);
            } else {
                if (isEBK3
                        && (bookProvider.getBookItem().mResourceType != 1
                        || bookProvider.getBookItem().mFile.equals(EBK3BookPath))) {
                    bookProvider.getBookItem().mDownStatus = 3;
                    bookProvider.getBookItem().mDownUrl = FeeManager.getInstance().currEBK3DownLoadURL();
                }
                FeeManager.getInstance().startCurrDownloadTask();
            }
            // An EBK3 purchase for a resource-type-1 book whose file differs from the download
            // path only refreshes the panel. Any other EBK3 purchase closes the reader, unless a
            // fee error is being retried.
            if (isEBK3) {
                if (bookProvider.getBookItem().mResourceType == 1
                        && !bookProvider.getBookItem().mFile.equals(EBK3BookPath)) {
                    if (bookUpdater != null) {
                        bookUpdater.notifyList();
                    }
                } else if (!feeErrorPending) {
                    finish();
                    return;
                }
            }
            feeErrorPending = false;
        } else if (DownloadTaskManager6.getInstance().isOrderPack()) {
            bookFinishPending = false;
            DownloadTaskManager6.getInstance().setOrderPack(false);
            finish();
            return;
        }

        // This flag is consumed here; a successful order also removes the recommended book.
        if (ReadOrderDispatcher.getInstance().isCurrFeeSuccess()) {
            feeSuccess = true;
            ReadOrderDispatcher.getInstance().setCurrFeeSuccess(false);
            removeRecommendBook();
        }

        if (FeeManager.getInstance().getCurrFee() != null) {
            if (FeeManager.getInstance().getCurrFeeType() == 9
                    || FeeManager.getInstance().getCurrFeeType() == 10
                    || FeeManager.getInstance().getCurrFeeType() == 11) {
                FeeManager.getInstance().cancelCurrDownloadTask();
            }
        }
        prepareResume();
        refreshSystemBar();
        registerTimeBatteryReceiver();
        restoreScreenTimeout();
        bookView.setEnabled(true);
        ExperienceOpenBookManager.getInstance().openBook(bookProvider.getBookItem());
        if (!ReadAwardManager.getInstance().readAwardDialogIsShowing()) {
            closeNavigationBarExt();
        }
        activity.setBrightnessToConfig();
        if (bookUpdater != null)
            bookUpdater.notifyList();
        if (bookUpdater != null && bookUpdater.orderText != null) {
            bookUpdater.orderText.setEnabled(true);
        }

        // Auto scroll resumes only while menu 900000001 is not showing. Rendering is switched back
        // on only if scrolling actually restarted.
        if (layoutCore != null && mControl != null && !mControl.isShowing(900000001)) {
            layoutCore.onResumeAutoScroll();
            if (layoutCore.mIsAutoScrolling) {
                setRenderFlag(true);
            }
        }
        // getTranslationY needs API 11 or later. The book view is animated back only when it is
        // still offset and message 910038 is not already queued to do so.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                && null != bookReadPresenter
                && !getHandler().hasMessages(910038)
                && null != bookView
                && bookView.getTranslationY() != 0) {
            bookReadPresenter.onBookViewAnimation(1);
        }
        if (ttsController == null || !ttsController.isTTSVaild()) {
            String sensorBookId = TextUtils.isEmpty(bookId2)
                    ? String.valueOf(bookProvider.getBookItem().mBookID) : bookId2;
            adLoaderTop
                    .setBookId(sensorBookId)
                    .setBookType(bookType)
                    .setBookSrc(bookProvider.getBookItem().mBookSrc)
                    .setPageInfo(getSensorPageInfo());
            adLoaderTop.start();
            if (bookFeeInfo != null) {
                bookFeeInfo.onResume();
            }
        }

        if (isLoadingIdeas) {
            recordResumeTime();
            isLoadingIdeas = false;
            pendingChapterIndex2 = -1;
        }

        finishResume();

        if (ideaDialog != null && ideaDialog.isShowing()) {
            ideaDialog.onResume();
        }

        // sCommandExecuted is a static, one-shot flag. The chapter is fetched from cache one
        // second later using the chapter index current at that time.
        if (BookBrowserFeePresenter.sCommandExecuted) {
            BookBrowserFeePresenter.sCommandExecuted = false;
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onJNIEventDownChapByCache(bookProvider.getCurrChapIndex());
                }
            }, 1000);
        }

        lastEventTime = System.currentTimeMillis();
        if (lastPageTimeMillis == autoScrollStartTime) {
            refreshFirstPage();
        }

        int nativePageId = 0, patchPageId = 0;
        // Of the between-page ad items, ids of type 50331648 become the native page id and all
        // others become the patch page id. With several matches, the last one wins, and 0 means
        // none was found.
        if (layoutCore.getCurtPageAdList() != null && layoutCore.getCurtPageAdList().length > 0) {
            JNIAdItem[] items = layoutCore.getCurtPageAdList();
            for (JNIAdItem item : items) {
                if (item.adType == JNIAdItem.JNIAdItemType.AD_ITEM_PAGE_BETWEEN_PAGE.value) {
                    if (AdIdSpec.getAdType(item.adId) == 50331648) {
                        nativePageId = item.adId;
                    } else {
                        patchPageId = item.adId;
                    }
                }
            }
        }

        // In free-ad mode the patch page is dropped and the page redrawn before ad resume, so only
        // the native id remains meaningful.
        if (patchPageId != 0 && layoutCore != null && FreeModeController.getInstance().isFreeAd()) {
            layoutCore.removePatchPage(patchPageId);
            layoutCore.onRefreshPage(true);
        }

        LOG.E("JTY","onResume");
        AdUtil.notifyAdResume(adPosManager2, nativePageId, new Callback() {
            @Override
            public void onReply(Bundle args, Object... objects) {
                sendBundle(BookBrowserFragment.this, args, objects);
            }
        });

        AdUtil.notifyAdResume(adPosManager, patchPageId, new Callback() {
            @Override
            public void onReply(Bundle args, Object... objects) {
                sendBundle(BookBrowserFragment.this, args, objects);
            }
        });

        // Replies from this manager are ignored.
        AdUtil.notifyAdResume(adPosManager3, patchPageId, new Callback() {
            @Override
            public void onReply(Bundle args, Object... objects) {

            }
        });
        setKeyTouchEnabled(true);

        // Read state is refreshed two seconds after resume rather than immediately.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshReadState(BookBrowserFragment.this);
            }
        }, 2000);

        SystemBarUtil.setNavigationBarColor(getActivity().getWindow(), Color.BLACK, true);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Any Throwable from layout, highlighter or pen setup closes the activity instead of
        // crashing it. The pen handler is attached only after all three succeed.
        try {
            initLayoutCore();
            initHighLighter();
            initPenDrawView();
            highLighter2.setPenSdkHandler(penSdkHandler);
        } catch (Throwable throwable) {
            getActivity().finish();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (orientationListener != null) {
            orientationListener.disable();
        }
        // Re-applies the last recorded surface size while a page drag is in progress. It is
        // skipped while either dimension is still -1, meaning no size was recorded.
        if (layoutCore != null && layoutCore.isDraggingPage()) {
            if (-1 != surfaceWidth && -1 != surfaceHeight) {
                layoutCore.onSurfaceChange(surfaceWidth, surfaceHeight);
            }
        }
        adLoaderTop.event(false);
    }

    @Override
    public void onThemeChanged(boolean isForceTTS) {
        super.onThemeChanged(isForceTTS);
        if (borrowBottomLayout != null) {
            borrowBottomLayout.onThemeChanged(isForceTTS);
        }
        if (brightWindowNew != null) {
            ((WindowReadBrightNew) brightWindowNew).onThemeChange();
        }
        if (ideaDialog != null && ideaDialog.isShowing()) {
            ideaDialog.onThemeChanged();
        }
        if (readAwardView != null) {
            readAwardView.onThemeChanged(isForceTTS);
        }

        // The menu bar is repainted for the new theme only while menu 900000000 is showing.
        if (mControl != null && mControl.isShowing(900000000)) {
            if (readMenuBar != null) {
                readMenuBar.refreshWhenNightChanged();
            }
        }

        // -1 reloads the fee page of the current chapter so it picks up the new theme.
        refreshFeeHtml(-1);

        if (penAnnotationMenu != null) {
            penAnnotationMenu.onThemeChanged(isForceTTS);
        }

        updateCloseIcon(ThemeManager.getInstance().isDarkTheme());
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onMultiWindowModeChanged(hasFocus);
    }

    @Override
    public void penColorSelect(int position, int colorType) {
        penColor = position;
        penColorType = colorType;
        ConfigMgr.getInstance().getReadConfig().setPenColorType(colorType);
    }

    @Override
    public void penEraseSelect(int type) {
        // Switches the draw view to erase mode (2); the erase type is kept in brightnessLevel2.
        penDrawView.setPenActionMode(2);
        brightnessLevel2 = type;
        penDrawView.setEraseType(type);
    }

    @Override
    public void penTypeSelect(int type) {
        penType = type;
        ConfigMgr.getInstance().getReadConfig().setPenType(type);
    }

    @Override
    public void penWidthSelect(int position, int type) {
        penWidthType = type;
        ConfigMgr.getInstance().getReadConfig().setPenWidthType(type);
    }

    public void putWordLinkAdPos(int rectf) {
        String savePos = getSavePos(rectf, -1);
        LOG.E("InsertPageAdContainerFrameLayout", "putWordLinkAdPos: key: " + savePos);
        // The saved position maps to "READ_TEXT" in extraParams2, and then any stored "READ_TEXT"
        // rectangle is dropped from adRects.
        extraParams2.put(savePos, "READ_TEXT");
        removeWordLinkAdPos();
    }

    public void refreshBookView() {
        bookView.requestLayout();
    }

    /*
    * -1 当前章节，-2 不指定章节，其他值为章节序号加一
    * */
    public void refreshFeeHtml(final int chapterIndex) {

        // Fine books have no fee pages, so nothing is reloaded or refreshed.
        if (bookProvider.isFineBook()) {
            return;
        }
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                int[] chapIds = null;
                // Without the case comments: -1 reloads the current chapter, and -2 leaves chapIds
                // null for reloadFeeHtml. Any other value is shifted down by one, so 5 reloads
                // chapter index 4. The raw value, not the shifted one, goes to
                // judgeShowBorrowBottom.
                if (chapterIndex == -1) {
                    chapIds = new int[]{bookProvider.getCurrChapIndex()};
                } else if (chapterIndex == -2) {
                }  else {
                    chapIds = new int[]{chapterIndex - 1};
                }
                // Without a layout core, the fee pages and borrow bar are skipped, but menu and
                // page state are still refreshed.
                if (layoutCore != null) {
                    layoutCore.reloadFeeHtml(chapIds);
                    judgeShowBorrowBottom(chapterIndex);
                }
                updateMenuState(BookBrowserFragment.this, false, false, false);
                refreshPageState2(BookBrowserFragment.this);
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // isDownloadPending is static and is cleared before use, so one request
                        // starts the chapter download only once. The catalog window is created
                        // lazily if needed.
                        if (isDownloadPending) {
                            isDownloadPending = false;
                            if (getCatalogWindow(BookBrowserFragment.this) == null) {
                                setCatalogWindow(BookBrowserFragment.this, new ChapterNotePanel(getActivity()));
                            }
                            getCatalogWindow(BookBrowserFragment.this).setBook(bookProvider, true);
                            getCatalogWindow(BookBrowserFragment.this).startDownloadChap();
                        }
                    }
                }, 1000);
            }
        });

    }

    public void remindAutoScroll() {

        final int TIMES_SHOW_MSG = 3; // 自动滚屏提示的最多次数
        int ver = Integer.parseInt(Device.APP_UPDATE_VERSION);
        int count = SPHelperTemp.getInstance().getInt("AutoScrollNum", ver);
        // The toast shows only while the stored count lies in [ver, ver + 3), and the count
        // defaults to ver when nothing is stored. With ver 100, the stored values 100, 101 and 102
        // each show the tip and become 101, 102 and 103; at 103 it stops. Stored counts below ver
        // never show it. A non-numeric APP_UPDATE_VERSION makes parseInt throw.
        if (count >= ver && count < ver + TIMES_SHOW_MSG) {
            count++;
            SPHelperTemp.getInstance().setInt("AutoScrollNum", count);
            if (!Util.isAccessibilityEnabled(APP.getAppContext())) {
                APP.showToast(com.huawei.hwireader.R.string.tip_auto_scroll);
            }
        }
    }

    public void removeWordLinkAdPos() {
        if (adRects == null) {
            return;
        }
        RectF wordLinkPos = adRects.remove("READ_TEXT");
        if (wordLinkPos != null) {
            LOG.E("InsertPageAdContainerFrameLayout", "putWordLinkAdPos: remove - POS_PAGE_WORD_LINK : " + wordLinkPos.toString());
        }
    }

    //恢复系统栏显示状态
    public void resetSystemBar() {
        // Only on API 18, and only when the read config hides the system bar, is the status bar
        // shown again.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2
                && (!ConfigMgr.getInstance().getReadConfig().enableShowSysBar())) {
            activity.showSystemStatusBar();
        }
    }

    public String returnCurPageADType() {
        return curPageAdType;
    }

    public void saveBookReadPercent() {
        if (bookProvider != null) {
            bookProvider.save(0, 0);
        }
    }

    public void sendMessageToTTS(int what, String msg) {
        if (what == 8800000) {
            // The message must be exactly "type|voiceId|altVoiceId"; the pipe is escaped because
            // split takes a regex. Any other field count leaves the voice settings untouched, but
            // the message is still sent below. A null msg with this code throws.
            String[] ns = msg.split("\\|");
            if (ttsController != null && ns.length == 3) {
                // Only the literal "offline" selects local voices (0); every other value selects
                // online voices (1), which match against the third field instead of the second.
                ttsController.plugVoiceType = ns[0].equals("offline") == true ? 0 : 1;
                ttsController.plugVoiceId = ns[1];
                ttsController.plugVoiceIdAlt = ns[2];
                String[] voiceIds = ttsController.plugVoiceType == 0 ? ttsController.getLocalVoiceIds() :
                        ttsController.getOnlineVoiceIds();
                String[] voiceNames = ttsController.plugVoiceType == 0 ? ttsController.getLocalVoiceNames() :
                        ttsController.getOnlineVoiceNames();
                String voiceId = ttsController.plugVoiceType == 0 ? ns[1] : ns[2];
                // If no id matches, plugVoiceName keeps its previous value.
                for (int i = 0; i < voiceIds.length; i++) {
                    if (voiceIds[i].equals(voiceId)) {
                        ttsController.plugVoiceName = voiceNames[i];
                        break;
                    }
                }
            }
        }
        APP.sendEmptyMessage(what);
    }

    public void setBookBorrowData(boolean isBorrowable, String bookId, String domain, String bookIdByPackage) {
        this.isBorrowable = isBorrowable;
        this.bookIdString = bookId;
        this.borrowParam2 = domain;
        this.borrowParam3 = bookIdByPackage;
        isBorrowDataSet = true;
        // Adds one so the catalog index uses the same one-based encoding that refreshFeeHtml
        // passes to judgeShowBorrowBottom.
        judgeShowBorrowBottom(bookProvider.getChapterCatalogIndex() + 1);
        showReadVipBottomView();
    }

    //记录当前打开的文件是否已付费
    public void setBookPaid(boolean feeSuccess) {
        isBookPaid = feeSuccess;
    }

    public void setDiffScreenPaddingArray(int[] margins) {
        // Keeps the caller's array itself, so later changes to it by the caller are seen here.
        this.margins = margins;
    }

    public void setNeedCloseNavigationBar(boolean pendingCloseNavbar) {
        isNavBarHideable = pendingCloseNavbar;
    }

    public void setOnSerializedEpubPackOrder(boolean htmlFeeOrdered) {
        this.htmlFeeOrdered = htmlFeeOrdered;
    }
}
