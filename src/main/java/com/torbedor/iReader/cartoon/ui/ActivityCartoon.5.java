package com.torbedor.iReader.cartoon.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.View.box.NightShadowFrameLayout;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.app.ui.SystemBarTintManager;
import com.torbedor.iReader.batch.ui.view.BookCoverView;
import com.torbedor.iReader.cartoon.CartoonHelper;
import com.torbedor.iReader.cartoon.view.CartoonInfoView;
import com.torbedor.iReader.cartoon.view.CartoonListView;
import com.torbedor.iReader.cartoon.view.CartoonPageView;
import com.torbedor.iReader.cartoon.view.CartoonSaleView;
import com.torbedor.iReader.cartoon.view.CartoonViewPager;
import com.torbedor.iReader.cartoon.view.DanmuInfoView;
import com.torbedor.iReader.module.idriver.ad.IAdView;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.ReadVipBottomLayout;
import com.torbedor.iReader.ui.view.widget.editor.ZyEditorView;
import com.torbedor.iReader.ui.window.AbsWindow;
import com.torbedor.iReader.ui.window.WindowBase;
import com.torbedor.iReader.ui.window.WindowCartoonRead;
import java.util.HashMap;
import java.util.Observable;

import unnamed.AutoBookManager;
import unnamed.BookFeeInfo;
import unnamed.CartoonChapter;
import unnamed.CartoonDanmuController;
import unnamed.CartoonPageAdapter;
import unnamed.CartoonPageSource;
import unnamed.CartoonShelfManager;
import unnamed.CartoonUtil;
import unnamed.GuideManager;
import unnamed.HuaweiEventReporter;
import unnamed.LoginManager4;
import unnamed.NavigationCloseListener;
import unnamed.ReadDuration;
import unnamed.ReadTimeManager;
import unnamed.ReadTimeRecorder;
import unnamed.StringUtil;
import unnamed.TaskActivity;

public class ActivityCartoon extends TaskActivity implements NavigationCloseListener, CartoonSaleView.SaleActionListener {
    public static final int MODE_PAGER = 1;

    /**
     * Static, so its value is shared by every instance of this activity.
     */
    public static boolean isFirstEnter = true;

    public CartoonShelfManager cartoonBook;

    public WindowCartoonRead cartoonReadWindow;

    public long openReadTime;

    public SparseArray<CartoonChapter> pageCache;

    public long closeReadTime;

    public SystemBarTintManager systemBarTint;

    public BroadcastReceiver timeBatteryReceiver;

    public String networkType;

    public WindowBase baseWindow;

    public ZyEditorView editorView;

    public CartoonDanmuController cartoonController;

    public GuideManager guideManager;

    public BookFeeInfo bookmarkController;

    public AbsWindow currentWindow;

    public boolean isCartoonStarted;

    public CartoonViewPager viewPager;

    public CartoonListView listView;

    public boolean isAdLoaded;

    public CartoonPageView pageView;

    public IAdView adView;

    public CartoonPageView salePageView;

    public ReadDuration bottomDialog;

    public CartoonInfoView infoView;

    public DanmuInfoView danmuInfoView;

    public CartoonChapter.CartoonPage currentPage;

    public FrameLayout container;

    public ReadVipBottomLayout vipBottomLayout;

    public CartoonPagerAdaper pagerAdapter;

    public CartoonPageAdapter listAdapter;

    public NightShadowFrameLayout nightShadowLayout;

    public boolean isDanmuOpened;

    public boolean isReading;

    public ReadTimeRecorder cloudUploader;

    public int lastPosition;

    public BookCoverView bookCoverView;

    public ImageView coverImageView;

    public int screenOffTimeout;

    public LoadingAnimObservable loadingAnimObservable = new LoadingAnimObservable();

    public int currentChapterIndex = -1;

    public boolean isAutoLoad = true;

    public boolean jumpRoute = false;

    /**
     * Observable whose notifyObservers always delivers, even when no state change was recorded
     * beforehand.
     */
    public class LoadingAnimObservable extends Observable {
        @Override
        public void notifyObservers(Object data) {
            // setChanged must come first: Observable drops a notification unless the changed flag
            // is set, and it clears the flag again after notifying, so every call reaches the
            // observers.
            setChanged();
            super.notifyObservers(data);
        }
    }

    /**
     * Shows the sale view on a page. With forceRefresh the page currently on screen is used.
     * Otherwise the loading page of the bookmark's chapter is searched for, and the loading/error
     * view is the fallback.
     */
    private void refreshPageView(boolean forceRefresh) {
        ViewGroup viewGroup = getContentViewGroup();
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
                // Children are scanned from the last one back. The first loading page that belongs
                // to the bookmark's chapter gets the sale view, and the scan stops there.
                if ((count = viewGroup.getChildCount()) > 0) {
                    for (int index = count - 1; index >= 0; index--) {
                        CartoonPageView pageView = (CartoonPageView) viewGroup.getChildAt(index);
                        CartoonChapter.CartoonPage page = (CartoonChapter.CartoonPage) pageView.getTag(com.huawei.hwireader.R.id.tag_key);
                        updatePageInfo(page);
                        boolean isValidPage = !forceRefresh && CartoonUtil.isLoadingPage(page);
                        if (isValidPage && pageView.getChapterId() == bookmarkController.chapterId) {
                            pageView.showSaleView(bookmarkController, this, isEnableImmersive(), vipBottomLayout);
                            if (danmuInfoView != null) {
                                danmuInfoView.setVisibility(View.INVISIBLE);
                            }
                            boolean isScreenPortrait = CartoonHelper.isScreenPortrait(bookmarkController.bookType);
                            applyScreenOrientation(isScreenPortrait);
                            pageView.onSaleConfigChanged(isScreenPortrait);
                            // The page now showing the sale view is remembered, and the method
                            // returns so that no other page gets one.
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
                    // Masking with 0xff drops the pointer-index bits, so a second finger reports
                    // ACTION_POINTER_DOWN whichever index it has.
                    int action = event.getAction() & 0xff;
                    // Resume is turned off while a second finger is down and turned back on when a
                    // finger lifts or the gesture is cancelled.
                    if (action == MotionEvent.ACTION_POINTER_DOWN) {
                        cartoonController.updateResumeState(false);
                    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                            || action == MotionEvent.ACTION_POINTER_UP) {
                        cartoonController.updateResumeState(true);
                    }
                    // Returning false leaves the touch to the list, so scrolling still works.
                    return false;
                }
            });
        }
        // The page position and the data are taken from whichever adapter is visible now, before
        // the views are swapped, so the reader stays on the same page after the mode changes.
        CartoonPageSource currentAdapter;
        if (viewPager != null && viewPager.getVisibility() == View.VISIBLE) {
            currentAdapter = pagerAdapter;
        } else {
            currentAdapter = listAdapter;
        }
        // Modes 2 and 8 scroll in the list, modes 1 and 4 page in the pager
        if (mode == 2 || mode == 8) {
            int position = currentAdapter == null ? 0 : currentAdapter.indexOfPage(cartoonBook.getPaintId(), cartoonBook.getPageId());
            viewPager.setVisibility(View.GONE);
            viewPager.setOnPageChangeListener(null);
            listView.setVisibility(View.VISIBLE);
            cartoonController.switchAdapterView(listView);
            if (listAdapter == null) {
                listAdapter = new CartoonPageAdapter(getApplicationContext(), cartoonBook, pageClickListener);
                listAdapter.setLoadingAnimObservable(loadingAnimObservable);
                listView.setAdapter(listAdapter);
            }
            listView.setOnScrollListener(new CartoonScrollListener());
            // The new adapter takes over the old adapter's data, so the pages are not loaded
            // again. When no adapter exists yet, null is passed.
            listAdapter.setData(currentAdapter != null ? currentAdapter.getData() : null);
            listAdapter.notifyDataSetChanged();
            // A selection failure is ignored, and the list then stays at its current position.
            try {
                listView.setSelection(position);
            } catch (Exception e) {
            }
            // This runs again after the list has processed the new selection, so the controller
            // sees the list in its settled state.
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
                pagerAdapter = new CartoonPagerAdaper(getApplicationContext(), cartoonBook, pageClickListener);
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

    private void hideSoftInput() {
        try {
            // "input_method" is the input method service. Flag 2 is HIDE_NOT_ALWAYS, so a keyboard
            // the user opened explicitly stays up.
            InputMethodManager inputManager = (InputMethodManager) getSystemService("input_method");
            if (inputManager.isActive()) {
                inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 2);
            }
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    private void unregisterTimeBatteryReceiver() {
        // unregisterReceiver throws if the receiver is not registered. That is caught and logged,
        // and the field is then left as it was.
        try {
            unregisterReceiver(timeBatteryReceiver);
            timeBatteryReceiver = null;
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    private void recordReadTime() {
        closeReadTime = System.currentTimeMillis();
        long duration = closeReadTime - openReadTime;
        // A zero or negative span, such as a clock moved back, is not reported.
        if (duration <= 0) return;
        HashMap<String, String> map = buildEventParams("closeread");
        map.put("openTime", Util.getTimeFormatStr(openReadTime, "yyyy-MM-dd HH:mm:ss"));
        map.put("closeTime", Util.getTimeFormatStr(closeReadTime, "yyyy-MM-dd HH:mm:ss"));
        // The next report starts counting from this close time, so no span is counted twice.
        openReadTime = closeReadTime;
        // Whole minutes, truncated: 119,999 ms reports "1", and anything under 60,000 ms reports
        // "0".
        map.put("time", String.valueOf(duration / 60000));
        HuaweiEventReporter.onEvent(this, "V003", map);
    }

    private void removeRestMessage() {
        // 451 is the rest reminder message that startRestReminder schedules.
        getHandler().removeMessages(451);
    }

    private void applySystemBarVisibility() {

        // While the menu is shown the bars are left alone, so the menu keeps the state it set.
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
        PluginRely.unregisterReceiverLocalBroadCast(localReceiver);
    }

    private String getBookId() {
        // Gives "" when no book is open.
        return cartoonBook == null ? "" : cartoonBook.getBookId();
    }

    public static boolean getIsShowToastMsgHeadFail() {
        return isFirstEnter;
    }

    private void syncAutoOrderStatus() {
        if (cartoonBook != null && cartoonBook.getBookItem() != null) {
            int bookId = cartoonBook.getBookItem().mBookID;
            // The stored value is only synced when AutoBookManager has an entry for the book.
            // Status true maps to 1 and false to 0.
            if (AutoBookManager.getInstance().isContainAutoBook(bookId)) {
                if (AutoBookManager.getInstance().getAtuoBookStatus(bookId)) {
                    updateAutoOrder(1);
                } else {
                    updateAutoOrder(0);
                }
            }
        }
    }

    /**
     * Callers must make sure cartoonBook and its BookItem are non-null. The book is written back
     * only when the value actually changes.
     */
    private void updateAutoOrder(int autoOrder) {
        if (cartoonBook.getBookItem().mAutoOrder != autoOrder) {
            cartoonBook.getBookItem().mAutoOrder = autoOrder;
            CartoonUtil.updateBook(cartoonBook.getBookItem());
        }
    }

    private void registerTimeBatteryReceiver() {
        timeBatteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // TIME_TICK arrives once a minute, so each tick adds one unit of read time and
                // refreshes the clock.
                if ("android.intent.action.TIME_TICK".equals(action)) {
                    BookItem bookItem = cartoonBook.getBookItem();
                    if (bookItem != null) {
                        ReadTimeManager.getInstance().addReadTime(bookItem.mName, bookItem.mFile, bookItem.mBookID, 1);
                    }
                    infoView.updateInforTime();
                } else if ("android.intent.action.BATTERY_CHANGED".equals(action)) {
                    try {
                        // If the extras are missing, the defaults give level 0 out of scale 100.
                        int level = intent.getIntExtra("level", 0);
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
        // BATTERY_CHANGED is a sticky broadcast, so registering delivers the current battery state
        // right away.
        filter.addAction("android.intent.action.BATTERY_CHANGED");
        registerReceiver(timeBatteryReceiver, filter);
    }

    private void updatePageInfo(CartoonChapter.CartoonPage page) {
        this.currentPage = page;
        cartoonController.updateCurrentPage(page);
        updateDanmuCount(page);
        // Example: page 2 of a 10-page chapter shows "<chapter name> (2/10)". Without a chapter
        // the bookmark's chapter name is used, and failing that an empty string.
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
        // The bottom layout's height is set from getRealHeight, not left to the XML value.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) vipBottomLayout.getLayoutParams();
        layoutParams.height = vipBottomLayout.getRealHeight();
        vipBottomLayout.setLayoutParams(layoutParams);
        // This must run after danmuInfoView has been looked up above.
        initDanmuClickListener();
        SPHelperTemp.getInstance().setBoolean("cloud_book_downlad", false);
    }

    private void initDanmuClickListener() {
        danmuInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks within 800 ms of the previous one are ignored.
                if (Util.inQuickClick(800L)) {
                    return;
                }
                if (cartoonBook != null && cartoonBook.getBookItem() != null) {
                    trackClickEvent("reading", cartoonBook.getBookItem().mName, cartoonBook.getBookId(),
                            isDanmuOpened ? "danmaku_edit" : "danmaku_open", null);
                }
                // When danmaku is open, a click opens the editor, or the login screen if the user
                // is not logged in. When it is closed, a click opens it.
                if (isDanmuOpened) {
                    if (PluginRely.isLoginSuccess()) {
                        editorView.setVisibility(View.VISIBLE);
                        View controlBar = editorView.findViewById(com.huawei.hwireader.R.id.zyeditor_controlbar_withedit);
                        if (controlBar != null && !HwPadHelper.IS_PAD) {
                            // Orientation 1 is portrait. In landscape on phones the control bar is
                            // padded on the right by the navigation bar height, so its controls
                            // stay clear of the bar.
                            if (ActivityCartoon.this.getResources().getConfiguration().orientation != 1) {
                                controlBar.setPadding(0, 0, DeviceInfor.getNavigationBarHeight(ActivityCartoon.this), 0);
                            } else {
                                controlBar.setPadding(0, 0, 0, 0);
                            }
                        }
                        SystemBarUtil.openNavigationBar(ActivityCartoon.this);
                        // In portrait, with system bars turned off in settings, the status bar is
                        // shown while editing.
                        if (ActivityCartoon.this.getResources().getConfiguration().orientation == 1
                                && !ConfigMgr.getInstance().getReadConfig().enableShowSysBar()) {
                            ActivityCartoon.this.showSystemStatusBar();
                        }
                    } else {
                        LoginManager4.login(ActivityCartoon.this);
                    }
                } else {
                    openDanmu();
                }
            }
        });
    }

    private void updateNetworkType() {
        // When the chapter's files already exist locally, the offline label is shown instead of
        // the network type.
        if (FILE.isExist(PATH.getPaintPath(String.valueOf(cartoonBook.getBookId()), String.valueOf(cartoonBook.getPaintId())))) {
            infoView.updateNetworkType(APP.getString(com.huawei.hwireader.R.string.chapter_read_offline));
            return;
        }
        // A null or empty network type is shown as an empty string.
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

    private void updateDanmuCount(CartoonChapter.CartoonPage page) {
        if (page != null && page.chapter != null) {
            // Negative counts are shown as 0. Pages with no chapter leave the count unchanged.
            danmuInfoView.updateDanmuNum(Math.max(page.getDanmuCount(), 0));
        }
    }

    private void startRestReminder() {
        // Any pending reminder is cleared first, so only one is ever queued. Example: 30 minutes
        // schedules 1,800,000 ms ahead, and 0 turns the reminder off.
        getHandler().removeMessages(451);
        long restMinutes = ConfigMgr.getInstance().getReadConfig().mRestMindTime;
        if (restMinutes > 0L) {
            getHandler().sendEmptyMessageDelayed(451, restMinutes * 60000L);
        }
        try {
            // If the system has no screen_off_timeout setting, restScreenOn is skipped and only
            // the error is logged.
            screenOffTimeout = Settings.System.getInt(getContentResolver(), "screen_off_timeout");
            restScreenOn();
        } catch (Settings.SettingNotFoundException e) {
            LOG.e(e);
        }
    }

    private void refreshReadWindowProgress(CartoonChapter.CartoonPage page) {
        // The progress is only pushed while window 900000000 is showing and the page belongs to a
        // chapter.
        if (getWindowControl().isShowing(900000000) && page != null && page.chapter != null) {
            if (cartoonReadWindow != null) {
                cartoonReadWindow.setRemindVisible(0);
                cartoonReadWindow.setProgressParam(page.chapter.getPageSize(), 1, page.pageIndex);
                cartoonReadWindow.setChapName(page.chapter.mChapName);
                cartoonReadWindow.setPagePercent(page.pageIndex, page.chapter.getPageSize());
            }
        }
    }
}
