package com.torbedor.iReader.read.ui;

import android.os.Build;
import android.os.Bundle;
import android.text.format.Time;
import android.widget.FrameLayout;
import android.widget.Toast;
import com.huawei.reader.pen.api.PenSdk;
import com.huawei.reader.pen.api.PenSdkException;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.engine.ZLError;
import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.JNI.runtime.HighLighter;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.JNI.ui.JNIEventCallback;
import com.torbedor.iReader.JNI.ui.JNITokenLoader;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.module.idriver.Callback;
import com.torbedor.iReader.module.idriver.ad.AdUtil;
import com.torbedor.iReader.plugin.PluginUtil;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.HighLine.ViewHighLight;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.iReader.ui.view.bookCityWindow.CommonWindow;
import com.torbedor.iReader.ui.view.bookCityWindow.WindowWebView;
import com.torbedor.iReader.ui.window.AbsWindow;
import com.torbedor.iReader.ui.window.PenAnnotationMenu;
import com.torbedor.iReader.ui.window.WindowControl;
import com.torbedor.iReader.voice.entity.Relation;
import java.util.HashMap;
import unnamed.AdViewListener;
import unnamed.AnnotationsDetailListener;
import unnamed.BookBrowserFeePresenter;
import unnamed.BookCheckInfo;
import unnamed.BookController;
import unnamed.BookIdeaLoader;
import unnamed.BookViewPullController;
import unnamed.ChapterDownloadManager;
import unnamed.ChapterFooterBase;
import unnamed.CheckManager;
import unnamed.DictPluginInstaller;
import unnamed.DownloadTaskManager6;
import unnamed.Ebk3DownloadManager;
import unnamed.EpubBookReader;
import unnamed.FreeModeController;
import unnamed.GuideManager;
import unnamed.IdeaCacheManager;
import unnamed.LaunchTracker;
import unnamed.MagazinePanel;
import unnamed.NoteManager;
import unnamed.OpenBookReporter;
import unnamed.PenAnnotationsListener;
import unnamed.PenStylusListener;
import unnamed.PreloadedAnnotationsCallback;
import unnamed.ReadDuration;
import unnamed.ReadOrderTaskManager;
import unnamed.ReaderLinkHandler;
import unnamed.ReadingPendantManager;
import unnamed.RelationManager;
import unnamed.SensorsTracker;

public class BookBrowserFragment extends
        BaseFragment<BookBrowserFeePresenter> implements GlobalObserver.EpubFontSwitchObserver, JNIEventCallback, JNITokenLoader, AdViewListener, PenStylusListener.PenLoadedCallback, PenAnnotationMenu.PenListener {

    public MagazinePanel bookUpdater;//杂志更新
    public ReaderLinkHandler readerLinkHandler;
    public boolean hasLoaded;
    public boolean hasNewChapter;
    public int bookOpenType;
    public boolean isAdShowing;
    public boolean isAdShown;
    public boolean isChapterLoading;
    public ReadDuration adLoaderTop;
    public boolean isMenuShown;
    public BookView bookView;
    public NoteManager ideaManager;
    public ViewHighLight highlightView;// 划线笔记View
    public CommonWindow commonWindow;
    public FrameLayout rootFrame;
    public HighlightMenuListener fontLoadListener;
    public WindowWebView webWindow;
    public boolean adReady;
    public boolean pendingFlag;
    public String openExtra;
    public int currentChapterId;
    public boolean readyFlag;
    public PenStylusListener penStylusListener;
    public boolean askOnFirstOpen;
    public boolean skipShelfCheck;
    public BookViewPullController bookReadPresenter;
    public BookController bookController;
    public DictPluginInstaller dictPluginInstaller;
    public long enterTime;
    public boolean isAdPreloaded;
    public BookHighLight bookHighLight;
    public GuideManager annotationPresenter;
    public int chapDownloadRetries;
    public long lastTime;
    public Activity_BookBrowser_TXT activity;
    public ReadingPendantManager adController;
    public String bookId2;
    public AbsWindow currentWindow;
    public AbsWindow popWindow;
    public AbsWindow subWindow;
    public GalleryManager galleryManager;
    public boolean flagT;
    public LayoutCore layoutCore;
    public ConfigChanger configChanger;
    public HighLighter highLighter2;
    public Toast toast;
    public String readExtra;
    public int surfaceWidth = -1;
    public int surfaceHeight = -1;
    public Time time = new Time();
    public boolean flagS = false;
    public boolean flagU = false;
    public boolean isFirstLoad = false;
    public int ideaListMode = 1;
    public int bookNumId = -1;
    public boolean adEnabled2 = true;
    public boolean dialogDirty = false;
    public int adWindowType = 1;
    public float scrollOffset = 0.0F;

    /**
     * A loaded relation is stored and also marks the ad as showing.
     */
    public RelationManager.RelationListener relationListener = new RelationManager.RelationListener() {
        @Override
        public void onLoadRelation(Relation relation) {
            BookBrowserFragment.setRelation(BookBrowserFragment.this, relation);
            BookBrowserFragment.setAdShowing(BookBrowserFragment.this, true);
        }
    };

    public boolean isRefreshPending = false;

    public static void invokeToggleNightMode(BookBrowserFragment fragment) {
        fragment.toggleNightMode();
    }

    public static WindowControl getWindowControl(BookBrowserFragment fragment) {
        return fragment.mControl;
    }

    public static AbsWindow setCurrentWindow(BookBrowserFragment fragment, AbsWindow window) {
        fragment.currentWindow = window;
        return window;
    }

    public static int setIdeaListMode(BookBrowserFragment fragment, int mode) {
        fragment.ideaListMode = mode;
        return mode;
    }

    public static FragmentPresenter fetchPresenter(BookBrowserFragment fragment) {
        return fragment.mPresenter;
    }

    public static void invokeSyncReadProgress(BookBrowserFragment fragment) {
        fragment.syncReadProgress2();
    }

    public static String getReadExtra(BookBrowserFragment fragment) {
        return fragment.readExtra;
    }

    /**
     * Nothing is bound before configChanger exists. The work is posted to the handler, so it runs
     * after the current message; the pen menu is set before the ad views are shown.
     */
    private void bindAdViews() {
        if (configChanger == null) {
            return;
        }

        getHandler().post(new Runnable() {
            @Override
            public void run() {
                BookBrowserFragment fragment = BookBrowserFragment.this;
                BookBrowserFragment.setPenMenuView(fragment, BookBrowserFragment.getPenMenuView(fragment));
                BookBrowserFragment.showAdView(fragment, BookBrowserFragment.getFloatAdView(fragment));
                BookBrowserFragment.showAdView(fragment, BookBrowserFragment.getAdView2(fragment));
                BookBrowserFragment.showAdView(fragment, BookBrowserFragment.getAdView3(fragment));
                BookBrowserFragment.showAdView(fragment, BookBrowserFragment.getAdView(fragment));
            }
        });
    }

    /**
     * No event is sent when the controller or its book item is missing; isClick chooses between
     * the click and get page types.
     */
    private void reportVipEntry(boolean isSvip, boolean isClick) {
        if (bookController == null) {
            return;
        }
        if (bookController.getBookItem() == null) {
            return;
        }
        final String pageType = isClick ? "click_reading_content" : "get_reading_content";
        SensorsTracker.handleDetailReadingVipEvent(this, pageType, "vipentry", getBookId(), isSvip ? "svip" : "vip");
    }

    /**
     * All three checks must pass: an installer exists, the plugin meta file is present, and the
     * installer reports the plugin as installed.
     */
    private boolean isDictPluginReady() {
        return dictPluginInstaller != null
                && FILE.isExist(PluginUtil.getPlugDir("plugin_dict") + "plugin.meta") && dictPluginInstaller.isInstall(0.0, false);
    }

    /**
     * 处理 JNI 引擎回调的 BOOK_OPEN_SUCCESS 事件：上屏成功后的收尾，失败时按错误码重试或关闭。
     */
    private final void handleBookOpened(final int params2) {
        if (layoutCore != null) {
            layoutCore.setAdItemCallback(adItemCallback);
        }
        // Per-open state is reset first, so values left from an earlier open do not leak into this
        // one.
        int code = -1;
        currentChapterId = -1;
        isAdShowing = false;
        isAdShown = false;
        // Fine EPUB books get their catalog status here, before openPosition; non-fine EPUB books
        // get it only after a successful open, further down. Other readers mark the catalog
        // complete only when mBookOverStatus is 1.
        if (isEpubReader() && layoutCore != null) {
            if (bookController.isFineBook()
                    && isCatalogSyncNeeded()) {
                layoutCore.setCatalogStatus(((EpubBookReader) bookController).getIsCompleted());
                if (bookController.getBookItem() != null) {
                    // mBookOverStatus mirrors the reader's completion flag as 1 for completed and
                    // 0 otherwise.
                    bookController.getBookItem().mBookOverStatus = ((EpubBookReader) bookController).getIsCompleted() ? 1 : 0;
                }
            }
        } else if (bookController.getBookItem() != null && bookController.getBookItem().mBookOverStatus == 1) {
            if (layoutCore != null) {
                layoutCore.setCatalogStatus(true);
            }
        }

        // Everything up to the return below runs only when openPosition succeeds; a false result
        // skips all of it and goes to the error handling.
        if (bookController.openPosition()) {
            LOG.D("Ad_msg", "onJNIEventBookOpenSuccess" + "  " + Util.getDatatime());

            OpenBookReporter.reportNode("渲染书籍_bookOpenSuccess_引擎渲染成功");

            LOG.endTimer("内置书开书时长");
            LOG.endTimer("开书启动时长");
            LOG.endTimer("阅读器引擎加载成功时长");
            LOG.endTimer("开屏跳转后到开书的时长");
            if (OpenBookReporter.isTracking()) {
                OpenBookReporter.reportEngineSuccess();
            }
            activity.onBookOpenSuccess();
            if (layoutCore != null) {
                layoutCore.setOpenSuccess(true);
            }
            // readLoadStart is reset to 0 after reporting, so the load time is sent at most once
            // per start mark.
            if (bookController != null && bookController.getBookItem() != null && LaunchTracker.readLoadStart > 0L) {
                SensorsTracker.trackReadLoad(String.valueOf(bookController.getBookItem().mBookID), String.valueOf(bookController.getBookItem().mType), System.currentTimeMillis() - LaunchTracker.readLoadStart, LaunchTracker.readLoadFrom, false);
                LaunchTracker.readLoadStart = 0L;
            }
            if (layoutCore != null && isEpubReader() && !bookController.isFineBook()
                    && isCatalogSyncNeeded()) {
                layoutCore.setCatalogStatus(((EpubBookReader) bookController).getIsCompleted());
                if (bookController.getBookItem() != null) {
                    bookController.getBookItem().mBookOverStatus = ((EpubBookReader) bookController).getIsCompleted() ? 1 : 0;
                }
            }

            if (!adReady) {
                AdUtil.openBook(getCurBookId(), isFineBook(), new Callback() {
                    @Override
                    public void onReply(Bundle b, Object... param) {
                        if (b == null) {
                            return;
                        }
                        String what = b.getString("transact_command");
                        if ("checkUserAndBookStatus_Success".equals(what)) {
                            // The reply can arrive after the view has gone, so the config is
                            // refreshed only while the presenter exists and its view is still
                            // attached.
                            if (BookBrowserFragment.getFragmentPresenter(BookBrowserFragment.this) != null
                                    && ((BookBrowserFeePresenter) BookBrowserFragment.getPresenter7(BookBrowserFragment.this)).isViewAttached()) {
                                BookBrowserFragment.this.updateConfig();
                            }
                        }
                    }
                });
            }

            updateAdExtras();

            // The position lookup runs only on the first successful open of this fragment.
            if (!isMenuShown) {
                isMenuShown = true;
                core.getPositionChapIndex(bookController.getOpenBookPosition());
            }

            if (activity != null && activity.getBookOpenSuccess()) {
                loadAdIfNeeded();
            }

            // 网络书章节短，前后多预加载几章
            if (isEpubReader() && !bookController.isFineBook()) {
                IdeaCacheManager.backPreload = 5;
                IdeaCacheManager.forwardPreload = 5;
                IdeaCacheManager.twoPageMode = true;

                BookIdeaLoader.preloadBefore = 5;
                BookIdeaLoader.preloadAfter = 5;

                BookIdeaLoader.windowSize = 20;
            } else {
                IdeaCacheManager.backPreload = 1;
                IdeaCacheManager.forwardPreload = 1;
                IdeaCacheManager.twoPageMode = false;

                BookIdeaLoader.preloadBefore = 1;
                BookIdeaLoader.preloadAfter = 1;

                BookIdeaLoader.windowSize = 4;
            }
            // bookNumId is one-based, so chapter index 0 becomes 1. The pendant manager below
            // receives this value only when it is first created.
            bookNumId = getChapterIndex2() + 1;
            ideaManager.loadNumAndContent(bookNumId, fontLoadListener);
            onJNIEventDownChapByCache(bookController.getCurrChapIndex());
            restoreCloudBookMarks();
            initTouchListener();
            initKeyListener();

            bookReadPresenter = new BookViewPullController(activity, bookView, highLighter2, layoutCore, bookController);

            // Only footer-capable controllers load chapter ads, gifts and votes, and only they set
            // isAdPreloaded.
            if (bookController instanceof ChapterFooterBase) {
                isAdPreloaded = true;
                ((ChapterFooterBase) bookController).loadChapAdvsertise();
                ((ChapterFooterBase) bookController).loadChapGift(false, null);
                ((ChapterFooterBase) bookController).loadChapVote();
                ((ChapterFooterBase) bookController).setFragment(this);
            }

            // The pendant manager is created once, so repeated opens keep the book id and chapter
            // number it was first given.
            if (adController == null) {
                adController = new ReadingPendantManager(getActivity(), rootFrame);
                adController.initDataManager(String.valueOf(bookController.getBookItem().mBookID), bookNumId);
            }

            ensureLocationInfo();

            BookItem mBook = bookController.getBookItem();
            // bookId2 falls back to "0" without a book item, and books with id 0 skip the cover
            // download below.
            bookId2 = mBook == null ? "0" : String.valueOf(mBook.mBookID);
            if (mBook != null && mBook.mBookID != 0) {
                // 无封面时下载封面
                if (!FILE.isExist(mBook.mCoverPath)) {
                    String coverUrl = URL.appendURLParam(URL.URL_COVER_DOWNLOAD + bookId2);
                    String fileName = PATH.getCoverPathName(mBook.mFile);
                    VolleyLoader.getInstance().get(coverUrl, fileName, null);
                }
            }

            // 杂志更新
            if (bookController.getBookItem().mResourceType == 1) {
                HashMap<String, String> params = new HashMap<>();
                params.put("bid", String.valueOf(bookController.getBookItem().mBookID));
                params.put("magazingID", String.valueOf(bookController.getBookItem().mResourceId));
                params.put("src", String.valueOf(bookController.getBookItem().mBookSrc));
                params.put("bookname", bookController.getBookItem().mName);
                BEvent.event("bk_magazine", params);
                bookUpdater = new MagazinePanel(activity, layoutCore, bookController);
                // The saved per-resource flag is checked first and the pending download count
                // second; once hasNewChapter is true it stays true and skips both checks.
                if (!hasNewChapter) {
                    hasNewChapter = SPHelper.getInstance().getInt(String.valueOf(bookController.getBookItem().mResourceId), 0) != 0;
                }
                if (!hasNewChapter) {
                    hasNewChapter = DownloadTaskManager6.getInstance().getResourceTaskCount(bookController.getBookItem().mResourceId) > 0;
                }
                if (hasNewChapter) {
                    bookUpdater.showMagazineWindow();
                }
            }
            // The guide keeps showing until its "guideNew12" flag is set; when that guide is
            // dismissed, the reading menu opens.
            if (!SPHelperTemp.getInstance().getBoolean("guideNew12", false)) {
                if (annotationPresenter == null) {
                    annotationPresenter = new GuideManager();
                }
                annotationPresenter.showGuideReaderCenter(getActivity(), "guideNew12");
                annotationPresenter.setmIDismissListener(new GuideManager.DismissListener() {
                    @Override
                    public void onDismiss(String type) {
                        if ("guideNew12".equals(type)) {
                            BookBrowserFragment.this.showMenu();
                        }
                    }
                });
            }

            galleryManager = new GalleryManager(activity, layoutCore);
            checkCircleUpdate();

            // A non-zero bookOpenType jumps to chapter bookOpenType - 1; for example, 3 opens
            // chapter index 2. Zero keeps the position that was already opened.
            if (bookOpenType != 0)
                layoutCore.onGotoPosition(core.createPosition(bookOpenType - 1, 0, false));

            if (bookController.getBookItem().mBookID != 0) {
                RelationManager.getInstance().loadRelation(bookController.getBookItem().mBookID, 3, 1, relationListener);
            }

            hasLoaded = true;

            if (bookView != null) {
                bookView.setCallOnJNIEventBookOpenSuccess(true);
            }

            String chapterId = String.valueOf(getCurChapterItemId());
            adLoaderTop.appendChapter(chapterId);
            HashMap<String, String> params = new HashMap<>();
            params.put("page_type", "reading");
            params.put("page_key", bookId2);
            params.put("cli_res_type", "show");

            BEvent.showEvent(params, true, null);

            // The net chapter limit is set only when new chapters were counted; 0 leaves the
            // engine value as it is.
            if (bookController != null && bookController.getBookItem() != null && bookController.getBookItem().mNewChapCount > 0) {
                layoutCore.setNetMaxChapterIndex(bookController.getBookItem().mNewChapCount);
            }
            // The push state is requested only for non-fine books with a real id whose
            // mBookOverStatus is 0.
            if (bookController != null && bookController.getBookItem() != null && !bookController.isFineBook() && bookController.getBookItem().mBookID != 0 && bookController.getBookItem().mBookOverStatus == 0) {
                getPushState();
            }

            FragmentPresenter mPresenter = this.mPresenter;
            if (mPresenter != null) {
                ((BookBrowserFeePresenter) mPresenter).justIsPublish();
            }

            FreeModeController.getInstance().requestPayInfo(getBookId());

            addBookToShelf();

            alertDeleteBook();

            refreshGuideState();

            if (FreeModeController.getInstance().isShowANNOAd(getBookId())) {
                checkToShowReadBottomAd(false, true, false);
            }

            checkToShowFooterAd();

            loadUserVipData(getBookId());

            loadReadOrderInfo();
            return;
        }
        if (isEpubReader() && layoutCore != null) {
            ZLError error = layoutCore.getOpenError();
            // 这些错误码显示 loading 等待重试，不直接关闭
            if (error != null && (error.code == 601
                    || error.code == 603 || error.code == 607
                    || error.code == 608 || error.code == 609
                    || error.code == 610 || error.code == 613)) {
                // Only 601 and 603 count toward chapDownloadRetries; the other waiting codes leave
                // the counter unchanged.
                if (error.code == 601 || error.code == 603) {
                    chapDownloadRetries++;
                }
                showProgressDialog(getResources().getString(com.huawei.hwireader.R.string.opening_tip), new APP.MessageCallback() {
                    @Override
                    public void onCancel(Object param) {
                        // Cancelling the dialog closes the reader and cancels the front order
                        // task, unless opening has already been cancelled.
                        if (!BookBrowserFragment.isBookOpenCanceled(BookBrowserFragment.this)) {
                            BookBrowserFragment.setLoadingPending(BookBrowserFragment.this, true);
                            ReadOrderTaskManager.getInstance().cancelFrontTask();
                            BookBrowserFragment.this.finish();
                        }
                    }
                }, null);

                // 610 is tolerated once: the first time it sets isChapterLoading, and a second 610
                // while that flag is still set finishes the fragment.
                if (error.code == 610) {
                    LOG.E("BookBrowserFragment", "onJNIEventBookOpenSuccess: mOpenBookFailByPublicRes " + isChapterLoading);
                    if (!isChapterLoading) {
                        isChapterLoading = true;
                    } else {
                        this.finish();
                    }
                }

                if (error.code == 613) {
                    isAdShowing = true;
                }

                return;
            }
        }
        // code stays -1 when the engine reports no open error, so the failure message and report
        // then carry -1.
        if (layoutCore != null && layoutCore.getOpenError() != null) {
            code = layoutCore.getOpenError().code;
        }
        finishWithOpenFail(9, null, "on onJNIEventBookOpenSuccess -- getOpenError=" + code + "::");
        finish();
        OpenBookReporter.reportOpenBookError("openPosition失败 errorCode=" + code);
    }

    private void preloadNextChapterAnnotations(int chapterId) {
        LOG.E("pen_book", "BookBrowserFragment # " + "preLoadNextOneChapter() 预加载下～下一个章节 " + " chapterId: " + chapterId);
        String bookId = String.valueOf(bookController.getBookItem().mBookID);
        String chapterIdStr = String.valueOf(chapterId);
        int pageIndex = 5;
        try {
            PenSdk.loadChapterAnnotations(bookId, chapterIdStr, adWindowType, pageIndex, false, new PenAnnotationsListener(annotationsResult -> {
                LOG.E("pen_book", "BookBrowserFragment # " + "预加载下～下一个章节  getAnnotationsResult() chapterId: " + chapterId);
                // A null result or one with zero annotations ends the preload without requesting
                // page details.
                if (annotationsResult == null) {
                    LOG.E("pen_book", "BookBrowserFragment # " + "预加载下～下一个章节  getAnnotationsResult() " + " (annotationsResult == null) return ");
                    return;
                }
                if (annotationsResult.getCount() == 0) {
                    LOG.E("pen_book", "BookBrowserFragment # " + "预加载下～下一个章节  getAnnotationsResult() " + " (annotationsResult.getCount() == 0) return ");
                    return;
                }
                LOG.E("pen_book", "BookBrowserFragment # " + "预加载下～下一个章节  getAnnotationsResult() " + " AnnotationsResult-count: " + annotationsResult.getCount());

                try {
                    // This call runs inside the listener callback, so it has its own catch for
                    // PenSdkException rather than relying on the outer one.
                    PenSdk.getPageAnnotationDetails(annotationsResult.getOriginalAnnotations(), new AnnotationsDetailListener(layoutCore, new PreloadedAnnotationsCallback(this, chapterId)));
                } catch (PenSdkException e) {
                    LOG.e(e);
                }
            }));
        } catch (PenSdkException e) {
            LOG.e(e);
        }
    }

    /**
     * The window is dismissed before the magazine window is shown, and the magazine window appears
     * only when a magazine panel exists.
     */
    private void dismissWindowAndShowMagazine(int code) {
        mControl.dissmiss(code);
        if (bookUpdater != null)
            bookUpdater.showMagazineWindow();
    }

    public static float getScrollOffset(BookBrowserFragment fragment) {
        return fragment.scrollOffset;
    }

    public static void invokeShowProgressWindow(BookBrowserFragment fragment) {
        fragment.showProgressWindow();
    }

    public static AbsWindow setPopWindow(BookBrowserFragment fragment, AbsWindow window) {
        fragment.popWindow = window;
        return window;
    }

    /** 返回递减前的值 */
    public static int decrementIdeaListMode(BookBrowserFragment fragment) {
        return fragment.ideaListMode--;
    }

    public static FragmentPresenter obtainPresenter(BookBrowserFragment fragment) {
        return fragment.mPresenter;
    }

    public static long getEnterTime(BookBrowserFragment fragment) {
        return fragment.enterTime;
    }

    public static WindowControl getControl(BookBrowserFragment fragment) {
        return fragment.mControl;
    }

    private void adjustScrollSpeed(int delta) {
        // The stored speed plus delta is clamped to 1..100 before it is applied; for example, 98 +
        // 5 becomes 100 and 3 - 5 becomes 1.
        int speed = ConfigMgr.getInstance().getReadConfig().mAutoScrollSpeed + delta;
        if (speed > 100) {
            speed = 100;
        }
        if (speed < 1) {
            speed = 1;
        }
        configChanger.autoScrollSpeedTo(speed);
        layoutCore.setConfigScrollSpeed(speed);
        // The tip shows the speed inverted: with speed clamped to 1..100, speed 1 shows 100 and
        // speed 100 shows 1, so a higher setting displays as a smaller number.
        String tip = APP.getString(com.huawei.hwireader.R.string.tip_scroll_speed) + (101 - speed);
        if (Build.VERSION.SDK_INT > 27) {
            // 取消上一个 Toast，避免连续调速时排队显示
            if (toast != null) {
                toast.cancel();
                toast = null;
            }
            toast = Toast.makeText(getActivity(), tip, Toast.LENGTH_SHORT);
            toast.show();
        } else {
            APP.showToast(tip);
        }
    }

    /**
     * The check is skipped silently when there is no controller or book item.
     */
    private void checkSingleBook() {
        if (bookController == null) {
            return;
        }
        BookItem bookItem = bookController.getBookItem();
        if (bookItem != null) {
            BookCheckInfo checkInfo = new BookCheckInfo();
            checkInfo.bookId = bookItem.mBookID;
            checkInfo.downTotalSize = bookItem.mDownTotalSize;
            checkInfo.type = bookItem.mType;
            checkInfo.filePath = bookItem.mFile;
            checkInfo.name = bookItem.mName;
            checkInfo.chapterCount = bookItem.chapterCount;
            CheckManager.getInstance().beginCheckSingleBook(checkInfo, null);
        }
    }

    /**
     * The prompt is shown only on a first open with askOnFirstOpen set, skipShelfCheck clear and
     * no database row for the book. Even then it returns false after a successful fee purchase, or
     * while a download or backup-database open is in progress.
     */
    private boolean shouldPromptAddToShelf() {
        BookItem item = null;
        BookItem dbItem = bookController != null && bookController.getBookItem() != null
                ? DBAdapter.getInstance().queryBookIDWithoutPath(bookController.getBookItem().mBookID, bookController.getBookItem().mFile)
                : null;
        boolean isFirstOpen = askOnFirstOpen && bookController != null && bookController.isFirstOpen();
        if (isFirstOpen && !skipShelfCheck && dbItem == null) {
            if (bookController != null) {
                item = bookController.getBookItem();
            }
            // Without a book item, the fragment's hashCode serves as the download key.
            String key = item == null ? String.valueOf(hashCode()) : item.mFile;
            boolean hasStarted = Ebk3DownloadManager.getInstance().hasStarted(key);
            if (ChapterDownloadManager.getInstance().getFeeSuccess()) {
                return false;
            }
            if (!hasStarted && !ConfigMgr.getInstance().mBakDBBookOpening) {
                return true;
            }
        }
        return false;
    }

    /**
     * This is the same as handleDrmToken, with the forced flag always set to true.
     */
    private final void handleDrmTokenForced(int index, int count) {
        handleDrmToken(index, count, true);
    }
}
