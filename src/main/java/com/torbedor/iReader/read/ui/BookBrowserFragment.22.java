package com.torbedor.iReader.read.ui;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.JNI.engine.ZLError;
import com.torbedor.iReader.JNI.reflect.JNIPaintInfobar;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.JNI.ui.JNIEventCallback;
import com.torbedor.iReader.JNI.ui.JNITokenLoader;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.core.serializedEpub.bean.AdListItem;
import com.torbedor.iReader.module.idriver.ad.IAdView;
import com.torbedor.iReader.read.HighLine.TaggingLayout;
import com.torbedor.iReader.read.HighLine.TaggingView;
import com.torbedor.iReader.read.HighLine.TaggingViewExtended;
import com.torbedor.iReader.read.HighLine.ViewHighLight;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.window.AbsWindow;
import com.torbedor.iReader.ui.window.PenAnnotationMenu;
import com.torbedor.iReader.ui.window.WindowControl;
import com.torbedor.iReader.ui.window.WindowMenu_Bar;
import com.torbedor.iReader.ui.window.WindowSite;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONException;
import org.json.JSONObject;
import unnamed.AdChargeManager;
import unnamed.AdViewListener;
import unnamed.BookAction;
import unnamed.BookBrowserFeePresenter;
import unnamed.BookController;
import unnamed.BookViewPullController;
import unnamed.CollectableFileChecker;
import unnamed.DictPluginInstaller;
import unnamed.DownloadTaskManager4;
import unnamed.GuideManager;
import unnamed.IdeaDialog;
import unnamed.NumLoader;
import unnamed.PenAnnotationHelper;
import unnamed.ReportManager;
import unnamed.SensorsTracker;
import unnamed.StringUtil;
import unnamed.TtsManager;

/**
 * Reading-screen fragment. It receives layout engine events, font switches, ad view and pen
 * annotation callbacks, and drives chapter downloads, tagging popups and tracking events.
 */
public class BookBrowserFragment extends BaseFragment<BookBrowserFeePresenter> implements GlobalObserver.EpubFontSwitchObserver,
        JNIEventCallback, JNITokenLoader, AdViewListener, PenAnnotationHelper.PenLoadedCallback, PenAnnotationMenu.PenListener {
    public boolean autoScrollEnabled = false;
    public int mChapterIndex = 0;
    public boolean isPageFlipEnabled = true;
    public boolean isSelecting = false;
    public boolean isAudioMode = false;
    public boolean isAnnotationLoaded = false;
    public int penType = 1;
    public int penWidthType = 1;
    public int lastPageCount;
    public String[] chapterNames;


    public BookView bookView;
    public ViewHighLight highLight;
    public BookController bookProvider;
    public LayoutCore layoutCore;
    public boolean isInitialized;
    public PenAnnotationHelper penAnnotationHelper;

    public IAdView adView8;
    public int lastAdPosition = -1;
    /**
     * MIN_VALUE stands for "nothing counted yet", so the first advanceAdPosition call always
     * differs and counts.
     */
    public int lastChapterIndex2 = Integer.MIN_VALUE;
    public int downloadToken = Integer.MIN_VALUE;
    public int lastChapterIndex;
    public String bookPath;

    public boolean isAdPreloaded;
    public boolean dialogDirty = false;
    public IdeaDialog ideaDialog;

    public GuideManager annotationPresenter;
    public BookViewPullController bookViewPullController;

    public Rect visibleRect;
    public boolean feeSuccess;
    public boolean isPaused;

    public String bookDetailData;


    public int pendingChapterId;
    public DictPluginInstaller dictPluginInstaller;
    public boolean flagT;
    public String bookId2;
    public TtsManager ttsController;
    public long borrowExpireTime;
    public long lastBookTime;

    public long highlightId;
    public String bookName;
    public String bookFilePath;


    /** 章节下载进度动画关闭事件 */
    public class CancelDownloadListener implements APP.MessageCallback {
        /**
         * The tag is whatever was passed to showProgressDialog with this listener, and it must be
         * a String. When layoutCore is null, the cancel is ignored and the task is left running.
         */
        @Override
        public void onCancel(Object tag) {
            if (layoutCore != null) {
                DownloadTaskManager4.getInstance().cancelTask((String) tag);
                resetChapterLoading(BookBrowserFragment.this);
                layoutCore.notifyDownLoadChapFinish(false);
            }
        }
    }

    /** 监听  NUM 变化监听器*/
    public static class HighlightMenuListener implements NumLoader.NumLoadCallback {

        /**
         * A weak reference, so a pending load callback does not keep a closed fragment alive. When
         * it has been cleared, the result is dropped.
         */
        public WeakReference<BookBrowserFragment> fragmentRef;

        public HighlightMenuListener(BookBrowserFragment bookBrowserFragment) {
            fragmentRef = new WeakReference<>(bookBrowserFragment);
        }

        @Override
        public void onNumLoaded(boolean result, ArrayList<Integer> numlst) {
            WeakReference<BookBrowserFragment> fWeakRef = fragmentRef;
            if (fWeakRef == null || fWeakRef.get() == null) {
                return;
            }
            final BookBrowserFragment fragment = fWeakRef.get();
            if (fragment.layoutCore == null) {
                return;
            }
            // The layout is reapplied only when the loaded ids include this book. Other books'
            // updates are ignored.
            if (numlst.contains(getBookNumId(fragment))) {
                fragment.layoutCore.applyConfigChange();
                updatePageState(fragment);
            }
        }
    }

    public static PenAnnotationHelper getPenAnnotationHelper(BookBrowserFragment fragment) {
        return fragment.penAnnotationHelper;
    }

    public static void accessAddBookToBundle(BookBrowserFragment fragment, Bundle bundle) {
        fragment.addBookToBundle(bundle);
    }

    /**
     * These setters return the value they store, so a caller can assign and use it in one
     * expression.
     */
    public static boolean setFeeSuccess(BookBrowserFragment fragment, boolean value) {
        fragment.feeSuccess = value;
        return value;
    }

    public static void accessTrackCatalogIdeaEvent(BookBrowserFragment fragment, String event, String contentName,
            String buttonName, String blockName) {
        fragment.trackCatalogIdeaEvent(event, contentName, buttonName, blockName);
    }

    public static long setHighlightId(BookBrowserFragment fragment, long value) {
        fragment.highlightId = value;
        return value;
    }

    public static WindowControl getWindowControl(BookBrowserFragment fragment) {
        return fragment.mControl;
    }

    public static boolean setAudioMode(BookBrowserFragment fragment, boolean value) {
        fragment.isAudioMode = value;
        return value;
    }

    public static void accessRefreshMenuState(BookBrowserFragment fragment) {
        fragment.refreshMenuState();
    }

    public static void accessUpdateReadState(BookBrowserFragment fragment) {
        fragment.updateReadState();
    }

    public static IdeaDialog getIdeaDialog(BookBrowserFragment fragment) {
        return fragment.ideaDialog;
    }

    public static WindowControl windowControlOf(BookBrowserFragment fragment) {
        return fragment.mControl;
    }

    public static WindowControl controlOf(BookBrowserFragment fragment) {
        return fragment.mControl;
    }

    public static void accessUpdateLayoutState(BookBrowserFragment fragment, boolean value) {
        fragment.updateLayoutState(value);
    }

    public static WindowControl getControl(BookBrowserFragment fragment) {
        return fragment.mControl;
    }

    public static IAdView getAdView(BookBrowserFragment fragment) {
        return fragment.adView8;
    }

    public static JSONObject accessAppendBookInfo(BookBrowserFragment fragment, JSONObject object) throws JSONException {
        return fragment.appendBookInfo(object);
    }

    public static WindowControl accessWindowControl(BookBrowserFragment fragment) {
        return fragment.mControl;
    }

    public static IdeaDialog setIdeaDialog(BookBrowserFragment fragment, IdeaDialog dialog) {
        fragment.ideaDialog = dialog;
        return dialog;
    }

    public static String setBookFilePath(BookBrowserFragment fragment, String value) {
        fragment.bookFilePath = value;
        return value;
    }

    public static Runnable getPendingRunnable(BookBrowserFragment fragment) {
        return fragment.pendingRunnable;
    }

    public static void accessSaveNote(BookBrowserFragment fragment, String range, boolean isNeedColor, String note,
            boolean isItalic, boolean isUnderline, boolean isLine) {
        fragment.saveNote(range, isNeedColor, note, isItalic, isUnderline, isLine);
    }

    public static String getBookName(BookBrowserFragment fragment) {
        return fragment.bookName;
    }

    public static BookViewPullController getBookViewPullController(BookBrowserFragment fragment) {
        return fragment.bookViewPullController;
    }

    public static void accessRestoreReadView(BookBrowserFragment fragment) {
        fragment.restoreReadView();
    }

    /**
     * flagT becomes true only when the stored comma list holds the decimal hashCode of bookId2
     * followed by the user name. For an empty user name or book id, flagT keeps its previous
     * value.
     */
    private void updateSerialNotify() {
        String mBooksJsonString = SPHelperTemp.getInstance().getString("serialNotify", "");
        if (StringUtil.isEmptyNull(mBooksJsonString)) {
            flagT = false;
            return;
        }
        String strBooks[] = mBooksJsonString.split(",");
        // A value made only of commas, such as ",", splits into an empty array and clears the
        // flag.
        if (strBooks.length == 0) {
            flagT = false;
            return;
        }
        String userName = Account.getInstance().getUserName();
        if (StringUtil.isEmptyNull(userName) || StringUtil.isEmptyNull(bookId2)) {
            return;
        }
        int check = (bookId2 + userName).hashCode();
        for (String element : strBooks) {
            // The hashCode may be negative, so entries are compared as signed decimal strings.
            if (element.equals(String.valueOf(check))) {
                flagT = true;
                return;
            }
        }
        flagT = false;
    }

    private void checkUserAndBook() {
        AdChargeManager.getInstance().checkUserAndBookStatus(getCurBookId());
    }

    private boolean isGuideShowing() {
        return annotationPresenter != null && annotationPresenter.isShowing();
    }

    /**
     * Runs the runnable either after a book view refresh (when ads are removed for the current
     * real chapter) or directly. When layoutCore is null, the runnable never runs and the ad flag
     * is not reset.
     */
    private void refreshIfAdRemoved(Runnable runnable) {
        if (layoutCore == null) {
            return;
        }

        boolean remove = AdChargeManager.getInstance().checkRemoveAd(getCurBookId(), bookProvider.getRealChapIndex(layoutCore.getChapIndexCur()));

        if (remove) {
            refreshBookView(runnable);
        } else {
            runnable.run();
        }
        // The show-ad flag is reset one second later in both branches, not when the runnable
        // finishes.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AdChargeManager.getInstance().resetShowAdFlag();
            }
        }, 1000L);


    }

    private void trackPopupEvent(String e, String contentName, String buttonName) {
        if (!SensorsTracker.TRACKING_ENABLED || bookProvider == null) {
            return;
        }

        try {
            JSONObject json = getBaseJsonObject();
            json.put("page", "弹窗");
            json.put("page_type", "popup_Window");
            json.put("page_key", "none");
            json.put("block", "弹窗");
            json.put("position", "none");
            json.put("content", contentName);
            if (buttonName != null) {
                json.put("button", buttonName);
            }
            SensorsTracker.trackEvent(this, e, json);
        } catch (JSONException e1) {
            LOG.e(e1);
        }
    }

    // 阅读设置埋点
    private void trackFunctionSetting(String buttonContent, String buttonStatus, String buttonType) {
        if (SensorsTracker.TRACKING_ENABLED && bookProvider != null) {
            try {
                JSONObject baseJsonObject = getBaseJsonObject();
                baseJsonObject.put("block", "阅读设置");
                baseJsonObject.put("position", "none");
                baseJsonObject.put("button", buttonContent);
                baseJsonObject.put("status", buttonStatus);
                baseJsonObject.put("button_type", buttonType);
                SensorsTracker.trackEvent(this, "click_Readpage_FunctionSetting_Button", baseJsonObject);
            } catch (JSONException e) {
                LOG.e(e);
            }
        }
    }

    private void trackSlideEvent(String e, boolean isSlideSpread) {
        if (!SensorsTracker.TRACKING_ENABLED) {
            return;
        }

        try {
            JSONObject json = getBaseJsonObject();
            json.put("block", "阅读功能");
            json.put("position", "none");
            json.put("chapter", bookFilePath); // 起始章节
            json.put("end_chapter", getCurChapterName()); // 结束章节
            json.put("end_progress", JNIPaintInfobar.sReadPercent); // 结束进度
            json.put("slide_type", isSlideSpread ? "左滑" : "右滑");

            // The base object's cid and progress are dropped. The start chapter, end chapter and
            // end progress keys above describe the slide instead.
            json.remove("cid");
            json.remove("progress");

            SensorsTracker.trackEvent(this, e, json);
        } catch (JSONException e1) {
            LOG.e(e1);
        }
    }

    private final void downloadChapterByTts(int bookId, int chapterId) {
        LOG.E("LOG", "CHapID:" + chapterId);
        if (isSpecialBookType() && layoutCore != null) {// 特殊类型
            handleChapterTurn(bookId, chapterId);
        } else {
            if (layoutCore == null) {
                return;
            }
            String chapPathName = PATH.getChapPathName(bookId, chapterId);
            boolean isExist = FILE.isExist(chapPathName);// 本地是否存在章节
            if (isExist) {
                ZLError error = new ZLError();
                boolean flag = layoutCore.appendChap(chapPathName, bookProvider.getBookItem().mType, error);// 封装章节
                layoutCore.notifyDownLoadChapFinish(flag); // 数据以准备完成
                // A failed append is reported only for collectable book paths and when the error
                // code is not 205. The ".error" copy of the chapter is reported when it exists,
                // otherwise the plain chapter path.
                if (CollectableFileChecker.shouldCollect(bookPath) && !flag) {
                    if (error.code != 205) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("book_id", getBookId()); // 书id
                        params.put("bookPath", bookPath);// 整本书路径
                        params.put("chapPath", FILE.isExist(chapPathName + ".error") ? chapPathName + ".error"
                                : chapPathName);// 本地存储加载失败的章节路径
                        params.put("scene_reason_code", String.valueOf(error.code));
                        params.put("error_msg", "on onJNIEventDownChapByTTS::" + error.toString());
                        params.put("scene_reason", String.valueOf(4));

                        ReportManager.report(BookAction.OPEN_BOOK, params);
                    }

                }
            } else {
                // Without a network, TTS is paused and no download starts. Otherwise reading aloud
                // would continue past a chapter that cannot arrive.
                if (Device.getNetType() == -1) {// 没有网络
                    APP.showToast(com.huawei.hwireader.R.string.chapter_accept_fail);
                    if (ttsController != null) {
                        ttsController.pause();
                    }
                    return;
                }
                // Records the chapter being waited on while the download runs.
                pendingChapterId = chapterId;
                // Waiting tasks for the book are dropped before the new start, so TTS waits on
                // this chapter only.
                DownloadTaskManager4.getInstance().clearWaitingTasks(bookId, 1);
                DownloadTaskManager4.getInstance().cancelTask(chapPathName);
                String startTask = DownloadTaskManager4.getInstance().startTask(bookId, chapterId, 0);
                // The dialog tag here is the value returned by startTask. CancelDownloadListener
                // casts that tag to String and cancels the task by it.
                showProgressDialog(APP.getString(com.huawei.hwireader.R.string.tip_book_chap_loading), new CancelDownloadListener(), startTask);
            }
        }
    }

    /**
     * Counts distinct chapter and page pairs, but only while book detail data is present. Because
     * the counter starts at -1 and increments only while below 3, it stops at 3. Seeing the same
     * pair twice never counts.
     */
    private void advanceAdPosition(int chapterId, int pageId) {
        if (!TextUtils.isEmpty(bookDetailData)) {
            if (lastAdPosition < 3) {
                if (chapterId != lastChapterIndex2 || downloadToken != pageId) {
                    lastChapterIndex2 = chapterId;
                    downloadToken = pageId;
                    lastAdPosition++;

                }
            }
        }
    }

    /**
     * True only when the presenter returns an item with isSvip equal to 1. It is false when any
     * prerequisite is null or HTML is not supported.
     */
    private boolean isSvipChapter() {
        AdListItem adListItem = null;
        if (mPresenter != null && bookProvider != null && bookProvider.getBookItem() != null && isSupportHtml()) {
            adListItem = mPresenter.needShowReadVipBottomLayout(String.valueOf(bookProvider.getBookItem().mBookID),
                    bookProvider.getCurrChapIndex());
        }
        boolean isSVip = false;
        if (adListItem != null) {
            isSVip = adListItem.isSvip == 1;
        }
        return isSVip;
    }

    /**
     * Books whose item type is 24 take the handleChapterTurn path instead of local chapter files.
     */
    private boolean isSpecialBookType() {
        return bookProvider != null && bookProvider.getBookItem() != null && bookProvider.getBookItem().mType == 24;
    }

    /**
     * 非tts 需要的下载章节
     */
    private final void downloadChapterByTurn(int bookId, int chapterId) {
        // Same flow as the TTS variant, except that there is no network check and waiting tasks
        // are not cleared. The progress dialog tag is the chapter path.
        if (isSpecialBookType() && layoutCore != null) {// 特殊类型
            handleChapterTurn(bookId, chapterId);
        } else {
            if (layoutCore == null) {
                return;
            }
            String chapPathName = PATH.getChapPathName(bookId, chapterId);
            boolean isExist = FILE.isExist(chapPathName);// 本地是否存在章节
            if (isExist) {
                ZLError error = new ZLError();
                boolean flag = layoutCore.appendChap(chapPathName, bookProvider.getBookItem().mType, error);// 封装章节
                layoutCore.notifyDownLoadChapFinish(flag); // 数据以准备完成
                if (CollectableFileChecker.shouldCollect(bookPath) && !flag) {
                    if (error.code != 205) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("book_id", getBookId()); // 书id
                        params.put("bookPath", bookPath);// 整本书路径
                        params.put("chapPath",
                                FILE.isExist(chapPathName + ".error") ? chapPathName + ".error" : chapPathName)// 本地存储加载失败的章节路径
                        ;
                        params.put("scene_reason_code", String.valueOf(error.code));
                        params.put("error_msg", "on onJNIEventDownChapByTurn::" + error.toString());
                        params.put("scene_reason", String.valueOf(4));

                        ReportManager.report(BookAction.OPEN_BOOK, params);
                    }

                }
            } else {
                pendingChapterId = chapterId;
                DownloadTaskManager4.getInstance().cancelTask(chapPathName);
                DownloadTaskManager4.getInstance().startTask(bookId, chapterId, 0);
                showProgressDialog(APP.getString(com.huawei.hwireader.R.string.tip_book_chap_loading), new CancelDownloadListener(), chapPathName);
            }
        }
    }

    private void refreshEyeProtect() {
        AbsWindow menuWin = mControl.getMenuWindows();
        if (menuWin != null && menuWin instanceof WindowMenu_Bar) {
            ((WindowMenu_Bar) menuWin).refreshEyeProtectImage();
        }
    }

    /**
     * Positions a popup above the anchor rectangle, centred on it and kept inside the book view.
     * If it would reach into the status bar area, it flips below the anchor when there is more
     * room there.
     */
    private final void showTaggingPopup(String text, Rect anchor, View.OnClickListener listener) {
        int width = bookView.getMeasuredWidth();
        int height = bookView.getMeasuredHeight();

        int dp_15 = getResources().getDimensionPixelSize(com.huawei.hwireader.R.dimen.padding_margin_15);
        int dp_10 = getResources().getDimensionPixelSize(com.huawei.hwireader.R.dimen.padding_margin_10);
        // Content width is the display width minus four times dp_15. For example, 1080 - 4 * 45 =
        // 900.
        int contentWidth = DeviceInfor.DisplayWidth(getActivity()) - (dp_15 << 2);

        TaggingLayout taggingLayout = new TaggingLayout(getActivity());
        final TaggingView taggingView = new TaggingView(getActivity().getApplicationContext(), text, contentWidth);

        int viewWidth = taggingView.mWidth + dp_15 * 2;
        int viewHeight = taggingView.mHeight + dp_10 * 2 + taggingLayout.getTriangleHeight();

        // Example: an anchor from 100 to 300 gives centerX 200. With viewWidth 240, x is 80 and y
        // is anchor.top - viewHeight - 5.
        int centerX = anchor.left + (anchor.right - anchor.left) / 2;
        int x = centerX - viewWidth / 2;
        int y = anchor.top - viewHeight - 5;

        float pivotY = 1f;

        int triangleWidth = taggingLayout.getTriangleWidth();
        // Clamping keeps the popup in the view, but the arrow still points at the anchor centre
        // through triangleLeft.
        if (x < 0) {
            x = dp_15;
        } else if (x + viewWidth > width) {
            x = width - viewWidth - dp_15;
        }

        // The arrow offset is relative to the popup's left edge. In the example, 200 -
        // (triangleWidth / 2 + 80).
        int triangleLeft = (anchor.left + (anchor.right - anchor.left) / 2) - (triangleWidth / 2 + x);

        taggingLayout.setTriangle(triangleLeft, true);

        // When flipping, the height is cut down to the free space on the chosen side, and the
        // ScrollView lets larger content scroll. pivotY 1 grows the popup from its bottom edge, 0
        // from its top.
        if (y < Util.getStatusBarHeight()) {
            int aboveSpace = anchor.top - 5;
            int belowSpace = height - anchor.bottom - 5;
            if (aboveSpace < belowSpace) {
                y = anchor.bottom;
                taggingLayout.setTriangle(triangleLeft, false);
                viewHeight = belowSpace > viewHeight ? viewHeight : belowSpace;
                pivotY = 0;
            } else {
                viewHeight = aboveSpace > viewHeight ? viewHeight : aboveSpace;
                y = anchor.top - viewHeight;
            }
        }

        /** 解决 很多 标签，只显示一部分的问题 */
        ScrollView scrollView = new ScrollView(getActivity());
        scrollView.setLayoutParams(new android.view.WindowManager.LayoutParams(contentWidth, WindowManager.LayoutParams.WRAP_CONTENT));
        scrollView.addView(taggingView);
        scrollView.setVerticalScrollBarEnabled(false);

        taggingLayout.addView(scrollView);
        taggingLayout.setBackgroundColor(Color.TRANSPARENT);
        taggingLayout.setPadding(dp_15, dp_10, dp_15, dp_10);

        if (listener != null) {
            taggingView.setOnClickListener(listener);
        }

        WindowSite site = new WindowSite(getActivity().getApplicationContext(), x, y, viewWidth, viewHeight);
        // The horizontal pivot is the anchor centre as a fraction of the popup width. In the
        // example, (200 - 80) / 240 = 0.5.
        site.setWindowPivotY(pivotY, ((anchor.left + (anchor.right - anchor.left) / 2) - x) * 1.0f / viewWidth);
        site.setBodyView(taggingLayout);
        // Window id 900000002 is shared with the link popup, so showing one replaces the other.
        // The link handler dismisses that id before navigating.
        mControl.show(900000002, site);
    }

    /**
     * Loads the tagging content off screen first. The view is attached invisibly to the activity
     * content, and once loading reports its size, it is moved into a popup sized from those
     * numbers.
     */
    private final void showLinkTagging(String text, final Rect anchor) {

        final int dp_15 = getResources().getDimensionPixelSize(com.huawei.hwireader.R.dimen.padding_margin_15);
        final int dp_10 = getResources().getDimensionPixelSize(com.huawei.hwireader.R.dimen.padding_margin_10);
        final int contentWidth = DeviceInfor.DisplayWidth(getActivity()) - (dp_15 << 2);
        final TaggingViewExtended tagging = new TaggingViewExtended(getActivity(), text, contentWidth, dp_15, dp_10);

        tagging.setOnClickLinkListener(new TaggingViewExtended.OnClickLinkListener() {

            @Override
            public void OnClickLink(String url) {
                // The popup is closed before following the link, so it does not stay over the
                // destination.
                getLinkWindowControl(BookBrowserFragment.this).dissmiss(900000002);
                getLinkHandler(BookBrowserFragment.this).gotoLink(getActivity(), bookProvider, url);
            }
        });

        tagging.setOnLoadListener(new TaggingViewExtended.OnLoadListener() {

            @Override
            public void onLoadFinish(int width, int height) {
                ((ViewGroup) tagging.getParent()).removeView(tagging);
                tagging.setVisibility(View.VISIBLE);

                // The measured width is capped at contentWidth, so the popup never exceeds the
                // display width minus four dp_15 margins.
                if (width > contentWidth) {
                    width = contentWidth;
                }

                int measuredWidth = bookView.getMeasuredWidth();
                int measuredHeight = bookView.getMeasuredHeight();
                TaggingLayout taggingLayout = new TaggingLayout(getActivity());
                int viewWidth = width + dp_15 * 2;
                int viewHeight = height + dp_10 * 2 + taggingLayout.getTriangleHeight();

                int centerX = anchor.left + (anchor.right - anchor.left) / 2;
                int x = centerX - viewWidth / 2;
                int y = anchor.top - viewHeight - 5;
                float pivotY = 1f;

                int triangleWidth = taggingLayout.getTriangleWidth();
                if (x < 0) {
                    x = dp_15;
                } else if (x + viewWidth > measuredWidth) {
                    x = measuredWidth - viewWidth - dp_15;
                }

                int triangleLeft = (anchor.left + (anchor.right - anchor.left) / 2) - (triangleWidth / 2 + x);

                taggingLayout.setTriangle(triangleLeft, true);
                // Here the flip is triggered only when y falls above zero, not above the status
                // bar height.
                if (y < 0) {
                    int aboveSpace = anchor.top - 5;
                    int belowSpace = measuredHeight - anchor.bottom - 5;
                    if (aboveSpace < belowSpace) {
                        y = anchor.bottom;
                        taggingLayout.setTriangle(triangleLeft, false);
                        viewHeight = belowSpace > viewHeight ? viewHeight : belowSpace;
                        pivotY = 0.0f;
                    } else {
                        viewHeight = aboveSpace > viewHeight ? viewHeight : aboveSpace;
                        y = anchor.top - viewHeight;
                    }
                }

                /** 解决 很多 标签，只显示一部分的问题 */
                ScrollView scrollView = new ScrollView(getActivity());
                scrollView.setLayoutParams(new android.view.WindowManager.LayoutParams(width, WindowManager.LayoutParams.WRAP_CONTENT));
                scrollView.addView(tagging);
                scrollView.setVerticalScrollBarEnabled(false);

                taggingLayout.addView(scrollView);
                taggingLayout.setBackgroundColor(Color.TRANSPARENT);
                taggingLayout.setPadding(dp_15, dp_10, dp_15, dp_10);
                WindowSite site = new WindowSite(getActivity().getApplicationContext(), x, y, viewWidth, viewHeight);
                site.setWindowPivotY(pivotY, ((anchor.left + (anchor.right - anchor.left) / 2) - x) * 1.0f / viewWidth);
                site.setBodyView(taggingLayout);
                getPopupWindowControl(BookBrowserFragment.this).show(900000002, site);
            }
        });

        if (getActivity().getWindow() != null) {
            getActivity().addContentView(tagging, new LinearLayout.LayoutParams(contentWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        // Kept invisible rather than gone while it loads, so it still takes part in layout and can
        // report a width and height to onLoadFinish.
        tagging.setVisibility(View.INVISIBLE);
        tagging.loadUrlData();
    }
}
