/*
 * Runs the comic reader. onCreate reads the book, paint and page ids from the intent, and
 * CartoonShelfManager opens that paint; its results come back as handler messages.
 * handleChapterData adds each chapter to pageCache and to either the pager adapter (page mode) or
 * the list adapter (scroll mode). CartoonHelper.isReadModeByPage picks the mode from currentIndex,
 * bookType and orientation. handleReadPageEvent sets page bitmaps. The scroll and page listeners
 * keep the read position, info bar and danmaku controller in step, and they open the neighbouring
 * paint when a placeholder page shows. The menu windows feed brightness, night, danmaku and mode
 * changes back. finish may offer a shelf or shortcut dialog before closeAndSaveBook ends the
 * activity.
 */
package com.torbedor.iReader.cartoon.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.View.box.NightShadowFrameLayout;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.app.ui.SystemBarTintManager;
import com.torbedor.iReader.batch.ui.view.BookCoverView;
import com.torbedor.iReader.bookshelf.manager.ReadAwardManager;
import com.torbedor.iReader.cartoon.CartoonHelper;
import com.torbedor.iReader.cartoon.view.CartoonInfoView;
import com.torbedor.iReader.cartoon.view.CartoonListView;
import com.torbedor.iReader.cartoon.view.CartoonPageView;
import com.torbedor.iReader.cartoon.view.CartoonSaleView;
import com.torbedor.iReader.cartoon.view.CartoonViewPager;
import com.torbedor.iReader.cartoon.view.DanmuInfoView;
import com.torbedor.iReader.module.idriver.ad.AdUtil;
import com.torbedor.iReader.module.idriver.ad.IAdView;
import com.torbedor.iReader.module.proxy.BAdProxy;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.setting.ui.ActivitySettingProtectEyes;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.ReadVipBottomLayout;
import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;
import com.torbedor.iReader.ui.view.widget.editor.ZyEditorView;
import com.torbedor.iReader.ui.view.widget.readAward.ReadAwardView;
import com.torbedor.iReader.ui.window.AbsWindow;
import com.torbedor.iReader.ui.window.ListenerWindowStatus;
import com.torbedor.iReader.ui.window.WindowBase;
import com.torbedor.iReader.ui.window.WindowCartoonRead;
import com.torbedor.iReader.ui.window.WindowPdfReadMore;
import com.torbedor.iReader.voice.entity.ChapterEventParams;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

import unnamed.BookFeeInfo;
import unnamed.CartoonChapter;
import unnamed.CartoonDanmuController;
import unnamed.CartoonPageAdapter;
import unnamed.CartoonShelfManager;
import unnamed.CartoonUtil;
import unnamed.GuideManager;
import unnamed.NavigationCloseListener;
import unnamed.OverScrollListener2;
import unnamed.ReadDuration;
import unnamed.ReadTimeRecorder;
import unnamed.TaskActivity;
import android.content.res.Configuration;
import android.text.TextUtils;
import com.huawei.shortcut.HWBookShortcutHelper;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.IMenu;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.ui.extension.pop.item.MenuItem;
import com.torbedor.iReader.ui.view.widget.PlayTrendsView;
import com.torbedor.iReader.ui.window.IWindowMenu;
import com.torbedor.iReader.ui.window.ListenerBright;
import com.torbedor.iReader.ui.window.ListenerMenuBar;
import com.torbedor.iReader.ui.window.WindowMenu_Bar;
import unnamed.PageRouter;
import unnamed.PushUtils;
import unnamed.ReadMoreMenu;
import unnamed.SchemeUtil;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.Surface;
import android.widget.TextView;
import com.huawei.hwireader.R;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.fileDownload.FileDownloadManager;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.DiffShapeScreenUtil;
import com.torbedor.iReader.ui.view.widget.dialog.DefaultView;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import unnamed.CartoonPageInfo;
import com.torbedor.iReader.DB.DBAdapter;
import unnamed.ChapterDownloadManager;
import unnamed.ChapterInfo3;
import unnamed.FeeRecord;
import unnamed.GiftEventTracker;
import unnamed.LaunchTracker;
import unnamed.NoteExportData;
import unnamed.OpenModeManager;
import unnamed.PaintWindow;
import unnamed.SchemeUtil2;
import unnamed.SensorsTracker;
import unnamed.StringUtil;
import android.os.Message;
import android.view.WindowManager;
import com.torbedor.iReader.ui.window.WindowReadBright;
import com.torbedor.iReader.ui.window.WindowReadBrightNew;
import unnamed.BookInfo4;
import unnamed.CartoonHeadManager;
import unnamed.CheckManager;
import unnamed.FeeManager;
import unnamed.UserCenterUrls;
import android.content.IntentFilter;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import unnamed.AutoBookManager;
import unnamed.PaintWindow;
import unnamed.HuaweiEventReporter;
import unnamed.CartoonSaleTracker;
import unnamed.LoginManager4;
import unnamed.ReadTimeManager;
import com.torbedor.iReader.View.box.listener.ListenerSeek;
import com.torbedor.iReader.setting.ui.ActivityReaderSetting;
import org.json.JSONObject;
import unnamed.BaseHttpRequest;
import unnamed.CachedHttpRequest;
import unnamed.DownloadManager2;
import unnamed.HttpEventListener;
import android.graphics.drawable.ColorDrawable;
import android.hardware.SensorManager;
import android.view.KeyEvent;
import android.view.Window;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.bookshelf.ui.BookShelfDialogControl;
import com.torbedor.iReader.online.ui.ActivityFee;
import com.torbedor.iReader.read.ui.Activity_RestMinder;
import com.torbedor.iReader.ui.view.widget.editor.ZyEditorHelper;
import unnamed.ToastUtil;
import android.widget.AdapterView;
import com.torbedor.iReader.account.ExperienceOpenBookManager;
import com.torbedor.iReader.setting.ui.ActivityMySetting;
import unnamed.FormCardHelper;
import unnamed.PageLifeCycleManager;

/**
 * TaskActivity delivers the handler messages that handleMessage routes and calls handleTaskEvent
 * for download progress. The two interfaces add the navigation-close callback and the sale view's
 * buy buttons (onSaleOne, onSaleSome).
 */
public class ActivityCartoon extends TaskActivity
        implements NavigationCloseListener, CartoonSaleView.SaleActionListener {

    /**
     * java.util.Observable only notifies observers after setChanged, so this subclass marks every
     * notifyObservers call as a change. Without that override, the observers of changeNotifier
     * would never hear the pause and resume values.
     */
    public class ChangeNotifyObservable extends Observable {
        @Override
        public void notifyObservers(Object obj) {
            setChanged();
            super.notifyObservers(obj);
        }
    }

    public static final String TAG = "ActivityCartoon";
    public static final int MODE_PAGE = 1;
    public static final int MODE_SCROLL = 2;
    public static final int STEP_FIRST = 1;
    public static final int STEP_SECOND = 2;
    public static final int STEP_THIRD = 3;
    /**
     * Static, so every reader instance shares it. It holds the time of the last end-of-book
     * prompt. overScrollLastPage and handleReadOver both read it to drop a second prompt that
     * comes within 500 ms. It starts at -1, which makes the first difference large and positive,
     * so the first prompt passes.
     */
    public static long lastScrollTime = -1L;
    /**
     * Static flag returned by getIsShowToastMsgHeadFail. Chapter-data messages 910012, 910017 and
     * 910018 set it to true. A successful fee or login result (request 8451 or 28672) sets it to
     * false.
     */
    public static boolean isFirstEnter = true;
    /**
     * Created in onCreate. Every brightness, auto-brightness and night-mode change from the read
     * menu and the brightness windows is written through it.
     */
    public ConfigChanger configChanger;
    public boolean isQuitAdLoaded;
    public CartoonShelfManager cartoonBook;
    public WindowCartoonRead cartoonReadWindow;
    public long openTime;
    public SparseArray<CartoonChapter> chapterCache;
    public long readStartTime;
    public SystemBarTintManager systemBarTintManager;
    public BroadcastReceiver settingsReceiver;
    public String networkType;
    public boolean isBrightnessChanged;
    public boolean isReadModeChanged;
    public boolean isQuitRequested;
    public boolean isVipShown;
    public WindowBase menuWindow;
    public ZyEditorView editorView;
    public BookFeeInfo feeInfo;
    public GuideManager guideManager;
    public CartoonDanmuController danmuController;
    public OrientationEventListener orientationListener;
    public Display display;
    public AbsWindow currentWindow;
    public ReadAwardView readAwardView;
    /**
     * A weak handle to the ReadAwardManager singleton. Both onReadAwardAction overloads fetch
     * getInstance again whenever the handle is null or its referent has been cleared, so callers
     * never see a null manager.
     */
    public WeakReference<ReadAwardManager> readAwardManagerRef;
    public boolean isAwardShown;
    public View rootView;
    public boolean isOrientationPending;
    /**
     * Found with findViewById by switchDisplayMode on its first run, so it stays null until the
     * first chapter arrives or the reader switches mode.
     */
    public CartoonViewPager viewPager;
    public boolean isFromBookshelf;
    public CartoonListView listView;//滚动模式
    public boolean isFromWeb;
    /**
     * The standalone loading and error view (cartoon_loading_error_view). openBook2 shows it while
     * a book opens, before either adapter holds pages. handleChapterData hides it once a chapter
     * with pages arrives. It also receives the sale view and the error state when no page
     * container has children.
     */
    public CartoonPageView pageView;
    public IAdView adView;
    public CartoonPageView secondPageView;
    public ReadTimeRecorder readTimeRecorder;
    public CartoonInfoView infoView;
    public DanmuInfoView danmuInfoView;
    /**
     * Changed only through updatePageInfo. openBook2 resets it to null, and it stays null until a
     * page is selected, scrolled to or set up by handleChapterData.
     */
    public CartoonChapter.CartoonPage currentPage;
    public FrameLayout container;
    public ReadVipBottomLayout vipBottomLayout;
    public CartoonPagerAdaper pagerAdapter;
    public CartoonPageAdapter listAdapter;
    public boolean isFullScreen;
    public NightShadowFrameLayout nightShadowLayout;
    public boolean isMenuShowing;
    public boolean isPaused;
    public boolean isNightMode;
    public boolean isChapterLoading;
    public ReadDuration readDuration;
    public boolean isAutoScroll;
    public boolean isSettingChanged;
    public boolean isDanmuOpened;
    public int readPosition;
    public AlertDialogController quitDialog;
    public int bookReadMode;
    public BookCoverView quitBookCover;
    public int currentChapterIndex;
    public ImageView quitImageView;
    public View quitView;
    public int currentPageIndex;
    public boolean isSystemSettingChanged;
    public boolean isFirstShow = true;
    public boolean isLandscapeLocked = false;
    /**
     * The more window sets it to 0 for left-right reading and 1 for up-down reading, together with
     * setReadByPage.
     */
    public int readMode = -1;
    public ChangeNotifyObservable changeObservable = new ChangeNotifyObservable();
    public boolean isAdLoaded = false;
    public boolean isAdShowing = false;
    /**
     * -1 means unknown, 1 means display rotation 90 and 2 means rotation 270. adjustPadLayout and
     * the orientation listener set it. The listener is disabled on pause or in portrait, and
     * lastOrientation returns to -1 at that point.
     */
    public int lastOrientation = -1;
    public boolean isFirstLoad = true;
    public boolean isExiting = false;
    /**
     * The paints read since the activity opened, in reading order. addChapterEvent skips a paint
     * equal to the last entry, and buildEventParams joins the ids for the close-read report.
     */
    public ArrayList<ChapterEventParams> chapterEvents = new ArrayList<>();
    /**
     * registerQuitReceiver registers this receiver in onCreate, and onDestroy removes it. It acts
     * only on the quit_view action.
     */
    public BroadcastReceiver quitViewReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null
                    && intent.getAction().equals("com.torbedor.iReader.free.quit_view")) {
                // Both extras default to false and are checked independently. An intent without
                // them changes nothing, and an intent with both extras dismisses the dialog and
                // also reveals its default views.
                boolean closeQuitView = intent.getBooleanExtra("action_close_quit_view", false);
                boolean loadQuitFailed = intent.getBooleanExtra("action_load_quit_failed", false);
                if (closeQuitView && ActivityCartoon.getQuitDialog(ActivityCartoon.this) != null) {
                    ActivityCartoon.getQuitDialog(ActivityCartoon.this).dismiss();
                }
                // the quit ad failed to load: show the default quit content instead
                if (loadQuitFailed && ActivityCartoon.getQuitDialog(ActivityCartoon.this) != null) {
                    if (ActivityCartoon.getQuitBookCover(ActivityCartoon.this) != null) {
                        ActivityCartoon.getQuitBookCover(ActivityCartoon.this).setVisibility(View.VISIBLE);
                    }
                    if (ActivityCartoon.getQuitImageView(ActivityCartoon.this) != null) {
                        ActivityCartoon.getQuitImageView(ActivityCartoon.this).setVisibility(View.VISIBLE);
                    }
                    if (ActivityCartoon.getQuitView(ActivityCartoon.this) != null) {
                        ActivityCartoon.getQuitView(ActivityCartoon.this).setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };
    /**
     * switchDisplayMode sets this listener on both the pager and the list. Each view reports a
     * pull past its first or last loaded page here.
     */
    public OverScrollListener2 overScrollListener = new OverScrollListener2() {
        @Override
        public void overScrollFirstPage() {
            // Only the book's first paint (paint id 1 or less) gets the toast. Pulling past the
            // start of any later paint does nothing in this listener.
            if (ActivityCartoon.isFirstChapter(ActivityCartoon.this)) {
                APP.showToast(com.huawei.hwireader.R.string.tip_already_first_chapter);
            }
        }

        // Worked timing: a second over-scroll 300 ms after the first has a difference between 0
        // and 500, so it is dropped. One 800 ms later toasts and opens the page again. A clock
        // that moved backwards gives a negative difference, which also passes.
        @Override
        public void overScrollLastPage() {
            // ignore repeated over-scrolls within 500 ms
            if (ActivityCartoon.isLastChapter(ActivityCartoon.this)
                    && !(System.currentTimeMillis() - ActivityCartoon.getLastScrollTime() > 0L
                    && System.currentTimeMillis() - ActivityCartoon.getLastScrollTime() < 500L)) {
                APP.showToast(com.huawei.hwireader.R.string.cartoon_read_lastest_chapter);
                ActivityCartoon.openMoreBookOf(ActivityCartoon.this); // as the text reader does at the book's end
                // The time is stamped after the page opens. handleReadOver checks the same static
                // time, so message 910019 for the same gesture does not open the page a second
                // time.
                ActivityCartoon.setLastScrollTime(System.currentTimeMillis());
            }
        }
    };
    /**
     * Handed to the loading view and to both adapters when they are created, so every retry button
     * in either mode calls back here.
     */
    public CartoonPageView.ReloadListener pageEventListener = new CartoonPageView.ReloadListener() {
        @Override
        public void onReloadChapter(int chapterIndex) {
            // With no network (net type -1) the toast only warns. The reload below runs anyway.
            if (Device.getNetType() == -1) {
                APP.showToast(com.huawei.hwireader.R.string.booklist_nonet_toast);
            }
            // 11 is the fromWhere value that every paint open in this class passes.
            ActivityCartoon.openPaintOf(ActivityCartoon.this, chapterIndex, 11);
        }

        @Override
        public void onReloadPage(CartoonChapter.CartoonPage page) {
            if (Device.getNetType() == -1) {
                APP.showToast(com.huawei.hwireader.R.string.booklist_nonet_toast);
            }
            // The position cache's net-tips flag is cleared before toPostion jumps back to this
            // page. The DRM path in handleMessage clears it in the same way before its own
            // toPostion.
            ActivityCartoon.getCartoonBook(ActivityCartoon.this).positionCache.clearNetTipsFlag();
            ActivityCartoon.getCartoonBook(ActivityCartoon.this).toPostion(page, 11);
        }
    };
    /**
     * onCreate registers this observer for notch-setting changes through
     * DiffShapeScreenUtil.registernNotchStatus, and onDestroy removes it. Its Handler is created
     * on the thread that builds the activity, so onChange runs there.
     */
    public ContentObserver settingsObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            ActivityCartoon.setSystemSettingChanged(ActivityCartoon.this, true);
            // needRefreshBrightness is set only while the read menu (window id 900000000) is
            // showing. The menu's onClosed then reapplies the system-bar visibility. With no menu
            // up, only isSystemSettingChanged records the change.
            if (ActivityCartoon.this.getWindowControl() != null
                    && ActivityCartoon.this.getWindowControl().isShowing(900000000)) {
                ActivityCartoon.setNeedRefreshBrightness(ActivityCartoon.this, true);
            }
        }
    };
    /**
     * Posted at the end of onCreate. It reads the mode name when it runs, after onCreate has
     * returned.
     */
    public Runnable accessibilityRunnable = new Runnable() {
        @Override
        public void run() {
            Util.announceForAccessibility(ActivityCartoon.getNightShadowLayout(ActivityCartoon.this),
                    String.format(ActivityCartoon.this.getString(com.huawei.hwireader.R.string.accessibility_read_page_mode),
                    ActivityCartoon.getReadModeName(ActivityCartoon.this)));
        }
    };

    /**
     * The static helpers that take an ActivityCartoon are plain accessors and forwarders. The
     * anonymous listeners and other classes use them to reach members of this activity.
     */
    public static void callUpdateReadMenu(ActivityCartoon act) {
        act.refreshReadWindowProgress(act.currentPage); // the read menu's progress follows the page
    }

    public static SparseArray<CartoonChapter> getPageCache(ActivityCartoon act) {
        return act.pageCache;
    }

    public static LoadingAnimObservable getLoadingAnimObservable(ActivityCartoon act) {
        return act.loadingAnimObservable;
    }

    public static CartoonDanmuController getCartoonController(ActivityCartoon act) {
        return act.cartoonController;
    }

    public static CartoonDanmuController getDanmuController(ActivityCartoon act) {
        // danmuController is never assigned; the controller lives in cartoonController.
        return act.cartoonController;
    }

    /** The adapter of the pages shown now: the pager's when the pager is visible, else the list's. */
    private PaintWindow getCurrentAdapter() {
        // The choice is made on visibility. Before switchDisplayMode has found the pager,
        // viewPager is null, so listAdapter is returned even when it is still null as well.
        if (viewPager != null && viewPager.getVisibility() == View.VISIBLE) {
            return pagerAdapter;
        }
        return listAdapter;
    }

    public static CartoonListView getListView(ActivityCartoon act) {
        return act.listView;
    }

    public static WindowCartoonRead setReadWindow(ActivityCartoon act, WindowCartoonRead window) {
        act.cartoonReadWindow = window;
        return window;
    }

    public static boolean isBookFree(ActivityCartoon act) {
        return act.isBookFree;
    }

    public static ReadAwardView getReadAwardView(ActivityCartoon act) {
        return act.readAwardView;
    }

    /**
     * Builds a new WindowPdfReadMore on each call, keeps it in menuWindow and wires its buttons by
     * the view tag. It is shown under id 900000001, the same id the brightness window uses, so
     * only one of the two is up at a time.
     */
    private void showReadMoreWindow() {
        final WindowPdfReadMore readMoreWindow = new WindowPdfReadMore(this);
        menuWindow = readMoreWindow;
        readMoreWindow.isImmersive = isEnableImmersive();
        readMoreWindow.setOnMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String tag = (String) view.getTag();
                if ("PROTECT_EYES".equals(tag)) {
                    ActivityCartoon.this.trackEyeProtect(readMoreWindow);
                } else if ("LEFT_RIGHT".equals(tag)) {
                    // Open index 0 means reading by page. switchReadMode then rebuilds the display
                    // for the new mode and records the choice for this book and orientation. The
                    // window is then told whether the other mode is still on offer.
                    ActivityCartoon.setReadByPage(ActivityCartoon.this, true);
                    ActivityCartoon.setReadMode(ActivityCartoon.this, 0);
                    ActivityCartoon.switchReadMode(ActivityCartoon.this);
                    readMoreWindow.setReadModeByPage(true, ActivityCartoon.callCanSwitchReadMode(ActivityCartoon.this, true));
                } else if ("UP_DOWN".equals(tag)) {
                    // Open index 1 means reading by scroll. The same three steps follow: store the
                    // index, switch and record the mode, then refresh the window's mode buttons.
                    ActivityCartoon.setReadByPage(ActivityCartoon.this, false);
                    ActivityCartoon.setReadMode(ActivityCartoon.this, 1);
                    ActivityCartoon.switchReadMode(ActivityCartoon.this);
                    readMoreWindow.setReadModeByPage(false, ActivityCartoon.callCanSwitchReadMode(ActivityCartoon.this, false));
                } else if ("ADJUST_SCREEN_LL".equals(tag)) {
                    // resolveOpenMode flips the orientation and reloads the open mode stored for
                    // the new one. It does nothing but toast in multi-window mode.
                    ActivityCartoon.this.resolveOpenMode();
                    ActivityCartoon.this.getWindowControl().dissmiss(readMoreWindow.getId());
                } else if ("SETTING".equals(tag)) {
                    ActivityCartoon.this.openReaderSetting();
                    ActivityCartoon.this.getWindowControl().dissmiss(readMoreWindow.getId());
                }
            }
        });
        readMoreWindow.setOnMenuLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press on eye protection closes the window and opens the eye-protection
                // settings page. Returning false lets the view's own long-click handling continue.
                if ("PROTECT_EYES".equals((String) view.getTag())) {
                    ActivityCartoon.this.getWindowControl().dissmiss(readMoreWindow.getId());
                    APP.startActivity(new Intent(ActivityCartoon.this, ActivitySettingProtectEyes.class));
                    Util.overridePendingTransition(ActivityCartoon.this, com.huawei.hwireader.R.anim.push_left_in,
                            com.huawei.hwireader.R.anim.push_left_out);
                }
                return false;
            }
        });
        readMoreWindow.setListenerWindowStatus(new ListenerWindowStatus() {
            @Override
            public void onClosed(int id) {
                // The brightness change is reported once per window session, on close, with the
                // day or night mode active at that moment. The flag is then cleared so the next
                // session starts clean.
                if (ActivityCartoon.hasBrightnessChanged(ActivityCartoon.this)) {
                    ActivityCartoon.setBrightnessChanged(ActivityCartoon.this, false);
                    Map<String, String> map = new HashMap<>();
                    map.put("bar", "mutil");
                    map.put("page_type", "reading");
                    map.put("cli_res_type", "change_brightness");
                    map.put("mode", ConfigMgr.getInstance().getReadConfig().isNightMode() ? "night_mode" : "day_mode");
                    map.put("book_type", "cartoon");
                    BEvent.clickEvent(map, true, null);
                }
                ActivityCartoon.setMenuWindow(ActivityCartoon.this, null);
                // The menu path showed the status bar. With the status bar turned off in the
                // settings, the close hides it and the tint again.
                if (!ConfigMgr.getInstance().getReadConfig().enableShowSysBar()) {
                    SystemBarUtil.setSystemBarEnabled(ActivityCartoon.getSystemBarTintManager(ActivityCartoon.this), false);
                    ActivityCartoon.this.hideSystemStatusBar();
                }
                SystemBarUtil.closeNavigationBar(ActivityCartoon.this);
            }

            @Override
            public void onOpened(int id) {}
        });
        // In landscape the window is marked to redo its notch padding. refreshPdfMoreWindow sets
        // the same flag when the rotation changes later.
        readMoreWindow.setNeedRefresh(!APP.isScreenPortrait);
        getWindowControl().show(900000001, readMoreWindow);
        // The screen-adjust state and both read-mode buttons are pushed after show, from the
        // orientation and the mode in force now.
        readMoreWindow.switchAdjustScreenStatus(isScreenPortrait());
        boolean readModeByPage = CartoonHelper.isReadModeByPage(currentIndex, bookType, isScreenPortrait());
        readMoreWindow.setReadModeByPage(readModeByPage, canSwitchReadMode(readModeByPage));
    }

    public static boolean setQuitRequested(ActivityCartoon act, boolean requested) {
        act.isQuitRequested = requested;
        return requested;
    }

    public static CartoonShelfManager getCartoonBook(ActivityCartoon act) {
        return act.cartoonBook;
    }

    /**
     * Runs for the first message 910008 and for every message 910025. It refreshes the info bar's
     * network label. When the immediate net type is 3, it rebinds the pages so that empty ones
     * fetch again.
     */
    private void checkNetworkAndReload() {
        int netTypeImmediately = DeviceInfor.getNetTypeImmediately(getApplicationContext());
        networkType = CartoonUtil.getNetworkType();
        updateNetworkType();
        if (netTypeImmediately == 3) {
            // reload when a visible page is neither loading nor showing a bitmap
            boolean hasEmptyPage = false;
            ViewGroup group = getPageContainer();
            if (group != null) {
                int childCount = group.getChildCount();
                if (childCount > 0) {
                    // Walks the visible page views from the last to the first and stops at the
                    // first view that is neither loading nor holding a bitmap. One such page is
                    // enough to rebind the whole adapter.
                    for (int i = childCount - 1; i >= 0; i--) {
                        CartoonPageView childAt = (CartoonPageView) group.getChildAt(i);
                        // This cast needs every child of the pager or list to be a
                        // CartoonPageView, with its page stored under R.id.tag_key.
                        if (!CartoonUtil.isLoadingPage((CartoonChapter.CartoonPage) childAt.getTag(com.huawei.hwireader.R.id.tag_key))
                                && childAt.getPageBitmap() == null) {
                            hasEmptyPage = true;
                            break;
                        }
                    }
                }
            }
            if (hasEmptyPage) {
                // The pager adapter refreshes with notifyDataSetChanged. The list uses
                // notifyDataSetInvalidated, which makes it build its row views again.
                if (CartoonHelper.isReadModeByPage(currentIndex, bookType, isScreenPortrait())) {
                    pagerAdapter.notifyDataSetChanged();
                } else {
                    listAdapter.notifyDataSetInvalidated();
                }
            }
        }
    }

    public static void callUpdateViews(ActivityCartoon act) {
        act.updateViews();
    }

    /** Redraws the shown pages through the adapter of the mode they are shown in (as checkNetworkAndReload). */
    private void updateViews() {
        if (viewPager != null && viewPager.getVisibility() == View.VISIBLE) {
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }
        } else if (listAdapter != null) {
            listAdapter.notifyDataSetInvalidated();
        }
    }

    public static boolean isPaused(ActivityCartoon act) {
        return act.isPaused;
    }

    /**
     * Used by volume-down and by tap region 910024. Page mode calls pageRight on the pager. Scroll
     * mode moves the list by minus half its height over 200 ms; for example, a list 1600 px high
     * moves by -800 px.
     */
    private void scrollToNextPage() {
        if (CartoonHelper.isReadModeByPage(currentIndex, bookType, isScreenPortrait())) {
            if (viewPager != null) {
                viewPager.pageRight();
            }
        } else if (listView != null) {
            int pageHeight = listView.getHeight();
            listView.smoothScrollByWithoutTouch(-pageHeight / 2, 200);
        }
    }

    public static Bitmap callGetPageBitmap(ActivityCartoon act) {
        return act.getPageBitmap();
    }

    /** When the book was opened (set in onCreate). */
    public long mStartOpenBookTime;

    /**
     * The bitmap of the page being read: the pager's current page, or in the list the page view
     * that shows the current page (the first one when none matches); null while none is loaded.
     */
    private Bitmap getPageBitmap() {
        ViewGroup container = getPageContainer();
        if (container == null) {
            return null;
        }
        // In page mode only the adapter's current page view counts. The loop below serves the
        // list, whose children are the rows on screen.
        if (container == viewPager && pagerAdapter != null) {
            CartoonPageView view = pagerAdapter.getCurrentPageView();
            return view == null ? null : view.getPageBitmap();
        }
        CartoonPageView first = null;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (!(container.getChildAt(i) instanceof CartoonPageView)) {
                continue;
            }
            CartoonPageView view = (CartoonPageView) container.getChildAt(i);
            if (first == null) {
                first = view;
            }
            // Pages are matched by identity: the object the adapter stored as the view's tag must
            // be the currentPage object itself.
            if (currentPage != null && view.getTag(R.id.tag_key) == currentPage) {
                return view.getPageBitmap();
            }
        }
        return first == null ? null : first.getPageBitmap();
    }

    /**
     * Returns null when AdUtil says ads are off for this position and book. Otherwise it asks the
     * proxy for the view and passes it the book id through transact. Only for QUIT_BOOK is the
     * view attached to group, filling it.
     */
    private IAdView addAdView(BAdProxy proxy, String position, ViewGroup group) {
        if (!AdUtil.isSwitchAd(proxy, position, cartoonBook.getBookId())) {
            return null;
        }
        IAdView adView = proxy.getAdView(position, this, getHandler());
        if (adView == null) {
            LOG.E(TAG, "adView == null");
        }
        if (adView != null) {
            LOG.D(TAG, "addAdView adView != null");
            Bundle bundle = new Bundle();
            bundle.putString("transact_command", "is_local_book");
            bundle.putString("book_id", cartoonBook.getBookId());
            adView.transact(bundle, null);
            adView.initAdManager();
            // -1 is MATCH_PARENT for both width and height.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
            if ("QUIT_BOOK".equals(position)) {
                params.width = -1;
                View view = (View) adView;
                view.setId(com.huawei.hwireader.R.id.id_ad_type_quit);
                group.addView(view, params);
            }
        }
        return adView;
    }
    public boolean isAdShown;
    public long timestamp;
    public boolean isRefreshBook;

    /**
     * Read through isChapterLoaded. In the read menu it is one of the conditions for showing the
     * gift entry.
     */
    public boolean chapterLoaded;
    public boolean isFirstPageLoaded;
    public boolean isFirstIn = true;
    /**
     * applySystemBarVisibility creates this manager lazily. The read menu and the tint getters use
     * this one, not systemBarTintManager.
     */
    public SystemBarTintManager systemBarTint;

    /**
     * Toggles the read menu. A call while the menu can close dismisses it. Otherwise it builds a
     * new WindowCartoonRead on each opening, wires its menu, bar, brightness, seek and audio
     * listeners, and shows it after a short delay.
     */
    private void showReadMenu2() {
        if (getWindowControl().canCloseMenu()) {
            getWindowControl().dissmiss(900000000);
            return;
        }

        if (!getWindowControl().canOpenMenu()) {
            return;
        }

        SystemBarUtil.openNavigationBar(this);
        // isAdShown starts again at false for each menu opening.
        isAdShown = false;

        // The window gets the book id, the book name and the gift switch. When there is no book or
        // book item it gets empty strings and false.
        cartoonReadWindow = new WindowCartoonRead(this, cartoonBook == null ? "" : cartoonBook.getBookId(), (cartoonBook == null || cartoonBook.getBookItem() == null) ? "" : cartoonBook.getBookItem().mName, cartoonBook == null ? false : cartoonBook.isGiftSwitchOn());
        // Configuration.ORIENTATION_LANDSCAPE is 2. That is the value adjustPadLayout stores for
        // display rotation 270, so the notch padding is adjusted only for that side.
        cartoonReadWindow.setNeedAdjustPadding(this.lastOrientation == Configuration.ORIENTATION_LANDSCAPE);
        cartoonReadWindow.setIRedPointListener(new WindowMenu_Bar.IRedPointListener() {
            @Override
            public void onViewShow(int buttonId, View button) {
                // Button 35 (comments) shows only when the stored recent-post count for this book
                // is above zero. updateCircleRecentCount refreshes that count at most every 12
                // hours.
                if (buttonId == 35) {
                    // parseInt needs a numeric book id. A non-numeric id throws here.
                    if (ReadMoreMenu.getCircleRecentCount(Integer.parseInt(getCartoonBook(ActivityCartoon.this).getBookId())) > 0) {
                        button.setVisibility(View.VISIBLE);
                    } else {
                        button.setVisibility(View.GONE);
                    }
                }
            }
        });
        // While the menu is up, the status bar is shown even when the reader setting hides it.
        // onClosed hides it again.
        if (!ConfigMgr.getInstance().getReadConfig().enableShowSysBar()) {
            SystemBarUtil.setSystemBarEnabled(systemBarTint, true);
            showSystemStatusBar();
            SystemBarUtil.setSystemBarNoFull(ActivityCartoon.this);
        }
        isNightMode = ConfigMgr.getInstance().getReadConfig().isNightMode();
        cartoonReadWindow.isImmersive = isEnableImmersive();
        cartoonReadWindow.setCol(4);
        cartoonReadWindow.setMenus(IMenu.initCartoonReadMenu());
        cartoonReadWindow.setNightCheck(isNightMode);
        cartoonReadWindow.setListenerWindowStatus(new ListenerWindowStatus() {

            @Override
            public void onOpened(int windowId) {
            }

            @Override
            public void onClosed(int windowId) {
                // A notch setting that changed while the menu was showing (settingsObserver sets
                // both flags) updates the system bars now, as the HTML reader's menu close does;
                // both flags are cleared on close.
                if (ActivityCartoon.this.needRefreshBrightness) {
                    applySystemBarVisibility();
                }
                setSystemSettingChanged(ActivityCartoon.this, false);
                if (!ConfigMgr.getInstance().getReadConfig().enableShowSysBar()) {
                    SystemBarUtil.setSystemBarEnabled(ActivityCartoon.getSystemBarManager(ActivityCartoon.this), false);
                    hideSystemStatusBar();
                }
                // The navigation bar stays when the more window or the brightness window (id
                // 900000001) opened from this menu is still up.
                if (!getWindowControl().isShowing(900000001)) {
                    SystemBarUtil.closeNavigationBar(ActivityCartoon.this);
                }
                setNeedRefreshBrightness(ActivityCartoon.this, false);
                // The window is dropped on close, and the next showReadMenu2 builds a new one.
                setReadWindow(ActivityCartoon.this, null);
            }
        });
        cartoonReadWindow.setListenerMenuBar(new ListenerMenuBar() {

            @Override
            public void onMenuBar(int wid, int tag, int x, int y) {
                if (tag == 18) { // 加入书架
                    // setLoading sets isLoading2. checkNeedBuy and canBuyOrUpdateShelf both return
                    // false while it is set.
                    setLoading(ActivityCartoon.this, true);
                    HashMap<String, String> dots = new HashMap<String, String>();
                    dots.put("page_type", "reading");
                    dots.put("page_key", getCartoonBook(ActivityCartoon.this).getBookId());
                    dots.put("cli_res_type", "fn_join_bookshelf");
                    BEvent.clickEvent(dots, true, null);

                } else if (tag == 35) { // 打开评论

                    if (getCartoonBook(ActivityCartoon.this) != null) {

                        // Opening the comments resets the stored recent count to 0, so button 35
                        // is hidden the next time the menu opens.
                        SPHelper.getInstance().setInt("circle_recent_count" + getCartoonBook(ActivityCartoon.this).getBookId(), 0);
                    }

                    getWindowControl().dissmiss(wid);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("bid",getCartoonBook(ActivityCartoon.this).getBookId());
                    map.put("cid",String.valueOf(getCartoonBook(ActivityCartoon.this).getPaintId()));
                    BEvent.event("coment_view", map);
                    // The comment page opens 250 ms after the menu's dismiss, with the book id and
                    // the current paint id in the URL.
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            SchemeUtil2.startOnlineURLWithNav(ActivityCartoon.this, URL.URL_BOOK_BBS + getCartoonBook(ActivityCartoon.this).getBookId() + "&cid=" + getCartoonBook(ActivityCartoon.this).getPaintId(),
                                    false, false);
                        }
                    }, 250);
                } else if (tag == 3) { // 添加书签 (ListenerMenuBar.MENU_BAR_MARK)
                    addBookmark();

                } else if (tag == 19) { // 夜间模式
                    ActivityCartoon.this.toggleNightMode();

                } else if (tag == 16) { // 删除书签
                    getCartoonBook(ActivityCartoon.this).delbookMark();
                } else if (tag == 21) { // 开启通知
                    // Notifications need a login first. When pushes are off and it is not the
                    // silent period, the permission dialog replaces the toggle; in every other
                    // case changePushState flips the state directly.
                    if (!PluginRely.isLoginSuccess()) {
                        PluginRely.login(ActivityCartoon.this);
                        return;
                    }
                    if (!PushUtils.isSilentTime() && !getCartoonBook(ActivityCartoon.this).isNotifyOn()) {
                        showPushPermissionDialog();
                        return;
                    }
                    getCartoonBook(ActivityCartoon.this).changePushState();
                } else if (tag == 38) { // ListenerMenuBar.MENU_BAR_GIFT
                    getWindowControl().dissmiss(wid);
                    showSendGiftDialog();
                } else if (tag == 33) {
                    getWindowControl().dissmiss(wid);
                    // finish runs 100 ms after the dismiss. finish may still stop at the shelf or
                    // shortcut dialog instead of closing.
                    getHandler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            finish();
                        }
                    }, 100);
                } else if (tag == 36) {
                    Context context = APP.getAppContext();
                    double scale = ActivityCartoon.this.getResources().getDisplayMetrics().density;
                    // Density buckets: a density below 1.5 gives -1, exactly 1.5 gives 0, and
                    // above 1.5 gives 1 (for example, 3.0 gives 1).
                    int resolution = (scale < 1.5) ? -1 : ((scale == 1.5) ? 0 : 1);
                    // 136 dp in pixels, passed to the more menu as its maximum width. On a density
                    // of 3.0 that is 408 px.
                    int maxWidth = Util.dipToPixel(context, 136);

                    // The file at the share path for this read position is deleted before the
                    // current page bitmap is taken for the menu.
                    FILE.delete(CartoonUtil.getSharePath(getCartoonBook(ActivityCartoon.this).getReadPostion()));
                    Bitmap content = ActivityCartoon.callGetPageBitmap(ActivityCartoon.this);
                    ReadMoreMenu readMoreMenu = new ReadMoreMenu(Integer.parseInt(getCartoonBook(ActivityCartoon.this).getBookId()));
                    // Gift items count as visible only for a book opened from the web (isFromWeb)
                    // whose chapter has loaded, whose book is loaded, and that has not been bought
                    // whole.
                    boolean isGiftVisible = isChapterLoaded(ActivityCartoon.this) && getFromWeb(ActivityCartoon.this) && !getBookLoading(ActivityCartoon.this)
                            && !CartoonHelper.isWholeBookPayed();
                    // The shortcut entry needs a book item and no gift entry, plus the helper's
                    // Android O check and some read time on the item. A visible gift entry hides
                    // the shortcut entry.
                    boolean isShowAddShortCut = (getCartoonBook(ActivityCartoon.this) == null || getCartoonBook(ActivityCartoon.this).getBookItem() == null) ? false : (isGiftVisible ? false : (HWBookShortcutHelper.isAndroidO() && HWBookShortcutHelper.hasRead(getCartoonBook(ActivityCartoon.this).getBookItem().mReadTime) ? true : false));
                    readMoreMenu.init(ActivityCartoon.this, getWindowControl(), this, !getCartoonBook(ActivityCartoon.this).isOverStatus(), getCartoonBook(ActivityCartoon.this).isNotifyOn(), false, false, y, maxWidth, content, getCartoonBook(ActivityCartoon.this).bookMarkIsExsit(), isShowAddShortCut);
                } else if (tag == 12) { // 鼓励作者

                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("type", "cartoon");
                    BEvent.event("bkReward", params);
                    String url = URL.URL_BOOK_REWARD + getCartoonBook(ActivityCartoon.this).getBookId() + "&pk=client_reReward&type=cartoon";
                    SchemeUtil2.startOnlineURL(ActivityCartoon.this, URL.appendURLParam(url), false);
                } else if (257 == tag) {
                    // The report form is posted with the sorted parameters. cid and page both
                    // carry the current chapter id, which is 0 without a chapter.
                    Map<String, String> params = new HashMap<String, String>();
                    String pageId = "";
                    if (getCurrentPage(ActivityCartoon.this) != null) {
                        pageId = String.valueOf(getCurrentPage(ActivityCartoon.this).chapter == null ? 0 : getCurrentPage(ActivityCartoon.this).chapter.mChapID);
                    }
                    params.put("bid", getCartoonBookId(ActivityCartoon.this));
                    params.put("bname", getBookNameOf(ActivityCartoon.this));
                    params.put("btype", "1");
                    params.put("cid", pageId);
                    params.put("cname", getCurrentPage(ActivityCartoon.this) != null && getCurrentPage(ActivityCartoon.this).chapter != null ? getCurrentPage(ActivityCartoon.this).chapter.mChapName : "");
                    params.put("page", pageId);

                    Bundle bundle = new Bundle();
                    String url = URL.appendURLParam(URL.URL_BOOK_REPORT);
                    bundle.putString("url", url);
                    String postData = Util.getSortedParamStr(params);
                    bundle.putString("postData", postData);
                    bundle.putBoolean("newActivity", true);
                    PageRouter.startActivityOrFragmentForResult(ActivityCartoon.this, URL.URL_BOOK_REPORT, bundle, -1, true);
                } else if (34 == tag) {//下载全本
                    getWindowControl().dissmiss(wid);
                    setSyncing(ActivityCartoon.this, true);
                    CartoonUtil.openCartoonChapterDownload(getCartoonBook(ActivityCartoon.this).getBookId(), "", 0);
                    BEvent.event("dwnBar_click");
                } else if (256 == tag) {

                    if (getCartoonBook(ActivityCartoon.this) != null && getCartoonBook(ActivityCartoon.this).getBookItem() != null) {

                        BookItem bookItem = getCartoonBook(ActivityCartoon.this).getBookItem();
                        // A missing cover path is filled with the cover file inside the current
                        // paint's folder before the shortcut is made.
                        if (TextUtils.isEmpty(bookItem.mCoverPath)) {
                            bookItem.mCoverPath = PATH.getCoverPathName(PATH.getPaintPath(getCartoonBook(ActivityCartoon.this).getBookId(), String.valueOf(getCartoonBook(ActivityCartoon.this).getPaintId())));
                        }

                        if (HWBookShortcutHelper.whetherConditionForAddBookShortcut(bookItem, true)) {
                            HWBookShortcutHelper.addBookShortcut(ActivityCartoon.this, bookItem, "ActivityCartoon", false);
                        } else {
                            // When the shortcut cannot be added, the navigation bar the menu
                            // opened is closed here.
                            SystemBarUtil.closeNavigationBar(ActivityCartoon.this);
                        }


                    } else {
                        HWBookShortcutHelper.createFailureNotification(getApplicationContext(), false);
                        SystemBarUtil.closeNavigationBar(ActivityCartoon.this);//异常情况也要隐藏虚拟按键
                    }

                }


            }
        });
        cartoonReadWindow.setIWindowMenu(new IWindowMenu() {

            @Override
            public void onClickItem(MenuItem m, View v) {
                if (m == null) {
                    return;
                }
                int tag = m.mId;
                if (tag == 1) { // 目录
                    if (getWindowControl() != null && getCartoonReadWindow(ActivityCartoon.this) != null) {
                        getWindowControl().dissmiss(getCartoonReadWindow(ActivityCartoon.this).getId());
                    }
                    BEvent.event("catalog");
                    // The chapter list opens 200 ms after the menu's dismiss, with the book id,
                    // the name and the paint being read so that the list can mark it.
                    getHandler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            Intent intent = new Intent(ActivityCartoon.this, ActivityCartoonChapters.class);
                            intent.putExtra("cartoonId", getCartoonBook(ActivityCartoon.this).getBookId());
                            // getBookItem must not be null at this point, because its name is read
                            // directly.
                            intent.putExtra("bookName", getCartoonBook(ActivityCartoon.this).getBookItem().mName);
                            intent.putExtra("readingChapterId", getCartoonBook(ActivityCartoon.this).getPaintId());
                            startActivity(intent);
                            Util.overridePendingTransition(ActivityCartoon.this, com.huawei.hwireader.R.anim.push_left_in, com.huawei.hwireader.R.anim.push_left_out);
                            BEvent.event("catalog_view");

                        }
                    }, 200);
                } else if (tag == 4) {

                    if (getWindowControl() != null && getCartoonReadWindow(ActivityCartoon.this) != null) {
                        getWindowControl().dissmiss(getCartoonReadWindow(ActivityCartoon.this).getId());
                    }

                    ActivityCartoon.this.showReadMoreWindow(); // tag 4 = IMenu.MENU_ID_CARTOON_SETTING

                } else if (tag == 14) {
                    ActivityCartoon.this.toggleNightMode();

                } else if (tag == 16) {

                    if (getWindowControl() != null && getCartoonReadWindow(ActivityCartoon.this) != null) {
                        getWindowControl().dissmiss(getCartoonReadWindow(ActivityCartoon.this).getId());
                    }

                    ActivityCartoon.this.showBrightWindow();

                    BEvent.event("lumi_click");
                } else if (tag == 15) {
                    if (getCartoonBook(ActivityCartoon.this) != null && getCartoonBook(ActivityCartoon.this).getBookItem() != null) {
                        HashMap dots = new HashMap<>();
                        // The event reports the state the switch moves to: "open" when danmaku is
                        // currently off.
                        dots.put("type", !ActivityCartoon.this.isDanmuOpened ? "open" : "close");
                        sendPageEventFor(ActivityCartoon.this, "reading", getCartoonBook(ActivityCartoon.this).getBookItem().mName, getCartoonBook(ActivityCartoon.this).getBookId(), "danmaku_set", dots);
                    }
                    ActivityCartoon.this.toggleDanmu();
                }
            }

            @Override
            public void onLongClickItem(MenuItem m, View v) {
            }
        });
        cartoonReadWindow.setListenerBright(new ListenerBright() {

            @Override
            public void onSwitchSys(boolean isOpen) {

                // Night and day keep separate auto-brightness switches and levels. Every handler
                // here writes the pair for the mode in force.
                if (ConfigMgr.getInstance().getReadConfig().isNightMode()) {
                    getConfigChanger(ActivityCartoon.this).enableNeightAutoBrightness(isOpen);
                } else {
                    getConfigChanger(ActivityCartoon.this).enableAutoBrightness(isOpen);
                }

                if (isOpen) {
                    // Turning auto on hands the screen brightness to the system. Turning it off
                    // reapplies the level stored for the current mode.
                    setBrightnessToSystem();
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("tg", "1");
                    BEvent.event("bkmu0703", params);
                } else {
                    setBrightnessToConfig();
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("tg", "0");
                    BEvent.event("bkmu0703", params);
                }
            }

            @Override
            public void onSwitchNight(boolean isOpen) {
                ActivityCartoon.this.toggleNightMode();
            }

            @Override
            public void onSwitchEyes(boolean isOpen) {
            }

            @Override
            public void onSeekBright(float percent) {
            }

            @Override
            public void onChangeBright(float percent) {
                if (ConfigMgr.getInstance().getReadConfig().isNightMode()) {
                    // The bar reports 0 to 100 and the config stores 0 to 1; for example, 45
                    // becomes 0.45. Moving the bar also turns auto-brightness off for that mode.
                    getConfigChanger(ActivityCartoon.this).neightBrightnessTo(percent / 100);
                    getConfigChanger(ActivityCartoon.this).enableNeightAutoBrightness(false);
                } else {
                    getConfigChanger(ActivityCartoon.this).brightnessTo(percent / 100);
                    getConfigChanger(ActivityCartoon.this).enableAutoBrightness(false);
                }

                // isBrightnessChanged is reported and cleared by the onClosed of the more window
                // or the brightness window.
                setBrightnessChanged(ActivityCartoon.this, true);
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("val", String.valueOf(percent));
                BEvent.event("bkmu0702", params);
                setBrightnessToConfig();
            }

        });

        // setupReadWindow adds the progress seek bar and the Reset, Pre and Next handlers, based
        // on the chapter in pageCache.
        setupReadWindow(cartoonReadWindow);

        cartoonReadWindow.setAudioShowClickListener(new PlayTrendsView.EventListener2() {
            @Override
            public void onClick() {
                Map<String, String> param = new HashMap<>();
                param.put("page_type", "reading");
                param.put("page_key", getCartoonBook(ActivityCartoon.this).getBookId());
                param.put("cli_res_type", "fn_play");
                BEvent.clickEvent(param, true, null);
            }

            @Override
            public void onFirstVisible() {
                // The play-entry exposure event is sent only while playEntryExposed is false, and
                // the flag is set right after the event.
                if (isPlayEntryExposed(ActivityCartoon.this)) {
                    return;
                }
                Map<String, String> param = new HashMap<>();
                param.put("page_type", "reading");
                param.put("page_key", getCartoonBook(ActivityCartoon.this).getBookId());
                param.put("cli_res_type", "expose");
                param.put("block_type", "fn_play");
                BEvent.showEvent(param, true, null);
                setPlayEntryExposed(ActivityCartoon.this, true);
            }
        });

        // Immersive windows are shown 100 ms later. The close and open checks run again when the
        // runnable fires, because the menu state may have changed during the delay.
        int delayTime = cartoonReadWindow.isImmersive ? 100 : 0;
        getHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (getWindowControl().canCloseMenu()) {
                    getWindowControl().dissmiss(900000000);
                    return;
                }

                if (!getWindowControl().canOpenMenu()) {
                    return;
                }
                getWindowControl().show(900000000, getCartoonReadWindow(ActivityCartoon.this));

            }
        }, delayTime);

        // The send-gift guide is considered 200 ms later. It needs a book with a non-zero id, the
        // guide_send_gift flag still unset and gifts switched on. It is skipped when a read window
        // exists that shows no gift item.
        nightShadowLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getCartoonBook(ActivityCartoon.this) == null || getCartoonBook(ActivityCartoon.this).getBookItem() == null || getCartoonBook(ActivityCartoon.this).getBookItem().mBookID == 0) {
                    return;
                }
                if (SPHelperTemp.getInstance().getBoolean("guide_send_gift", false)) {
                    return;
                }
                if (!(getCartoonBook(ActivityCartoon.this).isGiftSwitchOn())) {
                    return;
                }
                if (getCartoonReadWindow(ActivityCartoon.this) != null && !getCartoonReadWindow(ActivityCartoon.this).isGiftShown()) {
                    return;
                }
                if (getGuideManager(ActivityCartoon.this) == null) {
                    // The guide manager is created on first use and kept for later menu openings.
                    ActivityCartoon.this.guideManager = new GuideManager();
                }
                getGuideManager(ActivityCartoon.this).postShow(ActivityCartoon.this, getNightShadowLayout(ActivityCartoon.this), "guide_send_gift_cartoon");
            }
        }, 200);
    }

    public static boolean isChapterLoaded(ActivityCartoon cartoon) {
        return cartoon.chapterLoaded;
    }
    public static final int READ_MODE_UP_DOWN = 2;
    public static final int MODE_PAGER = 1;
    public static final int DEFAULT_MODE = 2;
    public static final int ORIENTATION_LANDSCAPE = 3;
    /**
     * The chapters received so far, keyed by chapter id (mChapID), created in onCreate.
     * handleChapterData adds to it and uses it to detect a chapter that is already shown. The Pre
     * and Next buttons use it to decide between jumping and opening. onConfigurationChanged skips
     * its later steps while it is empty.
     */
    public SparseArray<CartoonChapter> pageCache;
    public boolean isLoading2;
    public CartoonHelper readHelper;
    public boolean hasPendingOrientation;
    /**
     * Set when the user had no account token when the book opened. A cancelled result for request
     * 8451 or 28672 then finishes the reader. setPageBitmap clears it once a page bitmap has been
     * shown.
     */
    public boolean finishAfterCancel;
    /**
     * The page view showing the sale view. Rotations call onSaleConfigChanged on it, and a
     * successful fee result (4096) clicks its refresh.
     */
    public CartoonPageView salePageView;
    /**
     * A ReadDuration session created on the first onResume. It starts on every resume, pauses on
     * pause, sends its event on stop and is given each paint read.
     */
    public ReadDuration bottomDialog;

    /**
     * The ReadTimeRecorder that initReadTimeRecord creates once per activity. It follows the
     * resume and pause calls and uploads in onDestroy.
     */
    public ReadTimeRecorder cloudUploader;
    /**
     * Set on resume once FeeManager reports that the current fee succeeded. checkNeedBuy and
     * canBuyOrUpdateShelf require it.
     */
    public boolean isBookLoaded;
    public AlertDialogController dialogController;
    public BookCoverView bookCoverView;

    /**
     * The open index. setReadByPage sets it to 0 (by page) or 1 (by scroll). handleChapterData and
     * resolveOpenMode take it from the chapter's open type or from the stored open mode. It is -1
     * until the first chapter arrives.
     */
    public int currentIndex = -1;

    // 无障碍播报当前阅读模式
    public Runnable announceReadModeRunnable = new Runnable() {
        @Override
        public void run() {
            Util.announceForAccessibility(getNightShadowLayout(ActivityCartoon.this),
                    String.format(getString(R.string.accessibility_read_page_mode),
                            getReadModeName(ActivityCartoon.this)));
        }
    };

    /**
     * Names the bookmark after the current paint's cached chapter, or an empty name when that
     * chapter is not cached. A toast appears only when a mark already exists or adding fails.
     */
    private void addBookmark() {
        CartoonChapter chapter = pageCache.get(cartoonBook.getPaintId());
        String chapterName = chapter == null ? "" : chapter.mChapName;
        if (cartoonBook.bookMarkIsExsit()) {
            APP.showToast(getResources().getString(R.string.toast_read_add_mark_fail));
        } else if (!cartoonBook.addBookMark(chapterName)) {
            APP.showToast(getResources().getString(R.string.toast_read_add_mark_fail));
        }
    }

    /**
     * Finds the visible page view tagged with this paint and page and gives it the bitmap. Pages
     * that have scrolled out of the container are not searched, so a late bitmap for them changes
     * nothing.
     */
    private void setPageBitmap(Bitmap bitmap, int paintId, int pageId) {
        ViewGroup container = getPageContainer();
        if (container == null) return;
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            CartoonPageView pageView
                    = (CartoonPageView) container.getChildAt(i);

            // Every child visited gets the VIP bottom layout, including those that do not match.
            pageView.setReadVipBottomLayout(vipBottomLayout);
            CartoonChapter.CartoonPage page = (CartoonChapter.CartoonPage) pageView.getTag(R.id.tag_key);
            if (page != null && (page.pageIndex == pageId) && (page.chapter.mChapID == paintId)) {
                // A page is now shown, so a later cancelled fee or login result no longer closes
                // the reader.
                finishAfterCancel = false;
                pageView.setImageBitmap(bitmap);
                if (danmuInfoView != null) {
                    danmuInfoView.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }

    public int openType;
    public int bookType;

    public static boolean getFromWeb(ActivityCartoon activityCartoon) {
        return activityCartoon.isFromWeb;
    }

    private void addChapterEvent(int currentChapterId, String currentChapterName, int currentChapterIndex) {
        if (chapterEvents == null) {
            chapterEvents = new ArrayList<>();
        }
        ChapterEventParams chapterEvent = new ChapterEventParams
                .ChapterEventParamsBuilder()
                .chapterId(currentChapterId)
                .chapterName(currentChapterName)
                .chapterIndex(currentChapterIndex).build();
        if (chapterEvents.isEmpty()) {
            chapterEvents.add(chapterEvent);
            return;
        }
        // 只看最后一条记录是否为同一章节
        boolean needAdd = false;
        // The last pass of the loop decides the result: needAdd ends true unless the final event
        // has the same chapter id. Example: events [5, 6] with chapter 5 gives a last id of 6, so
        // 5 is added again. Events [5, 6] with chapter 6 adds nothing.
        for (ChapterEventParams event : chapterEvents) {
            if (event.getChapterId() == chapterEvent.getChapterId()) {
                needAdd = false;
                continue;
            }
            needAdd = true;
        }

        if (needAdd) {
            chapterEvents.add(chapterEvent);
        }
    }

    /**
     * Used by volume-up and tap region 910022. Page mode calls pageLeft. Scroll mode moves the
     * list by half its height, for example +800 px for a list 1600 px high, over 200 ms.
     */
    private void scrollToNext() {
        if (CartoonHelper.isReadModeByPage(currentIndex, bookType, isScreenPortrait())) {
            if (viewPager != null) {
                viewPager.pageLeft();
            }
        } else {
            if (null != listView) {
                int h = listView.getHeight() / 2;
                listView.smoothScrollByWithoutTouch(h, 200);
            }

        }
    }

    public ImageView coverImageView;

    public static boolean getBookLoading(ActivityCartoon activityCartoon) {
        return activityCartoon.isBookLoaded;
    }

    /**
     * 添加书架提示
     */
    private void showAddShelfRecommendDialog(final BookItem bookItem, final String bookId) {
        if (bookItem == null) return;
        String msg = APP.getString(R.string.add_shelf_recommend_content);
        String describe = APP.getString(R.string.add_shelf_recommend_describe);
        // The activity's shared dialog controller is used. Without one, the method returns with no
        // dialog.
        AlertDialogController alert = getAlertDialogController();
        if (alert == null){
            return;
        }

        ViewGroup content = (ViewGroup) View.inflate(this, R.layout.dialog_add_bookshelf_recommendbook, null);
        BookCoverView imageView = (BookCoverView) content.findViewById(R.id.dialog_add_bkshelf_image);
        imageView.setRadius(Util.dipToPixel(this, 4));
        // A dark theme tints the cover with the night colour filter, and a light theme clears any
        // filter.
        if (ThemeManager.getInstance().isDarkTheme()) {
            imageView.getCoverDrawable().setColorFilter(com.torbedor.iReader.tools.Util.getNightModeColorFilter());
        } else {
            imageView.getCoverDrawable().setColorFilter(null);
        }
        Util.setCover(imageView, URL.appendURLParam(URL.URL_COVER_DOWNLOAD + bookItem.mBookID));

        TextView textView = (TextView) content.findViewById(R.id.dialog_add_bkshelf_tip);
        textView.setText(msg);
        textView.setTextColor(Util.getColor(R.color.color_common_text_primary));

        TextView textDescribe = (TextView) content.findViewById(R.id.dialog_add_bkshelf_cancel_describe);
        textDescribe.setText(describe);
        textDescribe.setTextColor(Util.getColor(R.color.color_common_text_secondary));
        alert.setListenerResult(new IDefaultFooterListener() {
            @Override
            public void onEvent(int which, final Object msg) {
                // which 1 returns without closing the book. 11 (OK) keeps the book: its recommend
                // record is removed and mBookSrc becomes 2. Any other value broadcasts the
                // deletion of the recommended book.
                if (which == 1)
                    return;
                if (11 == which) {
                    FileDownloadManager.getInstance().removeRecommedDb(bookId);
                    bookItem.mBookSrc = 2;
                } else {
                    Intent intent = new Intent("action_delete_recommend_book");
                    intent.putExtra("key_delete_recommend_book_id", bookItem.mID);
                    PluginRely.sendLocalBroadCast(intent);
                }
                // The dialog stood in for finish(): the book closes 200 ms after any handled choice.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closeAndSaveBookOf(ActivityCartoon.this);
                    }
                }, 200);
            }
        });
        alert.showDialogCustom(true, this, content, "",
                APP.getString(R.string.btn_cancel), "",
                APP.getString(R.string.btn_ok), false,
                true, false, true);
    }

    /**
     * Merges the chapter that a FeeRecord carries into the shown pages. A chapter already in
     * pageCache only redraws the adapter. An empty chapter marks its paint as failed. Into an
     * empty adapter the first chapter sets bookType, openType, currentIndex, orientation and
     * display mode. A later chapter is added only when its id is next to the first or last one
     * loaded.
     */
    private void handleChapterData(FeeRecord record) {
        CartoonChapter head = record.mHead;
        // A chapter already cached is not added a second time. The adapter of the current mode
        // only redraws, which lets a result arriving again refresh its pages.
        if (head != null && pageCache.indexOfKey(head.mChapID) >= 0) {
            if (CartoonHelper.isReadModeByPage(currentIndex, bookType, isScreenPortrait())) {//paging
                pagerAdapter.notifyDataSetChanged();
            } else {
                listAdapter.notifyDataSetChanged();
            }
            return;
        }

        CartoonChapter chapter = record == null ? null : record.mHead;
        if (chapter == null || chapter.mPages == null || chapter.mPages.size() <= 0) {
            if (record != null && record.mHeader != null) {
                markLoadError(record.mHeader.paintId);
            }
        } else {
            PaintWindow adapter = getCurrentAdapter();
            int notifyType = 0;
            if (adapter == null || adapter.getSize() == 0) {//打开的是一本新漫画

                openType = chapter.mOpenType;
                // Strip chapters (isCartoonLine) use flag 0. Other chapters use their own read
                // type as the book type.
                int flag = chapter.isCartoonLine() ? 0 : chapter.mReadType;
                bookType = flag;
                boolean isPortrait = CartoonHelper.isScreenPortrait(flag);
                if (!HwPadHelper.IS_PAD) { //pad支持横竖屏显示
                    applyScreenOrientation(isPortrait);
                }
                // When a record is stored for this book and orientation, its end index, page index
                // and flag set openType, currentIndex and bookType. Without one, the chapter's
                // open type becomes currentIndex.
                ChapterInfo3 info3 = OpenModeManager.getInstance().queryCartoonOpenType(head.mBookId, isPortrait);

                if (info3 != null) {
                    if (openType != chapter.mOpenType) {
                        openType = chapter.mOpenType;
                        currentIndex = chapter.mOpenType;
                    } else {
                        openType = info3.endIndex;
                        currentIndex = info3.pageIndex;
                        bookType = info3.flag;
                    }
                } else {
                    currentIndex = openType;
                }
                // The read mode follows from the book type, the index and the current orientation.
                // switchDisplayMode then shows the pager for modes 1 and 4 or the list for modes 2
                // and 8.
                int readMode = CartoonHelper.getReadModeByOpenType(bookType, currentIndex, isScreenPortrait());
                switchDisplayMode(readMode);
                // A stored index of -1 falls back to the open type, and the result is recorded for
                // the next opening.
                if (currentIndex == -1){
                    currentIndex = openType;
                }
                recordOpenMode();
                // Read again because switchDisplayMode may have just created the adapter, or
                // switched which one is visible.
                adapter = getCurrentAdapter();
            }

            if (record.mHead.isCartoonLine()) {
                // Strip comics show their list rows with no gap between them.
                listView.setDividerHeight(0);
            }

            // The opening loading view gives way once a chapter with pages has arrived.
            if (pageView.getVisibility() != View.GONE) {
                pageView.setVisibility(View.GONE);
            }
            List<CartoonChapter.CartoonPage> pages = chapter.mPages;

            pageCache.put(chapter.mChapID, chapter);

            if (adapter == null) {
                if (record != null && record.mHeader != null) {
                    markLoadError(record.mHeader.paintId);
                }
            } else {
                int paintId;
                int pageId = 1;
                int count;
                if (adapter.getSize() == 0) {
                    // A fresh adapter gets head and tail placeholder pages. The listeners
                    // recognise them by pageIndex Integer.MIN_VALUE and Integer.MAX_VALUE and open
                    // the paint before or after when one is reached.
                    adapter.addHeadAndTail();
                    if (chapter.mChapID == 1) {//当前打开第一章就移除掉
                        adapter.removeHead();
                        // With the head removed, showFirstChapterTip later only toasts and has
                        // nothing left to remove.
                        isCartoonStarted = true;
                    } else {
                        notifyType = 1;
                    }
                    adapter.addPrePaint(pages);
                    paintId = cartoonBook.getPaintId();
                    pageId = cartoonBook.getPageId();
                    int pos = adapter.indexOfPage(paintId, pageId);

                    CartoonChapter.CartoonPage newReadPage = adapter.get(pos);
                    refreshReadWindowProgress(newReadPage);
                    updatePageInfo(newReadPage);
                    // Worked example: opening paint 3 at page 5 with the head kept gives count 1.
                    // In mode 2, item 0 falls back to page 5 - 1 = 4, plus 1 gives item 5, which
                    // is page 5 after the head. Opening paint 1 gives count 0, so page 5 is item
                    // 4.
                    count = notifyType;
                    notifyType = 2;
                } else if (adapter.getFirstChapterId() == chapter.mChapID + 1) {
                    adapter.addPrePaint(pages);
                    // setBrightnessAdjustedOf sets this flag on a menu Pre or Next jump. If the
                    // fee type passes CartoonUtil.isSendMessage, mode 1 shows page 1 of the new
                    // chapter. Otherwise mode 2 moves forward by the inserted page count: current
                    // item 2 plus 10 prepended pages becomes item 12, the same page as before.
                    if (isBrightnessAdjusted && CartoonUtil.isSendMessage(record.mFeeType)) {
                        paintId = chapter.mChapID;
                        count = pages.size();
                        notifyType = 1;
                    } else {
                        paintId = cartoonBook.getPaintId();
                        pageId = cartoonBook.getPageId();
                        count = pages.size();
                        notifyType = 2;
                    }
                } else if (adapter.getLastChapterId() + 1 == chapter.mChapID) {
                    adapter.addNextPaint(pages);
                    // pageId keeps its initial value of 1 here, so mode 1 opens the first page of
                    // the new chapter.
                    if (isBrightnessAdjusted && CartoonUtil.isSendMessage(record.mFeeType)) {
                        paintId = chapter.mChapID;
                        count = pages.size();
                        notifyType = 1;
                    } else {
                        notifyType = 3;
                        paintId = cartoonBook.getPaintId();
                        pageId = cartoonBook.getPageId();
                        count = pages.size();
                    }
                } else {
                    // A chapter next to neither end gives mode 0, which leaves the views untouched
                    // even though the chapter is now in pageCache.
                    paintId = 0;
                    count = 0;
                    pageId = 0;
                }
                applyReadProgress(notifyType, paintId, pageId, count);
            }
        }

        // The network label is refreshed on every call, because the current paint may now exist on
        // disk and show as offline.
        updateNetworkType();
    }

    public static void refreshPageView(ActivityCartoon activityCartoon) {
        activityCartoon.refreshPageView(false);
    }

    public boolean isBrightnessAdjusted;

    /**
     * Acts only on notched screens (DiffShapeScreenUtil.mIsDiffScreen). It resets the info bar's
     * padding for the orientation. When lastOrientation is unknown it derives it from the display
     * rotation, then moves the notch padding of the read window and the more window to match.
     */
    private void adjustPadLayout() {
        if (!DiffShapeScreenUtil.mIsDiffScreen) {
            return;
        }
        if (null != infoView) {
            if (APP.isScreenPortrait) {//竖屏时左右padding设置为0
                infoView.setPadding(0, 0, 0, 0);
                if (!Util.isVivoPhone()) {
                    return;
                }
                infoView.post(new Runnable() {
                    @Override
                    public void run() {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getInfoView(ActivityCartoon.this).getLayoutParams();
                        // Without a navigation bar, the info bar gets a 12 dp left inset. The
                        // check runs in post, once the view has been laid out.
                        if (!phoneHasNav()) {//无虚拟导航
                            getInfoView(ActivityCartoon.this).setPadding(Util.dipToPixel2(12), 0, 0, 0);
                        } else {
                            getInfoView(ActivityCartoon.this).setPadding(0, 0, 0, 0);
                        }
                        getInfoView(ActivityCartoon.this).setLayoutParams(layoutParams);
                    }
                });

            } else {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) infoView.getLayoutParams();
                // The layout params are set back unchanged, which requests a new layout with the
                // new padding.
                infoView.setLayoutParams(layoutParams);
                infoView.setPadding(Util.dipToPixel2(12), 0, 0, 0);
            }
        }
        // Rotation 90 gives 1 and rotation 270 gives 2. Portrait rotations leave -1, so no window
        // padding changes in that case.
        if (lastOrientation == -1) {
            if (getScreenRotation() == Surface.ROTATION_90) {
                lastOrientation = 1;
            } else if (getScreenRotation() == Surface.ROTATION_270) {
                lastOrientation = 2;
            }
        }
        if (lastOrientation == 1) {
            updateBookshelfPadding(false);
            refreshPdfMoreWindow(true);
        } else if (lastOrientation == 2) {
            updateBookshelfPadding(true);
            refreshPdfMoreWindow(true);
        }
    }

    // The read window's notch inset and add-to-shelf button follow the side the notch is on (right for ROTATION_270).
    private void updateBookshelfPadding(boolean needAdjustPadding) {
        if (cartoonReadWindow != null) {
            cartoonReadWindow.setNeedAdjustPadding(needAdjustPadding);
            cartoonReadWindow.setPaddingForDiffScreen();
            cartoonReadWindow.updateIvAddBookshelf();
        }
    }

    // The more window takes the notch padding again (WindowPdfReadMore.refreshLayout reads needRefresh).
    private void refreshPdfMoreWindow(boolean needRefresh) {
        if (menuWindow instanceof WindowPdfReadMore) {
            ((WindowPdfReadMore) menuWindow).setNeedRefresh(needRefresh);
            ((WindowPdfReadMore) menuWindow).refreshLayout();
        }
    }

    /**
     * Applies a page-bitmap result. A bitmap for another book is dropped. Otherwise the bitmap
     * goes to the matching visible page, the paint is added to the reported chapter list and the
     * read-time session, and the shelf manager caches the position. The first page after launch
     * also reports its load time once, after which LaunchTracker.performanceTime is zeroed.
     */
    private void handleReadPageEvent(CartoonPageInfo readPageInfo) {
        if (!readPageInfo.mCartoonId.equals(cartoonBook.getBookId())) {//过滤不同cartoonId的事件
            return;
        }

        if (readPageInfo != null) {
            setPageBitmap(readPageInfo.mBitmap, readPageInfo.mPaintId, readPageInfo.mPageId);
            CartoonChapter chapter = pageCache.get(readPageInfo.mPaintId);
            addChapterEvent(chapter == null ? 0 : chapter.mChapID,
                    chapter == null ? "" : chapter.mChapName,
                    readPageInfo != null ? readPageInfo.mPageId : 0);
            cartoonBook.toPostionCace(chapter, readPageInfo.mCartoonId, readPageInfo.mPaintId, readPageInfo.mPageId);
            bottomDialog.appendChapter(String.valueOf(readPageInfo.mPaintId));
            if (cartoonBook != null && cartoonBook.getBookItem() != null && LaunchTracker.performanceTime > 0) {
                SensorsTracker.trackReadLoad(String.valueOf(cartoonBook.getBookItem().mBookID), cartoonBook.getBookItem().mType + "",
                        System.currentTimeMillis() - LaunchTracker.performanceTime, LaunchTracker.performanceTag, true);
                LaunchTracker.performanceTime = 0;
            }
        }

    }

    public static boolean setLoading(ActivityCartoon activityCartoon, boolean isLoading2) {
        activityCartoon.isLoading2 = isLoading2;

        return isLoading2;
    }

    /**
     * Offers to jump to a cloud-synced position. The work is posted and gives up in four cases:
     * something else is layered over the reader (more than one child in the layout's parent, or
     * any window showing), there is no data, the position string is empty, or the shelf manager
     * says the cloud position should not be used.
     */
    private void showCloudBookmarkDialog(final NoteExportData data) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                View root = (View) getNightShadowLayout(ActivityCartoon.this).getParent();
                View decorView = getWindow().getDecorView();
                if (decorView != null && decorView instanceof ViewGroup) {
                    ((ViewGroup) decorView).getChildCount();
                }
                int _count = 1;
                if (root != null && root instanceof ViewGroup) {
                    _count = ((ViewGroup) root).getChildCount();
                }

                if (_count > 1 || getWindowControl() != null && getWindowControl().hasShowWindow()) {
                    return;
                }

                if (data == null) return;
                String text = getString(ConfigMgr.getInstance().getGeneralConfig().isEnableNight(ActivityCartoon.this) ?
                        R.string.cloud_load_book_sys_night : R.string.cloud_load_book_sys);

                String bookMark = null;
                if (Util.compareToday(data.updateTime, System.currentTimeMillis())) {
                    bookMark = getString(R.string.today);
                } else {
                    bookMark = Util.getyyyy_MM_dd(data.updateTime);
                }
                String chapterName;
                String bookName;
                if (StringUtil.isEmpty(data.author)) {
                    return;
                }

                // data.author carries the position string here. getReadPaint splits it into
                // [paint, page], as the Reset button in the read menu also does.
                final int[] paintInfo = CartoonUtil.getReadPaint(data.author);
                if (!getCartoonBook(ActivityCartoon.this).isGoCloudPostion(data.author)) {
                    return;
                }
                chapterName = String.format(getString(R.string.cartoon_read_bookmark_page), paintInfo[1]);
                String chapterTitle = null;
                // getPaintName gets the paint number minus one, clamped at 0; for example, paint 1
                // becomes 0.
                int paintId = paintInfo[0] - 1;
                if (paintId < 0) {
                    paintId = 0;
                }
                chapterTitle = getCartoonBook(ActivityCartoon.this).getPaintName(paintId) + chapterName;
                if (StringUtil.isEmpty(chapterTitle)) {
                    chapterTitle = APP.getString(R.string.chap_name_none);
                }
                String updateTime = Util.getHH_mm(data.updateTime);
                // The third format argument is data.coverPath, or the device_none string when it
                // is empty.
                bookName = StringUtil.isEmpty(data.coverPath) ? getString(R.string.device_none) : data.coverPath;
                final Spanned content = Html.fromHtml(String.format(text, bookMark, updateTime, bookName, chapterTitle));
                getAlertDialogController().setListenerResult(new IDefaultFooterListener() {
                    @Override
                    public void onEvent(int which, Object msg) {
                        if (which == 1) return;

                        // Only which 11 opens the synced paint and page. Every other button leaves
                        // the reader where it is.
                        boolean isOk = (which == 11);
                        if (isOk && getCartoonBook(ActivityCartoon.this) != null) {
                            openPaintAtPage(ActivityCartoon.this, getCartoonBook(ActivityCartoon.this).getBookId(), paintInfo[0], paintInfo[1]);
                        }
                    }
                });
                String btnOK = APP.getString(R.string.syc_read_progress);
                ViewGroup dialogView = DefaultView.getDefaultContent(getBaseContext(), "", new SpannableStringBuilder(content), btnOK);
                getAlertDialogController().showDialog(ActivityCartoon.this, dialogView, btnOK,
                        false, false);
            }
        });
    }

    /**
     * A second tap within 1.5 s is ignored. The gift page opens for request 8455 with the book id,
     * the current paint and the name when a book item exists. Without a book item the bundle goes
     * out empty.
     */
    private void showSendGiftDialog() {
        if (Util.inQuickClick(1500L)) {
            return;
        }
        Bundle bundle = new Bundle();
        if (cartoonBook != null && cartoonBook.getBookItem() != null) {
            bundle.putString("id", String.valueOf(cartoonBook.getBookItem().mBookID));
            bundle.putInt("chapterId", cartoonBook.readPaint);
            bundle.putInt("fromType", 1);
            bundle.putString("name", cartoonBook.getBookItem().mName);
            GiftEventTracker.clickGiftMenu(String.valueOf(cartoonBook.getBookItem().mBookID),cartoonBook.getBookItem().mName);
        }
        PageRouter.startActivityOrFragmentForResult(true, this, PageRouter.makePluginUrl("pluginwebdiff_bookstore2") + "/SendGiftFragment", bundle, 8455, true);
    }

    public static CartoonChapter.CartoonPage getCurrentPage(ActivityCartoon activityCartoon) {
        return activityCartoon.currentPage;
    }

    /**
     * 910019: a paint past the book's last one was asked for. As the text reader at the book's end:
     * a toast, then the "more books" page. A finished book (isOver) has read its last page; a
     * serialised one has read its latest chapter. Shares the last-page over-scroll's 500 ms window,
     * so the two ends of the same gesture open the page once.
     */
    private void handleReadOver(boolean isOver) {
        long sinceLast = System.currentTimeMillis() - lastScrollTime;
        if (sinceLast > 0L && sinceLast < 500L) {
            return;
        }
        APP.showToast(isOver ? R.string.tip_already_last_page : R.string.cartoon_read_lastest_chapter);
        openMoreBook();
        lastScrollTime = System.currentTimeMillis();
    }

    /**
     * As the text reader's shelf prompt on exit: asked only for a book the database does not hold
     * yet, with no fee just paid, no download started for it, no backup-database open and no read
     * award showing.
     */
    private boolean shouldShowAddShelfDialog() {
        if (cartoonBook == null || cartoonBook.getBookItem() == null || isAwardShown) {
            return false;
        }
        BookItem item = cartoonBook.getBookItem();
        // Any stored row with this book id and file means the book is already saved, so no prompt
        // is shown.
        if (DBAdapter.getInstance().queryBookIDWithoutPath(item.mBookID, item.mFile) != null) {
            return false;
        }
        if (ChapterDownloadManager.getInstance().getFeeSuccess()) {
            return false;
        }
        return !CartoonHelper.isCartoonAddToDownload(cartoonBook.getBookId()) && !ConfigMgr.getInstance().mBakDBBookOpening;
    }

    /**
     * 打开更多书
     */
    private void openMoreBook() {

        // The book name is URL-encoded as UTF-8. The catch exists because URLEncoder.encode
        // declares UnsupportedEncodingException.
        String url = null;
        try {
            url = URL.appendURLParam(URL.URL_MORE_BOOK + cartoonBook.getBookId() + "&bn=" + URLEncoder.encode(cartoonBook.getBookItem().mName, "UTF-8"));
            // The back-navigation URL is cleared and set again only for books opened from the web.
            // The from-web flag is then turned off for the rest of this reader.
            URL.URL_NAVI_BOOKBROWSER_2_ONLINE = "";
            if (isFromWeb) {
                URL.URL_NAVI_BOOKBROWSER_2_ONLINE = url;
            }
            CartoonHelper.setFromWeb(false);
            isFromWeb = CartoonHelper.isFromWeb();
            SchemeUtil2.startURL(url, "");
        } catch (UnsupportedEncodingException e) {
            LOG.e(e);
        }
    }

    /**
     * Opens or reopens a book. It returns on an empty id and resets the menu, start and ad flags.
     * It replaces the CartoonShelfManager when the id differs, closing the old one, or reopens the
     * same one. Both adapters are emptied so that the first chapter to arrive rebuilds the
     * display, then the loading view is shown and the paint is requested.
     */
    private void openBook2(String cartoonId, int paintId, int pageId) {
        if (TextUtils.isEmpty(cartoonId)) {
            return;
        }
        isDisplayingMenu = false;
        isCartoonStarted = false;
        isAdFree = false;
        isFromWeb = CartoonHelper.isFromWeb();
        hasPendingOrientation = CartoonHelper.isFristOpenBook();
        // Without an account token, a cancelled fee or login result closes the reader; see
        // onActivityResult.
        finishAfterCancel = !Account.getInstance().hasToken();
        updatePageInfo(null);
        LOG.e("!bookId.equals(mCartoonReader.getBookId()) = " + !cartoonId.equals(cartoonBook.getBookId()));
        // From onCreate, the manager was just built for this same id, so this takes the onReOpen
        // branch. onNewIntent with another book replaces the manager instead.
        if (!cartoonId.equals(cartoonBook.getBookId())) {
            cartoonBook.close();
            cartoonBook = new CartoonShelfManager(cartoonId, paintId, pageId);
            cartoonBook.setActivityBase(this);
        } else {
            cartoonBook.onReOpen();
        }
        resetAdapters();

        // Paint ids below 1 open paint 1; for example, an intent with paintId 0 starts at paint 1.
        int index = paintId < 1 ? 1 : paintId;
        cartoonBook.updateReadPosition(index, pageId, isBookFree);
        pageView.setVisibility(View.VISIBLE);
        pageView.loadChapter(cartoonBook.getPaintId());
        pageView.setReloadListener(pageEventListener);
        openPaint(cartoonBook.getPaintId(), 11);
    }

    public static AlertDialogController getDialogController(ActivityCartoon activityCartoon) {
        return activityCartoon.dialogController;
    }

    public boolean isDisplayingMenu;

    public boolean isCartoonStarted;

    /**
     * Handles message 910026. It toasts, then, once per book, removes the head placeholder so the
     * first page of the first paint becomes the start. The view steps back one item to keep the
     * same page: a pager on item 1 (page 1 after the head) moves to item 0.
     */
    private void showFirstChapterTip() {
        APP.showToast(R.string.tip_already_first_chapter);
        if (isCartoonStarted) {
            return;
        }
        PaintWindow adapter = getCurrentAdapter();
        if (adapter != null) {
            adapter.removeHead();
            if (CartoonHelper.isReadModeByPage(currentIndex, bookType, isScreenPortrait())) {//分页模式
                int current = viewPager.getCurrentItem() - 1;
                current = current < 0 ? 0 : current;
                pagerAdapter.notifyDataSetChanged();
                viewPager.setCurrentItem(current);
            } else {
                int pos = listView.getFirstVisiblePosition() - 1;
                pos = pos < 0 ? 0 : pos;
                try {
                    listView.setSelection(pos);
                } catch (Exception e) {

                }
            }
        }
        isCartoonStarted = true;

    }

    /**
     * Creates the read-time recorder on first use and resumes it. Both onCreate and every onResume
     * call it.
     */
    private void resumeReader() {
        initReadTimeRecord();
        if (cloudUploader != null) {
            cloudUploader.onResume();
        }
    }

    public boolean isAdFree;

    public static String getCartoonBookId(ActivityCartoon activityCartoon) {
        return activityCartoon.getBookId();
    }
    /**
     * The danmaku controller, created in initView before openBook2 first uses it. It is told which
     * view shows the pages, the current page, the scroll state and the resume state, and it
     * publishes danmaku.
     */
    public CartoonDanmuController cartoonController;
    public CartoonViewPager mViewPager;//翻页模式
    public boolean fromTask;
    public CartoonPageView nextPageView;
    public FrameLayout mContain;
    public int mBookType;
    public ImageView mCoverImageView;
    public View mOverlayView;
    public boolean mFinishAfterSale;
    /**
     * Receives the list's scroll state from CartoonScrollListener through setCurrentIndex. This is
     * separate from currentIndex, which holds the open index.
     */
    public int mCurrentIndex = -1;
    /**
     * Set by the DRM dialog and cleared by the next chapter result, a fee result or a resume after
     * the VIP page. While it is set, a second DRM dialog is blocked and message 600 skips the
     * inline sale view.
     */
    public boolean isDrmHandled = false;
    /**
     * Set when the DRM dialog shows. On message 600 it makes refreshPageView place the sale view
     * on the current page directly.
     */
    public boolean isCheckingFee = false;
    public ArrayList<ChapterEventParams> chapterEventParams = new ArrayList<>();

    /**
     * In multi-window mode, every ancestor of the content view up to the decor view, not counting
     * the decor view itself, gets a black background.
     */
    private void setMultiWindowBlackBackground() {
        try {
            if (isInMultiWindow()) {
                View decorView = getWindow().getDecorView();
                ViewGroup contentView = (ViewGroup) decorView.findViewById(android.R.id.content);
                if (contentView != null) {
                    ViewGroup parent = (ViewGroup) contentView.getParent();

                    while (parent != null && parent != decorView) {
                        if (parent != null) {
                            parent.setBackgroundResource(com.apm.applog.R.color.black);
                        }

                        parent = (ViewGroup) parent.getParent();
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    public static int setCurrentIndex(ActivityCartoon cartoon, int index) {
        cartoon.mCurrentIndex = index;
        return index;
    }

    /**
     * Page mode uses the pager and scroll mode the list. The choice depends on currentIndex,
     * bookType and orientation, so it can change after a rotation or an index update.
     */
    private ViewGroup getPageContainer() {
        return CartoonHelper.isReadModeByPage(currentIndex, bookType, isScreenPortrait()) ? viewPager : listView;
    }

    /**
     * Sets up a WindowReadBright the way showBrightWindow sets up WindowReadBrightNew: immersive
     * state, the starting level, and brightness and eye-protection handlers.
     */
    private void initBrightWindow(final WindowReadBright window)
    {
        window.isImmersive = isEnableImmersive();
        window.setListenerWindowStatus(new ListenerWindowStatus() {
            @Override
            public void onOpened(int windowId) {

            }

            @Override
            public void onClosed(int windowId) {
                SystemBarUtil.closeNavigationBar(ActivityCartoon.this);
            }

        });

        boolean enableAutoBrightness = false;
        float brightness = 0;
        if(ConfigMgr.getInstance().getReadConfig().isNightMode()){
            enableAutoBrightness = ConfigMgr.getInstance().getReadConfig().mEnableAutoBrightnessForNight;
            brightness = ConfigMgr.getInstance().getReadConfig().mBrightnessForNight;
        }else{
            enableAutoBrightness = ConfigMgr.getInstance().getReadConfig().mEnableAutoBrightness;
            brightness = ConfigMgr.getInstance().getReadConfig().mBrightness;
        }
        // init takes a maximum of 100, a minimum of 10, the current level as a percentage, a step
        // of 1 and the auto switch. For example, a stored level of 0.6 starts the bar at 60.
        window.init(100, 10, (int) (brightness * 100.0F), 1, enableAutoBrightness);

        if (!ConfigMgr.getInstance().getReadConfig().isNightMode()) {
            // In day mode, the theme in use is recorded as the read style.
            ConfigMgr.getInstance().getGeneralConfig().changeReadStyleRec(ConfigMgr.getInstance().getReadConfig().mUseTheme);
        }

        window.setListenerBright(new ListenerBright() {
            @Override
            public void onSeekBright(float bright) {

            }

            @Override
            public void onChangeBright(float bright) {

                if (ConfigMgr.getInstance().getReadConfig().isNightMode()) {
                    ActivityCartoon.getConfigChanger(ActivityCartoon.this).neightBrightnessTo(bright / 100.0F);
                    ActivityCartoon.getConfigChanger(ActivityCartoon.this).enableNeightAutoBrightness(false);
                    // The window's auto switch is synced to the config value the line above just
                    // turned off.
                    window.onChangeSysSwitch(ConfigMgr.getInstance().getReadConfig().mEnableAutoBrightnessForNight);
                } else {
                    ActivityCartoon.getConfigChanger(ActivityCartoon.this).brightnessTo(bright / 100.0F);
                    ActivityCartoon.getConfigChanger(ActivityCartoon.this).enableAutoBrightness(false);
                    window.onChangeSysSwitch(ConfigMgr.getInstance().getReadConfig().mEnableAutoBrightness);
                }
                window.setEnableSysBright(false);

                ActivityCartoon.this.setBrightnessToConfig();
                ActivityCartoon.setBrightnessChanged(ActivityCartoon.this, true);
            }

            @Override
            public void onSwitchEyes(boolean turnOn) {

            }

            @Override
            public void onSwitchNight(boolean turnOn) {

            }

            @Override
            public void onSwitchSys(boolean turnOn) {
                if (ConfigMgr.getInstance().getReadConfig().isNightMode()) {
                    ActivityCartoon.getConfigChanger(ActivityCartoon.this).enableNeightAutoBrightness(turnOn);
                } else {
                    ActivityCartoon.getConfigChanger(ActivityCartoon.this).enableAutoBrightness(turnOn);
                }

                if (turnOn) {
                    ActivityCartoon.this.setBrightnessToSystem();
                } else {
                    ActivityCartoon.this.setBrightnessToConfig();
                }
            }

        });

        window.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<String, String>();
                // tg reports the state being switched to: 1 when eye protection is currently off.
                // Util then flips protection, and the icon follows the stored value.
                map.put("tg", !ConfigMgr.getInstance().getReadConfig().mProtectEyes?"1":"0");
                map.put("bid", ActivityCartoon.getCartoonBook(ActivityCartoon.this).getBookId());
                BEvent.event("eyeProtec_open", map);
                Util.changeProtectEyesMIUI(!ConfigMgr.getInstance().getReadConfig().mProtectEyes);
                if (ConfigMgr.getInstance().getReadConfig().mProtectEyes) {
                    window.setEyeProctectBg(R.drawable.menu_eyes_icon2, "#888bb900");
                } else {
                    window.setEyeProctectBg(R.drawable.menu_eyes_icon1, "#999999");
                }

            }
        });

        window.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                ActivityCartoon.this.getWindowControl().dissmiss(window.getId());
                Intent intent = new Intent(ActivityCartoon.this, ActivitySettingProtectEyes.class);
                APP.startActivity(intent);
                Util.overridePendingTransition(ActivityCartoon.this, R.anim.push_left_in, R.anim.push_left_out);
                return false;
            }
        });
    }

    public static GuideManager getGuideManager(ActivityCartoon cartoon) {
        return cartoon.guideManager;
    }

    public static void updateReadViewFor(ActivityCartoon cartoon) {
        cartoon.checkSingleBook();
    }

    /**
     * Caches the default display on first use and returns -1 without one. The Surface constants
     * are 0, 1 (90°), 2 (180°) and 3 (270°); the orientation listener compares against 1 and 3.
     */
    private int getScreenRotation() {
        if (display == null) {
            display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        }

        return display != null ? display.getRotation() : -1;
    }

    /**
     * Shows the brightness and night window under id 900000001 and keeps it in currentWindow until
     * onClosed clears it.
     */
    private void showBrightWindow()
    {
        currentWindow = new WindowReadBrightNew(this);
        final WindowReadBrightNew window = (WindowReadBrightNew) currentWindow;

        if (cartoonBook != null) {
            BookItem book = cartoonBook.getBookItem();
            String bookName = book == null ? "" : book.mName;
            window.setEventInfo(cartoonBook.getBookId(), bookName);
        }

        window.isImmersive = isEnableImmersive();
        window.setListenerWindowStatus(new ListenerWindowStatus() {
            @Override
            public void onOpened(int windowId) {

            }

            @Override
            public void onClosed(int windowId) {
                SystemBarUtil.closeNavigationBar(ActivityCartoon.this);
                // 调节过亮度时上报数据
                if (ActivityCartoon.hasBrightnessChanged(ActivityCartoon.this)) {
                    ActivityCartoon.setBrightnessChanged(ActivityCartoon.this, false);
                    Map<String, String> map = new HashMap<>();
                    map.put("bar", "mutil");
                    map.put("page_type", "reading");
                    map.put("cli_res_type", "change_brightness");
                    String mode = ConfigMgr.getInstance().getReadConfig().isNightMode() ? "night_mode" : "day_mode";
                    map.put("mode", mode);
                    map.put("book_type", "cartoon");
                    BEvent.clickEvent(map, true, null);
                }
                ActivityCartoon.setActiveWindow(ActivityCartoon.this, null);
            }

        });

        boolean enableAutoBrightness = false;
        float brightness = 0;
        if (ConfigMgr.getInstance().getReadConfig().isNightMode()) {
            enableAutoBrightness = ConfigMgr.getInstance().getReadConfig().mEnableAutoBrightnessForNight;
            brightness = ConfigMgr.getInstance().getReadConfig().mBrightnessForNight;
        } else {
            enableAutoBrightness = ConfigMgr.getInstance().getReadConfig().mEnableAutoBrightness;
            brightness = ConfigMgr.getInstance().getReadConfig().mBrightness;
        }
        // Same scale as the other brightness window: a stored 0.35 gives 35 on a bar from 10 to
        // 100. The extra true is specific to WindowReadBrightNew.
        window.init(100, 10, (int) (brightness * 100.0F), 1, enableAutoBrightness, true);

        // Night is taken from the theme name's prefix, and the general config's night flag is set
        // to match before the window is used.
        boolean isNight = ConfigMgr.getInstance().getReadConfig().mUseTheme.startsWith("theme_bg_yejian");
        ConfigMgr.getInstance().getGeneralConfig().changeNight(isNight);
        if (!ConfigMgr.getInstance().getReadConfig().isNightMode()) {
            ConfigMgr.getInstance().getGeneralConfig().changeReadStyleRec(ConfigMgr.getInstance().getReadConfig().mUseTheme);
        }

        window.setListenerBright(new ListenerBright() {
            @Override
            public void onSeekBright(float bright) {

            }

            @Override
            public void onChangeBright(float bright) {

                if (ConfigMgr.getInstance().getReadConfig().isNightMode()) {
                    ActivityCartoon.getConfigChanger(ActivityCartoon.this).neightBrightnessTo(bright / 100.0F);
                    ActivityCartoon.getConfigChanger(ActivityCartoon.this).enableNeightAutoBrightness(false);
                } else {
                    ActivityCartoon.getConfigChanger(ActivityCartoon.this).brightnessTo(bright / 100.0F);
                    ActivityCartoon.getConfigChanger(ActivityCartoon.this).enableAutoBrightness(false);
                }
                ActivityCartoon.setBrightnessChanged(ActivityCartoon.this, true);
                // 调节亮度上报数据
                HashMap<String, String> map = new HashMap<>();
                map.put("val", String.valueOf(bright));
                BEvent.event("bkmu0702", map);
                ActivityCartoon.this.setBrightnessToConfig();
            }

            @Override
            public void onSwitchEyes(boolean turnOn) {

            }

            @Override
            public void onSwitchNight(boolean turnOn) {
                // As in toggleNightMode, the choice is recorded as the user's before the night
                // mode switches.
                SPHelperTemp.getInstance().setBoolean("sp_user_set_night_mode", true);
                ActivityCartoon.getConfigChanger(ActivityCartoon.this).enableNightMode(turnOn, false);

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("tg", turnOn ? "1" : "0");
                BEvent.event("bkmu0701", map);
            }

            @Override
            public void onSwitchSys(boolean turnOn) {
                if (ConfigMgr.getInstance().getReadConfig().isNightMode()) {
                    ActivityCartoon.getConfigChanger(ActivityCartoon.this).enableNeightAutoBrightness(turnOn);
                } else {
                    ActivityCartoon.getConfigChanger(ActivityCartoon.this).enableAutoBrightness(turnOn);
                }

                if (turnOn) {
                    ActivityCartoon.this.setBrightnessToSystem();

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("tg", "1");
                    BEvent.event("bkmu0703", map);
                } else {
                    ActivityCartoon.this.setBrightnessToConfig();

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("tg", "0");
                    BEvent.event("bkmu0703", map);
                }
            }

        });

        getWindowControl().show(900000001, window);
    }

    public static int getLastOrientation(ActivityCartoon cartoon) {
        return cartoon.lastOrientation;
    }

    public static boolean isPageLockedFor(ActivityCartoon cartoon, boolean isDrag) {
        return cartoon.canSwitchReadMode(isDrag);
    }

    /**
     * Copies the book item's id, size, type, file and name into a BookInfo4 and starts a check for
     * that one book. Without a book item nothing happens.
     */
    private void checkSingleBook() {
        
        if(cartoonBook == null) return;
        
        BookItem bookItem = cartoonBook.getBookItem();
        if (bookItem != null) {
            BookInfo4 bookInfo = new BookInfo4();
            bookInfo.bookId = bookItem.mBookID;
            bookInfo.totalSize = bookItem.mDownTotalSize;
            bookInfo.bookType = bookItem.mType;
            bookInfo.filePath = bookItem.mFile;
            bookInfo.bookName = bookItem.mName;
            CheckManager.getInstance().beginCheckSingleBook(bookInfo, null);
        }
    }

    /**
     * Handles message 910020 by asking before loading pages over the network. which 1 and every
     * other non-OK value stop network loading, and only 1 also hides the danmaku bar. OK loads
     * pages, and a ticked box turns this alert off.
     */
    private void showNetworkPrompt() {
        AlertDialogController.alertCheckbox(this, getString(R.string.chapter_net_prompt), getString(R.string.chapter_net_not_remind), getString(R.string.cancel), getString(R.string.continue_reading), new IDefaultFooterListener() {
            @Override
            public void onEvent(int which, Object obj) {
                if (which == 1) {
                    ActivityCartoon.getCartoonBook(ActivityCartoon.this).positionCache.loadNet(false);
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("set", "2");
                    BEvent.event("readTip_click", map);
                    if (ActivityCartoon.getDanmuInfoView(ActivityCartoon.this) != null) {
                        ActivityCartoon.getDanmuInfoView(ActivityCartoon.this).setVisibility(View.GONE);
                    }
                    return;
                }
                boolean isOK = (which == 11);
                if (isOK)//点击确认是
                {
                    // obj carries the checkbox state as a Boolean; ticked means do not remind
                    // again.
                    boolean isCheck = (Boolean) obj;
                    CartoonHelper.setNetworkAlertEnable(!isCheck);
                    ActivityCartoon.getCartoonBook(ActivityCartoon.this).positionCache.loadNet(true);

                    if (ActivityCartoon.getDanmuInfoView(ActivityCartoon.this) != null) {
                        ActivityCartoon.getDanmuInfoView(ActivityCartoon.this).setVisibility(View.VISIBLE);
                    }
                }else {
                    ActivityCartoon.getCartoonBook(ActivityCartoon.this).positionCache.loadNet(false);
                }

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("set", isOK?"1":"2");
                BEvent.event("readTip_click", map);

            }
        }, false);
    }

    public static void sendPageEventFor(ActivityCartoon cartoon, String pageType, String pageName, String pageKey, String cliResType, Object ext) {
        cartoon.sendPageEvent(pageType, pageName, pageKey, cliResType, ext);
    }

    public static void refreshChapterFor(ActivityCartoon cartoon) {
        cartoon.refreshCurrentPage();
    }

    /**
     * DRM 校验失败时弹出付费提示窗口
     */
    private void handleDrmMessage(Message msg)
    {
        if(isFinishing()) return;
        //同一个处理一次
        if(isDrmHandled == true) return;

        // arg1 is the paint that failed its check. A result for any paint other than the one being
        // read is dropped.
        final int index = msg.arg1;
        
        if(cartoonBook.readPaint != index) return;

        isDrmHandled = true;

        //是否开启了自动订购
        if(FeeManager.isAutoOrder(cartoonBook.getBookItem().mBookID)){
            // Books with auto-order skip the dialog: the paint is queued in pendingIds and opened
            // again.
            CartoonHeadManager.getInstance().pendingIds.add(index);
            openPaint(index, 11);
            return;
        }
        //提示界面数据
        String message;
        String neutralBtn = "";
        Object object = msg.obj;
        message = object == null ? "" : object.toString();
        if (StringUtil.isEmptyNull(message)) {
            message = getString(R.string.tip_openbook_fail_drm_usr_invalid);
        } else {//以下都是DRM错误提示文案的替换
            LOG.E("DRMERROR", " prompt " +message);

            // Three exact prompt texts are replaced with longer ones. Any other text is shown as
            // received.
            if (!TextUtils.isEmpty(message) && ("您尚未购买本书，如需继续阅读，请点击购买").equals(message)) {
                message = "您尚未购买本书，如需继续阅读，可续费VIP，22万本好书任意读";
            } else if (!TextUtils.isEmpty(message) && ("您尚未购买本章节，如需继续阅读，请点击购买").equals(message)) {
                message = "您尚未购买本章节，如需继续阅读，可续费VIP，22万本好书任意读";
            } else if (!TextUtils.isEmpty(message) && ("您尚未购买本话，如需继续阅读，请点击购买").equals(message)) {
                message = "您尚未购买本话，如需继续阅读，可续费VIP，22万本好书任意读";
            }
        }

        getAlertDialogController().setListenerResult(new IDefaultFooterListener()
        {
            @Override
            public void onEvent(int which, Object obj)
            {
                // which 1 (dismissed) and 12 (cancel) clear the pending buy tip. 13 is the neutral
                // VIP button and 11 the positive buy button. Any other value also queues the paint
                // and opens it again.
                if (which == 1 || which == 12) {
                    ActivityCartoon.setBuyTipPending(ActivityCartoon.this, false);

                } else if (which == 13) {

                    Map<String,String> map = new HashMap<String,String>();
                    map.put("page_type","reading");
                    map.put("page_key",ActivityCartoon.getCartoonBook(ActivityCartoon.this).getBookId());
                    map.put("cli_res_type","buy_vip");
                    map.put("cli_res_name","drm弹窗");
                    BEvent.clickEvent(map,true,null);
                    //续费vip 按钮
                    ActivityCartoon.setLoadingOf(ActivityCartoon.this, true); // onResume then re-runs the DRM and fee checks
                    String url = UserCenterUrls.VIP_URL;
                    url = URL.appendURLParamNoSign(url);
                    url = Util.pinUrlParam(url, "pk=CLI_my_vip&pca=reading");
                    SchemeUtil2.startOnlineURL(ActivityCartoon.this, url, false, false);

                } else if (which == 11) {

                    Map<String,String> map = new HashMap<String,String>();
                    map.put("page_type","reading");
                    map.put("page_key",ActivityCartoon.getCartoonBook(ActivityCartoon.this).getBookId());
                    map.put("cli_res_type","buy");
                    map.put("cli_res_name","drm弹窗");
                    BEvent.clickEvent(map,true,null);
                    CartoonHeadManager.getInstance().pendingIds.add(index);
                    ActivityCartoon.openPaintOf(ActivityCartoon.this, index, 11);

                } else {

                    Map<String,String> map = new HashMap<String,String>();
                    map.put("page_type","reading");
                    map.put("page_key",ActivityCartoon.getCartoonBook(ActivityCartoon.this).getBookId());
                    map.put("cli_res_type","cancel");
                    map.put("cli_res_name","drm弹窗");
                    BEvent.clickEvent(map,true,null);

                    ActivityCartoon.setBuyTipPending(ActivityCartoon.this, false);
                    CartoonHeadManager.getInstance().pendingIds.add(index);
                    ActivityCartoon.openPaintOf(ActivityCartoon.this, index, 11);
                }
            }
        });

        //备注：这里获取drm错误代码,针对drm=5的情况显示按钮neutralBtn
        int isOk = msg.arg2;
        if (isOk ==5 ) {
            neutralBtn = getString(R.string.drm_error_dialog_neutral);
        }

        Map<String,String> map = new HashMap<String,String>();
        map.put("page_type","reading");
        map.put("page_key",String.valueOf(cartoonBook.getBookId()));
        map.put("cli_res_type","expose");
        map.put("cli_res_name","drm弹窗");
        BEvent.showEvent(map,true,null);
        // isCheckingFee marks the dialog as up. Chapter results, fee results and a resume after
        // the VIP page clear it.
        isCheckingFee = true;
        getAlertDialogController().showDialog(this,
                message,
                getString(R.string.ask_tital),
                getString(R.string.btn_cancel),
                neutralBtn,
                getString(R.string.drm_error_dialog_positive),
                true,
                false);

    }

    public long openReadTime;

    public long closeReadTime;

    public BroadcastReceiver timeBatteryReceiver;

    public WindowBase baseWindow;

    public BookFeeInfo bookmarkController;

    public boolean isReading;

    public int lastPosition;

    public int screenOffTimeout;

    /**
     * Shared with both adapters through setLoadingAnimObservable. The listeners notify true in
     * scroll states 0 and 1 and false in state 2, so the loading animations run only outside state
     * 2.
     */
    public LoadingAnimObservable loadingAnimObservable = new LoadingAnimObservable();
    /**
     * The readFeePageSwitch preference, read in onCreate with a default of true. When it is off,
     * message 600 opens ActivityFee instead of the inline sale view.
     */
    public boolean isAutoLoad = true;

    public boolean jumpRoute = false;

    public class LoadingAnimObservable extends Observable {
        @Override
        public void notifyObservers(Object data) {
            setChanged();
            super.notifyObservers(data);
        }
    }

    /**
     * Puts the sale view on a page. With forceRefresh it uses the pager's current view or, for the
     * list, the child at its first visible position. Otherwise it searches the children from the
     * last to the first for a loading page of the bookmarkController's chapter. With no children
     * or no container, the loading view gets the sale view.
     */
    private void refreshPageView(boolean forceRefresh) {
        ViewGroup viewGroup = getPageContainer();
        int count;
        if (viewGroup != null) {
            if (forceRefresh) {
                if (viewGroup instanceof CartoonViewPager) {
                    showSaleOnPage(pagerAdapter.getCurrentPageView());
                } else if (viewGroup instanceof CartoonListView) {
                    int position = listView.getFirstVisiblePosition();
                    CartoonPageView pageView = (CartoonPageView) listView.getChildAt(position);
                    showSaleOnPage(pageView);
                }
            } else {
                if ((count = viewGroup.getChildCount()) > 0) {
                    for (int index = count - 1; index >= 0; index--) {
                        CartoonPageView pageView = (CartoonPageView) viewGroup.getChildAt(index);
                        CartoonChapter.CartoonPage page = (CartoonChapter.CartoonPage) pageView.getTag(com.huawei.hwireader.R.id.tag_key);
                        // Each page visited becomes the current page in turn. When nothing
                        // matches, the first child, visited last, stays current.
                        updatePageInfo(page);
                        boolean isValidPage = !forceRefresh && CartoonUtil.isLoadingPage(page);
                        if (isValidPage && pageView.getChapterId() == bookmarkController.chapterId) {
                            pageView.showSaleView(bookmarkController, this, isEnableImmersive(), vipBottomLayout);
                            if (danmuInfoView != null) {
                                danmuInfoView.setVisibility(View.INVISIBLE);
                            }
                            boolean isScreenPortrait = CartoonHelper.isScreenPortrait(bookmarkController.bookType);
                            // The sale view sets the orientation from the fee's book type, which
                            // may differ from the reading orientation.
                            applyScreenOrientation(isScreenPortrait);
                            pageView.onSaleConfigChanged(isScreenPortrait);
                            salePageView = pageView;
                            return;
                        }
                    }
                } else {
                    showSaleOnPage(pageView);
                }
            }
        } else {
            showSaleOnPage(pageView);
        }
    }

    private void onDanmuPublished() {
        APP.hideProgressDialog();
        APP.showToast(com.huawei.hwireader.R.string.publish_danmu_success);
        if (editorView != null) {
            editorView.disapear();
        }
    }

    /**
     * Switches between the list (modes 2 and 8) and the pager (modes 1 and 4) while keeping the
     * saved page. It reads the page index from the adapter being left, hides the other view,
     * creates the target adapter on first use, gives it the old adapter's page list and selects
     * the same index. Any other mode only does the lazy view lookup.
     */
    private void switchDisplayMode(int mode) {
        if (viewPager == null) {
            viewPager = (CartoonViewPager) findViewById(com.huawei.hwireader.R.id.cartoon_content_vp);
            viewPager.setOverScrollListener(overScrollListener);
        }
        if (listView == null) {
            listView = (CartoonListView) findViewById(com.huawei.hwireader.R.id.cartoon_content_lv);
            listView.setOverScrollListener(overScrollListener);
            listView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // The action masked to its low byte is compared. A second finger pauses the
                    // danmaku controller. Lifting any finger, or a cancel, resumes it.
                    int action = event.getAction() & 0xff;
                    if (action == MotionEvent.ACTION_POINTER_DOWN) {
                        cartoonController.updateResumeState(false);
                    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                            || action == MotionEvent.ACTION_POINTER_UP) {
                        cartoonController.updateResumeState(true);
                    }
                    return false;
                }
            });
        }
        PaintWindow currentAdapter;
        if (viewPager != null && viewPager.getVisibility() == View.VISIBLE) {
            currentAdapter = pagerAdapter;
        } else {
            currentAdapter = listAdapter;
        }
        // Modes 2 and 8 scroll in the list, modes 1 and 4 page in the pager
        if (mode == 2 || mode == 8) {
            // The position is read before the swap from the adapter shown until now. For example,
            // saved paint 3 page 2 at item 7 in the pager selects item 7 in the list.
            int position = currentAdapter == null ? 0 : currentAdapter.indexOfPage(cartoonBook.getPaintId(), cartoonBook.getPageId());
            viewPager.setVisibility(View.GONE);
            viewPager.setOnPageChangeListener(null);
            listView.setVisibility(View.VISIBLE);
            cartoonController.switchAdapterView(listView);
            if (listAdapter == null) {
                listAdapter = new CartoonPageAdapter(getApplicationContext(), cartoonBook, pageEventListener);
                listAdapter.setLoadingAnimObservable(loadingAnimObservable);
                listView.setAdapter(listAdapter);
            }
            listView.setOnScrollListener(new CartoonScrollListener());
            listAdapter.setData(currentAdapter != null ? currentAdapter.getData() : null);
            listAdapter.notifyDataSetChanged();
            try {
                listView.setSelection(position);
            } catch (Exception e) {
            }
            // The controller is given the list again after it has laid out its rows.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    cartoonController.switchAdapterView(listView);
                }
            });
        } else if (mode == 1 || mode == 4) {
            int position = currentAdapter == null ? 0 : currentAdapter.indexOfPage(cartoonBook.getPaintId(), cartoonBook.getPageId());
            listView.setVisibility(View.GONE);
            listView.setOnScrollListener(null);
            viewPager.setVisibility(View.VISIBLE);
            cartoonController.switchAdapterView(viewPager);
            if (pagerAdapter == null) {
                pagerAdapter = new CartoonPagerAdaper(getApplicationContext(), cartoonBook, pageEventListener);
                pagerAdapter.setLoadingAnimObservable(loadingAnimObservable);
                viewPager.setAdapter(pagerAdapter);
            }
            viewPager.setOnPageChangeListener(new CartoonPageChangeListener());
            pagerAdapter.setData(currentAdapter != null ? currentAdapter.getData() : null);
            pagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(position, false);
            cartoonController.switchAdapterView(viewPager);
        }
    }

    public void hideSoftInput() {
        try {
            // "input_method" is Context.INPUT_METHOD_SERVICE, and flag 2 is
            // InputMethodManager.HIDE_NOT_ALWAYS.
            InputMethodManager inputManager = (InputMethodManager) getSystemService("input_method");
            if (inputManager.isActive()) {
                inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 2);
            }
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * Called on every pause. Unregistering a receiver that is not registered throws, and the catch
     * logs that case.
     */
    private void unregisterTimeBatteryReceiver() {
        try {
            unregisterReceiver(timeBatteryReceiver);
            timeBatteryReceiver = null;
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * The common fields of a reading-time event: the book, the paints read since the last report
     * (ids in order, and the last one's id, name and index) and the status.
     */
    private HashMap<String, String> buildEventParams(String status) {
        HashMap<String, String> map = new HashMap<>();
        map.put("contentID", getBookId());
        map.put("contentName", getBookName());
        int size = chapterEvents == null ? 0 : chapterEvents.size();
        if (size > 0) {
            StringBuilder allChapterId = new StringBuilder();
            // Example: events for paints 3, 4 and 5 give chapterserial "3,4,5", chapterid 5 and
            // chapterAmount 3. With no events, only chapterAmount 0 and the status are added.
            for (int i = 0; i < size; i++) {
                if (i > 0) {
                    allChapterId.append(",");
                }
                allChapterId.append(chapterEvents.get(i).getChapterId());
            }
            map.put("chapterserial", allChapterId.toString());
            ChapterEventParams last = chapterEvents.get(size - 1);
            map.put("chapterid", String.valueOf(last.getChapterId()));
            map.put("chapterName", last.getChapterName());
            map.put("chapterindex", String.valueOf(last.getChapterIndex()));
        }
        map.put("chapterAmount", String.valueOf(size));
        map.put("status", status);
        return map;
    }

    /**
     * A click event of this reader page: the page and the clicked resource, plus the entries of
     * ext when it is a map (for example the danmaku switch's "type").
     */
    private void sendPageEvent(String pageType, String pageName, String pageKey, String cliResType, Object ext) {
        HashMap<String, String> map = new HashMap<>();
        map.put("page_type", pageType);
        map.put("page_name", pageName);
        map.put("page_key", pageKey);
        map.put("cli_res_type", cliResType);
        if (ext instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) ext).entrySet()) {
                map.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        BEvent.clickEvent(map, true, null);
    }

    /**
     * A buy button of the pay page, reported with the same page keys as the pay page's show event.
     */
    private void reportSaleClick(String resType, String resId) {
        CartoonSaleTracker.clickCartoonSaleBtn("cartoon_pay", "\u6f2b\u753b\u4ed8\u8d39\u9875",
                cartoonBook == null ? "" : cartoonBook.getBookId(), resType, resId);
    }

    /**
     * Called on pause. It reports one close-read event for the time since openReadTime, which
     * onResume sets. time is in whole minutes rounded down: 150000 ms gives 2. openReadTime then
     * moves to now, so a second call without a resume reports only the new span.
     */
    private void recordReadTime() {
        closeReadTime = System.currentTimeMillis();
        long duration = closeReadTime - openReadTime;
        if (duration <= 0) return;
        HashMap<String, String> map = buildEventParams("closeread");
        map.put("openTime", Util.getTimeFormatStr(openReadTime, "yyyy-MM-dd HH:mm:ss"));
        map.put("closeTime", Util.getTimeFormatStr(closeReadTime, "yyyy-MM-dd HH:mm:ss"));
        openReadTime = closeReadTime;
        map.put("time", String.valueOf(duration / 60000));
        HuaweiEventReporter.onEvent(this, "V003", map);
    }

    /**
     * Message 451 is the rest reminder. Pausing drops the pending one, and startRestReminder
     * schedules it again on resume.
     */
    private void removeRestMessage() {
        getHandler().removeMessages(451);
    }

    /**
     * Leaves the bars alone while a menu shows. Otherwise it hides or shows the status bar
     * according to the reader setting, creating the tint manager when first needed. onCreate calls
     * it before super.onCreate, so the window control may still be null then.
     */
    private void applySystemBarVisibility() {

        if (getWindowControl() != null && getWindowControl().hasShowMenu()) {
            return;
        }

        if (!ConfigMgr.getInstance().getReadConfig().enableShowSysBar()) {
            hideSystemStatusBar();
            if (systemBarTint == null) {
                systemBarTint = SystemBarUtil.getSystemBar(this, false);
            }
            SystemBarUtil.setSystemBarEnabled(systemBarTint, false);
        } else {
            showSystemStatusBar();
            SystemBarUtil.setSystemBarNoFull(this);
        }
    }

    private void unregisterLocalReceiver() {
        PluginRely.unregisterReceiverLocalBroadCast(quitViewReceiver);
    }

    /** Hears the free-mode quit view's close and load-failure broadcasts (unregisterLocalReceiver undoes it). */
    private void registerQuitReceiver() {
        PluginRely.registerReceiverLocalBroadCast(quitViewReceiver, new IntentFilter("com.torbedor.iReader.free.quit_view"));
    }

    private String getBookId() {
        return cartoonBook == null ? "" : cartoonBook.getBookId();
    }

    public static boolean getIsShowToastMsgHeadFail() {
        return isFirstEnter;
    }

    /**
     * If the auto-order manager tracks this book, its on or off state (1 or 0) is copied into the
     * book item. updateAutoOrder writes the item only when the value changes.
     */
    private void syncAutoOrderStatus() {
        if (cartoonBook != null && cartoonBook.getBookItem() != null) {
            int bookId = cartoonBook.getBookItem().mBookID;
            if (AutoBookManager.getInstance().isContainAutoBook(bookId)) {
                if (AutoBookManager.getInstance().getAtuoBookStatus(bookId)) {
                    updateAutoOrder(1);
                } else {
                    updateAutoOrder(0);
                }
            }
        }
    }

    private void updateAutoOrder(int autoOrder) {
        if (cartoonBook.getBookItem().mAutoOrder != autoOrder) {
            cartoonBook.getBookItem().mAutoOrder = autoOrder;
            CartoonUtil.updateBook(cartoonBook.getBookItem());
        }
    }

    /**
     * Registered on each resume and removed on each pause. TIME_TICK arrives once a minute, so
     * each tick adds one minute of read time and updates the clock. BATTERY_CHANGED is a sticky
     * broadcast, so registering delivers the current level at once.
     */
    private void registerTimeBatteryReceiver() {
        timeBatteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("android.intent.action.TIME_TICK".equals(action)) {
                    BookItem bookItem = cartoonBook.getBookItem();
                    if (bookItem != null) {
                        ReadTimeManager.getInstance().addReadTime(bookItem.mName, bookItem.mFile, bookItem.mBookID, 1);
                    }
                    infoView.updateInforTime();
                } else if ("android.intent.action.BATTERY_CHANGED".equals(action)) {
                    try {
                        int level = intent.getIntExtra("level", 0);
                        // The bar gets both the level and the scale; for example, level 45 of
                        // scale 100. A missing scale defaults to 100.
                        int scale = intent.getIntExtra("scale", 100);
                        infoView.updateInforBattery(level, scale);
                    } catch (Throwable e) {
                        LOG.e(e);
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.TIME_TICK");
        filter.addAction("android.intent.action.BATTERY_CHANGED");
        registerReceiver(timeBatteryReceiver, filter);
    }

    /**
     * The only place where currentPage changes. It also updates the danmaku controller and count
     * and the info bar's position text; for example, "Ch 3", page 4 of 20 shows "Ch 3 (4/20)".
     * Without a page it shows the bookmarkController's chapter name, or an empty text.
     */
    private void updatePageInfo(CartoonChapter.CartoonPage page) {
        this.currentPage = page;
        cartoonController.updateCurrentPage(page);
        updateDanmuCount(page);
        if (page != null && page.chapter != null) {
            String position = page.chapter.mChapName + " (" + page.pageIndex + "/" + page.chapter.getPageSize() + ")";
            infoView.updateChapterPosition(position);
            return;
        }
        if (bookmarkController != null && !TextUtils.isEmpty(bookmarkController.chapterName)) {
            infoView.updateChapterPosition(bookmarkController.chapterName);
            return;
        }
        infoView.updateChapterPosition("");
    }

    /**
     * onCreate calls this before openBook2 because cartoonController is created here and
     * openBook2's updatePageInfo(null) needs it, as do infoView and danmuInfoView.
     */
    private void initView() {
        initLayout();
        nightShadowLayout = (NightShadowFrameLayout) findViewById(com.huawei.hwireader.R.id.layout_cartoon_browser);
        infoView = (CartoonInfoView) findViewById(com.huawei.hwireader.R.id.cartoon_bottom_info_layout);
        danmuInfoView = (DanmuInfoView) findViewById(com.huawei.hwireader.R.id.tv_cartoon_bottom_danmu_info);
        pageView = (CartoonPageView) findViewById(com.huawei.hwireader.R.id.cartoon_loading_error_view);
        container = (FrameLayout) findViewById(com.huawei.hwireader.R.id.fl_bottom_view);
        cartoonController = new CartoonDanmuController();
        isDanmuOpened = ConfigMgr.getInstance().getReadConfig().isCartoonDanmuOpened();
        danmuInfoView.showNum(!isDanmuOpened);
        vipBottomLayout = (ReadVipBottomLayout) findViewById(com.huawei.hwireader.R.id.vip_bottom_layout);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) vipBottomLayout.getLayoutParams();
        // The VIP bar's layout height is set to its own real height.
        layoutParams.height = vipBottomLayout.getRealHeight();
        vipBottomLayout.setLayoutParams(layoutParams);
        initDanmuClickListener();
        SPHelperTemp.getInstance().setBoolean("cloud_book_downlad", false);
    }

    /** Keeps the root of the layout just set, which getContentView hands out (rests on the name and the call site). */
    private void initLayout() {
        coverContainer = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    }

    private void initDanmuClickListener() {
        danmuInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps within 800 ms of the last one are ignored.
                if (Util.inQuickClick(800L)) {
                    return;
                }
                if (cartoonBook != null && cartoonBook.getBookItem() != null) {
                    sendPageEvent("reading", cartoonBook.getBookItem().mName, cartoonBook.getBookId(),
                            isDanmuOpened ? "danmaku_edit" : "danmaku_open", null);
                }
                // With danmaku on, a logged-in user gets the editor. It is padded for the
                // navigation bar when the orientation is not portrait (1), except on a pad. A user
                // who is not logged in is sent to login. With danmaku off, the tap turns it on.
                if (isDanmuOpened) {
                    if (PluginRely.isLoginSuccess()) {
                        editorView.setVisibility(View.VISIBLE);
                        View controlBar = editorView.findViewById(com.huawei.hwireader.R.id.zyeditor_controlbar_withedit);
                        if (controlBar != null && !HwPadHelper.IS_PAD) {
                            if (ActivityCartoon.this.getResources().getConfiguration().orientation != 1) {
                                controlBar.setPadding(0, 0, DeviceInfor.getNavigationBarHeight(ActivityCartoon.this), 0);
                            } else {
                                controlBar.setPadding(0, 0, 0, 0);
                            }
                        }
                        SystemBarUtil.openNavigationBar(ActivityCartoon.this);
                        if (ActivityCartoon.this.getResources().getConfiguration().orientation == 1
                                && !ConfigMgr.getInstance().getReadConfig().enableShowSysBar()) {
                            ActivityCartoon.this.showSystemStatusBar();
                        }
                    } else {
                        LoginManager4.login(ActivityCartoon.this);
                    }
                } else {
                    toggleDanmu();
                }
            }
        });
    }

    /**
     * A paint whose folder already exists on disk shows the offline label. Otherwise the last
     * network type string is shown, with an empty string in place of a null one.
     */
    private void updateNetworkType() {
        if (FILE.isExist(PATH.getPaintPath(String.valueOf(cartoonBook.getBookId()), String.valueOf(cartoonBook.getPaintId())))) {
            infoView.updateNetworkType(APP.getString(com.huawei.hwireader.R.string.chapter_read_offline));
            return;
        }
        if (StringUtil.isEmpty(networkType)) {
            networkType = "";
        }
        if (infoView != null) {
            infoView.updateNetworkType(networkType);
        }
    }

    private void initReadTimeRecord() {
        // 阅读时长元素上传
        if (cloudUploader == null && cartoonBook != null) {
            int readPaint = cartoonBook.readPaint;
            int bookId = Util.getIntValue(cartoonBook.getBookId());
            cloudUploader = new ReadTimeRecorder(28, bookId, readPaint, 0, 0.0F, 0.0F);
        }
    }

    /**
     * Counts below zero are shown as 0. A page without a chapter leaves the count unchanged.
     */
    private void updateDanmuCount(CartoonChapter.CartoonPage page) {
        if (page != null && page.chapter != null) {
            danmuInfoView.updateDanmuNum(Math.max(page.getDanmuCount(), 0));
        }
    }

    /**
     * mRestMindTime is in minutes; for example, 30 schedules message 451 after 1,800,000 ms, and 0
     * schedules nothing. The system screen-off timeout is read before restScreenOn.
     */
    private void startRestReminder() {
        getHandler().removeMessages(451);
        long restMinutes = ConfigMgr.getInstance().getReadConfig().mRestMindTime;
        if (restMinutes > 0L) {
            getHandler().sendEmptyMessageDelayed(451, restMinutes * 60000L);
        }
        try {
            screenOffTimeout = Settings.System.getInt(getContentResolver(), "screen_off_timeout");
            restScreenOn();
        } catch (Settings.SettingNotFoundException e) {
            LOG.e(e);
        }
    }

    /**
     * Acts only while the read menu (id 900000000) shows and the page has a chapter. Placeholder
     * pages, which have no chapter, leave the menu as it is.
     */
    private void refreshReadWindowProgress(CartoonChapter.CartoonPage page) {
        if (getWindowControl().isShowing(900000000) && page != null && page.chapter != null) {
            if (cartoonReadWindow != null) {
                cartoonReadWindow.setRemindVisible(0);
                cartoonReadWindow.setProgressParam(page.chapter.getPageSize(), 1, page.pageIndex);
                cartoonReadWindow.setChapName(page.chapter.mChapName);
                cartoonReadWindow.setPagePercent(page.pageIndex, page.chapter.getPageSize());
            }
        }
    }

    public static final int READ_MODE_LEFT_RIGHT = 2;

    public static long DEFAULT_ID = -1L;

    public boolean isLoading;

    public boolean isBookFree;

    public int pendingPaintId;

    public View coverContainer;

    public boolean isLandscape;

    public boolean isAwardPending = false;

    /**
     * Starts the menu's progress on the current chapter, or at 1 of 1 when that chapter is not
     * cached. It handles the seek bar and the Reset, Pre and Next buttons. readPosition is
     * captured when the menu opens, as the Reset target.
     */
    private void setupReadWindow(final WindowCartoonRead readWindow) {
        final String readPosition = cartoonBook.getReadPostion();
        CartoonChapter cartoonChapter = pageCache.get(cartoonBook.getPaintId());
        if (cartoonChapter == null) {
                readWindow.initWindowReadProgress(1, 1, 1, 1);
        } else {
            readWindow.initWindowReadProgress(cartoonChapter.getPageSize(), 1, cartoonBook.getPageId(), 1);
        }
        readWindow.setListenerSeek(new ListenerSeek() {

            @Override
            public void onSeek(View v, int progress, int total) {
                if (getPageCache(ActivityCartoon.this) == null || getPageCache(ActivityCartoon.this).size() < 1) {
                    return;
                }
                // The seek bar works in hundredths: progress 500 of 2000 means page 5 of 20.
                readWindow.setPagePercent(progress / 100, total / 100);
                int chapterId = getCartoonBook(ActivityCartoon.this).getPaintId();
                int pageId = progress / 100;
                ActivityCartoon.this.applyReadProgress(1, chapterId, pageId, 0);
            }

            @Override
            public void adjust(View v, int progress, int total) {
                if (getPageCache(ActivityCartoon.this) == null || getPageCache(ActivityCartoon.this).size() < 1) {
                    return;
                }
                if (progress < 0 || total <= 0) {
                    return;
                }
                CartoonChapter cartoonChapter = (CartoonChapter) getPageCache(ActivityCartoon.this)
                        .get(getCartoonBook(ActivityCartoon.this).getPaintId());
                if (cartoonChapter != null) {
                    readWindow.setRemindVisible(View.VISIBLE);
                    readWindow.setChapName(cartoonChapter.mChapName);
                    readWindow.setPagePercent(progress / 100, total / 100);
                }
            }
        });
        cartoonReadWindow.setAddBkVisible(false);
        readWindow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String action = (String) v.getTag();
                if (action.equalsIgnoreCase("Reset")) {
                    if (getPageCache(ActivityCartoon.this) == null || getPageCache(ActivityCartoon.this).size() < 1) {
                        return;
                    }
                    // Reset returns to the position the book had when this menu opened, and only
                    // moves if the position has changed since.
                    int[] progress = CartoonUtil.getReadPaint(readPosition);
                    if (getCartoonBook(ActivityCartoon.this).getPaintId() != progress[0]
                            || getCartoonBook(ActivityCartoon.this).getPageId() != progress[1]) {
                        ActivityCartoon.this.applyReadProgress(1, progress[0], progress[1], 0);
                    }
                } else if (action.equalsIgnoreCase("Pre")) {
                    // setBrightnessAdjustedOf(true) marks a menu chapter jump. handleChapterData
                    // then shows page 1 of the chapter that arrives, and message 600 opens the
                    // full fee page for it.
                    setBrightnessAdjustedOf(ActivityCartoon.this, true);

                    PaintWindow lists = getCurrentAdapter();
                    if (lists != null) {
                        CartoonChapter.CartoonPage curPage =
                            lists.get(lists.indexOfPage(getCartoonBook(ActivityCartoon.this).getPaintId(),
                                    getCartoonBook(ActivityCartoon.this).getPageId()));
                        refreshReadWindowProgress(curPage);
                    }
                    int paintId = getCartoonBook(ActivityCartoon.this).getPaintId() - 1;

                    // A neighbour paint already cached is shown at page 1 at once. Otherwise it is
                    // opened and arrives through handleChapterData. On paint 1, Pre asks for paint
                    // 0.
                    if (getPageCache(ActivityCartoon.this).indexOfKey(paintId) >= 0) {
                        ActivityCartoon.this.applyReadProgress(1, paintId, 1, 0);
                    } else {
                        openPaintOf(ActivityCartoon.this, paintId, 11);
                    }
                } else if (action.equalsIgnoreCase("Next")) {
                    setBrightnessAdjustedOf(ActivityCartoon.this, true);

                    PaintWindow lists = getCurrentAdapter();
                    if (lists != null) {
                        CartoonChapter.CartoonPage curPage =
                            lists.get(lists.indexOfPage(getCartoonBook(ActivityCartoon.this).getPaintId(),
                                    getCartoonBook(ActivityCartoon.this).getPageId()));
                        refreshReadWindowProgress(curPage);
                    }
                    int paintId = getCartoonBook(ActivityCartoon.this).getPaintId() + 1;
                    if (getPageCache(ActivityCartoon.this).indexOfKey(paintId) >= 0) {
                        ActivityCartoon.this.applyReadProgress(1, paintId, 1, 0);
                    } else {
                        openPaintOf(ActivityCartoon.this, paintId, 11);
                    }
                    FeeManager.getInstance().setPk("CLI_chapter_switch", "ReadMenu");
                }
            }
        });
    }

    public static boolean isAdFreeOf(ActivityCartoon activity) {
        return activity.isAdFree;
    }

    public static CartoonPageAdapter getListAdapterOf(ActivityCartoon readCartoon) {
        return readCartoon.listAdapter;
    }

    /**
     * True only when all hold: not loading, the book loaded with its fee, the book opened from the
     * web, not bought whole, not free, and not queued for download. applyReadProgress passes the
     * result to updateReadPosition.
     */
    private boolean checkNeedBuy() {
        return !isLoading2 && isBookLoaded && isFromWeb && !CartoonHelper.isWholeBookPayed() && !isBookFree
                && !CartoonHelper.isCartoonAddToDownload(cartoonBook.getBookId());
    }

    public static long getDefaultIdOf() {
        return DEFAULT_ID;
    }

    public static void refreshNetworkTypeOf(ActivityCartoon cartoonGLRender) {
        cartoonGLRender.updateNetworkType();
    }

    /** Set once the play entry's exposure event was sent, so it is sent once per read window. */
    public boolean playEntryExposed;

    public static boolean isPlayEntryExposed(ActivityCartoon act) {
        return act.playEntryExposed;
    }

    public static void setPlayEntryExposed(ActivityCartoon act, boolean exposed) {
        act.playEntryExposed = exposed;
    }

    /** The DRM buy dialog's pending state (isCheckingFee is set when it is shown). */
    public static void setBuyTipPending(ActivityCartoon act, boolean pending) {
        act.isCheckingFee = pending;
    }

    /** Set when the notch display setting (settingsObserver) changed while the read menu is showing. */
    public boolean needRefreshBrightness;

    public static void setNeedRefreshBrightness(ActivityCartoon act, boolean need) {
        act.needRefreshBrightness = need;
    }

    /** Told when the whole book's download was started from the read menu; nothing here reads it. */
    public static void setSyncing(ActivityCartoon act, boolean syncing) {
    }

    /** Opens paint paintId of the book at page pageIndex (the cloud-synced position). */
    public static void openPaintAtPage(ActivityCartoon act, String bookId, int paintId, int pageIndex) {
        String path = PATH.getPaintPath(bookId, String.valueOf(paintId));
        FeeManager.getInstance().onExcuteLock();
        act.cartoonBook.openPaint(path, paintId, pageIndex, 11, act.getBookName());
    }

    // The read window's progress follows the page just shown.
    public static void refreshPageState(ActivityCartoon act) {
        act.refreshReadWindowProgress(act.currentPage);
    }

    // Opens the current paint again, so its fee and DRM checks run anew (after the VIP page).
    private void refreshCurrentPage() {
        if (cartoonBook != null) {
            openPaint(cartoonBook.getPaintId(), 11);
        }
    }

    // The session's read time is uploaded on close; a successful upload sets APP.mNeedRefreshReadTime for the shelf.
    private void dealWithRefreshReadTime() {
        if (cloudUploader != null) {
            cloudUploader.upload(true, false);
        }
    }

    /**
     * Used in onDestroy. A web book that has not been bought whole but is free or queued for
     * download only has its shelf progress updated and returns false. One that still needs buying
     * returns true and is removed from the shelf.
     */
    private boolean canBuyOrUpdateShelf() {
        boolean isCanBuy = !isLoading2 && isBookLoaded && isFromWeb && !CartoonHelper.isWholeBookPayed();
        if (isCanBuy) {
            if (isBookFree || CartoonHelper.isCartoonAddToDownload(cartoonBook.getBookId())) {
                if (cartoonBook != null) {
                    cartoonBook.updateBookShelfProgress();
                }
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    public static long setDefaultIdOf(long defaultId) {
        return DEFAULT_ID = defaultId;
    }

    public static void updatePageInfoOf(ActivityCartoon readCartoon, CartoonChapter.CartoonPage page) {
        readCartoon.updatePageInfo(page);
    }

    /**
     * isOpenByPage true checks mode 2 in portrait or 8 in landscape; false checks 1 or 4.
     */
    private boolean isSupportReadModeForOrientation(boolean isOpenByPage) {
        boolean isPortrait = isScreenPortrait();
        if (isOpenByPage) { // 页
            int readModeByPage = isPortrait ? 2 : 8;
            return CartoonHelper.isSupportReadMode(bookType, readModeByPage);
        } else { // 章节
            int readModeByChapter = isPortrait ? 1 : 4;
            return CartoonHelper.isSupportReadMode(bookType, readModeByChapter);
        }
    }

    public static void openMoreBookOf(ActivityCartoon readCartoon) {
        readCartoon.openMoreBook();
    }

    public static boolean needBuyOf(ActivityCartoon actPopGaoFenCaoLiu) {
        return actPopGaoFenCaoLiu.checkNeedBuy();
    }

    /**
     * Moves the shown views after a data change. Mode 1 selects the item for (id, idPg) and saves
     * that position. Mode 2 moves by position items from the current item. Mode 3 only redraws,
     * and any other mode does nothing.
     */
    private void applyReadProgress(int mode, int id, int idPg, int position) {
        switch (mode) {
            case 1: {
                PaintWindow livedata = getCurrentAdapter();
                int index = livedata.indexOfPage(id, idPg);
                if (CartoonHelper.isReadModeByPage(currentIndex, bookType, isScreenPortrait())) {
                    if (index == viewPager.getCurrentItem()) {
                        // 同一渲染ID，页码变了，需要重新渲染
                        String readPos = cartoonBook.getReadPostion();
                        int paintId = cartoonBook.getPaintId(readPos);
                        int pageId = cartoonBook.getPageId(readPos);
                        int k = livedata.indexOfPage(paintId, pageId);
                        pagerAdapter.notifyDataSetChanged();
                        viewPager.setCurrentItem(k, false);
                    }
                    pagerAdapter.notifyDataSetChanged();
                    viewPager.setCurrentItem(index, false);

                    // Danmaku for the page is fetched only when the index falls inside the
                    // adapter's data.
                    if (pagerAdapter.getData() != null && index < pagerAdapter.getData().size() && index >= 0) {
                        pagerAdapter.fetchPageDanmuInfo((CartoonChapter.CartoonPage) pagerAdapter.getData().get(index), pagerAdapter.getCurrentPageView());
                    }
                } else {
                    listAdapter.notifyDataSetChanged();
                    try {
                        listView.setSelection(index);
                    } catch (Exception e) {
                    }
                    // 700 ms later, the danmaku controller is told that scrolling has stopped and
                    // how many rows are on screen.
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getDanmuController(ActivityCartoon.this).updateScrollState(0);
                            getDanmuController(ActivityCartoon.this)
                                    .updateVisibleState(getListView(ActivityCartoon.this).getChildCount());
                        }
                    }, 700);
                }
                cartoonBook.updateReadPosition(id, idPg, checkNeedBuy());
                // livedata.get(index) may be a placeholder page, which refreshReadWindowProgress
                // ignores because it has no chapter.
                refreshReadWindowProgress(livedata.get(index));
            }
                break;
            case 2: {
                if (CartoonHelper.isReadModeByPage(currentIndex, bookType, isScreenPortrait())) {
                    int firstPos = viewPager.getCurrentItem();
                    // At item 0 the base falls back to the saved page minus one; for example, page
                    // 5 gives 4.
                    if (firstPos == 0) {
                        firstPos = cartoonBook.getPageId() - 1;
                    }
                    pagerAdapter.notifyDataSetChanged();
                    viewPager.setCurrentItem(firstPos + position, false);
                    if (pagerAdapter.getData() != null && firstPos + position < pagerAdapter.getData().size() && firstPos + position >= 0) {
                        pagerAdapter.fetchPageDanmuInfo((CartoonChapter.CartoonPage) pagerAdapter.getData().get(firstPos + position), pagerAdapter.getCurrentPageView());
                    }
                } else {
                    int firstPos = listView.getFirstVisiblePosition();
                    if (firstPos == 0) {
                        firstPos = cartoonBook.getPageId() - 1;
                    }
                    listAdapter.notifyDataSetChanged();
                    listView.setSelection(firstPos + position);
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getDanmuController(ActivityCartoon.this).updateScrollState(0);
                            getDanmuController(ActivityCartoon.this)
                                    .updateVisibleState(getListView(ActivityCartoon.this).getChildCount());
                        }
                    }, 700);
                }
            }
                break;
            case 3: {
                if (CartoonHelper.isReadModeByPage(currentIndex, bookType, isScreenPortrait())) {
                    pagerAdapter.notifyDataSetChanged();
                } else {
                    listAdapter.notifyDataSetChanged();
                }
            }
                break;
            default:
                break;
        }
    }

    public static void openPaintOf(ActivityCartoon readCartoon, int paintId, int fromWhere) {
        readCartoon.openPaint(paintId, fromWhere);
    }

    public static CartoonPagerAdaper getPagerAdapter(ActivityCartoon readCartoon) {
        return readCartoon.pagerAdapter;
    }

    private void updateCircleRecentCount(final String bookId) {
        long lastTime = SPHelper.getInstance().getLong("circle_update_time" + bookId, 0);
        long currentTime = System.currentTimeMillis();
        // 超过12小时后才重新请求
        if (currentTime - lastTime > 12 * 60 * 60 * 1000) {
            // The time is stored before the request is sent, so a request that fails also waits
            // the full 12 hours (43,200,000 ms). Only event 5 is handled, its data parsed as JSON.
            // A missing recentCount stores 0.
            SPHelper.getInstance().setLong("circle_update_time" + bookId, currentTime);
            CachedHttpRequest nReq = new CachedHttpRequest();
            nReq.setOnHttpEventListener(new HttpEventListener() {
                @Override
                public void onHttpEvent(BaseHttpRequest sender, int event, Object data) {
                    if (event == 5) {
                        if (data != null) {
                            String jsonData = (String) data;
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(jsonData);
                                int recentCount = jsonObject.optInt("recentCount");
                                SPHelper.getInstance().setInt("circle_recent_count" + bookId, recentCount);
                            } catch (Exception e) {

                            }
                        }
                    }
                }
            });
            nReq.getUrlString(URL.appendURLParam(URL.URL_CIRCLE_RECENT_COUNT + "&bid=" + bookId));
        }
    }

    public static boolean isAdShownOf(ActivityCartoon readCartoon) {
        return readCartoon.isAdShown;
    }

    public static void flashNavigationBarOf(ActivityCartoon readCartoon, int timeout) {
        readCartoon.flashNavigationBar(timeout);
    }

    /**
     * Lets the navigation bar show for timeout ms, then closes it again.
     */
    private void flashNavigationBar(int timeout) {
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                closeNavigationBarExt();
            }
        }, timeout);
    }

    /**
     * Whether the menu may offer the other read mode: turning by page when reading by scroll,
     * and the reverse, as far as the book type allows it in this orientation.
     */
    private boolean canSwitchReadMode(boolean readByPage) {
        return isSupportReadModeForOrientation(!readByPage);
    }

    public static boolean callCanSwitchReadMode(ActivityCartoon cartoon, boolean readByPage) {
        return cartoon.canSwitchReadMode(readByPage);
    }

    /** The name of the read mode shown now, for accessibility announcements. */
    /**
     * Stores the open mode chosen for this book in the current orientation, which the next open
     * (or orientation change) reads back with queryCartoonOpenType.
     */
    private void recordOpenMode() {
        if (cartoonBook == null) {
            return;
        }
        ChapterInfo3 info = new ChapterInfo3();
        info.content = cartoonBook.getBookId();
        info.startIndex = openType;
        info.endIndex = openType;
        info.pageIndex = currentIndex;
        // flag is 1 in portrait and 2 in landscape, next to the open type and the index for this
        // book.
        info.flag = isScreenPortrait() ? 1 : 2;
        OpenModeManager.getInstance().insertOpenModeAC(info);
    }

    /** Reading by page (pager) or by scrolling (list): the open index 0 or 1. */
    public static void setReadByPage(ActivityCartoon cartoon, boolean byPage) {
        cartoon.currentIndex = byPage ? 0 : 1;
    }

    /** Shows the pages in the mode the open index asks for and remembers it for the book. */
    public static void switchReadMode(ActivityCartoon cartoon) {
        cartoon.switchDisplayMode(CartoonHelper.getReadModeByOpenType(cartoon.bookType, cartoon.currentIndex, cartoon.isScreenPortrait()));
        cartoon.recordOpenMode();
    }

    /** Empties both page adapters, so the next chapter that arrives opens as a new book. */
    private void resetAdapters() {
        if (pagerAdapter != null) {
            pagerAdapter.setData(new ArrayList<CartoonChapter.CartoonPage>());
            pagerAdapter.notifyDataSetChanged();
            // the pager keeps its page views on a change (the adapter leaves them unchanged): set again, it drops them
            viewPager.setAdapter(pagerAdapter);
        }
        if (listAdapter != null) {
            listAdapter.setData(new ArrayList<CartoonChapter.CartoonPage>());
            listAdapter.notifyDataSetChanged();
        }
    }

    /** Whether the paint read now is the first one (paints are numbered from 1). */
    public static boolean isFirstChapter(ActivityCartoon cartoon) {
        return cartoon.cartoonBook != null && cartoon.cartoonBook.getPaintId() <= 1;
    }

    /**
     * The paint being read is the last one the book has; a total of 0 (not known yet) never counts
     * as last.
     */
    public static boolean isLastChapter(ActivityCartoon cartoon) {
        if (cartoon.cartoonBook == null) {
            return false;
        }
        int total = cartoon.cartoonBook.getChapterToalSize();
        return total > 0 && cartoon.cartoonBook.getPaintId() >= total;
    }

    public static String getReadModeName(ActivityCartoon cartoon) {
        boolean byPage = CartoonHelper.isReadModeByPage(cartoon.currentIndex, cartoon.bookType, cartoon.isScreenPortrait());
        return cartoon.getString(byPage ? R.string.menu_setting_left_right_turn : R.string.menu_setting_up_down_turn);
    }

    /**
     * The paint file path is built from the book id and the paint id. FeeManager.onExcuteLock runs
     * before each open, as in openPaintAtPage and onNewIntent. Pages always start at 1 here.
     */
    private void openPaint(int paintId, int fromWhere) {
        String path = PATH.getPaintPath(cartoonBook.getBookId(), String.valueOf(paintId));
        FeeManager.getInstance().onExcuteLock();
        cartoonBook.openPaint(path, paintId, 1, fromWhere, getBookName());
    }

    public static void setIsShowToastMsgHeadFail(boolean b) {
        isFirstEnter = b;
    }

    public static boolean setAdShownOf(ActivityCartoon readCartoon, boolean b) {
        return readCartoon.isAdShown = b;
    }

    public static boolean setAwardShownOf(ActivityCartoon readCartoon, boolean b) {
        return readCartoon.isAwardShown = b;
    }

    /**
     * Refused with a toast in multi-window mode. isLandscape is the orientation being left, which
     * is also the portrait flag of the one being entered. Leaving landscape therefore calls
     * setScreenVertical and reads the portrait record for the mode.
     */
    private void resolveOpenMode() {
        if (APP.isInMultiWindowMode) {
            APP.showToast(R.string.tip_mulitwindow_mode_limit_m);
            return;
        }
        boolean isLandscape = !isScreenPortrait();
        applyScreenOrientation(isLandscape);
        ChapterInfo3 info = OpenModeManager.getInstance().queryCartoonOpenType(cartoonBook.getBookId(), isLandscape);
        if (info == null) {
            currentIndex = openType;
        } else {
            this.openType = info.endIndex;
            this.currentIndex = info.pageIndex;
        }
        int readMode = CartoonHelper.getReadModeByOpenType(bookType, currentIndex, isLandscape);
        switchDisplayMode(readMode);
        recordOpenMode();
    }

    public static void applySystemBarVisibilityOf(ActivityCartoon readCartoon) {
        readCartoon.applySystemBarVisibility();
    }

    public static View getContentView(ActivityCartoon readCartoon) {
        return readCartoon.coverContainer;
    }

    private void dispatchEvent(int code) {
        switch (code) {
            case 910022:
                scrollToNext();
                break;
            case 910023:
                showReadMenu2();
                break;
            case 910024:
                scrollToNextPage();
                break;
            default:
                break;
        }
    }

    public static SystemBarTintManager getSystemBarTint(ActivityCartoon readCartoon) {
        return readCartoon.systemBarTint;
    }

    public static void closeAndSaveBookOf(ActivityCartoon readCartoon) {
        readCartoon.closeAndSaveBook();
    }

    /**
     * Saves the read position, closes the book's loaders and cores, and ends the activity.
     */
    private void closeAndSaveBook() {
        if (cartoonBook != null) {
            cartoonBook.save();
            cartoonBook.close();
        }
        // super.finish bypasses this class's finish, so no shelf or shortcut dialog is offered
        // again.
        super.finish();
    }

    private String getBookName() {
        BookItem book = cartoonBook == null ? null : cartoonBook.getBookItem();
        return book == null ? "" : book.mName;
    }

    public static String getBookNameOf(ActivityCartoon readCartoon) {
        return readCartoon.getBookName();
    }

    private void applyScreenOrientation(boolean portrait) {
        if (portrait) {
            setScreenVertical();
        } else {
            setScreenHorizontal();
        }
    }

    /**
     * Shows the sale view of the bookmark's chapter on the given page, in the orientation of the
     * book type.
     */
    private void showSaleOnPage(CartoonPageView page) {
        if (page == null || bookmarkController == null) {
            return;
        }
        page.showSaleView(bookmarkController, this, isEnableImmersive(), vipBottomLayout);
        if (danmuInfoView != null) {
            danmuInfoView.setVisibility(View.INVISIBLE);
        }
        boolean isScreenPortrait = CartoonHelper.isScreenPortrait(bookmarkController.bookType);
        applyScreenOrientation(isScreenPortrait);
        page.onSaleConfigChanged(isScreenPortrait);
        salePageView = page;
    }

    /**
     * The settings page opens 200 ms later, after the more window's dismiss that follows this
     * call.
     */
    private void openReaderSetting() {
        getHandler().postDelayed(new Runnable() {
            public void run() {
                Intent intent = new Intent(ActivityCartoon.this, ActivityReaderSetting.class);
                intent.putExtra("setting_type", "cartoon");
                startActivity(intent);
                Util.overridePendingTransition(ActivityCartoon.this, R.anim.push_left_in, R.anim.push_left_out);
            }
        }, 200);
    }

    public static boolean setBrightnessAdjustedOf(ActivityCartoon readCartoon, boolean b) {
        return readCartoon.isBrightnessAdjusted = b;
    }

    public static ConfigChanger getConfigChanger(ActivityCartoon readCartoon) {
        return readCartoon.configChanger;
    }

    public static SystemBarTintManager getSystemBarManager(ActivityCartoon readCartoon) {
        return readCartoon.systemBarTint;
    }

    public static SystemBarTintManager getSystemBarTintManager(ActivityCartoon readCartoon) {
        return readCartoon.systemBarTint;
    }

    public static DanmuInfoView getDanmuInfoView(ActivityCartoon readCartoon) {
        return readCartoon.danmuInfoView;
    }

    public static NightShadowFrameLayout getNightShadowLayout(ActivityCartoon readCartoon) {
        return readCartoon.nightShadowLayout;
    }

    public static AlertDialogController getQuitDialog(ActivityCartoon readCartoon) {
        return readCartoon.quitDialog;
    }

    public static BookCoverView getQuitBookCover(ActivityCartoon readCartoon) {
        return readCartoon.quitBookCover;
    }

    public static ImageView getQuitImageView(ActivityCartoon readCartoon) {
        return readCartoon.quitImageView;
    }

    public static View getQuitView(ActivityCartoon readCartoon) {
        return readCartoon.quitView;
    }

    public static boolean hasBrightnessChanged(ActivityCartoon readCartoon) {
        return readCartoon.isBrightnessChanged;
    }

    public static boolean setBrightnessChanged(ActivityCartoon readCartoon, boolean b) {
        return readCartoon.isBrightnessChanged = b;
    }

    public static boolean setSystemSettingChanged(ActivityCartoon readCartoon, boolean b) {
        return readCartoon.isSystemSettingChanged = b;
    }

    public static AbsWindow setActiveWindow(ActivityCartoon readCartoon, AbsWindow window) {
        return readCartoon.currentWindow = window;
    }

    public static WindowBase setMenuWindow(ActivityCartoon readCartoon, WindowBase window) {
        return readCartoon.menuWindow = window;
    }

    public static long getLastScrollTime() {
        return lastScrollTime;
    }

    public static long setLastScrollTime(long time) {
        return lastScrollTime = time;
    }

    public static int setReadMode(ActivityCartoon readCartoon, int mode) {
        return readCartoon.readMode = mode;
    }

    public static CartoonInfoView getInfoView(ActivityCartoon readCartoon) {
        return readCartoon.infoView;
    }

    /**
     * Shows the error state on every visible page view of that paint that is still loading and
     * shows no sale view. With no children, the loading view shows it. With no container at all,
     * the loading view shows it only while nothing is cached.
     */
    private void markLoadError(int paintId) {
        ViewGroup container = getPageContainer();
        if (container != null) {
            int childCount = container.getChildCount();
            if (childCount > 0) {
                for (int i = childCount - 1; i >= 0; i--) {
                    CartoonPageView view = (CartoonPageView) container.getChildAt(i);
                    CartoonChapter.CartoonPage page = (CartoonChapter.CartoonPage) view.getTag(R.id.tag_key);
                    if (CartoonUtil.isLoadingPage(page) && view.getChapterId() == paintId && !view.isSaleViewShow()) {
                        view.loadError();
                    }
                }
                return;
            } else {
                if (!pageView.isSaleViewShow()) {
                    pageView.loadError();
                }
                return;
            }
        }

        if (pageCache != null && pageCache.size() < 1) {
            if (!pageView.isSaleViewShow()) {
                pageView.loadError();
            }
        }
    }

    public static WindowCartoonRead getCartoonReadWindow(ActivityCartoon readCartoon) {
        return readCartoon.cartoonReadWindow;
    }

    public static boolean setDrmHandledOf(ActivityCartoon actPopGaoFenCaoLiu, boolean b) {
        return actPopGaoFenCaoLiu.isDrmHandled = b;
    }

    /**
     * Flips the danmaku setting and stores it. The bar shows its count only while danmaku is off,
     * and the menu's check mark is updated only when the menu is shown.
     */
    private void toggleDanmu() {
        isDanmuOpened = !isDanmuOpened;
        ConfigMgr.getInstance().getReadConfig().changeCartoonDanmu(isDanmuOpened);
        cartoonController.changeDanmuMode(isDanmuOpened);
        danmuInfoView.showNum(!isDanmuOpened);
        if (cartoonReadWindow != null && cartoonReadWindow.isShown()) {
            // 设置弹幕的选中与否
            cartoonReadWindow.setCartoonDanmuCheck(isDanmuOpened);
        }
        APP.showToast(isDanmuOpened ?
                R.string.menu_setting_cartoon_danmu_open : R.string.menu_setting_cartoon_danmu_close);
    }

    public static WindowCartoonRead setCartoonReadWindow(ActivityCartoon ActivityCartoon, WindowCartoonRead cartoonReadWindow) {
        return ActivityCartoon.cartoonReadWindow = cartoonReadWindow;
    }

    public static boolean setLoadingOf(ActivityCartoon ActivityCartoon, boolean b) {
        return ActivityCartoon.isLoading = b;
    }

    /**
     * isFirstPageLoaded takes the opposite of the configured night mode and is used as the new
     * night-mode state here. The user choice is
     * recorded so it takes priority over automatic switching.
     */
    private void toggleNightMode() {
        isFirstPageLoaded = !ConfigMgr.getInstance().getReadConfig().isNightMode();
        SPHelperTemp.getInstance().setBoolean("sp_user_set_night_mode", true);
        configChanger.enableNightMode(isFirstPageLoaded, false);
        if (cartoonReadWindow != null) {
            cartoonReadWindow.refreshWhenNightChanged();
        }
        // The shadow layout animates to the new night state, and setBrightnessToConfig applies
        // that mode's stored level.
        nightShadowLayout.startNightAnim(isFirstPageLoaded);
        setBrightnessToConfig();

        Map<String, String> map = new HashMap<>();
        map.put("bar", "mutil");
        map.put("page_type", "reading");
        map.put("cli_res_type", "switch_day_and_night");
        map.put("mode", ConfigMgr.getInstance().getReadConfig().isNightMode() ? "night_mode" : "day_mode");
        map.put("book_type", "cartoon");
        BEvent.clickEvent(map, true, null);
    }

    public static void adjustPadLayoutOf(ActivityCartoon readCartoon) {
        readCartoon.adjustPadLayout();
    }

    public static boolean setLandscapeOf(ActivityCartoon readCartoon, boolean b) {
        return readCartoon.isLandscape = b;
    }

    /**
     * tg reports the state being switched to: 1 when eye protection was off.
     */
    private void trackEyeProtect(WindowPdfReadMore wmenu) {
        HashMap<String, String> map = new HashMap<>();
        map.put("tg", ConfigMgr.getInstance().getReadConfig().mProtectEyes ? "0" : "1");
        map.put("bid", cartoonBook.getBookId());
        BEvent.event("eyeProtec_open", map);
        Util.changeProtectEyesMIUI(!ConfigMgr.getInstance().getReadConfig().mProtectEyes);
        boolean protectEyes = ConfigMgr.getInstance().getReadConfig().mProtectEyes;
    }

    @Override
    public void handleTaskEvent(CartoonPageInfo obj) {
        // While the read menu shows, the number of unfinished download tasks for this book is
        // stored under the book id and shown on the menu.
        if (getWindowControl().isShowing(900000000) && cartoonReadWindow != null && cartoonBook != null) {
            LOG.D("ActivityCartoon", "noneFinishTasks :-->" + DownloadManager2.getInstance().getNoneFinishTasks(cartoonBook.getBookId()));
            SPHelper.getInstance().setInt(cartoonBook.getBookId(), DownloadManager2.getInstance().getNoneFinishTasks(cartoonBook.getBookId()));
            cartoonReadWindow.changeDownloadNum(DownloadManager2.getInstance().getNoneFinishTasks(cartoonBook.getBookId()));
        }
    }

    /**
     * Hides the navigation bar only when none of the windows 900000001, 900000000 and 800000000 is
     * showing and the danmaku editor is hidden.
     */
    public void closeNavigationBarExt() {
        if (getWindowControl() != null && !getWindowControl().isShowing(900000001) &&
                !getWindowControl().isShowing(900000000) && !getWindowControl().isShowing(800000000)) {
            // 编辑中不隐藏导航栏
            if (editorView.getVisibility() != View.VISIBLE) {
                SystemBarUtil.closeNavigationBar(ActivityCartoon.this);
            }
        }
    }

    @Override
    public void closeNavigation() {
        closeNavigationBarExt();
    }

    public void closeNavigationByZyEditView() {
        closeNavigationBarExt();
        if (!ConfigMgr.getInstance().getReadConfig().enableShowSysBar()) {
            hideSystemStatusBar();
        }
    }
    public AlertDialogController alertDialogController;
    public boolean isNetworkChanged;
    public boolean pendingRefresh;
    public boolean isFirst = true;
    public boolean isLoading3;

    /**
     * Called from finish. isAwardShown is set on any choice, so the next finish skips both the
     * shelf prompt and this dialog. 12 and 13 close the book. 11 adds the shortcut and leaves the
     * reader open.
     */
    public void confirmAddBookShortcut() {
        BookShelfDialogControl.shortCutDialog(this, APP.getString(R.string.ask_tital),
                APP.getString(R.string.wether_add_short_cut),
                new IDefaultFooterListener() {
                    @Override
                    public void onEvent(int type, Object obj) {
                        Boolean prompt = (Boolean) obj;
                        // obj true calls setShortcutDialogOption. A null obj counts as false.
                        boolean isPromopt = prompt != null && prompt;
                        if (isPromopt) {
                            HWBookShortcutHelper.setShortcutDialogOption();
                        }
                        setAwardShownOf(ActivityCartoon.this, true);
                        switch (type) {
                            case 12:
                                event(true, "reading", "cancel", isPromopt ? "1" : "0");
                                closeAndSaveBookOf(ActivityCartoon.this);
                                break;
                            case 11:
                                event(true, "reading", "confirm", isPromopt ? "1" : "0");
                                if (getCartoonBook(ActivityCartoon.this) != null && getCartoonBook(ActivityCartoon.this).getBookItem() != null) {
                                    if (TextUtils.isEmpty(getCartoonBook(ActivityCartoon.this).getBookItem().mCoverPath)) {
                                        getCartoonBook(ActivityCartoon.this).getBookItem().mCoverPath =
                                                PATH.getCoverPathName(PATH.getPaintPath(getCartoonBook(ActivityCartoon.this).getBookId(), String.valueOf(getCartoonBook(ActivityCartoon.this).getPaintId())));
                                    }
                                    HWBookShortcutHelper.addBookShortcut(ActivityCartoon.this, getCartoonBook(ActivityCartoon.this).getBookItem(), "ActivityCartoon", true);
                                } else {
                                    HWBookShortcutHelper.createFailureNotification(ActivityCartoon.this, true);
                                }
                                break;
                            case 13:
                                event(true, "reading", "cancel", isPromopt ? "1" : "0");
                                closeAndSaveBookOf(ActivityCartoon.this);
                                break;
                        }
                    }
                });
    }

    public void deleteBook() {
        if (CartoonHelper.isCartoonAddToDownload(cartoonBook.getBookId())) {
            cartoonBook.deleteBookByShelf();
        }
    }

    /**
     * Any key press keeps the screen on. With the immersive read menu showing, back closes the
     * menu without animation and finishes 100 ms later. Otherwise open windows get the key before
     * the activity does.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            restScreenOn();
        }
        if (getWindowControl().isShowing(900000000) &&
                isEnableImmersive() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            getWindowControl().dismissWithoutAnimation(900000000);
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 100);
            return true;
        }
        return getWindowControl().dispathKey(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            restScreenOn();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * isBlock true sends a click event and false an exposure event. prompt adds is_prompt when it
     * is not empty.
     */
    public void event(boolean isBlock, String pageType, String cliResType, String prompt) {
        EventMapData data = new EventMapData();
        data.page_type = pageType;
        if (cartoonBook != null) {
            BookItem book = cartoonBook.getBookItem();
            if (book != null) {
                data.page_name = book.mName;
                data.page_key = String.valueOf(book.mBookID);
            }
        }
        data.cli_res_type = cliResType;
        data.block_id = "create_shortcut";
        data.block_name = "创建桌面快捷方式弹窗";
        data.block_type = "window";
        if (!TextUtils.isEmpty(prompt)) {
            HashMap map = new HashMap<>();
            map.put("is_prompt", prompt);
            data.ext = map;
        }
        if (isBlock) {
            Util.clickEvent(data);
        } else {
            Util.showEvent(data);
        }
    }

    /**
     * Exit steps in order: a shelf prompt for a book not yet stored, then the shortcut dialog when
     * allowed, then a shelf prompt for mBookSrc 5, and otherwise close. The dialog callbacks
     * decide whether closeAndSaveBook runs.
     */
    @Override
    public void finish() {
        if (shouldShowAddShelfDialog()) {
            showAddShelfRecommendDialog(cartoonBook.getBookItem(), cartoonBook.getBookId());
            return;
        }

        if (!isAwardShown && HWBookShortcutHelper.isSHowShortcutDialog() && cartoonBook != null && HWBookShortcutHelper
                .whetherConditionForAddBookShortcut(cartoonBook.getBookItem(), false)) {
            event(false, "reading", "expose", null);
            confirmAddBookShortcut();
            return;
        }

        if (cartoonBook != null && cartoonBook.getBookItem() != null && 5 == cartoonBook.getBookItem().mBookSrc) {
            showAddShelfRecommendDialog(cartoonBook.getBookItem(), cartoonBook.getBookId());
        } else {
            closeAndSaveBook();
        }
    }

    /**
     * Returns null when there is nothing to add, while getTopView returns an empty list in that
     * case.
     */
    public ArrayList<View> getBottomView() {
        ArrayList<View> views = new ArrayList<>(2);
        if (cartoonReadWindow != null && cartoonReadWindow.getBottomView() != null) {
            views.add(cartoonReadWindow.getBottomView());
        }
        if (baseWindow != null && baseWindow.getBottomView() != null) {
            views.add(baseWindow.getBottomView());
        }
        if (container!=null){
            views.add(container);
        }
        if (currentWindow!=null){
            views.add(currentWindow.getBottomView());
        }

        return views.size() == 0 ? null : views;
    }

    public ArrayList<View> getBottomViews() {
        ArrayList<View> views = new ArrayList<>();
        if (cartoonReadWindow != null && cartoonReadWindow.getBottomView() != null) {
            views.add(cartoonReadWindow.getBottomView());
        }
        return views.size() > 0 ? views : null;
    }

    public ArrayList<View> getTopView() {
        ArrayList<View> views = new ArrayList<>();
        if (cartoonReadWindow != null && cartoonReadWindow.getTopView() != null) {
            views.add(cartoonReadWindow.getTopView());
        }
        return views;
    }

    /**
     * Routes the results from CartoonShelfManager and the helpers. Each code handled here returns
     * true, and every other message goes to the base class.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 910019: {
                handleReadOver((boolean) msg.obj);
                return true;
            }
            case 910012:
            case 910017:
            case 910018: {
                setIsShowToastMsgHeadFail(true);
                hideProgressDialog();
                FeeRecord fee = (FeeRecord) msg.obj;
                handleChapterData(fee);

                // For 910017 and 910018 after a DRM dialog, the saved page is reopened. readPage
                // is 1-based, so page 3 is mPages.get(2), and the jump happens only when the
                // chapter has that many pages.
                if (910012 != msg.what) {
                    if (isDrmHandled) {
                        isDrmHandled = false;
                        isCheckingFee = false;
                        if (fee != null && fee.mHead != null && fee.mHead.mPages != null && fee.mHead.mPages.size() >= cartoonBook.readPage) {
                            cartoonBook.positionCache.clearNetTipsFlag();
                            cartoonBook.toPostion(fee.mHead.mPages.get(cartoonBook.readPage - 1), 11);
                        }
                    }
                }
                return true;
            }
            case 910016: {
                // The load-error toast shows once per activity, and not while a DRM dialog is
                // being handled. When offline, the read award pauses.
                if (isFirst && !isDrmHandled) {
                    APP.showToast(R.string.chapter_page_load_error);
                    isFirst = false;
                }
                onReadAwardAction(false);
                handleReadPageEvent((CartoonPageInfo) msg.obj);
                return true;
            }
            case 910015: {
                handleReadPageEvent((CartoonPageInfo) msg.obj);
                onReadAwardAction(true);
                return true;
            }
            case 910009: {
                ToastUtil.Toast(R.string.chapterlist_update_fail);
                return true;
            }
            case 910008:
            case 910011: {
                // Only the first 910008 rechecks the pages. Later ones, and every 910011, are
                // consumed with no action.
                if (cartoonBook != null && 910008 == msg.what && !isNetworkChanged) {
                    isNetworkChanged = true;
                    checkNetworkAndReload();
                }
                return true;
            }
            case 910020: {
                showNetworkPrompt();
                return true;
            }
            case 910021: {
                // A tap on the page: the region code (910022 before, 910023 middle, 910024
                // after) that the click detector sends; a null payload is ignored.
                dispatchEvent(msg.obj == null ? 0 : (int) msg.obj);
                return true;
            }
            case 90061: {
                APP.showToast(R.string.book_parse_error);
                hideProgressDialog();
                finish();
                return true;
            }
            case 910025: {
                checkNetworkAndReload();
                return true;
            }
            case 30070: {
                closeAndSaveBook();
                return true;
            }
            case 412: {
                handleDrmMessage(msg);
                return true;
            }
            // rest reminder, repeated every configured number of minutes
            case 451: {
                Intent mindIntent = new Intent();
                mindIntent.setClass(this, Activity_RestMinder.class);
                startActivity(mindIntent);
                getHandler().removeMessages(451);
                long mindTime = ConfigMgr.getInstance().getReadConfig().mRestMindTime;
                if (mindTime > 0) {
                    getHandler().sendEmptyMessageDelayed(451, mindTime * 60 * 1000);
                }
                return true;
            }
            case 600: {
                // The inline sale view is used when no DRM dialog or menu chapter jump is pending
                // and auto-load is on. Otherwise the full fee page opens for request 4096, and the
                // jump flag is cleared.
                if (!isDrmHandled && !isBrightnessAdjusted && isAutoLoad) {
                    APP.hideProgressDialog();
                    FeeManager fee = FeeManager.getInstance();
                    bookmarkController = fee.getParserFee();
                    if (bookmarkController != null) {
                        refreshPageView(isCheckingFee);
                    } else {
                        if (pageView != null) {
                            pageView.loadError();
                        }
                    }
                    if (isCheckingFee) {
                        isCheckingFee = false;
                    }
                } else {
                    startActivityForResult(new Intent(this, ActivityFee.class), 4096);
                    if (isBrightnessAdjusted) {
                        isBrightnessAdjusted = false;
                    }
                }
                return true;
            }

            case 910026: {
                showFirstChapterTip();
                return true;
            }
            case 920015: {
                updateDanmuCount(cartoonController.getCurrentPage());
                return true;
            }

            case 920014:
                onDanmuPublished();
                updateDanmuCount(cartoonController.getCurrentPage());
                return true;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void hideProgressDialog(boolean immediate) {
        // After the dialog hides, the navigation bar is closed again unless a window or the editor
        // keeps it.
        super.hideProgressDialog(immediate);
        closeNavigation();
    }


    /**
     * Skipped for an empty id or "0". Actions go to ReadAwardManager by code: 5 with the id, 9
     * with the name and 7 with a callback that drives readAwardView. Elsewhere this class sends 1
     * from onCreate, 2 on resume, 3 on pause and 6 when the list stops.
     */
    public void initReadAward(String bookId, String bookName) {
        if (TextUtils.isEmpty(bookId) || "0".equals(bookId)) {
            return;
        }
        onReadAwardAction(5, bookId);
        onReadAwardAction(9, bookName);
        onReadAwardAction(7, new ReadAwardManager.ReadAwardCallback() {
            @Override
            public void showView() {
                if (getReadAwardView(ActivityCartoon.this) != null) {
                    getReadAwardView(ActivityCartoon.this).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void hideView() {
                if (getReadAwardView(ActivityCartoon.this) != null) {
                    getReadAwardView(ActivityCartoon.this).setVisibility(View.GONE);
                }
            }

            @Override
            public void startAwardAnim(int awardType) {
                if (getReadAwardView(ActivityCartoon.this) != null) {
                    getReadAwardView(ActivityCartoon.this).startAwardAnim(awardType);
                }
            }

            @Override
            public void stopAwardAnim() {
                if (getReadAwardView(ActivityCartoon.this) != null) {
                    getReadAwardView(ActivityCartoon.this).stopAwardAnim();
                }
            }

            @Override
            public void updateView() {
                if (getReadAwardView(ActivityCartoon.this) != null) {
                    getReadAwardView(ActivityCartoon.this).updateView();
                }
            }

            @Override
            public void setProgress(int progress) {
                if (getReadAwardView(ActivityCartoon.this) != null) {
                    getReadAwardView(ActivityCartoon.this).setProgress(progress);
                }
            }

            @Override
            public int getProgress() {
                if (getReadAwardView(ActivityCartoon.this) != null) {
                    return getReadAwardView(ActivityCartoon.this).getProgress();
                }
                return 0;
            }

            @Override
            public void setMaxProgress(int maxProgress) {
                if (getReadAwardView(ActivityCartoon.this) != null) {
                    getReadAwardView(ActivityCartoon.this).setMaxProgress(maxProgress);
                }
            }

            @Override
            public int getMaxProgress() {
                if (getReadAwardView(ActivityCartoon.this) != null) {
                    return getReadAwardView(ActivityCartoon.this).getMaxProgress();
                }
                return 0;
            }

            @Override
            public boolean isPlaying() {
                return false;
            }

            @Override
            public void release() {
                if (getReadAwardView(ActivityCartoon.this) != null) {
                    getReadAwardView(ActivityCartoon.this).release();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 4096:
                if (RESULT_OK == resultCode) {
                    PluginRely.mRefreshBookDetail = true;
                    if (salePageView != null) {
                        salePageView.performRefreshClick();
                    }
                } else {
                    if (resultCode == RESULT_CANCELED && isAutoLoad) {
                        pageView.performRefreshClick();
                    }
                    isDrmHandled = false;
                    isCheckingFee = false;
                }
                break;
            case 8451:
            case 28672:
                isDrmHandled = false;
                isCheckingFee = false;
                CartoonHeadManager.getInstance().cancelCurrent();
                if (RESULT_OK == resultCode) {
                    isFirstEnter = false;
                    pageView.performRefreshClick();
                } else if (finishAfterCancel) {
                    finish();
                }
                break;
            case 36866:
                if (RESULT_OK == resultCode) {
                    if (cartoonBook != null) {
                        cartoonBook.changePushState();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {

        // Pending danmaku requests are cancelled first. Back then only hides an open editor
        // instead of leaving.
        if (cartoonController != null) {
            cartoonController.cancelNetRequest();
        }
        if (editorView.getVisibility() == View.VISIBLE) {
            editorView.setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean orientationPortrait = isScreenPortrait();
        if (salePageView != null) {
            salePageView.onSaleConfigChanged(orientationPortrait);
        }
        adjustPadLayout();
        if (orientationListener != null) {
            if (orientationPortrait) {
                orientationListener.disable();
                lastOrientation = -1;
            } else {
                orientationListener.enable();
            }
        }
        if (pageCache == null || pageCache.size() == 0) {
            return;
        }
        closeNavigationBarExt();
        cartoonController.onConfigurationChanged();
        if (null != editorView) {
            editorView.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(com.apm.applog.R.color.black)));
        getWindow().getDecorView().setBackgroundDrawable(new ColorDrawable(getResources().getColor(com.apm.applog.R.color.black)));
        applySystemBarVisibility();
        super.onCreate(savedInstanceState);

        isAutoLoad = SPHelper.getInstance().getBoolean("readFeePageSwitch", true);

        hideSoftInput();
        // The black window background is replaced with a transparent one (colour 0) before the
        // layout is set.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().getDecorView().setBackground(null);
        setContentView(R.layout.browser_cartoon);
        registerQuitReceiver();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        editorView = findViewById(R.id.cartoon_page_editor);
        editorView.initControlBar(3, 30, new ZyEditorHelper.IInteractListener() {
            @Override
            public void submit(ZyEditorView editor, String text) {
                getCartoonController(ActivityCartoon.this).publishDanmu(text);

            }

            @Override
            public void insertImg(ZyEditorView editor) {

            }

            @Override
            public void insertBook(ZyEditorView editor, String bid) {

            }
        });
        editorView.updateEditTextHint("", getString(R.string.editor_danmu_hint));
        editorView.setVisibility(View.INVISIBLE);
        readAwardView = findViewById(R.id.read_award_view);
        restScreenOn();

        CartoonHelper.setHeadResultForBatch(null);
        CartoonHelper.clearLstDownloadResult();
        isBookLoaded = false;
        isLoading3 = false;
        pageCache = new SparseArray<CartoonChapter>();
        isNetworkChanged = false;
        configChanger = new ConfigChanger();
        initView();
        // Without extras the reader closes at once, as it does for an empty book id.
        Bundle b = getSafeIntent().getExtras();
        if (b == null) {
            finish();
            return;
        }
        CartoonHeadManager.getInstance().clearCartoonHeads();
        String cartoonId = "";
        int paintId = 0;
        int pageId = 0;
        try {
            cartoonId = b.getString("cartoonId");
            paintId = b.getInt("paintId");
            pageId = b.getInt("pageId");
        } catch (Throwable e) {
            LOG.e(e);
        }
        if (StringUtil.isEmptyNull(cartoonId)) {
            APP.showToast(R.string.book_open_error);
            finish();
            return;
        }
        // The manager is built here and is reopened in openBook2 through onReOpen, since the id
        // matches.
        cartoonBook = new CartoonShelfManager(cartoonId, paintId, pageId);
        cartoonBook.setActivityBase(this);
        cartoonBook.loadCartoon();
        cartoonBook.positionCache.enableReadNetTips();
        openBook2(cartoonId, paintId, pageId);
        updateCircleRecentCount(cartoonId);
        resumeReader();
        //更新阅读时长
        APP.mNeedRefreshReadTime = true;
        mStartOpenBookTime = System.currentTimeMillis();
        if (cartoonBook.getBookItem() != null) {
            editorView.initBEvent(cartoonId, cartoonBook.getBookItem().mName, 3);
        }

        if (DiffShapeScreenUtil.mIsDiffScreen) {
            orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_GAME) {

                @Override
                public void onOrientationChanged(int rotation) {
                    // Angles from 261 to 314 with display rotation 1 (90°) give lastOrientation 1.
                    // Angles from 81 to 134 with rotation 3 (270°) give 2. Each change runs
                    // adjustPadLayout again. An unknown angle of -1 stays -1 after % 360 and
                    // matches neither range.
                    rotation = rotation % 360;
                    if (rotation > 260 && rotation < 315) {
                        if ((getLastOrientation(ActivityCartoon.this) == 2 || getLastOrientation(ActivityCartoon.this) == -1)
                                && ActivityCartoon.this.getScreenRotation() == 1) {
                            ActivityCartoon.this.lastOrientation = 1;
                            ActivityCartoon.this.adjustPadLayout();
                        }
                    } else if (rotation > 80 && rotation < 135) {
                        if ((getLastOrientation(ActivityCartoon.this) == 1 || getLastOrientation(ActivityCartoon.this) == -1)
                                && ActivityCartoon.this.getScreenRotation() == 3) {
                            ActivityCartoon.this.lastOrientation = 2;
                            ActivityCartoon.this.adjustPadLayout();
                        }
                    }
                }

            };

            orientationListener.enable();
        }


        DiffShapeScreenUtil.registernNotchStatus(settingsObserver);

        LOG.D("ReadAwardManager", "bookId = " + cartoonId);
        if (cartoonBook != null) {
            LOG.D("ReadAwardManager", "mCartoonReader.getBookId() = " + cartoonBook.getBookId());
        }
        initReadAward(cartoonId, getBookName());
        onReadAwardAction(1, null);
        getHandler().post(accessibilityRunnable);
    }

    @Override
    public void onCustomMultiWindowChanged(boolean isInMultiWindowMode) {
        super.onCustomMultiWindowChanged(isInMultiWindowMode);
        setMultiWindowBlackBackground();
        applySystemBarVisibility();
        if (editorView != null) {
            editorView.onMultiWindowModeChanged(isInMultiWindowMode);
        }
        applySystemBarVisibility();
    }

    /**
     * Observers get false at the start of onPause and true in onResume, before super.onResume.
     */
    public ChangeNotifyObservable changeNotifier = new ChangeNotifyObservable();

    public Runnable announceRunnable = new Runnable() {
        @Override
        public void run() {
            Util.announceForAccessibility(getNightShadowLayout(ActivityCartoon.this),
                    String.format(ActivityCartoon.this.getString(com.huawei.hwireader.R.string.accessibility_read_page_mode),
                    getBookNameOf(ActivityCartoon.this)));
        }
    };


    @Override
    public void onDestroy() {
        LaunchTracker.clearData();
        if (canBuyOrUpdateShelf()) {
            cartoonBook.deleteBookByShelf();
        }
        setBrightnessToSystem();

        FeeManager.getInstance().clearPk();

        dealWithRefreshReadTime();

        cartoonController.updateResumeState(false);
        cartoonController.quit(listAdapter, pagerAdapter);
        orientationListener = null;

        super.onDestroy();
        DiffShapeScreenUtil.unRegisternNotchStatus(settingsObserver);

        if (getHandler() != null) {
            getHandler().removeCallbacks(announceRunnable);
        }
        if (adView != null) {
            adView.onDestroy();
        }
        unregisterLocalReceiver();
        PageLifeCycleManager.getInstance().onDestory(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_HOME == keyCode) {
            if (DeviceInfor.isHarmonyOS() && cartoonBook != null) {
                BookItem bookItem = cartoonBook.getBookItem();
                FormCardHelper.getInstance().updateFACard(bookItem, 2);
            }
        }
        // The volume keys turn pages when the setting allows it and pages are loaded: down calls
        // scrollToNextPage and up calls scrollToNext. When a window is open, false is returned and
        // the key is not used.
        if (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode) {
            if (getWindowControl().hasShowWindow()) return false;
            PaintWindow adapter = getCurrentAdapter();
            if (ConfigMgr.getInstance().getReadConfig().mEnableVolumeKey && (adapter != null && adapter.getSize() > 0)) {
                scrollToNextPage();
                return true;
            }
        } else if (KeyEvent.KEYCODE_VOLUME_UP == keyCode) {
            if (getWindowControl().hasShowWindow()) return false;
            PaintWindow adapter = getCurrentAdapter();
            if (ConfigMgr.getInstance().getReadConfig().mEnableVolumeKey && (adapter != null && adapter.getSize() > 0)) {
                scrollToNext();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // MENU toggles the read menu on key-up. The volume key-ups are consumed under the same
        // conditions as in onKeyDown.
        if (KeyEvent.KEYCODE_MENU == keyCode) {
            showReadMenu2();
            return true;
        }

        if (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode) {
            if (getWindowControl().hasShowWindow()) {
                return super.onKeyUp(keyCode, event);
            }
            PaintWindow adapter = getCurrentAdapter();
            if (ConfigMgr.getInstance().getReadConfig().mEnableVolumeKey && (adapter != null && adapter.getSize() > 0)) {
                return true;
            }
        } else if (KeyEvent.KEYCODE_VOLUME_UP == keyCode) {
            if (getWindowControl().hasShowWindow()) {
                return super.onKeyUp(keyCode, event);
            }
            PaintWindow adapter = getCurrentAdapter();
            if (ConfigMgr.getInstance().getReadConfig().mEnableVolumeKey && (adapter != null && adapter.getSize() > 0)) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        setCurrAcvitity();

        Bundle bd = newIntent.getExtras();
        if (bd == null) {
            finish();
            return;
        }

        String bookId = "";
        int paintId = 0;
        int pageId = 0;
        try {
            bookId = bd.getString("cartoonId");
            paintId = bd.getInt("paintId");
            pageId = bd.getInt("pageId");
        } catch (Throwable e) {
            LOG.e(e);
        }
        FeeManager.getInstance().onExcuteLock();
        openBook2(bookId, paintId, pageId);

    }

    @Override
    public void onPause() {
        changeNotifier.notifyObservers(false);
        super.onPause();
        unregisterTimeBatteryReceiver();
        removeRestMessage();

        if (cartoonBook != null) {
            cartoonBook.save();
            if (ExperienceOpenBookManager.getInstance().isOpen()) {
                ExperienceOpenBookManager.getInstance().closeBook(Account.getInstance().getUserName(), cartoonBook.getBookItem(), this.isDisplayingMenu);
            }
        }
        editorView.onPause();

        cartoonController.updateResumeState(false);
        if (orientationListener != null) {
            orientationListener.disable();
            lastOrientation = -1;
        }

        bottomDialog.pause();

        recordReadTime();

        if (cloudUploader != null) {
            cloudUploader.onPause();
        }
        onReadAwardAction(3, null);

        PageLifeCycleManager.getInstance().onPause(this);
    }

    // Pauses the read award while the network is gone and resumes it once it is back.
    public void onReadAwardAction(boolean isResume) {
        if (isResume) {
            if (isAwardPending) {
                isAwardPending = false;
                onReadAwardAction(2, null);
            }
            return;
        }
        int netType = Device.getNetType();
        // -1 means no network, as in the other Device.getNetType checks here. Action 3 pauses a
        // running award, and isAwardPending lets the next true call resume it with action 2.
        if (netType == -1) {
            if (readAwardManagerRef == null || readAwardManagerRef.get() == null) {
                readAwardManagerRef = new WeakReference<>(ReadAwardManager.getInstance());
            }
            if (readAwardManagerRef.get().isStartRecord()) {
                isAwardPending = true;
                onReadAwardAction(3, null);
            }
        }
    }

    @Override
    public void onResume() {
        adjustPadLayout();
        changeNotifier.notifyObservers(true);
        super.onResume();

        networkType = CartoonUtil.getNetworkType();
        updateNetworkType();
        registerTimeBatteryReceiver();
        startRestReminder();

        applySystemBarVisibility();
        closeNavigationBarExt();

        if (FeeManager.getInstance().isCurrFeeSuccess()) {
            isBookLoaded = true;
        }

        if (cartoonBook != null && CartoonHelper.isCartoonAddToDownload(cartoonBook.getBookId())) {
            FileDownloadManager.getInstance().removeRecommedDb(cartoonBook.getBookId());
        }

        syncAutoOrderStatus();

        if(cartoonBook != null) {
            ExperienceOpenBookManager.getInstance().openBook(cartoonBook.getBookItem());
        }
        selectScreentDirection();
        setBrightnessToConfig();

        FeeRecord data = CartoonHelper.getHeadResultForBatch();
        if (data != null) {
            handleChapterData(data);
            CartoonHelper.setHeadResultForBatch(null);
        }

        List<CartoonPageInfo> list = CartoonHelper.getLstDownloadResult();
        if (list != null && list.size() > 0) {
            for (CartoonPageInfo event : list) {
                // Only the download for the current paint and page is applied. The list is cleared
                // either way.
                if (event != null && event.mPaintId == cartoonBook.getPaintId() && event.mPageId == cartoonBook.getPageId()) {
                    handleReadPageEvent(event);
                    break;
                }
            }
            CartoonHelper.clearLstDownloadResult();
        }

        if (isLoading) {
            isDrmHandled = false;
            isCheckingFee = false;
            refreshCurrentPage();
            isLoading = false;
        }

        if (bottomDialog == null) {
            bottomDialog = ReadDuration.create();
        }
        bottomDialog.setReadType("read").setBookId(cartoonBook.getBookId()).setBookSrc(cartoonBook.getBookSrc())
                .setBookType("epub").setPageInfo(getSensorPageInfo());
        bottomDialog.start();
        editorView.onResume();
        cartoonBook.refreshNotifyState();

        cartoonController.updateResumeState(true);
        if (orientationListener != null && DiffShapeScreenUtil.mIsDiffScreen && !isScreenPortrait()) {
            orientationListener.enable();
        }

        openReadTime = System.currentTimeMillis();

        resumeReader();

        onReadAwardAction(2, null);

        PageLifeCycleManager.getInstance().onResume(this);
    }

    @Override
    public void onSaleOne() {
        if (Device.getNetType() == -1) {
            APP.showToast(com.huawei.hwireader.R.string.booklist_nonet_toast);
            return;
        }
        if (!PluginRely.isLoginSuccess()) {
            PluginRely.login(this);
        } else {
            if (bookmarkController != null) {
                // feeUnit 10 reports buy_all without a chapter id. Every other unit reports buy
                // with the chapter. Both open the fee page for request 4096.
                boolean isAllOrder = bookmarkController.feeUnit == 10;
                reportSaleClick(isAllOrder ? "buy_all" : "buy", isAllOrder ? "" : bookmarkController.chapterId + "");
            }
            startActivityForResult(new Intent(this, ActivityFee.class), 4096);
        }
    }

    @Override
    public void onSaleSome() {
        if (Device.getNetType() == -1) {
            APP.showToast(com.huawei.hwireader.R.string.booklist_nonet_toast);
            return;
        }
        if (!PluginRely.isLoginSuccess()) {
            PluginRely.login(this);
        } else {
            reportSaleClick("buy_batch", "");
            // The batch order page gets the book id and the paint being read.
            CartoonUtil.onStartFee(this,  URL.appendURLParam(URL.URL_CARTOON_ORDER_CREATEBATCH + "&bid=" + cartoonBook.getBookId() + "&cid=" + cartoonBook.readPaint));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        bottomDialog.event(false);
    }

    @Override
    public void onThemeChanged(boolean isNightTheme) {
        super.onThemeChanged(isNightTheme);
        if (readAwardView != null) {
            readAwardView.onThemeChanged(isNightTheme);
        }
    }

    @Override
    public void onVipAdOnclick(String url) {
        if (!TextUtils.isEmpty(url)) {
            PageRouter.startActivityOrFragmentForResult(true, this, url, null, -1, true);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            applySystemBarVisibility();
        }
        // Losing focus, for example to a dialog or another app, saves the read position.
        if (cartoonBook != null && !hasFocus) {
            cartoonBook.save();
        }
    }

    @Override
    public void selectScreentDirection() {
        // Phones follow the orientation of the book type. Pads keep the base class's behaviour.
        boolean portrait = CartoonHelper.isScreenPortrait(bookType);
        if (!HwPadHelper.IS_PAD) {
            applyScreenOrientation(portrait);
        } else {
            super.selectScreentDirection();
        }
    }

    public void showPushPermissionDialog() {
        AlertDialogController controller = new AlertDialogController();

        String message = getString(com.huawei.hwireader.R.string.warn_push_permission);
        controller.setListenerResult(new IDefaultFooterListener() {
            @Override
            public void onEvent(int requestCode, Object object) {
                // 12 (No) only reports a cancel. 11 opens the settings for request 36866, whose OK
                // toggles the push state. The exposure is reported when the dialog shows.
                if (requestCode == 12) {
                    if (getCartoonBook(ActivityCartoon.this) == null) {
                        return;
                    }
                    HashMap<String, String> map = new HashMap<>();
                    map.put("page_type", "reading");
                    map.put("page_name", getCartoonBook(ActivityCartoon.this).getBookItem().mName);
                    map.put("page_key", String.valueOf(getCartoonBook(ActivityCartoon.this).getBookItem().mBookID));
                    map.put("cli_res_type", "cancel");
                    map.put("block_type", "window");
                    map.put("block_name", "\u7981\u7528\u63d0\u793a\u5f39\u7a97");
                    map.put("block_id", "");
                    map.put("block_pos", "");
                    BEvent.clickEvent(map, true, null);
                } else if (requestCode == 11) {
                    Intent intent = new Intent(ActivityCartoon.this, ActivityMySetting.class);
                    ActivityCartoon.this.startActivityForResult(intent, 36866);
                    PluginRely.overridePendingTransition();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("page_type", "reading");
                    map.put("page_name", getCartoonBook(ActivityCartoon.this).getBookItem().mName);
                    map.put("page_key", String.valueOf(getCartoonBook(ActivityCartoon.this).getBookItem().mBookID));
                    map.put("cli_res_type", "set");
                    map.put("block_type", "window");
                    map.put("block_name", "\u7981\u7528\u63d0\u793a\u5f39\u7a97");
                    map.put("block_id", "");
                    map.put("block_pos", "");
                    BEvent.clickEvent(map, true, null);
                }
            }
        });
        controller.showDialog(this, message, "", getString(com.huawei.hwireader.R.string.op_no), getString(com.huawei.hwireader.R.string.op_go_to_settings), true, true);

        HashMap<String, String> map = new HashMap<>();
        map.put("page_type", "reading");
        map.put("page_name", cartoonBook.getBookItem().mName);
        map.put("page_key", String.valueOf(cartoonBook.getBookItem().mBookID));
        map.put("cli_res_type", "expose");
        map.put("block_type", "window");
        map.put("block_name", "\u7981\u7528\u63d0\u793a\u5f39\u7a97");
        map.put("block_id", "");
        map.put("block_pos", "");
        BEvent.showEvent(map, true, null);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean isReadingPage() {
        return true;
    }

    @Override
    public boolean isEnableNightModeWhenDark() {
        return true;
    }

    @Override
    public void onNightChanged() {

    }

    /**
     * Every award action goes to the ReadAwardManager singleton, fetched again through the weak
     * reference whenever that reference is empty.
     */
    public void onReadAwardAction(int type, Object obj) {
        if (readAwardManagerRef == null || readAwardManagerRef.get() == null) {
            readAwardManagerRef = new WeakReference<>(ReadAwardManager.getInstance());
        }
        readAwardManagerRef.get().onReadAwardAction(type, obj);
    }

    @Override
    public boolean isSupportTranslucentBar() {
        return false;
    }

    @Override
    public boolean isEnableGuesture() {
        return false;
    }

    public boolean getOnLineReadTimeTask() {
        return true;
    }

    /**
     * The scroll-mode listener set by switchDisplayMode. When the list stops (state 0) it finds
     * the page that is most on screen, saves it and opens a neighbouring paint when a placeholder
     * is reached. onScroll keeps the position current and releases pages two rows above.
     */
    public class CartoonScrollListener implements CartoonListView.OnScrollListener {

        public CartoonScrollListener() {
        }

        @Override
        public void onScrollStateChanged(AdapterView view, int scrollState) {
            // The scroll state goes to mCurrentIndex through setCurrentIndex, not to currentIndex.
            setCurrentIndex(ActivityCartoon.this, scrollState);

            getCartoonController(ActivityCartoon.this).updateScrollState(scrollState);

            switch (scrollState) {
                case 0:
                    onReadAwardAction(6, null);
                    getLoadingAnimObservable(ActivityCartoon.this).notifyObservers(true);

                    int curPos = getListView(ActivityCartoon.this).getFirstVisiblePosition();
                    int visibleCount = getListView(ActivityCartoon.this).getChildCount();
                    int count = getListAdapterOf(ActivityCartoon.this).getCount();
                    int lastPos = curPos + visibleCount - 1;
                    int chapId = getCartoonBook(ActivityCartoon.this).getPaintId();
                    refreshPageState(ActivityCartoon.this);
                    // Stops when the first or last visible row lies outside the adapter's range.
                    boolean illegal_range = curPos < 0 || curPos >= count || lastPos < 0 || lastPos >= count;
                    if (illegal_range) return;
                    CartoonChapter.CartoonPage firstInfo = (CartoonChapter.CartoonPage) getListAdapterOf(ActivityCartoon.this).getItem(curPos);
                    CartoonChapter.CartoonPage lastInfo = (CartoonChapter.CartoonPage) getListAdapterOf(ActivityCartoon.this).getItem(lastPos);
                    if (firstInfo == null || lastInfo == null) return;

                    getCartoonController(ActivityCartoon.this).updateVisibleState(visibleCount);

                    CartoonPageView tempView = (CartoonPageView) view.getChildAt(0);
                    // When the first row's bottom is above the middle of the list, the next row is
                    // the current page. Example: a list 1600 high with the first row's bottom at
                    // 500, below 800, makes the second row current.
                    if (tempView != null && tempView.getBottom() < view.getHeight() / 2) {
                        curPos += 1;
                    }
                    CartoonChapter.CartoonPage info = (CartoonChapter.CartoonPage) getListAdapterOf(ActivityCartoon.this).getItem(curPos);
                    if (info != null && info.chapter != null) {
                        updatePageInfoOf(ActivityCartoon.this, info);
                        getCartoonBook(ActivityCartoon.this).updateReadPosition(info.chapter.mChapID, info.pageIndex, isBookFree(ActivityCartoon.this));
                    }

                    boolean isListTail = firstInfo == null || firstInfo.chapter == null || firstInfo.chapter.getPageSize() == firstInfo.pageIndex;
                    // Integer.MIN_VALUE and Integer.MAX_VALUE mark the placeholder pages before and after the loaded chapters
                    if (firstInfo.pageIndex == Integer.MIN_VALUE && isListTail) {
                        openPaintOf(ActivityCartoon.this, chapId - 1, 11);
                    } else if (lastInfo.pageIndex == Integer.MAX_VALUE && isListTail) {
                        if (view.getChildCount() > 0) {
                            tempView = (CartoonPageView) view.getChildAt(view.getChildCount() - 1);
                            if (tempView != null && tempView.getTop() < view.getHeight()) {
                                openPaintOf(ActivityCartoon.this, chapId + 1, 11);
                            }
                        } else {
                            openPaintOf(ActivityCartoon.this, chapId + 1, 11);
                        }
                    } else {
                        // When the first and last visible rows share the same positive page index,
                        // other than the tail marker, the next paint is requested as well.
                        if (firstInfo.pageIndex == lastInfo.pageIndex) {
                            if (firstInfo.pageIndex > 0 && firstInfo.pageIndex != Integer.MAX_VALUE) {
                                openPaintOf(ActivityCartoon.this, chapId + 1, 11);
                            }
                        }
                    }

                    break;

                case 1:
                    getLoadingAnimObservable(ActivityCartoon.this).notifyObservers(true);
                    break;

                case 2:
                    getLoadingAnimObservable(ActivityCartoon.this).notifyObservers(false);
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onScroll(AdapterView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            int curPos = firstVisibleItem;
            CartoonPageView tempView = (CartoonPageView) view.getChildAt(0);
            if (tempView != null && tempView.getBottom() < view.getHeight() / 2) {
                curPos += 1;
            }
            CartoonChapter.CartoonPage info = (CartoonChapter.CartoonPage) getListAdapterOf(ActivityCartoon.this).getItem(curPos);
            // The page two rows above the current one releases its resources. The checks test both
            // firstVisibleItem - 2 and curPos - 2, and the page at curPos - 2 is the one released.
            int releasePos = firstVisibleItem - 2;
            if (releasePos >= 0 && getListAdapterOf(ActivityCartoon.this).getItem(releasePos) != null
                    && getListAdapterOf(ActivityCartoon.this).getItem(curPos - 2) != null) {
                ((CartoonChapter.CartoonPage) getListAdapterOf(ActivityCartoon.this).getItem(curPos - 2)).release();
            }

            // The position is saved only when the page differs from readPaint and readPage, so
            // frames within the same page write nothing.
            if (info != null && info.chapter != null &&
                    (getCartoonBook(ActivityCartoon.this).readPaint != info.chapter.mChapID || getCartoonBook(ActivityCartoon.this).readPage != info.pageIndex)) {
                getCartoonBook(ActivityCartoon.this).updateReadPosition(info.chapter.mChapID, info.pageIndex, isBookFree(ActivityCartoon.this));
                updatePageInfoOf(ActivityCartoon.this, info);
            }

            // The first scroll frame after idle switches the controller's state from 0 to -1.
            if (getCartoonController(ActivityCartoon.this).getScrollState() == 0) {
                getCartoonController(ActivityCartoon.this).updateScrollState(-1);
            }
        }
    }

    /**
     * The page-mode listener. The selected page becomes the read position. Landing on the head or
     * tail placeholder opens the paint before the first loaded one or after the last.
     */
    public class CartoonPageChangeListener implements CartoonViewPager.OnPageChangeListener {

        public CartoonPageChangeListener() {
        }

        @Override
        public void onPageSelected(int position) {
            CartoonChapter.CartoonPage info = getPagerAdapter(ActivityCartoon.this).get(position);
            if (info == null) return;

            if (info.chapter != null) {
                getCartoonBook(ActivityCartoon.this).updateReadPosition(info.chapter.mChapID, info.pageIndex, isBookFree(ActivityCartoon.this));
                updatePageInfoOf(ActivityCartoon.this, info);
                refreshPageState(ActivityCartoon.this);
            }

            if (info.pageIndex == Integer.MIN_VALUE) {
                openPaintOf(ActivityCartoon.this, getPagerAdapter(ActivityCartoon.this).getFirstChapterId() - 1, 11);
            } else if (info.pageIndex == Integer.MAX_VALUE) {
                openPaintOf(ActivityCartoon.this, getPagerAdapter(ActivityCartoon.this).getLastChapterId() + 1, 11);
            }
        }

        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Idle (0) and drag (1) let the loading animations run. State 2 pauses them, and every
            // state is passed on to the danmaku controller.
            switch (state) {
                case 0:
                case 1:
                    getLoadingAnimObservable(ActivityCartoon.this).notifyObservers(true);
                    break;
                case 2:
                    getLoadingAnimObservable(ActivityCartoon.this).notifyObservers(false);
                    break;
            }
            getCartoonController(ActivityCartoon.this).updateScrollState(state);
        }
    }
}
