package com.torbedor.iReader.read.ui;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;
import com.huawei.featurelayer.sharedfeature.stylus.custom.StrokePath;
import com.huawei.reader.pen.api.PenSdk;
import com.huawei.reader.pen.api.PenSdkException;
import com.huawei.reader.pen.api.bean.AnnotationsResult;
import com.huawei.reader.pen.api.bean.PenSdkAnnotation;
import com.huawei.reader.pen.api.callback.IPenSdkResult;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.JNI.runtime.HighLighter;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.JNI.ui.JNIEventCallback;
import com.torbedor.iReader.JNI.ui.JNITokenLoader;
import com.torbedor.iReader.Platform.Collection.behavior.BID;
import com.torbedor.iReader.Plug.Tts.TTSStatus;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.module.idriver.ad.IAdPosManager;
import com.torbedor.iReader.module.idriver.ad.VideoDrawingCacheEntity;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.HighLine.ViewHighLight;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.ReadVipBottomLayout;
import com.torbedor.iReader.ui.window.PenAnnotationMenu;
import com.torbedor.iReader.ui.window.WindowControl;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import unnamed.AdViewListener;
import unnamed.BookBrowserFeePresenter;
import unnamed.BookController;
import unnamed.ErrorRecorder;
import unnamed.FrontTask;
import unnamed.GuideManager;
import unnamed.MagazinePanel;
import unnamed.PenSdkHandlerImpl;
import unnamed.PenStylusListener;
import unnamed.ReadOrderDispatcher;
import unnamed.ReadOrderTaskManager;
import unnamed.ReaderLinkHandler;
import unnamed.TtsManager;
import unnamed.UiStrings;
import unnamed.UpdateCallback;

public class BookBrowserFragment extends BaseFragment<BookBrowserFeePresenter> implements GlobalObserver.EpubFontSwitchObserver, JNIEventCallback, JNITokenLoader, AdViewListener, PenStylusListener.PenLoadedCallback, PenAnnotationMenu.PenListener {
    public TtsManager ttsController;                          //TTS控制器
    public ReaderLinkHandler linkHandler;
    public GuideManager guideManager;
    public PenAnnotationMenu penAnnotationMenu;
    public BookView bookView;                                 //书籍
    public PenDrawView penDrawView;                        // 书写处理类
    public ViewHighLight viewHighLight;
    public PenStylusListener jsBridge;
    public Bitmap savedSnapshot;
    public List<StrokePath> strokePaths;                       //当前页面手写笔画
    public VideoDrawingCacheEntity videoCacheEntity;
    public boolean orderPending;
    public BookController bookProvider;
    public boolean isBookDirty;
    public MagazinePanel magazinePanel;
    public ReadVipBottomLayout vipBottomLayout;
    public boolean isLoading;
    public String bookId2;
    public boolean guideShown;
    public boolean feeSuccess;
    public boolean isVerticalLayout;
    public boolean flagT;
    public volatile boolean isLoadingAd;
    public volatile int adLoadingState;
    public LayoutCore layoutCore;
    public ConfigChanger configChanger;
    public IAdPosManager adPosManager2;                           //广告管理类
    public boolean needRefresh;
    public RectF backupImgRect;
    public HighLighter highLighter2;
    public boolean flagS = false;
    public boolean flagU = false;
    public String bookType = "";
    public boolean adEnabled2 = true;
    public boolean highLighter = false;
    public PenSdkHandlerImpl penSdkHandler = null;    // 书写处理
    public Bitmap snapshotBitmap = null;
    public String chapterTitle = "";                          //章节标题
    public boolean hasPendingBitmap = false;
    public boolean isAnnotationLoaded = false;
    public HashMap<String, PenSdkAnnotation> annotationMap = new HashMap<>();
    public Bitmap pageBitmap = null;
    public Map<String, Long> annotationIdMap = new HashMap<>();
    public ArrayList<Long> anchorIds = new ArrayList<>();
    public boolean isPenUnavailable = false;
    public int chapterIndex = -1;
    public boolean autoSaveEnabled = true;
    public HashMap<String, RectF> adRects = new HashMap<>();

    /**
     * Handles reaching the last page. It first leaves pen mode, then stops TTS and media, then
     * prompts for more books.
     */
    private final void reachLastPage(boolean isLeft) {
        LOG.D("pen_book", "最后一页");

        // Runs only while adEnabled2 is false. Both branches set it back to true, so pen mode is
        // left once per entry.
        if (!this.adEnabled2 && DeviceInfor.isSupportPenSdk() && layoutCore != null) {
            // With a live snapshot, the page's strokes are saved before pen mode is closed.
            // Otherwise pen mode is just closed.
            if (snapshotBitmap != null && !snapshotBitmap.isRecycled()) {
                List<StrokePath> strokePathlist = null;
                try {
                    // On PenSdkException the list stays null and is still passed to
                    // showScrollStroke2 below.
                    strokePathlist = PenSdk.getAllStroke();

                    LOG.D("pen_book", "*****strokePaths**** : " + strokePathlist.size());

                } catch (PenSdkException e) {
                    LOG.e(e);
                }
                // 以第一笔的落点设置锚点
                if (strokePaths != null && strokePaths.size() > 0) {
                    int scrWidth = APP.getCurrActivity().getWindowManager().getDefaultDisplay().getWidth();
                    int scrHeight = APP.getCurrActivity().getWindowManager().getDefaultDisplay().getHeight();

                    float x = strokePaths.get(0).getDownPoint().x;
                    // Stroke points are in thousandths of the screen width on both axes, so y is
                    // scaled by the width too. With a width of 1080, a down point of (500, 800)
                    // gives realX 540 and realY 864.
                    float y = strokePaths.get(0).getDownPoint().y * scrWidth / 1000f;
                    int realX = (int) (x * scrWidth / 1000f);
                    int realY = (int) y;
                    String startPos = layoutCore.getPagePositionNearPoint(realX, realY);
                    LOG.D("pen_book", "save startPost: " + startPos);
                    int startOffsetInChapter = layoutCore.getPositionOffset(startPos);
                    String startX = String.format("%010d", layoutCore.getChapIndexCur());
                    String startY = String.format("%010d", startOffsetInChapter);
                    // The anchor key is the chapter index followed by the offset in that chapter,
                    // each zero-padded to ten digits. Chapter 3 at offset 1520 gives
                    // "00000000030000001520", so non-negative keys compare as strings in reading
                    // order.
                    String preDownAnchorPos = startX + startY;
                    // 0 in portrait, 1 in landscape.
                    int singlePage = Util.isPortrait(APP.getAppContext()) ? 0 : 1;
                    PenSdk.setAnchorPos(startPos, preDownAnchorPos, singlePage);
                }
                showScrollStroke2(strokePathlist, layoutCore.getPosition(), false);


                savedSnapshot = Bitmap.createBitmap(snapshotBitmap);
                isPenUnavailable = true;
                penDrawView.setIsTouchSave();
                // The save is given savedSnapshot, not snapshotBitmap.
                saveEditStroke2(strokePaths, savedSnapshot, chapterTitle, isAnnotationLoaded);
                hasPendingBitmap = false;

                LOG.D("pen_book", "最后一页");
                jsBridge.setView(bookView);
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
                this.adEnabled2 = true;
                if (penAnnotationMenu != null)
                    mControl.dissmiss(penAnnotationMenu.getId());
                penDrawView.setScollSaveAnnation(false);
            } else {
                LOG.D("pen_book", "最后一页");
                jsBridge.setView(bookView);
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
                this.adEnabled2 = true;
                if (penAnnotationMenu != null)
                    mControl.dissmiss(penAnnotationMenu.getId());
            }
            applyTwoPageLayout();
        }


        // The pen exit above has already run, so a quick repeat skips only the end-of-book
        // handling below.
        if (Util.inQuickClick()) {
            return;
        }
        highLighter = true;
        if (ttsController != null) {
            ttsController.stop(BID.StopType.reachEnd, true);
        }
        // Trial ZY epubs return here, before video and audio are released.
        if (bookProvider.isZYEpubTrail()) {
            return;
        }
        stopAndReleaseVideo();
        releaseAudio();
        if (layoutCore != null && layoutCore.isHtmlFeePageCur()) {
            return;
        }
        // True when there is no TTS controller or it is not playing.
        final boolean isReachEnd = ttsController == null || !ttsController.isTTSStatus(TTSStatus.Play);
        // 自动翻页过程中或朗读中不提示
        if (!layoutCore.mIsAutoScrolling && isReachEnd) {
            APP.showToast(com.huawei.hwireader.R.string.tip_already_last_page);
            // Opens more books for the side opposite to isLeft.
            openMoreBook(!isLeft);
        }
    }

    /**
     * 保存书籍笔迹.
     */
    private void saveDatabaseStroke(final boolean needFinish) {
        // needFinish closes the fragment once the save completes, or once the nothing-to-save path
        // completes.
        if (layoutCore == null) {
            return;
        }
        if (!DeviceInfor.isSupportPenSdk()) {
            return;
        }
        LOG.E("pen_book", "BookBrowserFragment # saveDatebaseStroke(): " + (null != this.strokePaths ? this.strokePaths.size() : 0));
        // With no chapter name, this falls back to a page label from chapterIndex + 1. Index 4
        // gives "第5页"; the default of -1 gives "第0页".
        String chapter = TextUtils.isEmpty(layoutCore.getSafeChapterNameCur()) ? "第" + (chapterIndex + 1) + "页" : layoutCore.getSafeChapterNameCur();
        // With no captured page and a close requested, the fragment closes without saving.
        if (pageBitmap == null && needFinish) {
            finish();
            return;
        }
        final String startPos2 = layoutCore.getPosition();
        // True exactly when annotationIdMap has entries. With no strokes and no ids there is
        // nothing to save.
        boolean isNewAnnoation = annotationIdMap.size() > 0;
        // strokePaths must be non-null here, unlike in the log line above.
        if (strokePaths.size() == 0 && !isNewAnnoation) {
            //指定页面无笔记状态，直接隐藏
            if (!needFinish) {
                // The view changes are posted to the handler, whichever thread calls this.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        penDrawView.setVisibility(View.GONE);
                        if (BookBrowserFragment.getPenAnnotationMenu(BookBrowserFragment.this) != null)
                            BookBrowserFragment.getPenMenuWindowControl(BookBrowserFragment.this)
                                    .dissmiss(BookBrowserFragment.getPenAnnotationMenu(BookBrowserFragment.this).getId());
                    }
                });
                if (pageBitmap != null && !pageBitmap.isRecycled()) {
                    pageBitmap.recycle();
                    pageBitmap = null;
                }
                return;
            } else {
                getHandler().postDelayed(() -> {
                    finish();
                }, 100);
                if (pageBitmap != null && !pageBitmap.isRecycled()) {
                    pageBitmap.recycle();
                    pageBitmap = null;
                }
                return;
            }
        }

        try {
            // The id map is passed only when it is non-empty; otherwise the SDK gets null.
            if (!(annotationIdMap == null || annotationIdMap.size() == 0)) {
                PenSdk.setAnnotationData(isNewAnnoation, annotationIdMap);
            } else {
                PenSdk.setAnnotationData(isNewAnnoation, null);
            }
            LOG.D("pen_book", " isNewAnnoation: " + isNewAnnoation);
            for (Map.Entry<String, Long> annotationId : annotationIdMap.entrySet()) {
                LOG.D("pen_book", " id: " + annotationId.getKey() + "   value: " + annotationId.getValue());
            }
            if (highLighter2 != null) {
                // isSavingStrokes and isLoadingAd stay set until the result callback clears them.
                // The catch below clears only isSavingStrokes.
                highLighter2.isSavingStrokes = true;
            }
            isLoadingAd = true;
            adLoadingState = 0;
            LOG.E("pen_book", "BookBrowserFragment # saveDatebaseStroke() ====== PenSdk.endDrawStroke(批注保存) ======  position: " + startPos2);
            // pageBitmap is handed to the SDK and recycled only in the callback. It must not be
            // recycled or replaced while the save is pending.
            PenSdk.endDrawStroke(bookProvider.getBookItem().mName, chapter, pageBitmap, startPos2, new IPenSdkResult<AnnotationsResult>() {
                @Override
                public void onResult(String s, String s1, AnnotationsResult annotationsResult, boolean b) {
                    LOG.E("pen_book", "BookBrowserFragment # saveDatebaseStroke() PenSdk.endDrawStroke ()" + " -> onResult() "
                            + " resultCode：" + s + "  resultMsg：" + s1 + "   (null != result): " + (null != annotationsResult));
                    if (BookBrowserFragment.getHighLighter(BookBrowserFragment.this) != null) {
                        BookBrowserFragment.getHighLighter(BookBrowserFragment.this).isSavingStrokes = false;
                    }
                    BookBrowserFragment.setLoadingAd(BookBrowserFragment.this, false);
                    // Restores the configured page-turn effect, in portrait only, on the handler.
                    getHandler().post(() -> {
                        if (Util.isPortrait(APP.getAppContext())) {
                            int effectMode = ConfigMgr.getInstance().getReadConfig().mBookEffectMode;
                            ConfigMgr.getInstance().getReadConfig().changeTurnBookEffectTo(effectMode);
                            LayoutCore mCore = layoutCore;
                            if (mCore != null) {
                                mCore.setConfigEffectMode(effectMode);
                                layoutCore.reloadTurnEffect();
                            }
                        }
                    });
                    if (BookBrowserFragment.getPageBitmap(BookBrowserFragment.this) != null
                            && !BookBrowserFragment.getPageBitmap(BookBrowserFragment.this).isRecycled()) {
                        BookBrowserFragment.getPageBitmap(BookBrowserFragment.this).recycle();
                        BookBrowserFragment.setPageBitmap(BookBrowserFragment.this, null);
                    }
                    // A null or empty result returns here, before the pen view is hidden. With
                    // needFinish, the fragment then stays open.
                    if (annotationsResult == null || annotationsResult.getOriginalAnnotations() == null
                            || annotationsResult.getOriginalAnnotations().size() == 0) {
                        // 没有保存成功
                        LOG.E("pen_book",
                                "BookBrowserFragment # saveDatebaseStroke() endDrawStoke() result is error");
                        return;
                    }
                    for (PenSdkAnnotation annotation : annotationsResult.getOriginalAnnotations()) {
                        LOG.E("pen_book", "BookBrowserFragment # saveDatebaseStroke() " + "endDrawStoke id :" + annotation.getAnnotationId() +
                                "  endDraw Postion: " + annotation.getPosition() + "， chapterId: " + annotation.getFirstDownAnchor().getChapterId() + ", startPos: " + annotation.getAnchorPos());
                        LOG.E("pen_book", "BookBrowserFragment # saveDatebaseStroke() " + "endDrawStoke id hashcode :" + annotation.getAnnotationId().hashCode());
                    }
                    BookBrowserFragment.getHighLighter(BookBrowserFragment.this).setSizeAdjust(false);
                    penDrawView.setVisibility(View.GONE);
                    // Rebuilds the page's annotation state from the saved annotations, then draws
                    // them.
                    BookBrowserFragment.getPageAnnotates(BookBrowserFragment.this, annotationsResult.getOriginalAnnotations());
                    BookBrowserFragment.showPageAnnotations(BookBrowserFragment.this, annotationsResult.getOriginalAnnotations(), true);
                    if (needFinish) {
                        if (BookBrowserFragment.getReadMenuBar(BookBrowserFragment.this) != null) {
                            BookBrowserFragment.getMenuBarWindowControl(BookBrowserFragment.this)
                                    .dissmiss(BookBrowserFragment.getReadMenuBar(BookBrowserFragment.this).getId());
                        }
                        if (BookBrowserFragment.getPenAnnotationMenu(BookBrowserFragment.this) != null) {
                            BookBrowserFragment.getAnnotationWindowControl(BookBrowserFragment.this)
                                    .dissmiss(BookBrowserFragment.getPenAnnotationMenu(BookBrowserFragment.this).getId());
                        }
                        // Menus are dismissed first; the close follows 200 ms later.
                        getHandler().postDelayed(() -> {
                            finish();
                        }, 200);
                    }
                }
            }, null);
        } catch (PenSdkException e) {
            if (highLighter2 != null) {
                highLighter2.isSavingStrokes = false;
            }
            // The bitmap is freed both here and in the callback, so each site checks isRecycled
            // first.
            if (pageBitmap != null && !pageBitmap.isRecycled()) {
                pageBitmap.recycle();
                pageBitmap = null;
            }
            LOG.e(e);
        }
    }

    // 连载epub正在订购时，重置订购并在前台任务结束后刷新章节
    private void tryStartSerializedEpubOrderTask(boolean openChapter, int chapter) {
        // Acts only for a serialized epub while an order is running; otherwise nothing happens.
        if (isSerializedEpub() && ReadOrderDispatcher.getInstance().isOrdering()) {
            orderPending = true;
            ReadOrderDispatcher.getInstance().resetOrder();
            APP.showProgressDialog(getActivity(), UiStrings.ORDER_PROGRESS_TIP, new ReadOrderDispatcher.ProgressCancelListener());
            ReadOrderTaskManager.getInstance().startFrontTaskWithObserver(new UpdateCallback() {
                @Override
                public void update(FrontTask task, boolean success, Object data) {
                    // The progress dialog is hidden first on every outcome.
                    APP.hideProgressDialog();
                    if (success) {
                        if (!BookBrowserFragment.isOrderCheckPassed(BookBrowserFragment.this)) {
                            BookBrowserFragment.handleOrderCheckFailed(BookBrowserFragment.this);
                        } else {
                            // With openChapter and a book item, the chapter fee task starts and
                            // the refresh below is skipped.
                            if (openChapter) {
                                BookController controller = BookBrowserFragment.this.bookProvider;
                                if (controller != null && controller.getBookItem() != null) {
                                    // The record is cleared first, so it holds only this book id
                                    // and chapter.
                                    ErrorRecorder.getInstance().clearErrorRecord();
                                    ErrorRecorder.getInstance()
                                            .addErrorRecord("chapFee,tryStartSerializedEpubOrderTask,bookId="
                                            + BookBrowserFragment.this.bookProvider.getBookItem().mBookID + ",chapter=" + chapter);
                                    BookBrowserFragment fragment = BookBrowserFragment.this;
                                    BookBrowserFragment.startChapterFeeTask(fragment, fragment.bookProvider.getBookItem().mBookID, chapter, true);
                                    return;
                                }
                            }
                            BookBrowserFragment.traceOrderStep(BookBrowserFragment.this, "tryStartSerializedEpubOrderTask");
                            BookBrowserFragment fragment = BookBrowserFragment.this;
                            BookBrowserFragment.refreshChapterFee(fragment, fragment.getBookID(), chapter, false);
                            BookBrowserFragment.this.refreshFeeHtml(-1);
                        }
                    } else {
                        BookBrowserFragment fragment = BookBrowserFragment.this;
                        // Without a layout core, a failed task has no effect.
                        if (fragment.layoutCore != null) {
                            BookBrowserFragment.onOrderTaskFailed(fragment);
                            // Reports the chapter download as failed to the layout core.
                            BookBrowserFragment.this.layoutCore.notifyDownLoadChapFinish(false);
                        }
                    }
                }
            });
        }
    }

    /**
     * These are static pass-throughs to fields and methods, used by the callbacks above as
     * BookBrowserFragment.getX(this).
     */
    public static HashMap getAnnotationMap(BookBrowserFragment fragment) {
        return fragment.annotationMap;
    }

    /**
     * Returns the value it stores, so the call can sit inside an expression.
     */
    public static boolean setFlagT(BookBrowserFragment fragment, boolean value) {
        fragment.flagT = value;
        return value;
    }

    public static boolean getFlagS(BookBrowserFragment fragment) {
        return fragment.flagS;
    }

    public static boolean callSyncServerTime(BookBrowserFragment fragment, String serverUtcTime, String localUtcTime) {
        return fragment.syncServerTime(serverUtcTime, localUtcTime);
    }

    public static WindowControl getWindowControl(BookBrowserFragment fragment) {
        return fragment.mControl;
    }

    public static VideoDrawingCacheEntity getVideoCacheEntity(BookBrowserFragment fragment) {
        return fragment.videoCacheEntity;
    }

    public static Bitmap getPageBitmap(BookBrowserFragment fragment) {
        return fragment.pageBitmap;
    }

    /**
     * Returns the layout it stores, so the call can sit inside an expression.
     */
    public static ReadVipBottomLayout setVipBottomLayout(BookBrowserFragment fragment, ReadVipBottomLayout layout) {
        fragment.vipBottomLayout = layout;
        return layout;
    }
}
