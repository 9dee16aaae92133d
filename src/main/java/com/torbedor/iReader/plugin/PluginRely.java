/*
 * Gives plugins one static doorway into the host app. Nearly every method forwards to a host
 * singleton or utility: book database, account, audio player, downloads, sharing, analytics,
 * dialogs, theme or screen helpers. Many also turn host types such as ChapterBean, FeeResult and
 * BookItem into Bundles or JSON strings, so plugins never hold those classes. A few methods carry
 * their own flow: openLocalBook picks a reader by book type, the add-to-shelf paths fetch a
 * download command and log a once-a-day task, and the HTTP helpers wrap CachedHttpRequest in a
 * cancellable HttpChannelContainer. Play-state, fee and alarm-clock events reach plugins through
 * static collections, where one shared forwarder registered with the host component calls every
 * stored plugin listener. Audio commands mostly travel as Intents with
 * com.torbedor.ireader.voice.* actions to VoiceService, and initSupportMethod publishes named
 * functions in FunctionManager for lookup by string.
 */
package com.torbedor.iReader.plugin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.google.android.exoplayercommon.analytics.DefaultAnalyticsListener;
import com.huawei.Utils;
import com.huawei.ad.HWAdUtil;
import com.huawei.ad.IHiAdManager;
import com.huawei.ad.bean.NativeAdWrapper;
import com.huawei.fm.api.IFMCallBack;
import com.huawei.hwireader.R;
import com.huawei.login.HWAccountInfo;
import com.huawei.login.HWAccountManager;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.DFFmUtils.DFFMinibarVisibleListener;
import com.torbedor.iReader.DFFmUtils.DFFmAudioPlayInfo;
import com.torbedor.iReader.DFFmUtils.DFFmConversionListener;
import com.torbedor.iReader.DFFmUtils.DFFmPlayProgressLisenter;
import com.torbedor.iReader.DFFmUtils.DFFmPlayStateChangeLisenter;
import com.torbedor.iReader.DFFmUtils.DFFmPullStatusListener;
import com.torbedor.iReader.Entrance.Plugin;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.Permission.PermissionUtils;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.Platform.Collection.behavior.repair.EventConfig;
import com.torbedor.iReader.Platform.Share.OnShareSuccessListener;
import com.torbedor.iReader.Platform.Share.Share;
import com.torbedor.iReader.Platform.Share.ShareStatus;
import com.torbedor.iReader.Platform.Share.ShareUtil;
import com.torbedor.iReader.Platform.Share.UIShare;
import com.torbedor.iReader.View.box.NightShadowView;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.Login.ui.LoginActivity;
import com.torbedor.iReader.ad.agd.AGDManager;
import com.torbedor.iReader.ad.agd.AppInfo;
import com.torbedor.iReader.ad.agd.api.NetListener;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.batch.ui.SelectionsFragment;
import com.torbedor.iReader.bookLibrary.model.ChannelManager;
import com.torbedor.iReader.bookshelf.manager.MainTabConfig;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.bookshelf.ui.BSUtil;
import com.torbedor.iReader.bookshelf.ui.BookCoverDrawable;
import com.torbedor.iReader.bookshelf.ui.BookSHUtil;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.core.download.logic.BatchDownloaderManager;
import com.torbedor.iReader.dict.TranslateWordListener;
import com.torbedor.iReader.exception.JSONCodeException;
import com.torbedor.iReader.fileDownload.DownloadReceiver;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.fileDownload.FileDownloadManager;
import com.torbedor.iReader.module.idriver.ad.AdUtil;
import com.torbedor.iReader.module.proxy.BAdProxy;
import com.torbedor.iReader.module.proxy.ProxyFactory;
import com.torbedor.iReader.online.JavascriptAction;
import com.torbedor.iReader.online.ui.ActivityOnline;
import com.torbedor.iReader.online.ui.ActivityWeb;
import com.torbedor.iReader.online.ui.booklist.detail.BookListDetailFragment;
import com.torbedor.iReader.plugin.modules.Injection;
import com.torbedor.iReader.plugin.modules.lightglance.LightGlanceConn;
import com.torbedor.iReader.plugin.search.BookExtraInfo;
import com.torbedor.iReader.plugin.search.ClearInvalidBookListener;
import com.torbedor.iReader.plugin.search.IHttpEvent;
import com.torbedor.iReader.plugin.search.LocalSearchBookInfo;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.read.Config.Config_Read;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_HTML;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.read.ui.BookBrowserFragment;
import com.torbedor.iReader.reject.VersionCode;
import com.torbedor.iReader.service.SubscribeService;
import com.torbedor.iReader.service.VoiceService;
import com.torbedor.iReader.setting.ui.teenagersmode.ActivityTeenagerModeGuidePage;
import com.torbedor.iReader.sign.DigestData;
import com.torbedor.iReader.task.TaskMgr;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.thirdplatform.push.LauncherBadge;
import com.torbedor.iReader.tools.DiffShapeScreenUtil;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Sha256Util;
import com.torbedor.iReader.tools.ThemeUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.tools.function.FunctionHasParamHasResult;
import com.torbedor.iReader.tools.function.FunctionHasParamNoResult;
import com.torbedor.iReader.tools.function.FunctionHasParamsHasResult;
import com.torbedor.iReader.tools.function.FunctionHasParamsNoResult;
import com.torbedor.iReader.tools.function.FunctionManager;
import com.torbedor.iReader.tools.function.FunctionNoParamHasResult;
import com.torbedor.iReader.tools.function.FunctionNoParamNoResult;
import com.torbedor.iReader.ui.fragment.WebFragment;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.DrawableCover;
import com.torbedor.iReader.ui.view.widget.PlayTrendsView;
import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.view.widget.dialog.ZyTopMenuBar;
import com.torbedor.iReader.ui.view.widget.editor.ZyEditorHelper;
import com.torbedor.iReader.ui.view.widget.editor.ZyEditorView;
import com.torbedor.iReader.voice.down.DownloadStatus;
import com.torbedor.iReader.voice.entity.ChapterBean;
import com.torbedor.iReader.zyvd.ZYVideoBase;
import com.torbedor.widge.blur.filter.NativeBlurFilter;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DisplayRegionHelper;
import unnamed.NetworkUtils2;
import unnamed.ServerPreferences;
import unnamed.StatusBarHelper;
import unnamed.ReadOrderTaskManager;
import unnamed.BasicServiceManager;
import unnamed.DownloadPathManager;
import unnamed.DigestShareDialog;
import unnamed.PushDataStore;
import unnamed.FreeLimitManager;
import unnamed.ApkUtils;
import unnamed.ActionCancelCallback;
import unnamed.BookUtils;
import unnamed.ShareJsonHandler;
import unnamed.DialogWindowManager;
import unnamed.AnalyticsEventNames;
import unnamed.ClubFeeHelper;
import unnamed.PhoneTimeTipDialog;
import unnamed.HuaweiEventReporter;
import unnamed.BitmapUtil;
import unnamed.CacheAvailabilityChecker;
import unnamed.StatusCallback;
import unnamed.CartoonUtil;
import unnamed.FeeManager;
import unnamed.HttpEventListener;
import unnamed.PluginSwitch2;
import unnamed.HotWordSearchHelper;
import unnamed.BookDownloadHandler;
import unnamed.LogTracker;
import unnamed.PushUtils;
import unnamed.SchemeUtil;
import unnamed.FeeResult;
import unnamed.SchemeUtil2;
import unnamed.PageRouter;
import unnamed.JsBridgeActions;
import unnamed.SensorsTracker;
import unnamed.BaseHttpRequest;
import com.huawei.HWBridgeManager;
import unnamed.StringUtil;
import unnamed.BitmapBlur;
import unnamed.BookDownloadStatusCallback;
import unnamed.UserPrefsConfig;
import unnamed.BookshelfManager;
import unnamed.ScreenUtil;
import unnamed.BookReadingInfo;
import unnamed.VoicePlaybackListenerAdapter;
import unnamed.SlideDataManager;
import unnamed.AdChargeManager;
import unnamed.ClockManager;
import unnamed.BookInfo4;
import unnamed.TypefaceCache;
import unnamed.OpenBookReporter;
import unnamed.ShareWebCallback;
import unnamed.AbstractAccountHandler;
import unnamed.NewAccountManager;
import unnamed.LoginManager4;
import unnamed.PlatformKeyProvider;
import unnamed.DownloadState2;
import unnamed.ClubPlayerController;
import unnamed.DFFMHelper;
import unnamed.FreeModeController;
import unnamed.BookTypeResolver;
import unnamed.BookShelfSearcher;
import unnamed.GrayStyleHelper;
import unnamed.JsonUtils;
import unnamed.DownloadInfo5;
import unnamed.CachedHttpRequest;
import unnamed.FreeModeInfo;
import unnamed.ImagePathHelper;
import unnamed.HttpRequestManager;
import unnamed.FreeModeEventReporter;
import unnamed.LocalFileManager;
import unnamed.AccountEntryType;
import unnamed.AudioPlayEntryUtils;
import unnamed.ResultFormat;
import unnamed.AdFeedbackHelper;
import unnamed.SettingNavigator;
import unnamed.VoiceNotificationManager;
import unnamed.DownloadTaskManager6;
import unnamed.UiHttpEventListener;
import unnamed.FreeRequester;
import unnamed.AudioPlayerColorUtils;

/**
 * Every member is static. Apart from the constants, the only shared state is the public listener
 * collections, the forwarder objects and the few mutable flags and URL strings declared in the
 * class body, all of which live for the whole process.
 */
public class PluginRely {
    public static final int CODE_LOGIN_ACTIVITY = 28672;
    public static final int CODE_REQUEST_START_FEE_INTENT = 4096;
    /**
     * These four request-strategy flags are powers of two, so they combine bitwise. The strategies
     * passed to CachedHttpRequest below decode as: 11 = USE_CACHE (1) + REQUEST (2) + SAVE_CACHE
     * (8); 10 = REQUEST + SAVE_CACHE; 2 = REQUEST alone.
     */
    public static final int GET_URL_CACHE_INVALID_REQUEST = 4;
    public static final int GET_URL_REQUEST = 2;
    public static final int GET_URL_SAVE_CACHE = 8;
    public static final int GET_URL_USE_CACHE = 1;
    /**
     * addToBookShelf(int) matches these event codes against the event argument of onHttpEvent; any
     * other code falls through its switch and does nothing.
     */
    public static final int HTTP_EVENT_ON_ERROR = 0;
    public static final int HTTP_EVENT_ON_FINISH_STRING = 5;
    /**
     * Network-type codes shown to plugins; NET_TYPE_INVALID and HTTP_NET_TYPE_INVALID share the
     * value -1.
     */
    public static final int HTTP_NET_TYPE_INVALID = -1;
    public static final String ID_SCAN_SD05 = "sd05";
    public static final int MSG_CLOSETOP = 910027;
    public static final int MSG_ONLINE_EBK3_DOWNLOAD_FINISH = 122;
    public static final int MSG_ONLINE_EBK3_DOWNLOAD_RECV = 121;
    public static final int NET_TYPE_3G_CMNET = 5;
    public static final int NET_TYPE_3G_CMWAP = 4;
    public static final int NET_TYPE_4G_CMNET = 7;
    public static final int NET_TYPE_4G_CMWAP = 6;
    public static final int NET_TYPE_CMNET = 1;
    public static final int NET_TYPE_CMWAP = 0;
    public static final int NET_TYPE_CTLTE = 11;
    public static final int NET_TYPE_CTNET = 10;
    public static final int NET_TYPE_CTWAP = 9;
    public static final int NET_TYPE_INVALID = -1;
    public static final int NET_TYPE_UNINET = 8;
    public static final int NET_TYPE_UNIWAP = 2;
    public static final int NET_TYPE_WIFI = 3;
    /**
     * Codes for where a platform jump started; 0 is the normal, unspecified source.
     */
    public static final int PLATFORM_JUMP_SOURCE_AUTHOR = 5;
    public static final int PLATFORM_JUMP_SOURCE_BOOK_LIBRARY = 2;
    public static final int PLATFORM_JUMP_SOURCE_BOOK_LIST = 4;
    public static final int PLATFORM_JUMP_SOURCE_BOOK_SHELF = 1;
    public static final int PLATFORM_JUMP_SOURCE_GROUP = 6;
    public static final int PLATFORM_JUMP_SOURCE_HM_CARD = 9;
    public static final int PLATFORM_JUMP_SOURCE_LOCAL_BOOK = 3;
    public static final int PLATFORM_JUMP_SOURCE_MINE = 8;
    public static final int PLATFORM_JUMP_SOURCE_NEGATIVESCREEN = 7;
    public static final int PLATFORM_JUMP_SOURCE_NORMAL = 0;
    /**
     * getAppVersion returns this value. It is separate from sPluginApiVersion, which getAPIVersion
     * returns.
     */
    public static final int PLATFORM_VERSION = 206;
    /**
     * getCurrentPlayBookClub compares the controller's getPlayState() against this value to decide
     * whether a book is playing.
     */
    @VersionCode(640)
    public static final int PLAYING = 3;
    @VersionCode(650)
    public static boolean mRefreshBookDetail;
    /**
     * getAPIVersion returns this API level, so plugins can check which facade methods they may
     * call.
     */
    @VersionCode(742)
    public static final int sPluginApiVersion = 815;
    /**
     * Copied from URL when this class initialises, so later changes to URL's fields do not reach
     * these final copies.
     */
    public static final String URL_BASE_PHP = URL.URL_BASE_PHP;
    public static final String URL_BASE_CPS = URL.URL_BASE_CPS;
    public static final String URL_CLOUD_MY_NOTEBOOK = URL.URL_CLOUD_MY_NOTEBOOK;
    @VersionCode(806)
    public static boolean mAgreeBasic = false;
    /**
     * Not final, unlike the URL aliases around it: any caller may reassign these two strings, and
     * the new value is seen process-wide.
     */
    @VersionCode(730)
    public static String URL_UC_HTTPS_BASE = URL.URL_UC_HTTPS_BASE;
    @VersionCode(730)
    public static String URL_RESTORE = URL.URL_RESTORE;
    @VersionCode(663)
    public static final String URL_COVER_DOWNLOAD = URL.URL_COVER_DOWNLOAD;
    @VersionCode(620)
    public static final String URL_BOOK_ONLINE_DETAIL = URL.URL_BOOK_ONLINE_DETAIL;
    @VersionCode(720)
    public static final String URL_BOOK_DETAIL = URL.URL_BOOK_DETAIL;
    /**
     * Resolved through APP.getString while this class initialises. Application resources must
     * therefore be reachable the first time any PluginRely member is touched.
     */
    @VersionCode(804)
    public static final String URL_AD_PRIVACY = APP.getString(R.string.url_ad_privacy);
    @VersionCode(804)
    public static final String URL_AD_PERMISSION = APP.getString(R.string.url_ad_permission);

    /**
     * Resolves the directory of the named plugin through PluginUtil.
     */
    public static String getPlugDir(String name) {
        return PluginUtil.getPlugDir(name);
    }

    /**
     * The name argument is not used: every call returns the single inside-plugin path from PATH.
     */
    public static String getPlugLibsDir(String name) {
        return PATH.getInsidePluginPath();
    }

    /**
     * Passes an empty name to PluginUtil.getPlugDir, asking for the directory without a
     * plugin-specific part.
     */
    public static String getPlugDir() {
        return PluginUtil.getPlugDir("");
    }

    @VersionCode(750)
    public static String getWorkDir() {
        return PATH.getWorkDir();
    }

    public static String getCacheDir() {
        return PATH.getCacheDir();
    }

    @VersionCode(760)
    public static boolean isDiffScreen() {
        return DiffShapeScreenUtil.isDiffScreen();
    }

    @VersionCode(776)
    public static boolean isDiffScreenInMiddle() {
        return DiffShapeScreenUtil.isDiffScreenInMiddle();
    }

    @VersionCode(776)
    public static int getDiffScreenW() {
        return DiffShapeScreenUtil.isDiffScreenW();
    }

    /**
     * The map is keyed by an integer region type and comes straight from the DisplayRegionHelper
     * singleton.
     */
    @VersionCode(776)
    public static Map<Integer, Rect> getSafeRegionRects() {
        return DisplayRegionHelper.getInstance().getSafeRegionRects();
    }

    @VersionCode(776)
    public static Map<Integer, List<Rect>> getNotSafeRegionRects() {
        return DisplayRegionHelper.getInstance().getNotSafeRegionRects();
    }

    /**
     * Each of the four corner getters asks DisplayRegionHelper for the round-corner unsafe
     * rectangle of one Corner value; only the corner argument differs between them.
     */
    @VersionCode(776)
    public static Rect getNotSafeRoundRightBottomRect() {
        return DisplayRegionHelper.getInstance().getNotSafeRegionRect(
                DisplayRegionHelper.RegionType.DISPLAY_AREA_TYPE_ROUND_CORNER,
                DisplayRegionHelper.Corner.RIGHT_BOTTOM);
    }

    @VersionCode(776)
    public static Rect getNotSafeRoundLeftRightRect() {
        return DisplayRegionHelper.getInstance().getNotSafeRegionRect(
                DisplayRegionHelper.RegionType.DISPLAY_AREA_TYPE_ROUND_CORNER,
                DisplayRegionHelper.Corner.LEFT_RIGHT);
    }

    @VersionCode(776)
    public static Rect getNotSafeRoundLeftTopRect() {
        return DisplayRegionHelper.getInstance().getNotSafeRegionRect(
                DisplayRegionHelper.RegionType.DISPLAY_AREA_TYPE_ROUND_CORNER,
                DisplayRegionHelper.Corner.LEFT_TOP);
    }

    @VersionCode(776)
    public static Rect getNotSafeRoundLeftBottomRect() {
        return DisplayRegionHelper.getInstance().getNotSafeRegionRect(
                DisplayRegionHelper.RegionType.DISPLAY_AREA_TYPE_ROUND_CORNER,
                DisplayRegionHelper.Corner.LEFT_BOTTOM);
    }

    @VersionCode(768)
    public static int getDiffShapeScreenTopPadding() {
        return DiffShapeScreenUtil.getTopPadding();
    }

    /**
     * Hands the window to DiffShapeScreenUtil so content may extend into the cutout along the
     * short edges.
     */
    @VersionCode(768)
    public static void setDisplayCutoutShortEdges(Window window) {
        DiffShapeScreenUtil.setDisplayCutoutShortEdges(window);
    }

    /**
     * Adds the page name to HwPadHelper's full-screen registry; unRegisteredFullScreenPage removes
     * it again.
     */
    @VersionCode(777)
    public static void registeredFullScreenPage(String page) {
        HwPadHelper.registeredFullScreenPage(page);
    }

    @VersionCode(777)
    public static void unRegisteredFullScreenPage(String page) {
        HwPadHelper.unRegisteredFullScreenPage(page);
    }

    /**
     * Loads the bundled font asset through TypefaceCache with the view's application context, not
     * its activity context. The typeface is set only when loading succeeds, and a null view is
     * ignored.
     */
    @VersionCode(777)
    public static void setSZZTBFonts(TextView textView){
        if (textView != null){
            Typeface typeface = TypefaceCache.getTypeface("fonts/szztb.ttf", textView.getContext().getApplicationContext());
            if (typeface != null)
            textView.setTypeface(typeface);
        }
    }
    @VersionCode(789)
    public static boolean isFoldScreen(){
        return HwPadHelper.isFoldScreen();
    }
    @VersionCode(777)
    public static void buildSetNetBt(View view) {
        HwPadHelper.buildSetNetBt(view);
    }

    @VersionCode(777)
    public static void dFFPrepare(int channelId, int id, boolean isNewTask, long playTime) {
    }

    @VersionCode(777)
    public static void dFFContinuePlay(Context context) {
    }

    /**
     * Returns whatever status code DFFMHelper.pause() reports.
     */
    @VersionCode(777)
    public static int dFFPause() {
        return DFFMHelper.getInstance().pause();
    }

    @VersionCode(777)
    public static void dFFPlayPrevious() {
        DFFMHelper.getInstance().playPrevious();
    }

    @VersionCode(777)
    public static void dFFPlayNext() {
        DFFMHelper.getInstance().playNext();
    }

    /**
     * The context argument is ignored; the play service is closed through the static
     * DFFMHelper.closePlayService(). dffClose below takes a different route, through
     * Utils.closeFM().
     */
    @VersionCode(777)
    public static void dFFClose(Context context) {
        DFFMHelper.closePlayService();
    }

    @VersionCode(777)
    public static boolean dFFHasNext() {
        return DFFMHelper.getInstance().hasNext();
    }

    @VersionCode(777)
    public static boolean dFFHasPre() {
        return DFFMHelper.getInstance().hasPrevious();
    }

    @VersionCode(777)
    public static void dffSeekTo(Context mContext, int progress) {
        DFFMHelper.getInstance().seekTo(mContext, progress);
    }

    @VersionCode(777)
    public static void dffClose(){
        Utils.closeFM();
    }
    @VersionCode(777)
    public static boolean dffIsPlay(){
        return DFFMHelper.getInstance().isPlaying();
    }
    /**
     * Chooses one of two fixed channel ids by whether free mode is on. getDFFMHomeFragment uses
     * the same pair, so a change to either id must be made in both places.
     */
    @VersionCode(777)
    public static Fragment dffGetFMHomeFragment(DFFMinibarVisibleListener dffMinibarVisibleListener){
        String channelId  = FreeModeController.getInstance().isCurrentFreeMode() ? "964229510025183616" : "962299250270536064";
        return DFFMHelper.getInstance().getFMHomeFragment(channelId,dffMinibarVisibleListener);
    }

    /**
     * A null listener is ignored, so a null is never stored in DFFMHelper's list;
     * removeDFFmPlayStateChangeLisenter has the same guard.
     */
    @VersionCode(777)
    public static void addDFFmPlayStateChangeLisenter(DFFmPlayStateChangeLisenter listener) {
        if (listener != null) {
            DFFMHelper.addDFFmPlayChangePlayLisenter(listener);
        }
    }

    @VersionCode(780)
    public static void removeDFFmPlayStateChangeLisenter(DFFmPlayStateChangeLisenter listener) {
        if (listener != null) {
            DFFMHelper.removeDFFmPlayChangePlayLisenter(listener);
        }
    }

    @VersionCode(777)
    public static DFFmAudioPlayInfo getDFFmLastPlayInfo() {
        return DFFMHelper.getInstance().getDFFmLastPlayInfo();
    }

    /**
     * Same null guard as the play-state listener. Progress listeners are kept in DFFMHelper's own
     * static list, separate from play-state listeners.
     */
    @VersionCode(777)
    public static void addDFFmPlayProgressChangeLisenter(DFFmPlayProgressLisenter wr) {
        if (wr != null) {
            DFFMHelper.addDFFmPlayProgressLisenter(wr);
        }
    }

    @VersionCode(780)
    public static void removeDFFmPlayProgressChangeLisenter(DFFmPlayProgressLisenter wr) {
        if (wr != null) {
            DFFMHelper.removeDFFmPlayProgressLisenter(wr);
        }
    }

    /**
     * A null listener is ignored. The helper instance is fetched before the static registration
     * call.
     */
    @VersionCode(785)
    public static void addDFFmPullStatusListener(DFFmPullStatusListener listener) {
        if (listener != null) {
            DFFMHelper.getInstance();
            DFFMHelper.addDFFmPullStatusListener(listener);
        }
    }

    /**
     * A null bitmap yields 0 (all ARGB channels zero) without calling AudioPlayerColorUtils;
     * otherwise the background color is computed for the dark or light theme.
     */
    @VersionCode(777)
    public static int getColorForBitmap(Bitmap bitmap, boolean isDarktheme) {
        if (bitmap == null) {
            return 0;
        }
        return AudioPlayerColorUtils.getBackgroundColor(bitmap, isDarktheme);
    }

    @VersionCode(777)
    public static boolean isFirstInstall() {
        return Util.isFirstInstall();
    }

    @VersionCode(782)
    public static int getDFMPlayStatus() {
        return DFFMHelper.getInstance().getPlayStatus();
    }

    /**
     * Turns the controller's last ChapterBean into a Bundle so plugins never hold the host class;
     * returns null when there is no last task.
     */
    @VersionCode(777)
    public static Bundle getLastPlayTasker(int type, int tip) {
        ChapterBean chapterBean = ClubPlayerController.getInstance().getLastPlayTasker(type, tip);
        return chapterBean != null ? chapterBean.bean2Bundle() : null;
    }

    /**
     * Same as the two-argument form with tip set to -1.
     */
    @VersionCode(640)
    public static Bundle getLastPlayTasker(int type) {
        return getLastPlayTasker(type, -1);
    }

    @VersionCode(777)
    public static void saveLastPlayTasker() {
        ClubPlayerController.getInstance().saveLastPlayTasker();
    }

    /**
     * A light-glance launch sets the main tab target position to 3; any other launch sets it to 1.
     */
    @VersionCode(777)
    public static void setLightGlancePushBackPageType(boolean isLightGlanceLaunchType) {
        if (isLightGlanceLaunchType) {
            MainTabConfig.setTargetPosition(3);
        } else {
            MainTabConfig.setTargetPosition(1);
        }
    }

    @VersionCode(777)
    public static void setLightGlancePushBackPageSelectedKey(String bookType) {
        ChannelManager.getInstance().setOtherPagePresenerceKey(bookType);
    }

    @VersionCode(777)
    public static String getFormatTime(long time, String format) {
        return Util.getFormatTime(time, format);
    }

    public static void sendMessage(int what, String msg) {
        APP.sendMessage(what, msg);
    }

    /**
     * Both blur methods hand the bitmap and radius to NativeBlurFilter; stackBlur and fastBlur
     * differ only in the native routine they call.
     */
    @VersionCode(778)
    public static Bitmap stackBlur(Bitmap sentBitmap, int radius) {
        return NativeBlurFilter.stackBlur(sentBitmap, radius);
    }

    @VersionCode(778)
    public static Bitmap fastBlur(Bitmap sentBitmap, int radius) {
        return NativeBlurFilter.fastBlur(sentBitmap, radius);
    }

    @VersionCode(777)
    public static LightGlanceConn provideLightGlance() {
        return Injection.provideLightGlance();
    }


    /**
     * The array always has length 2. Only index 0 is ever filled, with the first direct child of
     * the decor view that is a NightShadowView; index 1 stays null. A null activity or no such
     * child gives two nulls.
     */
    @VersionCode(610)
    public static View[] getNightShadowView(Activity activity) {
        View[] nightShadowViews = new View[2];
        if (activity != null) {
            ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
            int childCount = rootView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = rootView.getChildAt(i);
                if (childView instanceof NightShadowView) {
                    nightShadowViews[0] = childView;
                    return nightShadowViews;
                }
            }
        }
        return nightShadowViews;
    }

    /**
     * The night dimming fraction is the constant 0.6, not read from any configuration.
     */
    public static float getNightPercentDim() {
        return 0.6f;
    }

    /**
     * Both fragment getters resolve a page URL through PageRouter; getPluginFragment and
     * getFragment call different PageRouter methods.
     */
    @VersionCode(720)
    public static BaseFragment getPluginFragment(String url, Bundle args) {
        return PageRouter.getPluginFragment(url, args);
    }

    @VersionCode(750)
    public static BaseFragment getFragment(String url, Bundle args) {
        return PageRouter.getFragment(url, args);
    }


    public static int getAppVersion() {
        return PLATFORM_VERSION;
    }

    /**
     * Only an ActivityBase can answer. Any other activity, or null, gives false.
     */
    @VersionCode(730)
    public static boolean isTransparentStatusBarAble(Activity mActivity) {
        if (mActivity instanceof ActivityBase) {
            return ((ActivityBase) mActivity).isTransparentStatusBarAble();
        }

        return false;
    }

    /**
     * Starts an explicit Intent for the class name inside the given context's package.
     */
    @VersionCode(730)
    public static void startActivity(Context context, String activityClassName) {
        try {
            Intent intent = new Intent();
            intent.setClassName(context, activityClassName);
            context.startActivity(intent);
            // About 页面使用左右滑入的转场动画
            if (Utils.isAboveEmui10() && !TextUtils.isEmpty(activityClassName) && activityClassName.contains("ActivityAbout")) {
                Util.overridePendingTransition((Activity) context, R.anim.push_left_in, R.anim.push_left_out);
            }
        } catch (Throwable e) {
            // Throwable is caught, so a missing activity class, a launch failure or a failed
            // Activity cast on the About branch is only logged, never thrown to the plugin.
            LOG.e(e);
        }
    }

    /**
     * The realtime flag only chooses between the REALTIME_NET_EVENT and NET_EVENT event names; the
     * map is passed through unchanged.
     */
    @VersionCode(720)
    public static void netEvent(HashMap<String, Object> eventMap, boolean realtime) {
        if (realtime) {
            BEvent.eventObjectNew(AnalyticsEventNames.REALTIME_NET_EVENT, eventMap);
        } else {
            BEvent.eventObjectNew(AnalyticsEventNames.NET_EVENT, eventMap);
        }
    }

    /**
     * Older form that sends a caller-chosen event id with an ArrayMap through BEvent.eventObject.
     */
    @Deprecated
    @VersionCode(640)
    public static void netEvent(String eventId, ArrayMap<String, Object> eventMap) {
        BEvent.eventObject(eventId, eventMap);
    }

    @VersionCode(730)
    public static String getUserType() {
        return Account.getInstance().getUserType();
    }

    @VersionCode(730)
    public static void clickEvent(EventMapData emd) {
        Util.clickEvent(emd);
    }

    @VersionCode(730)
    public static void showEvent(EventMapData emd) {
        Util.showEvent(emd);
    }

    /**
     * These get/set helpers use SPHelperTemp. The add-to-shelf daily task below keeps its date in
     * the separate SPHelper store, so keys written here are not visible there.
     */
    @VersionCode(730)
    public static boolean getSPBoolean(String key, boolean valueIfKeyNotPresent) {
        return SPHelperTemp.getInstance().getBoolean(key, valueIfKeyNotPresent);
    }

    @VersionCode(730)
    public static void setSPBoolean(String key, boolean value) {
        SPHelperTemp.getInstance().setBoolean(key, value);
    }

    @VersionCode(730)
    public static String getSPString(String key, String valueIfKeyNotPresent) {
        return SPHelperTemp.getInstance().getString(key, valueIfKeyNotPresent);
    }

    /**
     * Returns the stored BookItem as a JSON string, or null when no row has that id.
     */
    @VersionCode(640)
    public static String queryBookID(int id) {
        BookItem item = DBAdapter.getInstance().queryBookID(id);
        if (item != null) {
            return item.toJson();
        }
        return null;
    }

    /**
     * Looks up by the string book id; true when DBAdapter returns any record. The overloads below
     * look up by name and author, by int id, and by int id plus type.
     */
    @VersionCode(650)
    public static boolean isExistInBookshelf(String bookID) {
        return DBAdapter.getInstance().queryBook(bookID) != null ? true : false;
    }

    @VersionCode(650)
    public static boolean isExistInBookshelf(String bookName, String author) {
        return DBAdapter.getInstance().queryBook(bookName, author) != null;
    }

    @VersionCode(680)
    public static boolean isExistInBookshelf(int bookId) {
        return DBAdapter.getInstance().queryBookIDIsExist(bookId);
    }

    @VersionCode(650)
    public static void launchSearchPlugin(Context context, String soName, int fragmentId) {
        PluginFactory.launchSearchPlugin(context, soName, fragmentId);
    }

    /**
     * Launches the search plugin with the fixed fragment id 6.
     */
    @VersionCode(650)
    public static void launchSearchPlugin(Context context) {
        PluginFactory.launchSearchPlugin(context, 6);
    }

    /**
     * Despite its name, the argument is parsed as a BookItem JSON, not a bare id. The item is
     * written back with a fresh read time and, under time sorting, moved to the front; any parse
     * or database exception is logged and swallowed.
     */
    @VersionCode(640)
    public static void updateBook2First(String bookID) {
        try {
            BookItem bookItem = JsonUtils.parseObject(bookID, BookItem.class);
            BookItem book = DBAdapter.getInstance().queryBookID(bookItem.mBookID, bookItem.mType);
            // The mClass value comes from the stored record with the same id and type, so the
            // incoming JSON cannot overwrite it. A missing record leaves the parsed value in
            // place.
            if (book != null) {
                bookItem.mClass = book.mClass;
            }
            // The read time is stamped here, not taken from the JSON, so the update always records
            // the current moment.
            bookItem.mReadTime = System.currentTimeMillis();
            DBAdapter.getInstance().updateBook(bookItem);
            // The book is pushed to first position only when the shelf sorts by time; under other
            // sort orders its position is left alone.
            if (BookSHUtil.isTimeSort()) {
                DBAdapter.getInstance().pushBookToFirstOrder(bookItem.mID);
            }
        } catch (Exception e) {
            LOG.e(e);
        }
    }


    /**
     * Takes the icon URI, scales the source picture, and hands the result to
     * ImagePathHelper.uploadIcon with the final flag true.
     */
    @VersionCode(650)
    public static void uploadIcon(ActivityBase activity) {
        ImagePathHelper.uploadIcon(activity, ImagePathHelper.scaleOriginPic(ImagePathHelper.getIconUri().toString()), true);
    }

    /**
     * Without a listener this is the plain message dialog. With one, the APP callback's onCancel
     * passes its object straight to the plugin listener.
     */
    @VersionCode(650)
    public static void showProgressDialog(final String msg, final IPluginOnDialogEventListener listener) {
        if (listener == null) {
            showProgressDialog(msg);
        } else {
            APP.showProgressDialog(msg, new APP.MessageCallback() {

                @Override
                public void onCancel(Object obj) {
                    listener.onCancel(obj);
                }
            });
        }
    }

    public static void showProgressDialog(String msg) {
        APP.showProgressDialog(msg);
    }

    /**
     * An ActivityBase shows the dialog on itself; any other activity, including null, falls back
     * to APP's global progress dialog. hideProgressDialog(Activity) uses the same split.
     */
    @VersionCode(640)
    public static void showProgressDialog(Activity activity, String msg) {
        if (activity instanceof ActivityBase) {
            ((ActivityBase) activity).showProgressDialog(msg);
        } else {
            APP.showProgressDialog(msg);
        }
    }

    public static void hideProgressDialog() {
        APP.hideProgressDialog();
    }

    @VersionCode(640)
    public static void hideProgressDialog(Activity activity) {
        if (activity instanceof ActivityBase) {
            ((ActivityBase) activity).hideProgressDialog();
        } else {
            APP.hideProgressDialog();
        }
    }

    /**
     * Clears the "cloud_book_downlad" flag first. Only records whose "type" parses to 26 or 27 are
     * inserted through BookshelfManager; a missing or non-numeric type throws inside the try and
     * is only logged.
     */
    @VersionCode(640)
    public static boolean add2Bookshelf(HashMap<String, String> record) {
        SPHelperTemp.getInstance().setBoolean("cloud_book_downlad", false);
        if (record != null) {
            try {
                int bookType = Integer.parseInt(record.get("type"));
                if (bookType == BOOKTYPE_VOICE || bookType == BOOKTYPE_VOICE2) {
                    BookshelfManager.insertBook(bookType, record);
                }
            } catch (Exception e) {
                LOG.e(e);
            }
        }
        // Once-per-day task: today is formatted as yyyy-MM-dd and compared with the date stored
        // under "only_one_todo_add_shelf_task". On the first add of a day, feature task 25 is
        // added and uploaded and today's date is saved, so later adds that day skip this block.
        String today = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        String result = SPHelper.getInstance().getString("only_one_todo_add_shelf_task", "");
        if (result != null) {
            if (!result.equals(today)) {
                TaskMgr.getInstance().addFeatureTask(25);
                LOG.D("addBooShelf", "TaskMgr.getInstance().uploadTasks");
                TaskMgr.getInstance().uploadTasks();
                SPHelper.getInstance().setString("only_one_todo_add_shelf_task", today);
            }
        }
        // The caller receives false whether or not a record was inserted.
        return false;
    }

    public static int getNetType() {
        return Device.getNetType();
    }

    /**
     * Message codes for add-to-shelf success and failure; message routing outside this class may
     * rely on them.
     */
    @VersionCode(680)
    public static final int MSG_ADD_BOOKSHELF_SUCCESS = 920006;
    @VersionCode(680)
    public static final int MSG_ADD_BOOKSHELF_FAIL = 920007;

    /**
     * TYPE_ALBUM and BOOKTYPE_VOICE2 share 27, and BOOKTYPE_VOICE is 26. The voice checks in
     * add2Bookshelf, order and loadChapterList accept either 26 or 27.
     */
    @VersionCode(680)
    public static final int TYPE_ALBUM = 27;

    @VersionCode(640)
    public static final int BOOKTYPE_VOICE2 = 27;

    @VersionCode(710)
    public static final int BOOKTYPE_VOICE = 26;

    /**
     * Fetches the shelf download command for this book id over HTTP and replays it in shelf-only
     * mode through the JS bridge's download2. Errors are reported through
     * BookDownloadHandler.sendAddToShelfMsg with false.
     */
    @VersionCode(680)
    public static void addToBookShelf(final int bookId) {
        SPHelperTemp.getInstance().setBoolean("cloud_book_downlad", false);
        CachedHttpRequest channel = new CachedHttpRequest();
        // The id goes on the end of the download base URL without a signature here; appendURLParam
        // adds the remaining parameters just before the request is sent.
        String url = URL.appendURLParamNoSign(URL.URL_BOOKSHELF_DOWNLOAD_BOOK + String.valueOf(bookId));
        channel.setOnHttpEventListener(new HttpEventListener() {

            @Override
            public void onHttpEvent(BaseHttpRequest request, int event, Object obj) {
                switch (event) {
                    // A transport error reports failure for this book id at once.
                    case HTTP_EVENT_ON_ERROR:
                        BookDownloadHandler.sendAddToShelfMsg(bookId, false);
                        break;
                    case HTTP_EVENT_ON_FINISH_STRING:
                        // A finished event with a null body does nothing, so neither success nor
                        // failure is reported for it.
                        if (obj != null) {
                            try {
                                String json = (String) obj;
                                JSONObject jsonObject = new JSONObject(json);
                                // The response must contain a "command" object. A missing key or
                                // bad JSON throws, and the catch reports failure.
                                JSONObject subJson = jsonObject.getJSONObject("command");
                                // Marks the command as add-to-shelf only before it goes to
                                // download2.
                                subJson.put("jsonClientAddToBookshelfOnly", true);
                                JsBridgeActions.bookDownloadStatusSender.download2(subJson, false, false, false);
                            } catch (Exception e) {
                                BookDownloadHandler.sendAddToShelfMsg(bookId, false);
                            }
                        }
                        break;

                }

            }
        });
        // The URL is finished here, after the listener is attached and before getUrlString starts
        // the request.
        url = URL.appendURLParam(url);
        channel.getUrlString(url);
        // The same once-per-day task block as in add2Bookshelf. It runs as soon as the request is
        // sent, not after the request succeeds.
        String today = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        String result = SPHelper.getInstance().getString("only_one_todo_add_shelf_task", "");
        if (result != null) {
            if (!result.equals(today)) {
                TaskMgr.getInstance().addFeatureTask(25);
                LOG.D("addBooShelf", "TaskMgr.getInstance().uploadTasks");
                TaskMgr.getInstance().uploadTasks();
                SPHelper.getInstance().setString("only_one_todo_add_shelf_task", today);
            }
        }
    }

    /**
     * The whole body runs inside the Runnable given to requestPermissionAsync, so nothing happens
     * until the permission request resolves and runs it.
     */
    @VersionCode(680)
    public static void addToBookShelf(final int bookId, final String cmd) {
        PermissionUtils.requestPermissionAsync(APP.getCurrActivity(), new Runnable() {
            @Override
            public void run() {
                String today = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
                String result = SPHelper.getInstance().getString("only_one_todo_add_shelf_task", "");
                // Same once-per-day task check as the other add paths, merged into one condition.
                if (result != null && !result.equals(today)) {
                    TaskMgr.getInstance().addFeatureTask(25);
                    LOG.D("addBooShelf", "TaskMgr.getInstance().uploadTasks");
                    TaskMgr.getInstance().uploadTasks();
                    SPHelper.getInstance().setString("only_one_todo_add_shelf_task", today);
                }
                SPHelperTemp.getInstance().setBoolean("cloud_book_downlad", false);
                try {
                    // An empty or null command falls back to the plain id-based fetch.
                    if (StringUtil.isEmptyNull(cmd)) {
                        PluginRely.addToBookShelf(bookId);
                        return;
                    }
                    JSONObject command = new JSONObject(cmd);
                    // Reads Data.DownloadInfo.Type, and the optional Data.bookCatalog, from the
                    // command.
                    JSONObject data = command.optJSONObject("Data");
                    JSONObject downloadInfo = data.optJSONObject("DownloadInfo");
                    JSONObject bookCatalog = data.optJSONObject("bookCatalog");
                    int type = downloadInfo.getInt("Type");
                    // The id-based fetch is used for Type 2 or 5 when there is no catalog or the
                    // catalog's bookType is 1. For example, Type 5 with {"bookType":1} fetches by
                    // id, while Type 5 with bookType 3 replays the given command.
                    boolean useBookId = (type == 2 || type == 5)
                            && (bookCatalog == null || bookCatalog.optInt("bookType") == 1);
                    if (useBookId) {
                        PluginRely.addToBookShelf(bookId);
                    } else {
                        // Other commands are replayed directly, flagged shelf-only, using the
                        // five-argument download2 form.
                        command.put("jsonClientAddToBookshelfOnly", true);
                        JsBridgeActions.bookDownloadStatusSender.download2(command, false, false, false, true);
                    }
                } catch (JSONException e) {
                    // Any JSONException, such as a missing "Type", is logged and the id-based
                    // fetch is tried instead.
                    LOG.e(e);
                    PluginRely.addToBookShelf(bookId);
                }
            }
        });
    }

    /**
     * 避免多次点击
     */
    public static boolean inQuickClick() {
        return Util.inQuickClick();
    }

    /**
     * Same check as inQuickClick() but with a caller-chosen interval.
     */
    public static boolean inQuickClick(long interval) {
        return Util.inQuickClick(interval);
    }

    /**
     * Returns true when a download task for this URL already exists in either manager, resuming it
     * if paused and showing msg as a toast. Missing permissions start an async request and return
     * false; an empty URL or no task also returns false.
     */
    public static boolean isBookItemDownloading(String url, String msg) {
        String[] permissions;
        permissions = PermissionUtils.checkPermission(PermissionUtils.getNecessaryPermissions());
        if (permissions != null && permissions.length > 0) {
            PermissionUtils.requestPermissionAsync(APP.getCurrActivity(), null);
            return false;
        }
        if (StringUtil.isEmptyNull(url)) {
            return false;
        }
        // The ReadOrderTaskManager download manager is checked first. DownloadTaskManager6 is
        // consulted only when that manager has no task for the URL.
        if (ReadOrderTaskManager.getInstance().getDownloadManager().isHaveTask(url)) {
            if (ReadOrderTaskManager.getInstance().getDownloadManager().isTaskPause(url)) {
                // changeTaskStatus is called only for a paused task, so a running task is left
                // running and the user just sees the toast.
                ReadOrderTaskManager.getInstance().getDownloadManager().changeTaskStatus(url);
            }
        } else {
            if (!DownloadTaskManager6.getInstance().isHaveTask(url)) {
                return false;
            }
            if (DownloadTaskManager6.getInstance().isTaskPause(url)) {
                DownloadTaskManager6.getInstance().changeTaskStatus(url);
            }
        }
        APP.showToast(msg);
        return true;
    }

    @VersionCode(765)
    public static int getCurrentMode() {
        return FreeModeController.getInstance().getCurrentMode();
    }

    @VersionCode(742)
    public static int getAPIVersion() {
        return sPluginApiVersion;
    }

    /**
     * Null activity or digest data returns without showing anything. Otherwise the dialog renders
     * the given container view.
     */
    @VersionCode(700)
    public static void shareDigestCard(Activity activity, DigestData digestData, View digestContainer) {
        if (activity == null || digestData == null) {
            return;
        }

        DigestShareDialog digestShareDialog = new DigestShareDialog(activity, digestData, digestContainer);
        digestShareDialog.show();
    }

    /**
     * Builds the share Bundle with style "styleDigest". The local image path is derived from the
     * picture URL by getDownloadFullIconPathHashCode, and the cached bitmap is added as
     * "defaultCover" only when it is present.
     */
    @VersionCode(753)
    public static void shareDigestCard(Activity activity, DigestData digestData, Bitmap imageCache) {
        if (activity == null || digestData == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("style", "styleDigest");
        bundle.putString("Title", digestData.mCardTitle);
        bundle.putString("Digest", digestData.mCardRecLag);
        bundle.putString("ImageUrl", digestData.mCardPic);

        String imagePath = getDownloadFullIconPathHashCode(digestData.mCardPic);

        bundle.putString("ImagePath", imagePath);
        if (imageCache != null) {
            bundle.putParcelable("defaultCover", imageCache);
        }
        ShareUtil.startShareFragment(bundle);
    }

    /**
     * Same as the three-argument form with a null source.
     */
    @VersionCode(783)
    public static boolean needEnterReadPage(Context context, String url) {
        return SchemeUtil2.needEnterReadPage(context, url, null);
    }

    @VersionCode(794)
    public static boolean needEnterReadPage(Context context, String url, String from) {
        return SchemeUtil2.needEnterReadPage(context, url, from);
    }

    /**
     * Returns the shown share UI so the caller can keep a handle to it; null activity or JSON
     * returns null without showing anything.
     */
    @VersionCode(720)
    public static UIShare shareSubscribeDetail(Activity activity, JSONObject jsonObject) {
        if (activity == null || jsonObject == null) {
            return null;
        }
        UIShare shareSubscribeDetail = new ShareJsonHandler(activity, jsonObject);
        shareSubscribeDetail.show();
        return shareSubscribeDetail;
    }

    /**
     * An empty book id returns without a dialog. The listener is optional, since each callback
     * checks it for null first.
     */
    @VersionCode(610)
    public static void showAdd2BookListDialog(final Context mContext, String bookId, String[] bookLists, final IPluginAddBook2BookListListener listener) {
        if (StringUtil.isEmptyNull(bookId)) {
            return;
        }
        APP.showAdd2BookListDialog(mContext, false, bookId, bookLists, new StatusCallback() {
            @Override
            public void onSuccess(int event) {
                if (listener != null) {
                    listener.onSuccess(event);
                }
            }

            @Override
            public void onError() {
                if (listener != null) {
                    listener.onError();
                }
            }
        });
    }

    public static void showAdd2BookListDialog(String bookId, String[] bookLists, IPluginAddBook2BookListListener listener) {
    }


    /**
     * Shares a web page built from the four strings, with the ShareWebCallback's
     * setIsWxFriendSpecial flag forced to true. The five-argument overload lets the caller choose
     * that flag.
     */
    public static void share(String title, String desc, String bookUrl, String iconPath) {
        JSONObject json = BookUtils.createShareJson(title, desc, bookUrl, iconPath, "exp", "exp");
        ShareStatus ss = new ShareWebCallback();
        ss.setIsWxFriendSpecial(true);
        Share.getInstance().shareWeb(APP.getCurrActivity(), json, ss);
    }

    @VersionCode(778)
    public static void share(String title, String desc, String bookUrl, String iconPath, boolean isWxFriendSpecial) {
        JSONObject json = BookUtils.createShareJson(title, desc, bookUrl, iconPath, "exp", "exp");
        ShareStatus ss = new ShareWebCallback();
        ss.setIsWxFriendSpecial(isWxFriendSpecial);
        Share.getInstance().shareWeb(APP.getCurrActivity(), json, ss);
    }

    /**
     * Orders one chapter: the id is wrapped in a one-element list and sent from "detail", not as a
     * package order.
     */
    @VersionCode(640)
    public static void order(int type, int fileId, int chapterId, boolean isAuto, final OnOrderListener listener) {
        ArrayList<Integer> orderList = new ArrayList<>();
        orderList.add(chapterId);

        order(type, fileId, "detail", orderList, false, isAuto, listener);
    }

    @VersionCode(710)
    public static void order(final int type, final int bookId, String from,
                             ArrayList<Integer> chapterIds, boolean isBaoyue, boolean isAuto, final OnOrderListener listener) {
        // Only voice books (26 or 27) are ordered. Any other type returns at once and never calls
        // the listener.
        if (type != BOOKTYPE_VOICE && type != BOOKTYPE_VOICE2) {
            return;
        }

        ActionCancelCallback<FeeResult> actionCancelCallback = new ActionCancelCallback<FeeResult>() {

            @Override
            public void onActionSuccess(FeeResult bean) {
                // OnBatchOrderListener is tested first because it extends OnOrderListener; the
                // order of these checks decides whether the listener gets a FeeResult Bundle or
                // just the first chapter id.
                if (listener instanceof OnBatchOrderListener) {
                    ((OnBatchOrderListener) listener).onSuccess(bookId, FeeResult.bean2Bundle(bean));
                } else if (listener instanceof OnOrderListener) {
                    listener.onSuccess(bookId, bean.getFirstChapterId());
                }
            }

            @Override
            public void onActionFailed(FeeResult bean) {
                if (bean != null && bean.exception != null) {
                    String msg = bean.exception.getLocalizedMessage();
                    // If the failure's localized message contains the network keyword, a
                    // check-your-connection toast is shown before the listener hears about the
                    // failure.
                    if (msg != null && msg.contains("网络")) {
                        PluginRely.showToast("请检查网络连接是否正常");
                    }
                }
                if (listener instanceof OnBatchOrderListener) {
                    ((OnBatchOrderListener) listener).onFail(bookId, FeeResult.bean2Bundle(bean));
                } else if (listener instanceof OnOrderListener) {
                    listener.onFail(bookId, bean.getFirstChapterId());
                }
            }

            @Override
            public void onActionCancel(FeeResult bean) {
                // A cancelled purchase is reported to the listener through onFail, the same as a
                // failure.
                if (listener instanceof OnBatchOrderListener) {
                    ((OnBatchOrderListener) listener).onFail(bookId, FeeResult.bean2Bundle(bean));
                } else if (listener instanceof OnOrderListener) {
                    listener.onFail(bookId, bean.getFirstChapterId());
                }
            }
        };
        // Runs the fee flow with feeType 0 and extra 0; the callback above gets the result.
        ClubFeeHelper.getInstance().feeAsync(type, bookId, chapterIds, from, 0, isBaoyue, 0, actionCancelCallback);
    }

    /**
     * Single-chapter order result: reports the book id and the first chapter id from the
     * FeeResult.
     */
    @VersionCode(640)
    public interface OnOrderListener {
        void onSuccess(int bookId, int chapterId);

        void onFail(int bookId, int chapterId);
    }

    /**
     * 批量下载接口回调
     */
    @VersionCode(710)
    public interface OnBatchOrderListener extends OnOrderListener {
        /**
         * Batch order results arrive as a FeeResult Bundle, not a single chapter id.
         */
        void onSuccess(int bookId, Bundle feeResultBundle);

        void onFail(int bookId, Bundle feeResultBundle);
    }

    /**
     * Asks the file manager for the given book type which of the listed chapter ids are already
     * downloaded.
     */
    @VersionCode(710)
    public static List<Integer> checkListDownloaded(int bookId, List<Integer> chapterIds, int type) {
        return DownloadPathManager.instance().createFileManager(type).checkListDownloaded(bookId, chapterIds);
    }

    /**
     * Play-state queries go through ClubPlayerController; the overloads narrow by book and
     * chapter, by book only, or take the current player state.
     */
    @VersionCode(710)
    public static int getPlayState(int bookId, int chapterId) {
        return ClubPlayerController.getInstance().getPlayState(bookId, chapterId);
    }

    @VersionCode(640)
    public static int getPlayState(int bookId) {
        return ClubPlayerController.getInstance().getPlayState(bookId);
    }

    @VersionCode(640)
    public static int getPlayStateClub() {
        return ClubPlayerController.getInstance().getPlayState();
    }

    /**
     * Plays a type-27 book by calling the six-argument overload, which also clears the subscribe
     * notification first.
     */
    @VersionCode(640)
    public static void play(int bookId, int chapterId, boolean autoOrder, float percent) {
        play(bookId, chapterId, autoOrder, percent, BOOKTYPE_VOICE2, false);
    }

    @VersionCode(660)
    public static void playFree(int bookId, int chapterId, boolean autoOrder, float percent) {
        play(bookId, chapterId, autoOrder, percent, BOOKTYPE_VOICE2, false);
    }

    /**
     * Resumes with chapter -1, type 27 and isForce true.
     */
    @VersionCode(640)
    public static void resumeBookClub(int bookId) {
        resumeBookClub(bookId, -1, BOOKTYPE_VOICE2, true);
    }

    /**
     * Sends a play task to VoiceService with names filled in and no dialog. A second call within
     * the quick-click interval is dropped.
     */
    @VersionCode(710)
    public static void play(int bookId, String bookName, int chapterId,
                            String chapterName, int type) {
        if (Util.inQuickClick()) {
            return;
        }

        ChapterBean task = new ChapterBean();
        task.mBookId = bookId;
        task.mBookName = bookName;
        task.mChapterId = chapterId;
        task.mChapterName = chapterName;

        task.mType = type;
        task.percent = -1.0f;

        Context context = IreaderApplication.getInstance();
        Intent intent = new Intent(context, VoiceService.class);
        intent.putExtra("task", task);
        intent.putExtra("showDialog", false);
        intent.setAction("com.torbedor.ireader.voice.play");
        // Failures to start the service are swallowed, so the plugin gets no error signal if
        // playback cannot begin.
        try {
            context.startService(intent);
        } catch (Exception e) {
            // IGNORE
        }
    }

    /**
     * Same as the five-argument play but also sets the cover URL on the task.
     */
    @VersionCode(784)
    public static void play(int bookId, String bookName, int chapterId,
                            String chapterName, int type, String picUrl) {
        if (Util.inQuickClick()) {
            return;
        }

        ChapterBean task = new ChapterBean();
        task.mBookId = bookId;
        task.mBookName = bookName;
        task.mChapterId = chapterId;
        task.mChapterName = chapterName;
        task.mType = type;
        task.percent = -1.0f;
        task.mPicUrl = picUrl;

        Context context = IreaderApplication.getInstance();
        Intent intent = new Intent(context, VoiceService.class);
        intent.putExtra("task", task);
        intent.putExtra("showDialog", false);
        intent.setAction("com.torbedor.ireader.voice.play");
        try {
            context.startService(intent);
        } catch (Exception e) {
            // IGNORE
        }
    }

    /**
     * Before starting playback, sends the subscribe service its clear-notification action through
     * startService with a null context, which falls back to the current activity. This overload
     * has no quick-click guard.
     */
    @VersionCode(710)
    public static void play(int bookId, int chapterId, boolean autoOrder, float percent, int type, boolean playFree) {
        startService(SERVICE_FLAG_SUBSCRIBE, null, null, SUBSCRIBE_ACTION_CLEAR_NOTIFICATION);
        ChapterBean task = new ChapterBean();
        task.mBookId = bookId;
        task.mChapterId = chapterId;
        task.checkNet = autoOrder;
        task.percent = percent;
        task.mType = type;
        task.playFree = playFree;

        Context context = IreaderApplication.getInstance();
        Intent intent = new Intent(context, VoiceService.class);
        intent.putExtra("task", task);
        intent.putExtra("showDialog", false);
        intent.setAction("com.torbedor.ireader.voice.play");
        try {
            context.startService(intent);
        } catch (Exception e) {
            // IGNORE
        }
    }

    /**
     * @param playFree    是否免费听
     */
    @VersionCode(777)
    public static void play(int bookId, String bookName, int chapterId,
                            String chapterName, boolean autoOrder, float percent, int type, boolean playFree) {
        // Full form: adds the network check (autoOrder), start percent and free-listen flag to the
        // named task, guarded against quick repeat clicks.
        if (Util.inQuickClick()) {
            return;
        }

        ChapterBean task = new ChapterBean();
        task.mBookId = bookId;
        task.mBookName = bookName;
        task.mChapterId = chapterId;
        task.mChapterName = chapterName;

        task.checkNet = autoOrder;
        task.percent = percent;
        task.mType = type;
        task.playFree = playFree;

        Context context = IreaderApplication.getInstance();
        Intent intent = new Intent(context, VoiceService.class);
        intent.putExtra("task", task);
        intent.putExtra("showDialog", false);
        intent.setAction("com.torbedor.ireader.voice.play");

        try {
            context.startService(intent);
        } catch (Exception e) {
            // IGNORE
        }
    }

    /**
     * Builds the same kind of ChapterBean as play but gives it straight to
     * ClubPlayerController.initPlayTask; no Intent or VoiceService call is made.
     */
    @VersionCode(784)
    public static void initCloubPlayTask(int bookId, int chapterId, boolean checkNet, float percent, int type,
                                         boolean playFree) {
        ChapterBean task = new ChapterBean();
        task.mBookId = bookId;
        task.mChapterId = chapterId;
        task.checkNet = checkNet;
        task.percent = percent;
        task.mType = type;
        task.playFree = playFree;
        ClubPlayerController.getInstance().initPlayTask(task);
    }

    /**
     * pause and stop only send their action to VoiceService with no extras; any failure is
     * swallowed.
     */
    @VersionCode(640)
    public static void pause() {
        try {
            Context context = IreaderApplication.getInstance();
            Intent intent = new Intent(context, VoiceService.class);
            intent.setAction("com.torbedor.ireader.voice.pause");
            context.startService(intent);
        } catch (Exception e) {
            // IGNORE
        }
    }

    @VersionCode(640)
    public static void stop() {
        try {
            Context context = IreaderApplication.getInstance();
            Intent intent = new Intent(context, VoiceService.class);
            intent.setAction("com.torbedor.ireader.voice.stop");
            context.startService(intent);
        } catch (Exception e) {
            // IGNORE
        }
    }

    /**
     * Counts chapters for type 27.
     */
    @VersionCode(640)
    public static int getAudioCount(int bookId) {
        return BookshelfManager.getChapterCount(27, bookId);
    }

    /**
     * A null fragment returns at once. Otherwise a SelectionsFragment is started on the cover
     * fragment manager with the book id and hasCompleted false.
     */
    @VersionCode(710)
    public static void launchVoiceDownloadPage(BaseFragment fragment, int bookId) {
        if (fragment == null) {
            return;
        }
        SelectionsFragment downloadFragment = new SelectionsFragment<>();
        Bundle bundle = new Bundle();
        bundle.putInt("id", bookId);
        bundle.putString("title", "测试");
        bundle.putBoolean("hasCompleted", false);
        fragment.getCoverFragmentManager().startFragment(downloadFragment, bundle);
    }

    /**
     * The list change runs on the UI thread. Each call registers the shared sListener with the
     * controller again and appends the plugin listener.
     */
    @VersionCode(640)
    public static void addPlayStateCallback(final OnPlayStateChangedListener listener) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ClubPlayerController.getInstance().addPlayStateCallback(sListener);
                sListenerList.add(listener);
            }
        });
    }

    /**
     * A plain ArrayList, so the same listener added twice gets two callbacks per event; each
     * remove deletes one entry.
     */
    public static ArrayList<OnPlayStateChangedListener> sListenerList = new ArrayList<OnPlayStateChangedListener>();

    /**
     * Runs the Runnable through the application's own runOnUiThread helper.
     */
    @VersionCode(650)
    public static void runOnUiThread(Runnable runnable) {
        IreaderApplication.getInstance().runOnUiThread(runnable);
    }

    /**
     * Removal is also posted to the UI thread, so it takes effect after the post runs, not when
     * this returns.
     */
    @VersionCode(640)
    public static void removePlayStateCallback(final OnPlayStateChangedListener listener) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                sListenerList.remove(listener);
            }
        });
    }

    /**
     * Plugin-facing player callbacks; every ChapterBean arrives converted to a Bundle.
     */
    @VersionCode(640)
    public interface OnPlayStateChangedListener {
        public void loadPlayTasker(int bookId, int chapterId);

        public void onBufferingProgressChanged(Bundle chapterBean, int percent);

        public void onMediaParepared(Bundle chapterBean, int duration);

        public void onMediaError(int what, int extra, Exception e);

        public void onPlayerStateChanged(Bundle chapterBean, int playState);

        public void onPlayPositionChanged(Bundle chapterBean, int playPos);

        public void loadFeeTasker(Bundle chapterBean);

        public void loadPlayTaskerFinish(Bundle chapterBean);

        public void cancel(int bookId, int chapterId);
    }

    /**
     * The single forwarder registered with ClubPlayerController. For each host event it walks
     * sListenerList in insertion order and calls the matching plugin method.
     */
    @VersionCode(640)
    public static VoicePlaybackListenerAdapter sListener = new VoicePlaybackListenerAdapter() {

        @Override
        public void loadPlayTasker(int bookId, int chapterId) {
            Iterator<OnPlayStateChangedListener> iterator = sListenerList.iterator();
            while (iterator.hasNext()) {
                OnPlayStateChangedListener sweety = iterator.next();
                sweety.loadPlayTasker(bookId, chapterId);
            }
        }

        @Override
        public void onBufferingProgressChanged(ChapterBean chapterBean, int percent) {
            // A null ChapterBean stops the event before any listener is called. A new Bundle is
            // built for each listener, so one listener's changes do not reach the next.
            if (chapterBean == null) {
                return;
            }
            Iterator<OnPlayStateChangedListener> iterator = sListenerList.iterator();
            while (iterator.hasNext()) {
                OnPlayStateChangedListener sweety = iterator.next();
                sweety.onBufferingProgressChanged(chapterBean.bean2Bundle(), percent);
            }
        }

        @Override
        public void onMediaParepared(ChapterBean chapterBean, int duration) {
            if (chapterBean == null) {
                return;
            }
            Iterator<OnPlayStateChangedListener> iterator = sListenerList.iterator();
            while (iterator.hasNext()) {
                OnPlayStateChangedListener sweety = iterator.next();
                sweety.onMediaParepared(chapterBean.bean2Bundle(), duration);
            }
        }

        @Override
        public void onMediaError(int connectionFailed, int playNext, Exception e) {
            // Error and cancel events carry no ChapterBean, so they are forwarded without a null
            // check.
            Iterator<OnPlayStateChangedListener> iterator = sListenerList.iterator();
            while (iterator.hasNext()) {
                OnPlayStateChangedListener sweety = iterator.next();
                sweety.onMediaError(connectionFailed, playNext, e);
            }
        }

        @Override
        public void onPlayerStateChanged(ChapterBean chapterBean, String url,
                                         int playState) {
            if (chapterBean == null) {
                return;
            }
            Iterator<OnPlayStateChangedListener> iterator = sListenerList.iterator();
            while (iterator.hasNext()) {
                OnPlayStateChangedListener sweety = iterator.next();
                sweety.onPlayerStateChanged(chapterBean.bean2Bundle(), playState);
            }

        }

        // Overload without the URL argument. It has the same body as the override above, so both
        // forms reach listeners the same way.
        public void onPlayerStateChanged(ChapterBean chapterBean, int playState) {
            if (chapterBean == null) {
                return;
            }
            Iterator<OnPlayStateChangedListener> iterator = sListenerList.iterator();
            while (iterator.hasNext()) {
                OnPlayStateChangedListener sweety = iterator.next();
                sweety.onPlayerStateChanged(chapterBean.bean2Bundle(), playState);
            }
        }

        @Override
        public void loadFeeTasker(ChapterBean chapterBean) {
            if (chapterBean == null) {
                return;
            }
            Iterator<OnPlayStateChangedListener> iterator = sListenerList.iterator();
            while (iterator.hasNext()) {
                OnPlayStateChangedListener sweety = iterator.next();
                sweety.loadFeeTasker(chapterBean.bean2Bundle());
            }
        }

        @Override
        public void loadPlayTaskerFinish(ChapterBean chapterBean, String url) {
            if (chapterBean == null) {
                return;
            }
            Iterator<OnPlayStateChangedListener> iterator = sListenerList.iterator();
            while (iterator.hasNext()) {
                OnPlayStateChangedListener sweety = iterator.next();
                sweety.loadPlayTaskerFinish(chapterBean.bean2Bundle());
            }
        }

        // Same as the URL form of loadPlayTaskerFinish, for callers that pass no URL.
        public void loadPlayTaskerFinish(ChapterBean chapterBean) {
            if (chapterBean == null) {
                return;
            }
            Iterator<OnPlayStateChangedListener> iterator = sListenerList.iterator();
            while (iterator.hasNext()) {
                OnPlayStateChangedListener sweety = iterator.next();
                sweety.loadPlayTaskerFinish(chapterBean.bean2Bundle());
            }
        }

        @Override
        public void onPlayPositionChanged(ChapterBean chapterBean, int playPos) {
            if (chapterBean == null) {
                return;
            }
            Iterator<OnPlayStateChangedListener> iterator = sListenerList.iterator();
            while (iterator.hasNext()) {
                OnPlayStateChangedListener sweety = iterator.next();
                sweety.onPlayPositionChanged(chapterBean.bean2Bundle(), playPos);
            }
        }

        @Override
        public void cancel(int bookId, int chapterId) {
            Iterator<OnPlayStateChangedListener> iterator = sListenerList.iterator();
            while (iterator.hasNext()) {
                OnPlayStateChangedListener sweety = iterator.next();
                sweety.cancel(bookId, chapterId);
            }
        }
    };

    /**
     * Returns the current task as a Bundle, or null when nothing is loaded.
     */
    @VersionCode(640)
    public static Bundle getCurPlayTaskerClub() {
        ChapterBean bean = ClubPlayerController.getInstance().getCurPlayTasker();
        return bean != null ? bean.bean2Bundle() : null;
    }

    /**
     * The array length depends on the path. Not PLAYING gives {0, 0}. PLAYING with a player gives
     * {bookId, chapterId, type} from the current task. PLAYING without a player gives {0, 0, 0}.
     */
    @VersionCode(640)
    public static int[] getCurrentPlayBookClub() {
        ClubPlayerController controller = ClubPlayerController.getInstance();
        if (controller.getPlayState() != PLAYING) {
            return new int[]{0, 0};
        }
        if (controller.getPlayer() != null) {
            return new int[]{controller.getCurPlayTasker().mBookId, controller.getCurPlayTasker().mChapterId, controller.getCurPlayTasker().mType};
        } else {
            return new int[]{0, 0, 0};
        }
    }

    /**
     * The arguments are copied into final locals for the anonymous Runnable. The batch download
     * starts only when requestPermissionAsync runs it.
     */
    @VersionCode(710)
    public static void startDownload(int bookId, String bookName, int chapterId, String chapterName, int type) {
        final int fbookId = bookId;
        final String fbookName = bookName;
        final int fchapterId = chapterId;
        final String fchapterName = chapterName;
        final int ftype = type;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                BatchDownloaderManager.instance().startDownloadWithCheckNetwork(fbookId, fbookName, fchapterId, fchapterName, ftype);
            }
        };
        PermissionUtils.requestPermissionAsync(APP.getCurrActivity(), runnable);
    }

    /**
     * Progress as reported by BatchDownloaderManager for this book and chapter.
     */
    @VersionCode(640)
    public static float getDownloadPercent(int bookId, int chapterId) {
        float percent = BatchDownloaderManager.instance().getDownloadPercent(bookId, chapterId);
        return percent;
    }

    @VersionCode(710)
    public static DownloadStatus getDownloadStatus(int bookId, int chapterId, int type) {
        DownloadStatus status = BatchDownloaderManager.instance().getDownloadStatus(bookId, chapterId, type);
        return status;
    }

    /**
     * Same as the three-argument form with type 27.
     */
    @VersionCode(640)
    public static DownloadStatus getDownloadStatus(int bookId, int chapterId) {
        return getDownloadStatus(bookId, chapterId, BOOKTYPE_VOICE2);
    }

    /**
     * Looks up by type and int id; true when a record exists.
     */
    @VersionCode(640)
    public static boolean isExistInBookshelf(int bookId, int type) {
        return DBAdapter.getInstance().queryBookID(type, bookId) != null ? true : false;
    }

    /**
     * The clock methods delegate to the ClockManager singleton. setStartClockStatus only sets its
     * started field and does not start a timer itself.
     */
    @VersionCode(640)
    public static boolean isAlarmContinue() {
        return ClockManager.getInstance().isContinue();
    }

    @VersionCode(640)
    public static long getClockingTime() {
        return ClockManager.getInstance().getClockingTime();
    }

    @VersionCode(640)
    public static void setClockingTime(long clockingTime) {
        ClockManager.getInstance().setClockingTime(clockingTime);
    }

    @VersionCode(640)
    public static void setStartClockStatus(boolean isStartClock) {
        ClockManager.getInstance().started = isStartClock;
    }

    @VersionCode(640)
    public static void startAlarmClock(long startTime) {
        ClockManager.getInstance().startClock(startTime);
    }

    @VersionCode(640)
    public static void cancelAlarmClock() {
        ClockManager.getInstance().cancelClock();
    }

    /**
     * Plugin alarm-clock callbacks. The static block registers one forwarder with ClockManager
     * that calls each entry here in order; duplicates are allowed.
     */
    @VersionCode(640)
    public static ArrayList<ProxyAlarmClockCallback> sAlarmClockCallbackList = new ArrayList<ProxyAlarmClockCallback>();

    @VersionCode(640)
    public interface ProxyAlarmClockCallback {
        public void clockTimer(long clockTimerContinueTime);

        public void clockTimerFinish();
    }

    /**
     * add and remove change only this list; the ClockManager registration made in the static block
     * stays in place.
     */
    @VersionCode(640)
    public static void removeClockTimerCallback(ProxyAlarmClockCallback callback) {
        sAlarmClockCallbackList.remove(callback);
    }

    @VersionCode(640)
    public static void addClockTimerCallback(ProxyAlarmClockCallback callback) {
        sAlarmClockCallbackList.add(callback);
    }

    static {
        // Runs once, when the class loads, so ClockManager holds exactly one forwarder from this
        // class however many plugin callbacks are added.
        ClockManager.getInstance().addClockTimerCallback(new ClockManager.ClockTimerCallback() {
            @Override
            public void clockTimer(long clockTimerContinueTime) {
                Iterator<ProxyAlarmClockCallback> iterator = sAlarmClockCallbackList.iterator();
                while (iterator.hasNext()) {
                    ProxyAlarmClockCallback callback = iterator.next();
                    callback.clockTimer(clockTimerContinueTime);
                }
            }

            @Override
            public void clockTimerFinish() {
                Iterator<ProxyAlarmClockCallback> iterator = sAlarmClockCallbackList.iterator();
                while (iterator.hasNext()) {
                    ProxyAlarmClockCallback callback = iterator.next();
                    callback.clockTimerFinish();
                }
            }
        });
    }

    @VersionCode(640)
    public static void feeAsync(int bookId, int chapterId, int type, final ProxyVoiceActionCallback callback) {
    }

    /**
     * Passes all arguments through to ClubFeeHelper.feeAsync unchanged.
     */
    @VersionCode(710)
    public static void feeAsync(int type, int bookId, ArrayList<Integer> chapterIds, String from, int feeType,
                                boolean isBaoyue, int extra, ActionCancelCallback<FeeResult> callback) {
        ClubFeeHelper.getInstance().feeAsync(type, bookId, chapterIds, from, feeType, isBaoyue, extra, callback);
    }

    /**
     * Plugin-facing fee callback; every FeeResult arrives converted to a Bundle.
     */
    @VersionCode(640)
    public interface ProxyVoiceActionCallback {
        void onActionSuccess(Bundle bean);

        void onActionFailed(Bundle bean);

        void onActionCancel(Bundle bean);
    }

    /**
     * A HashSet, so adding the same callback twice keeps one entry. Iteration order is not
     * defined.
     */
    @VersionCode(640)
    public static Set<ProxyVoiceActionCallback> mClubFeeCallbacks = new HashSet<ProxyVoiceActionCallback>();
    /**
     * Shared forwarder given to ClubFeeHelper. Each event builds a fresh Bundle from the FeeResult
     * for every callback in mClubFeeCallbacks.
     */
    @VersionCode(640)
    public static ActionCancelCallback<FeeResult> mClubFeeCallback = new ActionCancelCallback<FeeResult>() {

        @Override
        public void onActionSuccess(FeeResult bean) {
            Iterator<ProxyVoiceActionCallback> iterator = mClubFeeCallbacks.iterator();
            while (iterator.hasNext()) {
                ProxyVoiceActionCallback callback = iterator.next();
                callback.onActionSuccess(FeeResult.bean2Bundle(bean));
            }
        }

        @Override
        public void onActionFailed(FeeResult bean) {
            Iterator<ProxyVoiceActionCallback> iterator = mClubFeeCallbacks.iterator();
            while (iterator.hasNext()) {
                ProxyVoiceActionCallback callback = iterator.next();
                callback.onActionFailed(FeeResult.bean2Bundle(bean));
            }

        }

        @Override
        public void onActionCancel(FeeResult bean) {
            Iterator<ProxyVoiceActionCallback> iterator = mClubFeeCallbacks.iterator();
            while (iterator.hasNext()) {
                ProxyVoiceActionCallback callback = iterator.next();
                callback.onActionCancel(FeeResult.bean2Bundle(bean));
            }
        }
    };

    /**
     * The shared forwarder is handed to ClubFeeHelper on every add, and then the plugin callback
     * joins the set.
     */
    @VersionCode(640)
    public static void addClubFeeCallback(ProxyVoiceActionCallback callback) {
        ClubFeeHelper.getInstance().addClubFeeCallback(mClubFeeCallback);
        mClubFeeCallbacks.add(callback);
    }

    /**
     * Removes only from the set; the forwarder registered with ClubFeeHelper is not removed.
     */
    @VersionCode(640)
    public static void removeClubFeeCallback(ProxyVoiceActionCallback callback) {
        mClubFeeCallbacks.remove(callback);
    }

    @VersionCode(640)
    public static void deleteDownloadClub(int fileId, final int chapterId) {
    }

    @VersionCode(640)
    public static void startDownloadWithCheckNetworkClub(int bookId, int chapterId) {
    }

    @VersionCode(640)
    public static void stopDownloadClub(int bookId, int chapterId) {
    }

    /**
     * Both notification helpers call the same VoiceNotificationManager.cancel().
     */
    @VersionCode(640)
    public static void cancelNotificationClub() {
        VoiceNotificationManager.getInstance().cancel();
    }

    @VersionCode(754)
    public static void cancleVoiceService() {
        VoiceNotificationManager.getInstance().cancel();
    }

    @VersionCode(640)
    public static void pauseBookClub() {
        ClubFeeHelper.getInstance().onPause();
    }

    /**
     * Applies the bottom-in and panel-out animation to the current activity.
     */
    @VersionCode(730)
    public static void overridePendingTransition() {
        Util.overridePendingTransition(APP.getCurrActivity(), R.anim.push_bottom_in, R.anim.options_panel_out);
    }

    /**
     * Forwards book, chapter, type and force flag to ClubFeeHelper.onResume.
     */
    @VersionCode(720)
    public static void resumeBookClub(int bookId, int currentChapter, int type, boolean isForce) {
        ClubFeeHelper.getInstance().onResume(bookId, currentChapter, type, isForce);
    }

    /**
     * Starts an ebk3 download task in DownloadTaskManager6 with the given cloud flag and extras.
     */
    public static void downloadEbk3(int bookId, String bookName, int chapterId, String chapterName, boolean isCloud, HashMap<String, Object> exts) {
        DownloadTaskManager6.getInstance().startTask(bookId, bookName, chapterId, chapterName, isCloud, exts);
    }

    /**
     * 统一打开本地书入口
     */
    public static void openLocalBook(LocalSearchBookInfo info, ClearInvalidBookListener listener) {
        // Picks a reader by book type and opens the file. A null info does nothing, and an info
        // without a path is reloaded by id, giving up if the database and file lookup find
        // nothing.
        if (info == null) {
            return;
        }
        if (TextUtils.isEmpty(info.mBookPath)) {
            info = getLocalBook(info.mBookId, "");
            if (info == null) {
                return;
            }
        }
        Class<?> cls;
        // CHM and HTML open in the HTML browser activity; the else branch at the end sends every
        // type not matched above to the TXT browser.
        if (BookTypeResolver.isCHM(info.mType) || BookTypeResolver.isHTML(info.mType)) {
            cls = Activity_BookBrowser_HTML.class;
        } else if (BookTypeResolver.isPDF(info.mType)) {//pdf 单独处理
            // Without the PDF diff plugin, the user is asked to download it and the book is not
            // opened.
            if (!PluginManager.isInstall("pluginwebdiff_pdf")) {
                LocalFileManager.getInstance().confirmToDownloadPDFPlugin(APP.getCurrActivity());
                return;
            }
            // A stored plugin version below this threshold, or SlideDataManager reporting an
            // update, shows an update dialog instead of opening. Only BUTTON_YES then starts the
            // PDF plugin.
            if (SPHelperTemp.getInstance().getFloat("pdf_new_plug_version", 0f) < 32.20831f || SlideDataManager.getInstance().isPdfNeedUpdate()) {
                String msg = APP.getString(R.string.tip_confirm_update_pdf);
                IDefaultFooterListener listener1 = new IDefaultFooterListener() {
                    @Override
                    public void onEvent(int which, Object obj) {
                        switch (which) {
                            case IPluginDefaultFooterListener.EVENT_CANCEL:
                                break;
                            case IPluginDefaultFooterListener.BUTTON_YES:
                                Plugin.startPluginPDF(APP.getCurrActivity());
                                break;
                            default:
                                break;
                        }
                    }
                };
                APP.showDialog(APP.getString(R.string.update_tip), msg, R.array.alert_btn_d, listener1, null);
                return;
            }
            try {
                // The newest plugin version is loaded before the activity class is looked up by
                // name. Either step failing is logged and the book stays closed.
                PluginManager.loadLastVersionDiffPlugin("pluginwebdiff_pdf");
                cls = IreaderApplication.getInstance().getClassLoader().loadClass("com.torbedor.iReader.PDF2.ui.ActivityPDF2");
            } catch (Throwable e) {
                LOG.e(e);
                return;
            }
        } else if (BookTypeResolver.isOffice(info.mType)) {
            // Office files are handed to the office plugin, or its install flow, and return here
            // without reaching openBookFix.
            AbsPlugin manager = PluginFactory.createPlugin("plugin_office");
            if (!manager.isInstall(0, false)) {
                BSUtil.tryOfficePlugin(false);
            } else {
                BSUtil.tryOpenOfficePlugin(info.mBookPath, 4);
            }
            return;
        } else if (29 == info.mType) {// dffm
            // Type 29 is played through DFFMHelper with the book path as the channel id; no reader
            // activity is opened.
            DFFMHelper.getInstance().startChannelPlay(info.mBookPath, "");
            return;
        } else {//txt
            cls = Activity_BookBrowser_TXT.class;
        }

        // With a current activity, the soft keyboard is hidden before the reader opens; any
        // failure here is only logged.
        if (APP.getCurrActivity() != null) {
            try {
                InputMethodManager im = (InputMethodManager) APP.getCurrActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (im.isActive()) {//打开阅读器之前隐藏键盘
                    im.hideSoftInputFromWindow(APP.getCurrActivity().getWindow().getDecorView()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            } catch (Exception e) {
                LOG.e(e);
            }
        }
        // All remaining paths end here with the chosen activity class.
        LocalFileManager.getInstance().openBookFix(APP.getCurrActivity(), info.mType, info.mBookPath, cls);
    }

    /**
     * Forwards the pause delay to ClubPlayerController.
     */
    @VersionCode(720)
    public static void setPlayerPauseDelay(int time) {
        ClubPlayerController.getInstance().setPlayerPauseDelay(time);
    }

    /**
     * Without a listener, APP gets null as the extra scroll listener.
     */
    public static void setPauseOnScrollListener(AbsListView listView) {
        APP.setPauseOnScrollListener(listView, null);
    }

    public static void setPauseOnScrollListener(AbsListView listView, AbsListView.OnScrollListener listener) {
        APP.setPauseOnScrollListener(listView, listener);
    }

    /**
     * Only hides the given view.
     */
    public static void setTitleIconToBookShelf(ImageView imageView, Context context, BaseFragment fragment) {
        imageView.setVisibility(View.GONE);
    }

    /**
     * The fromHtml overloads and getClipTextFromSpanned forward to ZyEditorHelper; the int
     * arguments select its image-getter and tag-handler modes.
     */
    public static Spanned fromHtml(String source, int imageGetter, int tagHandler) {
        return ZyEditorHelper.fromHtml(source, imageGetter, tagHandler);
    }

    @VersionCode(730)
    public static String getClipTextFromSpanned(CharSequence source) {
        return ZyEditorHelper.getClipTextFromSpanned(source);
    }

    @VersionCode(730)
    public static void initEmotDrawableCallback(CharSequence source, View view) {
        ZyEditorHelper.initEmotDrawableCallback(source, view);
    }

    @VersionCode(730)
    public static Spanned fromHtml(String source, int imageGetter) {
        return ZyEditorHelper.fromHtml(source, imageGetter);
    }

    /**
     * Runs fromHtml with image-getter mode 3 and returns plain text.
     */
    @VersionCode(730)
    public static String fromHtmlOnlyHandleEmot(String source) {
        return ZyEditorHelper.fromHtml(source, 3).toString();
    }


    /**
     * Appends the standard URL parameters and opens the link through SchemeUtil2.startURL with the
     * right-side label.
     */
    public static void openWebView2Url(String url, int naviIndex, String rightStr) {
        SchemeUtil2.startURL(appendURLParam(url), rightStr);
    }

    /**
     * With no current activity nothing happens. Otherwise the activity is started on the UI thread
     * for request code 4099, after clearing book status.
     */
    public static void openWebView2UrlInNewWeb(String url, final int naviIndex, final String rightStr) {
        final String url2 = appendURLParam(url);
        final Activity act = APP.getCurrActivity();
        if (act == null)
            return;
        Runnable run = new Runnable() {
            @Override
            public void run() {
                APP.clearBookStatus();
                Intent intent = new Intent(act, ActivityWeb.class);
                intent.putExtra("url", url2);
                intent.putExtra("naviIndex", naviIndex);
                intent.putExtra("rightStr", rightStr);
                // The searchQuery parameter is pulled from the finished URL and sent as its own
                // extra.
                String query = Util.getParameterFromUrl(url2, "searchQuery");
                intent.putExtra("searchQuery", query);
                // getExtras returns a copy. Util.addFromInfoToBundle adds the source page info,
                // and the result is merged back into the Intent when not null.
                Bundle bundle = intent.getExtras();
                bundle = Util.addFromInfoToBundle(bundle, act);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                act.startActivityForResult(intent, 4099);
                Util.overridePendingTransition(act, R.anim.push_left_in, R.anim.push_left_out);
            }
        };
        act.runOnUiThread(run);
    }

    public static String appendURLParam(String url) {
        return URL.appendURLParam(url);
    }

    /**
     * Returns the stored file path, or an empty string when the id is unknown.
     */
    public static String getBookItemFile(int BookId) {
        BookItem book = DBAdapter.getInstance().queryBookID(BookId);
        if (book == null) {
            return "";
        }
        return book.mFile;
    }
    /**
     * A null listener returns null and sends no request. The URL gets unsigned parameters and gzip
     * is enabled. The listener receives the final URL as its params, and cache hits need the cache
     * listener to approve the key.
     */
    @VersionCode(620)
    public static HttpChannelContainer getUrlString(int cacheStrategy,
                                                    String requestUrl, final IPluginHttpListener listenerHttp, final IPluginHttpCacheListener listenerCache, final Object... params) {
        if (listenerHttp == null) {
            return null;
        }
        requestUrl = URL.appendURLParamNoSign(requestUrl);
        LOG.I("REQUEST_URL", requestUrl);
        final String reqUrl = requestUrl;
        CachedHttpRequest channel = new CachedHttpRequest();
        channel.enableGZip();
        channel.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest request, int event, Object obj) {
                listenerHttp.onHttpEvent(event, obj, reqUrl);
            }
        });
        channel.setOnHttpCacheAvailableListener(new CacheAvailabilityChecker() {
            @Override
            public boolean isCacheAvailable(String cacheKey) {
                return listenerCache != null && listenerCache.isCacheAvailable(cacheKey, params);
            }
        });
        channel.getUrlString(requestUrl, cacheStrategy, 1);
        return new HttpChannelContainer(channel);
    }

    /**
     * Signed GET: sign parameters are added to a map sent with the request, and the URL gets the
     * standard parameters. The listener is called with no extra params.
     */
    @VersionCode(761)
    public static HttpChannelContainer getUrlString(String requestUrl, final IPluginHttpListener listenerHttp) {
        if (listenerHttp == null) {
            return null;
        }
        final HashMap<String, String> map = new HashMap<>();
        AbstractAccountHandler.addSignParam(map);

        CachedHttpRequest channel = new CachedHttpRequest();
        channel.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest request, int event, Object obj) {
                listenerHttp.onHttpEvent(event, obj);
            }
        });
        channel.getUrlString(URL.appendURLParam(requestUrl), map);
        return new HttpChannelContainer(channel);
    }

    /**
     * The isCache flag chooses strategy 11 (use cache, request, save) or 10 (request and save
     * only). The cache listener is consulted only when isCache is true, and listener calls carry
     * the caller's args.
     */
    public static HttpChannelContainer getUrlString(boolean isCache, String url, final IPluginHttpListener listenerHttp
            , final IPluginHttpCacheListener listenerCache, final Object... args) {
        if (listenerHttp == null) {
            return null;
        }
        CachedHttpRequest channel = new CachedHttpRequest();
        channel.enableGZip();
        channel.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest request, int event, Object obj) {
                listenerHttp.onHttpEvent(event, obj, args);
            }
        });
        channel.setOnHttpCacheAvailableListener(new CacheAvailabilityChecker() {
            @Override
            public boolean isCacheAvailable(String cacheKey) {
                return listenerCache != null && isCache && listenerCache.isCacheAvailable(cacheKey, args);
            }
        });
        int cacheStrategy = isCache ? 11 : 10;

        channel.getUrlString(URL.appendURLParamNoSign(url), cacheStrategy, 1);

        return new HttpChannelContainer(channel);
    }

    /**
     * Same strategy and cache rules as getUrlString(boolean, ...), but the response is fetched as
     * a byte array.
     */
    public static HttpChannelContainer getUrlByteArray(boolean isCache, String url, final IPluginHttpListener listenerHttp
            , final IPluginHttpCacheListener listenerCache, final Object... args) {
        if (listenerHttp == null) {
            return null;
        }
        CachedHttpRequest channel = new CachedHttpRequest();
        channel.enableGZip();
        channel.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest request, int event, Object obj) {
                listenerHttp.onHttpEvent(event, obj, args);
            }
        });
        channel.setOnHttpCacheAvailableListener(new CacheAvailabilityChecker() {
            @Override
            public boolean isCacheAvailable(String cacheKey) {
                return listenerCache != null && isCache && listenerCache.isCacheAvailable(cacheKey, args);
            }
        });

        int cacheStrategy = isCache ? 11 : 10;

        channel.getUrlByteArray(URL.appendURLParamNoSign(url), cacheStrategy, 1);

        return new HttpChannelContainer(channel);
    }

    /**
     * Downloads to fileName. isCache only gates the cache-availability check, since no strategy is
     * passed here; gzip is not enabled on this path.
     */
    @VersionCode(760)
    public static HttpChannelContainer getUrlFile(boolean isCache, String url, String fileName, final IPluginHttpListener listenerHttp
            , final IPluginHttpCacheListener listenerCache, final Object... args) {
        if (listenerHttp == null) {
            return null;
        }
        CachedHttpRequest channel = new CachedHttpRequest();
        channel.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest request, int event, Object obj) {
                listenerHttp.onHttpEvent(event, obj, args);
            }
        });
        channel.setOnHttpCacheAvailableListener(new CacheAvailabilityChecker() {
            @Override
            public boolean isCacheAvailable(String cacheKey) {
                return listenerCache != null && isCache && listenerCache.isCacheAvailable(cacheKey, args);
            }
        });


        channel.getUrlFile(URL.appendURLParamNoSign(url), fileName);

        return new HttpChannelContainer(channel);
    }


    /**
     * The config lives inside the named plugin's directory.
     */
    @VersionCode(620)
    public static String getBookstoreConfigPath() {
        return PluginUtil.getPlugDir("pluginwebdiff_confighuawei") + "BookstoreConfig";
    }

    /**
     * Same as the full post method with no extra request properties.
     */
    public static HttpChannelContainer postUrlString(boolean isCache, String requestUrl, final IPluginHttpListener listenerHttp, final IPluginHttpCacheListener listenerCache, String postData,
                                                     final Object... params) throws UnsupportedEncodingException {
        return postUrlString(isCache, requestUrl, listenerHttp, listenerCache, postData, null, params);
    }


    /**
     * Posts postData as UTF-8 bytes. isCache chooses strategy 11 or plain request 2, so a
     * non-cached post does not save its response. Extra request properties are set only when the
     * map is non-empty.
     */
    public static HttpChannelContainer postUrlString(final boolean isCache, String requestUrl, final IPluginHttpListener listenerHttp, final IPluginHttpCacheListener listenerCache, String postData, Map<String, String> requestPostProperty,
                                                     final Object... params) throws UnsupportedEncodingException {
        if (listenerHttp == null) {
            return null;
        }
        requestUrl = URL.appendURLParamNoSign(requestUrl);
        CachedHttpRequest channel = new CachedHttpRequest();
        channel.enableGZip();
        if (requestPostProperty != null && !requestPostProperty.isEmpty()) {
            channel.setRequestProperty(requestPostProperty);
        }
        channel.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest request, int event, Object obj) {
                listenerHttp.onHttpEvent(event, obj, params);
            }
        });
        channel.setOnHttpCacheAvailableListener(new CacheAvailabilityChecker() {
            @Override
            public boolean isCacheAvailable(String cacheKey) {
                return listenerCache != null && isCache && listenerCache.isCacheAvailable(cacheKey, params);
            }
        });
        int cacheStrategy = isCache ? 11 : 2;
        channel.getUrlString(requestUrl, postData.getBytes("UTF-8"), cacheStrategy, 1);
        return new HttpChannelContainer(channel);
    }

    /**
     * Lets plugins cancel a request without holding BaseHttpRequest themselves.
     */
    public static class HttpChannelContainer {
        public CachedHttpRequest mChannel;

        private HttpChannelContainer(CachedHttpRequest channel) {
            mChannel = channel;
        }

        /**
         * Cancels at most once: the channel is cleared after the first cancel, so later calls do
         * nothing.
         */
        public void cancel() {
            BaseHttpRequest channel = mChannel;
            if (channel != null) {
                channel.cancel();
                mChannel = null;
            }
        }
    }

    /**
     * What params holds depends on the caller: the first getUrlString passes the request URL, the
     * signed getUrlString passes nothing, and the other helpers pass the caller's args.
     */
    public static interface IPluginHttpListener {
        public <T> void onHttpEvent(int event, Object evt, Object... params);
    }

    /**
     * Asked before a cached response is used; returning false makes the request skip the cache
     * entry for that key.
     */
    public static interface IPluginHttpCacheListener {
        public <T> boolean isCacheAvailable(String cacheKey, Object... params);
    }

    /**
     * volleyGetWh calls these only when the image's cache key equals the requested file path.
     */
    public interface IPluginVolleyLoaderListener {
        void onFail(Object... params);

        void onSuccess(Bitmap bitmap, Object... params);
    }

    /**
     * Download progress and state callbacks for a file and chapter; addDownloadStateCallback
     * registers them straight with BatchDownloaderManager.
     */
    @VersionCode(640)
    public interface OnDownloadStateChangedListener {
        public void onProgressChanged(int fileId, int chapterId, int progress, long totalTime);

        public void onStop(int fileId, int chapterId, int status);

        public void onStart(int fileId, int chapterId);

        public void onError(int fileId, int chapterId, Exception e);

        public void onCompleted(int fileId, int chapterId);

        public void onCancelFee(int fileId, int chapterId);

        public void onLoadTasker(int fileId, int chapterId);

        public void onWait(int fileId, int chapterId);
    }

    @VersionCode(640)
    public static Set<OnDownloadStateChangedListener> mDownloadListeners = new LinkedHashSet<OnDownloadStateChangedListener>();

    /**
     * Observers are kept by BatchDownloaderManager itself; removeDownloadStateCallback mirrors
     * this call.
     */
    @VersionCode(640)
    public static void addDownloadStateCallback(OnDownloadStateChangedListener listener) {
        BatchDownloaderManager.instance().addDownloadObserver(listener);
    }

    @VersionCode(640)
    public static void removeDownloadStateCallback(OnDownloadStateChangedListener listener) {
        BatchDownloaderManager.instance().removeDownloadObserver(listener);
    }

    /**
     * Returns the same value as getP3().
     */
    public static String getHostVersion() {
        return Device.getP3();
    }

    public static void login(Activity activity) {
        LoginManager4.login(activity);
    }

    /**
     * With no current activity nothing happens. The login screen is marked as launched from
     * search, and the result goes to the fragment when one is given, else to the current activity.
     */
    public static void login(Fragment fragment, int requestCode) {
        if (APP.getCurrActivity() == null) {
            return;
        }
        Intent intent = new Intent(APP.getCurrActivity(), LoginActivity.class);
        intent.putExtra("LauncherBy", AccountEntryType.SEARCH);
        if (fragment == null) {
            APP.getCurrActivity().startActivityForResult(intent, requestCode);
        } else {
            fragment.startActivityForResult(intent, requestCode);
        }
        Util.overridePendingTransition(APP.getCurrActivity(), R.anim.push_bottom_in, R.anim.options_panel_out);
    }

    /**
     * setGotoThirdApp(Activity, boolean) acts only on an ActivityBase; any other activity is
     * ignored.
     */
    @VersionCode(775)
    public static void setGotoThirdApp(Intent intent) {
        Util.setIsGotoThird(intent);
    }

    @VersionCode(775)
    public static void setGotoThirdApp(Activity activity, boolean isGoto) {
        if (activity != null && activity instanceof ActivityBase) {
            ((ActivityBase) activity).setGotoThird(isGoto);
        }

    }

    public static void login(Activity activity, Runnable runnable) {
        LoginManager4.login(activity, runnable);
    }

    /**
     * Hands the Runnable to LoginManager4.doAfterLogin.
     */
    public static void doAfterLogin(Activity activity, Runnable runnable) {
        LoginManager4.doAfterLogin(activity, runnable);
    }

    /**
     * Needs a current activity and a non-empty URL. With no network a toast is shown instead. A
     * null bundle is replaced, and "url" and need_close true are written into it, overwriting any
     * values the caller set.
     */
    @VersionCode(804)
    public static void startOnlineActivity(String url, Bundle bundle) {
        if (APP.getCurrActivity() == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (NetworkUtils2.isNetInvalid()) {
            showToast("网络不可用");
            return;
        }
        Intent intent = new Intent(APP.getCurrActivity(), ActivityOnline.class);
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("url", url);
        bundle.putBoolean("need_close", true);
        intent.putExtras(bundle);
        APP.getCurrActivity().startActivity(intent);
    }

    /**
     * Swaps the given fragment for a new WebFragment of the URL in the same cover fragment
     * manager.
     */
    public static void replaceWebFragment(BaseFragment fragment, String url) {
        if (fragment == null) {
            return;
        }
        fragment.getCoverFragmentManager().replaceFragment(fragment, WebFragment.newInstance(url));
    }

    /**
     * Does not create a WebFragment: the URL goes through startActivityOrFragment on the
     * fragment's activity.
     */
    public static void startWebFragment(BaseFragment fragment, String url) {
        if (fragment == null) {
            return;
        }
        startActivityOrFragment(fragment.getActivity(), url, null);
    }

    public static void startChannelPlay(int channelId, int playId) {
    }

    @VersionCode(765)
    public static void startChannelDetail(int channelId) {
    }

    public static void showRemindDialog(final IPluginCompoundChangeListener listener, String title, View des, final Context mContext, final Object... params) {

    }

    /**
     * An ActivityBase's shared controller is reused, and the call returns silently when it is null
     * or already showing. Other activities get a fresh controller. The listener receives the
     * params array in place of the dialog's own object.
     */
    @VersionCode(610)
    public static void showAlertDialog(final IPluginDefaultFooterListener listener, View view, String title, final Context mContext, final Object... params) {
        Activity activity = PluginRely.getCurrActivity();
        AlertDialogController dialog;
        if (activity != null && activity instanceof ActivityBase) {
            dialog = ((ActivityBase) activity).getAlertDialogController();
            //增加dialog为空判断 & 增加dialog是否显示判断
            if (dialog == null || dialog.isShowing()) {
                return;
            }
        } else {
            dialog = new AlertDialogController();
        }
        dialog.setListenerResult(new IDefaultFooterListener() {
            @Override
            public void onEvent(int which, Object obj) {
                if (listener != null)
                    listener.onEvent(which, params);
            }
        });
        dialog.showDialog(mContext, view, title);
    }

    /**
     * Always uses a new controller, with cancel behaviour set by the two flags. The listener gets
     * params as its object.
     */
    @VersionCode(763)
    public static void showAlertDialog(final IPluginDefaultFooterListener listener, String dialogTitle, String dialogMessage, final Context mContext, boolean cancelable, boolean canceledOnTouchOutside, final Object... params) {
        AlertDialogController dialog = new AlertDialogController();
        dialog.setListenerResult(new IDefaultFooterListener() {
            @Override
            public void onEvent(int which, Object obj) {
                if (listener != null)
                    listener.onEvent(which, params);
            }
        });
        dialog.showDialog(mContext, dialogTitle, dialogMessage, cancelable, canceledOnTouchOutside);
    }

    /**
     * Same as the previous form but uses the controller's default cancel behaviour.
     */
    @VersionCode(610)
    public static void showAlertDialog(final IPluginDefaultFooterListener listener, String dialogTitle, String dialogMessage, final Context mContext, final Object... params) {
        AlertDialogController dialog = new AlertDialogController();
        dialog.setListenerResult(new IDefaultFooterListener() {
            @Override
            public void onEvent(int which, Object obj) {
                if (listener != null)
                    listener.onEvent(which, params);
            }
        });
        dialog.showDialog(mContext, dialogTitle, dialogMessage);
    }

    /**
     * Both showDialog forms forward to APP; the second passes a button-set resource id.
     */
    @VersionCode(640)
    public static void showDialog(String title, String msg, IDefaultFooterListener listener, Object userData) {
        APP.showDialog(title, msg, listener, userData);
    }

    @VersionCode(730)
    public static void showDialog(String title, String msg, int buttonsId, IDefaultFooterListener listener, Object userData) {
        APP.showDialog(title, msg, buttonsId, listener, userData);
    }

    /**
     * Result of the add-to-book-list dialog; onSuccess passes the event int from StatusCallback.
     */
    public interface IPluginAddBook2BookListListener {
        void onSuccess(int button);

        void onError();
    }

    @VersionCode(610)
    public interface IPluginDefaultFooterListener {
        /**
         * openLocalBook and switchFreeMode compare dialog events against these values.
         */
        final static int EVENT_CANCEL = 1;             //Event 点击取消
        final static int BUTTON_YES = 11;             //button 确定按钮
        final static int BUTTON_CANCEL = 12;        //button 取消按钮

        /**
         * @param which 按钮 BUTTON_YES  BUTTON_CANCEL  OTHER
         * @param obj   当为自定义事件时，可实现要说明
         */
        void onEvent(int which, Object obj);
    }

    /**
     * Callback type for showRemindDialog.
     */
    public interface IPluginCompoundChangeListener {
        void onCompoundChangeListener(View root, CharSequence text, int which, Object result, Object... params);
    }

    /**
     * Receives the object passed to the APP dialog's onCancel.
     */
    @VersionCode(650)
    public interface IPluginOnDialogEventListener {
        public void onCancel(Object arg);
    }

    /**
     * Registered and removed through FreeModeController by registerModeChangeListener and
     * unregisterModeChangeListener.
     */
    @VersionCode(770)
    public interface OnFreeModeChangedListener {
        void onModeChanged();
    }

    /**
     * Passed through to AdFeedbackHelper.showPPSFeedbackWindow.
     */
    @VersionCode(807)
    public interface HWFeedbackCallback {
        void onDisliked();

        void onLiked();

        void onShowFeedbackFailed();
    }

    /**
     * Dictionary contract used by the reader: a lookup URL builder, an init with a data path, a
     * supporter label and async word translation.
     */
    @VersionCode(660)
    public interface IDict {
        String generateBaikeSearchUrl(String word);

        void initDict(Context context, String path);

        String translateSupportBy();

        void translateWord(String word, TranslateWordListener listener);
    }

    /**
     * Sends a GET through HttpRequestManager with the cache directory and a string result format.
     * A reply in any other format reports error 0 with "error"; otherwise the result is passed to
     * onHttpEventSuccess.
     */
    public static void startHttpGet(final String url, final boolean useCache, final IHttpEvent event) {
        HttpRequestManager.getInstance().get(url, PATH.getCacheDir(), useCache, true, ResultFormat.Strings, new UiHttpEventListener() {
            @Override
            public void onUIHttpEvent(String requestUrl, String tag, ResultFormat format, Object result, UiHttpEventListener.DataSource2 dataSource2) {
                if (format != ResultFormat.Strings) {
                    event.onHttpEventError(0, "error");
                } else {
                    event.onHttpEventSuccess(result);
                }
            }

        });
    }

    @Deprecated
    public static void startHttpPost(String url, IHttpEvent event) {
    }

    /**
     * Book extras are looked up by name, author and path in the database.
     */
    public static ArrayList<BookExtraInfo> getLocalBookInfo(String bookName, String authorName, String bookPath) {
        return DBAdapter.getInstance().getBookExtraInfos(bookName, authorName, bookPath);
    }

    /**
     * Returns DBAdapter's sorted extra info for the fuzzy key as a string.
     */
    public static String getLocalBookSortInfosByFuzzyKey(String fuzzyKey) {
        return DBAdapter.getInstance().getBookExtraSortInfosByFuzzyKey(fuzzyKey);
    }

    /**
     * Starts the current download task in FeeManager.
     */
    public static void startCurrDownloadTask() {
        FeeManager.getInstance().startCurrDownloadTask();
    }

    public static String getMD5(byte[] bytes) {
        return Sha256Util.getSha256(bytes);
    }

    public static String getMD5(String str) {
        return Sha256Util.getSha256(str);
    }

    /**
     * Feeds the keywords to BookShelfSearcher first, then reads its matches. Returns null when
     * nothing matches; a null entry in the results leaves a null slot in the array.
     */
    public static LocalSearchBookInfo[] searchLocalBook(String keywords) {
        BookShelfSearcher.getInstance().doTextWatch(keywords);
        ArrayList<BookInfo4> books = BookShelfSearcher.getInstance().getBooksHoderAndOrderByKeyIndex(keywords);
        if (books != null && books.size() > 0) {
            LocalSearchBookInfo[] localBooks = new LocalSearchBookInfo[books.size()];
            for (int i = 0; i < books.size(); i++) {
                BookInfo4 bookInfo4 = books.get(i);
                if (bookInfo4 != null) {
                    LocalSearchBookInfo localSearchBookInfo = new LocalSearchBookInfo();
                    localSearchBookInfo.mID = bookInfo4.rowId;
                    localSearchBookInfo.mBookName = bookInfo4.bookName;
                    localSearchBookInfo.mBookPath = bookInfo4.filePath;
                    localSearchBookInfo.mCoverPath = bookInfo4.coverPath2;
                    localSearchBookInfo.mType = bookInfo4.bookType;
                    // Books that CartoonUtil recognises from their total size are reported as type
                    // 28, whatever their stored type.
                    if (CartoonUtil.isDBCartoon(bookInfo4.totalSize)) {
                        localSearchBookInfo.mType = 28;
                    }
                    localSearchBookInfo.mBookId = bookInfo4.bookId;
                    localSearchBookInfo.mBookAuth = bookInfo4.author;
                    // Status mapping: 1, 2 and 3 pass through, while 0 and any unknown value
                    // become 4. For example status 0 gives 4.
                    switch (bookInfo4.state.status) {
                        case 0:
                            localSearchBookInfo.mDownloadStatus = 4;
                            break;
                        case 1:
                            localSearchBookInfo.mDownloadStatus = 1;
                            break;
                        case 2:
                            localSearchBookInfo.mDownloadStatus = 2;
                            break;
                        case 3:
                            localSearchBookInfo.mDownloadStatus = 3;
                            break;
                        default:
                            localSearchBookInfo.mDownloadStatus = 4;
                            break;
                    }
                    // The stored progress is a fraction, so 0.35 becomes 35.0 here.
                    localSearchBookInfo.mDownloadPercent = bookInfo4.state.progress * 100;
                    localBooks[i] = localSearchBookInfo;
                }
            }
            return localBooks;
        }
        return null;
    }

    /**
     * Returns null when the book is neither in the database nor present as fileName under the book
     * directory. A file found only on disk gives an info with just the path and status 4.
     */
    public static LocalSearchBookInfo getLocalBook(int bookId, String fileName) {
        LocalSearchBookInfo info = new LocalSearchBookInfo();
        BookItem book = DBAdapter.getInstance().queryBookID(bookId);
        if (book == null) {
            if (!TextUtils.isEmpty(fileName)) {
                String path = PATH.getBookDir() + fileName;
                if (FILE.isExist(path)) {
                    info.mBookPath = path;
                    info.mDownloadStatus = 4;
                    return info;
                }
            }
            return null;
        }
        info.mBookName = book.mName;
        info.mBookPath = book.mFile;
        info.mCoverPath = book.mCoverPath;
        info.mID = book.mID;
        info.mType = book.mType;
        info.mBookId = book.mBookID;
        // Cartoon books are reported as status 4 at once, with no download lookup.
        if (CartoonUtil.isDBCartoon(book.mDownTotalSize)) {
            info.mDownloadStatus = 4;
            return info;
        }
        // An active download supplies its percentage and status. Without one, the file must exist
        // on disk, else null is returned; when it does exist, status is 4.
        DownloadInfo5 downloadInfo = DownloadTaskManager6.getInstance().getDownloadInfo(book.mFile);
        if (downloadInfo != null) {
            info.mDownloadPercent = (float) downloadInfo.mPercentage;
            info.mDownloadStatus = downloadInfo.downloadStatus;
        } else {
            if (!FILE.isExist(book.mFile)) {
                return null;
            }
            info.mDownloadStatus = 4;
        }
        return info;
    }

    /**
     * Builds a shelf-style cover from the type's default image. The last argument is whether the
     * book id is 0, and the folder flag is turned off.
     */
    public static Drawable getLocalBookCover(LocalSearchBookInfo info) {
        BookCoverDrawable drawable = new BookCoverDrawable(APP.getAppContext(), info.mBookName, info.mBookPath,
                BitmapUtil.loadCover(info.mType), new DownloadState2(0), false, false, (byte) 3, info.mType,
                info.mBookId == 0);
        drawable.setmIsFolderBook(false);
        return drawable;
    }

    /**
     * Only a DownloadInfo5 is understood; anything else returns null. The array is {filePathName,
     * finished, percentage}, with finished true for status -1, 4 or 0.
     */
    public static Object[] getDownloadInfo(Serializable serializable) {
        if (serializable instanceof DownloadInfo5) {
            DownloadInfo5 downloadInfo = (DownloadInfo5) serializable;
            int downloadStatus = downloadInfo.downloadStatus;
            boolean finished = downloadStatus == -1 || downloadStatus == 4 || downloadStatus == 0;
            return new Object[]{downloadInfo.filePathName, finished, downloadInfo.mPercentage};
        }
        return null;
    }

    /**
     * With no coverPath, the file path becomes the cover directory plus the SHA-256 of the URL
     * plus ".jpg". A cached bitmap at the default's size is used at once; otherwise the image is
     * fetched, and a response is applied only if its cache key matches that path.
     */
    public static Drawable getCoverDrawable(Context context,
                                            int defaultCover, String source, final String coverPath, final String url) {

        String filePath = coverPath;
        if (TextUtils.isEmpty(filePath)) {
            String hash = Sha256Util.getSha256(url);
            filePath = PATH.getCoverDir() + hash + ".jpg";
        }
        final String fp = filePath;
        // The default cover's width and height set the size for the cache lookup and the network
        // fetch.
        Bitmap defBm = VolleyLoader.getInstance().get(context, defaultCover, "pluginweb_search");
        int w = defBm.getWidth();
        int h = defBm.getHeight();
        Bitmap bm = VolleyLoader.getInstance().getCachedBitmap(filePath, w, h);
        final DrawableCover dc = new DrawableCover(context, null, defBm, bm, -1);
        if (BitmapUtil.isRecycle(bm)) {
            ImageListener listener = new ImageListener() {

                @Override
                public void onErrorResponse(ErrorVolley arg0) {
                }

                @Override
                public void onResponse(ImageContainer response, boolean arg1) {
                    if (BitmapUtil.isRecycle(response.mBitmap)) {
                        return;
                    }
                    if (response.mCacheKey.equals(fp)) {
                        dc.setCover(response.mBitmap);
                    }
                }
            };
            VolleyLoader.getInstance().get(url, filePath, listener, w, h);
        }
        return dc;

    }

    /**
     * Reuses a given DrawableCover, resetting its default bitmap, so list rows can recycle
     * drawables. The path is stored on the drawable, and an async response is applied only while
     * the drawable still points at that same path.
     */
    public static Drawable getCoverDrawable(Context context,
                                            int defaultCover, String source, final String coverPath, final String url, Drawable drawable, View view) {
        String filePath = coverPath;
        if (TextUtils.isEmpty(filePath)) {
            String hash = Sha256Util.getSha256(url);
            filePath = PATH.getCoverDir() + hash + ".jpg";
        }
        Bitmap defBm = VolleyLoader.getInstance().get(context, defaultCover, "pluginweb_search");

        Bitmap bm = VolleyLoader.getInstance().getCachedBitmap(filePath);
        final DrawableCover dc;
        if (drawable != null && drawable instanceof DrawableCover) {
            dc = (DrawableCover) drawable;
            dc.resetDefaultBitmap(defBm);
        } else {
            dc = new DrawableCover(context, null, defBm, null, -1);
        }

        dc.mCoverPath = filePath;
        // On a cache miss the view animation is reset and the cover fades in when it arrives; on a
        // hit it is set at once with no animation.
        if (BitmapUtil.isRecycle(bm)) {
            dc.resetAnim(view);
            ImageListener listener = new ImageListener() {

                @Override
                public void onErrorResponse(ErrorVolley arg0) {
                }

                @Override
                public void onResponse(ImageContainer response, boolean arg1) {
                    if (BitmapUtil.isRecycle(response.mBitmap)) {
                        return;
                    }
                    if (response.mCacheKey.equals(dc.mCoverPath)) {
                        dc.setCoverAnim(response.mBitmap, view);
                    }
                }

            };
            VolleyLoader.getInstance().get(url, dc.mCoverPath,
                    listener);
        } else {
            dc.setCover(bm);
        }

        return dc;
    }


    /**
     * Reaches the reader only when it is the top cover fragment; otherwise the message is dropped.
     */
    @VersionCode(801)
    public static void sendMessageToTTS(int primaryKey, String value) {
        BaseFragment bf = PluginRely.getTopFragment();
        if (bf instanceof BookBrowserFragment) {    //首先确保是阅读器
            ((BookBrowserFragment) bf).sendMessageToTTS(primaryKey, value);
        }
    }

    /**
     * The online and offline getters read the current voice fields straight from the read config.
     */
    @VersionCode(801)
    public static String getCurOnlineVoice() {
        return ConfigMgr.getInstance().getReadConfig().mTTSVoiceO;
    }

    @VersionCode(801)
    public static String getCurOfflineVoice() {
        return ConfigMgr.getInstance().getReadConfig().mTTSVoiceL;
    }

    /**
     * An empty voice id changes nothing. Otherwise TTS mode 0 is set and both the field and the
     * change method receive the voice and name.
     */
    @VersionCode(801)
    public static void setCertainOfflineVoice(String voiceL, String voiceNameL) {
        if (TextUtils.isEmpty(voiceL)) return;
        Config_Read rc = ConfigMgr.getInstance().getReadConfig();
        rc.changeTTSModeTo(0);
        rc.mTTSVoiceL = voiceL;
        rc.changeTTSVoiceLocalTo(voiceL);
        rc.mTTSNameL = voiceNameL;
        rc.changeTTSVoiceNameLocalTo(voiceNameL);
    }

    /**
     * Online twin of setCertainOfflineVoice: mode 1 and the online voice fields.
     */
    @VersionCode(801)
    public static void setCertainOnlineVoice(String voiceO, String voiceNameO) {
        if (TextUtils.isEmpty(voiceO)) return;
        Config_Read rc = ConfigMgr.getInstance().getReadConfig();
        rc.changeTTSModeTo(1);
        rc.mTTSVoiceO = voiceO;
        rc.changeTTSVoiceOnlineTo(voiceO);
        rc.mTTSNameO = voiceNameO;
        rc.changeTTSVoiceNameOnlineTo(voiceNameO);
    }

    /**
     * With no reader on top, the chapter version id is -1.
     */
    @VersionCode(801)
    public static int getChapterVersionId(int chapterId) {
        BaseFragment bf = PluginRely.getTopFragment();
        if (bf instanceof BookBrowserFragment) {    //首先确保是阅读器
            return ((BookBrowserFragment) bf).getChapterVersionId(chapterId);
        }
        return -1;
    }

    /**
     * With no reader on top, the next chapter position is an empty string; getTTSListenBookId
     * below also returns an empty string then.
     */
    @VersionCode(801)
    public static String getNextChapterPosition(int chapterId) {
        BaseFragment bf = PluginRely.getTopFragment();
        if (bf instanceof BookBrowserFragment) {    //首先确保是阅读器
            return ((BookBrowserFragment) bf).getNextChapterPosition(chapterId);
        }
        return "";
    }

    @VersionCode(801)
    public static String getTTSListenBookId() {
        BaseFragment bf = PluginRely.getTopFragment();
        if (bf instanceof BookBrowserFragment) {    //首先确保是阅读器
            return ((BookBrowserFragment) bf).getBookId();
        }
        return "";
    }

    @VersionCode(801)
    public static int getTTSMode() {
        return ConfigMgr.getInstance().getReadConfig().mTTSMode;
    }

    /**
     * Returns the top fragment of the current ActivityBase's cover manager, or null for any other
     * activity or when it has no manager.
     */
    @VersionCode(801)
    public static BaseFragment getTopFragment() {
        if (APP.getCurrActivity() instanceof ActivityBase) {
            ActivityBase activity = (ActivityBase) APP.getCurrActivity();
            if (activity.getCoverFragmentManager() != null) {
                return activity.getCoverFragmentManager().getTopFragment();
            }
        }
        return null;
    }

    @VersionCode(779)
    public static BaseFragment getCurrFragment() {
        return APP.getCurrFragment();
    }

    public static String[] getUserPrefs() {
        return UserPrefsConfig.userPrefs;
    }

    /**
     * Null fragment, or a fragment without a cover manager, gives null.
     */
    public static BaseFragment getTopFragment(BaseFragment fragment) {
        if (fragment == null)
            return null;

        return fragment.getCoverFragmentManager() != null ? fragment.getCoverFragmentManager()
                .getTopFragment() : null;
    }

    /**
     * A null fragment gives -1; otherwise its index in its own cover manager.
     */
    public static int indexOfFragment(BaseFragment fragment) {
        if (fragment == null) {
            return -1;
        }
        return fragment.getCoverFragmentManager().indexOfFragment(fragment);
    }

    @VersionCode(660)
    public static void shareBook(Context context, String title, String url, OnShareSuccessListener listener) {
        Share.getInstance().shareBook(context, title, url, listener);
    }

    /**
     * With no current activity the share is skipped.
     */
    @VersionCode(660)
    public static void shareBook(String title, String url, OnShareSuccessListener listener) {
        Activity activity = APP.getCurrActivity();
        if (activity == null)
            return;
        shareBook(activity, title, url, listener);
    }

    @VersionCode(660)
    public static int getSharedStatus() {
        return Share.getInstance().getSharedStatus();
    }

    @VersionCode(660)
    public static void setSharedStatus(int status) {
        Share.getInstance().setSharedStatus(status);
    }

    /**
     * Adds the id to the share-club base URL, then appends the standard parameters.
     */
    @VersionCode(660)
    public static String getShareClubUrl(String id) {
        String url = URL.URL_SHARE_CLUB_DETAIL + id;
        url = URL.appendURLParam(url);
        return url;
    }

    /**
     * Passes an empty string in the fifth position of ShareUtil.shareBookCommentPic.
     */
    @VersionCode(660)
    public static void shareBookPic(String shareTitle, String shareContent, String shareSubject, String weiXinTimelineShareContent, String imgUrl, int type) {
        ShareUtil.shareBookCommentPic(shareTitle, shareContent, shareSubject, weiXinTimelineShareContent, "", imgUrl, type);
    }

    @VersionCode(710)
    public static boolean isInMultiWindowMode() {
        return APP.isInMultiWindowMode;
    }

    @VersionCode(660)
    public static boolean needDrawStatusBarCover() {
        return StatusBarHelper.needDrawStatusBarCover();
    }

    public static boolean supportSetStatusBarMode() {
        return StatusBarHelper.supportSetStatusBarMode();
    }

    @VersionCode(720)
    public static Activity getCurrActivity() {
        return APP.getCurrActivity();
    }

    public static Context getAppContext() {
        return APP.getAppContext();
    }

    /**
     * Any exception from the file manager is logged and treated as not downloaded.
     */
    @VersionCode(710)
    public static boolean checkIsDownloaded(int bookId, int chapterId, int fileType) {
        try {
            return DownloadPathManager.instance().createFileManager(fileType).isDownloaded(bookId, chapterId);
        } catch (Exception e) {
            LOG.e(e);
            return false;
        }

    }

    @VersionCode(710)
    public static boolean checkTaskExist(int bookId, int chapterId, int type) {
        return BatchDownloaderManager.instance().isTaskExist(bookId, chapterId, type);
    }

    /**
     * Answers from Account.checkRealName().
     */
    @VersionCode(710)
    public static boolean checkAccountBindPhone() {
        return Account.getInstance().checkRealName();
    }

    @VersionCode(730)
    public static String getPackageName() {
        return APP.getPackageName();
    }

    @VersionCode(730)
    public static void setSPString(String key, String value) {
        SPHelperTemp.getInstance().setString(key, value);
    }

    public static String getUserName() {
        return Account.getInstance().getUserName();
    }

    public static String getUserSSID() {
        return Account.getInstance().getUserSSID();
    }

    @VersionCode(784)
    public static boolean hasAccountToken(String token) {
        return Account.getInstance().hasToken(token);
    }

    /**
     * All three must hold: a local account, a token, and HWAccountManager reporting a login.
     */
    public static Boolean isLoginSuccess() {
        return Account.getInstance().hasAccount() && Account.getInstance().hasToken()
                && HWAccountManager.getInstance().isLogin();
    }

    /**
     * Idle scrolling sends message 920011; any other scroll state sends 920012.
     */
    @VersionCode(730)
    public static void onScrollStateChanged(View view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            APP.sendEmptyMessage(920011);
        } else {
            APP.sendEmptyMessage(920012);
        }
    }

    @VersionCode(680)
    public static void updateAudioPlayEntry() {
        AudioPlayEntryUtils.updateAudioPlayEntry();
    }

    @VersionCode(680)
    public static void updateAudioPlayEntry(int bookId, int chapterId) {
        AudioPlayEntryUtils.updateAudioPlayEntry(bookId, chapterId);
    }

    @VersionCode(680)
    public static void removeViewAudioPlayEntry(PlayTrendsView playTrendsView) {
        AudioPlayEntryUtils.removeView(playTrendsView);
    }

    @VersionCode(680)
    public static void addViewAudioPlayEntry(PlayTrendsView playTrendsView) {
        AudioPlayEntryUtils.addView(playTrendsView);
    }

    @VersionCode(710)
    public static int getProgramCounts(int bookType, int bookId) {
        return BookshelfManager.getChapterCount(bookType, bookId);
    }

    /**
     * Chapter lists load only for voice types 26 and 27; other types return without calling the
     * listener.
     */
    @VersionCode(710)
    public static void loadChapterList(int bookType, int bookId, int progress, int count, OnChapterLoadListener listener, int order) {
        if (bookType == BOOKTYPE_VOICE
                || bookType == BOOKTYPE_VOICE2) {
            BookshelfManager.loadChapterList(bookType, bookId, progress, count, listener, order);
        }
    }

    @VersionCode(710)
    public static void loadBookInfo(int bookType, int bookId, int currentChapterId, OnLoadBookInfoListener listener) {
        BookshelfManager.loadBookInfo(bookType, bookId, currentChapterId, listener);
    }

    @VersionCode(710)
    public interface OnChapterLoadListener {
        void onFinish(int bookType, int bookId, String chapterType, List list);

        void onError(Exception e);
    }

    @VersionCode(710)
    public interface OnLoadBookInfoListener {
        void onFinish(int bookType, int bookId, String bookJson);

        void onError(Exception e);
    }

    /**
     * jsonToObject and jsonToArray go through JsonUtils, while the deprecated parseObject and
     * parseArray call fastjson's JSON directly.
     */
    public static final <T> T jsonToObject(String json, Class<T> cls)
            throws JSONCodeException, JSONException {
        return JsonUtils.parseObject(json, cls);
    }

    public static final <T> List<T> jsonToArray(String json, Class<T> cls)
            throws JSONCodeException, JSONException {
        return JsonUtils.parseArray(json, cls);
    }

    @Deprecated
    public static final <T> List<T> parseArray(String json, Class<T> cls) throws JSONCodeException, JSONException {
        return JSON.parseArray(json, cls);
    }

    @Deprecated
    public static final <T> T parseObject(String json, Class<T> cls) throws JSONCodeException, JSONException {
        return JSON.parseObject(json, cls);
    }

    @VersionCode(680)
    public static void loadBookStoreWindow(BaseFragment baseFragment, String uri) {
    }

    public static boolean isPackageInstalled(String packageName) {
        return ApkUtils.isInstalled(APP.getAppContext(), packageName);
    }

    /**
     * Returns true whenever ApkUtils.install returns.
     */
    public static boolean installPackage(String path) {
        ApkUtils.install(APP.getAppContext(), path);
        return true;
    }

    public static Boolean isBooklistAdded(String bookListId) {
        return PluginUtil.isBooklistAdded(bookListId);
    }

    /**
     * A null fragment is ignored; otherwise the book-list detail page opens on the same cover
     * manager.
     */
    public static void startBookListDetailFragment(BaseFragment fragment, String bookListId) {
        if (fragment == null) {
            return;
        }
        fragment.getCoverFragmentManager().startFragment(BookListDetailFragment.newInstance(bookListId));
    }

    /**
     * A fixed name string, not read from the device or package.
     */
    @VersionCode(813)
    public static String getAPPName() {
        return "huawei";
    }

    /**
     * getAPPID, getChannelId and getPluginId each return a Device constant; getChannelId and
     * getPluginId return the same CHANNEL_ID.
     */
    @VersionCode(813)
    public static String getAPPID() {
        return Device.APP_ID;
    }

    @VersionCode(620)
    public static String getChannelId() {
        return Device.CHANNEL_ID;
    }

    @VersionCode(757)
    public static void clearPreCacheData() {
        ClubPlayerController.getInstance().clearPreCacheData();
    }

    @VersionCode(720)
    public static void addSignParam(Map<String, String> signMap) {
        AbstractAccountHandler.addSignParam(signMap);
    }

    @VersionCode(650)
    public static void addUserSignParam(Map<String, String> signMap) {
        AbstractAccountHandler.addUserSignParam(signMap);
    }

    public static void tryFixAccount() {
        AbstractAccountHandler.tryFixAccount();
    }

    /**
     * hasVoteAction reads the shared PluginSwitch2.enabled flag, and resetVoteAction clears it.
     */
    @VersionCode(670)
    public static boolean hasVoteAction() {
        return PluginSwitch2.enabled;
    }

    @VersionCode(670)
    public static void resetVoteAction() {
        PluginSwitch2.enabled = false;
    }

    /**
     * Maps FeeManager's auto-order flag for the type to 1 or 0.
     */
    @VersionCode(670)
    public static int getAutoOrderSign(int type) {
        return FeeManager.isAutoOrder(type) ? 1 : 0;
    }

    @VersionCode(710)
    public static float getSpeed() {
        return ClubPlayerController.getInstance().getSpeed();
    }

    /**
     * Sends the speed as a float extra with the speed action; failures to start the service are
     * swallowed.
     */
    @VersionCode(710)
    public static void setSpeed(float speed) {
        Context context = IreaderApplication.getInstance();
        Intent intent = new Intent(context, VoiceService.class);
        intent.putExtra("speed", speed);
        intent.setAction("com.torbedor.ireader.voice.speed");
        try {
            context.startService(intent);
        } catch (Exception e) {
            // IGNORE
        }
    }

    /**
     * The seek is sent as a task with seekBy set and percent -1, using the seekby action.
     */
    @VersionCode(710)
    public static void seekBy(int bookId, int chapterId, int type, int seekBy) {
        ChapterBean task = new ChapterBean();
        task.mBookId = bookId;
        task.mChapterId = chapterId;
        task.mType = type;
        task.seekBy = seekBy;
        task.percent = -1;

        Context context = IreaderApplication.getInstance();
        Intent intent = new Intent(context, VoiceService.class);
        intent.putExtra("task", task);
        intent.setAction("com.torbedor.ireader.voice.seekby");
        try {
            context.startService(intent);
        } catch (Exception e) {
            // IGNORE
        }
    }

    @VersionCode(730)
    public static boolean isSilentTime() {
        return PushUtils.isSilentTime();
    }

    @VersionCode(750)
    public static boolean isShowingPhoneTimeDialog() {
        return PhoneTimeTipDialog.isDialogShowing;
    }

    /**
     * Local broadcast helpers all use the application context's LocalBroadcastManager;
     * sendLocalBroadCast returns whether any receiver matched.
     */
    @VersionCode(765)
    public static void unregisterReceiverLocalBroadCast(BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(APP.getAppContext()).unregisterReceiver(receiver);
    }

    @VersionCode(765)
    public static void registerReceiverLocalBroadCast(BroadcastReceiver receiver, IntentFilter filter) {
        LocalBroadcastManager.getInstance(APP.getAppContext()).registerReceiver(receiver, filter);

    }

    @VersionCode(765)
    public static boolean sendLocalBroadCast(Intent intent) {
        return LocalBroadcastManager.getInstance(APP.getAppContext()).sendBroadcast(intent);
    }

    /**
     * The overloads fill in type and listener defaults; the four-argument form passes a null click
     * listener.
     */
    @VersionCode(753)
    public static void addViewHotWordSearch(TextView keyWord, ImageView tag, int place) {
        HotWordSearchHelper.getInstance().addViewHotWordSearch(keyWord, tag, place);
    }

    @VersionCode(765)
    public static void addViewHotWordSearch(TextView keyWord, ImageView tag, int place, int type) {
        HotWordSearchHelper.getInstance().addViewHotWordSearch(keyWord, tag, place, type, null);
    }

    @VersionCode(800)
    public static void addViewHotWordSearch(TextView keyWord, ImageView tag, int place, int type, View.OnClickListener listener) {
        HotWordSearchHelper.getInstance().addViewHotWordSearch(keyWord, tag, place, type, listener);
    }

    public static int getDisplayWidth() {
        return DeviceInfor.DisplayWidth();
    }

    public static int getDisplayHeight() {
        return DeviceInfor.DisplayHeight();
    }

    public static int getStatusBarHeight() {
        return Util.getStatusBarHeight();
    }

    @VersionCode(778)
    public static boolean isInMine() {
        return MainTabConfig.isInMine();
    }

    @VersionCode(750)
    public static boolean isInBookShelf() {
        return MainTabConfig.isInBookShelf();
    }

    @VersionCode(758)
    public static boolean isShowHwBlur() {
        return DeviceInfor.isShowHwBlur();
    }

    /**
     * A null context gives false without asking DeviceInfor.
     */
    @VersionCode(788)
    public static boolean hasHWNavigationBar(Context context) {
        if (context == null) {
            return false;
        }
        return DeviceInfor.hasHWNavigationBar(context);
    }

    @VersionCode(759)
    public static boolean isSupportScene() {
        return DeviceInfor.isSupportScene();
    }

    @VersionCode(791)
    public static boolean isBasicServiceOn() {
        return BasicServiceManager.isBasicServiceOn();
    }

    @VersionCode(791)
    public static void showBasicServiceDialog(Context context) {
        BasicServiceManager.showDialog(context);
    }

    /**
     * Pauses the club player only while it is playing, so a stopped player is not touched.
     */
    @VersionCode(778)
    public static void onOtherAudioPause() {
        if (ClubPlayerController.getInstance().isPlaying()) {
            ClubPlayerController.getInstance().pause();
        }
    }

    /**
     * Lists of more than 100 items go to VoiceService through its static setPlaylist instead of
     * Intent extras. Shorter ArrayLists travel as the "list" extra after the static list is
     * cleared. A non-ArrayList of 100 items or fewer is not sent.
     */
    @VersionCode(710)
    public static void setPlaylist(List list, String info) {
        Context context = IreaderApplication.getInstance();
        Intent intent = new Intent(context, VoiceService.class);
        if (list != null && list.size() > 100) {
            VoiceService.setPlaylist((ArrayList) list);
        } else {
            VoiceService.setPlaylist(null);
            if (list != null) {
                if (list instanceof ArrayList) {
                    intent.putExtra("list", (ArrayList) list);
                }
            }
        }
        intent.putExtra("name", info);
        intent.setAction("com.torbedor.ireader.voice.setplaylist");
        try {
            context.startService(intent);
        } catch (Exception e) {
            // IGNORE
        }
    }

    /**
     * Same routing as setPlaylist(List, String), plus the current chapter id and name as extras.
     */
    @VersionCode(778)
    public static void setPlaylist(List list, String info, int index, String name) {
        Context context = IreaderApplication.getInstance();
        Intent intent = new Intent(context, VoiceService.class);
        if (list != null && list.size() > 100) {
            VoiceService.setPlaylist((ArrayList) list);
        } else {
            VoiceService.setPlaylist(null);
            if (list != null) {
                if (list instanceof ArrayList) {
                    intent.putExtra("list", (ArrayList) list);
                }
            }
        }
        intent.putExtra("name", info);
        intent.putExtra("curPlayChapterId", index);
        intent.putExtra("curPlayChapterName", name);
        intent.setAction("com.torbedor.ireader.voice.setplaylist");
        try {
            context.startService(intent);
        } catch (Exception e) {
            // IGNORE
        }
    }

    /**
     * A null context falls back to the current activity; with neither, nothing starts. Only
     * SERVICE_FLAG_SUBSCRIBE and SERVICE_FLAG_VOICE start a service, and any other flag does
     * nothing.
     */
    @VersionCode(720)
    public static void startService(int service, Context context, Bundle bundle, String action) {
        if (context == null) {
            if ((context = APP.getCurrActivity()) == null)
                return;
        }
        switch (service) {
            case SERVICE_FLAG_SUBSCRIBE:
                Intent mServiceIntent = new Intent(context, SubscribeService.class);
                mServiceIntent.setAction(action);
                if (bundle != null) mServiceIntent.putExtras(bundle);
                try {
                    context.startService(mServiceIntent);
                } catch (Exception e) {
                    // IGNORE
                }
                break;
            case SERVICE_FLAG_VOICE:
                mServiceIntent = new Intent(context, VoiceService.class);
                mServiceIntent.setAction(action);
                if (bundle != null) mServiceIntent.putExtras(bundle);
                try {
                    context.startService(mServiceIntent);
                } catch (Exception e) {
                    // IGNORE
                }
                break;
        }
    }

    /**
     * Updates the subscribe audio entry with the playing flag and the Bundle.
     */
    @VersionCode(720)
    public static void updateAudioPlayEntry(boolean isPlaying, Bundle bundle) {
        AudioPlayEntryUtils.updateSubscribeAudioPlayEntry(isPlaying, bundle);
    }

    @VersionCode(720)
    public static final int SERVICE_FLAG_SUBSCRIBE = 1;
    @VersionCode(750)
    public static final int SERVICE_FLAG_VOICE = 2;
    /**
     * Actions understood by the subscribe service; play(..., playFree) sends the
     * clear-notification action.
     */
    @VersionCode(720)
    public static final String SUBSCRIBE_ACTION_UPDATE_NOTIFICATION = "com.torbedor.ireader.subscribe.updatenotification";
    @VersionCode(720)
    public static final String SUBSCRIBE_ACTION_SHOW_NOTIFICATION = "com.torbedor.ireader.subscribe.shownotification";
    @VersionCode(720)
    public static final String SUBSCRIBE_ACTION_CLEAR_NOTIFICATION = "com.torbedor.ireader.subscribe.clearnotification";

    /**
     * Loads an account SDK class by name through reflection and calls its static getToken(Context,
     * String) with the code from getPlatformOppoAPPCode. Any failure, including the class being
     * absent, leaves the empty string.
     */
    @VersionCode(750)
    public static String getOppoToken() {
        String token = "";
        try {
            Class<?> clz = Class.forName("com.oppo.usercenter.sdk.AccountAgent");
            Method getToken = clz.getDeclaredMethod("getToken", Context.class,
                    String.class);
            if (getToken != null) {
                token = (String) getToken.invoke(null, getAppContext(),
                        PluginRely.getPlatformOppoAPPCode());
            }
        } catch (Throwable cause) {
            // IGNORE
        }
        return token;
    }

    @VersionCode(750)
    public static String getPlatformOppoAPPCode() {
        return "20";
    }

    /**
     * Resolves the key through PlatformKeyProvider with the application context.
     */
    @VersionCode(750)
    public static String platformKey(String key) {
        return PlatformKeyProvider.platformKey(APP.getAppContext(), key);
    }

    @VersionCode(750)
    public static boolean hasBookshelfWindowShow() {
        return DialogWindowManager.getInstance().hasWindowShow();
    }

    @VersionCode(750)
    public static boolean isShowingBookshelfWindow() {
        return DialogWindowManager.getInstance().isShowWindow();
    }

    @VersionCode(813)
    public static int getAppVersionCode() {
        return DeviceInfor.getAppVersionCode(APP.getAppContext());
    }

    /**
     * Only an ActivityBookShelf with a root view gives a padding; every other case gives 0.
     */
    @VersionCode(760)
    public static int getRootViewPaddingLeft(Context context) {
        if (context != null) {
            Activity activity = (Activity) context;
            if (activity instanceof ActivityBookShelf) {
                View rootView = ((ActivityBookShelf) activity).getRootView();
                if (rootView != null) {
                    return rootView.getPaddingLeft();
                }
            }
        }
        return 0;
    }

    @VersionCode(758)
    public static int getNavigationBarHeight() {
        return DeviceInfor.getNavigationBarHeight(APP.getAppContext());
    }


    @VersionCode(770)
    public static Fragment getDFFMHomeFragment() {
        return DFFMHelper.getInstance().getDFFMHomeFragment(FreeModeController.getInstance().isCurrentFreeMode() ? "964229510025183616" : "962299250270536064");
    }

    /**
     * The varargs hint words are copied into a new ArrayList before they reach DFFMHelper;
     * setDFFMSearch copies them the same way.
     */
    @VersionCode(765)
    public static Fragment getDFFMSearchFragment(String... hint) {
        return DFFMHelper.getInstance().getDFFMSearchFragment(new ArrayList<String>(Arrays.asList(hint)));
    }

    @VersionCode(765)
    public static void setDFFMSearch(String... hint) {
        DFFMHelper.getInstance().setSearchKeys(new ArrayList<String>(Arrays.asList(hint)));
    }

    @VersionCode(765)
    public static void search(String keyword, Integer page, boolean isNewSearch, IFMCallBack callBack) {
        DFFMHelper.getInstance().search(keyword, page, isNewSearch, callBack);
    }

    @VersionCode(780)
    public static void conversionFMBookId(String bookId, DFFmConversionListener listener) {
        DFFMHelper.getInstance().conversionFMBookId(bookId, listener);
    }

    @VersionCode(770)
    public static void startDFFMPersonCenter() {
        DFFMHelper.getInstance().startDFFMPersonCenter();
    }

    @VersionCode(765)
    public static List<ChapterBean> getPlayList() {
        return ClubPlayerController.getInstance().getPlaylist();
    }

    @VersionCode(757)
    public static void releasePlayerWakeLocker() {
        ClubPlayerController.getInstance().releasePlayerWakeLocker();
    }

    @VersionCode(757)
    public static void reversePreCacheData(int bookId) {
        ClubPlayerController.getInstance().reversePreCacheData(bookId);
    }

    @VersionCode(770)
    public static boolean isCurrentFreeMode() {
        return FreeModeController.getInstance().isCurrentFreeMode();
    }

    @VersionCode(768)
    public static boolean isFreeAd() {
        return FreeModeController.getInstance().isFreeAd();
    }

    @VersionCode(768)
    public static void removeAD() {
        FreeModeController.getInstance().jump2Order();
    }

    @VersionCode(770)
    public static void saveFreeAd(int type, String mode, int day, int day1) {
        FreeModeController.getInstance().saveFreeAd(type, mode, day, day1);
    }

    @VersionCode(789)
    public static void saveFreeAd(int surplusOrderCount) {
        FreeModeController.getInstance().saveFreeAd(surplusOrderCount);
    }

    @VersionCode(770)
    public static String getFreeModeMineUrl() {
        if (FreeModeController.getInstance().getFreeData() != null) {
            return FreeModeController.getInstance().getFreeData().getMineUrl();
        }
        return "";
    }

    @VersionCode(770)
    public static String getFreeAdDialogUrl() {
        return FreeModeController.getInstance().getFreeAdDialogUrl();
    }

    @VersionCode(770)
    public static String getFreeAdUrl() {
        return FreeModeController.getInstance().getFreeAdUrl();
    }

    @VersionCode(770)
    public static String getQuitFreeModeQuestionnaireUrl() {
        return FreeModeController.getInstance().getQuestionnaireUrl();
    }

    @VersionCode(770)
    public static void registerModeChangeListener(OnFreeModeChangedListener listener) {
        if (listener != null) {
            FreeModeController.getInstance().addOnModeChangedListener(listener);
        }
    }

    @VersionCode(770)
    public static void unregisterModeChangeListener(OnFreeModeChangedListener listener) {
        FreeModeController.getInstance().removeOnModeChangedListener(listener);
    }

    /**
     * startChannelPlay(String, String) and dFFPrepare(String, String) make the same
     * DFFMHelper.startChannelPlay call.
     */
    @VersionCode(780)
    public static void startChannelPlay(String channelId, String bookId) {
        DFFMHelper.getInstance().startChannelPlay(channelId, bookId);
    }

    @VersionCode(782)
    public static void startDFMBookDetail(String bookId) {
        DFFMHelper.getInstance().startDFMBookDetail(bookId);
    }

    @VersionCode(780)
    public static void dFFPrepare(String channelId, String id) {
        DFFMHelper.getInstance().startChannelPlay(channelId, id);
    }

    @VersionCode(780)
    public static void dFFContinuePlay(String channelId) {
        DFFMHelper.getInstance().continuePlay(channelId);
    }

    @VersionCode(780)
    public static int dFMStop() {
        return DFFMHelper.getInstance().stop();
    }

    @VersionCode(770)
    public static void setQtFragmentGestureListener(Fragment fragment) {
    }

    @VersionCode(781)
    public static void dFFPreviewPlayPlay(String channelId) {
        DFFMHelper.getInstance().previewPlay(channelId);
    }

    @VersionCode(771)
    public static void setQtFragmentReadBarGestureListener(Fragment fragment) {
    }

    /**
     * Flips the current protect-eyes setting and applies the opposite of the stored value.
     */
    @VersionCode(759)
    public static void changeInkProtectEyes() {
        boolean isProtectEyes = !ConfigMgr.getInstance().getReadConfig().mProtectEyes;
        Util.changeInkProtectEyes(isProtectEyes);
    }

    @VersionCode(783)
    public static boolean needEnterLightReadFirstPage(Context mContext, String url) {
        return SchemeUtil2.needEnterLightReadFirstPage(mContext, url);
    }

    /**
     * closeQuitView, loadAdQuitViewFailed and setQuitAdInterceptSwitch share one local action.
     * Receivers tell them apart by which boolean key is present in the extras.
     */
    @VersionCode(788)
    public static void closeQuitView() {
        Intent intent = new Intent();
        intent.setAction("com.torbedor.iReader.free.quit_view");
        Bundle data = new Bundle();
        data.putBoolean("action_close_quit_view", true);
        intent.putExtras(data);
        LocalBroadcastManager.getInstance(APP.getAppContext()).sendBroadcast(intent);
    }

    @VersionCode(788)
    public static void loadAdQuitViewFailed() {
        Intent intent = new Intent();
        intent.setAction("com.torbedor.iReader.free.quit_view");
        Bundle data = new Bundle();
        data.putBoolean("action_load_quit_failed", true);
        intent.putExtras(data);
        LocalBroadcastManager.getInstance(APP.getAppContext()).sendBroadcast(intent);
    }

    @VersionCode(808)
    public static void setQuitAdInterceptSwitch(boolean intercept) {
        Intent intent = new Intent();
        intent.setAction("com.torbedor.iReader.free.quit_view");
        Bundle data = new Bundle();
        data.putBoolean("action_quit_ad_intercept_switch", intercept);
        intent.putExtras(data);
        LocalBroadcastManager.getInstance(APP.getAppContext()).sendBroadcast(intent);
    }

    /**
     * Sends a bare local broadcast with no extras.
     */
    @VersionCode(812)
    public static void setAdConfigSuccess() {
        Intent intent = new Intent();
        intent.setAction("com.torbedor.iReader.free.ADConfig_SUCCESS");
        LocalBroadcastManager.getInstance(APP.getAppContext()).sendBroadcast(intent);
    }

    /**
     * True only in free mode with the stored free-reading switch on.
     */
    @VersionCode(787)
    public static boolean needInterceptBookDetail() {
        return FreeModeController.getInstance().isCurrentFreeMode() && SPHelperTemp.getInstance().getBoolean("huaweiFreeReadingSwitch", false);
    }

    @VersionCode(778)
    public static boolean startDetailFragmentWithTrans(Activity activity, String name, Bundle bundle, View cover) {
        return PageRouter.startDetailFragmentWithTrans(activity, name, bundle, cover);
    }

    /**
     * The dark theme takes its color and drawable from ThemeManager; other themes read the app
     * resources. getDrawable below follows the same rule.
     */
    @VersionCode(630)
    public static int getColor(int id) {
        if (ThemeManager.getInstance().isDarkTheme()) {
            return ThemeManager.getInstance().getColor(id);
        }
        return APP.getResources().getColor(id);
    }

    @VersionCode(801)
    public static void executeGrayStyle(View view) {
        GrayStyleHelper.executeGrayStyle(view);
    }

    @VersionCode(630)
    public static Drawable getDrawable(int id) {
        if (ThemeManager.getInstance().isDarkTheme()) {
            return ThemeManager.getInstance().getDrawable(id);
        }
        return APP.getResources().getDrawable(id);
    }

    @VersionCode(630)
    public static Drawable getStatusBarBackground() {
        return ThemeUtil.getStatusBarBackground();
    }

    @VersionCode(630)
    public static Drawable getThemeBackground() {
        return ThemeUtil.getThemeBackground();
    }

    /**
     * Both debug checks return the constant false.
     */
    public static boolean isDebug() {
        return false;
    }

    @VersionCode(774)
    public static boolean isDebug2() {
        return false;
    }

    /**
     * Asks the server for free-mode state, then shows one dialog on the current activity through
     * the app handler. If the account may switch to fee mode, it asks for confirmation; otherwise
     * it shows how many days remain to wait. A failed load does nothing.
     */
    @VersionCode(770)
    public static void switchFreeMode() {
        FreeModeController.getInstance().requestGetFree(new FreeRequester.GetFreeCallback() {
            @Override
            public void onLoadSuccess(final FreeModeInfo freeData) {
                if (freeData != null) {
                    if (freeData.canSetToFeeMode()) {
                        IreaderApplication.getInstance().getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // Wait time in seconds is turned into whole days, rounded up:
                                // 90000 / 3600 / 24 = 1.04, so 2 days.
                                final int waitDays = (int) Math.ceil((float) freeData.getWaitTime() / 3600 / 24);// 等待天数
                                String msg = String.format(APP.getString(R.string.free_restore_fee_prompt), waitDays);
                                AlertDialogController fld = ((ActivityBase) getCurrActivity()).getAlertDialogController();
                                IDefaultFooterListener listenerResult = new IDefaultFooterListener() {
                                    @Override
                                    public void onEvent(int which, Object obj) {
                                        if (which == IPluginDefaultFooterListener.BUTTON_YES) {// 确认
                                            FreeModeEventReporter.eventSwitchToFeeClickConfirm();
                                            FreeModeController.getInstance().requestSetFree(2, new FreeRequester.SetFreeCallback() {
                                                @Override
                                                public void onSuccess(final FreeModeInfo vu) {
                                                    IreaderApplication.getInstance().getHandler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // Mode changes only when the reply status is 2 or 0,
                                                            // and only after a 500 ms delay; any other status is
                                                            // ignored.
                                                            if (vu != null && (vu.getStatus() == 2 || vu.getStatus() == 0)) {
                                                                FreeModeController.getInstance().changeMode(vu);
                                                            }
                                                        }
                                                    }, 500);
                                                }

                                                @Override
                                                public void onFail(String failMsg) {
                                                    APP.showToast(failMsg);
                                                }
                                            });
                                        } else {
                                            FreeModeEventReporter.eventSwitchToFeeClickCancel();
                                        }
                                    }
                                };
                                fld.setListenerResult(listenerResult);
                                fld.showDialog(getCurrActivity(), msg, "", APP.getString(R.string.btn_cancel), "", APP.getString(R.string.free_btn_restore), true, true);
                            }
                        });
                    } else {
                        IreaderApplication.getInstance().getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // Same rounding applied to the cooldown time; the dialog has only
                                // an acknowledge button.
                                int days = (int) Math.ceil((float) freeData.cooldownTime / 3600 / 24);
                                AlertDialogController alertDialogController = ((ActivityBase) getCurrActivity()).getAlertDialogController();
                                alertDialogController.showDialog(getCurrActivity(), String.format(APP.getString(R.string.free_wait_prompt), days), "", "", "", APP.getString(R.string.dialog_i_know), true, true);
                            }
                        });
                    }
                }
            }

            @Override
            public void onLoadFail() {
            }
        });
    }

    /**
     * Reads a bitmap from VolleyLoader's cache only; the one-argument form skips the size.
     */
    public static Bitmap getCachedBitmap(String filePath, int width, int height) {
        return VolleyLoader.getInstance().getCachedBitmap(filePath, width, height);
    }

    public static Bitmap getCachedBitmap(String filePath) {
        return VolleyLoader.getInstance().getCachedBitmap(filePath);
    }

    @Deprecated
    public static Bitmap getBlurBitmap(Bitmap bm, int type, int dotSize) {
        return BitmapBlur.doBlur(bm, type, dotSize);
    }

    @Deprecated
    public static Bitmap getBlurBitmap(Bitmap bm, int type, int dotSize, int scale) {
        return BitmapBlur.doBlur(bm, type, dotSize, scale);
    }

    /**
     * playPre and playNext return the controller's status code.
     */
    @VersionCode(765)
    public static int playPre() {
        return ClubPlayerController.getInstance().playPre();
    }

    @VersionCode(765)
    public static int playNext() {
        return ClubPlayerController.getInstance().playNext();
    }


    /**
     * Deletes the album files for type 27; the overload lets the caller choose the type.
     */
    @VersionCode(660)
    public static void deleteAlbum(int bookId) {
        DownloadPathManager.instance().createFileManager(BOOKTYPE_VOICE2)
                .deleteBook(String.valueOf(bookId));
    }

    @VersionCode(710)
    public static void deleteAlbum(int bookId, int bookType) {
        DownloadPathManager.instance().createFileManager(bookType)
                .deleteBook(String.valueOf(bookId));
    }

    @VersionCode(620)
    public static String getPluginId() {
        return Device.CHANNEL_ID;
    }

    public static int getNetTypeImmediately() {
        return DeviceInfor.getNetTypeImmediately(APP.getAppContext());
    }

    public static String getP3() {
        return Device.getP3();
    }

    /**
     * Only type 2 reads a stored delay. A stored value of 0 or less, and any other type, fall back
     * to 300000 ms, for example stored 0 gives 300000.
     */
    @VersionCode(620)
    public static long getCustomEventDelay(int type) {
        long delay = 0;
        switch (type) {
            case 2:
                delay = SPHelper.getInstance().getLong("uploadBookstoreDelay", 0);
                break;
        }
        //sp存储的如果小于等于0 就用默认的时间，300秒
        if (delay <= 0) {
            delay = 300000L;
        }
        return delay;
    }


    /**
     * Loads at original size by passing width and height 0.
     */
    public static void volleyGet(final IPluginVolleyLoaderListener listener,
                                 String url, final String filePath, final Object... args) {
        volleyGetWh(listener, url, filePath, 0, 0, args);
    }

    /**
     * A null listener returns without loading. Success and failure are reported only when the
     * cache key equals filePath, so replies for other paths are ignored; recycled or null bitmaps
     * are not reported.
     */
    public static void volleyGetWh(final IPluginVolleyLoaderListener listener,
                                   String url, final String filePath, final int width, final int height, final Object... args) {
        if (listener == null) {
            return;
        }
        ImageListener listener2 = new ImageListener() {

            @Override
            public void onErrorResponse(ErrorVolley arg0) {
                if (arg0 != null && arg0.mCacheKey.equals(filePath)) {
                    listener.onFail(args);
                }
            }

            @Override
            public void onResponse(ImageContainer response, boolean arg1) {
                Bitmap cover = response.mBitmap;
                if (cover != null && !cover.isRecycled()) {
                    if (response.mCacheKey.equals(filePath)) {
                        listener.onSuccess(response.mBitmap, args);
                    }
                }

            }

        };
        VolleyLoader.getInstance().get(url, filePath, listener2, width, height);
    }

    /**
     * The ImageListener overloads default to size 0 x 0 and ARGB_8888, and drop the call when the
     * listener is null.
     */
    @VersionCode(620)
    public static void volleyGetWh(ImageListener listener, String url, final String filePath) {
        volleyGetWh(listener, url, filePath, 0, 0);
    }

    public static void volleyGetWh(ImageListener listener, String url, final String filePath, final int width, final int height) {
        volleyGetWh(listener, url, filePath, width, height, Bitmap.Config.ARGB_8888);
    }

    @VersionCode(660)
    public static void volleyGetWh(ImageListener listener, String url, final String filePath, final int width, final int height, Bitmap.Config config) {
        if (listener == null) {
            return;
        }
        VolleyLoader.getInstance().get(url, filePath, listener, width, height, config);
    }

    public static Bitmap volleyGet(Context context, int defaultCover) {
        return VolleyLoader.getInstance().get(context, defaultCover);
    }

    /**
     * The event overloads forward to BEvent with the matching signature.
     */
    public static void event(String event) {
        BEvent.event(event);
    }

    public static void event(String event, int value) {
        BEvent.event(event, value);
    }

    public static void event(String event, String value) {
        BEvent.event(event, value);
    }

    public static void event(String event, HashMap<String, String> tips) {
        BEvent.event(event, tips);
    }

    /**
     * The event name is not passed on: only the tips map goes to BEvent as a realtime click or
     * show event.
     */
    public static void event(String event, HashMap<String, String> tips, boolean isClick) {
        if (isClick) {
            BEvent.clickEvent(tips, true, null);
        } else {
            BEvent.showEvent(tips, true, null);
        }
    }

    @VersionCode(650)
    public static void oldEvent(String event, HashMap<String, String> tips, boolean realtime) {
        BEvent.event(event, tips, realtime);
    }

    /**
     * Passes null and false in front of the name and tips, as BEvent.event's longer signature
     * expects.
     */
    @VersionCode(620)
    public static void event(String event, ArrayMap<String, String> tips, boolean realtime, EventConfig eventConfig) {
        BEvent.event(null, false, event, tips, realtime, eventConfig);
    }

    @VersionCode(620)
    public static void event(String event, final String tipName, EventConfig eventConfig) {
        BEvent.event(event, tipName, eventConfig);
    }

    @VersionCode(710)
    public static void eventUc(ArrayMap<String, String> tips) {
        BEvent.eventUc(tips);
    }

    @VersionCode(640)
    public static void clickEvent(ArrayMap<String, String> tips, boolean realtime, EventConfig eventConfig) {
        BEvent.clickEvent(tips, realtime, eventConfig);
    }

    @VersionCode(640)
    public static void showEvent(ArrayMap<String, String> tips, boolean realtime, EventConfig eventConfig) {
        BEvent.showEvent(tips, realtime, eventConfig);
    }

    @VersionCode(790)
    public static void investEvent(ArrayMap<String, String> tips, boolean realtime, EventConfig eventConfig) {
        BEvent.investEvent(tips, realtime, eventConfig);
    }

    @VersionCode(801)
    public static void trackSensorEvent(String eventName, JSONObject properties) {
        SensorsTracker.trackEvent(eventName, properties);
    }

    /**
     * Logs to a file in the app's external cache directory under scene 7 and the non-realtime
     * click topic. The id is sent as the label through event(String, String, EventConfig).
     */
    @VersionCode(773)
    public static void clickEventNoRealtime(final String id) {
        final String path = ".mob_analysis_no_realtime_click";
        EventConfig eventConfig = new EventConfig.Builder()
                .setLogPath(getAppContext().getExternalCacheDir() + File.separator + path)
                .setScene(7)
                .setTopic(AnalyticsEventNames.userClickNrt)
                .build();
        String label = id;
        event(AnalyticsEventNames.userClickNrt, label, eventConfig);
    }

    /**
     * Same as clickEventNoRealtime with its own log file, scene 6 and the shown topic.
     */
    @VersionCode(773)
    public static void showEventNoRealtime(final String id) {
        final String path = ".mob_analysis_no_realtime_shown";
        EventConfig eventConfig = new EventConfig.Builder()
                .setLogPath(getAppContext().getExternalCacheDir() + File.separator + path)
                .setScene(6)
                .setTopic(AnalyticsEventNames.userShown)
                .build();
        String label = id;
        event(AnalyticsEventNames.userShown, label, eventConfig);
    }

    /**
     * getStatusBarColor() and getStatusBarCoverColor() call the same StatusBarHelper method.
     */
    public static int getStatusBarColor() {
        return StatusBarHelper.getStatusBarCoverColor();
    }

    @VersionCode(630)
    public static int getStatusBarCoverColor() {
        return StatusBarHelper.getStatusBarCoverColor();
    }

    public static int getStatusBarColor(int backgroundId) {
        return StatusBarHelper.getStatusBarCoverColor(backgroundId);
    }

    public static void startActivityOrFragment(Activity activity, String url, Bundle bundle) {
        PageRouter.startActivityOrFragment(activity, url, bundle);
    }

    /**
     * Returns PageRouter's answer for whether a page was started.
     */
    @VersionCode(650)
    public static boolean startActivityOrFragmentForResult(Activity
                                                           mOldFragment, String url, Bundle bundle, int requestCode, boolean singleTop) {
        return PageRouter.startActivityOrFragmentForResult(mOldFragment, url, bundle, requestCode, singleTop);
    }

    /**
     * Sets the book download status callback on the DownloadReceiver instance.
     */
    public static void setBookDownloadStatusChangedListener(BookDownloadStatusCallback callback) {
        DownloadReceiver.getIntance().setIBookDownloadStatusCallback(callback);
    }

    /**
     * Asks the general config with a null argument.
     */
    public static boolean getEnableNight() {
        return ConfigMgr.getInstance().getGeneralConfig().isEnableNight(null);
    }

    public static long getLocalAllReadingTime() {
        return Util.getLocalAllReadingTime();
    }

    public static long getTodayReadingTime() {
        return Util.getTodayReadingTime();
    }

    public static String getDownloadFullIconPathHashCode(String url) {
        return FileDownloadConfig.getDownloadFullIconPathHashCode(url);
    }

    public static int getDimen(int id) {
        return ThemeManager.getInstance().getDimensionPixelSize(id);
    }

    public static String getCoverDir() {
        return PATH.getCoverDir();
    }

    @VersionCode(742)
    public static void addLimitFree(String bookId, long time) {
        FreeLimitManager.getInstance().add(bookId, time);
    }

    @VersionCode(775)
    public static void changeAccountAttribute() {
        NewAccountManager.getInstance().changeAccountAttribute();
    }

    @VersionCode(775)
    public static boolean isNewAccount() {
        return NewAccountManager.getInstance().isNewAccount();
    }

    @VersionCode(774)
    public static void clearPushData() {
        PushDataStore.getInstance().clearPushData();
        LauncherBadge.getInstance().clearAllPushData();
    }

    /**
     * Sets both swipe directions to the same value.
     */
    public static void enableGesture(boolean enable) {
        APP.setEnableScrollToLeft(enable);
        APP.setEnableScrollToRight(enable);
    }

    @VersionCode(650)
    public static void setEnableScrollToLeft(boolean enable) {
        APP.setEnableScrollToLeft(enable);
    }

    @VersionCode(650)
    public static void setEnableScrollToRight(boolean enable) {
        APP.setEnableScrollToRight(enable);
    }

    @VersionCode(742)
    public static boolean getEnableScrollToLeft() {
        return APP.getEnableScrollToLeft();
    }

    @VersionCode(742)
    public static boolean getEnableScrollToRigh() {
        return APP.getEnableScrollToRigh();
    }

    /**
     * A null fragment is ignored. Otherwise both its activity, cast to ActivityBase, and its cover
     * manager receive the flag.
     */
    public static void setGuestureEnable(BaseFragment fragment, boolean enable) {
        if (fragment == null) {
            return;
        }
        ((ActivityBase) fragment.getActivity()).setGuestureEnable(enable);
        fragment.getCoverFragmentManager().setGuestEnable(enable);
    }

    @VersionCode(768)
    public static long getCoreTimeStamp() {
        return core.getTimeStamp();
    }

    @VersionCode(761)
    public static boolean getNativeAdConfigInfo(String slotId) {
        return HWAdUtil.getNativeAdConfigInfo(slotId);
    }

    @VersionCode(807)
    public static String getPPSAdOpenTipDesc(NativeAdWrapper wrapper) {
        return AdUtil.getPPSAdJumpDesc(wrapper);
    }

    @VersionCode(807)
    public static boolean showHWPPSFeedbackWindow(View anchor, String slotId, NativeAdWrapper wrapper,
                                                  HWFeedbackCallback callback) {
        return AdFeedbackHelper.showPPSFeedbackWindow(anchor, slotId, wrapper, callback);
    }

    public static String getSPHelpServerString(String key, String defaultValue) {
        return ServerPreferences.getInstance().getString(key, defaultValue);
    }

    @VersionCode(742)
    public static long getServerTimeOrPhoneTime() {
        return Util.getServerTimeOrPhoneTime();
    }

    @VersionCode(763)
    public static boolean isRefreshFeature() {
        return HWBridgeManager.getInstance().isIsRefreshFeature();
    }

    @VersionCode(763)
    public static void setRefreshFeature(boolean refresh) {
        HWBridgeManager.getInstance().setRefreshFeature(refresh);
    }

    /**
     * With no BAdProxy available, reward time is reported as not valid.
     */
    @VersionCode(768)
    public static boolean isRewardTimeValid() {
        BAdProxy proxy = ProxyFactory.createProxy(BAdProxy.class);
        if (proxy != null) {
            return proxy.isRewardTimeValid();
        }
        return false;
    }

    @VersionCode(768)
    public static boolean shouldShowADInUserPayMode(String position, int type) {
        return AdChargeManager.getInstance().shouldShowAD(position, type);
    }

    /**
     * Always reports no chapter-end reward video.
     */
    @VersionCode(768)
    public static boolean hasChapterEndRewardVideo() {
        return false;
    }

    @VersionCode(765)
    public static void clearRewardVideoParams(int type) {
    }

    @VersionCode(765)
    public static void saveRewardVideoParams(int type, String bookId, String chapterId, int p1, int p2, int p3,
                                             int p4, int p5, int p6) {
    }

    @VersionCode(768)
    public static void saveRewardVideoParams(int type, String bookId, String chapterId, int p1, int p2, int p3,
                                             int p4, int p5, int p6, int p7) {
    }

    /**
     * Records a report node, logs the time, then runs the command on a new JavascriptAction
     * created for each call.
     */
    public static void invokeJavascriptActionDoCommend(String command) {
        OpenBookReporter.reportNode("\u89e3\u6790\u6570\u636e_invokeJavascriptAction_\u6267\u884cJS\u6307\u4ee4");
        LOG.D("Ad_msg", "invokeJavascriptActionDoCommend:" + Util.getDatatime());
        new JavascriptAction().do_command(command);
    }

    /**
     * Copies the string map into a BookReadingInfo and opens the note list page for request code
     * 5. Only keys that are present are copied; a present but non-numeric count, time or percent
     * throws a NumberFormatException before any page opens.
     */
    public static void jumpIdea(ArrayMap<String, String> map) {
        BookReadingInfo info = new BookReadingInfo();
        info.mUnique = map.get("mUnique");
        if (map.get("mBookName") != null) {
            info.mBookName = map.get("mBookName");
        }
        if (map.get("mNotenums") != null) {
            info.mNotenums = Integer.parseInt(map.get("mNotenums"));
        }
        if (map.get("mMarknums") != null) {
            info.mMarknums = Integer.parseInt(map.get("mMarknums"));
        }
        if (map.get("mScaleNotenums") != null) {
            info.mScaleNotenums = Integer.parseInt(map.get("mScaleNotenums"));
        }
        if (map.get("mTotalNoteNum") != null) {
            info.mTotalNoteNum = Integer.parseInt(map.get("mTotalNoteNum"));
        }
        if (map.get("mLastUpdateTime") != null) {
            info.mLastUpdateTime = Long.parseLong(map.get("mLastUpdateTime"));
        }
        if (map.get("mBookType") != null) {
            info.mBookType = Integer.parseInt(map.get("mBookType"));
        }
        if (map.get("mReadpostion") != null) {
            info.mReadpostion = map.get("mReadpostion");
        }
        if (map.get("mReadpercent") != null) {
            info.mReadpercent = Float.parseFloat(map.get("mReadpercent"));
        }
        if (map.get("mEdit") != null) {
            info.mEdit = Boolean.parseBoolean(map.get("mEdit"));
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("NoteBook", info);
        startActivityOrFragmentForResult(APP.getCurrActivity(), PageRouter.makePageUrl("BookNoteListFragment"), bundle, 5,
                false);
        Util.overridePendingTransition(APP.getCurrActivity(), R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Opens the shelf activity on tab position 1, passing the channel flag and channel id as
     * extras.
     */
    @VersionCode(813)
    public static void jumpToBookStore(Activity activity, boolean needUpdateChannel, String channelId) {
        Intent intent = new Intent(activity, ActivityBookShelf.class);
        intent.putExtra("navPosition", 1);
        intent.putExtra("bookStoreNeedUpdateChannel", needUpdateChannel);
        intent.putExtra("bookStoreSelectedChannelId", channelId);
        activity.startActivity(intent);
    }

    /**
     * url 中 "pkgName" 之后为目标应用包名，之前为要打开的链接；无法打开时回退到 fallbackUrl
     */
    @VersionCode(792)
    public static boolean jumpUrlOrOtherApp(String url, String fallbackUrl) {
        if (!TextUtils.isEmpty(url)) {
            String packageName = url.substring(url.indexOf("pkgName") + 8);
            String dataUrl = url.substring(0, url.indexOf("pkgName") - 1);
            if (SchemeUtil.isOtherAppInstalled(packageName)) {
                try {
                    Intent intent = new Intent();
                    intent.setPackage(packageName);
                    intent.setData(Uri.parse(dataUrl));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getAppContext().startActivity(intent);
                    return true;
                } catch (Exception e) {
                    if (!TextUtils.isEmpty(fallbackUrl)) {
                        startActivityOrFragment(getCurrActivity(), fallbackUrl, null);
                        return true;
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(fallbackUrl)) {
            startActivityOrFragment(getCurrActivity(), fallbackUrl, null);
            return true;
        }
        return false;
    }

    /**
     * A null fragment is ignored; otherwise the fragment finishes itself.
     */
    public static void onBackPress(BaseFragment fragment) {
        if (fragment != null) {
            fragment.finish();
        }
    }

    public static void openHardwareAccelerated(View view) {
        Util.OpenHardwareAccelerated(view);
    }

    /**
     * Removes the key from FileDownloadManager's recommend database.
     */
    @VersionCode(780)
    public static void removeRecommedDb(String key) {
        FileDownloadManager.getInstance().removeRecommedDb(key);
    }

    /**
     * The window animation helpers pass the window to the matching PluginUtil setter.
     */
    public static void setBookDetailWindowAnim(Window window) {
        PluginUtil.setBookDetailWindowAnim(window);
    }

    public static void setBookDetailWindowBottomAnim(Window window) {
        PluginUtil.setBookDetailWindowBottomAnim(window);
    }

    public static void setBookDetailWindowLeftAnim(Window window) {
        PluginUtil.setBookDetailWindowLeftAnim(window);
    }

    @VersionCode(740)
    public static void setBottomInWindowAnim(Window window) {
        PluginUtil.setBottomInWindowAnim(window);
    }

    public static void showToast(int resId) {
        APP.showToast(resId);
    }

    public static void showToast(String msg) {
        APP.showToast(msg);
    }

    /**
     * Both forms open the scan screen through BSUtil.onJumpScan.
     */
    public static void startCaptureActivity(Fragment fragment) {
        BSUtil.onJumpScan(fragment);
    }

    public static void startCaptureActivity(Activity activity) {
        BSUtil.onJumpScan(activity);
    }

    /**
     * Needs both fragments non-null; the target opens on the caller's cover manager.
     */
    public static void startFragment(BaseFragment fragment, BaseFragment target) {
        if (fragment != null && target != null) {
            fragment.getCoverFragmentManager().startFragment(target);
        }
    }

    public static void startFragmentForResult(BaseFragment fragment, BaseFragment target, int requestCode) {
        if (fragment != null && target != null) {
            fragment.getCoverFragmentManager().startFragmentForResult(target, requestCode);
        }
    }

    /**
     * Opens the settings page and applies the left-slide animation to the given activity.
     */
    @VersionCode(730)
    public static void startSetting(Activity activity) {
        SettingNavigator.startMySetting(activity);
        Util.overridePendingTransition(activity, R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Registers named functions in FunctionManager so other code can call them by string. The
     * names are the contract, so renaming one breaks its callers. Each function checks its own
     * params; the sensor and reporter functions throw IllegalArgumentException when the first two
     * arguments have the wrong types.
     */
    @VersionCode(794)
    public static void initSupportMethod() {
        FunctionManager manager = FunctionManager.getInstance();
        manager.addFunction(new FunctionNoParamHasResult<Boolean>("SendSensorTrackEventSwitch") {
            @Override
            public Boolean function() {
                return SensorsTracker.TRACKING_ENABLED;
            }
        });
        // Fewer than two params makes this do nothing. A third param is used as the fragment only
        // if it is a BaseFragment, and errors from the tracker are logged.
        manager.addFunction(new FunctionHasParamsNoResult<Object>("SendSensorTrackEvent") {
            @Override
            public void function(Object... params) {
                if (params != null && params.length >= 2) {
                    if (!(params[0] instanceof String) || !(params[1] instanceof JSONObject)) {
                        throw new IllegalArgumentException("Function SendSensorTrackEvent error params must be String and JsonObject ");
                    }
                    BaseFragment fragment = params.length >= 3 && params[2] instanceof BaseFragment
                            ? (BaseFragment) params[2] : null;
                    try {
                        SensorsTracker.trackEvent(fragment, (String) params[0], (JSONObject) params[1]);
                    } catch (Exception e) {
                        LOG.e(e);
                    }
                }
            }
        });
        manager.addFunction(new FunctionNoParamNoResult("SendSensorDataNow") {
            @Override
            public void function() {
                SensorsTracker.sendSensorDataNow();
            }
        });
        manager.addFunction(new FunctionNoParamNoResult("SendSensorDataNowSync") {
            @Override
            public void function() {
                SensorsTracker.sendSensorDataNowSync();
            }
        });
        // Updates the browser page source and page type from the first two string params; each is
        // skipped when it is null.
        manager.addFunction(new FunctionHasParamsNoResult<String>("SendSensorDataBrowser") {
            @Override
            public void function(String... params) {
                if (params[0] != null) {
                    LOG.D("fromType", "p[0]: " + params[0]);
                    DeviceInfor.updateBrowserFromPage(params[0]);
                }
                if (params[1] != null) {
                    LOG.D("fromType", "p[1]: " + params[1]);
                    DeviceInfor.updateBrowserFromPageType(params[1]);
                }
            }
        });
        manager.addFunction(new FunctionNoParamHasResult<String>("SensorGetCurrentTabText") {
            @Override
            public String function() {
                return MainTabConfig.getCurrentTabText();
            }
        });
        manager.addFunction(new FunctionNoParamHasResult<Integer>("SensorGetCurrentTabIndex") {
            @Override
            public Integer function() {
                return MainTabConfig.getCurrentTabIndex();
            }
        });
        // A null builder gives null instead of its menus.
        manager.addFunction(new FunctionHasParamHasResult<LinkedHashMap, ZyTopMenuBar.MenuBuilder>("GetTopMenuBarMenus") {
            @Override
            public LinkedHashMap function(ZyTopMenuBar.MenuBuilder menuBuilder) {
                if (menuBuilder == null) {
                    return null;
                }
                return menuBuilder.getMenus();
            }
        });
        manager.addFunction(new FunctionNoParamHasResult<JSONObject>("get_current_page_info") {
            @Override
            public JSONObject function() {
                return Util.getCurrentFragmentOrActivityPageInfo();
            }
        });
        manager.addFunction(new FunctionHasParamHasResult<Bundle, Bundle>("addFromInfoToBundle") {
            @Override
            public Bundle function(Bundle bundle) {
                return Util.addFromInfoToBundle(bundle, APP.getCurrActivity());
            }
        });
        // Applies only when the current fragment is the reader.
        manager.addFunction(new FunctionHasParamNoResult<Boolean>("setBookBrowserNavigationBarEnable") {
            @Override
            public void function(Boolean enable) {
                BaseFragment baseFragment = APP.getCurrFragment();
                if (baseFragment != null && baseFragment instanceof BookBrowserFragment) {
                    ((BookBrowserFragment) baseFragment).setNeedCloseNavigationBar(enable);
                }
            }
        });
        // Gives 0 when the stored hwPersonalADSwitch is 0; otherwise 1 or 0 from
        // AdUtil.getPersonalAdState().
        manager.addFunction(new FunctionNoParamHasResult<Integer>("personal_ad_checked") {
            @Override
            public Integer function() {
                if (SPHelper.getInstance().getInt("hwPersonalADSwitch", 0) == 0) {
                    return 0;
                }
                return AdUtil.getPersonalAdState() ? 1 : 0;
            }
        });
        // A null editor counts as not anonymous.
        manager.addFunction(new FunctionHasParamHasResult<Boolean, ZyEditorView>("anonymous_key") {
            @Override
            public Boolean function(ZyEditorView editorView) {
                if (editorView != null) {
                    return editorView.isAnonymousPublish();
                }
                return Boolean.FALSE;
            }
        });
        manager.addFunction(new FunctionHasParamNoResult<ArrayList<String>>("addReportedApp") {
            @Override
            public void function(ArrayList<String> list) {
                IHiAdManager.getInstance().addAppReportState(list);
            }
        });
        // Needs at least three params and an AppInfo in the second; otherwise false and no
        // download. A non-string slot id becomes an empty string, and a non-listener third param
        // becomes null.
        manager.addFunction(new FunctionHasParamsHasResult<Boolean, Object>("startDownload") {
            @Override
            public Boolean function(Object... params) {
                if (params != null && params.length >= 3) {
                    String slotId = params[0] instanceof String ? (String) params[0] : "";
                    AppInfo appInfo = params[1] instanceof AppInfo ? (AppInfo) params[1] : null;
                    if (appInfo == null) {
                        return Boolean.FALSE;
                    }
                    NetListener netListener = params[2] instanceof NetListener ? (NetListener) params[2] : null;
                    AGDManager.getInstance().download(slotId, appInfo.getPackageName(), appInfo.getDownloadParam(), netListener);
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
            }
        });
        // Like startDownload but needs four params, the third being an optional extra string that
        // defaults to empty.
        manager.addFunction(new FunctionHasParamsHasResult<Boolean, Object>("startDownload2") {
            @Override
            public Boolean function(Object... params) {
                if (params != null && params.length >= 4) {
                    String slotId = params[0] instanceof String ? (String) params[0] : "";
                    AppInfo appInfo = params[1] instanceof AppInfo ? (AppInfo) params[1] : null;
                    if (appInfo == null) {
                        return Boolean.FALSE;
                    }
                    String extra = params[2] instanceof String ? (String) params[2] : "";
                    NetListener netListener = params[3] instanceof NetListener ? (NetListener) params[3] : null;
                    AGDManager.getInstance().download2(slotId, appInfo.getPackageName(), appInfo.getDownloadParam(), extra, netListener);
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
            }
        });
        // True for an unfolded foldable screen or a tablet.
        manager.addFunction(new FunctionNoParamHasResult<Boolean>("isFoldingScreenOrPad") {
            @Override
            public Boolean function() {
                return ScreenUtil.foldedScreenUnfolded() || ScreenUtil.isTablet();
            }
        });
        manager.addFunction(new FunctionNoParamHasResult<Integer>("current_screen_type") {
            @Override
            public Integer function() {
                return ScreenUtil.getCurrScreenStatusType();
            }
        });
        manager.addFunction(new FunctionNoParamNoResult("closeNavigationBar") {
            @Override
            public void function() {
                SystemBarUtil.closeNavigationBar(APP.getCurrActivity());
            }
        });
        manager.addFunction(new FunctionNoParamNoResult("saveListenBookReadProgress") {
            @Override
            public void function() {
                ClubPlayerController.getInstance().savePlayProgress();
            }
        });
        // True only when the first param is a ZYVideoBase and the second a
        // DefaultAnalyticsListener; the listener is then attached to the video.
        manager.addFunction(new FunctionHasParamsHasResult<Boolean, Object>("addAnalyticsListener") {
            @Override
            public Boolean function(Object... params) {
                if (params[0] instanceof ZYVideoBase && params[1] instanceof DefaultAnalyticsListener) {
                    ((ZYVideoBase) params[0]).addAnalyticsListener((DefaultAnalyticsListener) params[1]);
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
            }
        });
        // Same param rules as SendSensorTrackEvent, but the second param must be a HashMap and
        // goes to HuaweiEventReporter.onEvent.
        manager.addFunction(new FunctionHasParamsNoResult<Object>("HuaWeiTrackEvent") {
            @Override
            public void function(Object... params) {
                if (params != null && params.length >= 2) {
                    if (!(params[0] instanceof String) || !(params[1] instanceof HashMap)) {
                        throw new IllegalArgumentException("Function HuaWeiTrackEvent error params must be String and HashMap ");
                    }
                    BaseFragment fragment = params.length >= 3 && params[2] instanceof BaseFragment
                            ? (BaseFragment) params[2] : null;
                    try {
                        HuaweiEventReporter.onEvent(fragment, (String) params[0], (HashMap) params[1]);
                    } catch (Exception e) {
                        LOG.e(e);
                    }
                }
            }
        });
        // Same pattern, but the map must be a LinkedHashMap and is reported in real time.
        manager.addFunction(new FunctionHasParamsNoResult<Object>("HuaWeimonitorEventRealtime") {
            @Override
            public void function(Object... params) {
                if (params != null && params.length >= 2) {
                    if (!(params[0] instanceof String) || !(params[1] instanceof LinkedHashMap)) {
                        throw new IllegalArgumentException("Function HuaWeimonitorEventRealtime error params must be String and HashMap ");
                    }
                    BaseFragment fragment = params.length >= 3 && params[2] instanceof BaseFragment
                            ? (BaseFragment) params[2] : null;
                    try {
                        HuaweiEventReporter.monitorEventRealtime(fragment, (String) params[0], (LinkedHashMap) params[1]);
                    } catch (Exception e) {
                        LOG.e(e);
                    }
                }
            }
        });
        // Needs three params. A non-string tag or content becomes empty, and a non-Boolean flag
        // becomes false.
        manager.addFunction(new FunctionHasParamsNoResult<Object>("trackDiagnosisLog") {
            @Override
            public void function(Object... params) {
                if (params != null && params.length >= 3) {
                    String tag = params[0] instanceof String ? (String) params[0] : "";
                    String content = params[1] instanceof String ? (String) params[1] : "";
                    Boolean flag = params[2] instanceof Boolean ? (Boolean) params[2] : Boolean.FALSE;
                    LogTracker.trackLog(tag, content, flag.booleanValue());
                }
            }
        });
        manager.addFunction(new FunctionNoParamHasResult<Float>("getAppFontScale") {
            @Override
            public Float function() {
                return Util.getRealTimeFontScaleSize();
            }
        });
        // Returns the account's VIP data as fastjson text, or null when there is no account info
        // or VIP data.
        manager.addFunction(new FunctionNoParamHasResult<String>("getVip") {
            @Override
            public String function() {
                HWAccountInfo hwAccountInfo = HWAccountManager.getInstance().getHWAccountInfo();
                if (hwAccountInfo != null && hwAccountInfo.getVIP() != null) {
                    return JSON.toJSONString(hwAccountInfo.getVIP());
                }
                return null;
            }
        });
        manager.addFunction(new FunctionHasParamNoResult<String>("setIp") {
            @Override
            public void function(String ip) {
                AGDManager.getInstance().setIp(ip);
            }
        });
        // openFeedBack and openChapterEndUrl ignore a null Bundle and otherwise pass it to
        // SchemeUtil2.
        manager.addFunction(new FunctionHasParamNoResult<Bundle>("openFeedBack") {
            @Override
            public void function(Bundle bundle) {
                if (bundle == null) {
                    return;
                }
                SchemeUtil2.openPPSFeedback(bundle);
            }
        });
        manager.addFunction(new FunctionHasParamNoResult<Bundle>("openChapterEndUrl") {
            @Override
            public void function(Bundle bundle) {
                if (bundle == null) {
                    return;
                }
                SchemeUtil2.openChapterEndUrl(bundle);
            }
        });
        manager.addFunction(new FunctionNoParamHasResult<String>("getTestAdConfig") {
            @Override
            public String function() {
                LOG.D("ad_ScheduleManager",
                        "function: \u975eDgConfig\u73af\u5883 \u6216 \u65e0\u5b58\u50a8\u6743\u9650");
                return null;
            }
        });
        // Opens the teenager-mode guide on the current activity and returns true only when
        // DBUtils.isHarmonyVersionAbove4() holds; otherwise returns false.
        manager.addFunction(new FunctionNoParamHasResult<Boolean>("startTeenagerGuideActivity") {
            @Override
            public Boolean function() {
                if (DBUtils.isHarmonyVersionAbove4()) {
                    APP.getCurrActivity()
                            .startActivity(new Intent(APP.getCurrActivity(), ActivityTeenagerModeGuidePage.class));
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
            }
        });
    }
}
