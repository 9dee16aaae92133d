package com.torbedor.iReader.read.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.huawei.Utils;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.runtime.HighLighter;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.JNI.ui.JNIEventCallback;
import com.torbedor.iReader.JNI.ui.JNITokenLoader;
import com.torbedor.iReader.Platform.Collection.behavior.BID;
import com.torbedor.iReader.Plug.Tts.TTSStatus;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.app.ui.SystemBarTintManager;
import com.torbedor.iReader.core.serializedEpub.bean.DownloadInfo;
import com.torbedor.iReader.core.serializedEpub.bean.FeePreInfo;
import com.torbedor.iReader.core.serializedEpub.bean.ReadOrder;
import com.torbedor.iReader.module.idriver.ad.AdUtil;
import com.torbedor.iReader.module.idriver.ad.IAdView;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Config.ConfigChanger;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.HighLine.ViewHighLight;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.MultiWindowUtil;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.BookBrowserAudioLayout;
import com.torbedor.iReader.ui.view.ReadVipBottomLayout;
import com.torbedor.iReader.ui.window.PenAnnotationMenu;
import com.torbedor.iReader.ui.window.PenColorSelectMenu;
import com.torbedor.iReader.ui.window.PenEraseSelectMenu;
import com.torbedor.iReader.ui.window.PenTypeSelectMenu;
import com.torbedor.iReader.ui.window.ReadMenu_Bar;
import com.torbedor.iReader.ui.window.WindowBase;
import com.torbedor.iReader.ui.window.WindowCustomBackgroundTheme;
import com.torbedor.iReader.ui.window.WindowReadFont;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;
import unnamed.AdController;
import unnamed.AdViewListener;
import unnamed.BookController;
import unnamed.BottomWindowPopup;
import unnamed.ChapterNotePanel;
import unnamed.CommentItem2;
import unnamed.FeeManager;
import unnamed.GiftResponse;
import unnamed.IdeaDialog;
import unnamed.PenStylusListener;
import unnamed.ReadPageHelper;
import unnamed.BookBrowserFeePresenter;
import unnamed.ScreenUtil;
import unnamed.AdChargeManager;
import unnamed.SensorsTracker;
import unnamed.TtsManager;
import unnamed.VideoPlayerView;
import unnamed.FreeModeController;
import unnamed.DrmTokenTask;

public class BookBrowserFragment extends BaseFragment<BookBrowserFeePresenter> implements GlobalObserver.EpubFontSwitchObserver, JNIEventCallback, JNITokenLoader, AdViewListener, PenStylusListener.PenLoadedCallback, PenAnnotationMenu.PenListener {
    public static boolean isDownloadPending;
    public View annotationView;
    public View announcementLayer;
    public TtsManager ttsController;
    public boolean hasLoaded;
    public FrameLayout contentFrame;
    public ReadPageHelper readPageHelper;
    public ReadMenu_Bar readMenuBar;
    public BookView bookView;
    public VideoPlayerView videoPlayer;
    public boolean adShowing;
    public BottomWindowPopup bottomWindowControl;
    public IdeaDialog ideaDialog;
    public ViewHighLight viewHighLight;
    public int lastPageCount;
    public ChapterNotePanel bookmarkManager;
    public boolean pageFlag;
    public WindowBase currentWindow2;
    public WindowCustomBackgroundTheme backgroundThemeWindow;
    public BookController bookProvider;
    public boolean statusFlag;
    public long borrowExpireTime;
    public ReadVipBottomLayout vipBottomLayout;
    public Activity_BookBrowser_TXT activity;
    public BookBorrowBottomLayout borrowBottomLayout;
    public PenEraseSelectMenu penEraseMenu;
    public PenTypeSelectMenu penTypeMenu;
    public AdController adController;
    public PenColorSelectMenu penColorMenu;
    public boolean immersiveMode;
    public String bookId2;
    public SystemBarTintManager systemBarTint;
    public Configuration lastConfiguration;
    public boolean hasPendingLoad;
    public volatile boolean isLoadingAd;
    public volatile int adLoadingState;
    public LayoutCore layoutCore;
    public boolean isBorrowable;
    public ConfigChanger configChanger;
    public HighLighter highLighter2;
    public BookBrowserAudioLayout audioLayout;
    public IAdView adView4;
    /**
     * The surface size stays -1 until a surface is reported.
     */
    public int surfaceWidth = -1;
    public int surfaceHeight = -1;
    public boolean isFirstLoad2 = true;
    public boolean isDragging = false;
    public boolean isChapterOpening = false;
    /**
     * -1 means no chapter is waiting to open.
     */
    public int pendingChapterIndex2 = -1;
    public boolean adEnabled2 = true;
    public Bitmap pageBitmap = null;

    public interface ListLoadCallback {
        void loadMoreAgain();

        void updateListViewUI(ListView listView, ArrayList<CommentItem2> list);
    }

    public void handleOffsetCouponEvent(boolean z, ReadOrder readOrder) {
        int i;
        if (readOrder == null || this.bookProvider == null) {
            return;
        }
        DownloadInfo downloadInfo = readOrder.downloadInfo;
        if (downloadInfo != null) {
            i = downloadInfo.chapterId;
        } else {
            i = 0;
        }
        // The event fires only for the chapter after the current catalog index. An order without
        // downloadInfo counts as chapter 0, which matches only when the catalog index is -1.
        if (i != this.bookProvider.getChapterCatalogIndex() + 1) {
            return;
        }
        FeePreInfo mFeePreInfo = readOrder.mFeePreInfo;
        if (mFeePreInfo != null && !TextUtils.isEmpty(mFeePreInfo.mTag) && !TextUtils.isEmpty(readOrder.mFeePreInfo.mUrl)) {
            String str = "click_read_content";
            // z picks the event name: a click is reported as click_read_content, otherwise as
            // get_read_content.
            if (!z) {
                str = "get_read_content";
            }
            SensorsTracker.handleOffsetCouponEvent(this, str, readOrder.mFeePreInfo.mTag);
        }
    }

    public void judgeShowBorrowBottom(int i) {
        if (i != this.bookProvider.getChapterCatalogIndex() + 1) {
            return;
        }
        String bookFilePath = getBookFilePath();
        // getBookId() must be numeric here, or parseInt throws. The chapter file name uses the
        // 1-based index, the same one compared with i above.
        String serializedEpubChapPathName = PATH.getSerializedEpubChapPathName(Integer.parseInt(getBookId()), this.bookProvider.getChapterCatalogIndex() + 1);
        if (FILE.isExist(bookFilePath) && FILE.isExist(serializedEpubChapPathName)) {
            removeBorrowLayout();
        } else if (!this.isBorrowable || this.borrowExpireTime > 0 || this.bookProvider.getChapterCatalogIndex() + 1 == 0 || !isTokenExpireTime() || isChapterFree() || !isTwoPageLayout()) {
            removeBorrowLayout();
        } else {
            refreshBorrowBar();
        }
    }

    /**
     * isDragging is set before the list loads. A retry shows the footer spinner and makes the fail
     * text invisible (4), so the footer keeps its space.
     */
    public void loadMoreIdeaData(final ListView listView, TextView textView, final boolean z, final int i, final int i2, final int i3, final String str, final boolean z2, final View view) {
        this.isDragging = true;
        final ViewIdResolver viewIdResolver = new ViewIdResolver(listView, textView, getResources(), view, z);
        loadIdeaList(z, i, i2, i3, str, viewIdResolver);
        viewIdResolver.setUpdateListener(new ListLoadCallback() {
            @Override
            public void updateListViewUI(ListView listView, ArrayList<CommentItem2> arrayList) {
                BookBrowserFragment.updateListView(BookBrowserFragment.this, listView, z2);
            }

            @Override
            public void loadMoreAgain() {
                BookBrowserFragment.getIdeaPageCount(BookBrowserFragment.this);
                view.findViewById(com.huawei.hwireader.R.id.idea_list_view_foot_loading_img).setVisibility(0);
                view.findViewById(com.huawei.hwireader.R.id.idea_list_view_foot_fail_txt).setVisibility(4);
                BookBrowserFragment.showTipWindow(BookBrowserFragment.this, z, i, i2, i3, str, viewIdResolver);
            }
        });
    }

    @Override
    public byte[] loadToken(int i, int i2) {
        final StringBuilder sb = new StringBuilder();
        // getDrmToken fills sb before returning, so the UI-thread task reads a finished string.
        // The token returns at once without waiting for the fee HTML update.
        byte[] drmToken = DrmTokenTask.getDrmToken(i, i2, sb);
        IreaderApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BookBrowserFragment.setFeeHtml(BookBrowserFragment.this, sb.toString());
            }
        });
        return drmToken;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        this.lastConfiguration = configuration;
        RelativeLayout relativeLayout = this.borrowBottomLayout;
        if (relativeLayout != null && relativeLayout.getVisibility() == 0) {
            attachBorrowLayout();
        }
        ReadVipBottomLayout readVipBottomLayout = this.vipBottomLayout;
        if (readVipBottomLayout != null && readVipBottomLayout.getVisibility() == 0) {
            addVipBottomLayout();
            this.vipBottomLayout.onConfigurationChanged();
        }
        if (DeviceInfor.isSupportPenSdk()) {
            this.highLighter2.onConfigurationChanged();
            ReadMenu_Bar readMenu_Bar = this.readMenuBar;
            if (readMenu_Bar != null) {
                readMenu_Bar.dismissPenPopupWindow();
            }
        }
        boolean z = HwPadHelper.IS_RECTSCREEN;
        if (this.readMenuBar != null) {
            // Later checks can only hide the pen button. Effect mode 3, vertical layout or that
            // landscape device overrides the visibility set here.
            if (!DeviceInfor.isSupportPenSdk() || isLocalBook()) {
                this.readMenuBar.setPenVisibility(8);
            } else {
                this.readMenuBar.setPenVisibility(0);
            }
        }
        if (ConfigMgr.getInstance().getReadConfig().mBookEffectMode == 3 || ConfigMgr.getInstance().getReadConfig().mIsVLayout) {
            ReadMenu_Bar readMenu_Bar2 = this.readMenuBar;
            if (readMenu_Bar2 != null) {
                readMenu_Bar2.setPenVisibility(8);
            }
        }
        if (Utils.isMata40InLandScape()) {
            ReadMenu_Bar readMenu_Bar3 = this.readMenuBar;
            if (readMenu_Bar3 != null) {
                readMenu_Bar3.setPenVisibility(8);
            }
        }
        WindowBase windowBase = this.currentWindow2;
        // currentWindow2 must be null or a WindowReadFont, or this cast throws.
        if (windowBase != null) {
            ((WindowReadFont) windowBase).handleConfigurationChanged(configuration);
        }
        HwPadHelper.setIsHorizontalLayout(getActivity());
        // z holds IS_RECTSCREEN from before setIsHorizontalLayout recomputes it, so z and z2
        // compare the old and new shape. Reading both after the call would hide every change.
        boolean z2 = HwPadHelper.IS_RECTSCREEN;
        // Leaving a rect screen frees the orientation (-1, unspecified) on a pad and restores the
        // user's saved direction elsewhere. Entering one frees it only on a pad. The fold-screen
        // rule below runs afterwards and wins when both apply.
        if (z && !z2) {
            if (HwPadHelper.IS_PAD) {
                this.activity.setRequestedOrientation(-1, true);
            } else {
                this.activity.setRequestedOrientation(ConfigMgr.getInstance().getReadConfig().mScreenDirection);
            }
        } else if (!z && z2 && HwPadHelper.IS_PAD) {
            this.activity.setRequestedOrientation(-1, true);
        }
        if (HwPadHelper.isFoldScreen()) {
            if (HwPadHelper.IS_FOLD_OPEN) {
                this.activity.setRequestedOrientation(-1, true);
            } else {
                this.activity.setRequestedOrientation(ConfigMgr.getInstance().getReadConfig().mScreenDirection);
            }
        }
        if (!MultiWindowUtil.isInMultiWindowMode) {
            resetVideoViewSize();
        } else {
            FragmentActivity activity = getActivity();
            if (activity != null && (activity instanceof ActivityBase)) {
                int screenRotation = getScreenRotation();
                // Rotation 1 or 3 is 90 or 270 degrees. In multi-window mode landscape hides the
                // status bar, and portrait shows it without full screen.
                if (screenRotation == 1 || screenRotation == 3) {
                    ((ActivityBase) activity).hideSystemStatusBar();
                    if (this.systemBarTint == null) {
                        this.systemBarTint = SystemBarUtil.getSystemBar(getActivity(), true);
                    }
                    SystemBarUtil.setSystemBarEnabled(this.systemBarTint, false);
                } else {
                    ((ActivityBase) activity).showSystemStatusBar();
                    SystemBarUtil.setSystemBarNoFull(getActivity());
                }
            }
        }
        if (ScreenUtil.isTablet()) {
            // Orientation 2 is landscape. Tablets close the bottom ad there and recheck it in
            // portrait.
            if (configuration.orientation == 2) {
                AdUtil.tryToCloseAD(this.adView4, false);
            } else {
                checkToShowReadBottomAd(false, true, true);
            }
        }
        VideoPlayerView videoPlayerView = this.videoPlayer;
        if (videoPlayerView == null || !videoPlayerView.isPlay()) {
            BottomWindowPopup bottomWindowPopup = this.bottomWindowControl;
            if (bottomWindowPopup != null && bottomWindowPopup.isShow()) {
                this.bottomWindowControl.dismiss();
            }
        } else {
            this.videoPlayer.stopVideo();
        }
        installEmptyListeners();
        // Both follow-ups are delayed so they run after this callback and the superclass call have
        // finished.
        getHandler().sendEmptyMessageDelayed(910038, 100L);
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BookBrowserFragment.refreshLayoutOnConfig(BookBrowserFragment.this);
                BookBrowserFragment.resetPageState(BookBrowserFragment.this);
            }
        }, 500);
        VideoPlayerView videoPlayerView2 = this.videoPlayer;
        if (videoPlayerView2 != null) {
            videoPlayerView2.hideVideoControler(0);
        }
        if (this.viewHighLight != null) {
            clearHighLighter();
        }
        AdController adController = this.adController;
        if (adController != null) {
            adController.onConfigurationChanged(configuration);
        }
        ChapterNotePanel chapterNotePanel = this.bookmarkManager;
        if (chapterNotePanel != null) {
            chapterNotePanel.onConfigurationChanged(configuration);
        }
        if (this.mControl != null) {
            this.mControl.dissmiss(900000002);
        }
        stopAndReleaseVideo();
        releaseAudio();
        super.onConfigurationChanged(configuration);
        // 48 is the night-mode mask of uiMode. lastPageCount holds the last night bits seen, and 0
        // means none has been recorded yet.
        int i = configuration.uiMode & 48;
        // The theme follows the system only when the user has not chosen night mode by hand, the
        // bits changed, and a previous value exists. The first change just records nothing and
        // closes the navigation bar.
        if (this.configChanger == null || SPHelperTemp.getInstance().getBoolean("sp_user_set_night_mode", false) || i == this.lastPageCount || this.lastPageCount == 0) {
            closeNavigationBarExt();
        } else {
            this.configChanger.enableNightMode(ThemeManager.getInstance().isDarkTheme(), isFineBook());
            this.lastPageCount = i;
            BookBrowserAudioLayout bookBrowserAudioLayout = this.audioLayout;
            if (bookBrowserAudioLayout != null) {
                bookBrowserAudioLayout.setNightMode(ThemeManager.getInstance().isDarkTheme());
            }
        }
        if (this.activity != null) {
            showReadVipBottomView();
        }
        // Speech is stopped on every configuration change while TTS plays.
        if (this.layoutCore != null && this.ttsController != null && this.ttsController.isTTSPlaying()) {
            this.layoutCore.stopTTS();
        }
        IdeaDialog ideaDialog = this.ideaDialog;
        if (ideaDialog != null && ideaDialog.isShowing()) {
            this.ideaDialog.onConfigurationChanged(configuration);
        }
    }

    public void handleReadPageTopContentReadFunctionEvent(String str, String str2, String str3) {
        if (SensorsTracker.TRACKING_ENABLED) {
            try {
                JSONObject baseJsonObject = getBaseJsonObject();
                baseJsonObject.put("block", str2);
                baseJsonObject.put("position", "none");
                baseJsonObject.put("button", str3);
                SensorsTracker.trackEvent(this, str, baseJsonObject);
            } catch (JSONException e) {
                LOG.e(e);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        core.enableHuaWeiEdition();
    }

    @Override
    public boolean onBackPress() {
        if (isInstallPopupShowing()) {
            return true;
        }
        // The first back press while isLoadingAd is set and the state is 0 only shows the warning
        // and bumps the state. A second press goes on to the finish and save branches.
        if (this.isLoadingAd && this.adLoadingState == 0) {
            this.adLoadingState++;
            APP.showToast("笔记正在保存，退出笔记将会丢失");
            return true;
        } else if (this.adEnabled2 || this.layoutCore == null || this.layoutCore.getFontBitmap() == null) {
            finish();
            return true;
        } else {
            // pageBitmap is taken from the font bitmap before saveStrokes runs. This branch does
            // not call finish.
            this.pageBitmap = Bitmap.createBitmap(this.layoutCore.getFontBitmap());
            saveStrokes();
            return true;
        }
    }

    public boolean isZYEpub() {
        if (this.bookProvider == null || !this.bookProvider.isZYEpub()) {
            return false;
        }
        return true;
    }

    public boolean isFineBook() {
        if (this.bookProvider == null || !this.bookProvider.isFineBook()) {
            return false;
        }
        return true;
    }

    public boolean isRejectADSettingsClose() {
        if (this.layoutCore == null || this.ttsController == null) {
            return true;
        }
        return AdChargeManager.getInstance().isRejectADSettingsClose(this.ttsController, this.layoutCore);
    }

    public boolean isPlaying() {
        if (this.ttsController == null || this.ttsController.getTTSStatus() != TTSStatus.Play) {
            return false;
        }
        return true;
    }

    public boolean isHtmlPageRender() {
        if (this.layoutCore != null) {
            return this.layoutCore.isPatchPageCur();
        }
        return false;
    }

    public boolean isLocalBook() {
        return "0".equals(getCurBookId());
    }

    public boolean isFreeChannelBook() {
        return AdUtil.isFreeChannelBook(getCurBookId());
    }

    public boolean isFreeModeAndShowAd() {
        // "0" is the id of a local book, as in isLocalBook, so local books never count as
        // free-mode ad books. Healthy mode always disables it.
        return !DBUtils.isHealthyMode() && !TextUtils.isEmpty(this.bookId2) && FreeModeController.getInstance().isFreeModeAndShowAd() && !this.bookId2.equals("0");
    }

    public boolean needsShowAd() {
        return isFreeModeAndShowAd() || isFreeChannelBook();
    }

    public boolean isShowOptionPopupWindow() {
        // Returning true also closes the three pen menus as a side effect.
        if (!this.immersiveMode) {
            return false;
        }
        dismissPopups(this.penEraseMenu, this.penColorMenu, this.penTypeMenu);
        return true;
    }

    public void hideAnnouncementPlaceHolder() {
        if (this.annotationView != null) {
            LOG.E("BookBrowserFragment", "hideAnnouncementPlaceHolder ： ");
            // The removal is posted to the frame's queue. The runnable reads annotationView when
            // it runs, so it relies on that field not being cleared in between.
            this.contentFrame.post(new Runnable() {
                public void run() {
                    BookBrowserFragment.this.announcementLayer.setVisibility(8);
                    BookBrowserFragment.this.contentFrame.removeView(BookBrowserFragment.this.annotationView);
                    BookBrowserFragment.this.annotationView = null;
                }
            });
        }
    }

    public boolean isHasAD() {
        return this.adShowing;
    }

    public boolean isSupportHtml() {
        // Effect mode 3 is excluded here too, as it is for the pen button.
        if (!isNetworkBook() || this.bookProvider.isFineBook() || FeeManager.isAutoOrder(this.bookProvider.getBookItem().mBookID) || ConfigMgr.getInstance().getReadConfig().mBookEffectMode == 3) {
            return false;
        }
        return true;
    }

    public boolean isTokenExpireTime() {
        return FreeModeController.getInstance().isPaidBook(getBookId());
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i != 9) {
            if (i != 4096) {
                if (i != 4099) {
                    if (i != 8451) {
                        if (i != 8455) {
                            if (i != 28672) {
                                if (i != 36866) {
                                    // Requests 17 and 18 switch to mode 2, reapply the config and
                                    // replay the last surface size before reopening the engine.
                                    // The size is -1 if no surface has been reported.
                                    if (i == 17 || i == 18) {
                                        applyTwoPageMode(2);
                                        initReadConfig();
                                        this.layoutCore.applyConfigChange();
                                        closeNavigationBarExt();
                                        installEmptyListeners();
                                        this.bookView.requestLayout();
                                        if (this.layoutCore != null) {
                                            this.layoutCore.onSurfaceChange(this.surfaceWidth, this.surfaceHeight);
                                        }
                                        openBookEngine();
                                    }
                                } else if (-1 == i2) {
                                    changeUpdateNotifyState();
                                }
                            } else if (i2 == -1) {
                                if (this.ideaDialog != null && this.ideaDialog.isShowing() && this.ideaDialog.submitting) {
                                    this.ideaDialog.onClickFinish();
                                }
                                uploadReadingRecordIfUserChanged();
                            }
                        } else if (-1 == i2 && intent != null && intent.getStringExtra("gift") != null) {
                            try {
                                JSONObject jSONObject = new JSONObject(intent.getStringExtra("gift"));
                                GiftResponse.ReceivedGift receivedGift = new GiftResponse.ReceivedGift();
                                receivedGift.giftId = jSONObject.optInt("gift_id");
                                receivedGift.image = jSONObject.optString("image");
                                receivedGift.userName = jSONObject.optString("user_name");
                                receivedGift.userNick = jSONObject.optString("user_nick");
                                receivedGift.commentStyle = jSONObject.optInt("comment_style");
                                receivedGift.defaultComment = jSONObject.optString("default_comment");
                                receivedGift.giftName = jSONObject.optString("gift_name");
                                receivedGift.arc = jSONObject.optInt("arc");
                                loadChapterGift(receivedGift);
                            } catch (Exception unused) {
                            }
                        }
                    } else {
                        stopAutoScroll();
                        if (-1 == i2) {
                            uploadReadingRecordIfUserChanged();
                        }
                        // With a chapter open pending, OK posts message 413 and anything else
                        // cancels it. A local or not yet loaded book then closes. Both paths
                        // return early and skip the system bar and fee HTML refresh at the end.
                        if (this.isChapterOpening) {
                            if (-1 == i2) {
                                getHandler().sendEmptyMessage(413);
                            } else {
                                this.isChapterOpening = false;
                                this.pendingChapterIndex2 = -1;
                                if (!isNetworkBook() || !this.hasLoaded) {
                                    finish();
                                }
                            }
                            return;
                        }
                    }
                } else if (i2 == 1) {
                    handleAssetIntent(intent);
                } else if (i2 == 2) {
                    PluginRely.mRefreshBookDetail = true;
                    if (!this.hasLoaded) {
                        endStartupTiming();
                    }
                    if (this.layoutCore != null) {
                        onJNIEventDownChapByCache(this.bookProvider.getCurrChapIndex());
                    }
                }
            } else if (i2 == 1) {
                handleAssetIntent(intent);
            } else if (i2 == 2) {
                PluginRely.mRefreshBookDetail = true;
                if (!this.hasLoaded) {
                    endStartupTiming();
                }
                if (this.layoutCore != null) {
                    onJNIEventDownChapByCache(this.bookProvider.getCurrChapIndex());
                }
            } else {
                // A cancel (0) with a pending chapter clears it and returns before the common
                // reset. A book that never finished loading is closed.
                if (i2 == 0) {
                    stopAutoScroll();
                    if (this.hasPendingLoad && this.isFirstLoad2) {
                        getHandler().sendEmptyMessage(627);
                        this.hasPendingLoad = false;
                    }
                    if (this.ttsController != null) {
                        this.ttsController.stop(BID.b.fee, true);
                    }
                    if (this.mControl.isShowing(900000004)) {
                        this.mControl.dissmiss(900000004);
                    }
                    if (this.isChapterOpening) {
                        this.isChapterOpening = false;
                        this.pendingChapterIndex2 = -1;
                        if (!isNetworkBook() || !this.hasLoaded) {
                            finish();
                            return;
                        }
                        return;
                    }
                    if (!this.hasLoaded) {
                        finish();
                    }
                } else if (i2 == -1) {
                    if (this.isChapterOpening && !isNetworkBook()) {
                        PluginRely.mRefreshBookDetail = true;
                    }
                    // The chapter-opening flag and index are read here before the reset below
                    // clears them.
                    resumeChapterOpening(this.isChapterOpening, this.pendingChapterIndex2);
                    if (intent != null && intent.getBooleanExtra("from_login", false)) {
                        onPackOrder(0);
                    }
                    // isDownloadPending is static, so it is shared by every instance and consumed
                    // by the first fine book that returns OK.
                    if (isDownloadPending && this.bookProvider != null && this.bookProvider.isFineBook()) {
                        isDownloadPending = false;
                        if (this.bookmarkManager == null) {
                            this.bookmarkManager = new ChapterNotePanel(getActivity());
                        }
                        this.bookmarkManager.setBook(this.bookProvider, true);
                        this.bookmarkManager.startDownloadChap();
                    }
                }
                // Every other 4096 result ends with the chapter-opening state reset and the next
                // load treated as first.
                this.isChapterOpening = false;
                this.pendingChapterIndex2 = -1;
                this.isFirstLoad2 = true;
            }
        } else {
            // Request 9 reloads the read config and syncs the font window's theme before reopening
            // the engine.
            initReadConfig();
            installEmptyListeners();
            if (this.backgroundThemeWindow != null) {
                this.backgroundThemeWindow.resetCurrentTheme();
                WindowReadFont windowReadFont = (WindowReadFont) this.mControl.getWindow(900000001);
                if (windowReadFont != null) {
                    windowReadFont.changeThemeSelected(this.backgroundThemeWindow.getCustomSummary());
                }
            }
            openBookEngine();
        }
        refreshSystemBar();
        refreshFeeHtml(-2);
    }
}
