package com.torbedor.iReader.read.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.huawei.featurelayer.sharedfeature.stylus.custom.StrokePath;
import com.huawei.reader.pen.api.PenSdk;
import com.huawei.reader.pen.api.PenSdkException;
import com.huawei.reader.pen.api.bean.PenSdkAnnotation;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Entrance.Plugin;
import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.JNI.runtime.HighLighter;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.JNI.ui.JNIEventCallback;
import com.torbedor.iReader.JNI.ui.JNINavigationCallback;
import com.torbedor.iReader.JNI.ui.JNITokenLoader;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Collection.behavior.BID;
import com.torbedor.iReader.Plug.Tts.TTSStatus;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.module.idriver.ad.IAdView;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.HighLine.ViewHighLight;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.BookBrowserAudioLayout;
import com.torbedor.iReader.ui.view.widget.dialog.DefaultView;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog;
import com.torbedor.iReader.ui.window.PenAnnotationMenu;
import com.torbedor.iReader.ui.window.WindowGravity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import unnamed.AdViewListener;
import unnamed.AudioInfo;
import unnamed.AudioPlayerController;
import unnamed.AutoBookManager;
import unnamed.BookBrowserFeePresenter;
import unnamed.BookController;
import unnamed.BookImagePopup;
import unnamed.BookmarkManager;
import unnamed.CloudReadProgress;
import unnamed.FreeModeController;
import unnamed.PenAnnotationsListener;
import unnamed.PenStylusListener;
import unnamed.RelationManager;
import unnamed.SchemeUtil2;
import unnamed.SensorsTracker;
import unnamed.StringUtil;
import unnamed.TimeLogger;
import unnamed.TmpBookPreferences;
import unnamed.TtsManager;
import unnamed.VideoPlayerView;

public class BookBrowserFragment extends BaseFragment<BookBrowserFeePresenter> implements
        GlobalObserver.EpubFontSwitchObserver, JNIEventCallback, JNITokenLoader, AdViewListener,
        PenStylusListener.PenLoadedCallback, PenAnnotationMenu.PenListener {

    public static boolean sBrowserShowing;

    public AudioInfo audioAdItem;

    public Dialog dialog;

    public TtsManager ttsController;

    public LinearLayout adBottomLayout;

    public JNINavigationCallback navigationCallback;

    public VideoPlayerView videoPlayer;

    public BookImagePopup bottomWindowControl;

    public AudioPlayerController audioPlayer;

    public ViewHighLight highLightView;

    public FrameLayout rootFrame;

    public BookmarkManager bookmarkManager;

    public boolean adReady;

    public ImageView imageView;

    public LayoutInflater layoutInflater;

    public boolean adLoadFailed;

    public View contentView;

    public boolean isAnimating;

    public Bitmap snapshotBitmap;

    public boolean isAudioReady;

    public List<StrokePath> strokePaths;

    public boolean hasShownRemotePosition;

    public boolean contentChanged;

    public BookController bookProvider;

    public boolean isBookDirty;

    public BookHighLight bookHighLight;

    public long lastPageTime;

    public Activity_BookBrowser_TXT activity;

    public View rootView;

    public String bookId2;

    public boolean isPaused;

    public CloudReadProgress cloudReadProgress;

    public LayoutCore layoutCore;

    public boolean isBorrowable;

    public boolean isNightMode;

    public HighLighter highLighter2;

    public IAdView adView3;

    public BookBrowserAudioLayout audioLayout;

    public boolean isAudioShown;

    public boolean isCoverEnabled = true;

    public boolean isDragging = false;

    public boolean feeSuccess = false;

    public boolean feeErrorPending = false;

    public int pendingChapterIndex = -1;

    public boolean autoScrollEnabled = false;

    /**
     * isRefreshPending is cleared even when layoutCore is null, so another refresh can still be
     * scheduled afterwards.
     */
    public Runnable refreshPageRunnable = new Runnable() {

        @Override
        public void run() {
            LayoutCore core = layoutCore;
            if (core != null) {
                core.onRefreshPage(true);
            }
            isRefreshPending = false;
        }
    };

    public boolean isAnnotationLoaded = false;

    public int penType = 1;

    /**
     * Iterators work on a snapshot, so changing the list during iteration does not throw
     * ConcurrentModificationException.
     */
    public CopyOnWriteArrayList<PenSdkAnnotation> penAnnotations = new CopyOnWriteArrayList<>();

    public ArrayList<Long> anchorIds = new ArrayList<>();

    public int pageChangeStep = 1;

    public int currentPageIndex = 1;

    public int lastChapterId = -1;

    /**
     * True only if an audio item with an id above 0 and a name exists, auto-scroll is off and
     * effect mode is not 3. On folding screens or pads two-page layout must also be off; elsewhere
     * screen direction must be 0.
     */
    private boolean isAutoBookAvailable() {
        if (layoutCore == null) {
            return false;
        }

        // The && chain short-circuits, so parseInt runs only on a non-empty id. A non-numeric id
        // still makes parseInt throw NumberFormatException instead of returning false.
        return audioAdItem != null && !TextUtils.isEmpty(audioAdItem.id)
                && Integer.parseInt(audioAdItem.id) > 0 && !StringUtil.isEmpty(audioAdItem.name)
                && !layoutCore.mIsAutoScrolling && ConfigMgr.getInstance().getReadConfig().mBookEffectMode != 3
                && (HwPadHelper.isFoldingScreenOrPad() ? !ConfigMgr.getInstance().getReadConfig().getEnabelTwoPage() : ConfigMgr.getInstance().getReadConfig().mScreenDirection == 0);

    }

    private void openBookForum() {

        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The 250 ms delay leaves time for layoutCore to change, so it is checked again
                // when the runnable runs.
                if (layoutCore == null)
                    return;

                HashMap<String, String> map = new HashMap<>();
                map.put("pos", String.valueOf(BID.MenuPosition.bookview_top_menu.ordinal()));
                map.put("bid", String.valueOf(bookProvider.getBookItem().mBookID));
                // The reported cid is one-based: chapter index 0 is sent as 1.
                map.put("cid", String.valueOf(getChapterIndexValue(BookBrowserFragment.this) + 1));
                BEvent.event("bkmu14", map);
                int curChapterItemId = getCurChapterItemId();
                String url = URL.URL_BOOK_BBS + bookProvider.getBookItem().mBookID + "&cid=" + curChapterItemId + "&pk=client_readMenu";
                SchemeUtil2.startOnlineURLWithNav(getActivity(), url, false, false);
            }
        }, 250L);
    }

    /**
     * This is a linear scan that unboxes each Long. A null element in anchorIds would throw
     * NullPointerException.
     */
    private boolean containsAnnotationId(long annotationId) {

        for (Long id : anchorIds) {
            if (id == annotationId) {
                return true;
            }
        }

        return false;
    }

    /**
     * The chapter argument is 4 on error and 1 otherwise, then the reader is finished.
     */
    private final void exitReader(boolean isError) {
        jumpToChapter(isError ? 4 : 1);
        finish();
    }

    private void scheduleDelayedInit() {
        // Runs once, 200 ms after the page is ready
        if (!isAudioShown && rootView != null && isPageTurnEnabled()) {
            isAudioShown = true;
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateMenuState(BookBrowserFragment.this, false, false, false);

                    refreshPageState2(BookBrowserFragment.this);

                    setPenReady(BookBrowserFragment.this, false);

                }
            }, 200L);
        }
    }

    /**
     * The broadcast always goes out with this action. Extras are attached only when
     * canShowPageAd() is true, so receivers must handle an intent with no extras.
     */
    private void sendIncentiveVideoBroadcast() {

        Intent intent = new Intent();
        intent.setAction("MSG_READ_SHOW_INCENTIVE_VIDEO");
        if (canShowPageAd()) {
            Bundle bundle = new Bundle();
            int chapIndexNoFix0 = bookProvider.getRealChapIndexNoFix0(getChapterIndex2());
            bundle.putBoolean("is_load_incentive", true);
            bundle.putInt("chapter_index", chapIndexNoFix0);
            bundle.putString("book_id", getBookId());
            bundle.putString("chapter_name", getCurChapterName());
            bundle.putBoolean("hasPrevChap", layoutCore.hasPrevChap());
            bundle.putInt("book_type", FreeModeController.getInstance().getBookChaeges(getBookId()));
            bundle.putBoolean("is_tokenExpireTime", isTokenExpireTime());
            intent.putExtras(bundle);
        }
        LocalBroadcastManager.getInstance(APP.getAppContext()).sendBroadcast(intent);

    }

    /**
     * Exceptions from exitHighlight are swallowed, so the refresh below still runs.
     */
    private void clearHighlight(boolean refresh) {
        mControl.dissmiss(900000003);
        highLighter2.clearPicture();
        try {
            if (layoutCore != null) {
                layoutCore.exitHighlight();
            }
        } catch (Throwable throwable) {

        }
        if (refresh) {
            refreshAfterHighlight();
        }
    }

    // Offers to jump to the reading position synced from the cloud
    private void showCloudProgressDialog() {
        if (PluginRely.isBasicServiceOn()) {
            return;
        }
        if (layoutCore == null || cloudReadProgress == null) {
            return;
        }
        if (hasShownRemotePosition) {
            return;
        }
        if (isAudioBook() && !isAudioReady) {
            return;
        }
        // The flag is set only after the null, service and audio-readiness checks. An early return
        // above it leaves the prompt eligible for a later call, while any return below it ends the
        // attempt for good.
        hasShownRemotePosition = true;
        if (layoutCore.isTempChapterPosition(cloudReadProgress.readPosition)) {
            return;
        }
        if (StringUtil.isEmpty(cloudReadProgress.readPosition) || StringUtil.isEmpty(layoutCore.getPosition())
                || layoutCore.isPositionInCurPage(cloudReadProgress.readPosition) || isPositionLocked()) {
            return;
        }
        // && binds tighter than ||, so this returns when TTS is playing or when the activity is
        // finishing, whichever holds.
        if (ttsController != null && ttsController.getTTSStatus() == TTSStatus.Play || isFinishing()) {
            return;
        }
        View parent = (View) rootFrame.getParent();
        View decorView = getActivity().getWindow().getDecorView();
        if (decorView != null && decorView instanceof ViewGroup) {
            ((ViewGroup) decorView).getChildCount();
        }
        // A parent that is null or not a ViewGroup counts as one child, so the check passes. With
        // more than one child under the parent, another view is layered over the reader and no
        // prompt is shown.
        int childCount = parent != null && parent instanceof ViewGroup ? ((ViewGroup) parent).getChildCount() : 1;
        if (childCount > 1) {
            return;
        }
        if ((mControl != null && mControl.hasShowWindow()) || cloudReadProgress == null) {
            return;
        }
        String format = getString(ConfigMgr.getInstance().getGeneralConfig().isEnableNight(getActivity())
                ? com.huawei.hwireader.R.string.cloud_load_book_sys_night
                : com.huawei.hwireader.R.string.cloud_load_book_sys);
        // This shows the "today" string when readTime falls on the current day, otherwise a
        // yyyy-MM-dd date.
        String date = Util.compareToday(cloudReadProgress.readTime, System.currentTimeMillis())
                ? getString(com.huawei.hwireader.R.string.today) : Util.getyyyy_MM_dd(cloudReadProgress.readTime);
        if (StringUtil.isEmpty(cloudReadProgress.readPosition)) {
            return;
        }
        String chapterName = layoutCore.getChapterNameByPosition(cloudReadProgress.readPosition);
        LOG.I("LOG", "rsp.mReadpostion:" + cloudReadProgress.readPosition + " chapName:" + chapterName);
        String showChapterName = StringUtil.isEmpty(chapterName)
                ? APP.getString(com.huawei.hwireader.R.string.chap_name_none) : chapterName;
        // The format string takes four arguments in this order: date, HH:mm time, device name and
        // chapter name. Empty device and chapter names fall back to placeholder strings. The
        // result is parsed as HTML.
        Spanned content = Html.fromHtml(String.format(format, date, Util.getHH_mm(cloudReadProgress.readTime),
                StringUtil.isEmpty(cloudReadProgress.deviceName)
                        ? getString(com.huawei.hwireader.R.string.device_none) : cloudReadProgress.deviceName,
                showChapterName));
        activity.getAlertDialogController().setListenerResult(new IDefaultFooterListener() {
            @Override
            public void onEvent(int type, Object data) {
                // Type 1 returns without cleanup, so the progress and window stay as they are.
                // Type 11 jumps to the synced position before cleanup. Any other type runs only
                // the cleanup below.
                if (type == 1) {
                    return;
                }
                if (type == 11) {
                    if (layoutCore != null && getCloudReadProgress(BookBrowserFragment.this) != null) {
                        layoutCore.onGotoPosition(getCloudReadProgress(BookBrowserFragment.this).readPosition);
                        setSyncedProgress(BookBrowserFragment.this, true);
                    }
                }
                onSyncDialogClosed(BookBrowserFragment.this);
                if (peekWindowControl(BookBrowserFragment.this) != null) {
                    accessWindowControl(BookBrowserFragment.this).dissmiss(900000003);
                }
                // The synced progress is dropped once the dialog is handled.
                setCloudReadProgress(BookBrowserFragment.this, null);
            }
        });
        String title = APP.getString(com.huawei.hwireader.R.string.syc_read_progress);
        ViewGroup dialogContent = DefaultView.getDefaultContent(getActivity(), "",
                new SpannableStringBuilder(content), title);
        activity.getAlertDialogController().showDialog(getActivity(), dialogContent, title, false, false);
    }

    private boolean isReadMenuShowing() {
        return bottomWindowControl != null && bottomWindowControl.isShow();
    }

    private final void notifyBookOpenStart() {
        activity.onBookOpenStart();
    }

    /**
     * This loads pen annotations for chapterId, passing pageChangeStep, where the previous-chapter
     * load passes currentPageIndex. A PenSdkException is only logged, so nothing is preloaded and
     * no callback is created.
     */
    private void preLoadNextChapter(int chapterId) {
        LOG.E("pen_book", "BookBrowserFragment # preLoadChapter() 预加载下一个章节" + "  chapterId: " + chapterId);

        String bookId = String.valueOf(bookProvider.getBookItem().mBookID);
        String cid = String.valueOf(chapterId);
        try {
            PenSdk.loadChapterAnnotations(bookId, cid, pageChangeStep, 5, false, new PenAnnotationsListener(new NextChapterAnnotationCallback(this, chapterId, cid)));
        } catch (PenSdkException e) {
            LOG.e(e);
        }

    }

    /**
     * The dialog is built once and reused while non-null. The selection listener dismisses it and
     * nulls the field, so the next call builds a fresh dialog.
     */
    private void showReadTypeDialog() {

        if (dialog != null && dialog.isShowing()) {
            return;
        }
        if (dialog == null) {
            dialog = ZYDialog.newDialog(this.getActivity())
                    .setRootView(new ReadTypeDialogView(getActivity(), new ReadTypeDialogView.OnTypeSelectedListener() {
                        @Override
                        public void onSelected(int type) {
                            if (type == 1) {

                                refreshWindowState(BookBrowserFragment.this);

                                try {
                                    HashMap<String, String> paramsMap = new HashMap<>();
                                    paramsMap.put("page_type", "reading");
                                    paramsMap.put("page_name", bookProvider.getBookItem().mName);
                                    paramsMap.put("page_key", getPageKey(BookBrowserFragment.this));
                                    paramsMap.put("cli_res_type", "tts");
                                    paramsMap.put("cli_res_name", "语音朗读");
                                    paramsMap.put("block_type", "window");
                                    paramsMap.put("block_name", "阅读方式弹窗");
                                    BEvent.clickEvent(paramsMap, true, null);
                                } catch (Throwable throwable) {

                                }

                                // The counter is kept per page key, for example under
                                // "bookRelation" followed by the key; a stored 2 becomes 3.
                                // Choosing type 2 resets it to 0.
                                int relationCount =
                                        TmpBookPreferences.getInstance().getInt("bookRelation" + getPageKey(BookBrowserFragment.this), 0);
                                TmpBookPreferences.getInstance().setInt("bookRelation" + getPageKey(BookBrowserFragment.this), relationCount + 1);

                            } else if (type == 2) {

                                // The ad helper is stopped only when jumpRelation returns true.
                                // The chapter argument is the page's max chapter index plus one.
                                if (RelationManager.getInstance().jumpRelation(getRelation(BookBrowserFragment.this), 1, layoutCore.getPageMaxChapterIndex() + 1)) {
                                    if (getAdHelper(BookBrowserFragment.this) != null) {
                                        getAdHelper(BookBrowserFragment.this).stop(BID.RecordType.notRecord, true);
                                    }
                                }
                                try {
                                    HashMap<String, String> paramsMap = new HashMap<>();
                                    paramsMap.put("page_type", "reading");
                                    paramsMap.put("page_name", bookProvider.getBookItem().mName);
                                    paramsMap.put("page_key", getPageKey(BookBrowserFragment.this));
                                    paramsMap.put("cli_res_type", "treader");
                                    paramsMap.put("cli_res_name", "真人朗读");
                                    paramsMap.put("block_type", "window");
                                    paramsMap.put("block_name", "阅读方式弹窗");
                                    BEvent.clickEvent(paramsMap, true, null);
                                } catch (Throwable throwable) {

                                }

                                TmpBookPreferences.getInstance().setInt("bookRelation" + getPageKey(BookBrowserFragment.this), 0);

                            }
                            getDialog(BookBrowserFragment.this).dismiss();

                            assignDialog(BookBrowserFragment.this, null);
                        }
                    })).setHwStyle().create();
        }
        dialog.show();

        try {
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("page_type", "reading");
            paramsMap.put("page_name", bookProvider.getBookItem().mName);
            // The exposure event uses bookId2 as page_key, while the click events use
            // getPageKey().
            paramsMap.put("page_key", bookId2);
            paramsMap.put("cli_res_type", "expose");
            paramsMap.put("block_type", "window");
            paramsMap.put("block_name", "阅读方式弹窗");
            BEvent.showEvent(paramsMap, true, null);
        } catch (Throwable throwable) {

        }
    }

    /**
     * mAutoOrder becomes 1 or 0 from AutoBookManager. The book is saved only when this value
     * changes, so unchanged state causes no write.
     */
    private void syncAutoOrderStatus() {
        if (bookProvider != null) {
            BookItem bookItem = bookProvider.getBookItem();
            if (bookItem != null && AutoBookManager.getInstance().isContainAutoBook(bookItem.mBookID)) {
                int autoOrder = AutoBookManager.getInstance().getAtuoBookStatus(bookItem.mBookID) ? 1 : 0;
                if (autoOrder != bookItem.mAutoOrder) {
                    bookItem.mAutoOrder = autoOrder;
                    bookProvider.save(0.0F, 0.0F);
                }
            }
        }
    }

    /**
     * isClick selects between the click and get borrow events. Without a book item nothing is
     * reported.
     */
    private void reportBorrowContent(boolean isClick) {
        if (bookProvider == null || bookProvider.getBookItem() == null) {
            return;
        }
        SensorsTracker.handleBookShelfEvent(
                this,
                isClick ? "click_borrow_content" : "get_borrow_content",
                "借阅",
                bookProvider.getBookItem().mName,
                "book",
                getBookId()
        );
    }

    /**
     * Full-screen mode is reported solely from autoScrollEnabled.
     */
    private boolean isFullScreenMode() {
        return autoScrollEnabled;
    }

    private final void endStartupTiming() {
        TimeLogger.end("打开书籍");
        TimeLogger.end("应用启动到打开书籍");
        TimeLogger.end("开屏启动到打开书籍");
        reportStartupStep(-9527);
    }

    /**
     * This mirrors preLoadNextChapter but passes currentPageIndex. Its callback does not receive
     * the cid string.
     */
    private void preLoadPrevChapter(int chapterId) {
        LOG.E("pen_book", "BookBrowserFragment # preLoadFrontChapter() 预加载上一个章节" + "  chapterId: " + chapterId);

        String bookId = String.valueOf(bookProvider.getBookItem().mBookID);
        String cid = String.valueOf(chapterId);
        try {
            PenSdk.loadChapterAnnotations(bookId, cid, currentPageIndex, 5, false, new PenAnnotationsListener(new PrevChapterAnnotationCallback(this, chapterId)));
        } catch (PenSdkException e) {
            LOG.e(e);
        }
    }

    /**
     * The tip shows at most once per day and needs at least one non-empty font name. It is skipped
     * while the image popup, video player or audio player is present. A null or all-empty list
     * shows nothing.
     */
    private void showLostFontsTip(String[] notLoadedFontList) {

        if (notLoadedFontList == null) {
            return;
        }

        if (bottomWindowControl != null ||
                videoPlayer != null || audioPlayer != null) {
            return;
        }
        SPHelperTemp temp = SPHelperTemp.getInstance();
        int showTime = temp.getInt("showLostFonts", 0);
        if (Util.isToday(showTime)) {
            return;
        }

        boolean isTrue = false;
        for (int i = 0; i < notLoadedFontList.length; i++) {
            if (!TextUtils.isEmpty(notLoadedFontList[i])) {
                isTrue = true;
                break;
            }
        }

        if (!isTrue || mControl.hasShowWindow()) {
            return;
        }
        // Today's date is stored before the window is shown, so the day counts as used even if
        // display fails.
        SPHelperTemp.getInstance().setInt("showLostFonts", Util.getCurrDate());
        WindowGravity windowGravity = new WindowGravity(getActivity().getApplicationContext());
        View view = LayoutInflater.from(getActivity().getApplicationContext()).inflate(com.huawei.hwireader.R.layout.read_fonts_download, null);
        windowGravity.setBodyView(view);
        windowGravity.setBodyGravity(80);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getWindowControl6(BookBrowserFragment.this).dissmiss(900000004);
                // The font plugin starts 300 ms after the tip window is dismissed.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Plugin.startFont(getActivity(), null, 18);
                    }
                }, 300L);
            }
        });
        windowGravity.setButtomBackground(com.huawei.hwireader.R.drawable.bg_bar_buttom);
        mControl.show(900000004, windowGravity);
    }

}
