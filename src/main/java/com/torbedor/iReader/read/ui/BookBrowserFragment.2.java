package com.torbedor.iReader.read.ui;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import com.huawei.reader.pen.api.bean.PenSdkAnnotation;
import com.torbedor.iReader.JNI.controler.PageView;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.JNI.ui.JNIAdItem;
import com.torbedor.iReader.JNI.ui.JNIAdItemCallback;
import com.torbedor.iReader.JNI.ui.JNIEventCallback;
import com.torbedor.iReader.JNI.ui.JNITokenLoader;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.module.idriver.ad.AdIdSpec;
import com.torbedor.iReader.module.idriver.ad.AdUtil;
import com.torbedor.iReader.module.idriver.ad.IAdView;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.Config.Config_Read;
import com.torbedor.iReader.read.HighLine.ViewHighLight;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.iReader.ui.view.BookBrowserAudioLayout;
import com.torbedor.iReader.ui.window.PenAnnotationMenu;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import unnamed.AdViewListener;
import unnamed.AudioInfo;
import unnamed.BookBrowserFeePresenter;
import unnamed.BookController;
import unnamed.BookImagePopup;
import unnamed.FeeManager;
import unnamed.FreeModeController;
import unnamed.MagazinePanel;
import unnamed.MineVipDataFetcher;
import unnamed.PenStylusListener;
import unnamed.ReadTimeRecorder;
import unnamed.ReaderLinkHandler;

public class BookBrowserFragment extends BaseFragment<BookBrowserFeePresenter> implements
        GlobalObserver.EpubFontSwitchObserver, JNIEventCallback, JNITokenLoader, AdViewListener,
        PenStylusListener.PenLoadedCallback, PenAnnotationMenu.PenListener {

    public static final String PEN_BOOK = "pen_book";
    public static boolean sRedirectPending;
    public View bookmarkView;
    public boolean isPenEnabled;
    public AudioInfo audioAdItem;
    public ReaderLinkHandler mReaderLinkHandler;
    public MagazinePanel bookUpdater;
    public boolean isChapterLoading;
    public boolean isAdPanelVisible;
    public ReadTimeRecorder readTimeRecorder;
    public boolean isFromShortcut;
    public BookImagePopup bottomWindowControl;
    public boolean htmlFeeOrdered;
    public ViewHighLight viewHighLight;
    public boolean isActive;
    public BookController bookProvider;
    public boolean isAdShown;
    public long lastPageTime;
    public boolean pendingFeeRefresh;
    public LayoutCore layoutCore;
    public BookBrowserAudioLayout audioLayout;
    public IAdView adView4;
    public MotionEvent lastMotionEvent = null;
    public HashMap<String, String> extraParams = new HashMap<>();
    public int pendingChapterIndex = -1;
    public boolean touchEnabled = true;
    public boolean isAnnotationVisible = true;
    public boolean isBottomAdEnabled = true;
    public CopyOnWriteArrayList<PenSdkAnnotation> penAnnotations = new CopyOnWriteArrayList<>();
    public Bitmap pageBitmap = null;
    public ArrayList<Long> anchorIds = new ArrayList<>();
    public int pageDirection = 1;
    public int pageChangeStep = 1;
    public int adWindowType = 1;
    public boolean adChecked = false;
    public JNIAdItemCallback adItemCallback = new JNIAdItemCallback() {
        @Override
        public void onHide(JNIAdItem adItem) {
            if (adItem.adType == JNIAdItem.JNIAdItemType.AD_ITEM_PAGE_BETWEEN_PAGE.value
                    && AdIdSpec.getAdType(adItem.adId) != 67108864) {
                if (AdIdSpec.getAdType(adItem.adId) == 50331648) {
                    AdUtil.notifyAdHide(getAdPosManager(BookBrowserFragment.this), getActivity(), adItem.adId);
                    setMenuShowing(BookBrowserFragment.this, true);
                    getOverlayView(BookBrowserFragment.this).postDelayed(
                            () -> updateMenuState(BookBrowserFragment.this, false, true, false), 200L);
                } else if (AdIdSpec.getAdType(adItem.adId) == 100663296) {
                    AdUtil.notifyAdHide(getAdPosManagerBottom(BookBrowserFragment.this), getActivity(), adItem.adId);
                } else {
                    AdUtil.notifyAdHide(getAdPosManagerTop(BookBrowserFragment.this), getActivity(), adItem.adId);
                }
            }
        }

        @Override
        public void onShow(JNIAdItem adItem) {
            if (adItem.adType == JNIAdItem.JNIAdItemType.AD_ITEM_PAGE_BETWEEN_PAGE.value) {
                if (AdIdSpec.getAdType(adItem.adId) == 50331648) {
                    AdUtil.notifyAdShow(getAdPosManager(BookBrowserFragment.this), getActivity(), adItem.adId);
                    LOG.E( "JTY", "onShow");
                } else if (AdIdSpec.getAdType(adItem.adId) == 67108864) {
                    LOG.E( "JTY", "onShow");
                } else if ( AdIdSpec.getAdType(adItem.adId) == 100663296 ) {
                        AdUtil.notifyAdShow(getAdPosManagerBottom(BookBrowserFragment.this), getActivity(), adItem.adId);
                } else {
                    AdUtil.notifyAdShow(getAdPosManagerTop(BookBrowserFragment.this), getActivity(), adItem.adId);
                    if (AdIdSpec.getAdType(adItem.adId) == 33554432) {
                        int index = bookProvider.getChapterCatalogIndex() + 1;
                        String name = getChapterNameByCatalogIndex(index);
                        LOG.E( "JTY", "章节名称：" + name);
                        AdUtil.notifyNextChapName2Ad(getAdPosManagerTop(BookBrowserFragment.this), adItem.adId, name);
                    }
                }
            }
        }

        @Override
        public void onDestory(JNIAdItem adItem) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (adItem.adType == JNIAdItem.JNIAdItemType.AD_ITEM_PAGE_BETWEEN_PAGE.value) {
                        if (AdIdSpec.getAdType(adItem.adId) == 50331648) {
                            AdUtil.notifyAdDestroy(getAdPosManager(BookBrowserFragment.this), getActivity(), adItem.adId);
                        } else  if (AdIdSpec.getAdType(adItem.adId) == 67108864) {
                            // no destroy notification for this ad type
                        } else if ( AdIdSpec.getAdType(adItem.adId) == 100663296) {
                            AdUtil.notifyAdDestroy(getAdPosManagerBottom(BookBrowserFragment.this), getActivity(), adItem.adId);
                        } else {
                            AdUtil.notifyAdDestroy(getAdPosManagerTop(BookBrowserFragment.this), getActivity(), adItem.adId);
                        }
                    }
                }
            });
        }

        @Override
        public void onManageDetailPage() {
        }
    };
    public int lastAdPosition = -1;
    public int lastChapterIndex = Integer.MIN_VALUE;
    public int lastPgIdx = Integer.MIN_VALUE;
    public final PageView.AdPageVideoBitmapCallback adPageVideoBitmapCallback = new PageView.AdPageVideoBitmapCallback() {
        @Override
        public boolean drawVideoBitmap(Canvas canvas, int pageIndex) {
            if (getVideoDrawingCache(BookBrowserFragment.this) != null
                    && (getVideoDrawingCache(BookBrowserFragment.this).isDrawDefaultRect()
                    || getVideoDrawingCache(BookBrowserFragment.this).getVideoBitmap() != null)) {
                return drawAdVideoFrame(BookBrowserFragment.this, canvas, getVideoDrawingCache(BookBrowserFragment.this));
            }
            return false;
        }

        @Override
        public boolean isNeedDrawVideoBitmap(int pageIndex) {
            int bookEffectMode = ConfigMgr.getInstance().getReadConfig().mBookEffectMode;
            if (bookEffectMode == 1) {
                if (layoutCore != null && layoutCore.getPageAdList(pageIndex) != null
                        && layoutCore.getPageAdList(pageIndex).length > 0) {
                    for (JNIAdItem adItem : layoutCore.getPageAdList(pageIndex)) {
                        if (adItem != null && adItem.adType == JNIAdItem.JNIAdItemType.AD_ITEM_PAGE_BETWEEN_PAGE.value) {
                            if (AdIdSpec.getAdType(adItem.adId) == 50331648) {
                                setVideoDrawingCache(BookBrowserFragment.this,
                                        AdUtil.getAdVideoDrawingCache(getAdPosManager(BookBrowserFragment.this),
                                        getActivity(), adItem.adId));
                            } else {
                                setVideoDrawingCache(BookBrowserFragment.this,
                                        AdUtil.getAdVideoDrawingCache(getAdPosManagerTop(BookBrowserFragment.this),
                                        getActivity(), adItem.adId));
                            }
                            return getVideoDrawingCache(BookBrowserFragment.this) != null
                                    && (getVideoDrawingCache(BookBrowserFragment.this).isDrawDefaultRect()
                                    || getVideoDrawingCache(BookBrowserFragment.this).getVideoBitmap() != null);
                        }
                    }
                }
            }
            return false;
        }
    };
    public boolean isFlipping = false;
    public ContentObserver vipContentObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            sRedirectPending = true;
            if (getWindowControl(BookBrowserFragment.this) != null
                    && getReaderWindowControl(BookBrowserFragment.this).isShowing(900000000)) {
                setPendingFeeRefresh(BookBrowserFragment.this, true);
            }
        }
    };
    public int bookmarkCount = 0;
    public int defaultOffset = -10;
    public int chapterIndex = -1;
    public int lastPage = -2;
    public int lastPageIndex = -2;
    public int currentSelectedPage = -1;
    public int chapterId = -2;
    public boolean autoSaveEnabled = true;
    public HashMap<Integer, Boolean> adStatusMap = new HashMap<>();
    public HashMap<String, String> pageExtraParams = new HashMap<>();
    public HashMap<String, RectF> adRects = new HashMap<>();
    public BroadcastReceiver freeAdStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action) && action.equals("com.torbedor.iReader.free.vip_get")) {//获取VIP
                new MineVipDataFetcher().fetch();
            }
            if (FreeModeController.getInstance().isFreeAd()) {
                if (layoutCore != null && layoutCore.getCurtPageAdList() != null && layoutCore.getCurtPageAdList().length > 0) {
                    JNIAdItem[] adItems = layoutCore.getCurtPageAdList();
                    for (JNIAdItem adItem : adItems) {
                        if (adItem.adType == JNIAdItem.JNIAdItemType.AD_ITEM_PAGE_BETWEEN_PAGE.value
                                && AdIdSpec.getAdType(adItem.adId) != 50331648
                                && adItem.adId != 0) {
                            if (layoutCore != null) {
                                layoutCore.removePatchPage(adItem.adId);
                                layoutCore.onRefreshPage(true);
                            }
                        }
                    }
                }
            }
        }
    };

    public BroadcastReceiver pageFlipReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action != null && "com_torbedor_iReader_app_next_page".equals(action)) {
                int direction = intent.getIntExtra("direction", 1);
                if (layoutCore == null) return;
                boolean isSplash = intent.getBooleanExtra("splash_type", false);
                if (isSplash && layoutCore.getCurtPageAdList() != null) {
                    JNIAdItem[] adItems = layoutCore.getCurtPageAdList();
                    for (JNIAdItem adItem : adItems) {
                        if (adItem.adType == JNIAdItem.JNIAdItemType.AD_ITEM_PAGE_BETWEEN_PAGE.value
                                && AdIdSpec.getAdType(adItem.adId) == 16777216
                                && adItem.adId != 0) {
                            layoutCore.removePatchPage(adItem.adId);
                            layoutCore.onRefreshPage(true);
                        }
                    }
                } else {
                    Config_Read readConfig = ConfigMgr.getInstance().getReadConfig();
                    if (1 == direction
                            || (readConfig != null && readConfig.mEnableFullScreenNextPage)
                    ) {
                        LOG.D("ad_BookBrowserFragment", "onReceive: 向后翻页");
                        layoutCore.onNextPage( 0,  0);
                    } else {
                        LOG.D("ad_BookBrowserFragment", "onReceive: 向前翻页");
                        layoutCore.onPrevPage( 0,  0);
                    }
                }

            }
        }
    };

    public BroadcastReceiver freeAdWordLinkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action != null && action.equals("com.torbedor.iReader.free.FreeAdBroadCast")) {
                String from = "";
                try {
                    from = intent.getStringExtra("com.torbedor.iReader.free.AdBroadCast.from");
                } catch (Throwable e) {
                    LOG.e(e);
                }
                if ("SWITCH_CHAPTER_FROM_AD_WORD_LINK".equals(from)) {
                    HashMap<String, String> paramsMap = new HashMap<>();
                    paramsMap.put("tg", String.valueOf(1));
                    paramsMap.put("cid", String.valueOf(bookProvider.getBookItem().mBookID));
                    BEvent.event("bkmu1001", paramsMap);
                    if (layoutCore != null) {
                        bookProvider.setLastGotoPosition(layoutCore.getPosition());
                    }
                    FeeManager.getInstance().setPk("CLI_bkmu1001", "ReadMenu");
                    if (!bookProvider.hasNextChap()) {
                        APP.showToast(com.huawei.hwireader.R.string.read_next_Chap_last);
                        return;
                    }

                    if (5 == bookProvider.getBookItem().mType) {
                        if (layoutCore != null)
                            layoutCore.onGotoChap(bookProvider.getCurrChapIndex() + 1);
                        return;
                    }
                    bookProvider.onNextChap();

                } else {
                    if (FreeModeController.getInstance().isCurrentFreeMode() || "FROM_AD_WORD_LINK".equals(from)) {
                        IreaderApplication.getInstance().getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() != null && layoutCore != null) {
                                    try {
                                        layoutCore.reloadChapterPatchItem(true);
                                        refreshBookView();
                                    } catch (Exception e) {
                                        // ignored: the page is simply not refreshed
                                    }
                                }
                            }
                        }, 200);

                    }
                }
            }
        }
    };

    public BroadcastReceiver quitViewReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action != null && action.equals("com.torbedor.iReader.free.quit_view")) {
                boolean isActionQuitAdInterceptSwitch = intent.getBooleanExtra("action_quit_ad_intercept_switch", false);
                boolean isActionCloseQuitView = intent.getBooleanExtra("action_close_quit_view", false);
                boolean isActionLoadQuitFailed = intent.getBooleanExtra("action_load_quit_failed", false);

                if (getAlertController(BookBrowserFragment.this) != null) {
                    getAlertController(BookBrowserFragment.this).setDialogInterceptSwitch(isActionQuitAdInterceptSwitch);
                }

                if (isActionCloseQuitView && getAlertController(BookBrowserFragment.this) != null) {
                    getAlertController(BookBrowserFragment.this).dismiss();
                    if (AdUtil.isBottomAdTaskWindowShow(getBottomAdView(BookBrowserFragment.this))) {
                        getHandler().postDelayed(() -> SystemBarUtil.openNavigationBar(getActivity()), 150L);
                    }
                }

                if (isActionLoadQuitFailed && getAlertController(BookBrowserFragment.this) != null) {
                    if (getCoverView(BookBrowserFragment.this) != null) {
                        getCoverView(BookBrowserFragment.this).setVisibility(View.VISIBLE);
                    }

                    if (getCoverImage(BookBrowserFragment.this) != null) {
                        getCoverImage(BookBrowserFragment.this).setVisibility(View.VISIBLE);
                    }

                    if (getEmptyView(BookBrowserFragment.this) != null) {
                        getEmptyView(BookBrowserFragment.this).setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };

    public final BroadcastReceiver orderDownloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action != null && "order_download".equals(action)) {
                handleOrderDownload(BookBrowserFragment.this);
            }
        }
    };
    public Set<String> chapterIdSet = new LinkedHashSet<>();
    public long lastEventTime = 0L;

    public static void invokeRefreshFooterState(BookBrowserFragment fragment) {
        fragment.refreshFooterState();
    }

    public static FragmentPresenter presenterOf(BookBrowserFragment fragment) {
        return fragment.mPresenter;
    }

    public static int getPendingChapterIndex(BookBrowserFragment fragment) {
        return fragment.pendingChapterIndex;
    }

    public static void invokeTrackDigestEvent(BookBrowserFragment fragment, String pointId, String forward, String pack) {
        fragment.trackDigestEvent(pointId, forward, pack);
    }

    public static void invokeScheduleRefreshPage(BookBrowserFragment fragment) {
        fragment.scheduleRefreshPage();
    }

    public static IAdView getBottomAdView(BookBrowserFragment fragment) {
        return fragment.adView4;
    }

    public static BookImagePopup getBottomWindowControl(BookBrowserFragment fragment) {
        return fragment.bottomWindowControl;
    }

    public static boolean isPendingFeeRefresh(BookBrowserFragment fragment) {
        return fragment.pendingFeeRefresh;
    }

    /**
     * Removes the audio layout from its current parent, if any, and returns it.
     */
    private View detachAudioLayout() {
        RelativeLayout layout = audioLayout;
        if (layout != null) {
            ViewParent parent = layout.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(audioLayout);
            }
        }
        return audioLayout;
    }
}
