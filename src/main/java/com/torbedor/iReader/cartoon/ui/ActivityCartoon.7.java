package com.torbedor.iReader.cartoon.ui;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.huawei.hwireader.R;
import com.huawei.shortcut.HWBookShortcutHelper;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.bookshelf.manager.ReadAwardManager;
import com.torbedor.iReader.bookshelf.ui.BookShelfDialogControl;
import com.torbedor.iReader.cartoon.CartoonHelper;
import com.torbedor.iReader.cartoon.view.CartoonListView;
import com.torbedor.iReader.cartoon.view.CartoonPageView;
import com.torbedor.iReader.cartoon.view.CartoonSaleView;
import com.torbedor.iReader.cartoon.view.DanmuInfoView;
import com.torbedor.iReader.module.idriver.ad.IAdView;
import com.torbedor.iReader.online.ui.ActivityFee;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.ui.Activity_RestMinder;
import com.torbedor.iReader.tools.DiffShapeScreenUtil;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.view.widget.editor.ZyEditorHelper;
import com.torbedor.iReader.ui.view.widget.editor.ZyEditorView;
import com.torbedor.iReader.ui.view.widget.readAward.ReadAwardView;
import com.torbedor.iReader.ui.window.AbsWindow;
import com.torbedor.iReader.ui.window.WindowBase;
import com.torbedor.iReader.ui.window.WindowCartoonRead;
import com.torbedor.iReader.voice.entity.ChapterEventParams;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.BookFeeInfo;
import unnamed.CartoonChapter;
import unnamed.CartoonDanmuController;
import unnamed.CartoonHeadManager;
import unnamed.CartoonPageInfo;
import unnamed.CartoonShelfManager;
import unnamed.FeeManager;
import unnamed.FeeRecord;
import unnamed.GuideManager;
import unnamed.NavigationCloseListener;
import unnamed.StringUtil;
import unnamed.TaskActivity;
import unnamed.ToastUtil;

/**
 * Reader screen for a cartoon book. Message codes from loaders, fee checks and the danmu
 * controller arrive in handleMessage, and results of the fee and purchase screens arrive in
 * onActivityResult.
 */
public class ActivityCartoon extends TaskActivity implements NavigationCloseListener, CartoonSaleView.SaleActionListener {

    public CartoonListView listView;
    /**
     * -1 means no orientation is recorded; it is reset to -1 whenever the screen turns portrait.
     */
    public int lastOrientation = -1;
    public OrientationEventListener orientationListener;
    public AlertDialogController alertDialogController;
    public GuideManager guideManager;
    public static final int DEFAULT_MODE = 2;
    public static final int ORIENTATION_LANDSCAPE = 3;
    public static long DEFAULT_ID = -1;
    /**
     * Static, so the value is shared by every instance and outlives this activity; it becomes
     * false after a successful 8451 or 28672 result.
     */
    public static boolean isFirstEnter = true;
    public IAdView adView;
    public boolean isAdShown;
    public boolean isNetworkChanged;
    public BookFeeInfo bookmarkController;
    public boolean hasPendingOrientation;
    public boolean isBrightnessAdjusted;
    public boolean pendingRefresh;

    public boolean finishAfterCancel;
    /**
     * Cleared together with isCheckingFee whenever a fee or purchase flow ends, so the two never
     * disagree afterwards.
     */
    public boolean isDrmHandled = false;
    public boolean isCheckingFee = false;
    /**
     * Limits the page-load error toast in 910016 to one showing per activity.
     */
    public boolean isFirst = true;
    /**
     * Set from the "readFeePageSwitch" preference in onCreate, default true.
     */
    public boolean isAutoLoad = true;
    public CartoonPageView pageView;
    public CartoonPageView salePageView;
    public ConfigChanger configChanger;
    public CartoonShelfManager cartoonBook;
    public FrameLayout container;
    public SparseArray<CartoonChapter> pageCache;
    public boolean isLoading3;
    public CartoonDanmuController cartoonController;
    public ZyEditorView editorView;
    public DanmuInfoView danmuInfoView;
    public ArrayList<ChapterEventParams> chapterEvents = new ArrayList<>();
    public boolean isBookLoaded;

    public ReadAwardView readAwardView;
    public boolean isAwardShown = false;
    public WindowCartoonRead cartoonReadWindow;
    public WindowBase baseWindow;
    public AbsWindow currentWindow;

    public void confirmAddBookShortcut() {
        BookShelfDialogControl.shortCutDialog(this, APP.getString(R.string.ask_tital),
                APP.getString(R.string.wether_add_short_cut),
                new IDefaultFooterListener() {
                    @Override
                    public void onEvent(int type, Object obj) {
                        Boolean prompt = (Boolean) obj;
                        // Unboxes without a NullPointerException when obj is null; null counts as
                        // not prompted.
                        boolean isPromopt = prompt != null && prompt;
                        if (isPromopt) {
                            HWBookShortcutHelper.setShortcutDialogOption();
                        }
                        // Runs for every footer event, including types the switch ignores.
                        updatePageLock(ActivityCartoon.this, true);
                        switch (type) {
                            case 12:
                                event(true, "reading", "cancel", isPromopt ? "1" : "0");
                                onShortcutCancelled(ActivityCartoon.this);
                                break;
                            case 11:
                                event(true, "reading", "confirm", isPromopt ? "1" : "0");
                                if (getCartoonBook(ActivityCartoon.this) != null && getCartoonBook(ActivityCartoon.this).getBookItem() != null) {
                                    // A missing cover path is filled in on the book item itself
                                    // from its book and paint ids, so the shortcut is built with a
                                    // cover.
                                    if (TextUtils.isEmpty(getCartoonBook(ActivityCartoon.this).getBookItem().mCoverPath)) {
                                        getCartoonBook(ActivityCartoon.this).getBookItem().mCoverPath =
                                                PATH.getCoverPathName(PATH.getPaintPath(getCartoonBook(ActivityCartoon.this).getBookId(), String.valueOf(getCartoonBook(ActivityCartoon.this).getPaintId())));
                                    }
                                    HWBookShortcutHelper.addBookShortcut(ActivityCartoon.this, getCartoonBook(ActivityCartoon.this).getBookItem(), "ActivityCartoon", true);
                                } else {
                                    HWBookShortcutHelper.createFailureNotification(ActivityCartoon.this, true);
                                }
                                break;
                            // Type 13 is reported and handled exactly like 12.
                            case 13:
                                event(true, "reading", "cancel", isPromopt ? "1" : "0");
                                onShortcutCancelled(ActivityCartoon.this);
                                break;
                        }
                    }
                });
    }

    @Override
    public void deleteBook() {
        if (CartoonHelper.isCartoonAddToDownload(cartoonBook.getBookId())) {
            cartoonBook.deleteBookByShelf();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every key-down calls restScreenOn first, even when the key is later consumed.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            restScreenOn();
        }
        // Back in immersive mode while window 900000000 is up: dismiss it without animation, then
        // finish 100 ms later, and consume the key so nothing else handles it.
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
        // The window control sees the key first; the activity handles it only when no window took
        // it.
        return getWindowControl().dispathKey(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first touch of a gesture calls restScreenOn, not each move event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            restScreenOn();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * isBlock true sends a click event, false an exposure event. is_prompt is attached only for a
     * non-empty prompt, so the expose event from finish carries none.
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

    @Override
    public void finish() {
        // Checks run in order and each dialog branch returns early, so closeAndSaveBook runs only
        // when no dialog is shown. The shortcut dialog is skipped while the read award is shown.
        if (shouldShowAddShelfDialog()) {
            showAddShelfDialog();
            return;
        }

        if (!isAwardShown && HWBookShortcutHelper.isSHowShortcutDialog() && cartoonBook != null && HWBookShortcutHelper
                .whetherConditionForAddBookShortcut(cartoonBook.getBookItem(), false)) {
            event(false, "reading", "expose", null);
            confirmAddBookShortcut();
            return;
        }

        if (cartoonBook != null && cartoonBook.getBookItem() != null && 5 == cartoonBook.getBookItem().mBookSrc) {
            showAddShelfDialog();
        } else {
            closeAndSaveBook();
        }
    }

    @Override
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

        // Returns null rather than an empty list when no view was found; getTopView instead always
        // returns a list.
        return views.size() == 0 ? null : views;
    }

    public ArrayList<View> getBottomViews() {
        ArrayList<View> views = new ArrayList<>();
        if (cartoonReadWindow != null && cartoonReadWindow.getBottomView() != null) {
            views.add(cartoonReadWindow.getBottomView());
        }
        return views.size() > 0 ? views : null;
    }

    @Override
    public ArrayList<View> getTopView() {
        ArrayList<View> views = new ArrayList<>();
        if (cartoonReadWindow != null && cartoonReadWindow.getTopView() != null) {
            views.add(cartoonReadWindow.getTopView());
        }
        return views;
    }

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

                // Only 910017 and 910018 end a pending DRM flow. readPage is one-based: readPage 3
                // needs at least 3 pages and jumps to index 2. The flags are cleared even when the
                // jump cannot be made.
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
                // The error toast is shown once and never while a DRM flow is pending. The award
                // action runs before the page event here and after it for 910015.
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
                // Network change is handled only for 910008, only with a book loaded, and only
                // once, since isNetworkChanged is set false only in onCreate. 910011 is consumed
                // with no action.
                if (cartoonBook != null && 910008 == msg.what && !isNetworkChanged) {
                    isNetworkChanged = true;
                    handleNetworkChange();
                }
                return true;
            }
            case 910020: {
                showNetworkPrompt();
                return true;
            }
            case 910021: {
                // A null payload sets progress 0.
                setPageProgress(msg.obj == null ? 0 : (int) msg.obj);
                return true;
            }
            case 90061: {
                APP.showToast(R.string.book_parse_error);
                hideProgressDialog();
                finish();
                return true;
            }
            case 910025: {
                refreshPagesOnNetChange();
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
                // Removing queued reminders first keeps at most one pending, so the interval does
                // not stack.
                getHandler().removeMessages(451);
                long mindTime = ConfigMgr.getInstance().getReadConfig().mRestMindTime;
                // mRestMindTime is in minutes and a long, so 30 gives 30 * 60 * 1000 = 1,800,000
                // ms with no int overflow. Zero or less stops the reminders.
                if (mindTime > 0) {
                    getHandler().sendEmptyMessageDelayed(451, mindTime * 60 * 1000);
                }
                return true;
            }
            case 600: {
                // Without a pending DRM flow, without isBrightnessAdjusted and with auto load on,
                // the parsed fee is shown in place. Otherwise ActivityFee opens and its result
                // returns as request 4096.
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
                // Assumes cartoonController is already set when the danmu messages arrive.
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
        super.hideProgressDialog(immediate);
        // Navigation is closed on every progress-dialog hide.
        closeNavigation();
    }


    public void initReadAward(String bookId, String bookName) {
        // An empty id or "0" skips all award setup.
        if (TextUtils.isEmpty(bookId) || "0".equals(bookId)) {
            return;
        }
        onReadAwardAction(5, bookId);
        onReadAwardAction(9, bookName);
        // Every callback tolerates a missing award view; the getters then return 0 and isPlaying
        // is always false.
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
                // A purchase success flags the book detail for refresh and reloads the sale page.
                // Any other result clears the DRM and fee flags, but only a cancel with auto load
                // on reloads the page.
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
                // Both request codes end the flow the same way: flags cleared and the current head
                // request cancelled, whatever the result.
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

        // The danmu request is cancelled even when back only hides the editor.
        if (cartoonController != null) {
            cartoonController.cancelNetRequest();
        }
        // With the editor visible, back hides it and the activity stays open.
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
        // The orientation listener runs only in landscape.
        if (orientationListener != null) {
            if (orientationPortrait) {
                orientationListener.disable();
                lastOrientation = -1;
            } else {
                orientationListener.enable();
            }
        }
        // Nothing is loaded yet, so the navigation bar, controller and editor are not updated.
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
        // A window feature must be requested before content is set, so this comes before
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The black background is set before super.onCreate and replaced with a transparent one
        // once the layout is about to be set.
        getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(com.apm.applog.R.color.black)));
        getWindow().getDecorView().setBackgroundDrawable(new ColorDrawable(getResources().getColor(com.apm.applog.R.color.black)));
        applySystemBarVisibility();
        super.onCreate(savedInstanceState);

        isAutoLoad = SPHelper.getInstance().getBoolean("readFeePageSwitch", true);

        hideSoftInput();
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().getDecorView().setBackground(null);
        setContentView(R.layout.browser_cartoon);
        registerQuitReceiver();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        editorView = findViewById(R.id.cartoon_page_editor);
        // Only submit is used; text goes to the controller as a danmu.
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
        // Without extras there is nothing to open, so the activity finishes before any book state
        // is built.
        Bundle b = getSafeIntent().getExtras();
        if (b == null) {
            finish();
            return;
        }
        CartoonHeadManager.getInstance().headCache.clear();
        String cartoonId = "";
        int paintId = 0;
        int pageId = 0;
        // A failure while reading extras leaves the defaults, and an empty id then ends the
        // activity below.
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
        cartoonBook = new CartoonShelfManager(cartoonId, paintId, pageId);
        cartoonBook.setActivityBase(this);
        cartoonBook.loadCartoon();
        cartoonBook.positionCache.enableReadNetTips();
        openBook2(cartoonId, paintId, pageId);
        prepareBook(cartoonId);
        resumeReader();
        //更新阅读时长
        APP.mNeedRefreshReadTime = true;
        mStartOpenBookTime = System.currentTimeMillis();
        if (cartoonBook.getBookItem() != null) {
            editorView.initBEvent(cartoonId, cartoonBook.getBookItem().mName, 3);
        }

        if (DiffShapeScreenUtil.mIsDiffScreen) {
            // Created only for irregular-shaped screens; onConfigurationChanged later disables it
            // in portrait.
            orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_GAME) {

                @Override
                public void onOrientationChanged(int rotation) {
                    // OrientationEventListener reports -1 when the device lies flat; -1 % 360
                    // stays -1 and matches neither range.
                    rotation = rotation % 360;
                    // 261–314 degrees takes page index 1 when the offset is 1. 81–134 degrees
                    // takes index 2 when the offset is 3. Each applies only when the pending index
                    // is the other value or -1.
                    if (rotation > 260 && rotation < 315) {
                        if ((getPendingIndex(ActivityCartoon.this) == 2 || getPendingIndex(ActivityCartoon.this) == -1)
                                && getPageOffset(ActivityCartoon.this) == 1) {
                            setPageIndex(ActivityCartoon.this, 1);
                            updateOrientation(ActivityCartoon.this);
                        }
                    } else if (rotation > 80 && rotation < 135) {
                        if ((getPendingIndex(ActivityCartoon.this) == 1 || getPendingIndex(ActivityCartoon.this) == -1)
                                && getPageOffset(ActivityCartoon.this) == 3) {
                            setPageIndex(ActivityCartoon.this, 2);
                            updateOrientation(ActivityCartoon.this);
                        }
                    }
                }

            };

            orientationListener.enable();
        }


        DiffShapeScreenUtil.registernNotchStatus(contentObserver);

        LOG.D("ReadAwardManager", "bookId = " + cartoonId);
        if (cartoonBook != null) {
            LOG.D("ReadAwardManager", "mCartoonReader.getBookId() = " + cartoonBook.getBookId());
        }
        initReadAward(cartoonId, getBookName());
        onReadAwardAction(1, null);
        postAccessibilityAnnounce();
    }

    @Override
    public void onCustomMultiWindowChanged(boolean isInMultiWindowMode) {
        super.onCustomMultiWindowChanged(isInMultiWindowMode);
        // System bars are restored first and visibility is applied again last, so the new window
        // mode decides the final bar state.
        setMultiWindowBlackBackground();
        restoreSystemBars();
        if (editorView != null) {
            editorView.onMultiWindowModeChanged(isInMultiWindowMode);
        }
        applySystemBarVisibility();
    }
}
