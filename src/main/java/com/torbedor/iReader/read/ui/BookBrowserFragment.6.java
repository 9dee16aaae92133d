package com.torbedor.iReader.read.ui;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.hardware.SensorManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import com.huawei.featurelayer.sharedfeature.stylus.custom.StrokePath;
import com.huawei.reader.pen.api.PenSdk;
import com.huawei.reader.pen.api.PenSdkException;
import com.huawei.reader.pen.api.bean.PenSdkAnnotation;
import com.huawei.reader.pen.api.bean.PenSdkOptions;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.JNI.runtime.HighLighter;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.JNI.ui.JNIEventCallback;
import com.torbedor.iReader.JNI.ui.JNINavigationCallback;
import com.torbedor.iReader.JNI.ui.JNITokenLoader;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.module.idriver.ad.IAdPosManager;
import com.torbedor.iReader.module.idriver.ad.IAdView;
import com.torbedor.iReader.module.idriver.ad.VideoDrawingCacheEntity;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.read.HighLine.ViewHighLight;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.window.PenAnnotationMenu;
import com.torbedor.iReader.ui.window.ReadMenu_Bar;
import com.torbedor.iReader.ui.window.WindowControl;
import com.torbedor.iReader.voice.entity.ChapterEventParams;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;
import unnamed.AdViewListener;
import unnamed.ReadingPendantManager;
import unnamed.NoteManager;
import unnamed.MagazinePanel;
import unnamed.BookBrowserFeePresenter;
import unnamed.TtsManager;
import unnamed.GuideManager;
import unnamed.LocalBookChecker;
import unnamed.TeenagerModeManager;
import unnamed.ShelfDataManager;
import unnamed.PenSdkHandlerImpl;
import unnamed.OpenResult;
import unnamed.PenStylusListener;
import unnamed.BookController;
import unnamed.ScreenUtil;
import unnamed.AdChargeManager;
import unnamed.FreeModeController;
import unnamed.ReaderLinkHandler;

public class BookBrowserFragment extends BaseFragment<BookBrowserFeePresenter> implements GlobalObserver.EpubFontSwitchObserver, JNIEventCallback, JNITokenLoader, AdViewListener, PenStylusListener.PenLoadedCallback, PenAnnotationMenu.PenListener {

    public static final String TAG4 = "BookBrowserFragment";

    public JNINavigationCallback navigationCallback;

    //****************************************ui****************************************************/
    public View rootView;

    //BookView
    public BookView bookView;

    //自定义菜单
    public ReadMenu_Bar readMenuBar;

    public boolean isLoading;

    //****************************************reader****************************************************/
    public BookController bookProvider;
    public LayoutCore layoutCore;
    public String curPageAdType;
    public String lastPageAdType;

    public OrientationEventListener orientationListener;
    public TtsManager ttsController;
    public MagazinePanel magazinePanel;
    public ReaderLinkHandler readerLinkHandler;
    public View.OnKeyListener keyListener;
    public BroadcastReceiver broadcastReceiver;
    public NoteManager noteManager;
    public ViewHighLight viewHighLight;
    public GuideManager guideManager;
    public ConfigChanger configChanger;
    public OpenResult openErrorInfo = new OpenResult();
    public MotionEvent lastMotionEvent = null;

    public boolean isActive;
    public boolean layoutReady;
    public boolean bookOpened;
    /**
     * topAdPosition, bottomAdPosition and insertAdPosition below start at -2, while index fields
     * start at -1.
     */
    public boolean needRefresh;
    public boolean pendingRefresh;
    public boolean fineBookOverride;

    public int browserFromPage = -1;
    public int lastChapterIndex = -1;
    /**
     * -1 means nothing has been synced yet, so the first valid chapter always triggers a sync.
     */
    public volatile int lastSyncedChapIndex = -1;
    public int sequenceNumber = 1;
    public int lastSubPageIndex = -1;
    public int topAdPosition = -2;
    public int bottomAdPosition = -2;
    public int insertAdPosition = -2;
    public boolean adAllowed = true;
    public HashMap<String, RectF> videoRectMap = new HashMap<>();
    public long lastClickTime = 0L;

    //==================================================笔录================================================================

    public boolean isPenModeOn = false;
    public PenDrawView penDrawView;
    public PenAnnotationMenu penAnnotationMenu;
    public PenSdkHandlerImpl penSdkHandler = null;
    public PenStylusListener penStylusListener;
    public boolean adEnabled2 = true;
    public ReadingPendantManager adController;
    public HighLighter highLighter2;
    public boolean isFeeDialogShown = false;

    public Bitmap coverBitmap = null;
    public List<StrokePath> strokePaths;
    public String chapterTitle = "";

    public boolean hasPendingBitmap = false;

    public boolean feeSuccess;
    public Bitmap snapshotBitmap;

    public boolean autoBuyPending;
    public boolean isAnnotationLoaded = false;
    public BookHighLight bookHighLight;
    public IAdPosManager adPosManager3;
    public IAdView pageAdView;
    public IAdView adInsertView;
    public IAdView adView2;

    public ArrayList<Long> anchorIds = new ArrayList<>();

    public ArrayList<ChapterEventParams> chapterEvents = new ArrayList<>();

    @SuppressLint("ResourceAsColor")
    private void initPenDrawView(){

        penDrawView = (PenDrawView) rootView.findViewById(com.huawei.hwireader.R.id.pen_draw_view);
        // The overlay is hidden while adEnabled2 is true, and shown otherwise.
        penDrawView.setVisibility(adEnabled2 ? View.GONE : View.VISIBLE);
        penDrawView.setCore(layoutCore);

        penDrawView.setListenerPenDraw(
                new PenDrawView.DrawViewListener() {
                    @Override
                    public void isSinglePage(boolean isSinglePage) {

                        isFeeDialogShown = isSinglePage;
                        // Entering single-page state wipes the annotations currently shown by the
                        // highlighter.
                        if (isSinglePage) {
                            if (getHighLighter(BookBrowserFragment.this) != null) {
                                LOG.E("pen_book", "BookBrowserFragment # isSinglePage() 清除批注信息");
                                getHighLighter(BookBrowserFragment.this).cleanView();
                            }
                        }
                    }

                    @Override
                    public void exitDrawView() {

                        penDrawView.setVisibility(View.GONE);
                        if (getHighLighter(BookBrowserFragment.this) != null) {
                            getHighLighter(BookBrowserFragment.this).setReadMode(true);
                        }
                        // On Huawei pads, hand orientation control back to the user's setting when
                        // drawing ends.
                        if (HwPadHelper.isPad(getActivity()) && HwPadHelper.isHwPad()) {
                            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                        }

                        if (penSdkHandler != null) {
                            penSdkHandler.setReadMode(true);
                        }
                        //恢复翻页
                        setPageTurnEnabled(BookBrowserFragment.this, true);

                        //退出后，隐藏笔录工具条
                        getAnnotationWindowControl(BookBrowserFragment.this).dissmiss(getPenAnnotationMenu(BookBrowserFragment.this).getId());
                    }

                    @Override
                    public void saveCurPageBitmap(Bitmap bitmap) {

                        setPageBitmap(BookBrowserFragment.this, Bitmap.createBitmap(bitmap));
                    }

                    @Override
                    public void showScrollStroke(List<StrokePath> strokePaths, String title, Bitmap lastBitmap) {

                        LOG.E("pen_book", "BookBrowserFragment # showScrollStroke(): " + lastBitmap.hashCode());
                        applyStrokeList(BookBrowserFragment.this, strokePaths, title, false);
                        setCoverBitmap(BookBrowserFragment.this, Bitmap.createBitmap(lastBitmap));
                    }
                });

        if (highLighter2 != null) {

            highLighter2.finalVerticalLayout(bookProvider.isFinalVerticalLayout());
            highLighter2.setPenDrawView(penDrawView);
            highLighter2.setReadMode(adEnabled2);
            if (penSdkHandler != null) {
                penSdkHandler.setReadMode(adEnabled2);
            }
            // In two-page layout the method stops after waiting for the refresh. The stylus target
            // and pen scale below are not set in that case.
            if (Util.isTwoPage(APP.getAppContext())) {
                highLighter2.waitMulRefreshPageFinish();
                return;
            }
        }

        // The stylus draws on bookView when adEnabled2 is true, and on the overlay otherwise. This
        // matches the visibility chosen above.
        if (penStylusListener != null) {
            if (adEnabled2) {
                penStylusListener.setView(bookView);
            } else {
                penStylusListener.setView(penDrawView);
            }
        }

        int fontSize = configChanger.getRenderConfig().getFontSize();
        List<String> items = new ArrayList<>();
        items.add("xSizeAdjust");//比例x
        items.add("ySizeAdjust");//比例y
        PenSdkOptions penSdkOptions = new PenSdkOptions();
        float ratio = 1;
        if (layoutCore.getChapIndexCur() == 0 && layoutCore.getChapSubPageIndexCur() == 0) {
            ratio = 1;
            penSdkOptions.setXSizeAdjust(ratio);
            penSdkOptions.setYSizeAdjust(ratio);
        } else {
            if (HwPadHelper.IS_PAD) {
            }
            // Pen scale is fontSize / 68. For example, font size 34 gives 0.5 and font size 68
            // gives 1. The first page of the first chapter always uses 1.
            ratio = (float) fontSize / 68.0F;
            penSdkOptions.setXSizeAdjust(ratio);
            penSdkOptions.setYSizeAdjust(ratio);
        }

        // Options are pushed to the pen SDK only on devices that support it. Failure is logged,
        // and the ratio is still handed to highLighter2 and penSdkHandler below.
        try {
            if (DeviceInfor.isSupportPenSdk()) {
                PenSdk.setOptions(items, penSdkOptions);
            }
        } catch (PenSdkException e) {
            LOG.e(e);
        }

        highLighter2.setFontSize(ratio);

        if (penSdkHandler != null) {
            penSdkHandler.setFontSize(ratio);
        }
    }


    private void addChapterEvent(int chapterId, String chapterName, int index) {

        // The list is recreated if it was cleared to null.
        if (chapterEvents == null) {
            chapterEvents = new ArrayList<>();
        }
        ChapterEventParams event = new ChapterEventParams.ChapterEventParamsBuilder()
                .chapterId(chapterId).chapterName(chapterName).chapterIndex(index).build();
        if (chapterEvents.size() == 0) {
            chapterEvents.add(event);
        } else {
            boolean flag = false;
            for (ChapterEventParams param : chapterEvents) {
                if (param.getChapterId() != event.getChapterId()) { //新的章节事件 进行加入
                    flag = true;
                    break;
                }
            }
            if (flag) {
                chapterEvents.add(event);
            }
        }
    }

    public static int setSequenceNumber(BookBrowserFragment fragment, int value) {
        fragment.sequenceNumber = value;
        return value;
    }

    public static int incrementSequenceNumber(BookBrowserFragment fragment) {
        // Post-increment, so this returns the value before the bump. The first call returns 1.
        return fragment.sequenceNumber++;
    }

    public static WindowControl getWindowControl(BookBrowserFragment fragment) {
        return fragment.mControl;
    }

    public static WindowControl getMenuWindowControl(BookBrowserFragment fragment) {
        return fragment.mControl;
    }

    public static WindowControl getDialogControl(BookBrowserFragment fragment) {
        return fragment.mControl;
    }

    public static WindowControl getPopupWindowControl(BookBrowserFragment fragment) {
        return fragment.mControl;
    }

    public static BookHighLight getBookHighLight(BookBrowserFragment fragment) {
        return fragment.bookHighLight;
    }

    public static BookHighLight setBookHighLight(BookBrowserFragment fragment, BookHighLight highLight) {
        fragment.bookHighLight = highLight;
        return highLight;
    }

    public static void dispatchApplyMode(BookBrowserFragment fragment, int mode) {
        fragment.applyMode(mode);
    }

    public static void dispatchLayoutRefresh(BookBrowserFragment fragment) {
        fragment.onLayoutRefresh();
    }

    public static void postFadeOutOverlay(BookBrowserFragment fragment, Runnable runnable) {
        fragment.fadeOutOverlay(runnable);
    }

    public static boolean setPendingRefresh(BookBrowserFragment fragment, boolean value) {
        fragment.pendingRefresh = value;
        return value;
    }

    public static MotionEvent getLastMotionEvent(BookBrowserFragment fragment) {
        return fragment.lastMotionEvent;
    }

    public static MotionEvent setLastMotionEvent(BookBrowserFragment fragment, MotionEvent event) {
        fragment.lastMotionEvent = event;
        return event;
    }

    /**
     * Every condition must hold: the book is open, no guide is showing, the reader is not
     * auto-scrolling, the page is not a fee page, AdChargeManager has not closed ads, and the book
     * is not a fine book.
     */
    private boolean canShowPageAd() {
        return layoutCore != null && layoutCore.isBookOpened() &&
                (guideManager == null || !guideManager.isShowing()) &&
                !layoutCore.mIsAutoScrolling && !layoutCore.isHtmlFeePageCur() &&
                !(AdChargeManager.getInstance().isCloseAd(getBookId(), ttsController,
                        layoutCore, getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)) && !isFineBook();
    }

    private boolean canShowBannerAd() {
        return layoutCore != null && layoutCore.isBookOpened() &&
                (guideManager == null || !guideManager.isShowing()) &&
                !layoutCore.mIsAutoScrolling && !layoutCore.isHtmlFeePageCur() &&
                !(AdChargeManager.getInstance().isCloseAd(getBookId(), ttsController,
                        layoutCore, getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)) && !isFineBook();
    }

    /**
     * Unlike the page and banner checks, this ignores the guide. It passes only when the provider
     * exists and the book is not a fine book, or when fineBookOverride is set.
     */
    private boolean canShowFineBookAd() {
        return layoutCore != null && layoutCore.isBookOpened() &&
                !layoutCore.mIsAutoScrolling && !layoutCore.isHtmlFeePageCur() &&
                !(AdChargeManager.getInstance().isCloseAd(getBookId(), ttsController,
                        layoutCore, getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)) && ((bookProvider != null && !bookProvider.isFineBook()) || fineBookOverride);
    }

    private int getBtmAdPos() {
        // Local books read a separate config key from other books.
        String key = LocalBookChecker.isLocalBook(getBookId()) ? "local_read_btm_show_type" : "read_btm_show_type";
        boolean isFree = FreeModeController.getInstance().isCurrentFreeMode();
        // Free mode always counts as book type 2, whatever the book's own charge type is.
        int book_type = isFree ? 2 : FreeModeController.getInstance().getBookChaeges(getBookId());

        String readBtmShowTypeString = SPHelperTemp.getInstance().getString(key, "");
        int readBtmShowType = 0;
        if (!TextUtils.isEmpty(readBtmShowTypeString)) {
            try {
                JSONObject readBtmShowJsonObject = new JSONObject(readBtmShowTypeString);
                // The config is a JSON object keyed by book type as a string. For example, {"1":3}
                // with book_type 2 yields 3 through the fallback. An empty, malformed or unmatched
                // config yields 0.
                readBtmShowType = readBtmShowJsonObject.optInt(String.valueOf(book_type), 0);
                // 未配置当前类型时，取类型1的配置
                if (readBtmShowType == 0 && book_type != 1) {
                    readBtmShowType = readBtmShowJsonObject.optInt(String.valueOf(1), 0);
                }
            } catch (JSONException e) {
            }
        }
        LOG.D("ad_BookBrowserFragment", "getBtmAdPos = readBtmShowType = " + readBtmShowType);
        return readBtmShowType;
    }

    private void initKeyListener() {
        keyListener = new BookKeyListener();
    }

    private void reportOpenFail(int errorCode, String errorMessage) {
        finishWithOpenFail(errorCode, errorMessage, "");
    }

    private void finishWithOpenFail(int errorCode, String errorMessage, String titleFragment) {
        // The result code is 0 while active and 4 otherwise. The failure code and message are kept
        // both in the result intent and in openErrorInfo.
        int resultCode = isActive ? 0 : 4;
        Intent resultIntent = new Intent();
        resultIntent.putExtra("OpenFailCode", errorCode);
        resultIntent.putExtra("OpenFailMessage", errorMessage);
        setResult(resultCode, resultIntent);
        openErrorInfo.errorCode = errorCode;
        openErrorInfo.errorMessage = errorMessage;
        // isLoading is set before the error handler runs.
        isLoading = true;
        handleOpenBookError(titleFragment);
    }

    private void setRenderFlag(boolean value) {
        TeenagerModeManager.isFirstLaunch = value;
    }

    // 章节变化时同步阅读进度
    private void syncReadProgress() {
        int realChapIndex = bookProvider.getRealChapIndex(getChapterIndex2());
        // lastSyncedChapIndex only moves when the sync reports success, so a failed sync is
        // retried on the next call for the same chapter. Negative indices are never synced.
        if (realChapIndex > -1 && lastSyncedChapIndex != realChapIndex && ShelfDataManager.getInstance()
                .syncReadProgress(getBookId(), String.valueOf(getCurChapterItemId()), getCurChapterName(),
                        bookProvider.getCurrReadPostion())) {
            lastSyncedChapIndex = realChapIndex;
        }
    }

    private void addEngineAnchorPoints(List<PenSdkAnnotation> originalAnnotations) {
        LOG.E("pen_book", "BookBrowserFragment # addEngineAnchorPoint()  originalAnnotations:" + ((originalAnnotations == null) ? 0 : originalAnnotations.size()) + "  ThreadName:" + Thread.currentThread().getName());
        // With no core or no list there is nothing to anchor, and anchorIds is left unchanged.
        if (layoutCore == null || null == originalAnnotations) {
            LOG.E("pen_book", "BookBrowserFragment # addEngineAnchorPoint()  (mCore == null || null == originalAnnotations)  return");
            return;
        }

        for (PenSdkAnnotation penSdkAnnotation : originalAnnotations) {
            // The engine anchor id is the hash of the annotation id string. Two annotation ids
            // with equal hashes share one anchor.
            int id = penSdkAnnotation.getAnnotationId().hashCode();
            String startPos = penSdkAnnotation.getAnchorPos();
            LOG.E("pen_book", "BookBrowserFragment # addEngineAnchorPoint() id : " + id + " , startPos: " + startPos);
            // 删除批注锚点
            if (penSdkAnnotation.getStrokes() == null) {
                LOG.E("pen_book", "BookBrowserFragment # addEngineAnchorPoint()  (penSdkAnnotation.getStrokes() == null) -> removeHightLightItem()");
                removeHighlightItem(id);
                continue;
            }

            // 添加批注锚点，引擎还没有锚点
            long anchorId = id;
            // Skip ids already registered so the engine never gets the same anchor twice. The
            // anchor spans a single position, so start and end are both startPos.
            if (!containsAnnotationId(anchorId)) {
                anchorIds.add(Long.valueOf(anchorId));
                LOG.E("pen_book", "BookBrowserFragment # addEngineAnchorPoint() 通知引擎添加锚点信息 Core.addHighlightItem() ");
                layoutCore.addHighlightItem(anchorId, -6,
                        startPos, startPos);
            }
        }
    }

    /**
     * Returns 0 without a core, so callers see chapter 0 rather than -1.
     */
    private int getChapterIndex2() {
        if (layoutCore == null) {
            return 0;
        }
        return layoutCore.getChapIndexCur();
    }

    private void initOrientationListener() {
        if (!ScreenUtil.isTablet()) {
            return;
        }
        orientationListener = new OrientationEventListener(getActivity(), SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {

                // The listener reports 0 to 359 degrees, or -1 when the angle is unknown (for
                // example, lying flat). Values in (45, 315] snap to 90, 180 or 270. Everything
                // else, including -1, snaps to 0.
                if ((orientation <= 315) && (orientation > 45)) {
                    if ((orientation > 45) && (orientation <= 135)) {
                        setLastSubPageIndex(BookBrowserFragment.this, 90);
                    } else if ((orientation > 135) && (orientation <= 225)) {
                        setLastSubPageIndex(BookBrowserFragment.this, 180);
                    } else if ((orientation > 225) && (orientation <= 315)) {
                        setLastSubPageIndex(BookBrowserFragment.this, 270);
                    }
                } else {
                    setLastSubPageIndex(BookBrowserFragment.this, 0);
                }
            }
        };
    }

    private void scheduleDelayedUpdate() {
        // Delivered on the fragment handler 200 ms later.
        getHandler().sendEmptyMessageDelayed(20003, 200L);
    }


    private RectF toRectF(VideoDrawingCacheEntity point) {
        return new RectF(point.getLeftX(), point.getLeftY(), point.getRightX(), point.getRightY());
    }

    private void onPageChange() {
        if (layoutCore == null) {
            return;
        }

        // Nothing pen-related happens on a page turn while adEnabled2 is true.
        if (adEnabled2) {
            return;
        }
        LOG.D("pen_book", "onPageChange");
        // isFeeDialogShown mirrors the isSinglePage callback from the draw view.
        if (isFeeDialogShown) {
            LOG.D("pen_book", "翻页");
            String pageContent = "";
            if (layoutCore != null && layoutCore.getPageContent() != null) {
                pageContent = layoutCore.getPageContent().trim();
            }

            // A page whose trimmed text is empty or only an image label has nothing to anchor ink
            // to. Erase the canvas, flush any pending stroke, and return early.
            if (pageContent.equals("图片") || pageContent.equals("图注") || pageContent.length() == 0) {//如果当前页是图片或者为空，在这里进行擦除
                try {
                    PenSdk.eraseAll();
                    penDrawView.invalidate();
                } catch (PenSdkException e) {
                    LOG.e(e);
                }
                if (hasPendingBitmap) {
                    snapshotBitmap = Bitmap.createBitmap(coverBitmap);
                    saveEditStroke2(strokePaths, snapshotBitmap, chapterTitle, isAnnotationLoaded);
                    hasPendingBitmap = false;
                }
                penDrawView.setVisibility(View.VISIBLE);
                return;
            } else if (pageContent.contains("自动购买下一章") && pageContent.contains("余额")) {
                LOG.D("pen_book", "收费");
                APP.showToast("未购买章节不支持批注");
                penStylusListener.setView(bookView);
                penDrawView.setVisibility(View.GONE);
                if (highLighter2 != null) {
                    highLighter2.setReadMode(true);
                }
                if (HwPadHelper.isPad(getActivity()) && HwPadHelper.isHwPad()) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                }
                if (penSdkHandler != null) {
                    penSdkHandler.setReadMode(true);
                }
                adEnabled2 = true;
                if (penAnnotationMenu != null) {
                    mControl.dissmiss(penAnnotationMenu.getId());
                }
            }

            if (hasPendingBitmap) {
                if (coverBitmap == null || coverBitmap.isRecycled()) {
                    LOG.D("pen_book", "lastBitmap.isRecycled");
                } else {
                    // Take the copy before posting, because coverBitmap is recycled further down
                    // before the posted task runs. Only this snapshot survives that recycle.
                    snapshotBitmap = Bitmap.createBitmap(coverBitmap);
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            BookBrowserFragment fragment = BookBrowserFragment.this;
                            BookBrowserFragment.saveStrokeBitmap(fragment, BookBrowserFragment.getStrokePaths(fragment),
                                    BookBrowserFragment.getBitmapCache(BookBrowserFragment.this),
                                    BookBrowserFragment.getLastBookName(BookBrowserFragment.this),
                                    BookBrowserFragment.isTtsModeOn(BookBrowserFragment.this));
                        }
                    });
                    hasPendingBitmap = false;
                }
            }
            // After this, coverBitmap must not be drawn or copied again until it is replaced. This
            // runs even when no stroke was pending.
            if (coverBitmap != null && !coverBitmap.isRecycled()) {
                coverBitmap.recycle();
            }

        } else {
            LOG.D("pen_book", "没有翻页");
        }

        // Every path that reaches here leaves the draw overlay visible.
        penDrawView.setVisibility(View.VISIBLE);
    }
}
