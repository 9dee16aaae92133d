package com.torbedor.iReader.read.ui;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import com.huawei.reader.pen.api.bean.PenSdkAnnotation;
import com.huawei.shortcut.HWBookShortcutHelper;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.JNI.parser.ChapterItem;
import com.torbedor.iReader.JNI.reflect.JNIPaintInfobar;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.JNI.ui.JNIEventCallback;
import com.torbedor.iReader.JNI.ui.JNITokenLoader;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookshelf.ui.BookShelfDialogControl;
import com.torbedor.iReader.module.idriver.ad.IAdView;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.HighLine.ViewHighLight;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.bookCityWindow.CommonWindow;
import com.torbedor.iReader.ui.view.bookCityWindow.WindowWebView;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.window.AbsWindow;
import com.torbedor.iReader.ui.window.PenAnnotationMenu;
import com.torbedor.iReader.ui.window.PenEraseSelectMenu;
import com.torbedor.iReader.ui.window.ReadMenu_Bar;
import com.torbedor.iReader.ui.window.WindowBase;
import com.torbedor.iReader.ui.window.WindowCustomBackgroundTheme;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONException;
import org.json.JSONObject;
import unnamed.AdViewListener;
import unnamed.ChapterNotePanel;
import unnamed.ChapterDownloadManager;
import unnamed.CartoonShelfManager;
import unnamed.BookBrowserFeePresenter;
import unnamed.ServerIdeaDao;
import unnamed.TtsManager;
import unnamed.GuideManager;
import unnamed.ServerIdeaNumDao;
import unnamed.ShelfDataManager;
import unnamed.StringUtil;
import unnamed.OpenResult;
import unnamed.PenStylusListener;
import unnamed.DialogDismissible;
import unnamed.DownloadTaskInfo;
import unnamed.BookController;
import unnamed.JsBridgeWindowManager;
import unnamed.Ebk3DownloadManager;

/**
 * Reading-page fragment. It receives layout-engine events and token requests, ad view callbacks
 * and stylus callbacks, and it owns the windows, bitmaps and ad state of the open book.
 */
public class BookBrowserFragment extends BaseFragment<BookBrowserFeePresenter> implements GlobalObserver.EpubFontSwitchObserver,
        JNIEventCallback, JNITokenLoader, AdViewListener, PenStylusListener.PenLoadedCallback, PenAnnotationMenu.PenListener {

    public boolean chapterChanged;

    /**
     * Static, so the value is shared by every instance of this fragment.
     */
    public static boolean sRedirectPending;

    public OpenResult openErrorInfo = new OpenResult();

    public PenEraseSelectMenu penEraseMenu;
    public boolean autoScrollEnabled = false;
    public ChapterNotePanel bookmarkManager;
    public WindowWebView webWindow;
    public AbsWindow extraWindow3;

    public AbsWindow currentWindow3;
    public String bookId2;
    public Activity_BookBrowser_TXT activity;
    public WindowCustomBackgroundTheme backgroundThemeWindow;
    public CommonWindow commonWindow;
    public LayoutCore layoutCore;
    public GuideManager annotationPresenter;


    public boolean highLightTouchEnabled = true;
    public IAdView adView7;
    public IAdView adView3;

    public ReadMenu_Bar readMenuBar;

    public AbsWindow activeWindow;

    public BookController bookProvider;

    public String currentSearchKey;

    public WindowBase currentWindow2;

    public boolean isNavBarHideable = true;



    public AbsWindow currentWindow4;

    public boolean isBorrowDataSet = false;

    public AbsWindow brightWindowNew;

    public Bitmap coverBitmap = null;
    /**
     * Copy-on-write, so the list can be iterated while other code adds or removes annotations
     * without a ConcurrentModificationException.
     */
    public CopyOnWriteArrayList<PenSdkAnnotation> penAnnotations = new CopyOnWriteArrayList<PenSdkAnnotation>();
    public Bitmap pageBitmap = null;
    public Bitmap snapshotBitmap;
    public ViewHighLight highLight;

    /* 当前章节广告广告类型 */
    public String curPageAdType;

    public HashMap<Integer, Boolean> adStatusMap = new HashMap<>();
    public HashMap<String, String> extraParams2 = new HashMap<>();

    public boolean bookFinishPending;
    public boolean feeSuccess;
    public RectF backupImgRect;
    public HashMap<String, RectF> adRects = new HashMap<>();
    public TtsManager ttsController;
    public boolean isPageReady;
    public boolean isPaused;
    public boolean autoBuyPending;
    public boolean isBookDirty;
    public boolean updateNotifyOn;

    /**
     * True only while no award is shown and isAddShelfAllowed() also agrees.
     */
    public boolean getIsAddShelf() {
        return !isAwardShown && isAddShelfAllowed();
    }

    /**
     * Returns an empty string, never null, when there is no provider or book item.
     */
    public String getBookName() {
        if (bookProvider != null && bookProvider.getBookItem() != null) {
            return bookProvider.getBookItem().mName;
        } else {
            return "";
        }
    }

    public boolean isAwardShown;

    /**
     * Does nothing when bookId2 is null or empty, because the request needs a book id.
     */
    public void changeUpdateNotifyState() {
        if (StringUtil.isEmptyNull(bookId2)) {
            return;
        }
        // Asks for the opposite of the current state: when updateNotifyOn is false the URL ends in
        // "&set=1", and when it is true it ends in "&set=0".
        String url = URL.URL_CHANGE_UPDATE_NOTIFY + "&bookId=" + bookId2 + "&set=" + (!updateNotifyOn ? 1 : 0);

        PluginRely.IPluginHttpListener callback2 = new PluginRely.IPluginHttpListener() {
            // Only msgType 0 (no network toast) and 5 (response body) are handled; every other
            // type is ignored. Toasts are posted to the application handler instead of being shown
            // from this callback.
            @Override
            public <T> void onHttpEvent(int msgType, Object resultObj, Object... tag) {
                String json = String.valueOf(resultObj);
                switch (msgType) {
                    case 0:
                        IreaderApplication.getInstance().getHandler().post(new Runnable() {

                            @Override
                            public void run() {
                                APP.showToast(com.huawei.hwireader.R.string.open_book_drm_no_net);
                            }
                        });
                        break;

                    case 5:
                        if (json != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(
                                        json);
                                int code = jsonObject
                                        .optInt("code");
                                // Only code 0 counts as success. The success toast is posted even
                                // when "body" is missing, and its text follows isBookReady rather
                                // than the returned state.
                                if (code == 0) {//成功
                                    JSONObject jo = jsonObject
                                            .optJSONObject("body");
                                    if (jo != null) {
                                        BookBrowserFragment.setUpdateNotifyState(BookBrowserFragment.this, jo
                                                .optBoolean("state"));
                                        CartoonShelfManager.saveUpdateBookId(
                                                bookNameStr(BookBrowserFragment.this),
                                                isBookReady(BookBrowserFragment.this));
                                        // The book item is checked again because the book may have
                                        // been closed while the request was running.
                                        if (bookProvider != null && bookProvider.getBookItem() != null) {
                                            updateNotifyClick(bookNameStr(BookBrowserFragment.this),
                                                    bookProvider.getBookItem().mName,
                                                    isBookReady(BookBrowserFragment.this));
                                        }
                                    }
                                    IreaderApplication.getInstance().getHandler().post(new Runnable() {

                                        @Override
                                        public void run() {
                                            APP.showToast(isBookReady(BookBrowserFragment.this) ?
                                                    com.huawei.hwireader.R.string.toast_update_notify_on :
                                                    com.huawei.hwireader.R.string.toast_update_notify_off);
                                        }
                                    });
                                } else {//失败
                                    IreaderApplication.getInstance().getHandler().post(new Runnable() {

                                        @Override
                                        public void run() {
                                            APP.showToast(com.huawei.hwireader.R.string.toast_update_notify_failed);
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                // Malformed JSON gets the same failure toast as a non-zero code.
                                LOG.e(e);
                                IreaderApplication.getInstance().getHandler()
                                        .post(new Runnable() {

                                            @Override
                                            public void run() {
                                                APP.showToast(com.huawei.hwireader.R.string.toast_update_notify_failed);
                                            }
                                        });
                            }
                        }
                        break;
                }
            }
        };
        PluginRely.getUrlString(false, PluginRely.appendURLParam(url), callback2, null);
    }

    /**
     * Hides the navigation bar only when hiding is allowed, none of the listed windows is showing
     * and no install dialog is up. If any one of these fails, the bar stays visible.
     */
    public void closeNavigationBarExt() {
        if (isNavBarHideable && !mControl.isShowing(900000001)
                && !mControl.isShowing(900000000)
                && !mControl.isShowing(900000002)
                && !mControl.isShowing(800000000)
                && !mControl.isShowing(900000004)
                && !activity.getAlertDialogController().isInstallDialog()) {
            SystemBarUtil.closeNavigationBar(getActivity());
        }
    }

    public void confirmAddBookShortcut() {
        BookShelfDialogControl.shortCutDialog(getActivity(), APP.getString(com.huawei.hwireader.R.string.ask_tital),
                APP.getString(com.huawei.hwireader.R.string.wether_add_short_cut), new IDefaultFooterListener() {

                    @Override
                    public void onEvent(int msgType, Object obj) {
                        // The dialog passes its checkbox state as a Boolean. A null obj counts as
                        // unchecked.
                        boolean isCheked = false;
                        if (obj != null) {
                            isCheked = (Boolean) obj;
                        }
                        if (isCheked) {
                            HWBookShortcutHelper.setShortcutDialogOption();
                        }
                        // Runs for every footer event, before the switch, so it is also set on
                        // cancel and on unknown types.
                        setSelectionMode(BookBrowserFragment.this, true);
                        switch (msgType) {
                            case 11:
                                BookBrowserFragment.this.event(true, "reading", "confirm", isCheked ? "1" : "0");
                                if (bookProvider != null) {
                                    // Without a provider the user still gets feedback, in the form
                                    // of a failure notification instead of a shortcut.
                                    HWBookShortcutHelper.addBookShortcut(getActivity(),
                                            bookProvider.getBookItem(), "Act_BB_TXT", true);
                                } else {
                                    HWBookShortcutHelper.createFailureNotification(getActivity(), true);
                                }
                                break;

                            case 12:
                            case 13:
                                BookBrowserFragment.this.event(true, "reading", "cancel", isCheked ? "1" : "0");
                                onShortcutCancel(BookBrowserFragment.this);
                                break;

                            default:
                                break;
                        }
                    }

                });
    }

    /**
     * The window is added hidden (GONE) and then handed to JsBridgeWindowManager to show under id
     * 4. The close icon dismisses it through the same manager with the same id, so the two ids
     * must stay equal.
     */
    public void creatWindow(String url) {
        commonWindow = new CommonWindow(getActivity());
        commonWindow.setSize(3);
        commonWindow.setAnimationListener(jsReorderCallback);
        //设置CommonWindow的关闭监听
        commonWindow.setIClickCloseIconListener(new DialogDismissible() {

            @Override
            public void doDimiss() {
                JsBridgeWindowManager.getInstance().dismissWindow(4,
                        getCommonWindow(BookBrowserFragment.this));
            }

        });
        webWindow = commonWindow.getWebView();
        webWindow.setmIWbViewProgListener(progressCallback);
        webWindow.loadUrl(url);
        //设置移除回调和背景更换回调
        JsBridgeWindowManager.getInstance().setIJSBkrdMazineCallBack(jsBackgroundCallback);
        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        commonWindow.setVisibility(View.GONE);
        getActivity().addContentView(commonWindow, frameLayoutParams);
        JsBridgeWindowManager.getInstance().showWindow(4, commonWindow);
    }

    /**
     * Every key press first resets the screen-on timer. After that, handlers get the key in a
     * fixed order: the listed windows take Back, then the annotation presenter, then the ad, then
     * mControl, then super. The first one that returns true ends dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent ev) {

        if (ev.getAction() == KeyEvent.ACTION_DOWN) {//熄屏
            activity.restScreenOn();
        }

        if (ev.getAction() == KeyEvent.ACTION_DOWN && mControl.isShowing(900000001) && ev.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            mControl.dissmiss(900000001);

            return true;
        }

        if (ev.getAction() == KeyEvent.ACTION_DOWN && mControl.isShowing(900000000) && isImmersiveMode()
                && ev.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            mControl.dissmiss(900000000);

            // finish is posted 100 ms later instead of being called directly, so it runs on a
            // later handler turn after the dismiss.
            getHandler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    finish();
                }
            }, 100);

            return true;
        }
        if (ev.getAction() == KeyEvent.ACTION_DOWN && mControl.isShowing(900000012) && isImmersiveMode()
                && ev.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            mControl.dissmiss(900000000);

            getHandler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    handleWindowBack(BookBrowserFragment.this);
                }
            }, 100);

            return true;
        }
        // While the annotation presenter is showing, every key is consumed. Back also dismisses
        // it, and the volume keys are swallowed as well while TTS is valid.
        if (annotationPresenter != null && annotationPresenter.isShowing()) {
            if (ev.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                annotationPresenter.dismiss();
                return true;
            } else if (ttsController != null && ttsController.isTTSVaild()) {
                if (ev.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN
                        || ev.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
                    return true;
                }
            }
            if (annotationPresenter != null && annotationPresenter.isShowing()) {
                return true;
            }
        }

        // While the ad reports isEnterAd, keys go only to handleVolumeKey. mControl and super
        // never see them.
        if (adView3 != null && adView3.isEnterAd()) {
            return handleVolumeKey(ev.getKeyCode());
        }
        // mControl gets the key first, and super only when mControl does not consume it.
        boolean isDis = mControl.dispathKey(ev);
        if (!isDis) {
            isDis = super.dispatchKeyEvent(ev);
        }
        return isDis;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();

        if (action == MotionEvent.ACTION_DOWN) {//熄屏
            activity.restScreenOn();
        } else if (action == MotionEvent.ACTION_UP) {
            // UP and CANCEL both clear the auto-buy flag and resume the pending action, so an
            // interrupted gesture leaves the same state as a finished one.
            autoBuyPending = false;
            resumePendingAction();
            if (this.mControl == null || (this.mControl != null && !this.mControl.hasShowMenu())) {
                scheduleDelayedInit();
            }
            if (this.mControl == null ||
                    (this.mControl != null && !mControl.hasShowWindow())) {
                // Only finger touches schedule the update. Stylus and other tool types skip it.
                if (ev.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER) {
                    scheduleDelayedUpdate();
                }
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            autoBuyPending = false;
            resumePendingAction();
        }
        if (action == MotionEvent.ACTION_UP) {
            // If message 8000 is still queued when the finger lifts, it is removed and the
            // highlighter is cleared. If it has already run, nothing changes here.
            if (getHandler() != null && getHandler().hasMessages(8000)) {
                getHandler().removeMessages(8000);
                clearHighLighter();
            }
        }
        // highLight only observes the event. The event still reaches super below.
        if (highLightTouchEnabled) {
            if (highLight != null && highLight.needHandlerTouchEvent()) {
                highLight.onTouchEvent(ev);
            }
        }

        if (APP.getCurrActivity() == null || !(APP.getCurrActivity() instanceof Activity_BookBrowser_TXT)) {
            // 阅读页仍在前台时，把当前活动重置为阅读页
            if (activity != null && !activity.isOnPause()) {
                LOG.E("Act_BB_TXTBookBrowserFragment", "dispatchTouchEvent : activity is active , Reset activity - > APP.setCurrActivity(BookActivity)");
                APP.setCurrActivity(activity);
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Builds the tracking record for the shortcut dialog. ext is attached only when isPropmt is
     * non-empty, and isClick chooses a click event over a show event.
     */
    public void event(boolean isClick, String pageType, String clickType, String isPropmt) {
        EventMapData data = new EventMapData();
        data.page_type = pageType;
        if (bookProvider != null) {
            BookItem bookItem = bookProvider.getBookItem();
            if (bookItem != null) {
                data.page_name = bookItem.mName;
                data.page_key = String.valueOf(bookItem.mBookID);
            }
        }
        data.cli_res_type = clickType;
        data.block_id = "create_shortcut";
        data.block_name = "创建桌面快捷方式弹窗";
        data.block_type = "window";
        if (!TextUtils.isEmpty(isPropmt)) {
            HashMap<String, String> ext = new HashMap<>();
            ext.put("is_prompt", isPropmt);
            data.ext = ext;
        }
        if (isClick) {
            Util.clickEvent(data);
        } else {
            Util.showEvent(data);
        }
    }

    @Override
    public void finish() {
        finish2(false);
    }

    public void finish2(boolean isDeleteBook) {
        // Any exception on this path clears the book status and finishes the activity directly,
        // skipping exitReader.
        try {
            if (ttsController != null) {
                ttsController.uninitTTSBroadcastReceiver();
            }
            // Nothing happens unless the engine is missing, the book is open, or the chapter
            // changed.
            if (layoutCore == null || layoutCore.isBookOpened() || chapterChanged) {
                // With a pending download task the reader stays open.
                if (hasPendingDownloadTask()) {
                    return;
                }
                DownloadTaskInfo.getInstance().closeBook();
                // The shelf logic below applies only to a first open while bookFinishPending is
                // set.
                final boolean add = bookFinishPending && bookProvider != null && bookProvider.isFirstOpen();
                BookItem bookItem = (bookProvider == null) ? null : bookProvider.getBookItem();
                // With no book item the key falls back to this fragment's hash code. It is only
                // used to ask the download manager whether a download has started.
                String bookId = (bookItem == null) ? String.valueOf(this.hashCode()) : bookItem.mFile;
                boolean hasDownloading = Ebk3DownloadManager.getInstance().hasStarted(bookId);
                boolean feeSuccess = this.feeSuccess;
                if (add) {
                    if (!feeSuccess) {
                        // The manager's fee-success flag is used once: it is reset to false and
                        // replaces any delete or prompt.
                        if (ChapterDownloadManager.getInstance().getFeeSuccess()) {
                            ChapterDownloadManager.getInstance().setFeeSuccess(false);
                        } else {
                            if (!hasDownloading) {
                                BookItem itemTmp = null;
                                if (bookItem != null) {
                                    itemTmp = DBAdapter.getInstance().queryBookIDWithoutPath(bookItem.mBookID, bookItem.mFile);
                                }

                                // If the database already holds a record matching this book id and
                                // file, that record is deleted.
                                if (itemTmp != null) {
                                    DBAdapter.getInstance().deleteBook(itemTmp.mID);
                                } else {
                                    if (!ConfigMgr.getInstance().mBakDBBookOpening && !isAwardShown) {
                                        if (!autoScrollEnabled && !isBookDirty) {
                                            // Both branches return before exitReader. With
                                            // isDeleteBook, the book and its idea and idea-count
                                            // records are deleted and the navigation bar reopens
                                            // after 200 ms. Otherwise the add-shelf dialog is
                                            // shown.
                                            if (isDeleteBook) {
                                                BookController.deleteBookByBookItem(bookItem, true, false);
                                                if (bookItem != null) {
                                                    ServerIdeaDao.getInstance().delete(bookItem.mBookID);
                                                    ServerIdeaNumDao.getInstance().delete(bookItem.mBookID);
                                                }
                                                openNavigationBarDelayed(200);
                                            } else {
                                                showAddShelfDialog();
                                            }
                                            return;
                                        }
                                        // Reached only when auto-scroll is on or the book is
                                        // dirty. The book is synced instead of deleted or
                                        // prompted.
                                        ShelfDataManager.getInstance().syncBookList2Single(getBookId(), 1);
                                    }
                                }
                            }
                        }
                    } else {
                        ShelfDataManager.getInstance().syncBookList2Single(getBookId(), 1);
                    }
                }
                // The shortcut prompt is offered only before the page is ready, when the helper
                // allows the dialog and there was no open error (null info or errorCode 0).
                // Showing it returns before exitReader.
                if (!isPageReady && HWBookShortcutHelper.isSHowShortcutDialog() && (openErrorInfo == null || openErrorInfo.errorCode == 0)) {
                    if (bookProvider != null && HWBookShortcutHelper.whetherConditionForAddBookShortcut(bookProvider.getBookItem(), false)) {
                        event(false, "reading", "expose", null);
                        confirmAddBookShortcut();
                        return;
                    }
                }

                // A book with mBookSrc 5 always ends in the add-shelf dialog and never reaches
                // exitReader from here.
                if (bookProvider != null && bookProvider.getBookItem() != null
                        && 5 == bookProvider.getBookItem().mBookSrc) {
                    showAddShelfDialog();
                    return;
                }

                // These fields are set to null after clearing, so any later use must check for
                // null.
                if (penAnnotations != null) {
                    penAnnotations.clear();
                    penAnnotations = null;
                }
                if (adStatusMap != null) {
                    adStatusMap.clear();
                    adStatusMap = null;
                }

                // Each bitmap is recycled only if it is not already recycled, then dropped.
                if (pageBitmap != null && !pageBitmap.isRecycled()) {
                    pageBitmap.recycle();
                    pageBitmap = null;
                }
                if (snapshotBitmap != null && !snapshotBitmap.isRecycled()) {
                    snapshotBitmap.recycle();
                    snapshotBitmap = null;
                }

                if (coverBitmap != null && !coverBitmap.isRecycled()) {
                    coverBitmap.recycle();
                    coverBitmap = null;
                }

                exitReader();
            }
        } catch (Exception e) {
            APP.clearBookStatus();
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().finish();
            }
        }
    }

    public RectF getAdRF() {
        // A pending backup rect is stored for the current ad type, then cleared in every case, so
        // each backup rect is used at most once. The result is null when the type has no entry.
        if (backupImgRect != null && !TextUtils.isEmpty(curPageAdType) && ("READ_TEXT" == curPageAdType || adRects.get(curPageAdType) == null)) {
            adRects.put(curPageAdType, backupImgRect);
            LOG.E("InsertPageAdContainerFrameLayout",
                    "getAdRF: currAdType : " + curPageAdType + " , backupImgRect : " + backupImgRect.toString());
        }
        backupImgRect = null;
        return adRects.get(curPageAdType);
    }

    public IAdView getAdWordLink() {
        return adView7;
    }

    public JSONObject getBaseJsonObject() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("book_name", getBookName());
        String chapterName = getCurChapterName();
        // An empty chapter name is sent as "none". cid is the chapter id plus one, or -1 when
        // unknown.
        jo.put("chapter", StringUtil.isEmptyNull(chapterName) ? "none" : chapterName);
        jo.put("cid", getCurChapterItemId());
        jo.put("progress", JNIPaintInfobar.sReadPercent);
        jo.put("tg", getBookType());
        // A book id of 0 marks a local book.
        jo.put("book_type", getBookID() == 0 ? "本地书" : "书城书");
        return jo;
    }

    public int getBookID() {
        return bookProvider != null && bookProvider.getBookItem() != null ? bookProvider
                .getBookItem().mBookID : 0;
    }

    public String getBookId() {
        String bookId = "0";
        if (bookProvider != null && bookProvider.getBookItem() != null) {
            bookId = String.valueOf(bookProvider.getBookItem().mBookID);
            // A non-empty bookId2 other than "0" wins over the item id. For example, item id 12
            // with bookId2 "34" gives "34", and bookId2 "0" gives "12". With no item the result is
            // "0".
            if (!bookId.equals(bookId2) && !TextUtils.isEmpty(bookId2) && !"0".equals(bookId2)) {
                bookId = bookId2;
            }
        }
        return bookId;
    }

    public String getBookId2() {
        return bookId2;
    }

    public int getBookType() {
        int type = -1;
        if (bookProvider != null && bookProvider.getBookItem() != null) {
            type = bookProvider.getBookItem().mType;
        }
        return type;
    }


    public ArrayList<View> getBottomViews() {
        ArrayList<View> list = new ArrayList<View>();
        if (readMenuBar != null && readMenuBar.getBottomView() != null) {
            list.add(readMenuBar.getBottomView());
        }
        if (currentWindow2 != null && currentWindow2.getBottomView() != null) {
            list.add(currentWindow2.getBottomView());
        }
        if (activeWindow != null && activeWindow.getBottomView() != null) {
            list.add(activeWindow.getBottomView());
        }
        if (currentWindow4 != null && currentWindow4.getBottomView() != null) {
            list.add(currentWindow4.getBottomView());
        }
        if (backgroundThemeWindow != null && backgroundThemeWindow.getBottomView() != null) {
            list.add(backgroundThemeWindow.getBottomView());
        }
        if (currentWindow3 != null && currentWindow3.getBottomView() != null) {
            list.add(currentWindow3.getBottomView());
        }
        if (brightWindowNew != null && brightWindowNew.getBottomView() != null) {
            list.add(brightWindowNew.getBottomView());
        }
        if (extraWindow3 != null && extraWindow3.getBottomView() != null) {
            list.add(extraWindow3.getBottomView());
        }

        // Returns null, not an empty list, when no window has a bottom view.
        return list.size() > 0 ? list : null;
    }

    public String getChapterNameByCatalogIndex(int catalogIndex) {
        String name = "";
        // Returns "" for a negative index or for an item that is not a ChapterItem.
        if (catalogIndex >= 0 && catalogIndex <= layoutCore.getCatalogCount()) {
            Object obj = layoutCore.getCatalogItemByPositon(catalogIndex);
            if (obj != null && obj instanceof ChapterItem) {
                name = ((ChapterItem) obj).getName();
            }
        }
        return name;
    }

    public int getChapterVersionId(int chapterIndex) {
        int id = -1;
        // Returns -1 while there is no layout engine.
        if (layoutCore != null) {
            id = layoutCore.getChapterVersionId(chapterIndex);
        }
        return id;
    }

    public String getCurBookId() {
        String bookId = getBookId();
        // Falls back to bookId2 when getBookId gives "0". That value may itself be null or empty.
        if ("0".equals(bookId)) {
            bookId = bookId2;
        }
        return bookId;
    }

    public int getCurChapterItemId() {
        int itemID = -1;
        if (layoutCore != null) {
            Object obj = layoutCore.getCatalogItemCur();
            if (obj != null && obj instanceof ChapterItem) {
                // The id is shifted by one, so chapter id 0 becomes 1. -1 means there is no engine
                // or no current ChapterItem.
                itemID = ((ChapterItem) obj).getId() + 1;
            }
        }
        return itemID;
    }

    public String getCurChapterName() {
        String name = "";
        if (layoutCore != null) {
            Object obj = layoutCore.getCatalogItemCur();
            if (obj != null && obj instanceof ChapterItem) {
                name = ((ChapterItem) obj).getName();
            }
        }
        return name;
    }

    public String getCurPageADType() {
        String adType = null;
        if (layoutCore != null) {
            // A patch page is always "PAGES". Other pages look up the type stored under the
            // chapter and sub-page position key, and the result is null when nothing is stored or
            // there is no engine.
            if (layoutCore.isPatchPageCur()) {
                adType = "PAGES";
            } else {
                String subPageIndexId = getSavePos(getChapterIndex2(), layoutCore.getChapSubPageIndexCur());
                String pageAdType = extraParams2.get(subPageIndexId);
                if (!TextUtils.isEmpty(pageAdType)) {
                    return pageAdType;
                }
            }
        }

        return adType;
    }

}
