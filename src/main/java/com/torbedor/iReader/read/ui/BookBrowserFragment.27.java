package com.torbedor.iReader.read.ui;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import com.huawei.featurelayer.sharedfeature.stylus.custom.StrokePath;
import com.huawei.reader.pen.api.PenSdk;
import com.huawei.reader.pen.api.PenSdkException;
import com.huawei.reader.pen.api.bean.PenSdkAnnotation;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.JNI.runtime.HighLighter;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.JNI.ui.JNIAdItem;
import com.torbedor.iReader.JNI.ui.JNIEventCallback;
import com.torbedor.iReader.JNI.ui.JNIMessageStrs;
import com.torbedor.iReader.JNI.ui.JNITokenLoader;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Collection.behavior.BID;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.app.ui.SystemBarTintManager;
import com.torbedor.iReader.core.serializedEpub.bean.DrmResultInfo;
import com.torbedor.iReader.module.idriver.ad.IAdPosManager;
import com.torbedor.iReader.module.idriver.ad.LifecycleAdItem;
import com.torbedor.iReader.module.idriver.ad.VideoDrawingCacheEntity;
import com.torbedor.iReader.module.proxy.BAdProxy;
import com.torbedor.iReader.read.Book.BookMark;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.Search.Searcher;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.ReadVipBottomLayout;
import com.torbedor.iReader.ui.view.widget.dialog.helper.ListDialogHelper;
import com.torbedor.iReader.ui.window.PenAnnotationMenu;
import com.torbedor.iReader.ui.window.ReadMenu_Bar;
import com.torbedor.iReader.ui.window.WindowControl;
import com.torbedor.iReader.voice.entity.ChapterEventParams;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import unnamed.AdChargeManager;
import unnamed.AdViewListener;
import unnamed.BookBrowserFeePresenter;
import unnamed.BookController;
import unnamed.CloudBookHelper;
import unnamed.CloudSyncManager;
import unnamed.FreeModeController;
import unnamed.GuideManager;
import unnamed.MagazinePanel;
import unnamed.OpenBookSilentUploader;
import unnamed.PenSdkHandlerImpl;
import unnamed.PenStylusListener;
import unnamed.ReadEventReporter;
import unnamed.ScreenUtil;
import unnamed.StringUtil;
import unnamed.TtsManager;

public class BookBrowserFragment extends BaseFragment<BookBrowserFeePresenter> implements GlobalObserver.EpubFontSwitchObserver, JNIEventCallback, JNITokenLoader, AdViewListener, PenStylusListener.PenLoadedCallback, PenAnnotationMenu.PenListener {
    public boolean adChecked;
    public TtsManager ttsController;
    public GuideManager guideManager;
    public boolean hasLoaded;
    public ReadMenu_Bar readMenuBar;
    public boolean autoBuyPending;
    public PenAnnotationMenu penAnnotationMenu;
    public boolean adEnabled;
    public BookView bookView;
    public PenDrawView penDrawView;
    public boolean isAutoScrolling;
    public boolean adLoadFailed;
    public boolean hasPendingLoad;
    public boolean pendingTradeRetry;
    public PenStylusListener penStylusListener;
    public Paint highlightPaint;
    public List<StrokePath> strokePaths;
    public VideoDrawingCacheEntity videoCacheEntity;
    public BookController bookProvider;
    public boolean isPaused;
    public long lastBookTime;
    public BookHighLight bookHighLight;
    public MagazinePanel magazinePanel;
    public ReadVipBottomLayout vipBottomLayout;
    public long lastPageTime;
    public BookBorrowBottomLayout borrowBottomLayout;
    public boolean isAwardShown;
    public String bookIdStr;
    public SystemBarTintManager systemBarTint;
    public int chapterVersion;
    public boolean adEnabled3;
    public boolean chapterReady;
    public boolean isBorrowable;
    public volatile boolean isLoadingAd;
    public BAdProxy adProxy;
    public volatile int adLoadingState;
    public String curPageAdType;
    public LayoutCore layoutCore;
    public IAdPosManager adPosManager;
    public boolean adReady;
    public IAdPosManager adPosManager2;
    public HighLighter highLighter2;
    public IAdPosManager adPosManager3;
    public Searcher searcher;
    public boolean highlightMode = false;
    public boolean isFirstLoad = true;
    public boolean adFinishedDisplay = false;
    public int pendingChapterIndex = -1;
    public int edgePadding = Util.dipToPixel2(6);
    public boolean adEnabled2 = true;
    public final PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public boolean hasPendingBitmap = false;
    public PenSdkHandlerImpl penSdkHandler = null;
    public ArrayList<ChapterEventParams> chapterEvents = new ArrayList<>();
    public boolean showAnnotationsFlag = false;
    public CopyOnWriteArrayList<PenSdkAnnotation> penAnnotations = new CopyOnWriteArrayList<>();
    public HashMap<String, PenSdkAnnotation> annotationMap = new HashMap<>();
    public Bitmap pageBitmap = null;
    public Map<String, Long> annotationIdMap = new HashMap<>();
    public HashMap<Integer, Boolean> adStatusMap = new HashMap<>();
    public HashMap<String, String> extraParams = new HashMap<>();

    /**
     * Book types 3 and 4 are skipped, and so is a book without a file unique. A null list still
     * calls tryDeleteCloud, with no mark uniques.
     */
    private void deleteCloudBookMarks(ArrayList<BookMark> list) {
        if (bookProvider.getBookItem().mType != 3 && bookProvider.getBookItem().mType != 4) {
            String fileUnique = CloudBookHelper.getFileUnique(bookProvider.getBookItem());
            if (StringUtil.isEmpty(fileUnique)) {
                return;
            }
            ArrayList<String> markUniques = new ArrayList<>();
            int count = list == null ? 0 : list.size();
            for (int i = 0; i < count; i++) {
                // Each mark unique combines the file unique with that mark's mPositon.
                markUniques.add(CloudBookHelper.getMark_Uni(fileUnique, list.get(i).mPositon));
            }
            CloudSyncManager.getInstance().tryDeleteCloud(1, fileUnique, markUniques);
        }
    }

    /**
     * These static accessors expose fields to other classes. The setters return the value they
     * assign.
     */
    public static ReadMenu_Bar setReadMenuBar(BookBrowserFragment fragment, ReadMenu_Bar bar) {
        fragment.readMenuBar = bar;
        return bar;
    }

    public static boolean setAwardShown(BookBrowserFragment fragment, boolean shown) {
        fragment.isAwardShown = shown;
        return shown;
    }

    public static int getChapterVersion(BookBrowserFragment fragment) {
        return fragment.chapterVersion;
    }

    public static boolean setPendingTradeRetry(BookBrowserFragment fragment, boolean pending) {
        fragment.pendingTradeRetry = pending;
        return pending;
    }

    public static ListDialogHelper getListDialogHelper(BookBrowserFragment fragment) {
        return fragment.mListDialogHelper;
    }

    public static boolean isAdLoadFailed(BookBrowserFragment fragment) {
        return fragment.adLoadFailed;
    }

    public static BookBorrowBottomLayout getBorrowBottomLayout(BookBrowserFragment fragment) {
        return fragment.borrowBottomLayout;
    }

    public static MagazinePanel setMagazinePanel(BookBrowserFragment fragment, MagazinePanel panel) {
        fragment.magazinePanel = panel;
        return panel;
    }

    private boolean drawVideoEntity(Canvas canvas, VideoDrawingCacheEntity videoEntity) {
        // Each corner gets the same x and y radius.
        float[] radii = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
        radii[0] = videoEntity.getLeftTopCorner();
        radii[1] = videoEntity.getLeftTopCorner();
        radii[2] = videoEntity.getRightTopCorner();
        radii[3] = videoEntity.getRightTopCorner();
        radii[4] = videoEntity.getLeftBottomCorner();
        radii[5] = videoEntity.getLeftBottomCorner();
        radii[6] = videoEntity.getRightBottomCorner();
        radii[7] = videoEntity.getRightBottomCorner();
        canvas.setDrawFilter(drawFilter);
        Path roundPath = new Path();
        RectF rectF = toRectF(videoEntity);
        roundPath.addRoundRect(rectF, radii, Path.Direction.CW);
        Bitmap videoBitmap = videoEntity.getVideoBitmap();
        // Default-rect mode fills the rounded shape with highlightPaint instead of the video
        // frame. A recycled bitmap is never drawn.
        if (videoEntity.isDrawDefaultRect()) {
            initHighlightPaint();
            canvas.drawPath(roundPath, highlightPaint);
        } else if (videoBitmap != null && !videoBitmap.isRecycled()) {
            // save/restore keeps the rounded clip from affecting later drawing.
            canvas.save();
            canvas.clipPath(roundPath);
            canvas.drawBitmap(videoBitmap, null, rectF, null);
            canvas.restore();
        }

        Bitmap playBtnBitmap = videoEntity.getPlayBtnBitmap();
        if (playBtnBitmap != null && !playBtnBitmap.isRecycled()) {
            // This centres the play button in the video rect. For left 100, right 500 and a button
            // 80 wide, x = 100 + 200 - 40 = 260. The result is truncated to int.
            canvas.drawBitmap(playBtnBitmap,
                    (int) (videoEntity.getLeftX() + (videoEntity.getRightX() - videoEntity.getLeftX()) * 1.0f / 2
                            - playBtnBitmap.getWidth() * 1.0f / 2),
                    (int) (videoEntity.getLeftY() + (videoEntity.getRightY() - videoEntity.getLeftY()) * 1.0f / 2
                            - playBtnBitmap.getHeight() * 1.0f / 2), null);
        }
        // The cached entity is cleared after one draw, and the method always returns true.
        videoCacheEntity = null;
        return true;
    }

    /**
     * Reports reading time since lastBookTime with open and close timestamps at millisecond
     * precision, then clears chapterEvents.
     */
    private void reportReadTime(String object) {
        lastPageTime = System.currentTimeMillis();
        long timeDiff = lastPageTime - lastBookTime;
        // On a zero or negative interval nothing is reported. lastPageTime still moves but
        // lastBookTime does not, so the next call measures from the same start.
        if (timeDiff <= 0) {
            return;
        }
        HashMap<String, String> params = buildStatParams(object);
        params.put("openTime", Util.getTimeFormatStr(lastBookTime, "yyyy-MM-dd HH:mm:ss.SSS"));
        params.put("closeTime", Util.getTimeFormatStr(lastPageTime, "yyyy-MM-dd HH:mm:ss.SSS"));
        String ttsPlatform = SPHelper.getInstance().getString("sp_toufang_huawei", "");
        // Moving the start forward makes each report cover only the time since the previous one.
        lastBookTime = lastPageTime;
        // Minutes use integer division, so 119999 ms reports "1" and anything under 60000 ms
        // reports "0".
        params.put("time", String.valueOf(timeDiff / 60000));
        ReadEventReporter.onEvent(this, "V003", params);
        chapterEvents.clear();
        // EventType is put into the same map after ReadEventReporter.onEvent has received it.
        params.put("EventType", "V003");
        BEvent.showEvent(params, true, null);
        // The invest event is sent only when a sp_toufang_huawei value is stored. Its invest_type
        // falls back to an empty string, and the id fields are always sent empty.
        if (!TextUtils.isEmpty(ttsPlatform)) {
            HashMap<String, String> ttsEventParams = new HashMap<>();
            ttsEventParams.put("book_id", bookIdStr);
            ttsEventParams.put("click_source", "bk");
            ttsEventParams.put("invest_platform_type", ttsPlatform);
            String ttsInvestType = SPHelper.getInstance().getString("sp_toufang_invest_type", "");
            if (!TextUtils.isEmpty(ttsInvestType)) {
                ttsEventParams.put("invest_type", ttsInvestType);
            } else {
                ttsEventParams.put("invest_type", "");
            }
            ttsEventParams.put("creative_id", "");
            ttsEventParams.put("ad_id", "");
            ttsEventParams.put("advertiser_id", "");
            ttsEventParams.put("campaign_id", "");
            ttsEventParams.put("creative_id", "");
            ttsEventParams.put("station_uid", "");
            BEvent.investEvent(ttsEventParams, true, null);
        }
    }

    private final void logBookInfo(JNIMessageStrs msg, int pageIndex, int isAdLast) {
        TextUtils.isEmpty(msg.str1);
        if (bookProvider != null && bookProvider.getBookItem() != null) {
            String bookName = bookProvider.getBookItem().mName;
            String.valueOf(bookProvider.getBookItem().mBookID);
        }
    }

    /**
     * If the book has not loaded yet, this opens the pending chapter. Otherwise it records an
     * error trace and requests the DRM token again for that chapter. When DRM cannot resume, it
     * sends message 410 to the handler.
     */
    private void resumeDrm() {
         if (canResumeDrm()) {
              if (!this.hasLoaded) {
                   openChapter(this.pendingChapterIndex);
              } else {
                   OpenBookSilentUploader.getInstance().clearErrorRecord();
                   OpenBookSilentUploader.getInstance().addErrorRecord("chapFee,resumeDrm,bookId=" + getBookID() + ",chapter=" + this.pendingChapterIndex);
                   handleDrmToken(getBookID(), this.pendingChapterIndex, true);
              }
         } else {
              getHandler().sendEmptyMessage(410);
         }
    }

    private void loadAdIfNeeded() {
        try {
            if (layoutCore == null) {
                return;
            }
            // adEnabled3 is recomputed here as false for fine books and HTML fee pages.
            // loadAdsOnPage reads the same flag.
            boolean skipReadWindowAd = layoutCore.isFineBook() || layoutCore.isHtmlFeePageCur();
            adEnabled3 = !skipReadWindowAd;

            if (adPosManager != null && adEnabled3) {
                Bundle bookInfo = buildBookInfoBundle();
                bookInfo.putString("book_id", getBookId());
                bookInfo.putBoolean("is_finebook", isFineBook());
                bookInfo.putInt("chapter_index", bookProvider.getRealChapIndex(layoutCore.getChapIndexCur()));
                bookInfo.putBoolean("is_tokenExpireTime", isTokenExpireTime());
                bookInfo.putBoolean("is_RejectADSettingsClose", AdChargeManager.getInstance().isRejectADSettingsClose(ttsController, layoutCore));
                adPosManager.loadAd(getActivity(), bookInfo);
            }

            if (!adEnabled3) {
                hideAnnouncementPlaceHolder();
            }
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * All the WindowControl getters return the same mControl.
     */
    public static WindowControl getToolbarControl(BookBrowserFragment fragment) {
        return fragment.mControl;
    }

    public static WindowControl getSearchWindowControl(BookBrowserFragment fragment) {
        return fragment.mControl;
    }

    public static Searcher getSearcher(BookBrowserFragment fragment) {
        return fragment.searcher;
    }

    public static void applyDrmResult(BookBrowserFragment fragment, DrmResultInfo info) {
        fragment.handleDrmErrorNeedBuy(info);
    }

    public static ListDialogHelper getDialogHelper(BookBrowserFragment fragment) {
        return fragment.mListDialogHelper;
    }

    public static boolean setAdLoadFailed(BookBrowserFragment fragment, boolean failed) {
        fragment.adLoadFailed = failed;
        return failed;
    }

    public static WindowControl getAnnotationWindowControl(BookBrowserFragment fragment) {
        return fragment.mControl;
    }

    public static ReadVipBottomLayout getVipBottomLayout(BookBrowserFragment fragment) {
        return fragment.vipBottomLayout;
    }

    /**
     * This leaves pen annotation mode: it restores the reading layout and read modes and anchors
     * the drawn strokes to a chapter position. It returns early when there is no layoutCore.
     */
    private void saveStrokes() {
        if (this.layoutCore == null) {
            return;
        }
        LOG.D("pen_book", "excepSaveStroke");
        // The save is skipped only while adEnabled2 is true and the device lacks pen SDK support.
        if (this.adEnabled2 && !DeviceInfor.isSupportPenSdk()) {
            return;
        }
        applyTwoPageLayout();
        penStylusListener.setView(bookView);
        if (highLighter2 != null) {
            highLighter2.setReadMode(true);
        }
        if (HwPadHelper.isPad(getActivity()) && HwPadHelper.isHwPad()) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
        if (penSdkHandler != null) {
            penSdkHandler.setReadMode(true);
        }
        // This stays 0 when there are no strokes or getAllStroke threw. In that case setPara
        // receives offset 0 and no anchor is set.
        int positionInChapter = 0;
        try {
            // If this throws, strokePaths keeps whatever it held before, so an older list can
            // still drive the anchor below.
            this.strokePaths = PenSdk.getAllStroke();
        } catch (PenSdkException e) {
            LOG.e(e);
        }
        if (this.strokePaths != null && this.strokePaths.size() > 0) {
            int windowWidth = APP.getCurrActivity().getWindowManager().getDefaultDisplay().getWidth();
            // Stroke points are scaled from a width of 1000 to the window width
            float strokeX = this.strokePaths.get(0).getDownPoint().x;
            float strokeY = this.strokePaths.get(0).getDownPoint().y;
            // Both axes are scaled by the window width. With a width of 1600, a down point of
            // (500, 300) becomes (800, 480).
            strokeY = strokeY * (float) windowWidth / 1000f;
            strokeX = strokeX * (float) windowWidth / 1000f;
            String nearPosition = layoutCore.getPagePositionNearPoint((int) strokeX, (int) strokeY);
            positionInChapter = layoutCore.getPositionOffset(nearPosition);
            // The anchor key is the chapter index and the in-chapter offset, each zero-padded to
            // 10 digits. Chapter 12 at offset 345 gives "00000000120000000345". The last argument
            // is 0 in portrait and 1 in landscape.
            PenSdk.setAnchorPos(nearPosition,
                    String.format("%010d", layoutCore.getChapIndexCur()) + String.format("%010d", positionInChapter),
                        Util.isPortrait(APP.getAppContext()) ? 0 : 1);
        }

        if (penSdkHandler != null) {
            penSdkHandler.setPara(String.valueOf(bookProvider.getBookItem().mBookID),
                    bookProvider.getBookItem().mName, String.valueOf(getCurChapterItemId()), layoutCore.getSafeChapterNameCur(), positionInChapter);
        }

        try {
            PenSdk.setSaveMode(true, PenSdk.getRect());
        } catch (PenSdkException e) {
            LOG.e(e);
        }

        // This is rebuilt on every save. It maps each annotation id to its note id, but only for
        // annotations whose id hashCode, widened to long, is in highLighter2.curAnnotationIds.
        annotationIdMap.clear();
        layoutCore.getPosition();
        if (penAnnotations != null) {
            for (PenSdkAnnotation annotation : penAnnotations) {
                long annIdHash = annotation.getAnnotationId().hashCode();
                if (highLighter2.curAnnotationIds.contains(annIdHash)) {
                    String annotationId = annotation.getAnnotationId();
                    Long noteId = annotation.getNoteId();
                    annotationIdMap.put(annotationId, noteId);
                }
            }
        }

        // This removes the same set of annotations from penAnnotations off the calling thread.
        // Removing while iterating is allowed because a CopyOnWriteArrayList iterator walks a
        // snapshot.
        new Thread() {
            @Override
            public synchronized void run() {
                if (BookBrowserFragment.getPenAnnotations(BookBrowserFragment.this) != null) {
                    for (PenSdkAnnotation annotation : (CopyOnWriteArrayList<PenSdkAnnotation>) BookBrowserFragment.getPenAnnotations(BookBrowserFragment.this)) {
                        long annotationId = annotation.getAnnotationId().hashCode();
                        if (getHighLighter(BookBrowserFragment.this).curAnnotationIds.contains(annotationId)) {
                            BookBrowserFragment.getPenAnnotations(BookBrowserFragment.this).remove(annotation);
                        }
                    }
                }
            }
        }.start();

        getHandler().post(() -> updateScreenOrientation(true));

        // After 200 ms this hides the draw view, closes the annotation menu and resets the save
        // flags. Setting adEnabled2 back to true makes the pen-SDK support check apply again on
        // the next call.
        getHandler().postDelayed(() -> {
                penDrawView.setVisibility(View.GONE);
                if (penAnnotationMenu != null) {
                    mControl.dissmiss(penAnnotationMenu.getId());
                }
                showAnnotationsFlag = false;
                penDrawView.setScollSaveAnnation(false);
                adEnabled2 = true;
            }, 200);
    }

    private void refreshSystemBar() {
        setSystemBarVisible(true);
    }

    /**
     * TTS is stopped with reachEnd before the first-page toast is shown.
     */
    private final void showFirstPageTip() {
        if (ttsController != null) {
            ttsController.stop(BID.b.reachEnd, true);
        }
        APP.showToast(com.huawei.hwireader.R.string.tip_already_first_page);
    }

    private void onTransactCommand(Bundle bundle, Object... params) {
        // Commands are ignored during auto scroll.
        if (bundle == null || isAutoScrolling) {
            return;
        }
        String command = bundle.getString("transact_command");
        // The bundle must carry a transact_command string, because switching on null throws
        // NullPointerException.
        switch (command) {
            case "enable_turn_page": {
                // While an auto-buy is pending, enabling only sets adEnabled and leaves key and
                // touch input as it was.
                if (autoBuyPending) {
                    adEnabled = true;
                } else {
                    setKeyTouchEnabled(true);
                }
                break;
            }
            case "disable_turn_page": {
                setKeyTouchEnabled(false);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Requests page ads when enabled, then runs the one-time announcement ad check.
     */
    private void loadAdsOnPage() {
        if (adPosManager3 != null && adEnabled3) {
            Bundle bookInfo = buildBookInfoBundle();
            bookInfo.putBoolean("is_chapter_last_page", layoutCore != null && layoutCore.isChapTailPageCur());
            bookInfo.putString("book_id", getBookId());
            bookInfo.putBoolean("is_finebook", isFineBook());
            // Falls back to chapter index 0 when there is no layoutCore.
            bookInfo.putInt("chapter_index", layoutCore != null ? bookProvider.getRealChapIndex(layoutCore.getChapIndexCur()) : 0);
            bookInfo.putBoolean("is_tokenExpireTime", isTokenExpireTime());
            bookInfo.putBoolean("is_RejectADSettingsClose", AdChargeManager.getInstance().isRejectADSettingsClose(ttsController, layoutCore));
            bookInfo.putInt("book_type", FreeModeController.getInstance().getBookChangesNew(getBookId()));
            adPosManager3.loadAd(getActivity(), bookInfo);
        }

        if (adChecked) {
            return;
        }
        // This is set before the try, so the announcement check runs once even when it fails or
        // returns early. The ad load above still runs on every call.
        adChecked = true;
        try {
            if (layoutCore == null) {
                hideAnnouncementPlaceHolder();
                return;
            }

            if (!checkAnnouncementAd()) {
                hideAnnouncementPlaceHolder();
                return;
            }

            // When adPosManager2 is null, the placeholder is left as it is.
            if (adPosManager2 != null) {
                if (isAnnouncementAdBlocked()) {
                    hideAnnouncementPlaceHolder();
                    return;
                }

                Bundle result = adPosManager2.needShowAd(buildAdBundle());

                if(result != null) {
                    ArrayList<Integer> adIds = result.getIntegerArrayList("param_ad_id");
                    if(adIds != null && adIds.size() > 0) {
                        // Each returned ad id becomes a between-page ad item inserted into the
                        // current page. A null result or an empty id list hides the placeholder
                        // instead.
                        JNIAdItem[] adItems = new JNIAdItem[adIds.size()];
                        for (int i = 0; i < adIds.size(); i++) {
                            LifecycleAdItem adItem = new LifecycleAdItem();
                            adItem.adId = adIds.get(i);
                            adItem.adType = JNIAdItem.JNIAdItemType.AD_ITEM_PAGE_BETWEEN_PAGE.value;
                            adItems[i] = adItem;
                        }
                        layoutCore.insertAdItemInCurtPage(adItems);
                    } else {
                        hideAnnouncementPlaceHolder();
                    }
                } else {
                    hideAnnouncementPlaceHolder();
                }
            }
        } catch (Exception ex) {
            hideAnnouncementPlaceHolder();
            LOG.e(ex);
        }
    }

    /**
     * Sends a reading-page click event for the update notice, typed "open" or "close".
     */
    public static void updateNotifyClick(String page_key, String page_name, boolean isOpen) {
        EventMapData data = new EventMapData();
        data.page_type = "reading";
        data.page_name = page_name;
        data.page_key = page_key;
        data.cli_res_type = "update_notice";
        HashMap ext = new HashMap<>();
        ext.put("type", isOpen ? "open" : "close");
        data.ext = ext;
        Util.clickEvent(data);
    }

    public static WindowControl getMenuWindowControl(BookBrowserFragment fragment) {
        return fragment.mControl;
    }

    public static boolean isChapterReady(BookBrowserFragment fragment) {
        return fragment.chapterReady;
    }

    public static WindowControl getPenWindowControl(BookBrowserFragment fragment) {
        return fragment.mControl;
    }

    public static void showHintMessage(BookBrowserFragment fragment, int type, String message) {
        fragment.reportOpenFail(type, message);
    }

    public static void postFeedback(BookBrowserFragment fragment, int type, String message) {
        fragment.sendFeedback(type, message);
    }

    public static void updateTtsOptional(BookBrowserFragment fragment, int chapterIndex, int pageIndex) {
        fragment.applyTtsOptional(chapterIndex, pageIndex);
    }

    public static BookBorrowBottomLayout setBorrowBottomLayout(BookBrowserFragment fragment, BookBorrowBottomLayout layout) {
        fragment.borrowBottomLayout = layout;
        return layout;
    }

    public static float getCenterX(BookBrowserFragment fragment, View view, boolean isTransformed) {
        return fragment.calculateCenterX(view, isTransformed);
    }

    private void clearHighLighter() {
        this.bookHighLight = null;
        dismissReadWindows(true);
    }

    private void setSystemBarVisible(boolean state) {
        // A request to show the bars is ignored while a menu is open.
        if (state && mControl != null && mControl.hasShowMenu()) {
            return;
        }
        FragmentActivity act = getActivity();
        if (act != null && act instanceof ActivityBase) {
            if (!ConfigMgr.getInstance().getReadConfig().enableShowSysBar()) {
                ((ActivityBase) act).hideSystemStatusBar();
                // The tint manager is created once and reused on later calls.
                if (systemBarTint == null) {
                    systemBarTint = SystemBarUtil.getSystemBar(getActivity(), true);
                }
                SystemBarUtil.setSystemBarEnabled(systemBarTint, false);
            } else {
                // Folded screens also set the status bar visible after showing it.
                if (ScreenUtil.isFoldedScreen()) {
                    ((ActivityBase) act).showSystemStatusBar();
                    ((ActivityBase) act).setStatusBarVisible(true);
                } else {
                    ((ActivityBase) act).showSystemStatusBar();
                }
                SystemBarUtil.setSystemBarNoFull(getActivity());
            }
        }
    }
}
