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

public class ActivityCartoon extends TaskActivity
        implements NavigationCloseListener, CartoonSaleView.SaleActionListener {

    /**
     * java.util.Observable delivers nothing unless its changed flag is set. Setting it here makes
     * every notifyObservers call reach the observers, and super clears the flag again afterwards.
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
     * Static, so it outlives a single activity instance. The -1 start value never falls within the
     * 500 ms window.
     */
    public static long lastScrollTime = -1L;
    public static boolean isFirstEnter = true;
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
    public WeakReference<ReadAwardManager> readAwardManagerRef;
    public boolean isAwardShown;
    public View rootView;
    public boolean isOrientationPending;
    public CartoonViewPager viewPager;
    public boolean isFromBookshelf;
    public CartoonListView listView;
    public boolean isFromWeb;
    public CartoonPageView pageView;
    public IAdView adView;
    public CartoonPageView secondPageView;
    public ReadTimeRecorder readTimeRecorder;
    public CartoonInfoView infoView;
    public DanmuInfoView danmuInfoView;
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
    public int readMode = -1;
    public ChangeNotifyObservable changeObservable = new ChangeNotifyObservable();
    public boolean isAdLoaded = false;
    public boolean isAdShowing = false;
    public int lastOrientation = -1;
    public boolean isFirstLoad = true;
    public boolean isExiting = false;
    public ArrayList<ChapterEventParams> chapterEvents = new ArrayList<>();
    public BroadcastReceiver quitViewReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null
                    && intent.getAction().equals("com.torbedor.iReader.free.quit_view")) {
                boolean closeQuitView = intent.getBooleanExtra("action_close_quit_view", false);
                boolean loadQuitFailed = intent.getBooleanExtra("action_load_quit_failed", false);
                // The two extras are checked independently. An intent with both flags dismisses
                // the dialog and still makes the default quit views visible. A missing extra
                // counts as false.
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
    public OverScrollListener2 overScrollListener = new OverScrollListener2() {
        @Override
        public void overScrollFirstPage() {
            if (ActivityCartoon.isFirstChapter(ActivityCartoon.this)) {
                APP.showToast(com.huawei.hwireader.R.string.tip_already_first_chapter);
            }
        }

        @Override
        public void overScrollLastPage() {
            // ignore repeated over-scrolls within 500 ms
            if (ActivityCartoon.isLastChapter(ActivityCartoon.this)
                    && !(System.currentTimeMillis() - ActivityCartoon.getLastScrollTime() > 0L
                    && System.currentTimeMillis() - ActivityCartoon.getLastScrollTime() < 500L)) {
                APP.showToast(com.huawei.hwireader.R.string.cartoon_read_lastest_chapter);
                ActivityCartoon.onLastChapterReached(ActivityCartoon.this);
                // The timestamp is updated only when the toast is shown, so the 500 ms window
                // counts from the last shown toast, not from the last over-scroll. The field is
                // static, so all instances share it.
                ActivityCartoon.setLastScrollTime(System.currentTimeMillis());
            }
        }
    };
    public CartoonPageView.ReloadListener pageEventListener = new CartoonPageView.ReloadListener() {
        @Override
        public void onReloadChapter(int chapterIndex) {
            if (Device.getNetType() == -1) {
                APP.showToast(com.huawei.hwireader.R.string.booklist_nonet_toast);
            }
            // The reload is requested even when the no-network toast has just been shown.
            ActivityCartoon.reloadChapter(ActivityCartoon.this, chapterIndex, 11);
        }

        @Override
        public void onReloadPage(CartoonChapter.CartoonPage page) {
            if (Device.getNetType() == -1) {
                APP.showToast(com.huawei.hwireader.R.string.booklist_nonet_toast);
            }
            // The net tips flag is cleared before the jump to the page.
            ActivityCartoon.getCartoonBook(ActivityCartoon.this).positionCache.clearNetTipsFlag();
            ActivityCartoon.getCartoonBook(ActivityCartoon.this).toPostion(page, 11);
        }
    };
    public ContentObserver settingsObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            ActivityCartoon.setSystemSettingChanged(ActivityCartoon.this, true);
            if (ActivityCartoon.this.getWindowControl() != null
                    && ActivityCartoon.this.getWindowControl().isShowing(900000000)) {
                ActivityCartoon.setNeedRefreshBrightness(ActivityCartoon.this, true);
            }
        }
    };
    public Runnable accessibilityRunnable = new Runnable() {
        @Override
        public void run() {
            // The read mode name is formatted into the page-mode string and announced through the
            // night shadow layout.
            Util.announceForAccessibility(ActivityCartoon.getNightShadowLayout(ActivityCartoon.this),
                    String.format(ActivityCartoon.this.getString(com.huawei.hwireader.R.string.accessibility_read_page_mode),
                    ActivityCartoon.getReadModeName(ActivityCartoon.this)));
        }
    };

    public static void callUpdateReadMenu(ActivityCartoon act) {
        act.updateReadMenu();
    }

    public static ReadAwardView getReadAwardView(ActivityCartoon act) {
        return act.readAwardView;
    }

    private void showReadMoreWindow() {
        final WindowPdfReadMore readMoreWindow = new WindowPdfReadMore(this);
        menuWindow = readMoreWindow;
        readMoreWindow.isImmersive = isEnableImmersive();
        readMoreWindow.setOnMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String tag = (String) view.getTag();
                if ("PROTECT_EYES".equals(tag)) {
                    ActivityCartoon.showProtectEyes(ActivityCartoon.this, readMoreWindow);
                } else if ("LEFT_RIGHT".equals(tag)) {
                    // The page flag and read mode are both set before switchReadMode runs.
                    // LEFT_RIGHT pairs true with mode 0, and UP_DOWN pairs false with mode 1. The
                    // window's buttons are then refreshed to the chosen mode.
                    ActivityCartoon.setReadByPage(ActivityCartoon.this, true);
                    ActivityCartoon.setReadMode(ActivityCartoon.this, 0);
                    ActivityCartoon.switchReadMode(ActivityCartoon.this);
                    readMoreWindow.setReadModeByPage(true, ActivityCartoon.callCanSwitchReadMode(ActivityCartoon.this, true));
                } else if ("UP_DOWN".equals(tag)) {
                    ActivityCartoon.setReadByPage(ActivityCartoon.this, false);
                    ActivityCartoon.setReadMode(ActivityCartoon.this, 1);
                    ActivityCartoon.switchReadMode(ActivityCartoon.this);
                    readMoreWindow.setReadModeByPage(false, ActivityCartoon.callCanSwitchReadMode(ActivityCartoon.this, false));
                } else if ("ADJUST_SCREEN_LL".equals(tag)) {
                    ActivityCartoon.toggleScreenOrientation(ActivityCartoon.this);
                    // These two actions close the menu after running, while the read-mode actions
                    // leave it open.
                    ActivityCartoon.this.getWindowControl().dissmiss(readMoreWindow.getId());
                } else if ("SETTING".equals(tag)) {
                    ActivityCartoon.openReadSetting(ActivityCartoon.this);
                    ActivityCartoon.this.getWindowControl().dissmiss(readMoreWindow.getId());
                }
            }
        });
        readMoreWindow.setOnMenuLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if ("PROTECT_EYES".equals((String) view.getTag())) {
                    ActivityCartoon.this.getWindowControl().dissmiss(readMoreWindow.getId());
                    APP.startActivity(new Intent(ActivityCartoon.this, ActivitySettingProtectEyes.class));
                    Util.overridePendingTransition(ActivityCartoon.this, com.huawei.hwireader.R.anim.push_left_in,
                            com.huawei.hwireader.R.anim.push_left_out);
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        readMoreWindow.setListenerWindowStatus(new ListenerWindowStatus() {
            @Override
            public void onClosed(int id) {
                // The flag is cleared before logging, so each brightness change is reported once.
                // The day/night mode is read at close time.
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
                // menuWindow is set when the window is built and cleared here, so it is non-null
                // only while this menu exists.
                ActivityCartoon.setMenuWindow(ActivityCartoon.this, null);
                // The status bar is hidden again only when the config disables it. The navigation
                // bar is closed on every close.
                if (!ConfigMgr.getInstance().getReadConfig().enableShowSysBar()) {
                    SystemBarUtil.setSystemBarEnabled(ActivityCartoon.getSystemBarTintManager(ActivityCartoon.this), false);
                    ActivityCartoon.this.hideSystemStatusBar();
                }
                SystemBarUtil.closeNavigationBar(ActivityCartoon.this);
            }

            @Override
            public void onOpened(int id) {}
        });
        readMoreWindow.setNeedRefresh(!APP.isScreenPortrait);
        getWindowControl().show(900000001, readMoreWindow);
        // These states are applied after show, using the orientation as it is at that moment.
        readMoreWindow.switchAdjustScreenStatus(isScreenPortrait());
        boolean readModeByPage = CartoonHelper.isReadModeByPage(readMode, bookReadMode, isScreenPortrait());
        readMoreWindow.setReadModeByPage(readModeByPage, canSwitchReadMode(readModeByPage));
    }

    /**
     * Returns the value passed, so a caller can set and test the flag in one expression.
     */
    public static boolean setQuitRequested(ActivityCartoon act, boolean requested) {
        act.isQuitRequested = requested;
        return requested;
    }

    public static CartoonShelfManager getCartoonBook(ActivityCartoon act) {
        return act.cartoonBook;
    }

    private void checkNetworkAndReload() {
        int netTypeImmediately = DeviceInfor.getNetTypeImmediately(getApplicationContext());
        // The network type and tips are refreshed on every call. Only the check for empty pages is
        // limited to net type 3.
        networkType = CartoonUtil.getNetworkType();
        updateNetworkTips();
        if (netTypeImmediately == 3) {
            // reload when a visible page is neither loading nor showing a bitmap
            boolean hasEmptyPage = false;
            ViewGroup group = getPageContainer();
            if (group != null) {
                int childCount = group.getChildCount();
                if (childCount > 0) {
                    // Every child of the page container is cast to CartoonPageView, so the
                    // container must hold nothing else. The scan runs from the last child to the
                    // first and stops at the first page that is not loading and has no bitmap.
                    for (int i = childCount - 1; i >= 0; i--) {
                        CartoonPageView childAt = (CartoonPageView) group.getChildAt(i);
                        if (!CartoonUtil.isLoadingPage((CartoonChapter.CartoonPage) childAt.getTag(com.huawei.hwireader.R.id.tag_key))
                                && childAt.getPageBitmap() == null) {
                            hasEmptyPage = true;
                            break;
                        }
                    }
                }
            }
            // The refresh call must match the mode the pages are shown in: the pager adapter in
            // page mode, the list adapter otherwise. It uses the same mode test as
            // scrollToNextPage.
            if (hasEmptyPage) {
                if (CartoonHelper.isReadModeByPage(readMode, bookReadMode, isScreenPortrait())) {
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

    public static boolean isPaused(ActivityCartoon act) {
        return act.isPaused;
    }

    private void scrollToNextPage() {
        if (CartoonHelper.isReadModeByPage(readMode, bookReadMode, isScreenPortrait())) {
            if (viewPager != null) {
                viewPager.pageRight();
            }
        } else if (listView != null) {
            int pageHeight = listView.getHeight();
            // Java integer division truncates toward zero. A list height of 1801 gives a scroll of
            // -900 px over 200 ms.
            listView.smoothScrollByWithoutTouch(-pageHeight / 2, 200);
        }
    }

    public static Bitmap callGetPageBitmap(ActivityCartoon act) {
        return act.getPageBitmap();
    }

    /**
     * Returns null when the ad switch is off for this position and book, or when the proxy yields
     * no view.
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
            // The book id is sent with the "is_local_book" command before initAdManager runs.
            adView.transact(bundle, null);
            adView.initAdManager();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
            // Only the QUIT_BOOK view is added to group, filling it, with an id that lets it be
            // found later. Views for other positions are returned unattached.
            if ("QUIT_BOOK".equals(position)) {
                params.width = -1;
                View view = (View) adView;
                view.setId(com.huawei.hwireader.R.id.id_ad_type_quit);
                group.addView(view, params);
            }
        }
        return adView;
    }
}
