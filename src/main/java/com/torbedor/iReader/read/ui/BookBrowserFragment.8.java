package com.torbedor.iReader.read.ui;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.HWRely;
import com.huawei.featurelayer.sharedfeature.stylus.custom.StrokePath;
import com.huawei.hwireader.R;
import com.huawei.reader.pen.api.PenSdk;
import com.huawei.reader.pen.api.PenSdkException;
import com.huawei.reader.pen.api.bean.PenSdkAnnotation;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Entrance.Plugin;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.JNI.runtime.HighLighter;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.JNI.ui.JNIEventCallback;
import com.torbedor.iReader.JNI.ui.JNITokenLoader;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.IMenu;
import com.torbedor.iReader.app.ui.SystemBarTintManager;
import com.torbedor.iReader.batch.ui.view.BookCoverView;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.fileDownload.FileDownloadManager;
import com.torbedor.iReader.module.idriver.ad.IAdView;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.HighLine.ViewHighLight;
import com.torbedor.iReader.read.Search.Searcher;
import com.torbedor.iReader.threadpool.ThreadPool;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.BallProgressBar;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.window.AbsWindow;
import com.torbedor.iReader.ui.window.ListenerMenuBar;
import com.torbedor.iReader.ui.window.ListenerWindowStatus;
import com.torbedor.iReader.ui.window.PenAnnotationMenu;
import com.torbedor.iReader.ui.window.WindowControl;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import unnamed.AdViewListener;
import unnamed.IdeaDialog;
import unnamed.IdeaManager;
import unnamed.MagazinePanel;
import unnamed.BookBrowserFeePresenter;
import unnamed.SchemeUtil2;
import unnamed.PenSdkHandlerImpl;
import unnamed.PenStylusListener;
import unnamed.BookController;
import unnamed.ReaderLinkHandler;
import unnamed.ReadTimeRecorder;

public class BookBrowserFragment extends BaseFragment<BookBrowserFeePresenter>
        implements GlobalObserver.EpubFontSwitchObserver, JNIEventCallback, JNITokenLoader, AdViewListener,
        PenStylusListener.PenLoadedCallback, PenAnnotationMenu.PenListener {
    /**
     * The fixed width keeps both fields of a pen anchor string the same length, so the string can
     * be cut at a known position.
     */
    public static final String CHAPTER_INDEX_FORMAT = "%010d";
    public static final int MODE_ONE = 1;
    public static boolean sRedirectPending;
    public View annotationView;
    public View announcementLayer;
    public MagazinePanel bookUpdater;
    public ReaderLinkHandler adHolder;
    public FrameLayout contentFrame;
    public int adPosition;
    public PenAnnotationMenu penAnnotationMenu;
    public BookView bookView;
    public AbsWindow currentWindow;
    public IAdView adView7;
    public ReadTimeRecorder bookFeeInfo;
    public PenDrawView penDrawView;
    public boolean bottomViewOffsetEnabled;
    public IAdView adView8;
    public ReadTimeRecorder adPanelView;
    public IdeaManager ideaManager;
    public boolean isAutoScrolling;
    public IdeaDialog ideaDialog;
    public ViewHighLight viewHighLight;
    public BookCoverView addShelfCover;
    public boolean adReady;
    public Bitmap snapshotBitmap;
    public boolean isActive;
    public boolean bookFinishPending;
    public int pendingChapterId;
    public BookController bookProvider;
    public boolean isPaused;
    public Rect visibleRect;
    public BookHighLight bookHighLight;
    public long highlightId;
    public Activity_BookBrowser_TXT activity;
    public SystemBarTintManager systemBarTint;
    public LayoutCore layoutCore;
    public HighLighter highLighter2;
    public boolean isLoading;
    public boolean chapterChanged;
    public Time time = new Time();
    public int surfaceWidth = -1;
    public Searcher searcher;
    public boolean adEnabled2 = true;
    public boolean highLighter = false;
    public PenSdkHandlerImpl penSdkHandler = null;
    public int cachedChapIndex = -2;
    public int cachedSubPageIndex = -2;
    public int penType = 1;
    public int penWidthType = 1;
    public int penColor = 1;
    public int penColorType = 1;
    public int brightnessLevel2 = 1;
    public int pageCount = 0;
    public int defaultOffset = -10;
    public int chapterId = -2;

    public boolean autoSaveEnabled = true;

    private void showPenAnnotationMenu() {
        penAnnotationMenu = new PenAnnotationMenu(getActivity(), penType, penWidthType, penColor, penColorType,
                brightnessLevel2, pageCount);
        penAnnotationMenu.setFragment(this);

        // 900000012 is the window id for this menu. onClosed and the exit path check or dismiss
        // the same id, so the three must match.
        mControl.show(900000012, penAnnotationMenu);
        penAnnotationMenu.setPenListener(this);
        SystemBarUtil.openNavigationBar(getActivity());
        // While the menu is open, the system bar is forced visible if the reading config hides it.
        // Before Lollipop the menu is padded by the header height instead of leaving full-screen.
        if (!ConfigMgr.getInstance().getReadConfig().enableShowSysBar()) {
            SystemBarUtil.setSystemBarEnabled(systemBarTint, true);
            activity.showSystemStatusBar();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                penAnnotationMenu.setBarPadding(IMenu.MENU_HEAD_HEI);
            } else {
                SystemBarUtil.setSystemBarNoFull(getActivity());
            }
        } else {
            // When the system bar is already shown, the menu is shifted up by 30 dp.
            penAnnotationMenu.setBarPadding(Util.dipToPixel2(-30));
        }
        penAnnotationMenu.setListenerWindowStatus(new ListenerWindowStatus() {

            @Override
            public void onOpened(int windowID) {
            }

            @Override
            public void onClosed(int windowID) {
                if (BookBrowserFragment.isDestroyed2(BookBrowserFragment.this)) {
                    if (bookView != null) {
                        sRedirectPending = true;
                        BookBrowserFragment.this.refreshBackground(BookBrowserFragment.this);
                        bookView.requestLayout();
                    }

                    BookBrowserFragment.this.setRelayoutPending(BookBrowserFragment.this, false);
                }
                // This re-hides the bars that showPenAnnotationMenu forced visible.
                if (!ConfigMgr.getInstance().getReadConfig().enableShowSysBar()) {
                    SystemBarUtil.setSystemBarEnabled(BookBrowserFragment.getSystemBarTint(BookBrowserFragment.this), false);
                    BookBrowserFragment.getBrowserActivity(BookBrowserFragment.this).hideSystemStatusBar();
                }
                // The navigation bar is closed only if the pen menu has not been reopened and the
                // activity is still alive.
                if (!BookBrowserFragment.getControlForPage(BookBrowserFragment.this).isShowing(900000012) && getActivity() != null && !getActivity().isFinishing()) {
                    SystemBarUtil.closeNavigationBar(getActivity());
                }
            }
        });

        penAnnotationMenu.setListenerMenuBar(new ListenerMenuBar() {
            @Override
            public void onMenuBar(int windowID, int menuID, int x, int y) {
                // Back (41) and close (48) share the whole exit-from-pen path and differ only in
                // the final menu bar visibility.
                switch (menuID) {
                    case 41:
                    case 48:
                        LOG.E("pen_book",
                                "BookBrowserFragment # onMenuBar()  " + (menuID == 41 ? "MENU_BAR_PEN_BACK" : "MENU_BAR_PEN_CLOSE"));
                        if (layoutCore != null) {
                            // Without pen SDK support, this returns before the menu is dismissed
                            // or page turning is re-enabled.
                            if (!DeviceInfor.isSupportPenSdk()) {
                                return;
                            }

                            BookBrowserFragment.this.updatePageState2(BookBrowserFragment.this);
                            BookBrowserFragment.this.setPageOffset(BookBrowserFragment.this, 0);
                            getHighLighter(BookBrowserFragment.this).setReadMode(true);
                            getPenStylusListener(BookBrowserFragment.this).setView(bookView);

                            // 2 is ActivityInfo.SCREEN_ORIENTATION_USER. It applies only on
                            // devices that are both a pad and a Huawei pad.
                            if (HwPadHelper.isPad(getActivity()) && HwPadHelper.isHwPad()) {
                                getActivity().setRequestedOrientation(2);
                            }

                            if (penSdkHandler != null) { // 华为笔
                                penSdkHandler.setReadMode(true);
                            }

                            int offset = 0;
                            // 保存位置，在退出笔模式的时候，定位到保存的位置
                            try {
                                // Strokes are cached on the fragment before the anchor is
                                // computed. A PenSdkException skips the anchor, but the exit steps
                                // below still run.
                                setStrokePaths(BookBrowserFragment.this, PenSdk.getAllStroke());
                                // downPoint是以1000的点坐标表示，其将屏幕的宽平均切分为1000份，
                                // 高按同等比例进行映射，因此如果需要得到以屏幕坐标为单位的点通过downPoint.x/1000*屏幕宽度
                                // startPost为坐标点所在的offset
                                String startPost = "";
                                if (getStrokePaths(BookBrowserFragment.this) != null && getStrokePaths(BookBrowserFragment.this).size() > 0) {
                                    int screenW = APP.getCurrActivity().getWindowManager().getDefaultDisplay().getWidth(); // 屏幕宽
                                    APP.getCurrActivity().getWindowManager().getDefaultDisplay().getHeight(); // 屏幕高
                                    // The down point is in 1000ths of the screen width, and y uses
                                    // the same width scale. On a 1080-px-wide screen, x=500 gives
                                    // 540 px and y=1200 gives 1296 px.
                                    float pointX = ((StrokePath) getStrokePaths(BookBrowserFragment.this).get(0)).getDownPoint().x * screenW / 1000f;
                                    float pointY = ((StrokePath) getStrokePaths(BookBrowserFragment.this).get(0)).getDownPoint().y * screenW / 1000f;
                                    LOG.D("pen_book",
                                            "BookBrowserFragment # onMenuBar() pointX: " + pointX + " pointY: " + pointY + "  width: " + screenW);
                                    startPost = layoutCore.getPagePositionNearPoint((int) pointX, (int) pointY);
                                    offset = layoutCore.getPositionOffset(startPost);

                                    LOG.D("pen_book", "save startPost: " + startPost);

                                    // The anchor is two 10-digit zero-padded fields, chapter then
                                    // offset. For chapter 3 and offset 125 that gives "0000000003"
                                    // + "0000000125", 20 characters that split back at index 10.
                                    String auchorPos = String.format(CHAPTER_INDEX_FORMAT, layoutCore.getChapIndexCur())
                                            + String.format(CHAPTER_INDEX_FORMAT, offset);
                                    LOG.D("pen_book", "BookBrowserFragment # onMenuBar() auchorPos: " + startPost);
                                    // The last argument is 0 in portrait and 1 in landscape.
                                    PenSdk.setAnchorPos(startPost, auchorPos, Util.isPortrait(APP.getAppContext()) ? 0 : 1);
                                }
                            } catch (PenSdkException e) {
                                LOG.e(e);
                            }
                            // Order here: hide the drawing layer, reset pen state, dismiss the
                            // menu window, then allow page turning again.
                            penDrawView.setVisibility(View.GONE);
                            BookBrowserFragment.this.resetPenState(BookBrowserFragment.this);
                            getControlForPopups(BookBrowserFragment.this).dissmiss(900000012);
                            setPageTurnEnabled(BookBrowserFragment.this,true);

                            if (getHighLighter(BookBrowserFragment.this) != null) {
                                getHighLighter(BookBrowserFragment.this).setReadMode(true);
                            }

                            if (penSdkHandler != null) {
                                penSdkHandler.setReadMode(true);
                            }

                            if (penSdkHandler != null) {
                                penSdkHandler.setPara(String.valueOf(bookProvider.getBookItem().mBookID),
                                        bookProvider.getBookItem().mName, String.valueOf(getCurChapterItemId()),
                                        layoutCore.getChapterNameCur(), offset);
                            }
                            try {
                                PenSdk.setSaveMode(true, PenSdk.getRect());
                            } catch (PenSdkException e) {
                                LOG.e(e);
                            }
                            // The map is emptied here on the UI thread before the background task
                            // fills it again, so it only holds annotations saved by this exit.
                            getAnnotationIdMap(BookBrowserFragment.this).clear();
                            LOG.D("penpen", "curPos: " + layoutCore.getPosition());
                            // With nothing to save, the page is refreshed and the method returns.
                            // The menu bar visibility update and the idea-switch step below then
                            // do not run.
                            if (!penDrawView.isSaveAnnatation()) {
                                layoutCore.onRefreshPage(false);
                                return;
                            }
                            ThreadPool.submit(new Runnable() {

                                @Override
                                public void run() {
                                    // 保存
                                    if (getAnnotations(BookBrowserFragment.this) != null) {
                                        // The list is a CopyOnWriteArrayList, so removing entries
                                        // inside this loop is allowed; the loop walks the snapshot
                                        // taken when it started and does not see the removals.
                                        for (PenSdkAnnotation annotation : (CopyOnWriteArrayList<PenSdkAnnotation>) getAnnotations(BookBrowserFragment.this)) {
                                            // The key is the annotation id's String.hashCode()
                                            // widened to long, so the lookup in curAnnotationIds
                                            // only matches ids derived the same way.
                                            long id = annotation.getAnnotationId().hashCode();
                                            if (getHighLighter(BookBrowserFragment.this).curAnnotationIds.contains(id)) {
                                                String mAnnotationId = annotation.getAnnotationId();
                                                Long mNoteId = annotation.getNoteId();
                                                // Every matched annotation is removed from the list,
                                                // but only those with strokes get an entry in the id
                                                // map.
                                                if (annotation.getStrokes() != null) {
                                                    getAnnotationIdMap(BookBrowserFragment.this).put(mAnnotationId, mNoteId);
                                                }
                                                // 写完一个划线则直接移除
                                                getAnnotations(BookBrowserFragment.this).remove(annotation);

                                            }
                                        }
                                    }
                                    // 更新界面
                                    LOG.D("pen_book", "annotationIdMap.size : " + getAnnotationIdMap(BookBrowserFragment.this).size());

                                    // The menu bar is changed on the handler's thread rather than
                                    // the pool thread. Back (41) leaves the menu bar visible;
                                    // close (48) hides it.
                                    getHandler().post(() -> {
                                        if (menuID == 41) {
                                            setMenuBarVisible(BookBrowserFragment.this, true);
                                        } else {
                                            setMenuBarVisible(BookBrowserFragment.this, false);
                                        }
                                    });
                                }
                            });
                            if (isTouchEnabled(BookBrowserFragment.this)) {
                                SPHelper.getInstance().setIdeaSwitch(isTouchEnabled(BookBrowserFragment.this));
                                BookBrowserFragment.getMenuHelper(BookBrowserFragment.this).loadNumAndContent(getBookNumId(BookBrowserFragment.this) + 1, getFontLoadListener(BookBrowserFragment.this));
                            }
                        }
                        break;
                    // Select (49), color (50) and erase (51) each pass their own index 1, 2 or 3.
                    // Erase alone uses action mode 2.
                    case 49:
                        setPageOffset(BookBrowserFragment.this, 1);
                        LOG.D("pen_book", "ListenerMenuBar.MENU_BAR_PEN_SELECT");
                        penDrawView.setPenActionMode(1);
                        getPenAnnotationMenu(BookBrowserFragment.this).showPenStyleView();
                        break;
                    case 50:
                        setPageOffset(BookBrowserFragment.this, 2);
                        penDrawView.setPenActionMode(1);
                        getPenAnnotationMenu(BookBrowserFragment.this).showPenColorView();
                        LOG.D("pen_book", "ListenerMenuBar.MENU_BAR_PEN_COLOR");
                        break;
                    case 51:
                        setPageOffset(BookBrowserFragment.this, 3);
                        penDrawView.setPenActionMode(2);
                        getPenAnnotationMenu(BookBrowserFragment.this).showPenEraseView();
                        break;

                }
            }
        });

    }

    /**
     * Returns early without a layout core, without pen SDK support, or while adEnabled2 is true.
     * Otherwise it copies the background bitmap, re-anchors the first stroke and redraws the
     * strokes.
     */
    private void syncPenAnchorAndStrokes() {
        if (this.layoutCore == null)
            return;
        if (!DeviceInfor.isSupportPenSdk() || adEnabled2) {
            return;
        }
        // Bitmap.createBitmap(Bitmap) returns a separate bitmap, so later changes to the core's
        // background do not change the snapshot.
        snapshotBitmap = Bitmap.createBitmap(this.layoutCore.getBgBitmap());
        List<StrokePath> strokePaths = null;
        try {
            strokePaths = PenSdk.getAllStroke();
        } catch (PenSdkException e) {
            LOG.e(e);
        }
        if (strokePaths != null && strokePaths.size() > 0) {
            int width = APP.getCurrActivity().getWindowManager().getDefaultDisplay().getWidth();
            if (penDrawView != null && penDrawView.getDrawCurcreenWidth() > 0) {
                width = penDrawView.getDrawCurcreenWidth();
            }
            // Uses the same 1000ths-of-width scale as the menu exit path, but prefers the pen
            // view's own drawing width when it has one.
            float pointX = strokePaths.get(0).getDownPoint().x * width / 1000f;
            float pointY = strokePaths.get(0).getDownPoint().y * width / 1000f;
            LOG.D("pen_book", "pointX : " + pointX + " , pointY: " + pointY + "  , width: " + width);
            String startPos = layoutCore.getPagePositionNearPoint((int) pointX, (int) pointY);
            int offset = layoutCore.getPositionOffset(startPos);
            PenSdk.setAnchorPos(startPos, String.format(CHAPTER_INDEX_FORMAT, layoutCore.getChapIndexCur())
                    + String.format(CHAPTER_INDEX_FORMAT, offset), Util.isPortrait(APP.getAppContext()) ? 0 : 1);
        }
        // This runs even when fetching strokes failed and strokePaths is null.
        showScrollStroke2(strokePaths, layoutCore.getPosition(), false);
    }

    public static void callHandleIndexChange(BookBrowserFragment instance, int index) {
        instance.handleIndexChange(index);
    }

    public static int callGetCurrentIndex(BookBrowserFragment instance) {
        return instance.getCurrentIndex();
    }

    public static WindowControl getControlForDialog(BookBrowserFragment instance) {
        return instance.mControl;
    }

    public static void callHandleNote(BookBrowserFragment instance, String first, String second, int noteType) {
        instance.handleNote(first, second, noteType);
    }

    public static WindowControl getControlForToolbar(BookBrowserFragment instance) {
        return instance.mControl;
    }

    public static boolean callIsPageReady(BookBrowserFragment instance) {
        return instance.isPageReady();
    }

    public static boolean callIsBookReady(BookBrowserFragment instance) {
        return instance.isBookReady();
    }

    /**
     * The dictionary counts as installed if any download task exists for its path.
     */
    private void showDictDialog() {
        String reg = FileDownloadConfig.getDownloadFullPath("plugin_dict2");
        boolean installDict = FileDownloadManager.getInstance().getTask(reg) != null;


        if (installDict) {
            Plugin.startPluginDICT(getActivity());
        } else {
            APP.showDialog_custom(getString(R.string.dict_dlg_restmind_title),
                    getString(R.string.dict_dlg_notinstall_message), R.array.alert_btn_tip_install_dict,
                    new IDefaultFooterListener() {

                        @Override
                        public void onEvent(int what, Object object) {
                            // 1 dismisses with no action. Only 11 starts the dictionary plugin.
                            if (what == 1)
                                return;

                            boolean installDict = what == 11;

                            if (installDict) {
                                BEvent.event("instal_dict");
                                Plugin.startPluginDICT(getActivity());
                            }
                        }
                    }, true, null);
        }
    }

    /**
     * Per-mille of the chapter. A max percent of 0.375 gives 375; with no layout core the result
     * is 0.
     */
    private int getChapterMaxPercent() {
        return layoutCore == null ? 0 : (int) (layoutCore.getPageMaxPercentInChapter() * 1000);
    }

    /**
     * Does nothing during auto-scroll. Removing message 451 first keeps at most one reminder
     * pending.
     */
    private void scheduleRestMind() {
        if (isAutoScrolling) {
            return;
        }
        getHandler().removeMessages(451);
        long delay = ConfigMgr.getInstance().getReadConfig().mRestMindTime;
        // mRestMindTime is in minutes: 30 gives 30*60*1000 = 1,800,000 ms. Zero or a negative
        // value disables the reminder.
        if (delay > 0) {
            getHandler().sendEmptyMessageDelayed(451, delay * 60 * 1000);
        }
    }

    private void notifyChapterDownloadFinish(int chapterIndex, int priority, boolean isManual) {
        if (layoutCore != null) {
            layoutCore.notifyDownLoadChapFinish(true);
        }
    }

    /**
     * Any error from the layout core is swallowed, so this call never throws. The render flag is
     * set only if auto-scroll actually stopped.
     */
    private void pauseAutoScroll() {
        if (layoutCore != null) {
            try {
                layoutCore.onSuspendAutoScroll();
                layoutCore.exitHighlight();
                if (!layoutCore.mIsAutoScrolling) {
                    setRenderFlag(true);
                }
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Shown only when the "guideNew12" flag is set, and only for a real book id other than "0".
     */
    private void showGuideView() {
        if (!SPHelperTemp.getInstance().getBoolean("guideNew12", false)) {
            return;
        }
        // With adPosition 0, the guide shows only on the first page of a book with no saved
        // progress.
        if (adPosition == 0 && (!isAtFirstPage() || hasReadProgress())) {
            return;
        }

        String bookID = getBookId();
        if (TextUtils.isEmpty(bookID) || "0".equals(bookID)) {
            return;
        }

        // The view is inflated and added once. Later calls find it non-null and add nothing.
        if (annotationView == null) {
            annotationView = LayoutInflater.from(getContext()).inflate(R.layout.view_anno_place, null);
            announcementLayer = annotationView.findViewById(R.id.place_con);
            BallProgressBar progressBar = annotationView.findViewById(R.id.place_loading);
            progressBar.setBallSizeType(BallProgressBar.BallSizeType.SMALL);
            contentFrame.addView(annotationView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    public static void callPreLoadPrevChapter(BookBrowserFragment instance, int v5) {
        instance.preLoadPrevChapter(v5);
    }

    public static WindowControl getControlForMenu2(BookBrowserFragment instance) {
        return instance.mControl;
    }

    public static WindowControl getControlForWindow(BookBrowserFragment instance) {
        return instance.mControl;
    }

    public static void callHandlePageIndex(BookBrowserFragment instance, int index) {
        instance.handlePageIndex(index);
    }

    public static WindowControl getControlForStatus(BookBrowserFragment instance) {
        return instance.mControl;
    }

    public static BookCoverView getCoverView(BookBrowserFragment instance) {
        return instance.addShelfCover;
    }

    public static Time getTime(BookBrowserFragment instance) {
        return instance.time;
    }

    private void openMoreBook(boolean z) {
        String urlTemp = "";
        // A failure in the statistics event is ignored so the navigation below still happens.
        try {
            HashMap<String, String> eventMap = new HashMap<String, String>();
            eventMap.put("bid", bookProvider.getBookItem().mBookID + "");
            String curPosition = layoutCore.getPosition();
            eventMap.put("cid", core.getPositionChapIndex(curPosition) + "");
            BEvent.event("bkov01", eventMap);
        } catch (Exception e) {
        }
        try {
            // The book name is URL-encoded as UTF-8 before it is appended to the query string.
            urlTemp = URL.appendURLParam(URL.URL_MORE_BOOK + bookProvider.getBookItem().mBookID + "&bn=" + URLEncoder.encode(bookProvider.getBookItem().mName, "UTF-8"));
            // The redirect target is cleared first and set only when a book-finish navigation is
            // pending. The pending flag is then always reset.
            URL.URL_NAVI_BOOKBROWSER_2_ONLINE = "";
            if (bookFinishPending) {
                URL.URL_NAVI_BOOKBROWSER_2_ONLINE = urlTemp;
            }
            bookFinishPending = false;
            // In healthy mode the URL is built but not opened.
            if (!HWRely.isHealthyMode()) {
                SchemeUtil2.startURL(urlTemp, "");
            }
        } catch (UnsupportedEncodingException e) {
            LOG.e(e);
        }
    }

    private Drawable getPaperDrawable() {
        Bitmap bitmap = VolleyLoader.getInstance().get(getActivity(), "/assets/paper_half.webp");
        return new BitmapDrawable(bitmap);
    }

    /**
     * Reschedules the rest reminder first, so it runs even if reading the system timeout fails.
     */
    private void restoreScreenTimeout() {
        scheduleRestMind();

        try {
            ContentResolver resolver = getActivity().getContentResolver();
            // getInt without a default throws when the setting is missing. The catch then also
            // skips restScreenOn.
            activity.mScreenTimeOut = Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT);

            activity.restScreenOn();
        } catch (Throwable e) {
            LOG.e(e);
        }
    }
}
