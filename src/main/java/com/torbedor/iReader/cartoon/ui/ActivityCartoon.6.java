package com.torbedor.iReader.cartoon.ui;
import android.content.Intent;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.View.box.NightShadowFrameLayout;
import com.torbedor.iReader.View.box.listener.ListenerSeek;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.SystemBarTintManager;
import com.torbedor.iReader.batch.ui.view.BookCoverView;
import com.torbedor.iReader.cartoon.CartoonHelper;
import com.torbedor.iReader.cartoon.view.CartoonInfoView;
import com.torbedor.iReader.cartoon.view.CartoonListView;
import com.torbedor.iReader.cartoon.view.CartoonPageView;
import com.torbedor.iReader.cartoon.view.CartoonSaleView;
import com.torbedor.iReader.cartoon.view.CartoonViewPager;
import com.torbedor.iReader.cartoon.view.DanmuInfoView;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.setting.ui.ActivityReaderSetting;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;
import com.torbedor.iReader.ui.view.widget.editor.ZyEditorView;
import com.torbedor.iReader.ui.window.WindowCartoonRead;
import com.torbedor.iReader.ui.window.WindowPdfReadMore;
import com.torbedor.iReader.voice.entity.ChapterEventParams;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

import org.json.JSONObject;

import unnamed.BaseHttpRequest;
import unnamed.CachedHttpRequest;
import unnamed.CartoonChapter;
import unnamed.CartoonDanmuController;
import unnamed.CartoonPageAdapter;
import unnamed.CartoonPageInfo;
import unnamed.CartoonShelfManager;
import unnamed.CartoonUtil;
import unnamed.ChapterInfo3;
import unnamed.DownloadManager2;
import unnamed.FeeManager;
import unnamed.GuideManager;
import unnamed.HttpEventListener;
import unnamed.NavigationCloseListener;
import unnamed.OpenModeManager;
import unnamed.PaintWindow;
import unnamed.ReadTimeRecorder;
import unnamed.TaskActivity;

public class ActivityCartoon extends TaskActivity implements NavigationCloseListener, CartoonSaleView.SaleActionListener {

    public static final int READ_MODE_LEFT_RIGHT = 2;

    public static final int READ_MODE_UP_DOWN = 2;

    /**
     * Shared by every instance; starts at -1 until set through setDefaultIdOf.
     */
    public static long DEFAULT_ID = -1L;

    public static boolean isFirstEnter = true;

    public ConfigChanger configChanger;

    public boolean isAdShown;

    public CartoonShelfManager cartoonBook;

    public WindowCartoonRead cartoonReadWindow;

    public SparseArray<CartoonChapter> pageCache;

    public SystemBarTintManager systemBarTint;

    public boolean isLoading;

    public boolean isLoading2;

    public ZyEditorView editorView;

    public CartoonDanmuController cartoonController;

    public GuideManager guideManager;

    public boolean isAwardShown;

    public boolean isFromWeb;

    public CartoonViewPager viewPager;

    public boolean isBookLoaded;

    public CartoonListView listView;

    public CartoonPageView pageView;

    public CartoonInfoView infoView;

    public DanmuInfoView danmuInfoView;

    public CartoonChapter.CartoonPage currentPage;

    public CartoonPagerAdaper pagerAdapter;

    public CartoonPageAdapter listAdapter;

    public boolean isBrightnessAdjusted;

    public NightShadowFrameLayout nightShadowLayout;

    public boolean isFirstPageLoaded;

    public boolean isDanmuOpened;

    public ReadTimeRecorder cloudUploader;

    public boolean isAdFree;

    public boolean isBookFree;

    public int pendingPaintId;

    public AlertDialogController dialogController;

    public int bookType;

    public BookCoverView bookCoverView;

    public int openType;

    public ImageView coverImageView;

    public View coverContainer;

    public boolean isLandscape;

    /**
     * -1 until resolveOpenMode assigns a read mode index.
     */
    public int currentIndex = -1;

    public boolean isDrmHandled = false;

    public boolean isAwardPending = false;

    public ArrayList<ChapterEventParams> chapterEventParams = new ArrayList<>();

    /**
     * Observable only notifies when its changed flag is set and clears it afterwards, so setting
     * it here makes every call reach the observers.
     */
    public class ChangeNotifyObservable extends Observable {
        @Override
        public void notifyObservers(Object data) {
            setChanged();
            super.notifyObservers(data);
        }
    }

    private void setupReadWindow(final WindowCartoonRead readWindow) {
        // Captured once when the menu is set up, so "Reset" returns to where reading stood when
        // the menu opened, not to later seeks.
        final String readPosition = cartoonBook.getReadPostion();
        CartoonChapter cartoonChapter = pageCache.get(cartoonBook.getPaintId());
        // Without a cached chapter the bar gets a one-page placeholder range.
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
                // Seek values are in hundredths of a page: progress 1250 of total 3000 shows page
                // 12 of 30, with integer division dropping the remainder.
                readWindow.setPagePercent(progress / 100, total / 100);
                int chapterId = getCartoonBook(ActivityCartoon.this).getPaintId();
                int pageId = progress / 100;
                applyPadding(ActivityCartoon.this, 1, chapterId, pageId, 0);
            }

            @Override
            public void adjust(View v, int progress, int total) {
                if (getPageCache(ActivityCartoon.this) == null || getPageCache(ActivityCartoon.this).size() < 1) {
                    return;
                }
                // Negative progress or a non-positive total is ignored so no percent is shown for
                // an empty range.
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
                    int[] progress = CartoonUtil.getReadPaint(readPosition);
                    // Reset only re-positions when the current chapter or page differs from the
                    // saved one.
                    if (getCartoonBook(ActivityCartoon.this).getPaintId() != progress[0]
                            || getCartoonBook(ActivityCartoon.this).getPageId() != progress[1]) {
                        applyPadding(ActivityCartoon.this, 1, progress[0], progress[1], 0);
                    }
                } else if (action.equalsIgnoreCase("Pre")) {
                    setBrightnessAdjustedOf(ActivityCartoon.this, true);

                    PaintWindow lists = getChapterList(ActivityCartoon.this);
                    if (lists != null) {
                        CartoonChapter.CartoonPage curPage =
                            lists.get(lists.indexOfPage(getCartoonBook(ActivityCartoon.this).getPaintId(),
                                    getCartoonBook(ActivityCartoon.this).getPageId()));
                        refreshReadWindowProgress(ActivityCartoon.this, curPage);
                    }
                    // The previous chapter starts at page 1; it is shown from the cache when
                    // present, otherwise opened with fromWhere 11.
                    int paintId = getCartoonBook(ActivityCartoon.this).getPaintId() - 1;

                    if (getPageCache(ActivityCartoon.this).indexOfKey(paintId) >= 0) {
                        applyPadding(ActivityCartoon.this, 1, paintId, 1, 0);
                    } else {
                        openPaintOf(ActivityCartoon.this, paintId, 11);
                    }
                } else if (action.equalsIgnoreCase("Next")) {
                    setBrightnessAdjustedOf(ActivityCartoon.this, true);

                    PaintWindow lists = getChapterList(ActivityCartoon.this);
                    if (lists != null) {
                        CartoonChapter.CartoonPage curPage =
                            lists.get(lists.indexOfPage(getCartoonBook(ActivityCartoon.this).getPaintId(),
                                    getCartoonBook(ActivityCartoon.this).getPageId()));
                        refreshReadWindowProgress(ActivityCartoon.this, curPage);
                    }
                    // Same as "Pre" but for the following chapter, and the chapter switch is also
                    // tagged for the fee manager.
                    int paintId = getCartoonBook(ActivityCartoon.this).getPaintId() + 1;
                    if (getPageCache(ActivityCartoon.this).indexOfKey(paintId) >= 0) {
                        applyPadding(ActivityCartoon.this, 1, paintId, 1, 0);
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
     * True only when the book is loaded, opened from web, not loading, not wholly paid, not free
     * and not queued for download.
     */
    private boolean checkNeedBuy() {
        return !isLoading2 && isBookLoaded && isFromWeb && !CartoonHelper.isWholeBookPayed() && !isBookFree
                && !CartoonHelper.isCartoonAddToDownload(cartoonBook.getBookId());
    }

    public static long getDefaultIdOf() {
        return DEFAULT_ID;
    }

    public static void refreshNetworkTypeOf(ActivityCartoon cartoonGLRender) {
        cartoonGLRender.refreshNetworkType();
    }

    /**
     * Same condition as checkNeedBuy, but when the book is free or already queued for download it
     * also updates the shelf progress before returning false.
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
     * Each mix of page or chapter mode and portrait or landscape passes its own mode value: 2 and
     * 8 for page, 1 and 4 for chapter.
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

    private void applyReadProgress(int mode, int id, int idPg, int position) {
        // Mode 1 jumps to chapter id and page idPg, mode 2 moves by position relative to the shown
        // page, mode 3 only refreshes the adapter. Other modes do nothing.
        switch (mode) {
            case 1: {
                PaintWindow livedata = getCurrentAdapter();
                int index = livedata.indexOfPage(id, idPg);
                if (CartoonHelper.isReadModeByPage(currentIndex, bookType, isScreenPortrait())) {
                    // When the target is already the current item, the pager is first moved to the
                    // saved read position and then back, because setting the same item again would
                    // not redraw the page.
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

                    // The danmu fetch is bounds-checked because the index can fall outside the
                    // adapter data.
                    if (pagerAdapter.getData() != null && index < pagerAdapter.getData().size() && index >= 0) {
                        pagerAdapter.fetchPageDanmuInfo((CartoonChapter.CartoonPage) pagerAdapter.getData().get(index), pagerAdapter.getCurrentPageView());
                    }
                } else {
                    listAdapter.notifyDataSetChanged();
                    // A failing setSelection is ignored, so the steps below still run.
                    try {
                        listView.setSelection(index);
                    } catch (Exception e) {
                    }
                    // The danmu scroll and visible-child state is refreshed 700 ms later so it
                    // reads the list after the new selection has been laid out.
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getDanmuController(ActivityCartoon.this).updateScrollState(0);
                            getDanmuController(ActivityCartoon.this)
                                    .updateVisibleState(getListView(ActivityCartoon.this).getChildCount());
                        }
                    }, 700);
                }
                // The read position is saved with the current need-buy state, and the menu
                // progress follows the page at the new index.
                cartoonBook.updateReadPosition(id, idPg, checkNeedBuy());
                updateReadWindowProgress(livedata.get(index));
            }
                break;
            case 2: {
                if (CartoonHelper.isReadModeByPage(currentIndex, bookType, isScreenPortrait())) {
                    int firstPos = viewPager.getCurrentItem();
                    // A first item of 0 is taken as unknown and replaced by the 0-based index of
                    // the saved page; with page id 5 and position 2 the target becomes 4 + 2 = 6.
                    // Being truly at item 0 cannot be told apart from this case.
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

    /**
     * The circle count is requested at most once per book every 12 hours (43,200,000 ms).
     */
    private void updateCircleRecentCount(final String bookId) {
        long lastTime = SPHelper.getInstance().getLong("circle_update_time" + bookId, 0);
        long currentTime = System.currentTimeMillis();
        // 超过12小时后才重新请求
        if (currentTime - lastTime > 12 * 60 * 60 * 1000) {
            // The time is stored before the request is sent, so a failed request also waits out
            // the full 12 hours.
            SPHelper.getInstance().setLong("circle_update_time" + bookId, currentTime);
            CachedHttpRequest nReq = new CachedHttpRequest();
            nReq.setOnHttpEventListener(new HttpEventListener() {
                @Override
                public void onHttpEvent(BaseHttpRequest sender, int event, Object data) {
                    // Only event 5 is handled; parse errors leave the stored count unchanged, and
                    // a missing "recentCount" stores 0.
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

    private void openPaint(int paintId, int fromWhere) {
        // The chapter opens at page 1, after the fee manager lock has been run.
        String path = PATH.getPaintPath(cartoonBook.getBookId(), String.valueOf(paintId));
        FeeManager.getInstance().onExcuteLock();
        cartoonBook.openPaint(path, paintId, 1, fromWhere, getBookName());
    }

    /**
     * Sets the static isFirstEnter, which is shared by every instance.
     */
    public static void setIsShowToastMsgHeadFail(boolean b) {
        isFirstEnter = b;
    }

    public static boolean setAdShownOf(ActivityCartoon readCartoon, boolean b) {
        return readCartoon.isAdShown = b;
    }

    public static boolean setAwardShownOf(ActivityCartoon readCartoon, boolean b) {
        return readCartoon.isAwardShown = b;
    }

    private void resolveOpenMode() {
        // In multi-window mode only a toast is shown and orientation and read mode stay as they
        // are.
        if (APP.isInMultiWindowMode) {
            APP.showToast(R.string.tip_mulitwindow_mode_limit_m);
            return;
        }
        // This local shadows the isLandscape field, which is not updated here.
        boolean isLandscape = !isScreenPortrait();
        applyScreenOrientation(isLandscape);
        ChapterInfo3 info = OpenModeManager.getInstance().queryCartoonOpenType(cartoonBook.getBookId(), isLandscape);
        // With no stored open type for this book and orientation, the current index falls back to
        // openType.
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

    /**
     * Codes other than 910022, 910023 and 910024 are ignored.
     */
    private void dispatchEvent(int code) {
        switch (code) {
            case 910022:
                onEvent910022();
                break;
            case 910023:
                onEvent910023();
                break;
            case 910024:
                onEvent910024();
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

    private void openReaderSetting() {
        // The settings screen starts 200 ms later on the activity handler, not during this call.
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

    public static CartoonInfoView getInfoView(ActivityCartoon readCartoon) {
        return readCartoon.infoView;
    }

    /**
     * Marks chapter paintId as failed on every child page that is still loading and has no sale
     * view. Every child of the container must be a CartoonPageView.
     */
    private void markLoadError(int paintId) {
        ViewGroup container = getPageContainer();
        if (container != null) {
            int childCount = container.getChildCount();
            if (childCount > 0) {
                // With no children the single page view takes the error instead.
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

        // Without a container the error is shown only when the page cache exists and is empty.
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
     * The new state is saved to the read config before the controller and views follow it; the
     * count view shows only while danmu is closed.
     */
    private void toggleDanmu() {
        isDanmuOpened = !isDanmuOpened;
        ConfigMgr.getInstance().getReadConfig().changeCartoonDanmu(isDanmuOpened);
        cartoonController.changeDanmuMode(isDanmuOpened);
        danmuInfoView.showNum(!isDanmuOpened);
        // The menu checkbox is only synced while the menu is showing.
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
     * isFirstPageLoaded is toggled and used as the night-mode state here. The user choice is
     * recorded so it takes priority over automatic switching.
     */
    private void toggleNightMode() {
        isFirstPageLoaded = !isFirstPageLoaded;
        SPHelperTemp.getInstance().setBoolean("sp_user_set_night_mode", true);
        configChanger.enableNightMode(isFirstPageLoaded, false);
        if (cartoonReadWindow != null) {
            cartoonReadWindow.refreshWhenNightChanged();
        }
        nightShadowLayout.startNightAnim(isFirstPageLoaded);
        setBrightnessToConfig();

        Map<String, String> map = new HashMap<>();
        map.put("bar", "mutil");
        map.put("page_type", "reading");
        map.put("cli_res_type", "switch_day_and_night");
        // Read after enableNightMode, so the event reports the new mode.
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
     * The event is logged before the toggle, so "tg" is "1" when eye protection is being turned on
     * and "0" when turned off.
     */
    private void trackEyeProtect(WindowPdfReadMore wmenu) {
        HashMap<String, String> map = new HashMap<>();
        map.put("tg", ConfigMgr.getInstance().getReadConfig().mProtectEyes ? "0" : "1");
        map.put("bid", cartoonBook.getBookId());
        BEvent.event("eyeProtec_open", map);
        Util.changeProtectEyesMIUI(!ConfigMgr.getInstance().getReadConfig().mProtectEyes);
        boolean protectEyes = ConfigMgr.getInstance().getReadConfig().mProtectEyes;
    }

    /**
     * Download counts are only refreshed while window 900000000 is showing; the unfinished task
     * count is stored under the book id as key.
     */
    @Override
    public void handleTaskEvent(CartoonPageInfo obj) {
        if (getWindowControl().isShowing(900000000) && cartoonReadWindow != null && cartoonBook != null) {
            LOG.D("ActivityCartoon", "noneFinishTasks :-->" + DownloadManager2.getInstance().getNoneFinishTasks(cartoonBook.getBookId()));
            SPHelper.getInstance().setInt(cartoonBook.getBookId(), DownloadManager2.getInstance().getNoneFinishTasks(cartoonBook.getBookId()));
            cartoonReadWindow.changeDownloadNum(DownloadManager2.getInstance().getNoneFinishTasks(cartoonBook.getBookId()));
        }
    }

    /**
     * The navigation bar is hidden only when none of windows 900000001, 900000000 and 800000000
     * are showing and the editor is not visible.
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

    /**
     * Also hides the status bar unless the read config asks to show system bars.
     */
    public void closeNavigationByZyEditView() {
        closeNavigationBarExt();
        if (!ConfigMgr.getInstance().getReadConfig().enableShowSysBar()) {
            hideSystemStatusBar();
        }
    }
}
