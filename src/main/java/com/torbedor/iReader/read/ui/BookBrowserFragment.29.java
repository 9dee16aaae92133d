package com.torbedor.iReader.read.ui;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Message;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.huawei.featurelayer.sharedfeature.stylus.custom.StrokePath;
import com.huawei.reader.pen.api.PenSdk;
import com.huawei.reader.pen.api.PenSdkException;
import com.huawei.reader.pen.api.bean.AnnotationsResult;
import com.huawei.reader.pen.api.callback.IPenSdkResult;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.runtime.HighLighter;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.JNI.ui.JNIEventCallback;
import com.torbedor.iReader.JNI.ui.JNINavigationCallback;
import com.torbedor.iReader.JNI.ui.JNITokenLoader;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.ExperienceOpenBookManager;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.module.idriver.ad.AdUtil;
import com.torbedor.iReader.module.idriver.ad.IAdPosManager;
import com.torbedor.iReader.module.idriver.ad.IAdView;
import com.torbedor.iReader.module.idriver.ad.VideoDrawingCacheEntity;
import com.torbedor.iReader.module.proxy.BAdProxy;
import com.torbedor.iReader.module.proxy.ProxyFactory;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.iReader.ui.window.PenAnnotationMenu;
import com.torbedor.iReader.ui.window.WindowControl;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import unnamed.ReadOrderDispatcher;
import unnamed.AdViewListener;
import unnamed.CloudSyncManager;
import unnamed.FormCardHelper;
import unnamed.ReadingPendantManager;
import unnamed.NoteManager;
import unnamed.MagazinePanel;
import unnamed.BookBrowserFeePresenter;
import unnamed.FailVoteUploader;
import unnamed.TtsManager;
import unnamed.ReadDuration;
import unnamed.LocalBookChecker;
import unnamed.ShelfDataManager;
import unnamed.PenStylusListener;
import unnamed.BookController;
import unnamed.BookRecoverUtils;
import unnamed.ChapterFooterBase;
import unnamed.SerializedEpubHelper;
import unnamed.BookShelfMessage;
import unnamed.ColdStartAutoOpenConfig;
import unnamed.ReaderLinkHandler;
import unnamed.Ebk3DownloadManager;
import unnamed.DrmTokenTask;
import unnamed.ReadTimeRecorder;

/**
 * Book reader page UI
 */
public class BookBrowserFragment extends BaseFragment<BookBrowserFeePresenter> implements
        GlobalObserver.EpubFontSwitchObserver, JNIEventCallback, JNITokenLoader, AdViewListener,
        PenStylusListener.PenLoadedCallback, PenAnnotationMenu.PenListener {
    public TtsManager ttsController;
    public InsertPageAdContainerFrameLayout insertPageAdContainer;
    public MagazinePanel bookUpdater;
    public LinearLayout adBottomLayout;
    public ReaderLinkHandler readerLinkHandler;
    public AdFrameLayout adContainer;
    public FrameLayout noShowAdContainer;
    public IAdView readNoShowAdView;
    public String bookPath;
    public IAdView insertTopAdView;
    public ReadDuration adLoaderTop;
    public IAdView insertBottomAdView;
    public JNINavigationCallback navigationCallback;
    public IAdView insertRandomAdView;
    public BroadcastReceiver closeReceiver;
    public IAdView chapterTopAdView;
    public IAdView chapterEndAdView;
    public IAdView readTextAdView;
    public ReadTimeRecorder bookFeeInfo;
    public ReadTimeRecorder ttsReadTimeRecorder;
    public boolean fineBottomSwitch;
    public NoteManager ideaManager;
    public boolean adShowing;
    public String curPagePosition;
    public NoteLoadCallback noteLoadCallback;
    public boolean showBottomAdInAnimation;
    public int pendingChapIndex;
    public boolean isActive;
    public boolean bookFinishPending;
    public VideoDrawingCacheEntity videoDrawingCache;
    public boolean feeSuccess;
    public BookController bookProvider;
    public boolean isPaused;
    public Activity_BookBrowser_TXT activity;
    public boolean isLoading;
    public ReadingPendantManager pendantManager;
    public String bookId2;
    public boolean flagP;
    public boolean flagQ;
    public boolean flagR;
    public GalleryManager galleryManager;
    public volatile boolean isStrokeSaving;
    public BAdProxy adProxy;
    public volatile int strokeSaveRetry;
    public LayoutCore layoutCore;
    public IAdPosManager pagePatchAdPosManager;
    public IAdPosManager prefaceAdPosManager;
    public HighLighter highLighter;
    public Toast toast;
    public IAdPosManager chapterEndAdPosManager;
    public String currentSearchKey;
    public volatile boolean isAnnotationLoaded;
    public IAdView forcePushAdView;
    public IAdView readEndAdView;
    public boolean flagS = false;
    public boolean flagU = false;
    public int curChapterNum = -1;
    public int lastChapIndex = -1;
    public boolean isNavigating = false;
    public boolean readerStateFlag = false;
    public Bitmap pageBitmap = null;
    public Map<String, Long> annotationIdMap = new HashMap<>();
    public int pageDirection = 1;
    public int annotationPageId = -1;
    public int chapterId = -2;
    public boolean isFirstLoad = true;
    public HashMap<Integer, Boolean> loadedAnnotationChapters = new HashMap<>();
    public HashMap<String, RectF> adRects = new HashMap<>();
    public Set<String> chapterIdSet = new LinkedHashSet<>();

    private void exitReader() {
        FragmentPresenter presenter = this.mPresenter;
        if (presenter != null) {
            ((BookBrowserFeePresenter) presenter).onReadAwardAction(4, null);
        }
        BookRecoverUtils.setCurrentState(1);
        APP.clearBookStatus();
        // 统计部分
        try {
            HashMap<String, String> stat = new HashMap<String, String>();
            String bID = String.valueOf(bookProvider.getBookItem().mBookID);
            // For resource type 1, the resource id is reported as the book and the book id as the
            // chapter. Otherwise the chapter is taken from the layout position.
            if (bookProvider.getBookItem().mResourceType == 1) {
                stat.put("bid", String.valueOf(bookProvider.getBookItem().mResourceId));
                stat.put("cid", bID);
            } else {
                stat.put("bid", bID);
                stat.put("cid", String.valueOf(core.getPositionChapIndex(layoutCore.getPosition())));
            }
            BEvent.event("bk01", stat); // 书籍展现结束数据

            if (ExperienceOpenBookManager.getInstance().isOpen()) {
                ExperienceOpenBookManager.getInstance()
                        .closeBook(Account.getInstance().getUserName(), bookProvider.getBookItem(), isPaused);
            }

            feeSuccess = false;
            bookFinishPending = false;
            ReadOrderDispatcher.getInstance().setCurrFeeSuccess(false);

            if (bookProvider != null) {
                // Progress is the 1-based chapter over the chapter count: real index 4 of 20
                // chapters gives (4 + 1) / 20 = 0.25. With no chapters it is 0, so nothing is
                // divided by zero.
                bookProvider.getBookItem().totalPercent = bookProvider.getChapterCount() > 0 ? (bookProvider.getRealChapIndex(getChapterIndex2()) + 1) * 1.0f / bookProvider.getChapterCount() : 0.0f;
                bookProvider.getBookItem().chapterCount = bookProvider.getChapterCount();
                // Progress, read status and the last chapter name below are all read from
                // layoutCore, so these steps have to stay ahead of closing it further down.
                bookProvider.save(0.0f, 0.0f);
                FormCardHelper.getInstance().updateFACard(bookProvider.getBookItem(), 2);

                layoutCore.cancelOpen();
                if (bookProvider instanceof ChapterFooterBase) {
                    ChapterFooterBase footerProvider = (ChapterFooterBase) bookProvider;
                    footerProvider.checkToClearChapAdvDir();
                    footerProvider.saveChapAdvMap();
                }
                if (bookProvider.getBookItem() != null) {
                    ShelfDataManager.getInstance()
                            .saveBookReadStatus(bookProvider.getBookItem().mBookID,
                                    bookProvider.getBookItem().mFile,
                                    bookProvider.getBookItem().mType, bookProvider.getChapterCount(),
                                    bookProvider.getRealChapIndex(getChapterIndex2()) + 1);
                }
            }
            if (highLighter != null) {
                highLighter.recycle();
            }

            BookItem bookItem = bookProvider.getBookItem();
            // Only books with a positive id are remembered as last read. bookPath wins over the
            // item's file path when it is set.
            if (bookItem.mBookID > 0) {
                SPHelper.getInstance().setString("lastReadBookPath", bookPath != null ? bookPath : bookItem.mFile);
                // Show type 0 and the chapter name are written only when the book opened
                // successfully and the layout is still open.
                if (activity != null && activity.openSuccess() && layoutCore != null) {
                    LOG.E("FLOAT_VIEWBookBrowserFragment", "exitReader : save type 0");
                    SPHelper.getInstance().setInt("lastShowType", 0);
                    SPHelper.getInstance().setString("lastReadBookIndex", layoutCore.getChapterNameCur());
                }
            }
            if (layoutCore != null) {
                layoutCore.close();
                // The field is cleared so nothing later keeps using the closed layout.
                layoutCore = null;
            }

            // The result (code 4, with the fine-book flag) is set only when the reader is neither
            // active nor loading.
            if (!isActive && !isLoading) {
                Intent data = new Intent();
                data.putExtra("isFine",
                        bookProvider != null ? bookProvider.isFineBook() : false);

                if (this.getActivity() != null) {
                    this.getActivity().setResult(4, data);
                }
                isActive = false;
            }

            //备份云同步数据
            CloudSyncManager.getInstance()
                    .tryBackUp2Cloud(bookItem.mID, DeviceInfor.mBrand + DeviceInfor.mModelNumber);

            Ebk3DownloadManager.getInstance().cancelTask(bookItem.mFile);

            if (bookUpdater != null) {
                bookUpdater.cancelUpdate();
            }

            if (APP.mBookShelfHandler != null) {
                BookShelfMessage bookShelfMessage = new BookShelfMessage();
                bookShelfMessage.resourceType = bookItem.mResourceType;
                bookShelfMessage.filePath = bookItem.mFile;
                bookShelfMessage.coverPath = bookItem.mCoverPath;
                bookShelfMessage.bookType = bookItem.mType;
                bookShelfMessage.bookName = bookItem.mName;
                bookShelfMessage.bookId = bookItem.mBookID;
                bookShelfMessage.isFolder = DBAdapter.isFolderTypeBookShelf(bookItem.mClass);
                // The shelf handler receives these fields in a pooled Message rather than the
                // BookItem itself.
                Message msg = Message.obtain();
                msg.what = 1111115;
                msg.obj = bookShelfMessage;

                APP.mBookShelfHandler.sendMessage(msg);
            }

            if (pendantManager != null) {
                pendantManager.finish();
            }
        } catch (Exception e) {
            LOG.I("LOG", "===iReader Browser exitReader sava book===");
        }
        // Failed votes are uploaded only when the basic service is off.
        if (!PluginRely.isBasicServiceOn()) {
            FailVoteUploader.uploadAllFailVotes();
        }

        if (bookFeeInfo != null) {
            bookFeeInfo.upload(true, false);
        }

        if (BookBrowserFeePresenter.ORDER_CACHE != null) {
            BookBrowserFeePresenter.ORDER_CACHE.clear();
        }
        SerializedEpubHelper.cancelAllBackgroundTask(getBookID());
        DrmTokenTask.clearSerialEpubDrmFileLock(); //清空加锁中的epubId列表

        //设置当前离开的页面类型
        DeviceInfor.updateBrowserFromPage(null);
        DeviceInfor.updateBrowserFromPageType(null);
        clearReaderCaches();

        //正常退出阅读，清除自动开书历史记录
        try {
            ColdStartAutoOpenConfig.INSTANCE.clearHistoryData();
            LOG.D("[AutoOpenBook-Reader]", "正常退出阅读页，已清除历史记录阅读时长");
        } catch (Exception e) {
            LOG.E("BookBrowserFragment", "清除自动开书历史记录失败", e);
        }
        LOG.D("BookBrowserFragment", "exitReader: =========");
        Util.setViewAnimationState("APP_INTERNAL_ANIMATION", 0, "com.huawei.hwireader");

        // Finishing the activity is the last step, after every save and cleanup above.
        getActivity().finish();
    }

    private void initAd() {
        // Books opened from a third-party local path get no ad views, and adShowing is left
        // unchanged.
        if (LocalBookChecker.isOpenedByThirdLocal(flagU, bookId2, bookPath)) {
            return;
        }
        adShowing = false;
        BAdProxy proxy = ProxyFactory.createProxy(BAdProxy.class);
        if (proxy != null) {
            // Emptying the container keeps a repeated init from stacking old ad views.
            if (adContainer.getChildCount() > 0) {
                adContainer.removeAllViews();
            }
            AdUtil.initDefaultADView(proxy);
            fineBottomSwitch = SPHelper.getInstance().getBoolean("fineBottomSwitch", false);
            // READ_END is skipped only for a published, fine book while fineBottomSwitch is off.
            if (!mPresenter.isPublishBook() || !bookProvider.isFineBook() || fineBottomSwitch) {
                readEndAdView = createAdView(proxy, "READ_END", adBottomLayout);
            }
            showBottomAdInAnimation = getBottomAdShowMode() == 1;
            LOG.E("ad_BookBrowserFragment", "initAd showBtmAdInAn = " + showBottomAdInAnimation);
            // 非精品书、非出版书才加载正文内广告
            if (!bookProvider.isFineBook() && !mPresenter.isPublishBook()) {
                insertTopAdView = createAdView(proxy, "INSERTCONTENT_TOP", adContainer);
                insertBottomAdView = createAdView(proxy, "INSERTCONTENT_BOTTOM", adContainer);
                insertRandomAdView = createAdView(proxy, "INSERTCONTENT_random", adContainer);
                chapterEndAdView = createAdView(proxy, "READ_CPT_END", adContainer);
                // Chapter-top and force-push ads go into the insert-page container and
                // READ_NO_SHOW into the hidden container. All the others go into adContainer.
                chapterTopAdView = createAdView(proxy, "READ_CPT_TOP", insertPageAdContainer);
                forcePushAdView = createAdView(proxy, "HW_qiangtui", insertPageAdContainer);
                readTextAdView = createAdView(proxy, "READ_TEXT", adContainer);
                readNoShowAdView = createAdView(proxy, "READ_NO_SHOW", noShowAdContainer);
            }
        }
    }

    private void loadChapterAnnotations(int chapterIndex, int pageId) {
        LOG.E("pen_book", "BookBrowserFragment # loadChapterAnnotations()  chapterId: " + chapterIndex + "  pageId: " + pageId);
        // An index of -1 is passed on as is. Any other index is first turned into the real chapter
        // index.
        if (chapterIndex != -1) {
            chapterIndex = bookProvider.getRealChapIndexNoFix0(chapterIndex);
        }
        LOG.E("pen_book", "BookBrowserFragment # loadChapterAnnotations()  realChapterIndex:" + chapterIndex);
        // 首次加载延迟更长
        int delay;
        // The first call waits 500 ms before requesting annotations and every later one waits 50
        // ms. isFirstLoad is cleared once and never set again here.
        if (isFirstLoad) {
            delay = 500;
            isFirstLoad = false;
        } else {
            delay = 50;
        }
        if (Util.isTwoPage(APP.getAppContext())) {
            highLighter.onTwoPageChange();
        }
        if (Util.isTwoPage(APP.getAppContext())) {
            HighLighter twoPageHighLighter = highLighter;
        }
        LOG.E("pen_book",
                "BookBrowserFragment # loadChapterAnnotations() 是否加载当前章节批注  mChapterId:"
                + chapterId + "  realChapterIndex:" + chapterIndex);
        // chapterId still holds the previous call's chapter here. A call for the same chapter only
        // advances annotationPageId, while a new chapter restarts it at pageId.
        if (chapterId != chapterIndex) {
            annotationPageId = pageId;
            int chapterItemId = getCurChapterItemId();
            HashMap<Integer, Boolean> loadedChapters = loadedAnnotationChapters;
            if (loadedChapters != null && loadedChapters.get(chapterIndex) == null) {
                LOG.E("pen_book",
                        "BookBrowserFragment # loadChapterAnnotations()  加载新的章节");
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BookBrowserFragment.requestChapterAnnotations(BookBrowserFragment.this, chapterItemId);
                    }
                }, delay);
                loadedAnnotationChapters.put(chapterItemId, Boolean.TRUE);
            }
            // This runs on every chapter change, whether or not a new request was posted above.
            refreshChapterAnnotations(chapterItemId);
        } else {
            annotationPageId++;
        }
        // chapterId starts at -2, so the first call always counts as a chapter change, even one
        // with index -1.
        chapterId = chapterIndex;
        LOG.D("pen_book", "LoadChapterAnntotations mChapterId : " + chapterId);
    }

    private final void onPageNavigated(boolean pageChanged) {
        resetPageState();
        // Once isPaused is true it stays true here, because a false pageChanged never clears it.
        isPaused = pageChanged | isPaused;
        isNavigating = false;
        JNINavigationCallback callback = navigationCallback;
        if (callback != null) {
            callback.onNavigationSuccess();
        }
        TtsManager tts = ttsController;
        if (tts != null && tts.isTTSVaild()) {
            ttsController.updateTTSNotification();
        }
        GalleryManager gallery = galleryManager;
        if (gallery != null) {
            gallery.dismiss();
        }
        BookController provider = bookProvider;
        if (provider instanceof ChapterFooterBase) {
            ((ChapterFooterBase) provider).tryLoadNextChapFoot();
        }
        // curChapterNum is 1-based and starts at -1, so the first navigation with a layout loads
        // notes and the pendant. After that, only a chapter change does.
        if (layoutCore != null && curChapterNum != getChapterIndex2() + 1) {
            int chapterNum = curChapterNum = getChapterIndex2() + 1;
            ideaManager.loadNumAndContent(chapterNum, noteLoadCallback);
            ReadingPendantManager pendant = pendantManager;
            if (pendant != null) {
                pendant.refresh(curChapterNum);
            }
            onChapterNumChanged();
        }
        int currChapIndex = bookProvider.getCurrChapIndex();
        // lastChapIndex starts at -1, so the first navigation always reports a chapter change.
        if (lastChapIndex != currChapIndex) {
            int pending = pendingChapIndex;
            // A pending chapter survives only if it is the one right after the current chapter.
            // With current 5, a pending 6 is kept but a pending 9 is reset to -1.
            if (pending > -1 && pending != currChapIndex + 1) {
                pendingChapIndex = -1;
            }
            lastChapIndex = currChapIndex;
            onJNIEventDownChapByCache(currChapIndex);
            onChapterChanged(getCurChapterItemId(), getCurChapterName(), getChapterIndex2());
        }
        // This appends on every page turn, also within one chapter. chapterIdSet keeps each id
        // once, in first-seen order.
        adLoaderTop.appendChapter(String.valueOf(getCurChapterItemId()));
        Set<String> set = chapterIdSet;
        if (set != null) {
            set.add(String.valueOf(getCurChapterItemId()));
        }
        TtsManager ttsManager = ttsController;
        ReadTimeRecorder recorder;
        // While TTS is playing, the TTS recorder gets the page change instead of the fee recorder.
        // The third argument is true on the last chapter.
        if (ttsManager != null && ttsManager.isTTSStatus()) {
            onTtsPageChanged();
            recorder = ttsReadTimeRecorder;
        } else {
            recorder = bookFeeInfo;
        }
        if (recorder != null) {
            recorder.onPageChanged(bookProvider.getRealChapIndexNoFix0(layoutCore.getChapIndexCur()), 0, !layoutCore.hasNextChap(),
                    layoutCore.getPageMinPercentInChapter(), layoutCore.getPageMaxPercentInChapter());
        }
    }

    private void saveEditStroke(List<StrokePath> list, Bitmap bitmap, String annotationKey, boolean fromEdit) {
        LOG.E("pen_book", "BookBrowserFragment # saveEditStroke() ");
        try {
            // A missing or recycled bitmap ends the save before isStrokeSaving or the retry count
            // is touched.
            if (bitmap == null || bitmap.isRecycled()) {
                LOG.E("pen_book", "BookBrowserFragment # saveEditStroke() bitmap.isRecycled()");
                return;
            }
            // An empty id map is only logged, and the save still goes ahead.
            if (annotationIdMap.isEmpty()) {
                LOG.E("pen_book", "BookBrowserFragment # saveEditStroke() annotationIdMap.isEmpty()");
            }
            // The flag is set before calling the SDK and cleared in its callback, so it marks a
            // save still in flight.
            isStrokeSaving = true;
            strokeSaveRetry = 0;
            LOG.E("pen_book",
                    "BookBrowserFragment # saveEditStroke() ====== PenSdk.endDrawStroke(批注保存) ======  curPagePosition: "
                    + curPagePosition);
            PenSdk.endDrawStroke(bookProvider.getBookItem().mName, annotationKey, bitmap, curPagePosition, new IPenSdkResult<AnnotationsResult>() {
                @Override
                public void onResult(String resultCode, String resultMsg, AnnotationsResult result, boolean finished) {
                    LOG.E("pen_book",
                            new StringBuilder()
                            .append("BookBrowserFragment # saveEditStroke() PenSdk.endDrawStroke () -> onResult()  resultCode：")
                            .append(resultCode).append("  resultMsg：").append(resultMsg).append("   null != result")
                            .append(result != null).toString());
                    BookBrowserFragment.setStrokeSaving(BookBrowserFragment.this, false);
                    Bitmap strokeBitmap = bitmap;
                    // The bitmap handed in is recycled here once the SDK answers, so callers must
                    // not draw with it afterwards.
                    if (strokeBitmap != null && !strokeBitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    // A null or empty result leaves the cached and drawn annotations as they were.
                    if (result != null && result.getOriginalAnnotations() != null
                            && result.getOriginalAnnotations().size() != 0) {
                        BookBrowserFragment.cacheAnnotations(BookBrowserFragment.this, result.getOriginalAnnotations());
                        BookBrowserFragment.drawAnnotations(BookBrowserFragment.this, result.getOriginalAnnotations(), false);
                        return;
                    }
                    LOG.E("pen_book",
                            "BookBrowserFragment # saveEditStroke() saveEditStroke result == null or size ==0");
                }
            }, list);
        } catch (PenSdkException e) {
            LOG.e(e);
        }
    }

    private void unregisterCloseReceiver() {
        try {
            // Catching Throwable covers a receiver that was never registered or an activity that
            // is already gone. The field is nulled in every case.
            getActivity().unregisterReceiver(closeReceiver);
        } catch (Throwable e) {
            LOG.e(e);
        } finally {
            closeReceiver = null;
        }
    }

    /**
     * These static accessors let anonymous callbacks and other classes reach the fragment's
     * fields. The setters return the value they store.
     */
    public static int getPageDirection(BookBrowserFragment fragment) {
        return fragment.pageDirection;
    }

    public static void callHandleReaderTask(BookBrowserFragment fragment) {
        fragment.handleReaderTask();
    }

    public static boolean setFlagS(BookBrowserFragment fragment, boolean flag) {
        fragment.flagS = flag;
        return flag;
    }

    public static boolean getReaderStateFlag(BookBrowserFragment fragment) {
        return fragment.readerStateFlag;
    }

    public static boolean setAnnotationLoaded(BookBrowserFragment fragment, boolean loaded) {
        fragment.isAnnotationLoaded = loaded;
        return loaded;
    }

    public static VideoDrawingCacheEntity setVideoDrawingCache(BookBrowserFragment fragment, VideoDrawingCacheEntity cache) {
        fragment.videoDrawingCache = cache;
        return cache;
    }

    public static Bitmap setPageBitmap(BookBrowserFragment fragment, Bitmap bitmap) {
        fragment.pageBitmap = bitmap;
        return bitmap;
    }

    public static WindowControl getWindowControl(BookBrowserFragment fragment) {
        return fragment.mControl;
    }

    private void openNavigationBarDelayed(int delay) {
        // The navigation bar is shown after delay ms and closed again 200 ms later. For example, a
        // delay of 300 closes it at about 500 ms.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SystemBarUtil.openNavigationBar(BookBrowserFragment.this.getActivity());
                BookBrowserFragment.notifyNavigationBarShown(BookBrowserFragment.this);
                BookBrowserFragment.this.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SystemBarUtil.closeNavigationBar(BookBrowserFragment.this.getActivity());
                    }
                }, 200L);
            }
        }, delay);
    }

    private void initAdPosManager() {
        // The proxy is created once and reused on later calls.
        if (adProxy == null) {
            adProxy = ProxyFactory.createProxy(BAdProxy.class);
        }
        // Each call replaces all three position managers and checks them against the current book
        // id.
        AdUtil.checkLocalBook(prefaceAdPosManager = AdUtil.getAdPosManager(adProxy, getActivity(), "AD_POS_READ_PREFACE", getHandler()),
                getBookId());
        AdUtil.checkLocalBook(pagePatchAdPosManager = AdUtil.getAdPosManager(adProxy, getActivity(), "AD_POS_PAGE_PATCH", getHandler()),
                getBookId());
        AdUtil.checkLocalBook(chapterEndAdPosManager = AdUtil.getAdPosManager(adProxy, getActivity(), "AD_POS_CHAPTER_END", getHandler()),
                getBookId());
        BookController provider = bookProvider;
        // The chapter-end manager is handed on only when a book controller exists.
        if (provider != null) {
            provider.setPosAdManger(chapterEndAdPosManager);
        }
        LOG.E("JTY", "initAdPosManager；；" + adProxy + "；；" + prefaceAdPosManager + "；；" + pagePatchAdPosManager);
    }
}
