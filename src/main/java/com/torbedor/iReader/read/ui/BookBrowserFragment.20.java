package com.torbedor.iReader.read.ui;

import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Toast;
import com.huawei.reader.pen.api.PenSdk;
import com.huawei.reader.pen.api.PenSdkException;
import com.huawei.reader.pen.api.bean.PenSdkOptions;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Entrance.Plugin;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.JNI.ui.JNIEventCallback;
import com.torbedor.iReader.JNI.ui.JNITokenLoader;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.app.ui.SystemBarTintManager;
import com.torbedor.iReader.module.idriver.ad.VideoDrawingCacheEntity;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.HighLine.ViewHighLight;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.iReader.ui.view.BookBrowserAudioLayout;
import com.torbedor.iReader.ui.window.AbsWindow;
import com.torbedor.iReader.ui.window.ListenerFont;
import com.torbedor.iReader.ui.window.ListenerWindowStatus;
import com.torbedor.iReader.ui.window.PenAnnotationMenu;
import com.torbedor.iReader.ui.window.ReadMenu_Bar;
import com.torbedor.iReader.ui.window.WindowBase;
import com.torbedor.iReader.ui.window.WindowControl;
import com.torbedor.iReader.ui.window.WindowReadFont;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import unnamed.AdViewListener;
import unnamed.BookBrowserFeePresenter;
import unnamed.BookController;
import unnamed.MagazinePanel;
import unnamed.PenSdkHandlerImpl;
import unnamed.PenSdkLoader;
import unnamed.ReadDuration;
import unnamed.ReaderLinkHandler;
import unnamed.StyleItemListener;
import unnamed.ThemeInfo;

/**
 * 全书阅读页面的主体类
 */
public class BookBrowserFragment extends BaseFragment<BookBrowserFeePresenter>
        implements GlobalObserver.EpubFontSwitchObserver, JNIEventCallback, JNITokenLoader,

        AdViewListener, PenSdkLoader.PenLoadedCallback, PenAnnotationMenu.PenListener {
    public ReadDuration adLoaderTop;
    public ReaderLinkHandler adHolder;
    public MagazinePanel bookUpdater;
    public PenAnnotationMenu penAnnotationMenu;
    public ViewHighLight viewHighLight;
    /**
     * Both flags are volatile, so writes made on one thread are seen by others without locking.
     */
    public volatile boolean isDestroyed;
    public volatile boolean chapterLoading;
    public ConfigChanger configChanger;
    public BookBrowserAudioLayout audioLayout;
    public WindowBase currentWindow2;
    public AbsWindow currentWindow;
    public AbsWindow currentWindow3;
    public LayoutCore layoutCore;
    public Toast toast;
    public BookController bookProvider;
    public String bookName;
    public String bookPath;
    public int bookOpenType;

    public boolean isActive;
    public boolean isPaused;
    public SystemBarTintManager systemBarTint;
    public MotionEvent lastMotionEvent = null;
    public boolean hasPendingBitmap;
    public boolean isFirstLoad = false;
    public boolean isFirstLoad2 = true;
    public boolean hasPendingLoad;
    public boolean isFlipMode = false;
    public String bookType = "";
    public boolean isDragging = false;
    public VideoDrawingCacheEntity videoCacheEntity;
    public GalleryManager galleryManager;
    public int ideaListMode = 1;
    public int bookNumId = -1;
    public int browserFromPage = -1;
    public boolean highLighter = false;
    public PenSdkHandlerImpl penSdkHandler = null;
    public ReadMenu_Bar readMenuBar;
    public int adPosition;
    public boolean hasShownRemotePositionFlag = false;
    public int adWindowType = 1;
    /**
     * Starts at Integer.MIN_VALUE, which no chapter index has on first use.
     */
    public int lastChapterIndex2 = Integer.MIN_VALUE;

    /**
     * Builds the reading settings window and shows it under id 900000001. It does nothing when any
     * of the layout, theme or style lists is empty, or when layoutCore is null, because the window
     * needs all of them.
     */
    private void setupFontWindow() {
        if (ConfigMgr.getInstance().getLayouts().size() == 0 || ConfigMgr.getInstance().getThemes().size() == 0 || ConfigMgr.getInstance().getStyles().size() == 0 || layoutCore == null) {
            return;
        }

        final WindowReadFont fontWindow;

        // The type passed to the window is 0 when vertical layout is unsupported, 1 when it is
        // supported, and 2 when the book's vertical layout is final.
        if (bookProvider.isSupportVerticalLayout()) {
            int type = 0;
            if (bookProvider.isFinalVerticalLayout()) {
                type = 2;
            } else {
                type = 1;
            }
            fontWindow = new WindowReadFont(getActivity(), bookProvider, layoutCore.getLanguageMode(), type, !isFreeModeAndShowAd() || DBUtils.isHealthyMode(), layoutCore);
        } else {
            fontWindow = new WindowReadFont(getActivity(), bookProvider, layoutCore.getLanguageMode(), 0, !isFreeModeAndShowAd() || DBUtils.isHealthyMode(), layoutCore);
        }
        fontWindow.setFragment(this);

        currentWindow2 = fontWindow;
        String fontName = configChanger.getRenderConfig().getFontFamily();
        if (fontName != null) {
            fontName.equals("");
        }
        fontWindow.isImmersive = isImmersiveMode();
        // The window starts from the current render font size, so the first callback reports a
        // value on the same scale.
        fontWindow.setListener(configChanger.getRenderConfig().getFontSize(), new ListenerFont() {
            @Override
            public void onChangeFontSize(int progress) {
                configChanger.sizeTo(progress);
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("val", String.valueOf(progress));
                BEvent.event("bkmu0501", hashMap);
                LOG.D("pen_book", "字体变化 mCurrValue：" + progress);

                List<String> getOptionsList = new ArrayList();
                getOptionsList.add("xSizeAdjust");
                getOptionsList.add("ySizeAdjust");
                PenSdkOptions penSdkOptions = new PenSdkOptions();
                float scale = 1.0f;
                // Pen ink is scaled with the font size. The divisor is 68 on a pad and 66
                // elsewhere: progress 33 on a phone gives 0.5, and progress 68 on a pad gives 1.0.
                // The first page of the first chapter keeps 1 in both axes. When layoutCore is
                // null the ratio is still used.
                if (layoutCore == null || layoutCore.getChapIndexCur() != 0 || layoutCore.getChapSubPageIndexCur() != 0) {
                    scale = progress / (HwPadHelper.IS_PAD ? 68.0f : 66.0f);
                    penSdkOptions.setXSizeAdjust(scale);
                    penSdkOptions.setYSizeAdjust(scale);
                    LOG.D("pen_book", "xSizeAdjust: " + scale);
                } else {// 第一章第一页默认xSizeAdjust和ySizeAdjust为1
                    penSdkOptions.setXSizeAdjust(1);
                    penSdkOptions.setYSizeAdjust(1);
                }

                // penSdkHandler only receives the scale if PenSdk accepted the options. On the
                // first page that value is 1.0, because scale keeps its initial value there.
                try {
                    PenSdk.setOptions(
                            getOptionsList, // 要设置参数集合
                            penSdkOptions // 需要设置的参数
                    );
                    if (penSdkHandler != null) {
                        penSdkHandler.setFontSize(scale);
                    }
                } catch (PenSdkException e) {
                    LOG.e(e);
                }

                // While TTS reports an active status, the page-change listener is not told about
                // the relayout, so playback position is left alone.
                boolean penTTSFlag = false;
                if (penSdkHandler != null) {
                    LOG.E("pen_PenSdkHandler : ", "size : " + progress + ", mDefaultSize : " + getCurrentPageIndex(BookBrowserFragment.this));

                    penSdkHandler.setSizeAdjust(progress != getCurrentPageIndex(BookBrowserFragment.this));
                }
                if (getHighLighter(BookBrowserFragment.this) != null) {
                    getHighLighter(BookBrowserFragment.this).setSizeAdjust(true);
                }
                if (getAdHelper(BookBrowserFragment.this) != null) {
                    penTTSFlag = getAdHelper(BookBrowserFragment.this).isTTSStatus();
                }

                if (!penTTSFlag && getPageChangeListener(BookBrowserFragment.this) != null && layoutCore != null) {
                    // Reports the current chapter again after the relayout. The sub-page argument
                    // is always 0, and the chapter is last when there is no next chapter.
                    getPageChangeListener(BookBrowserFragment.this).onPageChanged(bookProvider.getRealChapIndexNoFix0(layoutCore.getChapIndexCur()),
                            0, !layoutCore.hasNextChap(), layoutCore.getPageMinPercentInChapter(), layoutCore.getPageMaxPercentInChapter());
                }
            }

            @Override
            public void gotoReadPageStyle() {
                handleShareAction(BookBrowserFragment.this, "翻页方式", "none", "翻页方式");
                fontWindow.setListenerWindowStatus(new ListenerWindowStatus() {
                    @Override
                    public void onOpened(int type) {
                    }

                    @Override
                    public void onClosed(int type) {
                        if (isNavigating(BookBrowserFragment.this)) {
                            setNavigating(BookBrowserFragment.this, false);
                            Map<String, String> extradata = new HashMap<String, String>();
                            extradata.put("bar", "mutil");
                            extradata.put("page_type", "reading");
                            extradata.put("cli_res_type", "change_brightness");
                            extradata.put("mode", ConfigMgr.getInstance().getReadConfig().isNightMode() ? "night_mode" : "day_mode");
                            extradata.put("book_type", getBookType2(BookBrowserFragment.this));
                            BEvent.clickEvent(extradata, true, null);
                        }
                        if (getAnnotationPresenter(BookBrowserFragment.this) != null && getAnnotationPresenter(BookBrowserFragment.this).getGuideSN() == 19) {
                            getAnnotationPresenter(BookBrowserFragment.this).dismiss();
                        }
                        setWindow(BookBrowserFragment.this, null);
                        updateBookView(BookBrowserFragment.this);
                    }
                });
                getControl2(BookBrowserFragment.this).dissmiss(fontWindow.getId());
            }

            // Returning false tells the window the switch was refused. Books whose layout type is
            // not 0 cannot change between horizontal and vertical.
            @Override
            public boolean changeHVLayout(boolean isV) {
                BookController bookProvider = BookBrowserFragment.this.bookProvider;
                if (bookProvider != null && bookProvider.getLayoutType() != 0) {
                    APP.showToast(com.huawei.hwireader.R.string.book_forbiden_layout_type_change);
                    return false;
                }
                HashMap<String, String> hashMap = new HashMap<>();
                // tg is 1 when switching to horizontal and 0 when switching to vertical.
                hashMap.put("tg", String.valueOf(!isV ? 1 : 0));
                BEvent.event("verTyp", hashMap);
                configChanger.changeHVLayout(isV);
                setVertical(BookBrowserFragment.this, isV);
                if (getHighLighter(BookBrowserFragment.this) != null) {
                    getHighLighter(BookBrowserFragment.this).setIsVertical(isVertical(BookBrowserFragment.this));
                }
                // Effect mode 3 depends on orientation, so the turn effect is reloaded after the
                // switch.
                if (ConfigMgr.getInstance().getReadConfig().mBookEffectMode == 3) {
                    layoutCore.setConfigEffectMode(ConfigMgr.getInstance().getReadConfig().mBookEffectMode);
                    layoutCore.reloadTurnEffect();
                    updatePageState(BookBrowserFragment.this);
                }
                // Search results hold positions from the old layout, so the searcher is reset.
                if (getSearcher(BookBrowserFragment.this) != null) {
                    getSearcher(BookBrowserFragment.this).reset();
                }
                return true;
            }

            @Override
            public void onChangeFont(String font) {
                configChanger.fontFamilyTo(font, 0);
                BEvent.event("bkmu0502", font);
            }

            @Override
            public boolean changeLanguage(boolean isFT) {
                // The tap is reported before the capability check, so refused taps are counted
                // too.
                handleShareAction(BookBrowserFragment.this, isFT ? "繁" : "简", "none", "字体");
                BookController bookProvider = BookBrowserFragment.this.bookProvider;
                if (bookProvider != null && !bookProvider.canFanjianConversion()) {
                    APP.showToast(com.huawei.hwireader.R.string.book_forbiden_fjc);
                    return false;
                }
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("bid", String.valueOf(BookBrowserFragment.this.bookProvider.getBookItem().mBookID));
                // tg is 1 for simplified and 0 for traditional.
                hashMap.put("tg", String.valueOf(!isFT ? 1 : 0));
                BEvent.event("bkmu060302", hashMap);
                configChanger.changeLauguage(isFT);
                if (getSearcher(BookBrowserFragment.this) != null) {
                    getSearcher(BookBrowserFragment.this).reset();
                }
                return true;
            }

            @Override
            public void gotoSettings() {
                getSearchWindowControl(BookBrowserFragment.this).dissmiss(fontWindow.getId());
                closeSettings(BookBrowserFragment.this);
            }

            @Override
            public void gotoAjustScreen() {
                showAdjustScreen(BookBrowserFragment.this);
            }

            @Override
            public void gotoAutoRead() {
                handleShareAction(BookBrowserFragment.this, "自动翻页", "none", "自动翻页");
                // In free mode with ads, auto reading is not started; the layout is only
                // refreshed.
                if (isFreeModeAndShowAd()) {
                    refreshLayout(BookBrowserFragment.this);
                    return;
                }
                // Runs on the reader side through postToReader. Auto scroll only starts for
                // single-page, horizontal layout; otherwise a toast explains why. The window is
                // dismissed in every branch.
                postToReader(BookBrowserFragment.this, new Runnable() {
                    @Override
                    public void run() {
                        if (!layoutCore.isTwoPage()) {
                            if (!ConfigMgr.getInstance().getReadConfig().mIsVLayout) {
                                // Any failure while building or sending the event is swallowed, so
                                // reporting can never block auto scroll.
                                try {
                                    HashMap<String, String> hashMap = new HashMap<>();
                                    hashMap.put("tg", String.valueOf(1));
                                    hashMap.put("val",
                                            String.valueOf(ConfigMgr.getInstance().getReadConfig().mAutoScrollSpeed));
                                    BEvent.event("bkmu08", hashMap);
                                } catch (Exception e) {
                                }

                                remindAutoScroll();
                                // Starts scrolling 200 ms after the reminder is shown.
                                getHandler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        layoutCore.onTryStartAutoScroll();
                                    }
                                }, 200);
                            } else {
                                APP.showToast(APP.getString(com.huawei.hwireader.R.string.vertical_layout_not_import_autoreading));
                            }
                        } else {
                            APP.showToast(APP.getString(com.huawei.hwireader.R.string.double_flip_not_import_autoreading));
                        }
                        getControlForMenu(BookBrowserFragment.this).dissmiss(fontWindow.getId());
                    }
                });
            }

            @Override
            public void tryLoadFont() {
                handleShareAction(BookBrowserFragment.this, "字体", "none", "字体");
                // 900000001 is the id this window is shown under, so this closes the settings
                // window itself.
                getWindowControlForMenu2(BookBrowserFragment.this)
                        .dissmiss(900000001);
                // The font plugin is opened 300 ms after the dismiss.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BEvent.event("more_fonts", 2);
                        Plugin.startFont(getActivity(), null, 18);
                    }
                }, 300);
            }
        });

        // The user's current theme, layout and style selections are set before the summary lists.
        fontWindow.setUserSet(ConfigMgr.getInstance().getReadConfig().mUseTheme, ConfigMgr.getInstance().getReadConfig().mUseLayout,
                ConfigMgr.getInstance().getReadConfig().mUseStyle);
        fontWindow.setSummaryMap(ConfigMgr.getInstance().getThemes(), ConfigMgr.getInstance().getStyles(), ConfigMgr.getInstance().getLayouts());
        fontWindow.setListenerStyleItem(new StyleItemListener() {
            @Override
            public void onItemClick(final ThemeInfo style, int type) {
                // Type 1 is a background theme and type 2 is spacing. The night-mode flag is
                // stored right away, before the posted work runs.
                if (type == 1) {
                    SPHelperTemp.getInstance().setBoolean("sp_user_set_night_mode", true);

                    postToUi(BookBrowserFragment.this, new Runnable() {
                        @Override
                        public void run() {
                            // "theme_user" opens the more-backgrounds page. It swaps in a close
                            // listener and then dismisses, so the follow-up only runs after the
                            // window has closed.
                            if (style.name.equalsIgnoreCase("theme_user")) {
                                fontWindow.setListenerWindowStatus(
                                        new ListenerWindowStatus() {
                                            @Override
                                            public void onOpened(int type) {
                                            }

                                            @Override
                                            public void onClosed(int type) {
                                                handleShareAction(BookBrowserFragment.this, "更多背景", "none", "背景");
                                                refreshMenuBar(BookBrowserFragment.this);

                                                EventMapData event = new EventMapData();
                                                event.page_type = "reading";
                                                event.page_name = "书籍阅读页";
                                                event.page_key = getBookId();
                                                event.cli_res_type = "background";
                                                Util.clickEvent(event);
                                            }
                                        }
                                );

                                getPopupControl(BookBrowserFragment.this).dissmiss(fontWindow.getId());
                            } else {
                                handleShareAction(BookBrowserFragment.this, style.name, "none", "背景");
                                configChanger.themeTo(style.name, true);
                                // Themes whose names start with "theme_bg_yejian" switch reading
                                // to night mode. Any other theme is recorded as the day style and
                                // turns night mode off.
                                if (style.name.startsWith("theme_bg_yejian")) {
                                    ConfigMgr.getInstance().getReadConfig().changeReadNight(style.name);
                                    ConfigMgr.getInstance().getGeneralConfig().changeNight(true);
                                } else {
                                    ConfigMgr.getInstance().getGeneralConfig().changeReadStyleRec(ConfigMgr.getInstance().getReadConfig().mUseTheme);
                                    ConfigMgr.getInstance().getGeneralConfig().changeNight(false);
                                }
                                HashMap<String, String> hashMap = new HashMap<>();
                                hashMap.put("val", style.name);
                                BEvent.event("bkmu0601", hashMap);
                                // -2 is passed here and in the spacing branch when the appearance
                                // changes.
                                refreshFeeHtml(-2);
                            }
                        }
                    });
                } else if (type == 2) {// 间距也是style,配合layout切换
                    // Spacing changes the layout, so the highlighter is told whether vertical
                    // layout is final.
                    if (getHighLighter(BookBrowserFragment.this) != null) {
                        getHighLighter(BookBrowserFragment.this).finalVerticalLayout(bookProvider.isFinalVerticalLayout());
                    }

                    // 更多间距
                    if (style != null && "theme_user".equalsIgnoreCase(style.name)) {
                        handleShareAction(BookBrowserFragment.this, "更多间距", "none", "间距");
                        fontWindow.setListenerWindowStatus(
                                new ListenerWindowStatus() {
                                    @Override
                                    public void onOpened(int type) {
                                    }

                                    @Override
                                    public void onClosed(int type) {
                                        handleFeeResult(BookBrowserFragment.this, style);
                                        EventMapData event = new EventMapData();
                                        event.page_type = "reading";
                                        event.page_name = "书籍阅读页";
                                        event.page_key = getBookId();
                                        event.cli_res_type = "distance";
                                        Util.clickEvent(event);
                                    }
                                }
                        );
                        getWindowControl2(BookBrowserFragment.this).dissmiss(fontWindow.getId());
                    } else {
                        handleShareAction(BookBrowserFragment.this, style.name, "none", "间距");
                        configChanger.styleTo(style.name);
                        // Each spacing style maps to a layout, which is applied right after the
                        // style.
                        ThemeInfo themeInfo = fontWindow.getStyle2Layout(style.name);
                        configChanger.layoutTo(themeInfo.name, 0, isFineBook());

                        updatePageState(BookBrowserFragment.this);
                        if (bookProvider != null) {
                            // The catalog index is passed one-based.
                            judgeShowBorrowBottom(bookProvider.getChapterCatalogIndex() + 1);
                        }
                        showReadVipBottomView();

                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("val", style.name);
                        BEvent.event("bkmu0604", hashMap);
                        refreshFeeHtml(-2);
                    }
                }
            }
        });
        // Default close handler, which stays in force unless an action above replaces it. It
        // reports a pending navigation click once, hides the navigation bar, drops guide 19,
        // clears the current window, and walks the audio layout's parent view.
        fontWindow.setListenerWindowStatus(new ListenerWindowStatus() {
            @Override
            public void onOpened(int type) {

            }

            @Override
            public void onClosed(int type) {
                // The navigation flag is cleared first, so the brightness click is reported at
                // most once per navigation.
                if (isNavigating(BookBrowserFragment.this)) {
                    setNavigating(BookBrowserFragment.this, false);
                    Map<String, String> extradata = new HashMap<String, String>();
                    extradata.put("bar", "mutil");
                    extradata.put("page_type", "reading");
                    extradata.put("cli_res_type", "change_brightness");
                    extradata.put("mode", ConfigMgr.getInstance().getReadConfig().isNightMode() ? "night_mode" : "day_mode");
                    extradata.put("book_type", getBookType2(BookBrowserFragment.this));
                    BEvent.clickEvent(extradata, true, null);
                }

                SystemBarUtil.closeNavigationBar(getActivity());
                if (getAnnotationPresenter(BookBrowserFragment.this) != null && getAnnotationPresenter(BookBrowserFragment.this).getGuideSN() == 19) {
                    getAnnotationPresenter(BookBrowserFragment.this).dismiss();
                }
                setWindow(BookBrowserFragment.this, null);
                if (getAudioLayout(BookBrowserFragment.this) != null) {
                    ViewGroup viewGroup = (ViewGroup) getAudioLayout(BookBrowserFragment.this).getParent();
                    if (viewGroup != null) {
                        Util.recursionTravelView(viewGroup, true);
                    }
                }
            }
        });

        // The id must match the one used by the dismiss calls above.
        mControl.show(900000001, fontWindow);
        updateScreenStatusText(fontWindow);
        fontWindow.setShowItem(!isFreeModeAndShowAd() || DBUtils.isHealthyMode());
    }

    /**
     * Static accessors let the anonymous listeners and other classes reach fragment state.
     */
    public static FragmentPresenter presenterOf(BookBrowserFragment fragment) {
        return fragment.mPresenter;
    }

    /**
     * Returns the value it stored, so the call can be used inside an expression.
     */
    public static boolean setFirstLoad(BookBrowserFragment fragment, boolean firstLoad) {
        fragment.isFirstLoad = firstLoad;
        return firstLoad;
    }

    public static void closeSettings(BookBrowserFragment fragment) {
        fragment.showReadSettings();
    }

    public static WindowControl getControlOf(BookBrowserFragment fragment) {
        return fragment.mControl;
    }

    public static boolean getDragging(BookBrowserFragment fragment) {
        return fragment.isDragging;
    }

    public static void callReportMenuClick(BookBrowserFragment fragment, String first, String second, String third) {
        fragment.reportMenuClick(first, second, third);
    }

    /**
     * Returns the stored type, so the call can be used inside an expression.
     */
    public static int setAdWindowType(BookBrowserFragment fragment, int type) {
        fragment.adWindowType = type;
        return type;
    }

    public static MagazinePanel getBookUpdater(BookBrowserFragment fragment) {
        return fragment.bookUpdater;
    }

}
