package com.torbedor.iReader.cartoon.ui;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.ExperienceOpenBookManager;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookshelf.manager.ReadAwardManager;
import com.torbedor.iReader.cartoon.CartoonHelper;
import com.torbedor.iReader.cartoon.view.CartoonListView;
import com.torbedor.iReader.cartoon.view.CartoonPageView;
import com.torbedor.iReader.cartoon.view.CartoonSaleView;
import com.torbedor.iReader.cartoon.view.CartoonViewPager;
import com.torbedor.iReader.cartoon.view.DanmuInfoView;
import com.torbedor.iReader.module.idriver.ad.IAdView;
import com.torbedor.iReader.online.ui.ActivityFee;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.setting.ui.ActivityMySetting;
import com.torbedor.iReader.tools.DiffShapeScreenUtil;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.view.widget.editor.ZyEditorView;
import com.torbedor.iReader.ui.view.widget.readAward.ReadAwardView;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;

import unnamed.CartoonChapter;
import unnamed.FeeRecord;
import unnamed.BookFeeInfo;
import unnamed.FormCardHelper;
import unnamed.CartoonShelfManager;
import unnamed.CartoonUtil;
import unnamed.TaskActivity;
import unnamed.FeeManager;
import unnamed.PaintWindow;
import unnamed.ReadDuration;
import unnamed.GuideManager;
import unnamed.PageRouter;
import unnamed.CartoonPageAdapter;
import unnamed.NavigationCloseListener;
import unnamed.PageLifeCycleManager;
import unnamed.CartoonDanmuController;
import unnamed.CartoonPageInfo;
import unnamed.ReadTimeRecorder;
import unnamed.LaunchTracker;

public class ActivityCartoon extends TaskActivity implements NavigationCloseListener, CartoonSaleView.SaleActionListener {

    public static final int DEFAULT_MODE = 2;

    public View rootView;

    public FrameLayout container;

    public int bookType;

    public CartoonShelfManager cartoonBook;

    public CartoonListView listView;

    public CartoonPageView pageView;

    public DanmuInfoView danmuInfoView;

    public CartoonDanmuController cartoonController;

    public GuideManager guideManager;

    public ZyEditorView editorView;

    public BookFeeInfo bookmarkController;

    public CartoonPageAdapter listAdapter;

    public CartoonPagerAdaper pagerAdapter;

    public IAdView adView;

    public ReadAwardView readAwardView;

    public ReadDuration bottomDialog;

    public ReadTimeRecorder cloudUploader;

    public String networkType;

    public boolean isDisplayingMenu;
    public boolean isFromWeb;

    public boolean isBookLoaded;
    public boolean isLoading;
    public boolean isDrmHandled = false;
    public boolean isCheckingFee = false;
    public boolean isFirst = true;
    public OrientationEventListener orientationListener;
    /**
     * -1 means no orientation has been seen yet.
     */
    public int lastOrientation = -1;

    public WeakReference<ReadAwardManager> readAwardManagerRef;

    public ChangeNotifyObservable changeNotifier = new ChangeNotifyObservable();

    /**
     * Announces the reading-page mode together with the book name for accessibility services.
     */
    public Runnable announceRunnable = new Runnable() {
        @Override
        public void run() {
            Util.announceForAccessibility(getBrowserLayout(ActivityCartoon.this),
                    String.format(ActivityCartoon.this.getString(com.huawei.hwireader.R.string.accessibility_read_page_mode),
                    getBookNameOf(ActivityCartoon.this)));
        }
    };


    @Override
    public void onDestroy() {
        LaunchTracker.clearData();
        // The shelf entry is removed only when canShowPurchase is true.
        if (canShowPurchase()) {
            cartoonBook.deleteBookByShelf();
        }
        setBrightnessToSystem();

        FeeManager.getInstance().clearPk();

        dealWithRefreshReadTime();

        // The controller is stopped and both adapters are handed to quit before super.onDestroy
        // runs.
        cartoonController.updateResumeState(false);
        cartoonController.quit(listAdapter, pagerAdapter);
        orientationListener = null;

        super.onDestroy();
        // The notch observer is unregistered after super.onDestroy.
        DiffShapeScreenUtil.unRegisternNotchStatus(contentObserver);

        // The pending accessibility announcement is removed so it cannot run after destroy.
        if (getHandler() != null) {
            getHandler().removeCallbacks(announceRunnable);
        }
        if (adView != null) {
            // The ad view is destroyed only if one was created.
            adView.onDestroy();
        }
        unregisterLocalReceiver();
        // The lifecycle manager hears about the destroy last, after every receiver is released.
        PageLifeCycleManager.getInstance().onDestory(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On HarmonyOS, Home refreshes the form card for the current book before normal key
        // handling continues.
        if (KeyEvent.KEYCODE_HOME == keyCode) {
            if (DeviceInfor.isHarmonyOS() && cartoonBook != null) {
                BookItem bookItem = cartoonBook.getBookItem();
                FormCardHelper.getInstance().updateFACard(bookItem, 2);
            }
        }
        // A volume key is consumed only when the volume-key option is on and the current adapter
        // holds at least one page. While a window is shown it returns false, so the key is not
        // handled here.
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

        if (KeyEvent.KEYCODE_MENU == keyCode) {
            showReadMenu2();
            return true;
        }

        // The key-up handling mirrors onKeyDown. When onKeyDown consumed a volume key, the
        // matching key-up must be consumed too.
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

        // An intent without extras cannot name a book, so the activity finishes. If reading the
        // extras throws, the defaults "", 0 and 0 are passed on.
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
        // The fee lock runs before openBook2 so the new book opens under it.
        FeeManager.getInstance().onExcuteLock();
        openBook2(bookId, paintId, pageId);

    }

    @Override
    public void onPause() {
        // Observers hear false before super.onPause, the same way onResume notifies true before
        // super.onResume.
        changeNotifier.notifyObservers(false);
        super.onPause();
        unregisterTimeReceiver();
        removeRestMessage();

        if (cartoonBook != null) {
            cartoonBook.save();
            if (ExperienceOpenBookManager.getInstance().isOpen()) {
                ExperienceOpenBookManager.getInstance().closeBook(Account.getInstance().getUserName(), cartoonBook.getBookItem(), this.isDisplayingMenu);
            }
        }
        editorView.onPause();

        cartoonController.updateResumeState(false);
        // Resetting lastOrientation to -1 means no orientation is known, so the next enable starts
        // fresh.
        if (orientationListener != null) {
            orientationListener.disable();
            lastOrientation = -1;
        }

        bottomDialog.pause();

        recordReadTime();

        if (cloudUploader != null) {
            cloudUploader.onPause();
        }
        // Action 3 pauses the read award here; onResume sends 2 to restart it.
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
        if (netType == -1) {
            // The weak reference may have been cleared, so the manager is fetched again before
            // use.
            if (readAwardManagerRef == null || readAwardManagerRef.get() == null) {
                readAwardManagerRef = new WeakReference<>(ReadAwardManager.getInstance());
            }
            if (readAwardManagerRef.get().isStartRecord()) {
                isAwardPending = true;
                onReadAwardAction(3, null);
            }
        }
    }

    public boolean isAwardPending = false;

    @Override
    public void onResume() {
        adjustPadLayout();
        changeNotifier.notifyObservers(true);
        super.onResume();

        networkType = CartoonUtil.getNetworkType();
        refreshNetworkType();
        registerTimeBatteryReceiver();
        resetRestTimer();

        applySystemBarVisibility();
        closeNavigationBarExt();

        if (FeeManager.getInstance().isCurrFeeSuccess()) {
            isBookLoaded = true;
        }

        if (cartoonBook != null && CartoonHelper.isCartoonAddToDownload(cartoonBook.getBookId())) {
            // A book already added to downloads has its recommendation removed.
            removeRecommendBook();
        }

        syncAutoOrderStatus2();

        if(cartoonBook != null) {
            ExperienceOpenBookManager.getInstance().openBook(cartoonBook.getBookItem());
        }
        applySensorOrientation();
        setBrightnessToConfig();

        // The batch fee result is handled once and then cleared, so a later resume does not apply
        // it again.
        FeeRecord data = CartoonHelper.getHeadResultForBatch();
        if (data != null) {
            handleChapterData(data);
            CartoonHelper.setHeadResultForBatch(null);
        }

        // Only the download result for the current paint and page is handled. The whole list is
        // cleared either way.
        List<CartoonPageInfo> list = CartoonHelper.getLstDownloadResult();
        if (list != null && list.size() > 0) {
            for (CartoonPageInfo event : list) {
                if (event != null && event.mPaintId == cartoonBook.getPaintId() && event.mPageId == cartoonBook.getPageId()) {
                    handleReadPageEvent(event);
                    break;
                }
            }
            CartoonHelper.clearLstDownloadResult();
        }

        // A load that was still pending resets the DRM and fee-check flags before refreshing, so
        // both checks run again.
        if (isLoading) {
            isDrmHandled = false;
            isCheckingFee = false;
            refreshCurrentPage();
            isLoading = false;
        }

        // bottomDialog is created lazily and reconfigured with the current book on every resume.
        if (bottomDialog == null) {
            bottomDialog = ReadDuration.create();
        }
        bottomDialog.setReadType("read").setBookId(cartoonBook.getBookId()).setBookSrc(cartoonBook.getBookSrc())
                .setBookType("epub").setPageInfo(getSensorPageInfo());
        bottomDialog.start();
        editorView.onResume();
        // The book refreshes its notify state on every resume.
        cartoonBook.refreshNotifyState();

        cartoonController.updateResumeState(true);
        // The orientation listener runs only on notch screens in landscape.
        if (orientationListener != null && DiffShapeScreenUtil.mIsDiffScreen && !isScreenPortrait()) {
            orientationListener.enable();
        }

        // The start time recorded here pairs with recordReadTime in onPause.
        recordStartTime();

        resumeReader();

        onReadAwardAction(2, null);

        PageLifeCycleManager.getInstance().onResume(this);
    }

    @Override
    public void onSaleOne() {
        // With no network only a toast is shown. A user who is not logged in is sent to login and
        // no order starts.
        if (Device.getNetType() == -1) {
            APP.showToast(com.huawei.hwireader.R.string.booklist_nonet_toast);
            return;
        }
        if (!PluginRely.isLoginSuccess()) {
            PluginRely.login(this);
        } else {
            if (bookmarkController != null) {
                // feeUnit 10 is reported as buy_all with an empty chapter id. Any other unit
                // reports buy with the chapter id.
                boolean isAllOrder = bookmarkController.feeUnit == 10;
                reportSaleClick(isAllOrder ? "buy_all" : "buy", isAllOrder ? "" : bookmarkController.chapterId + "");
            }
            // Request code 4096 identifies the fee screen's result.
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
            // The batch order URL carries the book id as bid and the current read paint as cid.
            CartoonUtil.onStartFee(this,  URL.appendURLParam(URL.URL_CARTOON_ORDER_CREATEBATCH + "&bid=" + cartoonBook.getBookId() + "&cid=" + cartoonBook.readPaint));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The duration event is sent with false when the activity stops.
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
        // An empty url is ignored.
        if (!TextUtils.isEmpty(url)) {
            PageRouter.startActivityOrFragmentForResult(true, this, url, null, -1, true);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Regaining focus restores the system bar state.
            restoreSystemBars();
        }
        // Losing focus saves the reading position, so it is kept even if the activity is not
        // paused.
        if (cartoonBook != null && !hasFocus) {
            cartoonBook.save();
        }
    }

    @Override
    public void selectScreentDirection() {
        // Phones take the orientation from the book type, while pads keep the base class choice.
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
                // Code 12 is the cancel button and code 11 opens settings with request code 36866.
                // Both report a click with the same block fields as the expose event below.
                if (requestCode == 12) {
                    if (getCartoonBook(ActivityCartoon.this) == null) {
                        return;
                    }
                    HashMap<String, String> map = new HashMap<>();
                    map.put("page_type", "reading");
                    // The book item is read again on each click rather than captured when the
                    // dialog is shown.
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

        // The expose event is sent right after the dialog is shown.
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
     * Every award action goes through this method, which fetches the manager again if the weak
     * reference was cleared.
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

    @Override
    public boolean getOnLineReadTimeTask() {
        return true;
    }

    public class CartoonScrollListener implements CartoonListView.OnScrollListener {

        public CartoonScrollListener() {
        }

        @Override
        public void onScrollStateChanged(AdapterView view, int scrollState) {
            // The chapter index is updated before the controller learns the new scroll state.
            setCurrentChapterIndex(ActivityCartoon.this, scrollState);

            getCartoonController(ActivityCartoon.this).updateScrollState(scrollState);

            // States 0 and 1 notify true and state 2 notifies false. Only state 0 also updates the
            // award, the read position and the chapter switching.
            switch (scrollState) {
                case 0:
                    onReadAwardAction(6, null);
                    // The loading animation shows when scrolling stops, just as it does for state
                    // 1.
                    getLoadingAnimObservable(ActivityCartoon.this).notifyObservers(true);

                    int curPos = getListView(ActivityCartoon.this).getFirstVisiblePosition();
                    int visibleCount = getListView(ActivityCartoon.this).getChildCount();
                    int count = getListAdapter(ActivityCartoon.this).getCount();
                    int lastPos = curPos + visibleCount - 1;
                    // chapId is read before the range check, so the switches below are relative to
                    // the paint being read when scrolling stopped.
                    int chapId = getCartoonBook(ActivityCartoon.this).getPaintId();
                    refreshPageState(ActivityCartoon.this);
                    // The first and last visible positions must both lie inside the adapter.
                    // Otherwise getItem below could be asked for a row that does not exist, so the
                    // method stops before touching any page.
                    boolean illegal_range = curPos < 0 || curPos >= count || lastPos < 0 || lastPos >= count;
                    if (illegal_range) return;
                    CartoonChapter.CartoonPage firstInfo = (CartoonChapter.CartoonPage) getListAdapter(ActivityCartoon.this).getItem(curPos);
                    CartoonChapter.CartoonPage lastInfo = (CartoonChapter.CartoonPage) getListAdapter(ActivityCartoon.this).getItem(lastPos);
                    if (firstInfo == null || lastInfo == null) return;

                    // The visible count reaches the controller only after both edge pages are
                    // confirmed non-null.
                    getCartoonController(ActivityCartoon.this).updateVisibleState(visibleCount);

                    // If the first child's bottom is above half the view height, the next row
                    // counts as the current page. For example, with a height of 1000 and a first
                    // child bottom of 400, curPos moves from 5 to 6.
                    CartoonPageView tempView = (CartoonPageView) view.getChildAt(0);
                    if (tempView != null && tempView.getBottom() < view.getHeight() / 2) {
                        curPos += 1;
                    }
                    CartoonChapter.CartoonPage info = (CartoonChapter.CartoonPage) getListAdapter(ActivityCartoon.this).getItem(curPos);
                    if (info != null && info.chapter != null) {
                        notifyPageChanged(ActivityCartoon.this, info);
                        // The read position follows the page found after the half-height
                        // adjustment, not the raw first visible row.
                        getCartoonBook(ActivityCartoon.this).updateReadPosition(info.chapter.mChapID, info.index, isBookFree(ActivityCartoon.this));
                    }

                    // True when the first page has no chapter, or when its index equals its
                    // chapter's page count. Chapter switching at either end happens only in that
                    // case.
                    boolean isListTail = firstInfo == null || firstInfo.chapter == null || firstInfo.chapter.getPageSize() == firstInfo.index;
                    // Integer.MIN_VALUE and Integer.MAX_VALUE mark the placeholder pages before and after the loaded chapters
                    if (firstInfo.index == Integer.MIN_VALUE && isListTail) {
                        switchToChapter(ActivityCartoon.this, chapId - 1, 11);
                    } else if (lastInfo.index == Integer.MAX_VALUE && isListTail) {
                        // Moves forward only if the last child's top is already inside the view
                        // height. With no children at all, it switches without that check.
                        if (view.getChildCount() > 0) {
                            tempView = (CartoonPageView) view.getChildAt(view.getChildCount() - 1);
                            if (tempView != null && tempView.getTop() < view.getHeight()) {
                                switchToChapter(ActivityCartoon.this, chapId + 1, 11);
                            }
                        } else {
                            switchToChapter(ActivityCartoon.this, chapId + 1, 11);
                        }
                    } else {
                        // When the first and last visible rows share one index and it is a real
                        // positive page, the chapter after the current paint is requested.
                        if (firstInfo.index == lastInfo.index) {
                            if (firstInfo.index > 0 && firstInfo.index != Integer.MAX_VALUE) {
                                switchToChapter(ActivityCartoon.this, chapId + 1, 11);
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
            CartoonChapter.CartoonPage info = (CartoonChapter.CartoonPage) getListAdapter(ActivityCartoon.this).getItem(curPos);
            // Pages two rows above the first visible one are released to free memory. For example,
            // with firstVisibleItem 5, releasePos is 3. The check needs both releasePos and curPos
            // - 2 to be non-null, and curPos - 2 is the item released.
            int releasePos = firstVisibleItem - 2;
            if (releasePos >= 0 && getListAdapter(ActivityCartoon.this).getItem(releasePos) != null
                    && getListAdapter(ActivityCartoon.this).getItem(curPos - 2) != null) {
                ((CartoonChapter.CartoonPage) getListAdapter(ActivityCartoon.this).getItem(curPos - 2)).release();
            }

            // The read position is written only when the paint or page actually differs. This
            // keeps scroll callbacks from saving the same position over and over.
            if (info != null && info.chapter != null &&
                    (getCartoonBook(ActivityCartoon.this).readPaint != info.chapter.mChapID || getCartoonBook(ActivityCartoon.this).readPage != info.index)) {
                getCartoonBook(ActivityCartoon.this).updateReadPosition(info.chapter.mChapID, info.index, isBookFree(ActivityCartoon.this));
                notifyPageChanged(ActivityCartoon.this, info);
            }

            // A scroll callback after the idle state moves the controller to -1. This marks that
            // the list moved since it last settled.
            if (getCartoonController(ActivityCartoon.this).getScrollState() == 0) {
                getCartoonController(ActivityCartoon.this).updateScrollState(-1);
            }
        }
    }

    public class CartoonPageChangeListener implements CartoonViewPager.OnPageChangeListener {

        public CartoonPageChangeListener() {
        }

        @Override
        public void onPageSelected(int position) {
            CartoonChapter.CartoonPage info = getPagerAdapter(ActivityCartoon.this).get(position);
            if (info == null) return;

            if (info.chapter != null) {
                getCartoonBook(ActivityCartoon.this).updateReadPosition(info.chapter.mChapID, info.index, isBookFree(ActivityCartoon.this));
                notifyPageChanged(ActivityCartoon.this, info);
                refreshPageState(ActivityCartoon.this);
            }

            // Marker pages at either end of the pager load the chapter before the first loaded
            // one, or after the last loaded one.
            if (info.index == Integer.MIN_VALUE) {
                switchToChapter(ActivityCartoon.this, getPagerAdapter(ActivityCartoon.this).getFirstChapterId() - 1, 11);
            } else if (info.index == Integer.MAX_VALUE) {
                switchToChapter(ActivityCartoon.this, getPagerAdapter(ActivityCartoon.this).getLastChapterId() + 1, 11);
            }
        }

        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // States 0 and 1 show the loading animation and state 2 hides it. The controller gets
            // the raw state afterwards in every case.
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

    /**
     * java.util.Observable only delivers to observers after setChanged(), so this subclass sets
     * the flag on every call. Without it, each notifyObservers call would reach nobody; the base
     * class clears the flag again after delivery.
     */
    public class ChangeNotifyObservable extends Observable {
        @Override
        public void notifyObservers(Object data) {
            setChanged();
            super.notifyObservers(data);
        }
    }
}
