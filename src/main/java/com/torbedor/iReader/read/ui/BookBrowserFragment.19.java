package com.torbedor.iReader.read.ui;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.huawei.featurelayer.sharedfeature.stylus.custom.StrokePath;
import com.huawei.hwireader.R;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.JNI.engine.JNIDividePageCallback;
import com.torbedor.iReader.JNI.reflect.TypefaceManager;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.JNI.ui.JNIAdItem;
import com.torbedor.iReader.JNI.ui.JNIEventCallback;
import com.torbedor.iReader.JNI.ui.JNITokenLoader;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.app.ui.SystemBarTintManager;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.HighLine.ViewHighLight;
import com.torbedor.iReader.setting.ui.ActivitySettingProtectEyes;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.iReader.ui.window.AbsWindow;
import com.torbedor.iReader.ui.window.ListenerBright;
import com.torbedor.iReader.ui.window.ListenerWindowStatus;
import com.torbedor.iReader.ui.window.PenAnnotationMenu;
import com.torbedor.iReader.ui.window.WindowBase;
import com.torbedor.iReader.ui.window.WindowControl;
import com.torbedor.iReader.ui.window.WindowCustomBackgroundTheme;
import com.torbedor.iReader.ui.window.WindowReadBright;
import com.torbedor.iReader.ui.window.WindowReadBrightNew;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import unnamed.AdViewListener;
import unnamed.BookBrowserFeePresenter;
import unnamed.BookController;
import unnamed.FreeModeController;
import unnamed.GuideConfig;
import unnamed.GuideManager;
import unnamed.NoteExportData;
import unnamed.PenStylusListener;
import unnamed.ReadTimeRecorder;
import unnamed.SensorsTracker;
import unnamed.StringUtil;

/**
 * This is the reading page fragment. It takes callbacks from the layout engine, the font switch
 * observer, ads and the stylus pen.
 */
public class BookBrowserFragment extends BaseFragment<BookBrowserFeePresenter> implements
        GlobalObserver.EpubFontSwitchObserver, JNIEventCallback, JNITokenLoader, AdViewListener,
        PenStylusListener.PenLoadedCallback, PenAnnotationMenu.PenListener {
    public boolean isFirstLoad = false;

    public int defaultOffset = -10;
    public BookController bookProvider;
    public LayoutCore layoutCore;
    public ConfigChanger configChanger;
    public ReadTimeRecorder bookFeeInfo;
    public boolean isAnimating;
    public NoteExportData eventHandler;
    /**
     * When drawn with this filter, anti-aliasing and bitmap filtering are added, and no flags are
     * cleared.
     */
    public final PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public LinearLayout bottomContainer;
    public boolean bottomViewOffsetEnabled;
    public int lastAdPosition = -1;
    public int adWindowType = 1;
    public String bookType = "";

    public GuideManager annotationPresenter;

    public FrameLayout rootFrame;

    public ImageView coverImage;
    public Paint highlightPaint;
    public List<StrokePath> strokePaths;
    public boolean isLoadingIdeas;
    public WindowCustomBackgroundTheme backgroundThemeWindow;
    public WindowBase currentWindow2;
    public Toast toast;
    public int currentChapterId;
    public boolean isActive;
    public AbsWindow shownWindow;
    public ViewHighLight viewHighLight;
    public SystemBarTintManager systemBarTintManager;

    /**
     * 亮度调节
     */
    private void setupBrightWindow(final WindowReadBright brightWindow) {
        // The window takes the fragment's immersive state so it can lay itself out to match.
        brightWindow.isImmersive = isImmersiveMode();
        brightWindow.setListenerWindowStatus(new ListenerWindowStatus() {
            @Override
            public void onOpened(int type) {
            }

            @Override
            public void onClosed(int type) {
                // The navigation bar is closed again whenever the window closes.
                SystemBarUtil.closeNavigationBar(getActivity());
            }
        });
        boolean sysBright = false;
        float process = 0;
        // Night mode keeps its own brightness level and auto-brightness flag, so the pair to read
        // is chosen by isNightMode, and every listener below writes back to the pair for the
        // current mode.
        if (ConfigMgr.getInstance().getReadConfig().isNightMode()) {
            sysBright = ConfigMgr.getInstance().getReadConfig().mEnableAutoBrightnessForNight;
            process = ConfigMgr.getInstance().getReadConfig().mBrightnessForNight;
        } else {
            sysBright = ConfigMgr.getInstance().getReadConfig().mEnableAutoBrightness;
            process = ConfigMgr.getInstance().getReadConfig().mBrightness;
        }
        // The stored brightness is a fraction and the slider works in hundredths, so it is scaled
        // by 100 and truncated by the cast. For example, 0.456 becomes 45, and onChangeBright
        // divides by 100 to get back 0.45.
        brightWindow.init(100, 10, (int) (process * 100), 1, sysBright);
        // The night flag for the general config comes from the theme name prefix, not from
        // isNightMode, so the two can disagree.
        boolean night = ConfigMgr.getInstance().getReadConfig().mUseTheme.startsWith("theme_bg_yejian");
        ConfigMgr.getInstance().getGeneralConfig().changeNight(night);
        // The theme is recorded as the reading style only in day mode.
        if (!ConfigMgr.getInstance().getReadConfig().isNightMode()) {
            ConfigMgr.getInstance().getGeneralConfig().changeReadStyleRec(ConfigMgr.getInstance().getReadConfig().mUseTheme);
        }
        brightWindow.setListenerBright(new ListenerBright() {

            @Override
            public void onChangeBright(float process) {
                if (ConfigMgr.getInstance().getReadConfig().isNightMode()) {
                    // Moving the slider always switches off auto-brightness for the current mode,
                    // and the window's switch is then synced from the config value just written.
                    configChanger.neightBrightnessTo(process / 100);
                    configChanger.enableNeightAutoBrightness(false);
                    brightWindow.onChangeSysSwitch(ConfigMgr.getInstance().getReadConfig().mEnableAutoBrightnessForNight);
                } else {
                    configChanger.brightnessTo(process / 100);
                    configChanger.enableAutoBrightness(false);
                    brightWindow.onChangeSysSwitch(ConfigMgr.getInstance().getReadConfig().mEnableAutoBrightness);
                }
                brightWindow.setEnableSysBright(false);
                // The navigating flag marks that brightness was changed while the window was open.
                // It is reported and cleared only in the onClosed of showBrightnessWindow.
                setNavigating(BookBrowserFragment.this, true);
                HashMap<String, String> maps = new HashMap<String, String>();
                maps.put("val", String.valueOf(process));
                BEvent.event("bkmu0702", maps);
                getBrowserActivity(BookBrowserFragment.this).setBrightnessToConfig();
            }

            @Override
            public void onSeekBright(float process) {
            }

            @Override
            public void onSwitchEyes(boolean isOn) {
            }

            @Override
            public void onSwitchNight(boolean isOn) {
                // This records that the user set night mode explicitly.
                SPHelperTemp.getInstance().setBoolean("sp_user_set_night_mode", true);
                // bookProvider must be non-null here, because isFineBook is called without a
                // check.
                configChanger.enableNightMode(isOn, bookProvider.isFineBook());
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("tg", isOn ? "1" : "0");
                BEvent.event("bkmu0701", map);

            }

            @Override
            public void onSwitchSys(boolean isOn) {
                if (ConfigMgr.getInstance().getReadConfig().isNightMode()) {
                    configChanger.enableNeightAutoBrightness(isOn);

                } else {
                    configChanger.enableAutoBrightness(isOn);
                }
                // With the switch on, brightness follows the system. With it off, the stored
                // config level is applied again.
                if (isOn) {
                    getBrowserActivity(BookBrowserFragment.this).setBrightnessToSystem();
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("tg", "1");
                    BEvent.event("bkmu0703", map);

                } else {
                    getBrowserActivity(BookBrowserFragment.this).setBrightnessToConfig();
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("tg", "0");
                    BEvent.event("bkmu0703", map);

                }
            }
        });
        brightWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //埋点
                HashMap<String, String> map = new HashMap<String, String>();
                // The tg value is the state the eye-protection toggle moves to, which is the
                // opposite of the value before the toggle call.
                map.put("tg", !ConfigMgr.getInstance().getReadConfig().mProtectEyes ? "1" : "0");
                map.put("pos", "2");
                BEvent.event("mu05080101", map);

                Util.changeProtectEyesMIUI(!ConfigMgr.getInstance().getReadConfig().mProtectEyes);
                // The icon is picked from mProtectEyes as read after the toggle call.
                if (ConfigMgr.getInstance().getReadConfig().mProtectEyes) {
                    brightWindow.setEyeProctectBg(R.drawable.menu_eyes_icon2, "#888bb900");
                } else {
                    brightWindow.setEyeProctectBg(R.drawable.menu_eyes_icon1, "#666666");
                }
            }
        });

        brightWindow.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                getControlForWindow(BookBrowserFragment.this).dissmiss(brightWindow.getId());
                APP.startActivity(new Intent(getActivity(), ActivitySettingProtectEyes.class));
                Util.overridePendingTransition(getActivity(),R.anim.push_left_in,R.anim.push_left_out);
                // Returning false reports the long press as not consumed.
                return false;
            }
        });

    }

    /**
     * These static helpers let code outside this class read fields and call private methods of a
     * fragment instance.
     */
    public static int accessChapterMaxPercent(BookBrowserFragment fragment) {
        return fragment.chapterMaxPercent();
    }

    public static void accessToggleScreenOrientation(BookBrowserFragment fragment) {
        fragment.toggleScreenOrientation();
    }

    public static WindowControl accessControl(BookBrowserFragment fragment) {
        return fragment.mControl;
    }

    /**
     * The setter helpers return the value they store, so they can be used inside an expression.
     */
    public static AbsWindow accessSetShownWindow(BookBrowserFragment fragment, AbsWindow window) {
        fragment.shownWindow = window;
        return window;
    }

    public static ReadTimeRecorder accessBookFeeInfo(BookBrowserFragment fragment) {
        return fragment.bookFeeInfo;
    }

    public static void accessUpdateFlags(BookBrowserFragment fragment, boolean enabled, boolean force) {
        fragment.updateFlags(enabled, force);
    }

    public static NoteExportData accessEventHandler(BookBrowserFragment fragment) {
        return fragment.eventHandler;
    }

    public static FragmentPresenter accessPresenter(BookBrowserFragment fragment) {
        return fragment.mPresenter;
    }

    public static boolean accessIsFirstLoad(BookBrowserFragment fragment) {
        return fragment.isFirstLoad;
    }

    public static void accessStopAutoScroll(BookBrowserFragment fragment) {
        fragment.stopAutoScroll();
    }

    public static Bitmap accessSnapshotBitmap(BookBrowserFragment fragment) {
        return fragment.snapshotBitmap;
    }

    /**
     * The flag passed in is returned unchanged.
     */
    public static boolean accessSetAnimating(BookBrowserFragment fragment, boolean animating) {
        fragment.isAnimating = animating;
        return animating;
    }

    public static ReadTimeRecorder accessSetBookFeeInfo(BookBrowserFragment fragment, ReadTimeRecorder info) {
        fragment.bookFeeInfo = info;
        return info;
    }

    public static int accessAdWindowType(BookBrowserFragment fragment) {
        return fragment.adWindowType;
    }

    public static String accessBookType(BookBrowserFragment fragment) {
        return fragment.bookType;
    }

    public AbsWindow brightWindowNew;
    public Bitmap snapshotBitmap;

    /**
     * 亮度调节
     */
    private void showBrightnessWindow() {
        final WindowReadBrightNew brightWindow = new WindowReadBrightNew(getActivity());
        if (bookProvider != null && bookProvider.getBookItem() != null) {
            brightWindow.setEventInfo(String.valueOf(bookProvider.getBookItem().mBookID), bookProvider.getBookItem().mName);
        }
        // The window is kept so other code can reach it while it is open.
        brightWindowNew = brightWindow;
        brightWindow.isImmersive = isImmersiveMode();
        brightWindow.setListenerWindowStatus(new ListenerWindowStatus() {
            @Override
            public void onOpened(int type) {
            }

            @Override
            public void onClosed(int type) {
                SystemBarUtil.closeNavigationBar(getActivity());
                // Only one click event is sent per opening of the window, however many times the
                // slider moved. The flag is reset before sending.
                if (isNavigating(BookBrowserFragment.this)){
                    setNavigating(BookBrowserFragment.this, false);
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("bar", "mutil");
                    map.put("page_type", "reading");
                    map.put("cli_res_type", "change_brightness");
                    map.put("mode", ConfigMgr.getInstance().getReadConfig().isNightMode() ? "night_mode" : "day_mode");
                    map.put("book_type", bookType);
                    BEvent.clickEvent(map, true, null);
                }
                // The window reference is released on close, so brightWindowNew only points at a
                // window while it is shown.
                setBrightWindow(BookBrowserFragment.this, null);
            }
        });
        boolean sysBright = false;
        float process = 0;
        if (ConfigMgr.getInstance().getReadConfig().isNightMode()) {
            sysBright = ConfigMgr.getInstance().getReadConfig().mEnableAutoBrightnessForNight;
            process = ConfigMgr.getInstance().getReadConfig().mBrightnessForNight;
        } else {
            sysBright = ConfigMgr.getInstance().getReadConfig().mEnableAutoBrightness;
            process = ConfigMgr.getInstance().getReadConfig().mBrightness;
        }
        // The level is scaled to 0–100 the same way as in setupBrightWindow.
        brightWindow.init(100, 10, (int) (process * 100), 1, sysBright, true);
        boolean night = ConfigMgr.getInstance().getReadConfig().mUseTheme.startsWith("theme_bg_yejian");
        ConfigMgr.getInstance().getGeneralConfig().changeNight(night);
        if (!ConfigMgr.getInstance().getReadConfig().isNightMode()) {
            ConfigMgr.getInstance().getGeneralConfig().changeReadStyleRec(ConfigMgr.getInstance().getReadConfig().mUseTheme);
        }
        brightWindow.setListenerBright(new ListenerBright() {
            @Override
            public void onChangeBright(float process) {
                if (ConfigMgr.getInstance().getReadConfig().isNightMode()) {
                    configChanger.neightBrightnessTo(process / 100);
                    configChanger.enableNeightAutoBrightness(false);
                } else {
                    configChanger.brightnessTo(process / 100);
                    configChanger.enableAutoBrightness(false);
                }
                setNavigating(BookBrowserFragment.this, true);
                HashMap<String, String> maps = new HashMap<String, String>();
                maps.put("val", String.valueOf(process));
                BEvent.event("bkmu0702", maps);
                getBrowserActivity(BookBrowserFragment.this).setBrightnessToConfig();
            }

            @Override
            public void onSeekBright(float process) {
                // The seek value is reported as a fraction, so 45 is sent as "0.45".
                handleShareAction(BookBrowserFragment.this, "亮度调节", String.valueOf(process / 100), "亮度");
            }

            @Override
            public void onSwitchEyes(boolean isOn) {
                handleShareAction(BookBrowserFragment.this, "护眼阅读模式-" + (!isOn ? "开" : "关"), "none", "亮度");
            }

            @Override
            public void onSwitchNight(boolean isOn) {
                SPHelperTemp.getInstance().setBoolean("sp_user_set_night_mode", true);
                configChanger.enableNightMode(isOn, bookProvider.isFineBook());
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("tg", isOn ? "1" : "0");
                BEvent.event("bkmu0701", map);

            }

            @Override
            public void onSwitchSys(boolean isOn) {
                handleShareAction(BookBrowserFragment.this, "系统亮度-" + (isOn ? "开" : "关"), "none", "亮度");
                if (ConfigMgr.getInstance().getReadConfig().isNightMode()) {
                    configChanger.enableNeightAutoBrightness(isOn);

                } else {
                    configChanger.enableAutoBrightness(isOn);
                }
                if (isOn) {
                    getBrowserActivity(BookBrowserFragment.this).setBrightnessToSystem();
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("tg", "1");
                    BEvent.event("bkmu0703", map);

                } else {
                    getBrowserActivity(BookBrowserFragment.this).setBrightnessToConfig();
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("tg", "0");
                    BEvent.event("bkmu0703", map);

                }
            }
        });

        mControl.show(900000001, brightWindow);
    }

    private void showIdeaGuide(boolean isSelect) {
        if (!isSelect) {
            // This is a per-book counter, keyed by book id and starting at 0, that grows by one on
            // every non-selection call. It needs bookProvider and its book item to be non-null.
            int recentPageFlipCount = SPHelper.getInstance().getInt("circle_recent_count" + bookProvider.getBookItem().mBookID, 0);
            SPHelper.getInstance().setInt("circle_recent_count" + bookProvider.getBookItem().mBookID, recentPageFlipCount + 1);
            // When the menu is already shown, the guide is posted at once. Otherwise needShowGuide
            // is checked first, so the menu is not opened for a guide that will not show.
            if (mControl.hasShowMenu()) {
                if (annotationPresenter == null) {
                    annotationPresenter = new GuideManager();
                }
                annotationPresenter.postShow(getActivity(), rootFrame, "guide_idea_circel_communication");
            } else {
                if (!GuideConfig.needShowGuide("guide_idea_circel_communication", 1001)) {
                    return;
                }
                showMenu();
                // The guide is posted 300 ms after showMenu() and attached to the window container
                // rather than rootFrame.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The guide manager is created lazily, through the accessors, if it was
                        // not built earlier.
                        if (getAnnotationPresenter(BookBrowserFragment.this) == null) {
                            setChapterLoader(BookBrowserFragment.this, new GuideManager());
                        }
                        getAnnotationPresenter(BookBrowserFragment.this).postShow(getActivity(), getWindowContainer(BookBrowserFragment.this), "guide_idea_circel_communication");
                    }
                }, 300);
            }
        }
    }


    /**
     * 检测是否在第一页
     */
    private boolean isAtFirstPage() {
        if (layoutCore == null) {
            return false;
        }
        JNIAdItem[] adList = layoutCore.getCurtPageAdList();
        // This is the first page only when the chapter index and page index are both 0 or less,
        // and either the page carries an ad list or there is no previous page. It returns false
        // while layoutCore is null.
        if (getChapterIndex() <= 0 && layoutCore.getPageIndexCur() <= 0
                && (adList != null || !layoutCore.hasPrevPage())) {
            return true;
        }
        return false;
    }


    /**
     * 刷新顶部文字信息
     */
    private final void refreshInfobarAndFonts() {
        if (layoutCore == null) {
            return;
        }
        layoutCore.onRefreshInfobar();
        if (isZYEpub()) {
            // 如果是EPUB书
            String[] fonts = layoutCore.getUnSupportFonts();
            // fixZYFontName runs before the null check on fonts. Logging and the tip both use the
            // array as fixed.
            TypefaceManager.getInstance().fixZYFontName(fonts);
            if (fonts != null) {
                for (int i = 0; i < fonts.length; i++) {
                    LOG.E("LOG", "unsp font:" + fonts[i]);
                }
            }
            showLostFontsTip(fonts);
        }
        // The divide-page callback is told the work has ended after the info bar and fonts are
        // refreshed.
        if (dividePageCallback != null) {
            dividePageCallback.onEnd();
        }
    }

    /** 阅读界面分章加载进度回调 **/
    public JNIDividePageCallback dividePageCallback;

    private final void notifyDividePageChange(int percent) {
        if (dividePageCallback != null) {
            dividePageCallback.onChange(percent);
        }
    }

    /**
     * 检测是否是竖版排版
     */
    private boolean isVerticalLayout() {
        // The book's final vertical setting is used only once it is opened. Before that, the
        // config value stands in.
        if (bookProvider != null && bookProvider.isOpened()) {
            return bookProvider.isFinalVerticalLayout();
        } else {
            return ConfigMgr.getInstance().getReadConfig().mIsVLayout;
        }
    }
    private void trackDigestEvent(String eventId, String evtType, String evtValue) {
        if (!SensorsTracker.TRACKING_ENABLED) {
            return;
        }
        try {
            JSONObject obj = getBaseJsonObject();
            // book_type is dropped from the base object for this event.
            obj.remove("book_type");
            obj.put("block", "划线弹窗");
            obj.put("position", "none");
            obj.put("digest_id", evtType);
            // button is added only when evtValue is non-empty.
            if(!StringUtil.isEmptyNull(evtValue)) {
                obj.put("button", evtValue);
            }
            SensorsTracker.trackEvent(this, eventId, obj);
        } catch (JSONException e) {
            LOG.e(e);
        }
    }
    private void updateCloseIcon(boolean isDark) {
        Drawable drawable;
        if (isDark) {
            drawable = Util.getDrawable(R.drawable.icon_dialog_mid_close_dark);
        } else {
            drawable = Util.getDrawable(R.drawable.icon_dialog_mid_close_normal);
        }
        coverImage.setImageDrawable(drawable);
    }
    private void refreshRewardAdConfig() {
        // The presenter is asked to refresh the reward ad config only when one is attached.
        if (mPresenter != null) {
            ((BookBrowserFeePresenter) mPresenter).reGetRewardAdConfigIfNeed();
        }
    }

    private void announceReadPageMode() {
        // The announcement is posted only when a handler exists. It runs later on that handler,
        // once the view is available to getView().
        if (getHandler() != null) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    Util.announceForAccessibility(getView(),
                            String.format(getString(R.string.accessibility_read_page_mode), getBookName()));
                }
            });
        }
    }

    /**
     * This is the start time for the readtime value in reportLeaveReadPage.
     */
    public long lastEventTime = 0;
    /**
     * Insertion order is kept, so the joined chapter ids follow the order they were read in.
     */
    public Set<String> chapterIdSet = new LinkedHashSet<>();

    /**
     * 离开阅读页埋点上报
     */
    private void reportLeaveReadPage() {
        // Returning early here, or on the null check below, leaves chapterIdSet uncleared.
        if (!SensorsTracker.TRACKING_ENABLED) {
            return;
        }
        if (bookProvider == null) {
            return;
        }

        try {
            JSONObject object = getBaseJsonObject();
            object.put("block", "none");
            object.put("position", "none");

            if (!TextUtils.isEmpty(getBookId())) {
                //bookInfo对象
                JSONArray bookInfo = new JSONArray();
                JSONObject object1 = new JSONObject();
                //书籍id
                object1.put("book_id", getBookId());
                int bookRight = FreeModeController.getInstance().getBookChaeges(getBookId());
                //限免书籍字段
                object1.put("is_limitfree_book", bookRight == 1 || bookRight == 3);
                bookInfo.put(object1);
                object.put("bookInfo", bookInfo);
            }

            //阅读章节数
            String chapterString = joinSelectedIds();
            // If no chapter ids were collected, the current chapter id is reported instead.
            if (!TextUtils.isEmpty(chapterString)) {
                object.put("read_chapter_num", chapterString);
            } else {
                object.put("read_chapter_num", String.valueOf(getCurChapterItemId()));
            }

            //阅读的时间长度
            long currentTime = System.currentTimeMillis();
            // readtime is the milliseconds since lastEventTime. It is added only when positive, so
            // a clock that moved backwards leaves the field out.
            long readtime = currentTime - lastEventTime;
            if (readtime > 0) {
                object.put("readtime", readtime);
            }
            // The set is cleared before sending, so the next report starts from an empty set. A
            // JSONException thrown earlier skips the clearing.
            if (chapterIdSet != null) {
                chapterIdSet.clear();
            }
            LOG.E("BookBrowserFragment", "handleLeaveReadPageEvent: report");
            //埋点上报
            SensorsTracker.trackEvent(this, "leave_Read_Page", object);

        } catch (JSONException e) {
            LOG.e(e);
        }
    }

}
