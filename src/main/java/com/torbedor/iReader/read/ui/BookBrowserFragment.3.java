package com.torbedor.iReader.read.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewConfiguration;
import androidx.fragment.app.FragmentActivity;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.JNI.BatteryTimeManager;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.JNI.runtime.HighLighter;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.JNI.ui.JNIEventCallback;
import com.torbedor.iReader.JNI.ui.JNITokenLoader;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.app.ui.IMenu;
import com.torbedor.iReader.module.idriver.ad.AdUtil;
import com.torbedor.iReader.module.idriver.ad.IAdPosManager;
import com.torbedor.iReader.module.idriver.ad.IAdView;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.Config.Config_Read;
import com.torbedor.iReader.read.Core.RenderConfig;
import com.torbedor.iReader.read.HighLine.ViewHighLight;
import com.torbedor.iReader.tools.DiffShapeScreenUtil;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.MultiWindowUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.window.PenAnnotationMenu;
import com.torbedor.iReader.ui.window.WindowControl;
import com.torbedor.iReader.ui.window.WindowReadFont;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import org.json.JSONException;
import org.json.JSONObject;
import unnamed.AdViewListener;
import unnamed.BookBrowserFeePresenter;
import unnamed.BookController;
import unnamed.BookImagePopup;
import unnamed.FloatMessageManager;
import unnamed.FreeModeController;
import unnamed.LogUtil;
import unnamed.NoteManager;
import unnamed.PenStylusListener;
import unnamed.ReadTimeManager;
import unnamed.TimeTracer;
import unnamed.TtsManager;

public class BookBrowserFragment extends BaseFragment<BookBrowserFeePresenter> implements GlobalObserver.EpubFontSwitchObserver, JNIEventCallback, JNITokenLoader, AdViewListener, PenStylusListener.PenLoadedCallback, PenAnnotationMenu.PenListener {
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;

    public View announcementLayer;
    public OrientationEventListener orientationEventListener;
    public Dialog currentDialog;
    public boolean isMarked;
    public TtsManager ttsController;
    public BroadcastReceiver closeReceiver;
    public NoteManager ideaManager;
    public BookImagePopup bottomWindowControl;
    public ViewHighLight viewHighLight;
    public boolean isLoadingIdeas;
    public boolean pendingRefresh;
    public int pendingChapterId;
    public BookController bookProvider;
    public boolean feeSuccess;
    public Activity_BookBrowser_TXT activity;
    public boolean isPenEnabled;
    public boolean isVerticalLayout = false;
    public int chapterVersion;
    public LayoutCore layoutCore;
    public IAdPosManager adPosManager = null;
    public ConfigChanger configChanger;
    public IAdPosManager adPosManager2 = null;
    public HighLighter highLighter2;
    public IAdPosManager adPosManager3 = null;
    public IAdView adView4 = null;

    public int surfaceWidth = -1;// 书籍宽度
    public int surfaceHeight = -1;// 书籍高度
    public MotionEvent lastTouchEvent = null;
    public boolean isDragging = false;
    public int ideaListMode = MODE_ONE;
    public int edgePadding = Util.dipToPixel2(6);
    public int lastIndex = -1;

    /**
     * This ignores null intents, null actions and any action other than order_download.
     */
    public final BroadcastReceiver orderDownloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null || !"order_download".equals(intent.getAction())) {
                return;
            }
            BookBrowserFragment.handleOrderDownload(BookBrowserFragment.this);
        }
    };

    /**
     * This is registered once. A non-null closeReceiver blocks re-registration, even if
     * registerReceiver threw and was only logged.
     */
    private void registerTimeBatteryReceiver() {
        if (closeReceiver == null) {
            closeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (Intent.ACTION_TIME_TICK.equals(action)) {
                        BookBrowserFragment.getTime(BookBrowserFragment.this).setToNow();
                        // Without a layout core, the time goes through the static setter instead
                        // of the instance.
                        core current = layoutCore;
                        if (current == null) {
                            core.setInformationTimeStatic(getTime(BookBrowserFragment.this).format("%H:%M"));
                        } else {
                            current.setInformationTimeParam(getTime(BookBrowserFragment.this).format("%H:%M"));
                        }
                        BatteryTimeManager.getManager().updateTime();

                        // 阅读时间
                        BookController controller = bookProvider;
                        if (controller != null) {
                            // ACTION_TIME_TICK is sent once a minute, so each tick adds one unit
                            // of reading time.
                            int interval = 1;
                            BookItem bookItem = controller.getBookItem();
                            if (bookItem != null) {
                                ReadTimeManager.getInstance().addReadTime(bookItem.mName, bookItem.mFile, bookItem.mBookID, interval);
                            }
                        }
                        if (getCatalogWindow(BookBrowserFragment.this) != null) {
                            getCatalogWindow(BookBrowserFragment.this).onTimeChanged();
                        }

                    } else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                        // If the extras cannot be read, the defaults give 0 percent. Level 57 over
                        // scale 100 gives 0.57.
                        float perCent = 0;
                        int level = 0;
                        int scale = 100;
                        try {
                            level = intent.getIntExtra("level", 0);
                            scale = intent.getIntExtra("scale", 100);
                        } catch (Throwable e) {
                            LOG.e(e);
                        }
                        perCent = (float) level / (float) scale;
                        BatteryTimeManager.getManager().setPowerPercent(perCent);
                        core current = layoutCore;
                        if (current == null) {
                            core.setInformationPowerStatic(perCent);
                        } else {
                            current.setInformationPowerParam(perCent);
                        }

                    }
                }
            };

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_TIME_TICK);
            intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            try {
                getActivity().registerReceiver(closeReceiver, intentFilter);
            } catch (Throwable e) {
                LOG.e(e);
            }
        }
    }

    private void loadIdeaList(boolean isBook, int id, int chapterIndex, int index, String chapId, ViewIdResolver callback) {
        if (isBook) {
            // 读者段想法
            BookHighLight bookHighLight = null;
            double globalGroupIndex = -1;
            if (index == -3) {
                globalGroupIndex = id;
            } else if (index == 1) {
                bookHighLight = DBAdapter.getInstance().queryHighLightByKeyID(id);
                globalGroupIndex = bookHighLight.getGroupId();
            }
            // ideaListMode is post-incremented on every load, so the first call passes MODE_ONE,
            // the next MODE_TWO, and so on. Paragraph loads ask for 15 items. Index -3 means id is
            // already the group index, and index 1 means id is a highlight key. Any other index
            // passes group -1 and a null highlight.
            ideaManager.loadParagraphIdeaList(chapterIndex, globalGroupIndex, bookHighLight, ideaListMode++, 15, chapId, callback);
        } else {
            // 当前页范围内的想法
            if (layoutCore != null) {
                // The idea list takes chapter indices one above those reported by the layout core.
                int beginChapterIndex = (layoutCore.getPageMinChapterIndex() + 1);
                int endChapterIndex = (layoutCore.getPageMaxChapterIndex() + 1);
                float startPercent = layoutCore.getPageMinPercentInChapter();
                float endPercent = layoutCore.getPageMaxPercentInChapter();
                // When the page spans two chapters, only the first chapter is queried, up to its
                // end. For example, a page running from 0.97 of chapter 4 into chapter 5 loads
                // 0.97 to 1.0 of chapter 4.
                if (endChapterIndex != beginChapterIndex) {
                    endPercent = 1.0f;
                }
                // Page-range loads ask for 3 items.
                ideaManager.loadPercentIdeaList(beginChapterIndex, startPercent, endPercent, ideaListMode++, 3, chapId, callback);
            }

        }

        // This is true only once a load has run with a mode above MODE_ONE, so the first load is
        // never reported. It reads bookProvider without a null check.
        if (ideaListMode > MODE_TWO) {
            HashMap<String, String> params = new HashMap<>();
            params.put("page_type", "reading");
            params.put("page_name", "书籍阅读页");
            params.put("page_key", String.valueOf(bookProvider.getBookItem().mBookID));
            params.put("cli_res_type", "load");
            params.put("cli_res_name", "加载");
            params.put("block_type", "window");
            params.put("block_name", "想法弹窗");
            BEvent.clickEvent(params, true, null);
        }

    }

    private final void onBookmarkMenuClicked(int PageIndex){
        // On a patch page, the bookmark action turns the page instead of opening the menu.
        if (layoutCore != null &&  layoutCore.isPatchPageCur()) {
            turnToNextPage();
        } else {
            showMenu();
            BEvent.event("bkmu");
        }
    }

    /**
     * All three ad positions get the same extras. The chapter-tail flag is false when there is no
     * layout core.
     */
    private void updateAdExtras() {
        if (adPosManager2 != null) {
            AdUtil.setExtras(adPosManager2, getBookId(), getBookName(), getCurChapterName(), isFineBook()
                    , layoutCore != null ? layoutCore.isChapTailPageCur() : false);
        }

        if (adPosManager != null) {
            AdUtil.setExtras(adPosManager, getBookId(), getBookName(), getCurChapterName(), isFineBook()
                    , layoutCore != null ? layoutCore.isChapTailPageCur() : false);
        }
        if (adPosManager3 != null) {
            AdUtil.setExtras(adPosManager3, getBookId(), getBookName(), getCurChapterName(), isFineBook(), layoutCore != null ? layoutCore.isChapTailPageCur() : false);
        }
    }

    /**
     * Only local broadcasts are removed here. closeReceiver is registered on the activity and is
     * not touched.
     */
    private void unregisterReceivers() {
        PluginRely.unregisterReceiverLocalBroadCast(freeAdStateReceiver);
        PluginRely.unregisterReceiverLocalBroadCast(orderDownloadReceiver);
        PluginRely.unregisterReceiverLocalBroadCast(quitViewReceiver);
        PluginRely.unregisterReceiverLocalBroadCast(freeAdWordLinkReceiver);
    }

    private void logPenTime(String action) {
        LOG.D("pen_book", action + ": " + new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()));
    }

    private final void resetPenState() {
        setRenderFlag(false);

        resetAutoScrollWhenPenOpen();
    }

    private void updateScreenStatusText(WindowReadFont wrFont) {
        boolean isVertical = activity.isScreenPortrait();

        LogUtil.v("BookBrowserFragment", "isScreenPortrait : " + isVertical);
        wrFont.setAdjustScreenStatus(APP.getString(isVertical ? com.huawei.hwireader.R.string.dialog_menu_read_screen_H : com.huawei.hwireader.R.string.dialog_menu_read_screen_V));
    }

    public static void logPenEvent(final BookBrowserFragment fragment, final String action) {
        fragment.logPenTime(action);
    }

    public static WindowControl getControl(BookBrowserFragment browserFragment) {
        return browserFragment.mControl;
    }

    public static void updateDbState(BookBrowserFragment fragment, boolean state) {
        fragment.setKeyTouchEnabled(state);
    }

    public static void triggerAddHighlight(BookBrowserFragment fragment) {
        fragment.addHighlight();
    }

    public static WindowControl getControlWindow(BookBrowserFragment browserFragment) {
        return browserFragment.mControl;
    }

    public static boolean setLoadingIdeas(BookBrowserFragment instance, boolean fag) {
        instance.isLoadingIdeas = fag;
        return fag;
    }

    public static BookImagePopup setTipManager(BookBrowserFragment text, BookImagePopup bookImagePopup) {
        text.bottomWindowControl = bookImagePopup;
        return bookImagePopup;
    }

    public static boolean setPenEnabled(BookBrowserFragment javaClass, boolean isFlag) {
        javaClass.isPenEnabled = isFlag;
        return isFlag;
    }

    /**
     * mTTSMode 0 selects local voices, and any other value selects online voices. The index found
     * among voice ids is used directly on the names array, so both arrays must line up.
     */
    private JSONObject putTtsConfig(JSONObject param) throws JSONException {

        Config_Read config = ConfigMgr.getInstance().getReadConfig();
        int index;
        if (config.mTTSMode == 0)
            index = findIndex(config.mTTSVoiceL, ttsController.getLocalVoiceIds());
        else
            index = findIndex(config.mTTSVoiceO, ttsController.getOnlineVoiceIds());

        if (config.mTTSMode == 0) {
            param.put("audio_set", ttsController.getLocalVoiceNames()[index]);
        } else {
            param.put("audio_set", ttsController.getOnlineVoiceNames()[index]);
        }
        param.put("speed_set", config.mTTSSpeed);
        return param;
    }

    private void initReadConfig() {
        TimeTracer.start("阅读配置初始化");
        // Without a layout core nothing is configured and the config is not loaded.
        if (layoutCore == null) return;
        ConfigMgr cm = ConfigMgr.getInstance();
        cm.load();
        Config_Read config = cm.getReadConfig();
        boolean hasNav = false;

        RenderConfig rc = config.buildRenderConfig();

        // The minimum move distance is 1.5 times the system touch slop; a slop of 24 px gives 36.
        layoutCore.setTouchMinMoveDistance((int) (ViewConfiguration.get(getActivity()).getScaledTouchSlop() * 1.5));
        // Effect mode 3 becomes 1 while free mode shows ads. The same substitution is written back
        // to the read config further down, so both stay in step.
        layoutCore.setConfigEffectMode(isFreeModeAndShowAd() && config.mBookEffectMode == 3 ? 1 : config.mBookEffectMode);
        layoutCore.setConfigEnableFlag(config.getEnableFlag());
        layoutCore.setConfigBg(rc.getBgColor(), Util.fixPaperWebpPath(rc.getBgImgPath()), rc.isUseBgImgPath());
        layoutCore.setConfigFontColor(rc.getFontColor());
        // Inner line spacing is half the line spacing; a style value of 1.2 gives 0.6.
        layoutCore.setConfigLineSpaceInnerPer(0.5f * config.mRead_Style.c);
        layoutCore.setConfigLineSpacePer(config.mRead_Style.c);
        layoutCore.setConfigSectSpaceInnerPer(config.mRead_Style.d);
        layoutCore.setConfigSectSpacePer(config.mRead_Style.d);
        layoutCore.setConfigScrollMode(config.mAutoScrollMode);
        layoutCore.setConfigScrollSpeed(config.mAutoScrollSpeed);
        layoutCore.setConfigFontFamily(config.mFontFamily);
        // This value means the English font follows the Chinese font family.
        if ("跟随中文".equals(config.mFontEnFamily))
            layoutCore.setConfigFontEnFamily(config.mFontFamily);
        else
            layoutCore.setConfigFontEnFamily(config.mFontEnFamily);
        layoutCore.setConfigDefFontSize(rc.getDefFontSize());
        layoutCore.setConfigFontSize(rc.getFontSize());
        layoutCore.setConfigInfobarFontSize(rc.getInfobarFontSize());
        layoutCore.setConfigActiveImageBorder(3.0f);
        layoutCore.setConfigMargin(rc.getMarginLeft(), rc.getMarginTop(), rc.getMarginRight(), rc.getMarginBottom());
        // In free ad mode this starts as true. It is still overwritten by APP.isScreenPortrait
        // whenever the activity is an ActivityBase, after refreshScreenPortrait.
        boolean realPortrait = isFreeModeAndShowAd() ? true : activity.isScreenPortrait();
        FragmentActivity act = getActivity();
        if (act != null && act instanceof ActivityBase) {
            ActivityBase actBase = (ActivityBase) act;
            hasNav = actBase.phoneHasNav();
            actBase.refreshScreenPortrait();
            realPortrait = APP.isScreenPortrait;
        }
        int pl = rc.getPaddingLeft();
        int pt = rc.getPaddingTop();
        int pr = rc.getPaddingRight();
        int pb = rc.getPaddingBottom();
        // Notch padding applies only when the system bar is hidden and the activity is not in
        // multi-window. In landscape, left is at least mDefaultPadding and right at least two
        // thirds of it (90 gives 60). In portrait, top is replaced outright, not maxed. Bottom is
        // replaced only when there is no bottom info bar, no nav bar, and the book is not a fine
        // book.
        if (!config.enableShowSysBar() && MultiWindowUtil.getActivityPositionInScreen(getActivity()) == MultiWindowUtil.ActivityPosition.NOIN_MULITIMODE) {
            boolean padForPrettyBlackBelt2 = DiffShapeScreenUtil.isDiffScreen() && !realPortrait;
            boolean padForPrettyBlackBelt3 = DiffShapeScreenUtil.isDiffScreen() && realPortrait;
            boolean padForPrettyBlackBelt4 = DiffShapeScreenUtil.isDiffScreen() && !config.mEnableShowBottomInfobar && !hasNav && !isFineBook() && realPortrait;
            boolean padForPrettyBlackBelt5 = DiffShapeScreenUtil.isDiffScreen() && !realPortrait;
            pl = padForPrettyBlackBelt2 ? Math.max(rc.getPaddingLeft(), DiffShapeScreenUtil.mDefaultPadding) : rc.getPaddingLeft();
            pt = padForPrettyBlackBelt3 ? DiffShapeScreenUtil.mDefaultPadding : rc.getPaddingTop();
            pr = padForPrettyBlackBelt5 ? Math.max(DiffShapeScreenUtil.mDefaultPadding * 2 / 3, rc.getPaddingRight()) : rc.getPaddingRight();
            pb = padForPrettyBlackBelt4 ? DiffShapeScreenUtil.mDefaultPadding : rc.getPaddingBottom();

        }
        layoutCore.setConfigPadding(pl, pt, pr, pb);
        layoutCore.setConfigMiddleRidge(Util.dipToPixel(APP.getAppContext(), config.mMiddleRidgeWidth));
        layoutCore.setConfigLowMemory(DeviceInfor.isLowMemory(getActivity()));

        if (DiffShapeScreenUtil.isDiffScreen() && Util.isVivoPhone() && realPortrait && !hasNav) {
            // vivo 异形屏竖屏且无导航栏时，信息栏额外加高 edgePadding
            layoutCore.setConfigInfobarH(rc.getInfoBarHeight(), rc.getInfoBarHeight() + edgePadding);
        } else {
            layoutCore.setConfigInfobarH(rc.getInfoBarHeight());
        }

        // Once the book is open, its final layout direction overrides the config setting.
        if (bookProvider != null && bookProvider.isOpened()) {
            isVerticalLayout = bookProvider.isFinalVerticalLayout();
        } else {
            isVerticalLayout = config.mIsVLayout;
        }

        layoutCore.setConfigIsVerticalLayout(isVerticalLayout);

        // surfaceWidth and surfaceHeight are still -1 until the surface size is known.
        if (highLighter2 != null) {
            highLighter2.setIsVertical(isVerticalLayout);
            highLighter2.setCurrentWidth(surfaceWidth, surfaceHeight);
        }

        // A new ConfigChanger is built on every call and replaces the previous one along with its
        // theme listener.
        configChanger = new ConfigChanger(layoutCore);
        configChanger.setOnThemeChangeListener(new ConfigChanger.OnThemeChangeListener() {
            @Override
            public void onThemeChange() {
                BookBrowserFragment.onReadThemeChanged(BookBrowserFragment.this);

                FloatMessageManager floatMessageManager = FloatMessageManager.getFloatMessageManager();
                if (floatMessageManager != null) {
                    floatMessageManager.onThemeChange();
                }
            }
        });

        // 免费模式下替换翻页效果
        ConfigMgr.getInstance().getReadConfig().changeTurnBookEffectTo(isFreeModeAndShowAd() && config.mBookEffectMode == 3 ? 1 : config.mBookEffectMode);
        refreshReadTheme();

        if (configChanger != null) {
            RenderConfig rcfg = configChanger.getRenderConfig();
            if (rcfg != null) {
                // Colors come from the changer's render config, read after refreshReadTheme. The
                // background image comes from rc, built before it.
                AdUtil.onThemeChangeAd(adView4, rcfg.getBgColor(), rcfg.getFontColor(), rc.isUseBgImgPath(), rc.getBgImgPath(), ConfigMgr.getInstance().getGeneralConfig().isEnableNight(getActivity()));
                AdUtil.onThemeChangeAd(adPosManager2, rcfg.getBgColor(), rcfg.getFontColor(), rc.isUseBgImgPath(), rc.getBgImgPath(), ConfigMgr.getInstance().getGeneralConfig().isEnableNight(getActivity()));
                AdUtil.onThemeChangeAd(adPosManager, rcfg.getBgColor(), rcfg.getFontColor(), rc.isUseBgImgPath(), rc.getBgImgPath(), ConfigMgr.getInstance().getGeneralConfig().isEnableNight(getActivity()));
                AdUtil.onThemeChangeAd(adPosManager3, rcfg.getBgColor(), rcfg.getFontColor(), rc.isUseBgImgPath(), rc.getBgImgPath(), ConfigMgr.getInstance().getGeneralConfig().isEnableNight(getActivity()));
            }

        }

        // 信息栏中的想法入口区域
        float ideaLeft = (surfaceWidth <= 0 ? DeviceInfor.DisplayWidth(getActivity())
                : surfaceWidth - APP.getResources().getDimensionPixelSize(com.huawei.hwireader.R.dimen.txt_idea_bottom_width)) / 2;
        // The idea entry is centered in the info bar. For example, surfaceWidth 1080 and an entry
        // width of 200 give left 440 and right 640. Before the surface size is known, left is half
        // the display width, with nothing subtracted.
        float ideaRight = APP.getResources().getDimensionPixelSize(com.huawei.hwireader.R.dimen.txt_idea_bottom_width) + ideaLeft;
        // The rect's bottom is the surface bottom, or the display height minus the status bar when
        // the system bar is shown. Its top sits one info bar height above that.
        float ideaBottom = surfaceHeight <= 0
                ? DeviceInfor.DisplayHeight(getActivity()) - (ConfigMgr.getInstance().getReadConfig().enableShowSysBar() ? Util.getStatusBarHeight() : 0)
                : surfaceHeight;
        float ideaTop = ideaBottom - rc.getInfoBarHeight();

        RectF ideaRect = new RectF(ideaLeft, ideaTop, ideaRight, ideaBottom);
        layoutCore.setInformationIdeaRectParam(ideaRect);

        // Ad mode is enabled either way. Background division is off in free mode or when the
        // read-progress-percent setting is on.
        if (FreeModeController.getInstance().isCurrentFreeMode() || IMenu.isSetReadProgPercent()) {
            layoutCore.setEnableBgDivide(false);
            layoutCore.setEnableAdMode(true);
        } else {
            layoutCore.setEnableBgDivide(true);
            layoutCore.setEnableAdMode(true);
        }

        // chapterVersion holds the font size of the render config in use at the end of setup.
        chapterVersion = configChanger.getRenderConfig().getFontSize();
        TimeTracer.end("阅读配置初始化");
    }

}
