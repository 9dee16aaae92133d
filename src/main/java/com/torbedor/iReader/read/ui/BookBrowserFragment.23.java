package com.torbedor.iReader.read.ui;
import android.app.Activity;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.engine.ZLError;
import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.JNI.runtime.HighLighter;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.JNI.ui.JNIEventCallback;
import com.torbedor.iReader.JNI.ui.JNITokenLoader;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.core.drm.DRMHelper;
import com.torbedor.iReader.module.idriver.ad.AdUtil;
import com.torbedor.iReader.module.idriver.ad.IAdPosManager;
import com.torbedor.iReader.module.idriver.ad.IAdView;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.Config.Config_Read;
import com.torbedor.iReader.read.HighLine.ViewHighLight;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.ReadVipBottomLayout;
import com.torbedor.iReader.ui.window.AbsWindow;
import com.torbedor.iReader.ui.window.ListenerWindowStatus;
import com.torbedor.iReader.ui.window.PenAnnotationMenu;
import com.torbedor.iReader.ui.window.ReadMenu_Bar;
import com.torbedor.iReader.ui.window.WindowControl;
import com.torbedor.iReader.ui.window.WindowCustomBackgroundTheme;
import com.torbedor.iReader.ui.window.WindowReadType;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;
import unnamed.AdViewListener;
import unnamed.BookAction;
import unnamed.BookController;
import unnamed.BookBrowserFeePresenter;
import unnamed.CollectableFileChecker;
import unnamed.DrmTimeStampListener;
import unnamed.FreeModeController;
import unnamed.GuideManager;
import unnamed.LogUtils;
import unnamed.OpenBookReporter;
import unnamed.OpenBookSilentUploader;
import unnamed.OpenResult;
import unnamed.PenStylusListener;
import unnamed.ReaderLinkHandler;
import unnamed.ReportManager;
import unnamed.StringUtil;

public class BookBrowserFragment extends BaseFragment<BookBrowserFeePresenter> implements GlobalObserver.EpubFontSwitchObserver, JNIEventCallback, JNITokenLoader, AdViewListener, PenStylusListener.PenLoadedCallback, PenAnnotationMenu.PenListener {
    public ReaderLinkHandler readerLinkHandler;
    public boolean isAdShown;
    public String bookPath;
    public boolean openErrorReported;
    public int adPosition;
    public ReadMenu_Bar readMenuBar;
    public boolean adEnabled;
    public ViewHighLight viewHighLight;
    public boolean adLoadFailed;
    public boolean isDrawing;
    public boolean hasLoaded;
    public WindowCustomBackgroundTheme backgroundThemeWindow;
    public String bookName;
    public BookController bookProvider;
    public BookHighLight bookHighLight;
    public GuideManager annotationPresenter;
    public int chapDownloadRetries;
    public ReadVipBottomLayout vipBottomLayout;
    public long autoScrollStartTime;
    public long highlightId;
    public Activity_BookBrowser_TXT activity;
    public BookBorrowBottomLayout borrowBottomLayout;
    public long lastPageTime;
    public View rootView;
    public long lastPageTimeMillis;
    public String bookId2;
    public AbsWindow extraWindow3;
    public boolean isAdShowing2;
    public boolean isFirstLoad2;
    public LayoutCore layoutCore;
    public ConfigChanger configChanger;
    public IAdPosManager adPosManager2;
    public HighLighter highLighter2;
    public IAdView adView3;
    public String borrowParam2;
    public int surfaceWidth = -1;
    public MotionEvent lastMotionEvent = null;
    public OpenResult openErrorInfo = new OpenResult();
    public boolean isActive = true;
    public boolean isFormChapComment = false;
    public boolean isDragging = false;
    /**
     * Runs the deferred refresh queued by requestRefreshPage and clears the pending flag, so the
     * next request can schedule again.
     */
    public Runnable refreshPageRunnable = new Runnable() {
        @Override
        public void run() {
            LayoutCore core = BookBrowserFragment.this.layoutCore;
            if (core != null) {
                core.onRefreshPage(true);
            }
            BookBrowserFragment.this.isRefreshPending = false;//标记刷新已完成
        }
    };
    public boolean isRefreshPending = false;
    public int penColor = 1;
    public int penColorType = 1;
    public int brightnessLevel2 = 1;
    public boolean touchEnabled = true;
    public Map<String, Long> annotationIdMap = new HashMap<>();

    public class BundleKeys {
        public static final String DATA_KEY = "data";
        public static final String BEFORE_CLOSE_KEY = "before_close";
        public static final String LOCATION_KEY = "location";
        public static final String CALLBACK_KEY = "callback";
    }

    /**
     * With no network (type -1) the phone clock is used directly, and the info text marks why.
     * While isDrawing, the reader goes to state 7 and sends 406 without fetching. Otherwise the
     * server stamp is fetched, and both callbacks switch to the UI thread before touching the
     * fragment.
     */
    private final void checkDrmTimeStamp() {
        LOG.E("LOG", "down DRM TimeStamp");
        int netWorkType = DeviceInfor.getNetTypeImmediately(APP.getAppContext());
        if (netWorkType == -1) {//无网络
            syncServerTime(null, "NET_TYPE_INVALID=true");
            return;
        }

        if (isDrawing) {
            jumpToChapter(7);
            getHandler().sendEmptyMessage(406);
            return;
        }
        DRMHelper drmHelper = new DRMHelper();
        DrmTimeStampListener mDownTimeCallback = new DrmTimeStampListener() {
            @Override
            public void onComplete(String timeStamp) {
                IreaderApplication.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BookBrowserFragment fragment = BookBrowserFragment.this;
                        // The outcome of applying the stamp is handed on to setTwoPageFlag. The
                        // error path applies a null stamp and ignores the outcome.
                        setTwoPageFlag(fragment, applyTimeStamp(fragment, timeStamp, "onComplete"));
                    }
                });
            }

            @Override
            public void onError(String ex) {
                IreaderApplication.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The error text is cut to its first 500 characters, so a 1,200-character
                        // message keeps only 500 in the report.
                        applyTimeStamp(BookBrowserFragment.this, null, "onError=" + (ex.length() > 500 ? ex.substring(0, 500) : ex));
                    }
                });
            }
        };
        drmHelper.setDRMTimeStampListener(mDownTimeCallback);
        drmHelper.getTimeStamp();
    }

    /**
     * Coalesces refresh requests. While one is pending, further calls return at once, so a burst
     * of calls within 200 ms yields a single onRefreshPage(true). Only refreshPageRunnable clears
     * the flag.
     */
    private void requestRefreshPage() {
        if (isRefreshPending) {
            return;
        }
        isRefreshPending = true;
        // Dropping any queued copy first keeps at most one refresh in the handler queue.
        getHandler().removeCallbacks(refreshPageRunnable);
        if (refreshPageRunnable != null) {
            getHandler().postDelayed(refreshPageRunnable, 200L);
        }
    }

    /**
     * 打开书失败时提示并上报
     */
    private void showOpenBookError(String extraMsg) {
        if (openErrorInfo == null) {
            return;
        }
        int errorCode = openErrorInfo.code;
        if (errorCode == 0) {
            return;
        }
        LogUtils.v("BookBrowserFragment", String.valueOf(errorCode));
        String tip = openErrorInfo.message;
        // Only codes 1 and 9 can send a detailed report, and only for collectable files while
        // openErrorReported is false and a layout core exists.
        if (errorCode == 1 || errorCode == 9) {
            tip = getString(com.huawei.hwireader.R.string.tip_openbook_fail);
            if (!openErrorReported && CollectableFileChecker.shouldCollect(bookPath) && layoutCore != null) {
                HashMap<String, String> reportMap = new HashMap<>();
                reportMap.put("book_id", getBookId());
                reportMap.put("bookPath", bookPath);
                ZLError error = null;
                // Serialized EPUBs report the last runtime error and a 1-based chapter id, so
                // chapter index 0 is sent as "1". Other books report the open error.
                if (isSerializedEpub() && layoutCore != null) {
                    error = layoutCore.getLastError();
                    reportMap.put("serialized_epub_mark", String.valueOf(1));
                    reportMap.put("chapter_id", String.valueOf(core.getPositionChapIndex(layoutCore.getPosition()) + 1));
                } else if (layoutCore != null) {
                    error = layoutCore.getOpenError();
                }
                if (error != null && error.code > 0) {
                    // Code 408 is never reported; the book item is queued for re-download instead.
                    if (error.code == 408) {
                        APP.setReDownloadBookItem(bookProvider.getBookItem());
                    } else {
                        reportMap.put("scene_reason_code", String.valueOf(error.code));
                        String errorMsg = error.toString();
                        if (isSerializedEpub()) {
                            errorMsg = "getLastError=" + errorMsg + " ; getOpenError="
                                    + (layoutCore.getOpenError() == null ? "" : layoutCore.getOpenError().toString());
                        }
                        reportMap.put("error_msg", (extraMsg == null ? "" : extraMsg) + errorMsg);
                        // Code 1 maps to scene reason "6" and code 9 to "7".
                        reportMap.put("scene_reason", errorCode == 1 ? "6" : "7");
                        reportMap.put("isOpenBook", isAdShown ? "0" : "1");
                        // While an ad is shown the report goes through the silent uploader marked
                        // isOpenBook "0". Otherwise it is reported as an OPEN_BOOK action marked
                        // "1". syncServerTime follows the same rule.
                        if (isAdShown) {
                            OpenBookSilentUploader.getInstance().post(reportMap);
                        } else {
                            ReportManager.report(BookAction.OPEN_BOOK, reportMap);
                        }
                    }
                }
            }
        } else if (errorCode == 2 || errorCode == 3) {
            tip = getString(com.huawei.hwireader.R.string.tip_openbook_fail);
        } else if (errorCode == 4) {
            tip = getString(com.huawei.hwireader.R.string.tip_openbook_fail_nosupport);
        } else if (errorCode == 20704) {
            // Code 20704 keeps the message from openErrorInfo and falls back to the expired text
            // only when that message is empty. Code 20706 keeps it unchanged even if it is empty.
            if (TextUtils.isEmpty(tip)) {
                tip = getString(com.huawei.hwireader.R.string.tip_openbook_fail_drm_expired);
            }
        } else if (errorCode == 20706) {
            // 使用已有的错误信息
        } else if (errorCode == 20707) {
            tip = getString(com.huawei.hwireader.R.string.tip_openbook_fail_drm_usr_invalid);
        } else if (errorCode == 6) {
            tip = getString(com.huawei.hwireader.R.string.tip_openbook_fail_drm_net_invalid);
        } else if (errorCode == 7) {
            tip = getString(com.huawei.hwireader.R.string.tip_openbook_fail_drm_no_timestamp);
        } else if (errorCode == 8) {
            tip = getString(com.huawei.hwireader.R.string.tip_openbook_fail_drm_invalid);
        } else if (errorCode == 10) {
            tip = getString(com.huawei.hwireader.R.string.tip_net_error);
        } else if (isSerializedEpub() && isAdShown) {
            tip = getString(com.huawei.hwireader.R.string.chapter_accept_fail);
        } else {
            tip = getString(com.huawei.hwireader.R.string.tip_openbook_fail);
        }
        // The open_error event is sent for every nonzero code. The toast is skipped when tip is
        // empty, but reportOpenBookError still receives it.
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("reason", String.valueOf(errorCode));
        eventMap.put("bookid", bookId2);
        eventMap.put("bookname", bookPath);
        BEvent.event("open_error", eventMap);
        if (!TextUtils.isEmpty(tip)) {
            APP.showToast(tip);
        }
        OpenBookReporter.reportOpenBookError(tip);
    }

    /**
     * These static helpers read or write the fragment's members directly. Some names differ from
     * what they touch: getChapterTimes returns annotationIdMap, and getCurrentChapterName returns
     * borrowParam2.
     */
    public static Map getChapterTimes(BookBrowserFragment fragment) {
        return fragment.annotationIdMap;
    }

    public static void callDrmCheckPassed(BookBrowserFragment fragment) {
        fragment.endStartupTiming();
    }

    public static boolean isFreeOfflineReady(BookBrowserFragment fragment) {
        return fragment.hasFreeOfflineChapters();
    }

    public static WindowControl getMenuWindowControl(BookBrowserFragment fragment) {
        return fragment.mControl;
    }

    public static void updateListView(BookBrowserFragment fragment, ListView v, boolean reset) {
        fragment.adjustIdeaListHeight(v, reset);
    }

    public static String setBookName(BookBrowserFragment fragment, String name) {
        fragment.bookName = name;
        return name;
    }

    public static void updateMenuState(BookBrowserFragment fragment, boolean a, boolean b, boolean c) {
        fragment.checkToShowReadBottomAd(a, b, c);
    }

    public static void refreshReadState(BookBrowserFragment fragment) {
        fragment.refreshReadProgress();
    }

    /**
     * The flag is cleared before posting, so the update runs at most once per enable. Posting to
     * the front of the queue runs it ahead of messages already waiting. With no handler the flag
     * is still cleared and the update is dropped.
     */
    private void resumePendingAction() {
        if (adEnabled) {
            adEnabled = false;
            Handler handler = getHandler();
            if (handler == null) {
                return;
            }
            handler.postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    updateDbState(BookBrowserFragment.this, true);
                }
            });
        }
    }

    /**
     * Both stored counts must be positive. A missing key reads as -1 and counts as not ready.
     */
    private boolean hasFreeOfflineChapters() {
        int n = SPHelperTemp.getInstance().getInt("sp_free_offline_app_chap_count", -1);
        int n2 = SPHelperTemp.getInstance().getInt("sp_free_offline_video_chap_count", -1);
        return n > 0 && n2 > 0;
    }

    /**
     * The menu bar is asked only while window 900000000 is showing.
     */
    private boolean isInstallPopupShowing() {
        if (mControl != null && mControl.isShowing(900000000)) {
            if (readMenuBar != null) {
                return readMenuBar.isShowInstallPopupWindow();
            }
        }

        return false;
    }

    /**
     * 同步DRM时间，失败时上报打开书错误
     */
    private boolean syncServerTime(String timeStamp, String timeStampInfo) {
        // Starting at -1 makes an empty or null stamp go straight to the phone-clock fallback.
        int ret = -1;
        String info = "";
        if (!StringUtil.isEmptyNull(timeStamp)) {
            ret = core.setMemTime(timeStamp);
            if (ret != 0) {
                info = "setMemTime=" + ret + ",timeStamp=" + timeStamp;
            }
        }
        if (ret != 0) {
            long time = System.currentTimeMillis() / 1000;
            ret = core.setPhoneCurtTime(time);
            if (ret != 0) {
                info += " ; setPhoneCurtTime=" + ret + ",curTime=" + time;
            }
        }
        // On success, serialized EPUBs only end startup timing when no ad is shown; all other
        // books send message 410 instead.
        if (ret == 0) {
            if (isSerializedEpub()) {
                if (!isAdShown) {
                    endStartupTiming();
                }
            } else {
                getHandler().sendEmptyMessage(410);
            }
        } else {
            // On failure the reader jumps to state 7 and sends 406. The report carries
            // scene_reason 8, the codes from both time steps, the stored service time and the
            // caller's info text.
            jumpToChapter(7);
            getHandler().sendEmptyMessage(406);
            info += " ; SPtime=" + SPHelper.getInstance().getString("DRM_CORE_PREFIX_EpubServiceTime", "") + " ; " + timeStampInfo;
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("book_id", this.getBookId());
            map.put("bookPath", this.bookPath);
            map.put("error_msg", info);
            map.put("scene_reason", String.valueOf(8));
            map.put("isOpenBook", isAdShown ? "0" : "1");
            if (isAdShown) {
                OpenBookSilentUploader.getInstance().post(map);
            } else {
                ReportManager.report(BookAction.OPEN_BOOK, map);
            }
        }
        // True only when one of the two time sources was accepted.
        return ret == 0;
    }

    /**
     * Each call restarts the 200 ms delay, so of several quick calls only the last one runs.
     * Unlike requestRefreshPage, no pending flag is kept.
     */
    private void postRefreshDelayed(Runnable runnable) {
        if (runnable != null) {
            getHandler().removeCallbacks(runnable);
            getHandler().postDelayed(runnable, 200);
        }
    }

    /**
     * 引导开启播放
     *
     * @param anchor
     */
    private void showPlayEntryGuide(View anchor) {
        // Nothing is shown when the activity is gone or finishing. The guide manager is created
        // once and then reused.
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (annotationPresenter == null) {
            annotationPresenter = new GuideManager();
        }
        annotationPresenter.postShow(getActivity(), anchor, "guide_browser_play_entry_guide");
    }

    public static void setMenuBarVisible(BookBrowserFragment fragment, boolean visible) {
        fragment.setMenuBarVisibleInternal(visible);
    }

    public static WindowControl getWindowControlForDialog(BookBrowserFragment fragment) {
        return fragment.mControl;
    }

    public static void showPlayGuideFor(BookBrowserFragment fragment, View view) {
        fragment.showPlayEntryGuide(view);
    }

    public static WindowCustomBackgroundTheme setBackgroundTheme(BookBrowserFragment fragment, WindowCustomBackgroundTheme themeWindow) {
        fragment.backgroundThemeWindow = themeWindow;
        return fragment.backgroundThemeWindow;
    }

    public static void showTipWindow(BookBrowserFragment fragment, boolean isAttachedToWindow, int noteMessageId, int attachmentId, int actionId, String point, ViewIdResolver listener2) {
        fragment.showTipWindowInternal(isAttachedToWindow, noteMessageId, attachmentId, actionId, point, listener2);
    }

    public static boolean setActive(BookBrowserFragment fragment, boolean active) {
        fragment.isActive = active;
        return fragment.isActive;
    }

    public static void callReleaseReadState(BookBrowserFragment fragment) {
        fragment.releaseReadState();
    }

    public static String getCurrentChapterName(BookBrowserFragment fragment) {
        return fragment.borrowParam2;
    }

    private void checkShowTopInfobar() {
        if ((this.mControl == null || !this.mControl.hasShowMenu() && this.mPresenter != null) && ConfigMgr.getInstance().getReadConfig().mEnableShowTopInfobar && this.isChapterChanged2()) {
            this.mPresenter.checkShowFloatMessage();
        }
    }

    /**
     * 是否有阅读记录
     */
    private boolean hasReadProgress() {
        // A stored read percent of 0 counts as no progress, as does a missing provider or book
        // item.
        return bookProvider != null && (bookProvider.getBookItem() != null) && (bookProvider.getBookItem().mReadPercent != 0);
    }

    /**
     * token过期
     *
     * @param chapIdx
     * @return
     */
    private boolean isTokenExpired(int chapIdx) {
        // An expire time of -1 marks the token as expired. Without a layout core the answer is
        // false.
        return layoutCore != null && (layoutCore.getTokenExpireTime(chapIdx) == -1);
    }

    private final void applyPageLayout(int chapterIndex, int expectedToken) {
        handleDrmToken(chapterIndex, expectedToken, false);
    }

    private void registerFreeAdReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.torbedor.iReader.free.FreeAdBroadCast");
        PluginRely.registerReceiverLocalBroadCast(freeAdReceiver, filter);
    }

    /**
     * 翻页方式选择窗口
     */
    private void showReadTypeWindow() {
        final WindowReadType readTypeWindow = new WindowReadType(getActivity());
        extraWindow3 = readTypeWindow;
        readTypeWindow.isImmersive = isImmersiveMode();
        // The scroll item is disabled for fine books, final vertical layout and HTML fee pages.
        // The click handler refuses mode 3 under the same conditions.
        if (bookProvider.isFineBook() || bookProvider.isFinalVerticalLayout() || layoutCore.isHtmlFeePageCur()) {
            readTypeWindow.disablePageturnScrollItem();
        }
        readTypeWindow.setListenerWindowStatus(new ListenerWindowStatus() {
            @Override
            public void onClosed(int status) {
                SystemBarUtil.closeNavigationBar(BookBrowserFragment.this.getActivity());
            }

            @Override
            public void onOpened(int status) {}
        });
        readTypeWindow.setOnReadTypeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item's tag holds the effect mode as an Integer, and mode 3 selects scroll
                // reading.
                int effectMode = (Integer) view.getTag();
                // On pads, clicks are ignored in landscape, which is orientation value 2.
                if (HwPadHelper.IS_PAD) {
                    int orientation = BookBrowserFragment.this.getResources().getConfiguration().orientation;
                    if (orientation == 2 || orientation == 2) {
                        return;
                    }
                }
                // The refusals are checked in this order, so only the first matching toast is
                // shown. A free-mode ad block is handled last.
                if (effectMode == 3 && bookProvider.isFinalVerticalLayout()) {
                    APP.showToast(APP.getString(com.huawei.hwireader.R.string.vertical_layout_not_import_Flipreading));
                    return;
                }
                if (effectMode == 3 && layoutCore.isHtmlFeePageCur()) {
                    APP.showToast(APP.getString(com.huawei.hwireader.R.string.book_pre_read_scroll_page));
                    return;
                }
                if (effectMode == 3 && bookProvider.isFineBook()) {
                    APP.showToast(APP.getString(com.huawei.hwireader.R.string.book_not_scroll_page));
                    return;
                }
                if (effectMode == 3 && isFreeModeAndShowAd()) {
                    onScrollModeBlockedByFreeAd(BookBrowserFragment.this);
                    return;
                }
                // The config is switched before the layout core reloads its turn effect, so the
                // reload sees the new mode.
                Runnable applyEffect = new Runnable() {
                    @Override
                    public void run() {
                        readTypeWindow.setPageItemSelector(view);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("set", String.valueOf(effectMode));
                        BEvent.event("mu050804", map);
                        configChanger.turnBookEffectTo(effectMode);
                        if (effectMode == 3) {
                            configChanger.readModeTo(Config_Read.ReadMode.Scroll);
                        } else {
                            configChanger.readModeTo(Config_Read.ReadMode.Read);
                        }
                        layoutCore.setConfigEffectMode(effectMode);
                        layoutCore.reloadTurnEffect();
                        afterReadTypeChanged(BookBrowserFragment.this);
                    }
                };
                postToReader(BookBrowserFragment.this, applyEffect);
            }
        });
        // Fine books whose stored mode is 3 show item 1 selected, because scroll is not offered to
        // them.
        boolean fineBookScroll = bookProvider.isFineBook() && ConfigMgr.getInstance().getReadConfig().mBookEffectMode == 3;
        mControl.show(900000002, readTypeWindow);
        readTypeWindow.setPageItemSelector(fineBookScroll ? 1 : ConfigMgr.getInstance().getReadConfig().mBookEffectMode);
        // Extra items are shown unless free-mode ads apply, and healthy mode shows them in any
        // case.
        readTypeWindow.showItemByFreeAdAndHealthyMode(!isFreeModeAndShowAd() || DBUtils.isHealthyMode());
    }

    public static boolean isTouchEnabled(BookBrowserFragment fragment) {
        return fragment.touchEnabled;
    }

    public static void reportAndShowError(BookBrowserFragment fragment, String eid, String event, boolean drmOrSystemTimeError) {
        fragment.setNoteText(eid, event, drmOrSystemTimeError);
    }

    public static void callUpdateReadStatus(BookBrowserFragment fragment) {
        fragment.updateReadStatus();
    }

    public static WindowControl getWindowControlForReadType(BookBrowserFragment fragment) {
        return fragment.mControl;
    }

    public static HighLighter getHighLighter(BookBrowserFragment fragment) {
        return fragment.highLighter2;
    }

    public static boolean setAutoPagingEnabled(BookBrowserFragment fragment, boolean enabled) {
        fragment.isFirstLoad2 = enabled;
        return fragment.isFirstLoad2;
    }

    public static void setScrollPosition(BookBrowserFragment fragment, int chapterIndex, int progress) {
        fragment.loadChapterAnnotations3(chapterIndex, progress);
    }

    public static boolean isFrozen(BookBrowserFragment fragment) {
        return fragment.isAdShowing2;
    }

    /**
     * 是否加载章节公告广告
     *
     * @return
     */
    private boolean checkAnnouncementAd() {
        // Every path sets adLoadFailed. Any exception is logged and counts as a failed load
        // returning false.
        try {
            if (canShowAd()) {
                if (layoutCore != null && bookProvider != null) {
                    int chapterIndex = bookProvider.getRealChapIndexNoFix0(getChapterIndex2());
                    float minPercentInChapter = layoutCore.getPageMinPercentInChapter();
                    boolean hasPrevChap = layoutCore.hasPrevChap();
                    JSONObject jsonObject = getBaseJsonObject();
                    String json = jsonObject.toString();
                    if (AdUtil.isLoadAdAnnouncement(buildBookInfoBundle(), adPosManager2, json,
                            chapterIndex, adPosition, minPercentInChapter, hasPrevChap,
                            isAtFirstPage(), getBookId(), FreeModeController.getInstance().isShowANNOAd(getBookId()), false, mPresenter.isPublishBook())) {
                        adLoadFailed = false;
                        return true;
                    } else {
                        adLoadFailed = true;
                        return false;
                    }
                }
            }
            adLoadFailed = true;
            return false;
        } catch (Exception e) {
            LOG.e(e);
        }
        adLoadFailed = true;
        return false;
    }

    /**
     * Acts only while the layout is visible. It is hidden and then detached from its parent.
     */
    private void removeBorrowLayout() {
        if (borrowBottomLayout != null && borrowBottomLayout.getVisibility() == View.VISIBLE) {
            borrowBottomLayout.setVisibility(View.GONE);
            if (borrowBottomLayout.getParent() != null) {
                ((ViewGroup) borrowBottomLayout.getParent()).removeView(borrowBottomLayout);
            }
        }
    }

    /**
     * The checks leave two cases returning true: vertical layout with direction 1 and two-page
     * disabled, or non-vertical layout with any direction other than 1, whatever the two-page
     * setting. For example, non-vertical with direction 0 and two-page enabled gives true, while
     * direction 1 with two-page enabled always gives false.
     */
    private boolean isTwoPageLayout() {
        boolean isVLayout = ConfigMgr.getInstance().getReadConfig().mIsVLayout;
        int screenDirection = ConfigMgr.getInstance().getReadConfig().mScreenDirection;
        boolean isHLayout = false;
        if (screenDirection == 1) {
            isHLayout = true;
        }
        boolean isEnableTwoPage = ConfigMgr.getInstance().getReadConfig().getEnabelTwoPage();
        if (isVLayout && !isHLayout) {
            return false;
        }
        if (!isVLayout && isHLayout && !isEnableTwoPage) {
            return false;
        }
        if (isHLayout && isEnableTwoPage) {
            return false;
        }
        return true;
    }
}
