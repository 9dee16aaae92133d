package com.torbedor.iReader.read.ui;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.huawei.featurelayer.sharedfeature.stylus.custom.StrokePath;
import com.huawei.reader.pen.api.bean.PenSdkAnnotation;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.JNI.engine.JNIDividePageCallback;
import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.JNI.runtime.HighLighter;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.JNI.ui.JNIEventCallback;
import com.torbedor.iReader.JNI.ui.JNINavigationCallback;
import com.torbedor.iReader.JNI.ui.JNITokenLoader;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.ui.SystemBarTintManager;
import com.torbedor.iReader.batch.ui.view.BookCoverView;
import com.torbedor.iReader.idea.ActionObservable;
import com.torbedor.iReader.local.ui.ActivityLocalImage;
import com.torbedor.iReader.module.idriver.ad.IAdPosManager;
import com.torbedor.iReader.module.idriver.ad.IAdView;
import com.torbedor.iReader.module.idriver.ad.VideoDrawingCacheEntity;
import com.torbedor.iReader.module.proxy.BAdProxy;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.read.HighLine.ViewHighLight;
import com.torbedor.iReader.read.Search.Searcher;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.BookBrowserAudioLayout;
import com.torbedor.iReader.ui.view.ReadVipBottomLayout;
import com.torbedor.iReader.ui.view.bookCityWindow.CommonWindow;
import com.torbedor.iReader.ui.view.bookCityWindow.WindowWebView;
import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;
import com.torbedor.iReader.ui.view.widget.readAward.ReadAwardView;
import com.torbedor.iReader.ui.window.AbsWindow;
import com.torbedor.iReader.ui.window.PenAnnotationMenu;
import com.torbedor.iReader.ui.window.PenColorSelectMenu;
import com.torbedor.iReader.ui.window.PenEraseSelectMenu;
import com.torbedor.iReader.ui.window.PenTypeSelectMenu;
import com.torbedor.iReader.ui.window.ReadMenu_Bar;
import com.torbedor.iReader.ui.window.WindowBase;
import com.torbedor.iReader.ui.window.WindowCustomBackgroundTheme;
import com.torbedor.iReader.voice.entity.ChapterEventParams;
import com.torbedor.iReader.voice.entity.Relation;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdViewListener;
import unnamed.AnimationListener;
import unnamed.AudioInfo;
import unnamed.AudioPlayerController;
import unnamed.BookBrowserFeePresenter;
import unnamed.BookController;
import unnamed.BookImagePopup;
import unnamed.BookViewPullController;
import unnamed.ChapterNotePanel;
import unnamed.DictPlugin;
import unnamed.DictPluginInstaller;
import unnamed.DownloadTaskManager4;
import unnamed.GuideManager;
import unnamed.IdeaDialog;
import unnamed.JsBridge2;
import unnamed.JsBridgeCallback;
import unnamed.JsBridgeWindowManager;
import unnamed.JsReorderCallback;
import unnamed.MagazinePanel;
import unnamed.NoteExportData;
import unnamed.NoteManager;
import unnamed.PenGuidePopup;
import unnamed.PenSdkHandlerImpl;
import unnamed.PenStylusListener;
import unnamed.PercentIdeaDao;
import unnamed.ProgressCallback;
import unnamed.ReadDuration;
import unnamed.ReadTimeRecorder;
import unnamed.ReaderLinkHandler;
import unnamed.ReaderState;
import unnamed.ReadingPendantManager;
import unnamed.RelationManager;
import unnamed.Remark;
import unnamed.StringUtil;
import unnamed.TtsManager;
import unnamed.VideoPlayerView;

/**
 * 可翻页浏览书籍的界面
 */
public class BookBrowserFragment extends BaseFragment<BookBrowserFeePresenter> implements GlobalObserver.EpubFontSwitchObserver,
        JNIEventCallback, JNITokenLoader, AdViewListener, PenStylusListener.PenLoadedCallback, PenAnnotationMenu.PenListener {
    public int pendingChapterIndex = -1;

    /**
     * 笔记数量加载完成后，若包含当前书籍则刷新页面
     */
    public static class HighlightMenuListener implements NoteManager.NumLoadedListener {

        public WeakReference<BookBrowserFragment> fragmentRef;

        public HighlightMenuListener(BookBrowserFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onNumLoaded(boolean isOk, ArrayList<Integer> bookNumIds) {
            if (fragmentRef == null) {
                return;
            }
            BookBrowserFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            if (fragment.layoutCore == null) {
                return;
            }
            if (bookNumIds.contains(getBookNumId(fragment))) {
                fragment.layoutCore.applyConfigChange();
                updatePageState(fragment);
            }
        }
    }

    /**
     * 下载章节取消时
     */
    public class ChapterCancelListener implements APP.MessageCallback {

        @Override
        public void onCancel(Object msgExt) {
            if (layoutCore != null) {
                DownloadTaskManager4.getInstance().cancelTask((String) msgExt);
                clearDownloadState(BookBrowserFragment.this);
                layoutCore.notifyDownLoadChapFinish(false);
            }
        }
    }

    public static final String TAG = "BookBrowserFragment";
    public static final String PEN_BOOK = "pen_book";

    // 定义generateId的格式
    public static final String CHAPTER_INDEX_FORMAT = "%010d";

    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_FIVE = 5;
    public static boolean sPenGuideShown;
    public static final String DICT_DIR = "dict";
    public static final String DICT_FILE_NAME = "dict.utf8.xdb";
    public static boolean sDictReady;
    public View rootView;
    public boolean isFirstResume;
    public VideoPlayerView videoPlayerView;
    public View contentView;
    public OrientationEventListener orientationListener;
    public Dialog currentDialog;
    public boolean isAudioBook;
    public TtsManager ttsManager;
    public InsertPageAdContainerFrameLayout insertPageAdContainer;
    public BookViewPullController pullController;
    public LinearLayout bottomContainer;
    public ChapterNotePanel chapterNotePanel;
    public AdFrameLayout adContainer;
    public boolean isBookOpened;
    public boolean isFullScreen;
    public int screenOrientation;
    public FrameLayout rootFrame;
    public IAdView insertPageAdView;
    public boolean isAdLoaded;
    public View.OnKeyListener keyListener;
    public String bookName;
    public IAdView bottomAdView;
    public ReadDuration primaryReadDuration;
    public boolean isAdShowing;
    // 分页的回调
    public JNIDividePageCallback dividePageCallback;
    public int bookType;
    public IAdView topAdView;
    public ReadDuration secondaryReadDuration;
    public boolean isListening;
    // 跳转页码的回调
    public JNINavigationCallback navigationCallback;
    public IAdView paragraphAdView;
    public boolean isPenMode;
    public String penBookId;
    public BroadcastReceiver closeReceiver;
    public ReadMenu_Bar readMenuBar;
    public IAdView chapterEndAdView;
    public boolean isPenEnabled;
    public GestureDetector gestureDetector;
    public PenAnnotationMenu penAnnotationMenu;
    public IAdView chapterStartAdView;
    public boolean isPenDrawing;
    public BookView bookView;
    public AbsWindow currentWindow;
    public IAdView readTaskAdView;
    public ReadTimeRecorder primaryTimeRecorder;
    public PenDrawView penDrawView;
    public boolean isMenuShown;
    public IAdView bannerAdView;
    public ReadTimeRecorder secondaryTimeRecorder;
    public LinearLayout contentContainer;
    public int bookOpenType;
    public boolean isInsertAdShown;
    public GuideManager guideManager;
    public NoteManager ideaManager;
    public boolean isBottomAdShown;
    public boolean isPenMenuShown;
    public MagazinePanel magazinePanel;
    public boolean isConfigReady;
    public boolean isTopAdShown;
    public String penAnnotationPath;
    public boolean isPenDataLoaded;
    public BookImagePopup imagePopup;
    public IdeaDialog ideaDialog;
    public int adPosition;
    public ViewHighLight viewHighLight;
    public Relation relation;
    public int adHeight;
    public AlertDialogController addShelfDialog;
    public CommonWindow commonWindow;
    public FrameLayout contentFrame;
    public HighlightMenuListener numLoadedListener;
    public BookCoverView addShelfCover;
    public WindowWebView webWindow;
    public DictPluginInstaller dictPluginInstaller;
    public boolean isAdFree;
    public ImageView coverImage;
    public LayoutInflater layoutInflater;
    public View annotationView;
    public boolean isChapterEndAdShown;
    public boolean isWaitingChapter;
    public String bookPath;
    public int chapDownloadRetries;
    public boolean isPageAdShown;
    public PenStylusListener penStylusListener;
    public String chapterName;
    public boolean isScrolling;
    public WindowBase windowBase;
    public boolean hasNewChapter;
    public Bitmap penBitmap;
    public boolean isInitialized;
    public WindowCustomBackgroundTheme customBackgroundWindow;
    public boolean isAutoScrolling;
    public Paint drawPaint;
    public List<StrokePath> strokePaths;
    public boolean isEraseMode;
    public AbsWindow searchWindow;
    public String reorderUrl;
    public boolean isSelecting;
    public VideoDrawingCacheEntity videoDrawingCache;
    public boolean isCloudSynced;
    public PenGuidePopup penGuidePopup;
    public AudioInfo audioInfo;
    public String coverPath;
    public volatile boolean isPenSaving;
    public int themeIndex;
    public BookController bookProvider;
    public NoteExportData noteExportData;
    public boolean isPaused;
    public long openTime;
    public boolean isChapterReady;
    public Rect pageRect;
    public boolean isFirstOpen;
    public String[] chapterNames;
    public long readStartTime;
    public BookHighLight bookHighLight;
    public AudioPlayerController audioPlayerController;
    public int pageTurnMode;
    public ReadVipBottomLayout vipBottomLayout;
    public long readEndTime;
    public long lastTouchTime;
    /**
     * 启动本界面的activity
     */
    public Activity_BookBrowser_TXT activity;
    public BookBorrowBottomLayout borrowBottomLayout;
    public long pageShowTime;
    public View announcementLayer;
    public long adShowTime;
    public ReadAwardView readAwardView;
    public PenEraseSelectMenu penEraseMenu;
    public boolean isAdClicked;
    // 是否可以借阅
    public boolean isBorrowable;
    public PenSdkHandlerImpl penSdkHandler;
    public PenTypeSelectMenu penTypeMenu;
    public boolean isLoaded;
    public ReadingPendantManager pendantManager;
    public String borrowParam;
    public PenColorSelectMenu penColorMenu;
    public boolean isResumed;
    public AbsWindow brightnessWindow;
    public boolean isPenActive;
    public String bookIdString;
    public AbsWindow settingWindow;
    public String borrowBookId;
    public boolean isOnlineBook;
    public AbsWindow fontWindow;
    public boolean isEpub;
    public DictPlugin dictPlugin;
    public AbsWindow chapterWindow;
    public boolean isPdf;
    public boolean isFeeChapter;
    public boolean isSerialBook;
    // 沉浸式状态栏管理
    public SystemBarTintManager systemBarTint;
    public int navigationBarHeight;
    public Configuration lastConfiguration;
    public GalleryManager galleryManager;
    public boolean isHtmlBook;
    public boolean isVerticalLayout;
    public boolean hasReorderUrl;
    public volatile boolean isCloudRestoring;
    public BAdProxy adProxy;
    public volatile int cloudProgress;
    public String readSource;
    /**
     * 阅读器
     */
    public LayoutCore layoutCore;
    public IAdPosManager adPosManager;
    public boolean isAdInit;
    /**
     * 阅读器配置
     */
    public ConfigChanger configChanger;
    public IAdPosManager insertAdPosManager;
    public boolean isTopAdInit;
    public RectF selectRect;
    public HighLighter highLighter;
    public Toast toast;
    public IAdPosManager bottomAdPosManager;
    public String bookSource;
    /**
     * 搜索阅读器内容的搜索器
     */
    public Searcher searcher;
    public volatile boolean isLoadingIdeas;
    public IAdView videoAdView;
    public String chapterTitleText;
    public BookBrowserAudioLayout audioLayout;
    public volatile boolean isDividing;
    public IAdView floatAdView;
    public String resumePosition;
    public boolean isAudioPlaying;
    public int chapterIndex = -1;
    public int pageIndex = -1;
    public Time time = new Time();
    public boolean isSearching = false;
    public boolean isDragging = false;
    public MotionEvent downEvent = null;
    public MotionEvent moveEvent = null;
    public MotionEvent upEvent = null;
    public boolean isNavBarHideable = true;
    public boolean isPullRefreshing = false;
    public ReaderState readerState = new ReaderState();
    public boolean showReorder = true;
    public boolean isInMultiWindow = false;
    public String lastUrl = "";
    public HashMap<String, String> extraParams = new HashMap<>();
    public boolean isHighlightShown = false;
    public int pageStep = 1;
    public int lastChapterIndex = -1;
    public int lastPageIndex = -1;
    public int currentSelectedPage = -1;
    public boolean isAddedToShelf = false;
    public boolean isShelfChecked = false;
    public int lastChapterId = -1;
    public boolean isChapterLoading = false;
    public int[] paddings = {0, 0, 0, 0};
    public int edgePadding = Util.dipToPixel2(6);
    public int adRetryCount = 0;
    public boolean isBottomAdEnabled = true;
    public boolean isAdPreloaded = false;
    public final PaintFlagsDrawFilter antiAliasFilter = new PaintFlagsDrawFilter(0, 3);
    public boolean isPageFlipEnabled = true;
    public boolean htmlFeeOrdered = false;
    public boolean autoBuyPending = false;
    public ReaderLinkHandler linkHandler = null;
    public boolean isFirstPage = true;
    public ArrayList<ChapterEventParams> chapterEvents = new ArrayList<>();
    public String searchKeyword = null;
    public volatile int loadingChapterIndex = -1;
    public int orientation = -1;
    public boolean isOrientationLocked = false;
    public boolean isLandscape = false;
    public int cachedChapIndex = -2;
    public int cachedSubPageIndex = -2;
    public boolean isClickable = true;
    public boolean isFeeDialogShown = false;
    public Bitmap coverBitmap = null;
    public Runnable refreshPageRunnable = new Runnable() {
        @Override
        public void run() {
            LayoutCore core = BookBrowserFragment.this.layoutCore;
            if (core != null) {
                core.onRefreshPage(true);
            }
            BookBrowserFragment.this.isRefreshPending = false;
        }
    };
    public boolean isRefreshPending = false;
    public String penColorName = "";
    public boolean isPenGuideShown = false;
    public boolean isPenSynced = false;
    public int penType = 1;
    public int penWidthType = 1;
    public int penColor = 1;
    public int penColorType = 1;
    public int eraseType = 1;
    public boolean touchEnabled = true;
    public int adStrategyState = 0;
    public int pageCount = 0;
    public boolean isPenToolbarShown = true;
    public boolean isAnnotationVisible = true;
    public CopyOnWriteArrayList<PenSdkAnnotation> penAnnotations = new CopyOnWriteArrayList<>();
    public HashMap<String, PenSdkAnnotation> annotationMap = new HashMap<>();
    public Bitmap annotationBitmap = null;
    public Map<String, Long> annotationIdMap = new HashMap<>();
    public ArrayList<Long> anchorIds = new ArrayList<>();
    public int pageDirection = 1;
    public int pageChangeStep = 1;
    public int currentPageIndex = 1;
    public int brightnessMode = 1;
    public float brightnessLevel = 0.0F;
    // 打开本地图片选择界面
    public Runnable openAlbumRunnable = new Runnable() {
        @Override
        public void run() {
            BookBrowserFragment.this.resetSystemBar();
            Intent intent = new Intent(BookBrowserFragment.this.getActivity(), ActivityLocalImage.class);
            intent.putExtra("BookPath", "");
            BookBrowserFragment.this.startActivityForResult(intent, 9);
            Util.overridePendingTransition(BookBrowserFragment.this.getActivity(),
                    com.huawei.hwireader.R.anim.push_left_in, com.huawei.hwireader.R.anim.push_left_out);
        }
    };
    public int adWindowType = -1;
    public boolean isBorrowDataSet = false;
    public boolean isAdStrategyChanged = false;
    public JsReorderCallback jsReorderCallback = new JsReorderCallback() {
        @Override
        public void onJSReOrderCallbk(String json) {
            try {
                JSONObject object = new JSONObject(json);
                BookBrowserFragment.setReorderUrl(BookBrowserFragment.this, object.optString("url", ""));
                if (TextUtils.isEmpty(BookBrowserFragment.getReorderUrl(BookBrowserFragment.this))) {
                    BookBrowserFragment.setShowReorder(BookBrowserFragment.this, false);
                    BookBrowserFragment.setHasReorderUrl(BookBrowserFragment.this, false);
                    return;
                }
                BookBrowserFragment.setHasReorderUrl(BookBrowserFragment.this, true);
            } catch (Exception e) {
                LOG.e(e);
            }
        }
    };
    public AnimationListener animationListener = new AnimationListener() {
        @Override
        public void onAnimation(int state) {
            if (BookBrowserFragment.getCommonWindow(BookBrowserFragment.this) == null) {
                return;
            }
            if (state != 1) {
                if (state != 2) {
                    if (state != 3) {
                        if (state == 4) {
                            IreaderApplication.getInstance().getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    BookBrowserFragment.onCommonWindowDismissed(BookBrowserFragment.this);
                                }
                            });
                        }
                    } else if (BookBrowserFragment.getCommonWindow(BookBrowserFragment.this) != null
                            && BookBrowserFragment.getCommonWindow(BookBrowserFragment.this).getIsShowMask()) {
                        BookBrowserFragment.getCommonWindow(BookBrowserFragment.this)
                                .setBackgroundColor(APP.getResources()
                                .getColor(com.huawei.hwireader.R.color.transparent));
                    }
                } else if (BookBrowserFragment.getCommonWindow(BookBrowserFragment.this).getIsShowMask()) {
                    BookBrowserFragment.getCommonWindow(BookBrowserFragment.this)
                            .setBackgroundColor(APP.getResources()
                            .getColor(com.huawei.hwireader.R.color.search_harf_transparent_bg));
                }
            } else {
                BookBrowserFragment.getCommonWindow(BookBrowserFragment.this).setVisibility(0);
                BookBrowserFragment.getCommonWindow(BookBrowserFragment.this).setShowTitleBar(true);
                BookBrowserFragment.getCommonWindow(BookBrowserFragment.this)
                        .setMaskArea(BookBrowserFragment.getWindowWebView(BookBrowserFragment.this).getTop());
            }
        }
    };
    public JsBridgeCallback jsBridgeCallback = new JsBridgeCallback() {
        @Override
        public void onIJSBkrdMazineCallBack(String json) {
            if (APP.getCurrActivity() == null) {
                return;
            }
            APP.getCurrActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (BookBrowserFragment.getCommonWindow(BookBrowserFragment.this) != null
                            && BookBrowserFragment.getWindowWebView(BookBrowserFragment.this) != null) {
                        try {
                            JSONObject object = new JSONObject(json);
                            String callback = object.optString("callback", null);
                            String data = object.optString("data", "");
                            String beforeClose = object.optString("before_close", "");
                            String location = object.optString("location", "");
                            if (!StringUtil.isEmpty(beforeClose) && !StringUtil.isEmpty(data)) {
                                JsBridge2.evaluateJavascript(BookBrowserFragment.getWindowWebView(BookBrowserFragment.this),
                                        "javascript:" + beforeClose + "(" + data + ")");
                            } else if (!StringUtil.isEmpty(beforeClose)) {
                                JsBridge2.evaluateJavascript(BookBrowserFragment.getWindowWebView(BookBrowserFragment.this),
                                        "javascript:" + beforeClose + "()");
                            }
                            JsBridgeWindowManager.getInstance().dismissWindow(4, BookBrowserFragment.getCommonWindow(BookBrowserFragment.this));
                            if (!StringUtil.isEmpty(location)) {
                                BookBrowserFragment.getWindowWebView(BookBrowserFragment.this).loadUrl(location);
                            } else if (!StringUtil.isEmpty(callback) && !StringUtil.isEmpty(data)) {
                                JsBridge2.evaluateJavascript(BookBrowserFragment.getWindowWebView(BookBrowserFragment.this),
                                        "javascript:" + callback + "(" + data + ")");
                            } else if (!StringUtil.isEmpty(callback)) {
                                JsBridge2.evaluateJavascript(BookBrowserFragment.getWindowWebView(BookBrowserFragment.this),
                                        "javascript:" + callback + "()");
                            }
                        } catch (JSONException e) {
                            LOG.e(e);
                        }
                    }
                }
            });
        }
    };
    public ProgressCallback progressCallback = new ProgressCallback() {
        @Override
        public void onProgChange(WindowWebView view, int state, Object data) {
            if (state == 2) {
                BookBrowserFragment.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (BookBrowserFragment.getCommonWindow(BookBrowserFragment.this) != null) {
                            BookBrowserFragment.getCommonWindow(BookBrowserFragment.this).setShowTitle(true, (String) data);
                        }
                    }
                });
            }
        }
    };
    public RelationManager.RelationListener relationListener = new RelationManager.RelationListener() {
        @Override
        public void onLoadRelation(Relation relation) {
            BookBrowserFragment.setRelation(BookBrowserFragment.this, relation);
            BookBrowserFragment.setRelationLoaded(BookBrowserFragment.this, true);
        }
    };
    // 删除本书的划线或笔记
    public ActionObservable.ActionReceiver highlightDeleteReceiver = new ActionObservable.ActionReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle;
            if (intent == null) {
                bundle = null;
            } else {
                bundle = intent.getExtras();
            }
            if (bundle == null) {
                return;
            }
            int receivedBookId = 0;
            try {
                receivedBookId = bundle.getInt("bookid");
            } catch (Throwable e) {
                LOG.e(e);
            }
            if (receivedBookId == BookBrowserFragment.this.bookProvider.getBookItem().mBookID) {
                BookBrowserFragment.getHighlightDeleteReceiver(BookBrowserFragment.this).abortBroadcastImp();
                String uniqueCheck = bundle.getString("uniquechek");
                boolean isHighlight = bundle.getBoolean("type");
                int bookId = receivedBookId;
                BookBrowserFragment.this.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        Remark remark = isHighlight
                                ? DBAdapter.getInstance().queryHighLightByUnique(bookId, uniqueCheck)
                                : PercentIdeaDao.getInstance().query(uniqueCheck);
                        BookBrowserFragment.this.bookProvider.deleteBookHighlight(remark);
                        BookBrowserFragment.updatePageState(BookBrowserFragment.this);
                    }
                });
            }
        }
    };
    public ActionObservable.ActionReceiver offlineDownloadReceiver = new ActionObservable.ActionReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if ("action_free_offline_download".equals(intent.getAction())) {
                int count = -1;
                try {
                    count = intent.getIntExtra("free_offline_download_count", -1);
                } catch (Throwable e) {
                    LOG.e(e);
                }
                if (count <= 0) {
                    return;
                }
                BookBrowserFragment fragment = BookBrowserFragment.this;
                BookController controller = fragment.bookProvider;
                controller.downloadChap4FreeOffline(fragment, controller.getCurrChapIndex(), count);
            } else if ("action_ad_strategy_change".equals(intent.getAction())
                    && !BookBrowserFragment.isAdFreeMode(BookBrowserFragment.this)) {
                BookBrowserFragment.resetAdManagers(BookBrowserFragment.this);
                BookBrowserFragment.reloadAds(BookBrowserFragment.this);
            }
        }
    };
}
