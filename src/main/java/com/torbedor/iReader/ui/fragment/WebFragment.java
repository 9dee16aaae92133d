/*
 * Hosts one web page in a fragment: an OnlineCoverView holding a ProgressWebView and an optional
 * title bar, all wrapped in a PPSNativeView root so ad and app-download strips can be laid over
 * the bottom of the page. The arguments bundle sets the title, back icon, pull-to-refresh and
 * whether the page loads in onCreateView or waits for onResume. Navigation passes through
 * processLoadUrl, which may route a link to another screen, a new fragment or the system viewer
 * instead of loading it in place. Page start, finish and title events arrive through
 * mOnWebViewEventListener, bridge requests through handleMessage, and login, payment and photo
 * results through onActivityResult. Back press walks a fixed chain of dialogs and JavaScript hooks
 * before falling back to web history. A background HandlerThread fetches comma-separated URLs one
 * at a time and reports each result to the page through setIntroCurrent.
 */
package com.torbedor.iReader.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;
import android.support.extend.swipeRefreshLayout.ZYSwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.huawei.HWNotchSizeUtil;
import com.huawei.ad.H5APPData;
import com.huawei.ad.HWAppDispatchManager;
import com.huawei.ad.HWAppDispatchManagerExtendKt;
import com.huawei.ad.HWPPSManager;
import com.huawei.ad.IHiAdManager;
import com.huawei.ad.bean.NativeAdWrapper;
import com.huawei.ad.observer.HWAppDispatchObserver;
import com.huawei.ad.view.CustomAppDownloadButtonStyle;
import com.huawei.ad.view.FeedbackWindowView;
import com.huawei.hwireader.R;
import com.huawei.openalliance.ad.download.app.AppStatus;
import com.huawei.openalliance.ad.inter.data.AppInfo;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.e;
import com.huawei.openalliance.ad.views.AppDownloadButton;
import com.huawei.openalliance.ad.views.PPSNativeView;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Permission.PermissionUtils;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.Login.ui.LoginActivity;
import com.torbedor.iReader.ad.agd.AGDManager;
import com.torbedor.iReader.ad.agd.api.DownloadStatus;
import com.torbedor.iReader.ad.agd.api.NetListener;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.HandlerMessageHelper;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.crashcollect.CrashHandler;
import com.torbedor.iReader.fileDownload.DownloadReceiver;
import com.torbedor.iReader.globalDialog.GlobalDialogMgr;
import com.torbedor.iReader.online.JavascriptAction;
import com.torbedor.iReader.online.OnlineHelper;
import com.torbedor.iReader.online.ui.ActivityFee;
import com.torbedor.iReader.online.ui.ActivityOnline;
import com.torbedor.iReader.online.ui.CustomWebView;
import com.torbedor.iReader.online.ui.OnWebViewEventListener;
import com.torbedor.iReader.online.ui.OnlineCoverView;
import com.torbedor.iReader.online.ui.ProgressWebView;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.DATE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.UiUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.fragment.base.FragmentViewContainer;
import com.torbedor.iReader.ui.view.AbsDownloadWebView;
import com.torbedor.iReader.ui.view.CustomScaleView;
import com.torbedor.iReader.ui.view.NestedScrollWebView;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.torbedor.iReader.ui.view.widget.dialog.LeaveDialog;
import com.torbedor.iReader.ui.view.widget.roundedimageview.RoundedImageView;
import com.torbedor.iReader.ui.view.widget.titlebar.Menu;
import com.torbedor.iReader.ui.view.widget.titlebar.TextMenu;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;
import com.torbedor.iReader.uploadicon.ActivityUploadIconEdit;
import com.torbedor.iReader.widget.ProgressTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.WebAppDownloadPresenter;
import unnamed.StatusBarUtil;
import unnamed.ApkUtils;
import unnamed.FeeTask;
import unnamed.RechargeAdManager;
import unnamed.BitmapUtil;
import unnamed.FeeManager;
import unnamed.HttpEventListener;
import unnamed.SchemeUtil2;
import unnamed.PageRouter;
import unnamed.JsBridgeActions;
import unnamed.BaseHttpRequest;
import unnamed.ReadLinkHandler;
import unnamed.StringUtil;
import unnamed.AccountCache;
import unnamed.CachedHttpRequest;
import unnamed.SignController;
import unnamed.JsBridge2;
import unnamed.ImagePathHelper;
import unnamed.AccountEntryType;
import unnamed.AudioPlayEntryUtils;
import unnamed.DownloadTaskManager;

/**
 * Acts as the ProgressWebView's load-URL processor, so every navigation is offered to
 * processLoadUrl first, as the JavaScript action callback, and as an app-dispatch observer whose
 * onAppOpen and onStatusChanged callbacks do nothing here.
 */
public class WebFragment extends BaseFragment<WebAppDownloadPresenter> implements ProgressWebView.LoadUrlProcesser, JavascriptAction.JsActionCallback, HWAppDispatchObserver {
    @Override
    public void onAppOpen(AppInfo appInfo) {

    }

    @Override
    public void onStatusChanged(AppStatus status, AppInfo appInfo) {

    }

    /**
     * Maps the cover view's title icon types to actions: 1 runs the activity's back press, 2 goes
     * home, 4 opens the online shop and 5 opens the message center; any other type is ignored.
     */
    public class CoverIconListener implements OnlineCoverView.TitleIconClickListener {
        @Override
        public void onTitleIconClick(OnlineCoverView view, int type, Object arg1) {
            switch (type) {
                case 1:
                    getActivity().onBackPressed();
                    break;
                case 2:
                    // Inside the bookshelf activity this page is one layer of the cover fragment
                    // stack, so "home" clears the layers above instead of finishing the whole host
                    // activity.
                    if (getActivity() instanceof ActivityBookShelf) {
                        getCoverFragmentManager().clearTop();
                    } else {
                        getActivity().finish();
                    }
                    break;
                case 4:
                    openOnlineShop();
                    break;
                case 5:
                    showMessageCenter();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Static and holding the fragment only through a WeakReference, so a request still running on
     * the download thread does not keep a destroyed fragment reachable; each result is posted to
     * the main thread before the WebView is touched.
     */
    public static class IntroHttpListener implements HttpEventListener {
        /**
         * onHttpEvent runs on the download thread, because downloadHtml calls getUrlStringSync
         * there, so JavaScript is posted through this main-looper handler.
         */
        public final Handler mainHandler = new Handler(Looper.getMainLooper());
        public WeakReference<WebFragment> fragmentRef;
        /**
         * "1" for the last URL of a downloadHtml batch and "0" for the others; passed to the page
         * as the third argument of setIntroCurrent.
         */
        public String tag;

        public IntroHttpListener(WebFragment f, String tag) {
            fragmentRef = new WeakReference<>(f);
            this.tag = tag;
        }

        /**
         * Callbacks are dropped once the fragment is collected, when the download handler was
         * never created, or while a refresh marker (message 2) is still queued on it.
         */
        @Override
        public void onHttpEvent(BaseHttpRequest httptask, final int what, final Object obj) {
            if (fragmentRef == null || fragmentRef.get() == null)
                return;
            // 下拉刷新时会向下载线程发送消息 2，此时不再回调页面
            if (fragmentRef.get().handler == null || fragmentRef.get().handler.hasMessages(2)) {
                return;
            }

            // Event 5 hands obj to the page as the content with status '1'; event 0 calls
            // setIntroCurrent with empty content and status '0'; every other event is ignored.
            switch (what) {
                case 5:
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again inside the runnable because the fragment can be
                            // collected, or onDestroy can null mWebView, between the post and the
                            // run.
                            if (fragmentRef != null && fragmentRef.get() != null && fragmentRef.get().mWebView != null) {
                                // JSONObject.quote escapes the text and wraps it in double quotes,
                                // so a body such as say "hi" becomes the literal "say \"hi\"" and
                                // cannot break out of the call.
                                JsBridge2.evaluateJavascript(fragmentRef.get().mWebView, "javascript:setIntroCurrent(" + JSONObject.quote(String.valueOf(obj)) + ",'1'," + JSONObject.quote(String.valueOf(tag)) + ")");
                            }
                        }
                    });
                    break;
                case 0:
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (fragmentRef != null && fragmentRef.get() != null && fragmentRef.get().mWebView != null) {
                                JsBridge2.evaluateJavascript(fragmentRef.get().mWebView, "javascript:setIntroCurrent('','0'," + JSONObject.quote(String.valueOf(tag)) + ")");
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only the URL is set; every other option takes its default when onCreateView reads the
     * arguments.
     */
    public static WebFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        return newInstance(args);
    }

    /**
     * onAttach reads KEY_LOAD_DATA_ON_VISIBLE from this bundle and onCreateView reads the rest,
     * along with the literal keys "pushNum", "need_close" and "adComplainInfo".
     */
    public static WebFragment newInstance(Bundle args) {
        WebFragment fragment = new WebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Posted with a delay by setBlurEnabled(false, delay); the cast to ActivityBookShelf holds
     * because setBlurEnabled returns early for any other host before posting.
     */
    public class BlurSwitchTask implements Runnable {
        @Override
        public void run() {
            if (getActivity() != null) {
                ((ActivityBookShelf) getActivity()).switchSubTabAndBottomNavigationViewBlurEnable(false);
            }
        }
    }


    /**
     * getStyle returns "全屏" while this is null or empty.
     */
    public String style;
    public static final int FLAG_ONE = 1;
    public static final int FLAG_TWO = 2;
    public static final String TAG = "WebFragment";
    public static final String KEY_URL = "url";
    public static final String KEY_POST_DATA = "postData";
    public static final String KEY_FROM_CHANNEL = "from_channel";
    public static final String KEY_IS_SHOW_TITLE = "isShowTitle";
    public static final String KEY_IS_SHOW_BACK = "isShowBack";
    public static final String KEY_LOCAL_CHAPTER_TAIL = "localChapterTail";
    public static final String KEY_IS_ENABLE_PULL = "isEnablePull";
    public static final String KEY_RIGHT_STR = "rightStr";
    public static final String KEY_HIDE_RIGHT_ICON = "hideRightIcon";
    public static final String KEY_IS_LOAD = "isload";
    public static final String KEY_IS_LOAD_ON_RESUME = "isloadOnResume";
    public static final String KEY_NEED_HANDLE_NVI_AGAIN = "needHandleNviAgainMsg";
    public static final String KEY_LOAD_DATA_ON_VISIBLE = "loadDataOnVisible";
    public static final String KEY_NEED_HANDLE_IMMERSIVE = "needHandleImmersive";
    public static final String KEY_ENABLE_HARDWARE = "enable_hardware";
    public static final String KEY_IS_APP_CENTER = "isAppCenter";
    public static final String KEY_FROM_MINE_ACCOUNT = "from_mine_account";
    public static final String KEY_IS_CLICK_CHAPTER_END = "is_click_chapter_end";

    /**
     * Static, so every instance shares it: each onCreateView with arguments overwrites it and any
     * instance's onDestroy resets it to false.
     */
    public static boolean fromMineAccount;
    /**
     * While true, onBackPress skips the recharge ad dialog; onDestroy clears it.
     */
    public static boolean rechargeDialogDisabled;
    /**
     * Static; within this class it is only cleared, in onDestroy.
     */
    public static String pendingLoadUrl;

    public CustomWebView mWebView;

    public ProgressWebView mProgressWebView;
    /**
     * The URL from the arguments. It is the fragment's key in getKey and the input of isWelfare,
     * isDrawCash, isPrivacyUrl and getPageKey; resetUrl replaces it.
     */
    public String mUrl;
    /**
     * The URL of the entry page, taken from pendingUrl when the first page finishes with no back
     * history; isOriginalUrlCurrent compares against it so back on the entry page closes the
     * fragment instead of walking history.
     */
    public String mOriginUrl;
    /**
     * The last URL handed to processLoadUrl, kept until the finish event decides whether it
     * becomes mOriginUrl.
     */
    public String pendingUrl;
    /**
     * When non-empty, loads and pull-to-refresh POST this body instead of issuing a plain GET.
     */
    public String mPostData;
    public String mPageName;
    /**
     * The last URL or script sent through loadRefreshUrl or loadUrlOrJs; loadUploadJumpUrl falls
     * back to reloading it when no upload callback name is set.
     */
    public String mCurrentUrl;
    public String mAdComplainInfo;
    public OnlineCoverView coverView;
    public TitleBar titleBar;
    public boolean showTitle = true;
    public boolean showBack = true;
    public boolean localChapterTail;
    public boolean needHandleNviAgain = false;
    public boolean loadDataOnVisible;
    /**
     * Created on the first downloadHtml call and quit in onDestroy; handler runs the fetches on
     * its looper in queue order.
     */
    public HandlerThread handlerThread;
    /**
     * Besides fetch messages (what 1), pull-to-refresh sends an empty message 2 here; while it is
     * queued IntroHttpListener drops every result.
     */
    public Handler handler;
    /**
     * -1 when the "pushNum" argument is absent; passed to the cover view's message-center menu.
     */
    public int mPushMessageNum = -1;
    /**
     * The root view returned by onCreateView; the feedback overlay and download strips are added
     * to it and later found again by their view ids.
     */
    public PPSNativeView nativeAdView;
    /**
     * Created hidden by initAdDownloadLayout; setAdDownloadVisible toggles it, and it stays null
     * until that method runs.
     */
    public RelativeLayout adDownloadLayout;
    public RoundedImageView adCoverView;
    public CustomScaleView adScaleView;
    public TextView adTitleView;
    public TextView adDescView;
    public AppDownloadButton appDownloadButton;
    public NestedScrollWebView shadowWebView;

    /**
     * Set by loadRefreshUrl; the next page start or finish event clears it and wipes back history
     * once, so the refreshed page becomes the bottom of the stack.
     */
    public boolean isRefreshing;
    public boolean isPageFinished;
    public boolean hideRightIcon;
    /**
     * Read from KEY_IS_LOAD (default true) and from saved state; decides whether onCreateView
     * loads mUrl at once.
     */
    public boolean isload;
    /**
     * Read from KEY_IS_CLICK_CHAPTER_END; only used by onResume to close and reopen the navigation
     * bar.
     */
    public boolean isLoad;
    /**
     * Set in processLoadUrl and cleared on page finish, so the finish event adopts pendingUrl as
     * mOriginUrl only for a navigation that went through processLoadUrl.
     */
    public boolean loadStarted = false;

    public boolean enableHardware;
    /**
     * Written by setIsTimeOut and read back by isTimeOut; nothing else in this class uses it.
     */
    public boolean timedOut = false;

    public boolean mFromSoftMgr;
    /**
     * Computed once in onCreateView from mUrl; it gates the red envelope dialogs in onResume and
     * handleMessage and the gold title colors in applyCashDrawTheme.
     */
    public boolean welfare;

    /**
     * Defaults to true; with no title bar and an immersive window it pads the cover view by the
     * status bar height.
     */
    public boolean needHandleImmersive;
    /**
     * Limits the recharge ad dialog on back press to one showing per fragment.
     */
    public boolean rechargeDialogShown;
    /**
     * Records that onResume forced portrait on a tablet for the cash draw page, so a later resume
     * on another page in portrait can restore landscape once.
     */
    public boolean orientationChanged = false;

    public BlurSwitchTask hwBlurTask;
    /**
     * Set to 2 when any activity result carries a non-empty "pay_result" extra.
     */
    public int payState;

    /**
     * From the "need_close" argument; makes isOriginalUrlCurrent return true, so back press never
     * walks web history.
     */
    public boolean needClose;
    public ProgressTextView progressButton;
    /**
     * Set when mUrl contains showContentInStatusBar=1: the page draws under the status bar on a
     * dark background and the title bar is hidden unless the URL also says isShowTitle=1.
     */
    public boolean statusBarContent;

    /**
     * Set together by setMiniProgramParams; a non-empty URL makes back press show the LeaveDialog,
     * and processLoadUrl clears it on every navigation.
     */
    public String miniProgramUrl;
    public String miniProgramAppId;
    public int miniProgramIndex;
    public LeaveDialog leaveDialog;

    /**
     * beginTime is a wall-clock stamp reported as is, while stayStartTime uses elapsedRealtime,
     * which clock changes do not shift, to measure the stay duration.
     */
    public long beginTime = 0;
    public long stayStartTime = 0;

    /**
     * Set only by loadURL(String); with deferred loading, onResume loads mUrl only while this is
     * still false.
     */
    public boolean hasLoadedUrl = false;

    /**
     * Remember that an exit dialog is open and which variant it is, so onThemeChanged can show it
     * again with the new colors; the dialog's button listener clears both.
     */
    public boolean leaveDialogShown;
    public boolean leaveDialogFlag;
    // Set when an ad or app-dispatch page was shown over this page; the next push pop-up is skipped once.
    public boolean shownFlag;

    /**
     * Set by launchLoginForShop; a successful login result with a token then opens the shop
     * entrance, and any other result clears it.
     */
    public boolean waitingLogin;

    /**
     * Event 0 clears isPageFinished and calls hideTitleBar(true); event 6 clears it and calls
     * hideTitleBar(false); event 3 is handled as page finished; event 4 carries the page title as
     * a String. Other events are ignored.
     */
    public OnWebViewEventListener mOnWebViewEventListener = new OnWebViewEventListener() {
        @Override
        public void onWebViewEvent(CustomWebView view, int eventType, Object data) {
            if (eventType == 0) {
                isPageFinished = false;
                if (coverView != null) {
                    coverView.hideTitleBar(true);
                }
                if (isRefreshing) {
                    isRefreshing = false;
                    // Any Throwable from clearHistory is swallowed so the rest of the event still
                    // runs.
                    try {
                        mWebView.clearHistory();
                    } catch (Throwable e) {
                    }
                }
            } else if (eventType == 6) {
                isPageFinished = false;
                if (coverView != null) {
                    coverView.hideTitleBar(false);
                }
            } else if (eventType == 3) {
                LOG.E(TAG, "mWebView loadurl finish Event canback " + mWebView.canGoBack());
                // Example: the first load of page A finishes with no history, no origin yet and
                // loadStarted set, so mOriginUrl becomes A; later finishes, which have history or
                // an origin already, leave it alone.
                if (!mWebView.canGoBack() && TextUtils.isEmpty(mOriginUrl) && loadStarted) {
                    LOG.E(TAG, "init orginUrl " + pendingUrl);
                    mOriginUrl = pendingUrl;
                }
                loadStarted = false;
                isPageFinished = true;
                if (isRefreshing) {
                    isRefreshing = false;
                    try {
                        mWebView.clearHistory();
                    } catch (Throwable e) {
                    }
                }
                if (mWebView != null) {
                    // Every finished page is scrolled back to the top.
                    mWebView.scrollTo(0, 0);
                }
                // On the recharge page ad info is requested after each finish; onBackPress may
                // later show RechargeAdManager's dialog for it.
                if (RechargeAdManager.getInstance().isRechargePage(getUrl())) {
                    RechargeAdManager.getInstance().requestAdInfo();
                }
            } else if (eventType == 4) {
                mPageName = (String) data;
                // Privacy and policy pages get fixed titles from setTitle; other pages show the
                // page title only when it is non-empty and contains neither "http" nor the fixed
                // host text, so raw URLs never become titles.
                if (isPrivacyUrl()) {
                    setTitle(mPageName);
                } else if (showTitle && !TextUtils.isEmpty(mPageName) && !mPageName.contains("reader.example")
                        && !mPageName.contains("http")) {
                    titleBar.setTitle(mPageName);
                }
            }
        }
    };


    /**
     * Returns true only for 8100 and for 910030 when needHandleNviAgain is set; every other code,
     * including those acted on here, is also passed to super.handleMessage.
     */
    @Override
    public boolean handleMessage(Message msg) {
        boolean needShowProgress = true;
        switch (msg.what) {
            // 8100: hides the progress dialog, toasts success only when no JavaScript upload
            // callback is registered, then runs loadUploadJumpUrl with msg.obj or "" when it is
            // null.
            case 8100:
                APP.hideProgressDialog();
                if (TextUtils.isEmpty(ImagePathHelper.mUploadJSName)) {
                    APP.showToast(APP.getString(R.string.upload_icon_msg_succ));
                }
                String logUrl = (String) msg.obj;
                if (logUrl == null) logUrl = "";
                loadUploadJumpUrl(logUrl);
                break;
            case 910030:
                // A repeated 910030 scrolls a scrolled page to the top first; only a trigger that
                // arrives while already at the top reloads mUrl.
                if (needHandleNviAgain) {
                    if (mWebView.getScrollY() != 0) {
                        mWebView.smoothScrollToTop();
                    } else {
                        loadURL(mUrl);
                    }
                } else {
                    needShowProgress = false;
                }
                break;
            case 14000:
                showAgdAppDownload((JSONObject) msg.obj);
                needShowProgress = false;
                break;
            case 14001:
                setAdDownloadVisible((Boolean) msg.obj);
                needShowProgress = false;
                break;
            case 14002:
                performAppDispatchCallback(msg);
                needShowProgress = false;
                break;
            case 20108:
                // Only an H5APPData payload registers a download callback; any other payload is
                // ignored.
                if (msg.obj instanceof H5APPData) {
                    if (mPresenter != null) {
                        ((WebAppDownloadPresenter) mPresenter).registerDownloadCallback((H5APPData) msg.obj);
                    }
                }
                needShowProgress = false;
                break;
            case 20102:
                showFeedBackView((JSONObject) msg.obj);
                needShowProgress = false;
                break;
            case 20110:
                showAppDownloadButton((JSONObject) msg.obj);
                needShowProgress = false;
                break;
            case 20103:
                if (mPresenter != null && msg.obj instanceof JSONObject) {
                    ((WebAppDownloadPresenter) mPresenter).cancelDownload((JSONObject) msg.obj);
                }
                needShowProgress = false;
                break;
            case 20104:
                if (mPresenter != null && msg.obj instanceof JSONObject) {
                    ((WebAppDownloadPresenter) mPresenter).pauseDownload((JSONObject) msg.obj);
                }
                needShowProgress = false;
                break;
            case 20105:
                if (msg.obj instanceof JSONObject) {
                    handleAgdQuery((JSONObject) msg.obj);
                }
                needShowProgress = false;
                break;
            // 16003: the red envelope rain dialog is shown only while this fragment is the welfare
            // page.
            case 16003:
                if (welfare) {
                    LOG.E("GlobalDialogMgr", "handleMessage: 当前为福利页页面，展示弹窗");
                    GlobalDialogMgr.getInstance().showRedEnvelopeRainDialogInner(getActivity(), "l8p2jfkd8v");
                } else {
                    LOG.E("GlobalDialogMgr", "handleMessage: 当前不为福利页页面，不展示弹窗");
                }
                needShowProgress = false;
                break;
            default:
                needShowProgress = false;
                break;
        }

        if (needShowProgress) {
            return true;
        }
        return super.handleMessage(msg);
    }

    /**
     * With the "key_feed_back_main_switch" preference off (its default), the page's Callback
     * function is called at once with no arguments and no overlay appears; otherwise any old
     * overlay is replaced, and both buttons remove it and then call the Callback.
     */
    private void showFeedBackView(JSONObject object) {
        if (object != null && getContext() != null) {
            final String callback = object.optString("Callback");
            if (!SPHelperTemp.getInstance().getBoolean("key_feed_back_main_switch", false)) {
                if (mWebView != null) {
                    JsBridge2.evaluateJavascript(mWebView, "javascript:" + callback + "()");
                }
                return;
            }
            // Only one feedback overlay exists at a time: the previous one is found by its id and
            // removed first.
            View oldView = nativeAdView.findViewById(R.id.id_feed_back);
            if (oldView != null) {
                nativeAdView.removeView(oldView);
            }
            final View feedbackView = LayoutInflater.from(getContext()).inflate(R.layout.layout_feed_back, null);
            feedbackView.setId(R.id.id_feed_back);
            feedbackView.findViewById(R.id.tv_close_ad).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (nativeAdView != null) {
                        nativeAdView.removeView(feedbackView);
                    }
                    if (mWebView != null) {
                        JsBridge2.evaluateJavascript(mWebView, "javascript:" + callback + "()");
                    }
                }
            });
            feedbackView.findViewById(R.id.tv_feed_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (nativeAdView != null) {
                        nativeAdView.removeView(feedbackView);
                    }
                    FeedbackWindowView feedbackWindowView = new FeedbackWindowView(getContext());
                    if (mWebView != null && mWebView.getJavascriptAction() != null) {
                        NativeAdWrapper nativeAdWrapper = mWebView.getJavascriptAction().getNativeAdWrapper();
                        if (nativeAdWrapper != null) {
                            feedbackWindowView.setEventParams(nativeAdWrapper.posCode, nativeAdWrapper.adId);
                        }
                        feedbackWindowView.feedback(nativeAdWrapper);
                    }
                    if (mWebView != null) {
                        JsBridge2.evaluateJavascript(mWebView, "javascript:" + callback + "()");
                    }
                }
            });
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = Util.dipToPixel2(154);
            // The left margin is the display width minus the same offset as the top margin, so the
            // overlay keeps a fixed distance from the right edge on any screen width.
            params.leftMargin = DeviceInfor.DisplayWidth() - Util.dipToPixel2(154);
            if (nativeAdView != null) {
                nativeAdView.addView(feedbackView, params);
                if (mWebView != null) {
                    // 触摸网页时收起反馈浮层
                    mWebView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            View view = nativeAdView.findViewById(R.id.id_feed_back);
                            if (view != null) {
                                nativeAdView.removeView(view);
                            }
                            // Returning false lets the WebView still receive every touch; the
                            // listener stays installed and does nothing once the overlay is gone.
                            return false;
                        }
                    });
                }
            }
        }
    }

    /**
     * Acts only when appId, code and appSource are all non-empty and appSource is "HWAD_AGD"; data
     * is looked up by page code, then by appId, and a miss ends quietly in
     * queryAndShowAppDownload.
     */
    private void handleAgdQuery(JSONObject jsonObject) {
        String appId = jsonObject.optString("appId");
        String pageCode = jsonObject.optString("code");
        String appSource = jsonObject.optString("appSource");
        if (!TextUtils.isEmpty(appSource) && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(pageCode) && "HWAD_AGD".equals(appSource)) {
            Map<String, H5APPData> agdMap = HWAppDispatchManager.getInstance().getAgdDataMapByAppId(pageCode);
            H5APPData data = agdMap == null ? null : agdMap.get(appId);
            queryAndShowAppDownload(data);
        }
    }

    /**
     * Asks AGDManager for the package's download task; a null result or a failure does nothing.
     */
    private void queryAndShowAppDownload(final H5APPData dispatchAppId) {
        if (dispatchAppId == null)
            return;
        AGDManager.getInstance().queryDownloadTask(dispatchAppId.getPackageName(), new NetListener<DownloadStatus>() {
            @Override
            public void onSuccess(DownloadStatus result) {
                if (result == null) {
                    return;
                }
                // A final status of 1 builds the strip, but only when none is present yet, so
                // repeated queries never stack strips.
                if ((result.finalStatus == 1) && (nativeAdView.findViewById(R.id.id_h5_agd_app_download_view) == null)) {
                    buildAppDownloadView(nativeAdView, dispatchAppId);
                }
            }

            @Override
            public void onFail(int errorCode) {

            }
        });
    }

    /**
     * Only "HWAD_AGD" requests reach the presenter; others are dropped.
     */
    private void showAgdAppDownload(JSONObject object) {
        String appSource = object.optString("appSource");
        if ("HWAD_AGD".equals(appSource)) {
            if (mPresenter != null) {
                ((WebAppDownloadPresenter) mPresenter).showAGDAppDownload(object);
            }
        }
    }

    /**
     * Builds the bottom strip for a dispatched app: icon on the left, progress button on the
     * right, name and description between them. The container's id, its H5APPData tag and the
     * button id are how updateDownloadButton, getButtonText and setAdDownloadVisible find it
     * later.
     */
    private void buildAppDownloadView(PPSNativeView layout, final H5APPData dispatchAppId) {
        if (dispatchAppId == null)
            return;
        int padding = ThemeManager.getInstance().getDimensionPixelSize(R.dimen.padding_l);
        int spacing = ThemeManager.getInstance().getDimensionPixelSize(R.dimen.padding_m);
        int btnHeight = ThemeManager.getInstance().getDimensionPixelSize(R.dimen.dp_12);
        int radius = ThemeManager.getInstance().getDimensionPixelSize(R.dimen.dp_6);
        int paddingBottom = ThemeManager.getInstance().getDimensionPixelSize(R.dimen.dp_15);
        final int textColor = ThemeManager.getInstance().getColor(R.color.hw_item_h1_text_color);
        final int subTextColor = ThemeManager.getInstance().getColor(R.color.hw_item_h2_text_color);

        final RelativeLayout container = new RelativeLayout(getActivity());
        container.setBackgroundColor(ThemeManager.getInstance().getColor(com.apm.applog.R.color.white));
        container.setPadding(padding, 0, padding, 0);
        container.setId(R.id.id_app_dispatch_con);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        container.setId(R.id.id_h5_agd_app_download_view);
        // The tag ties the strip to its app, so the click handler and updateDownloadButton act
        // only on the matching package.
        container.setTag(dispatchAppId);
        FrameLayout coverContainer = new FrameLayout(getActivity());
        coverContainer.setId(View.generateViewId());
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        container.addView(coverContainer, iconParams);
        int iconSize = ThemeManager.getInstance().getDimensionPixelSize(R.dimen.dp_64);
        final RoundedImageView coverImageView = new RoundedImageView(getActivity());
        coverImageView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.default_cover));
        coverImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(iconSize, iconSize);
        imageParams.topMargin = spacing;
        imageParams.bottomMargin = spacing;
        final String iconUrl = dispatchAppId.getIconUrl();
        // The icon's cache key also becomes the image view's tag; the async callback below
        // compares against it before setting a bitmap.
        final String cacheKey = PluginRely.getDownloadFullIconPathHashCode(iconUrl);
        coverImageView.setTag(cacheKey);
        // A bitmap still in the memory cache is shown at once; a missing or recycled one falls
        // back to an async load with the default cover as background meanwhile.
        Bitmap memoryCacheBmp = VolleyLoader.getInstance().getCachedBitmap(cacheKey);
        if (!BitmapUtil.isRecycle(memoryCacheBmp)) {
            coverImageView.setImageBitmap(memoryCacheBmp);
        } else {
            VolleyLoader.getInstance().get(iconUrl, cacheKey, new ImageListener() {
                @Override
                public void onResponse(ImageContainer response, boolean isImmediate) {
                    Object obj = coverImageView.getTag();
                    String tagKey = String.valueOf(obj);
                    // The bitmap is applied only when the response key matches the view's tag and
                    // the bitmap has not been recycled.
                    if (response.mCacheKey.equals(tagKey)) {
                        if (response.mBitmap != null && !response.mBitmap.isRecycled()) {
                            coverImageView.setImageBitmap(response.getBitmap());
                        }
                    }
                }

                @Override
                public void onErrorResponse(ErrorVolley error) {
                }
            }, Bitmap.Config.ARGB_8888);
        }
        coverContainer.addView(coverImageView, imageParams);
        coverImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        progressButton = new ProgressTextView(getActivity());
        UiUtil.setHwChineseMediumFonts(progressButton);
        int minWidth = ThemeManager.getInstance().getDimensionPixelSize(R.dimen.dp_72);
        progressButton.setMinWidth(minWidth);
        progressButton.setMaxWidth(minWidth);
        progressButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        progressButton.setStokeColor(Color.parseColor("#66F34D4F"));
        progressButton.setSolidColor(Color.parseColor("#33F34D4F"));
        // The stroke is a fifth of the corner radius, in float: a 18px radius gives 3.6px.
        progressButton.setStrokeWidth(1.0f * radius / 5);
        // Width is fixed at the 72dp minimum (also set as maximum), and height is the large
        // padding plus the button dimension.
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(minWidth, padding + btnHeight);
        progressParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        progressParams.addRule(RelativeLayout.CENTER_VERTICAL);
        progressButton.setTextColor(ThemeManager.getInstance().getColor(com.apm.applog.R.color.black));
        progressButton.setId(R.id.id_h5_agd_app_download_view_btn);
        progressButton.setText("准备下载");
        container.addView(progressButton, progressParams);
        // The click reads the app back from the container's tag, opens it when already installed,
        // and otherwise reports the click with the button's current text before asking the
        // presenter to start the download.
        progressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (container != null) {
                    Object tag = container.getTag();
                    if (tag instanceof H5APPData) {
                        H5APPData adinfo = (H5APPData) tag;
                        String packageName = adinfo.getPackageName();
                        if (!TextUtils.isEmpty(packageName)) {
                            if (ApkUtils.isAppInstalled(packageName)) {
                                ApkUtils.openApk(getActivity(), packageName);
                            } else {
                                HWAppDispatchManagerExtendKt.reportAdClick(adinfo.getAdId(), adinfo.getAppName(), getButtonText(), "ag",
                                        HWAppDispatchManager.getInstance().getPosCode(), HWAppDispatchManager.getInstance().getActId());
                                if (mPresenter != null) {
                                    ((WebAppDownloadPresenter) mPresenter).startDownload("Download", adinfo);
                                }
                            }
                        }
                    }
                }
            }
        });
        LinearLayout textLayout = new LinearLayout(getActivity());
        textLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = spacing;
        textParams.rightMargin = spacing;
        textParams.topMargin = spacing;
        textParams.addRule(RelativeLayout.RIGHT_OF, coverContainer.getId());
        textParams.addRule(RelativeLayout.LEFT_OF, progressButton.getId());
        container.addView(textLayout, textParams);
        TextView textView = new TextView(getActivity());
        textView.setMaxLines(2);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setIncludeFontPadding(false);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        textView.setTextColor(textColor);
        String text = dispatchAppId.getAppName();
        textView.setText(text);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Half the medium spacing: 24px spacing gives a 12px top margin.
        titleParams.topMargin = (spacing >> 1);
        textLayout.addView(textView, titleParams);
        TextView subTextView = new TextView(getActivity());
        subTextView.setMaxLines(2);
        subTextView.setEllipsize(TextUtils.TruncateAt.END);
        subTextView.setIncludeFontPadding(false);
        subTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        subTextView.setTextColor(subTextColor);
        String subText = dispatchAppId.getDescription();
        subTextView.setText(subText);
        LinearLayout.LayoutParams subTitleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        subTitleParams.topMargin = (spacing >> 1);
        textLayout.addView(subTextView, titleParams);
        layout.addView(container, params);
    }

    /**
     * Pauses any running download of the root's current native ad, removes a previous strip if it
     * is still attached, and creates a new strip that starts GONE; useScaleView picks a
     * CustomScaleView with icon height instead of the square rounded cover.
     */
    private void initAdDownloadLayout(PPSNativeView adView, boolean useScaleView) {
        if (adView == null) {
            return;
        }
        // The pause comes first so the download of the ad being replaced stops before its strip
        // goes away.
        INativeAd nativeAd = adView.getNativeAd();
        if (nativeAd != null) {
            IHiAdManager.getInstance().pauseDownload(nativeAd);
        }
        // indexOfChild returns -1 for a view that is not a child, so removal happens only when the
        // old strip is attached to this root.
        if (adDownloadLayout != null && -1 != adView.indexOfChild(adDownloadLayout)) {
            adView.removeView(adDownloadLayout);
        }
        int padding = ThemeManager.getInstance().getDimensionPixelSize(R.dimen.padding_l);
        int spacing = ThemeManager.getInstance().getDimensionPixelSize(R.dimen.padding_m);
        int btnHeight = ThemeManager.getInstance().getDimensionPixelSize(R.dimen.dp_12);
        int radius = ThemeManager.getInstance().getDimensionPixelSize(R.dimen.dp_6);
        int btnTextSize = ThemeManager.getInstance().getDimensionPixelSize(R.dimen.dp_15);
        int textColor = ThemeManager.getInstance().getColor(R.color.hw_item_h1_text_color);
        int subTextColor = ThemeManager.getInstance().getColor(R.color.hw_item_h2_text_color);
        adDownloadLayout = new RelativeLayout(getActivity());
        adDownloadLayout.setVisibility(View.GONE);
        adDownloadLayout.setBackgroundColor(ThemeManager.getInstance().getColor(com.apm.applog.R.color.white));
        adDownloadLayout.setPadding(padding, 0, padding, 0);
        adDownloadLayout.setId(R.id.id_app_dispatch_con);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adView.addView(adDownloadLayout, params);
        FrameLayout coverContainer = new FrameLayout(getActivity());
        coverContainer.setId(View.generateViewId());
        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).addRule(RelativeLayout.CENTER_VERTICAL);
        int iconSize = ThemeManager.getInstance().getDimensionPixelSize(R.dimen.dp_64);
        if (useScaleView) {
            adScaleView = new CustomScaleView(getActivity());
            FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, iconSize);
            imageParams.topMargin = spacing;
            imageParams.bottomMargin = spacing;
            coverContainer.addView(adScaleView, imageParams);
        } else {
            adCoverView = new RoundedImageView(getActivity());
            adCoverView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.default_cover));
            adCoverView.setScaleType(ImageView.ScaleType.FIT_XY);
            FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(iconSize, iconSize);
            imageParams.topMargin = spacing;
            imageParams.bottomMargin = spacing;
            coverContainer.addView(adCoverView, imageParams);
        }
        appDownloadButton = new AppDownloadButton(getActivity());
        appDownloadButton.setId(View.generateViewId());
        appDownloadButton.setTextSize(PluginRely.getDimen(R.dimen.dp_14));
        appDownloadButton.setAppDownloadButtonStyle(new CustomAppDownloadButtonStyle(getActivity()));
        appDownloadButton.setPadding(btnHeight, radius, btnHeight, radius);
        appDownloadButton.setFixedWidth(false);
        int minWidth = ThemeManager.getInstance().getDimensionPixelSize(R.dimen.dp_72);
        appDownloadButton.setMinWidth(minWidth);
        appDownloadButton.setMaxWidth(minWidth);
        appDownloadButton.setTextSize(btnTextSize);
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(minWidth, padding + btnHeight);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        LinearLayout textLayout = new LinearLayout(getActivity());
        textLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = spacing;
        textParams.rightMargin = spacing;
        textParams.topMargin = spacing;
        textParams.addRule(RelativeLayout.RIGHT_OF, coverContainer.getId());
        textParams.addRule(RelativeLayout.LEFT_OF, appDownloadButton.getId());
        adTitleView = new TextView(getActivity());
        adTitleView.setMaxLines(2);
        adTitleView.setEllipsize(TextUtils.TruncateAt.END);
        adTitleView.setIncludeFontPadding(false);
        adTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        adTitleView.setTextColor(textColor);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = (spacing >> 1);
        textLayout.addView(adTitleView, titleParams);
        adDescView = new TextView(getActivity());
        adDescView.setMaxLines(2);
        adDescView.setEllipsize(TextUtils.TruncateAt.END);
        adDescView.setIncludeFontPadding(false);
        adDescView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        adDescView.setTextColor(subTextColor);
        LinearLayout.LayoutParams subTitleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        subTitleParams.topMargin = (spacing >> 1);
        textLayout.addView(adDescView, titleParams);
    }

    /**
     * arg1 == 1 hides both download strips and unregisters the native ad and the download button
     * from the root; msg.obj is then run as script when it starts with "javascript", loaded as a
     * URL otherwise, and ignored when empty.
     */
    private void performAppDispatchCallback(Message msg) {
        boolean downDisable = (1 == msg.arg1);
        LOG.D(TAG, "performAppDispatchCallback: " + downDisable);
        if (downDisable) {
            setAdDownloadVisible(true);
            if (nativeAdView != null) {
                nativeAdView.unregister();
                if (appDownloadButton != null) {
                    nativeAdView.unregister(appDownloadButton);
                }
            }
        }
        // A non-String obj throws a ClassCastException here, which this method does not catch.
        String url = (String) msg.obj;
        LOG.D(TAG, "performAppDispatchCallback: url: " + url);
        if (mWebView != null) {
            if (!TextUtils.isEmpty(url)) {
                if (url.startsWith("javascript")) {
                    JsBridge2.evaluateJavascript(mWebView, url);
                } else {
                    mWebView.loadUrl(url);
                }
            }
        }
    }

    /**
     * Shared by onActivityResult and onFragmentResult, so child activities and child fragments
     * report results the same way.
     */
    private void handlePageResult(int resultCode, Intent intent) {
        if (resultCode == 910027 && intent != null) {
            Bundle extras = intent.getExtras();
            String actionName = "";
            String refresh = "";
            if (extras != null) {
                try {
                    actionName = extras.getString("actionName");
                    refresh = extras.getString("Refresh");
                } catch (Throwable e) {
                    LOG.e(e);
                }
            }
            // Result 910027 reloads the page only when the extras say "op_finish" with Refresh
            // "1"; a missing Bundle or unreadable extras leave both values empty and nothing
            // reloads.
            if ("op_finish".equals(actionName) && "1".equals(refresh) && getWebView() != null) {
                getWebView().reload();
            }
        } else if (resultCode == 2) {
            // Result 2 is passed up unchanged before this fragment finishes, so a chain of pages
            // can close together.
            setResultCode(2);
            finish();
        }
    }

    private void onLoginResult(String result) {
        String originalUrl = "";
        if (result != null) {
            try {
                JSONObject json = new JSONObject(result);
                String actionType = json.optString("ActionType", "");
                String url = json.optString("Url", "");
                String navIndex = json.optString("NavIndex", "0");
                // ActionType "goUrl" with a URL opens the link. NavIndex "-1" opens it in the
                // current activity via SchemeUtil2. Any other value loads it here, and a value
                // that is not a number ends in the catch below. Any other action falls back to the
                // cached account replacement URL.
                if (actionType.equalsIgnoreCase("goUrl") && !TextUtils.isEmpty(url)) {
                    if (navIndex.equalsIgnoreCase("-1")) {
                        Activity currActivity = APP.getCurrActivity();
                        if (currActivity != null) {
                            SchemeUtil2.startOnlineURL(currActivity, url, false);
                        }
                    } else {
                        loadURL(url, Integer.parseInt(navIndex));
                    }
                } else {
                    // The AccountCache swap runs once: the entry is removed before the replacement
                    // URL loads with history clearing enabled.
                    if (mWebView != null) {
                        originalUrl = mWebView.getOriginalUrl();
                    }
                    if (!TextUtils.isEmpty(originalUrl) && AccountCache.isUpdateUsr(originalUrl)) {
                        String tem = AccountCache.get(originalUrl);
                        AccountCache.remove(originalUrl);
                        if (!TextUtils.isEmpty(tem)) {
                            mWebView.enableChlearHistory();
                            mWebView.loadUrl(tem);
                        }
                    }
                }
            } catch (Exception e) {
                LOG.e(e);
            }
        }
    }

    /**
     * mCurrentUrl is updated even when url is a javascript: string.
     */
    private void loadUrlOrJs(String url, boolean isJavascript) {
        mCurrentUrl = url;
        if (mWebView != null) {
            if (isJavascript) {
                JsBridge2.evaluateJavascript(mWebView, url);
            } else {
                mWebView.loadUrl(url);
            }
        }
    }

    /**
     * Returns true when it showed an exit dialog, which consumes the back press. A URL whose "ca"
     * query is Activity_ApkWheel.Index shows the lottery dialog when the manager allows it; the
     * newapkwheel path shows the download dialog when a report message exists.
     */
    private boolean handleLotteryUrl() {
        if (mWebView != null) {
            String url = mWebView.getUrl();
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                String ca = uri.getQueryParameter("ca");
                String path = uri.getPath();
                if ("Activity_ApkWheel.Index".equals(ca)) {
                    if(HWAppDispatchManager.getInstance().isShowDialog()) {
                        leaveDialogShown=true;
                        leaveDialogFlag = false;
                        showExitDialog(leaveDialogFlag);
                        return true;
                    }
                } else if ("/zycl/activity/newapkwheel/index".equals(path)) {
                    // For this page a non-empty report message is what triggers the dialog, and
                    // showExitDialog shows that same message as the tip.
                    String msg = HWAppDispatchManager.getInstance().getReportMsgAGD();
                    if(!TextUtils.isEmpty(msg)) {
                        leaveDialogShown=true;
                        leaveDialogFlag=true;
                        showExitDialog(leaveDialogFlag);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Reports event 1 when shown; button event 12 reports the leaving choice and finishes, any
     * other event reports the staying choice and sends "continueDl" to the page. Both branches
     * clear the leave-dialog state first.
     */
    private void showExitDialog(boolean isFromNativeAdvertisement) {
        HWAppDispatchManagerExtendKt.reportExitDialogEvent(1);
        // Two colors for the dialog, the first switched between light and dark text by the
        // dark-mode setting.
        String[] colorArray;
        if(Util.isDarkMode())
            colorArray = new String[]{"#99FFFFFF", "#CD2325"};
        else
            colorArray = new String[]{"#99000000", "#CD2325"};
        int rid;
        String tip;
        if (isFromNativeAdvertisement) {
            tip = HWAppDispatchManager.getInstance().getReportMsgAGD();
            rid = R.array.welfare_agd_dialog_btn;
        } else {
            String format = APP.getString(R.string.welfare_lottery_dialog_content);
            // The remaining raffle count fills the format string's placeholder.
            tip = String.format(format, Integer.valueOf(HWAppDispatchManager.getInstance().getRaffleTimes()));
            rid = R.array.welfare_lottery_dialog_btn;
        }
        APP.showDialogChangeColor(tip, rid, colorArray,
                new IDefaultFooterListener() {
                    @Override
                    public void onEvent(int eventType, Object data) {
                        leaveDialogShown=false;
                        leaveDialogFlag=false;
                        if(eventType == 12) {
                            HWAppDispatchManagerExtendKt.reportExitDialogEvent(2,"忍痛离开");
                            finish();
                        }
                        else {
                            HWAppDispatchManagerExtendKt.reportExitDialogEvent(2,"继续下载抽奖");
                            JsBridgeActions.onJSCallBackServer(mWebView, "continueDl", "");
                        }
                    }
                },
                null);
    }

    /**
     * Runs from onViewCreated, after onCreateView has set up the title bar, and adds the record
     * icon only on the cash draw page.
     */
    private void addCashDrawMenu() {
        if (isDrawCash()) {
            Menu<ImageView> menu = new Menu<ImageView>() {
                @Override
                public ImageView getMenuView() {
                    ImageView imageView = new ImageView(getActivity());
                    imageView.setId(R.id.menu_webfragment_top_id);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    imageView.setImageResource(R.drawable.icon_cash_draw);
                    imageView.setLayoutParams(new ViewGroup.LayoutParams(Util.dipToPixel2(getActivity(), 48), ViewGroup.LayoutParams.WRAP_CONTENT));
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // inQuickClick filters rapid repeat taps, so one tap opens one record
                            // page.
                            if (!PluginRely.inQuickClick()) {
                                PluginRely.startWebFragment(WebFragment.this, PluginRely.appendURLParam(URL.URL_CASH_DRAW_RECORD));
                            }
                        }
                    });
                    return imageView;
                }
            };
            titleBar.addMenu(menu);
        }
    }

    /**
     * Finds the native ad for appId, registers it and a new download button on the root, and on
     * successful registration forwards every status change with appId; failing registration hides
     * the button, and any exception is logged.
     */
    private void showAppDownloadButton(JSONObject object) {
        Thread.currentThread().getName();
        final String appId = object.optString("appId");
        // A null ad leaves the root untouched and only logs.
        final INativeAd nativeAd = HWPPSManager.getInstance().getInativeAd(appId);
        if (nativeAd != null) {
            try {
                appDownloadButton = new AppDownloadButton(getActivity());
                appDownloadButton.setId(View.generateViewId());
                appDownloadButton.setTextSize(PluginRely.getDimen(R.dimen.dp_14));
                appDownloadButton.setAppDownloadButtonStyle(new CustomAppDownloadButtonStyle(getActivity()));
                nativeAdView.register(nativeAd);
                appDownloadButton.setAppInfo(nativeAd.getAppInfo());
                // The status listener, refreshStatus and the simulated click below run only when
                // the root accepts the button.
                if (nativeAdView.register(appDownloadButton)) {
                    appDownloadButton.setOnDownloadStatusChangedListener(new AppDownloadButton.OnDownloadStatusChangedListener() {
                        @Override
                        public void onStatusChanged(AppStatus status) {
                            if (status != null) {
                                HWPPSManager.getInstance().performStatusCallback(status.toString(), nativeAd.getAppInfo(), appId);
                            }
                        }

                        @Override
                        public void onUserCancel(AppInfo appInfo) {
                        }
                    });
                    // refreshStatus syncs the button with the app's current state before
                    // callOnClick triggers the button's own click handling, so the download starts
                    // without a user tap.
                    appDownloadButton.refreshStatus();
                    appDownloadButton.callOnClick();
                } else {
                    appDownloadButton.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                LOG.D(TAG, "showAppDownload: catch:" + e.getLocalizedMessage());
            }
        }
        if (nativeAd != null) {
            LOG.D(TAG, "showAppDownload: 开始下载广告");
        } else {
            LOG.D(TAG, "showAppDownload: 没有对应ID应用可下载");
        }
    }

    /**
     * Reported only for mall pages whose URL carries pca=discovery. staytime is milliseconds since
     * onCreate: elapsedRealtime 125000 with stayStartTime 5000 reports 120000.
     */
    private void reportStayEvent() {
        if (!TextUtils.isEmpty(mUrl) && mUrl.contains(getString(R.string.zy_mall_url)) && mUrl.contains("pca=discovery")) {
            HashMap<String, String> map = new HashMap<>();
            map.put("page_type", "e_reader");
            map.put("cli_res_type", "stay");
            map.put("begintime", String.valueOf(beginTime));
            map.put("staytime", String.valueOf(SystemClock.elapsedRealtime() - stayStartTime));
            BEvent.showEvent(map, true, null);
        }
    }

    /**
     * Acts only when blur is on, the host is ActivityBookShelf and this fragment is the top cover
     * layer, not a MainTabFragment. enable cancels a pending disable and enables at once; disable
     * reposts BlurSwitchTask after delay, replacing any earlier post.
     */
    private void setBlurEnabled(boolean enable, int delay) {
        if (!mIsShowHwBlur) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (!(getActivity() instanceof ActivityBookShelf)) {
            return;
        }
        if (getCoverFragmentManager() == null) {
            return;
        }
        BaseFragment topFragment = getCoverFragmentManager().getTopFragment();
        if (topFragment == null) {
            return;
        }
        if (topFragment instanceof MainTabFragment) {
            return;
        }
        if (topFragment != this) {
            return;
        }
        // Both branches need hwBlurTask, which exists only when blur was on during onCreateView.
        if (enable) {
            if (getHandler() != null && hwBlurTask != null) {
                getHandler().removeCallbacks(hwBlurTask);
                ((ActivityBookShelf) getActivity()).switchSubTabAndBottomNavigationViewBlurEnable(enable);
            }
        } else if (getHandler() != null && hwBlurTask != null) {
            // removeCallbacks first, so with repeated calls only the latest delay counts.
            getHandler().removeCallbacks(hwBlurTask);
            getHandler().postDelayed(hwBlurTask, delay);
        }
    }

    /**
     * Compares the WebView's original URL with the privacy and user-policy URL resources; on a
     * match the title comes from a string resource, falling back to the page title when that
     * resource is empty.
     */
    private void setTitle(String title) {
        String privacyUrl = APP.getString(R.string.HUAWEI_PRIVACY_URL);
        String policyUrl = APP.getString(R.string.HUAWEI_USER_POLICY_URL);
        String originalUrl = mWebView.getOriginalUrl();
        if (policyUrl.equalsIgnoreCase(originalUrl)) {
            String serviceTitle = getString(R.string.ireader_company_service);
            if (titleBar != null) {
                if (!TextUtils.isEmpty(serviceTitle)) {
                    titleBar.setTitle(serviceTitle);
                } else {
                    titleBar.setTitle(title);
                }
            }
        } else if (privacyUrl.equalsIgnoreCase(originalUrl)) {
            String privacyTitle = getString(R.string.huawei_company_service);
            if (titleBar != null) {
                titleBar.setTitle(TextUtils.isEmpty(privacyTitle) ? title : privacyTitle);
            }
        }
    }

    /**
     * Updates only the AGD strip built by buildAppDownloadView, and only when text is non-empty
     * and the strip's app has the same package as data.
     */
    private void updateDownloadButton(AppStatus status, H5APPData data, DownloadStatus downloadStatus, String text) {
        View view = nativeAdView.findViewById(R.id.id_h5_agd_app_download_view);
        if (view == null) {
            return;
        }
        View buttonView = nativeAdView.findViewById(R.id.id_h5_agd_app_download_view_btn);
        if (!TextUtils.isEmpty(text) && view.getTag() != null && view.getTag() instanceof H5APPData
                && ((H5APPData) view.getTag()).getPackageName().equals(data.getPackageName())
                && buttonView instanceof ProgressTextView) {
            ProgressTextView button = (ProgressTextView) buttonView;
            // While downloading, the progress percentage replaces the given text: progress 37
            // shows "37%".
            if (status == AppStatus.DOWNLOADING) {
                button.setProgress(downloadStatus.progress);
                text = downloadStatus.progress + "%";
            }
            button.setText(text);
        }
    }

    /**
     * Reads the arguments, builds the cover view and WebView, sets up the title bar or padding,
     * loads the URL unless loading waits for onResume, and returns a PPSNativeView root. mWebView
     * is assigned before loadURL runs, because loadRefreshUrl uses it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (mIsShowHwBlur) {
            hwBlurTask = new BlurSwitchTask();
        }
        String rightIconStr = null;
        boolean enablePull = true;
        Bundle args = getArguments();
        if (args != null) {
            // Written into the static field, so the newest instance's value is the one every
            // instance sees.
            fromMineAccount = args.getBoolean(KEY_FROM_MINE_ACCOUNT, false);
            enableHardware = args.getBoolean(WebFragment.KEY_ENABLE_HARDWARE, false);
            localChapterTail = args.getBoolean(KEY_LOCAL_CHAPTER_TAIL, false);
            showTitle = args.getBoolean(KEY_IS_SHOW_TITLE, true);
            showBack = args.getBoolean(KEY_IS_SHOW_BACK, true);
            LOG.E("111111111","adkjjklsjafjklfdjl;a === "+showBack);
            mPushMessageNum = args.getInt("pushNum", -1);
            needHandleNviAgain = args.getBoolean(KEY_NEED_HANDLE_NVI_AGAIN, false);
            needHandleImmersive = args.getBoolean(KEY_NEED_HANDLE_IMMERSIVE, true);
            isLoad = args.getBoolean(KEY_IS_CLICK_CHAPTER_END, false);
            enablePull = args.getBoolean(KEY_IS_ENABLE_PULL, true);
            isload = args.getBoolean(KEY_IS_LOAD, true);
            mUrl = args.getString(KEY_URL);
            if (args.getBoolean(KEY_IS_APP_CENTER) && mPresenter != null) {
                ((WebAppDownloadPresenter) mPresenter).requestAppCenterData();
            }
            needClose = args.getBoolean("need_close", false);
            // URL flags override the arguments: showContentInStatusBar=1 hides the title, then
            // isShowTitle=1 or =0 decides last, so a URL with both showContentInStatusBar=1 and
            // isShowTitle=1 keeps the title. A null mUrl throws here; the exception is logged and
            // the argument values stay.
            try {
                if (mUrl.contains("showContentInStatusBar=1")) {
                    statusBarContent=true;
                    showTitle = statusBarContent != true;
                }
                if (mUrl.contains("isShowTitle=1")) {
                    showTitle = true;
                } else if(mUrl.contains("isShowTitle=0")){
                    showTitle = false;
                }
            } catch (Exception e) {
                LOG.e(e);
            }
            welfare = isWelfare();
            if (welfare) {
                SignController.getInstance().setGoTaskPage(true);
            }
            rightIconStr = args.getString(KEY_RIGHT_STR);
            hideRightIcon = args.getBoolean(KEY_HIDE_RIGHT_ICON);
            // In the bookshelf activity the first cover layer never shows the home icon, even when
            // the arguments did not ask to hide it.
            if (!hideRightIcon && getActivity() instanceof ActivityBookShelf
                    && getCoverFragmentManager().getFragmentCount() == 1) {
                hideRightIcon = true;
            }

            mAdComplainInfo = args.getString("adComplainInfo", "");
            mPostData = args.getString(KEY_POST_DATA);
        }
        // onSaveInstanceState always stores true, so a recreated fragment loads its URL even if
        // its arguments said not to.
        if (savedInstanceState != null) {
            isload = savedInstanceState.getBoolean(KEY_IS_LOAD, isload);
        }

        // Both flags come from the initial URL and are fixed into the cover view at construction;
        // processLoadUrl re-checks the JavaScript interface on every later navigation.
        boolean isPrivateChannel = !TextUtils.isEmpty(mUrl) && mUrl.contains("page_value=privatedomain");
        boolean enableJsInterface = AbsDownloadWebView.needEnableJavascriptInterface(mUrl);
        coverView = new OnlineCoverView(
                getActivity(), showTitle, enableJsInterface, isPrivateChannel);

        coverView.setBackgroundColor(statusBarContent ? getResources().getColor(R.color.color_ff3D3F44) : ThemeManager.getInstance().getColor(com.apm.applog.R.color.white));
        coverView.showMsgCenterMenu(mPushMessageNum);

        // Hardware acceleration is enabled only when both the argument and the blur mode ask for
        // it.
        coverView.getProgressWebView().getWebView().setEnableHardware(enableHardware && mIsShowHwBlur);

        coverView.setLoadUrlProcesser(this);
        coverView.setCoverViewOperationListener(new CoverIconListener());
        coverView.getProgressWebView().getWebView().resetEmptySkip();
        coverView.setShouldShowProgressBar(true);
        mProgressWebView = coverView.getProgressWebView();
        mProgressWebView.setWebListener(mOnWebViewEventListener);
        mProgressWebView.setBackgroundColor(statusBarContent ? getResources().getColor(R.color.color_ff3D3F44) : ThemeManager.getInstance().getColor(com.apm.applog.R.color.white));
        mProgressWebView.setLoadUrlProcesser(this);
        //下拉刷新
        mProgressWebView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh stops loading and reloads the original URL, POSTing mPostData
                // when set; queued fetches (message 1) are removed and message 2 is queued so
                // results still arriving are dropped. A click event with the page name and key is
                // logged either way.
                mProgressWebView.mIsPullRefresh = true;
                BEvent.event("pulldown_refresh");
                String originalUrl = mWebView.getOriginalUrl();
                if (!TextUtils.isEmpty(originalUrl)) {
                    mWebView.stopLoading();
                    // The WebView's error-page URL is only reloaded: it has no POST body to repeat
                    // and sends no refresh marker.
                    if (originalUrl.contains("data:text/html,chromewebdata")) {
                        mWebView.reload();
                    } else {
                        if (!TextUtils.isEmpty(mPostData)) {
                            mWebView.postUrl(originalUrl, mPostData.getBytes());
                        } else {
                            mWebView.reload();
                        }
                        // handler exists only after downloadHtml has run at least once.
                        if (handler != null) {
                            handler.removeMessages(1);
                            handler.sendEmptyMessage(2);
                        }
                    }

                }
                EventMapData _data = new EventMapData();
                _data.biz_type = "";
                _data.page_type = "freq";
                _data.page_name = getPageName();
                _data.page_key = getPageKey();
                _data.cli_res_type = "pull";
                Util.clickEvent(_data);
            }
        });
        // Pull-to-refresh stays enabled unless the argument turns it off.
        if (enablePull == false) {
            mProgressWebView.disablePullToRefresh();
        }


        // setFragment gives the WebView a way back to this fragment; the complaint info is handed
        // to the JavaScript action only when it was passed.
        mWebView = mProgressWebView.getWebView();
        mWebView.setmIsNeedShowProgress(false);
        mWebView.setFragment(WebFragment.this);
        JavascriptAction javascriptAction = mWebView.getJavascriptAction();
        if (javascriptAction != null) {
            if (!TextUtils.isEmpty(mAdComplainInfo)) {
                javascriptAction.setAdComplainInfo(mAdComplainInfo);
            }
        }


        // titleBar is only assigned when the title is shown, so code that uses titleBar later must
        // handle null.
        if (showTitle) {
            titleBar = coverView.getTitleBar();
            titleBar.setVisibility(showTitle ? View.VISIBLE : View.GONE);
            titleBar.setImmersive(getIsImmersive());
            hideTitleIconDelayed();
            coverView.setHomeIconVisiable(hideRightIcon ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(rightIconStr)) {
                final String a = rightIconStr;
                Menu<TextView> menu = new Menu<TextView>() {

                    @Override
                    public TextView getMenuView() {
                        TextView textView = new TextView(getActivity());
                        textView.setText(TextUtils.isEmpty(a) ? getString(R.string.top_bookshelf) : a);
                        textView.setId(R.id.menu_webfragment_top_id);
                        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(Util.dipToPixel2(getActivity(), 48), ViewGroup.LayoutParams.WRAP_CONTENT);
                        textView.setLayoutParams(layoutParams);
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Taps are ignored while the helper reports pause. The feedback
                                // label opens the feedback page; any other label, inside
                                // ActivityOnline only, finishes with result 4098.
                                if (((OnlineHelper) mHelper).mIsPause) {
                                    return;
                                }
                                if (a.equals(APP.getString(R.string.feedback_response))) {
                                    BEvent.event("myFeedback");
                                    startFragment(WebFragment.newInstance(URL.appendURLParam(URL.URL_MY_FEEDBACK)));
                                } else {
                                    if (getActivity() instanceof ActivityOnline) {
                                        getActivity().setResult(4098);
                                        getActivity().finish();
                                    }
                                }
                            }
                        });

                        return textView;
                    }
                };
                titleBar.addMenu(menu);
            }
        } else {
            // With no title bar on an immersive window, the top padding makes room for the status
            // bar unless content is meant to draw under it; otherwise the audio entry is attached.
            if (getIsImmersive() && needHandleImmersive) {
                coverView.setPadding(coverView.getPaddingLeft(), coverView.getPaddingTop() + (statusBarContent ? 0 : Util.getStatusBarHeight()), coverView.getPaddingRight(), coverView.getPaddingBottom());
            } else {
                AudioPlayEntryUtils.addView(coverView.getMenuAudioView());
            }
        }

        coverView.removeMenuAudioView();

        // Adds the navigation bar height to the bottom padding when the app flags the bottom bar
        // for fixing.
        if (APP.mNeedFixBottomBarLocation) {
            coverView.setPadding(coverView.getPaddingLeft(), coverView.getPaddingTop(), coverView.getPaddingRight(), coverView.getPaddingBottom() + DeviceInfor.getNavigationBarHeight(getContext()));
        }
        // Loads now unless isload is false or loading is deferred to onResume by
        // loadDataOnVisible.
        if (isload == true && loadDataOnVisible == false) {
            loadURL(mUrl);
        }

        addThemeView(coverView.getProgressWebView());
        if (titleBar != null) {
            addThemeView(titleBar);
            titleBar.onThemeChanged(true);
            applyCashDrawTheme();
        }

        // The root holds the cover view and an empty PPSNativeView; being clickable, the root
        // receives taps that land on no child.
        RelativeLayout adView = new PPSNativeView(getActivity());
        adView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        nativeAdView = new PPSNativeView(getActivity());
        nativeAdView.addView(coverView);
        nativeAdView.addView(adView);
        nativeAdView.setClickable(true);
        return nativeAdView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addCashDrawMenu();
    }

    /**
     * Applies only in free mode on the welfare, cash draw or record pages. In light theme the
     * title gets gold colors; image menus are tinted with the theme title color in dark theme and
     * have their filter cleared with 0 in light theme.
     */
    private void applyCashDrawTheme() {
        if (PluginRely.isCurrentFreeMode()) {
            if (welfare || isDrawCash() || isDrawCashRecord()) {
                titleBar.setNavigationIcon(getResources().getDrawable(R.drawable.icon_cash_draw_back));
                if (!ThemeManager.getInstance().isDarkTheme()) {
                    titleBar.setTitleColor(Color.parseColor("#764C09"));
                    if (isDrawCash()) {
                        titleBar.setBackgroundColor(Color.parseColor("#FDE1B5"));
                    } else if (welfare) {
                        titleBar.setBackgroundColor(Color.parseColor("#FDE1B5"));
                    } else if (isDrawCashRecord()) {
                        titleBar.setBackgroundColor(Color.parseColor("#FEF9ED"));
                    }
                }
                // Runs after addCashDrawMenu, so the cash draw icon is tinted too.
                ArrayList<View> menus = titleBar.getMenu();
                if (menus != null && menus.size() > 0) {
                    for (View menu : menus) {
                        if (menu instanceof ImageView) {
                            ((ImageView) menu).setColorFilter(ThemeManager.getInstance().isDarkTheme() ? ThemeManager.getInstance().getColor(R.color.theme_title_color) : 0);
                        }
                    }
                }
            }
        }
    }

    /**
     * The presenter must exist before onCreateView, which can ask it for app-center data; both
     * timestamps start the stay measurement used by reportStayEvent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPresenter(new WebAppDownloadPresenter(this));
        beginTime = DATE.getFixedTimeStamp();
        stayStartTime = SystemClock.elapsedRealtime();
    }

    /**
     * Runs before onCreateView, so loadDataOnVisible is known when onCreateView decides whether to
     * load now.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle args = getArguments();
        if (args != null) {
            loadDataOnVisible = args.getBoolean(KEY_LOAD_DATA_ON_VISIBLE, false);
            LOG.E(TAG, "onAttach url = " + args.getString(KEY_URL, ""));
        }
    }

    /**
     * Each resume refreshes status bar mode, tablet orientation and blur, performs a deferred load
     * or URL swap, notifies the page, consumes the static navigation URL, resumes fee downloads
     * and points the download receiver at this WebView.
     */
    @Override
    public void onResume() {
        super.onResume();
        LOG.D(TAG, "onResume");
        // Closing and reopening the navigation bar is only done for pages opened from a chapter
        // end.
        if (isLoad) {
            SystemBarUtil.closeNavigationBar(getActivity());
            SystemBarUtil.openNavigationBar(getActivity());
        }

        if(statusBarContent){
            StatusBarUtil.setStatusBarLightMode(getActivity().getWindow(), !Util.isDarkMode());
        }

        // On a tablet the cash draw page is forced to portrait from landscape and the change
        // remembered; resuming another page in portrait with that flag set switches back to
        // landscape once.
        if (HwPadHelper.isHwPad()) {
            int orientation = APP.getAppContext().getResources().getConfiguration().orientation;
            if (isDrawCash()) {
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

                    if (getActivity() != null) {
                        getActivity().setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        orientationChanged = true;
                    }
                }
            } else {
                if (orientationChanged && orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (getActivity() != null) {
                        getActivity().setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        orientationChanged = false;
                    }
                }
            }
        }
        // Schedules blur disabling after 500 ms; setBlurEnabled does nothing unless this fragment
        // is the top layer.
        setBlurEnabled(false, 500);
        // With deferred loading, an errored page is reloaded and mUrl is loaded the first time
        // only, because loadURL sets hasLoadedUrl.
        if (loadDataOnVisible) {
            refreshWebIfInError();
            if (!hasLoadedUrl) {
                loadURL(mUrl);
            }
        }
        // Same one-time AccountCache swap as in onLoginResult, skipped while the title is
        // about:blank, and loaded through loadUrlNoFroce.
        if (mWebView != null) {
            String url = mWebView.getOriginalUrl();
            if (TextUtils.isEmpty(url) == false && TextUtils.equals("about:blank", mWebView.getTitle()) == false && AccountCache.isUpdateUsr(url)) {
                String tem = AccountCache.get(url);
                AccountCache.remove(url);
                if (!TextUtils.isEmpty(tem)) {
                    mWebView.enableChlearHistory();
                    mWebView.loadUrlNoFroce(tem);
                }
            }
        }
        // The page's onResume function is called only if the page asked for it; posting defers it
        // past this callback, and the WebView is checked again when it runs.
        if (mWebView != null && mWebView.isRegistOnResume()) {
            Handler handler = IreaderApplication.getInstance().getHandler();
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mWebView != null) {
                            JsBridge2.evaluateJavascript(mWebView, "javascript:onResume()");
                        }
                    }
                });
            }
        }
        // A static navigation URL is consumed once: loaded here and cleared, except on a local
        // chapter tail page, which leaves it for another screen.
        if (!TextUtils.isEmpty(URL.URL_NAVI_BOOKBROWSER_2_ONLINE) && !localChapterTail) {
            loadURL(URL.URL_NAVI_BOOKBROWSER_2_ONLINE);
            URL.URL_NAVI_BOOKBROWSER_2_ONLINE = "";
        }
        // Fee types 9, 10 and 11 do not resume the current download task.
        int currFeeType = FeeManager.getInstance().getCurrFeeType();
        if (currFeeType != 11 && currFeeType != 9 && currFeeType != 10) {
            FeeManager.getInstance().startCurrDownloadTask();
        }
        //绑定广播
        DownloadReceiver.getIntance().switchWebView(mWebView);

        if(welfare){
            LOG.E("GlobalDialogMgr","onResume : 当前为福利页");
            GlobalDialogMgr.getInstance().showRedEnvelopeDialog(getActivity(), "l8p2jfkd8v");
        }else{
            LOG.E("GlobalDialogMgr","onResume : 当前不为福利页");
        }
    }

    /**
     * Reloads only when the WebView's parent holds more than two children, which this method takes
     * as the page being in error.
     */
    public void refreshWebIfInError() {
        if (mWebView != null) {
            ViewGroup parentView = (ViewGroup) mWebView.getParent();
            if (parentView != null && parentView.getChildCount() > 2) {
                mWebView.reload();
            }
        }
    }

    /**
     * 重置原始url
     *
     * @param url
     */
    public void resetUrl(String url) {
        // Empty URLs are ignored. The new URL becomes the key for getKey and the URL checks, but
        // welfare, computed in onCreateView, is not recomputed.
        if (!TextUtils.isEmpty(url)) {
            mUrl = url;
            mWebView.loadUrl(url);
        }

    }

    /**
     * 恢复隐藏的状态栏上的图标
     */
    private void restoreTitleBarIcon() {
        // The navigation icon becomes visible again when the title bar is shown and no cover view
        // is on screen; with showBack false it is removed entirely.
        if (showTitle && getCoverFragmentManager() != null && !getCoverFragmentManager().isCoverViewShow()
                && titleBar.getNavigationIcon() != null) {
            titleBar.getNavigationIcon().setVisible(true, true);
        }
        // Runs before every load through loadURL, so a hidden back icon stays hidden after
        // navigation.
        if(!showBack){
            LOG.E("111111111","adkjjklsjafjklfdjl -----------------------");
            if(titleBar !=null){
                titleBar.setNavigationIcon(null);
            }
        }
    }

    /**
     * The 20 ms delay runs initIconVisiable after the cover view is laid out; the null check
     * covers a view torn down in between.
     */
    private void hideTitleIconDelayed() {
        coverView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(coverView !=null){
                    coverView.initIconVisiable();
                }

            }
        }, 20);
    }

    /**
     * Re-applies portrait for the cash draw page on tablets and for a folded foldable screen in
     * landscape, forwards the change in multi-window mode, updates WebView force-dark, and re-lays
     * out the title bar for the new immersive state.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isDrawCash()) {
            if (HwPadHelper.isHwPad()) {
                int orientation = APP.getAppContext().getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (getActivity() != null) {
                        getActivity().setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            }
        }
        // A foldable that is closed and not in portrait is sent back to portrait.
        if(HwPadHelper.isFoldScreen() && !HwPadHelper.IS_FOLD_OPEN && !HWNotchSizeUtil.isScreePortrait()){
                if (getActivity() != null) {
                    getActivity().setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
        }

        if (APP.isInMultiWindowMode) {
            ((OnlineHelper) mHelper).onConfigurationChanged(newConfig);
        }
        if(mWebView!=null){
            // setForceDark exists from API 29 on; the page is forced dark in dark mode and left to
            // decide itself otherwise.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if(Util.isDarkMode()){
                    mWebView.getSettings().setForceDark(WebSettings.FORCE_DARK_ON);
                }else{
                    mWebView.getSettings().setForceDark(WebSettings.FORCE_DARK_AUTO);
                }
            }
            // On tablets a pending fixed go-back is cancelled along with back listening after a
            // configuration change.
            if(HwPadHelper.IS_PAD && mWebView.isFixGoBack()){
                mWebView.setFixGoBack(false);
                mWebView.setNeedListenGoBack(false);
            }
        }

        if(showTitle && titleBar!=null){
            titleBar.setImmersive(getIsImmersive());
            titleBar.requestLayout();
        }
    }

    /**
     * Returns true when this fragment consumed back. In order: the recharge ad dialog, a
     * page-registered back hook, the mini program leave dialog, the helper, the recharge-finish
     * leave dialog, web history unless on the entry page, then the lottery exit dialogs. With
     * showBack false nothing runs and false is returned.
     */
    @Override
    public boolean onBackPress() {
        boolean isBackShow = false; //是否处理了点击返回事件
        if (mWebView != null && showBack) {
            // Shown once, only without web history on the recharge page; its button runs the
            // activity back press again, which returns here with rechargeDialogShown set and falls
            // through the chain.
            if(!mWebView.canGoBack() && RechargeAdManager.getInstance().isRechargePage(getUrl())
                    && RechargeAdManager.getInstance().needShowDialog() && !rechargeDialogShown
                    && !rechargeDialogDisabled){
                rechargeDialogShown = true;
                RechargeAdManager.getInstance().showDialog(getActivity(), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(getActivity() instanceof ActivityBase){
                            getActivity().onBackPressed();

                        }
                    }
                });
                return true;
            }
            // When the current URL equals the URL the page asked to watch, back calls the page's
            // named function instead of navigating, e.g. javascript:onBack().
            if (mWebView != null && mWebView.isNeedListenGoBack() && !StringUtil.isEmptyNull(mWebView.getListenUrl()) && mWebView.getListenUrl().equals(mWebView.getUrl())) {
                if (!StringUtil.isEmptyNull(mWebView.getJsFuncNameWhenListen())) {
                    JsBridge2.evaluateJavascript(mWebView, "javascript:" + mWebView.getJsFuncNameWhenListen() + "()");
                    return true;
                }
            }

            if(showMiniLeaveDialog()){
                return true;
            }

            // Computed before the helper and leave dialogs run, so the decision reflects the page
            // shown at the moment back was pressed.
            boolean originalUrlCurrent = isOriginalUrlCurrent();

            HWAppDispatchManagerExtendKt.reportExitDialogEvent(0);

            // Exit event 0 is reported on every back that reaches this point, even when the helper
            // then consumes the press.
            if (((OnlineHelper) mHelper).onBackPress()) {
                return true;
            }

            if (showReCharLeaveDialog()) {
                return true;
            }

            // On the entry page, or with needClose, history is skipped so back closes the
            // fragment.
            if (!originalUrlCurrent) {
                if (mWebView != null && mWebView.isCanGoBack() && mProgressWebView.goBack()
                ) {
                    isBackShow = true;
                }
            }
            // The lottery dialogs are checked only when history did not consume back.
            if (!isBackShow && handleLotteryUrl()) {
                isBackShow = true;
            }
        }
        return isBackShow;
    }

    /**
     * The dialog is created once and reused; its parameters are refreshed on every showing.
     */
    private boolean showMiniLeaveDialog() {
        if(!TextUtils.isEmpty(miniProgramUrl)){
            if (leaveDialog == null) {
                leaveDialog = new LeaveDialog(getContext(), this);
            }

            leaveDialog.setMiniParams(miniProgramUrl, miniProgramAppId, miniProgramIndex);
            leaveDialog.show();
            return true;
        }
        return false;
    }

    private boolean isOriginalUrlCurrent() {
        if (mWebView != null) {
            String currUrl = mWebView.getOriginalUrl();
            LOG.E("WebFragment", "currUrl = " + currUrl);
            LOG.E("WebFragment", "orginUrl = " + mOriginUrl);
            // With no recorded origin, only needClose can make this true.
            if ((!TextUtils.isEmpty(mOriginUrl) && !TextUtils.isEmpty(currUrl) && currUrl.contains(mOriginUrl)) || needClose) {
                LOG.E("WebFragment", "原始url和当前url是一个");
                return true;
            }
        }
        return false;
    }

    /**
     * Exact string equality of mUrl with either the user-policy or the privacy URL resource.
     */
    private boolean isPrivacyUrl() {
        if (!TextUtils.isEmpty(mUrl)) {
            String privacyUrl = APP.getString(R.string.HUAWEI_PRIVACY_URL);
            if (APP.getString(R.string.HUAWEI_USER_POLICY_URL).equals(mUrl) || privacyUrl.equals(mUrl)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The AGD strip is always removed first, whatever the argument; then true hides
     * adDownloadLayout and false shows it.
     */
    private void setAdDownloadVisible(boolean gone) {
        if (nativeAdView != null) {
            View childView = nativeAdView.findViewById(R.id.id_h5_agd_app_download_view);
            if (childView != null) {
                nativeAdView.removeView(childView);
            }
        }

        if (adDownloadLayout == null)
            return;
        if (gone) {
            if (adDownloadLayout.getVisibility() == View.VISIBLE) {
                adDownloadLayout.setVisibility(View.GONE);
            }
        } else {
            if (adDownloadLayout.getVisibility() == View.GONE) {
                adDownloadLayout.setVisibility(View.VISIBLE);
            }
        }


    }

    /**
     * The page's onPagePause function is called only when the page asked for pause events; the
     * post runs after this callback returns.
     */
    @Override
    public void onPause() {
        super.onPause();
        LOG.D(TAG, "onPause");
        if (mWebView != null && mWebView.isRegistOnPause()) {
            Handler handler = IreaderApplication.getInstance().getHandler();
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mWebView != null) {
                            JsBridge2.evaluateJavascript(mWebView, "javascript:onPagePause()");
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Always stores true, so a restored fragment loads its page even when the arguments said
        // not to.
        outState.putBoolean(KEY_IS_LOAD, true);
    }

    /**
     * Marks the load as a refresh, so the next start or finish event wipes history, and POSTs
     * mPostData when present; unlike loadURL it does not skip empty URLs.
     */
    public void loadRefreshUrl(String url) {
        mCurrentUrl = url;
        isRefreshing = true;
        mWebView.resetEmptySkip();
        if (!TextUtils.isEmpty(mPostData)) {
            mWebView.postUrl(url, mPostData.getBytes());
        } else {
            mWebView.loadUrl(url);
        }

    }

    /**
     * Empty URLs are ignored; otherwise the title icons are restored and hasLoadedUrl stops
     * onResume from loading mUrl again.
     */
    public void loadURL(String url) {
        if (!TextUtils.isEmpty(url)) {
            restoreTitleBarIcon();
            loadRefreshUrl(url);
            hasLoadedUrl = true;
        }
    }

    /**
     * Stores the quoted URL as the script arguments, then after 2000 ms either calls the
     * registered upload function, e.g. javascript:onUpload("u") for url u, or reloads mCurrentUrl.
     * The host activity must be an ActivityBase.
     */
    public void loadUploadJumpUrl(String url) {
        ImagePathHelper.mUploadJSParams = "(" + JSONObject.quote(String.valueOf(url)) + ")";
        ((ActivityBase) getActivity()).getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(ImagePathHelper.mUploadJSName)) {
                    loadUrlOrJs("javascript:" + ImagePathHelper.mUploadJSName + ImagePathHelper.mUploadJSParams, true);
                } else {
                    loadUrlOrJs(mCurrentUrl, false);
                }
            }
        }, 2000);
    }

    /**
     * Splits on commas and queues one fetch per URL; only the last is tagged isEnd "1". For
     * "a,b,c" the tags are "0", "0", "1". Empty input returns without creating the thread.
     */
    public void downloadHtml(String urls) {
        if (TextUtils.isEmpty(urls)) {
            return;
        }

        // split keeps inner empty entries, so "a,,b" queues three fetches, one of them for an
        // empty URL.
        String[] arr = urls.split(",");

        // The first call starts the HandlerThread and its handler, and later calls reuse them.
        // onDestroy quits the thread.
        if (handlerThread == null) {
            handlerThread = new HandlerThread("downloadHtml", Process.THREAD_PRIORITY_BACKGROUND);
            handlerThread.start();

            // Runs one message at a time on the background looper, so fetches finish in the order
            // they were queued.
            handler = new Handler(handlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    try {
                        Bundle data = msg.getData();
                        CachedHttpRequest request = new CachedHttpRequest();
                        final String isEnd = data.getString("isEnd");
                        String refer = data.getString("url");
                        request.setOnHttpEventListener(new IntroHttpListener(WebFragment.this, isEnd));
                        // The fetch blocks this background thread; its listener posts the result
                        // to the main thread.
                        request.getUrlStringSync(refer);
                    } catch (Exception e) {
                        LOG.e(e);
                    }
                }
            };
        }

        // Messages use what 1, the same code pull-to-refresh removes to drop pending fetches.
        for (int i = 0; i < arr.length; i++) {
            Message m = Message.obtain();
            m.what = 0x01;
            Bundle b = new Bundle();
            b.putString("url", arr[i]);
            // Only the last URL of the batch is flagged, so the page can tell the batch has ended.
            b.putString("isEnd", i == arr.length - 1 ? "1" : "0");
            m.setData(b);
            handler.sendMessage(m);
        }
    }

    /**
     * Every exception raised while handling a result is caught by the outer try and dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Any result carrying a non-empty "pay_result" extra marks payState, whatever request
            // it answers.
            if (data != null && data.getExtras() != null
                    && !TextUtils.isEmpty(data.getExtras().getString("pay_result"))) {
                payState = 2;
            }
            // Runs for every request code before the specific handling below.
            handlePageResult(resultCode, data);
            // Request 15: result 1001 starts the waiting download, 1002 toasts a failure, drops
            // the waiting data and reports DOWNLOAD status with progress 0; every other result
            // does nothing. Request 15 never reaches the switch.
            if (requestCode == 15) {
                if (mPresenter != null) {
                    H5APPData waitingDownloadData = mPresenter.getWaitingDownloadData();
                    if (1001 == resultCode) {
                        if (waitingDownloadData != null) {
                            mPresenter.startDownload(waitingDownloadData.getAction(), waitingDownloadData);
                        }
                        return;
                    }
                    if (1002 == resultCode) {
                        PluginRely.showToast("下载失败");
                        mPresenter.removeDownloadData(waitingDownloadData);
                        HWAppDispatchManager.getInstance()
                                .performAGDAPPStatusCallback(AppStatus.DOWNLOAD, waitingDownloadData, 0);
                        return;
                    }
                }
                return;
            }
            switch (requestCode) {
                // 8451: on success the "url" query of the returned data is signed and opened; a
                // ref of "order" takes the ordering path; result 2 cancels the current fee
                // download; a cancel closes a blank page left behind.
                case 8451:
                    if (data != null && resultCode == Activity.RESULT_OK) {
                        try {
                            ReadLinkHandler.setWebLogin(false);
                            String result = data.getStringExtra("data");
                            if (result != null) {
                                Uri uri = Uri.parse(result);
                                String url = uri.getQueryParameter("url");
                                if (!StringUtil.isEmptyNull(url)) {
                                    String jumpUrl = URL.appendURLParamNoSign(url);
                                    String ref = uri.getQueryParameter("ref");
                                    // For orders an ActivityFee host gets RESULT_OK with
                                    // from_login and the blank page closes; otherwise the current
                                    // fee task restarts with the new URL, and without one the URL
                                    // is routed through shouldOverrideUrlLoading.
                                    if (!StringUtil.isEmptyNull(ref) && TextUtils.equals(ref, "order")) {
                                        if (getActivity() instanceof ActivityFee) {
                                            Intent loginIntent = new Intent().putExtra("from_login", true);
                                            getActivity().setResult(Activity.RESULT_OK, loginIntent);
                                            ReadLinkHandler.setWebLogin(true);
                                            closeBlankPage();
                                            return;
                                        }
                                        FeeTask currFee = FeeManager.getInstance().getCurrFee();
                                        if (currFee != null) {
                                            currFee.start(jumpUrl, currFee.getFilePathName(), currFee.getType());
                                            return;
                                        }
                                        mWebView.shouldOverrideUrlLoading(mWebView, jumpUrl);
                                        return;
                                    }
                                    mWebView.shouldOverrideUrlLoading(mWebView, jumpUrl);
                                }
                            }
                        } catch (Exception e) {
                            LOG.e(e);
                        }
                    } else if (resultCode == 2) {
                        // currFee is used without a null check; a NullPointerException here ends
                        // in the outer catch.
                        FeeTask currFee = FeeManager.getInstance().getCurrFee();
                        DownloadTaskManager.getInstance().cancelTask(currFee.getFilePathName());
                    } else if (resultCode == Activity.RESULT_CANCELED) {
                        closeBlankPage();
                    }
                    break;
                // 8454: the fee id, -1 when missing, is passed to the page's
                // emojiOrderFinishToWeb.
                case 8454:
                    if (data != null && resultCode == Activity.RESULT_OK) {
                        try {
                            int feeId = data.getIntExtra("INTENT_KEY_EMOT_FEE_ID", -1);
                            JsBridge2.evaluateJavascript(mWebView, "javascript:emojiOrderFinishToWeb(" + feeId + ")");
                        } catch (Throwable e) {
                            LOG.e(e);
                        }
                    }
                    break;
                // 28672: the login started by launchLoginForShop or by the page. A pending shop
                // login opens the shop once a token exists; any other success passes the returned
                // data to onLoginResult.
                case 28672:
                    Bundle bundle = null;
                    if (data != null) {
                        bundle = data.getExtras();
                    }
                    if (resultCode == Activity.RESULT_OK) {
                        // waitingLogin is cleared before the token check, so a failed login does
                        // not open the shop on a later result.
                        if (waitingLogin) {
                            waitingLogin = false;
                            if (Account.getInstance().hasToken() && getFragmentManager() != null) {
                                startFragment(newInstance(URL.URL_ONLINE_SHOP_ENTRANCE + Util.urlEncode(Account.getInstance().getUserName())));
                            }
                        } else if (bundle != null) {
                            final String result = bundle.getString("data");
                            // The 300 ms delay lets the login screen close before the page acts on
                            // the result.
                            getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    onLoginResult(result);
                                }
                            }, 300);
                        }
                    } else {
                        waitingLogin = false;
                    }
                    break;
                // 36864 reloads the page regardless of result code.
                case 36864:
                    if (mWebView != null) {
                        mWebView.reload();
                    }
                    break;
                // 186: a successful photo pick goes to the edit screen as request 187 in crop
                // mode, otherwise the picture is scaled and uploaded at once.
                case 186:
                    if (resultCode != Activity.RESULT_OK) {
                        break;
                    }
                    if (ImagePathHelper.isCropMode) {
                        Intent editIntent = new Intent(APP.getCurrActivity(), ActivityUploadIconEdit.class);
                        editIntent.putExtra("Album", ImagePathHelper.getIconUri());
                        startActivityForResult(editIntent, 187);
                    } else {
                        String path = ImagePathHelper.scaleOriginPic(ImagePathHelper.getIconUri().toString());
                        ImagePathHelper.uploadIcon((ActivityBase) getActivity(), path, true);
                    }
                    break;
                // 187: success passes the "upload_state" extra to loadUploadJumpUrl; result 156
                // asks for camera permission and opens the photo picker again as request 186.
                case 187:
                    if (resultCode == Activity.RESULT_OK) {
                        try {
                            if (data.getExtras() != null) {
                                loadUploadJumpUrl(data.getExtras().getString("upload_state"));
                            }
                        } catch (Throwable e) {
                            LOG.e(e);
                        }
                    } else if (resultCode == 156) {
                        // The picker reopens only after the camera permission check passes.
                        PermissionUtils.checkCameraPermissionIfNotRequest(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    startActivityForResult(ImagePathHelper.getPhotoIntent(), 186);
                                } catch (Exception e) {
                                    LOG.e(e);
                                }
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Child fragment results only get the shared page-result handling.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        handlePageResult(resultCode, data);
        super.onFragmentResult(requestCode, resultCode, data);
    }

    /**
     * Hides the home icon and audio entry, and adds the feedback menu only when the title bar has
     * a menu list with no visible items, so repeated calls add it once.
     */
    @Override
    public void onLoadHelpCenter() {
        coverView.setHomeIconVisiable(View.GONE);
        coverView.removeMenuAudioView();
        if (coverView.getTitleBar().getMenu() != null && !coverView.getTitleBar().hasVisibleItems()) {
            Menu<TextView> menu = new Menu<TextView>() {
                @Override
                public TextView getMenuView() {
                    TextView textView = new TextView(getActivity());
                    textView.setText(APP.getString(R.string.feedback_response));
                    textView.setId(R.id.menu_webfragment_top_id);
                    textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (((OnlineHelper) mHelper).mIsPause) {
                                return;
                            }
                            BEvent.event("myFeedback");
                            startFragment(WebFragment.newInstance(URL.appendURLParam(URL.URL_MY_FEEDBACK)));
                        }
                    });
                    return textView;
                }
            };
            titleBar.addMenu(menu);
            coverView.getTitleBar().onThemeChanged(true);
        }
    }

    public String getPageName() {
        return mPageName;
    }

    /**
     * Returns the "key" query parameter of mUrl: "" when mUrl is empty, null when the parameter is
     * absent or parsing throws.
     */
    public String getPageKey() {
        if (TextUtils.isEmpty(mUrl)) {
            return "";
        } else {
            String pageKey = null;
            try {
                Uri uri = Uri.parse(mUrl);
                if (uri != null) {
                    pageKey = uri.getQueryParameter("key");
                }
            } catch (Throwable e) {
            }

            return pageKey;
        }
    }

    /**
     * The welfare page is recognised by either of two URL fragments.
     */
    public boolean isWelfare() {
        return TextUtils.isEmpty(mUrl) == false && (mUrl.contains("Welfare.Index") || mUrl.contains("/zycl/sign/index"));
    }

    private boolean isHealthMode() {
        return TextUtils.isEmpty(mUrl) == false && URL.URL_HELTH_MODE_DES.equals(mUrl);
    }


    /**
     * The cash draw and record pages are recognised by their "ca" query values anywhere in mUrl.
     */
    public boolean isDrawCash() {
        if (!TextUtils.isEmpty(mUrl)) {
            return mUrl.contains("ca=GoldCoin.DrawIndex");
        }
        return false;
    }

    public boolean isDrawCashRecord() {
        if (!TextUtils.isEmpty(mUrl)) {
            return mUrl.contains("ca=GoldCoin.TransferList");
        }
        return false;
    }

    @Override
    public HandlerMessageHelper onCreateHandlerMessager() {
        return new OnlineHelper<>(getActivity(), mWebView, this, this);
    }

    public CustomWebView getWebView() {
        return mWebView;
    }

    public OnlineCoverView getCoverView() {
        return coverView;
    }

    public String getRequestUrl() {
        return mCurrentUrl;
    }

    public String getUrl() {
        return mUrl;
    }

    public PPSNativeView getmPPSNativeView() {
        return nativeAdView;
    }

    public ZYSwipeRefreshLayout getSwipeRefreshLayout() {
        return mProgressWebView != null ? mProgressWebView.getSwipeRefreshLayout() : null;
    }

    /**
     * An empty or null style reports "全屏".
     */
    public String getStyle() {
        return StringUtil.isEmpty(style) ? "全屏" : style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    /**
     * Returns the AGD strip button's current text, or "安装" when the root or the button is missing.
     */
    public String getButtonText() {
        String buttonText = "安装";
        if (nativeAdView == null) {
            return "安装";
        }
        View view = nativeAdView.findViewById(R.id.id_h5_agd_app_download_view_btn);
        if (view instanceof ProgressTextView) {
            AppCompatTextView textView = (ProgressTextView) view;
            if (textView.getText() != null) {
                buttonText = textView.getText().toString();
            }
        }
        return buttonText;
    }

    /**
     * Resets colors for the new theme, shows an open exit dialog again so it picks up the dark or
     * light colors, and recolors the ad strip views that exist.
     */
    @Override
    public void onThemeChanged(boolean isFromServer) {
        super.onThemeChanged(isFromServer);
        int color = Util.getColor(com.apm.applog.R.color.white);
        RechargeAdManager.getInstance().resetDialogStyle();
        // Pages drawing under the status bar keep the dark background in light mode; in dark mode
        // they use the themed white like other pages.
        if(statusBarContent&&!Util.isDarkMode()){
            color = getResources().getColor(R.color.color_ff3D3F44);
        }
        if(showTitle){
            StatusBarUtil.setStatusBarLightMode(getActivity().getWindow(), !Util.isDarkMode());
        }
        if (coverView != null) {
            coverView.setBackgroundColor(color);
        }
        if (mProgressWebView != null) {
            mProgressWebView.setBackgroundColor(color);
            mProgressWebView.onThemeChanged(isFromServer);
        }
        if (titleBar != null) {
            titleBar.onThemeChanged(isFromServer);
            applyCashDrawTheme();
        }
        if (mEditorView != null) {
            mEditorView.onThemeChanged();
        }


        // showExitDialog builds a new dialog each time, with colors chosen by the current
        // dark-mode setting.
        if(leaveDialogShown){
            showExitDialog(leaveDialogFlag);
        }
        if(adDownloadLayout!=null){
            adDownloadLayout.setBackgroundColor(ThemeManager.getInstance().getColor(com.apm.applog.R.color.white));
        }
        int textColor = ThemeManager.getInstance().getColor(R.color.hw_item_h1_text_color);
        if(adTitleView!=null){
            adTitleView.setTextColor(textColor);
        }
        int subTextColor = ThemeManager.getInstance().getColor(R.color.hw_item_h2_text_color);
        if (adDescView != null) {
            adDescView.setTextColor(subTextColor);
        }
        if(appDownloadButton!=null){
            appDownloadButton.setAppDownloadButtonStyle(new CustomAppDownloadButtonStyle(getActivity()));
        }
        if(progressButton!=null){
            progressButton.setTextColor(ThemeManager.getInstance().getColor(com.apm.applog.R.color.black));
        }


    }

    @Override
    public int getNavigationBarColor() {
        return Util.getColor(com.apm.applog.R.color.white);
    }

    @Override
    public int getInputMode() {
        return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
    }

    @Override
    public boolean hasWebView() {
        return true;
    }

    @Override
    public boolean isNightMode() {
        return true;
    }

    /**
     * Returns true when this fragment handled the navigation itself (routed elsewhere, opened
     * externally, started a new fragment or reloaded the same URL) and false to let the WebView
     * load it normally.
     */
    @Override
    public boolean processLoadUrl(ProgressWebView progressWebView, String url) {
        loadStarted =true;
        pendingUrl =url;
        WebView.HitTestResult hitTestResult = null;
        miniProgramUrl=null;
        if(mWebView != null) {
            LOG.E("WebFragment", "processLoadUrl url = " + url + " ; canback " + mWebView.canGoBack());
        }

        if (PageRouter.startActivityOrFragment(mWebView == null || !StringUtil.isEmptyNull(mWebView.getTitle()) && !TextUtils.equals("about:blank", mWebView.getTitle())
                && (mWebView.getOriginalUrl().indexOf("//") <= 0 || !mWebView.getTitle().equals(mWebView.getOriginalUrl().substring(mWebView.getOriginalUrl().indexOf("//") + 2))), getActivity(), url, null, false)) {
            closeBlankPage();
            return true;
        }
        // Privacy pages open http and https links in an external viewer; if no activity can handle
        // the intent, handling continues below.
        if(isPrivacyUrl() && !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            } catch (Exception e) {
            }
        }

        // On the health mode description page back navigation is disabled.
        if(mWebView!=null && isHealthMode()){
            mWebView.setIsCanGoBack(false);
        }

        CustomWebView web = progressWebView.getWebView();
        if (progressWebView == null || web == null) {
            return false;
        }

        // The JavaScript interface is switched per URL and only when it differs; failures are
        // reported through CrashHandler.
        try {
            boolean enableJsInterface = AbsDownloadWebView.needEnableJavascriptInterface(url);
            if (web.ismEnableJavascriptInterface() != enableJsInterface) {
                web.setJavascriptInterfaceEnable(enableJsInterface);
            }
        } catch (Exception e) {
            CrashHandler.throwCustomCrash(e);
        }

        // A URL with clearhistory=1 makes the WebView clear its history.
        if (url.contains("clearhistory=1")) {
            web.enableChlearHistory();
        }

        try {
            hitTestResult = web.getHitTestResult();
        } catch (Throwable e) {
        }

        // Without a hit test result the WebView loads the URL itself.
        if (hitTestResult == null) {
            return false;
        }

        int t = hitTestResult.getType();
        // Only anchor, image, image-anchor and unknown hit types are routed further; other types,
        // such as phone or email links, load normally.
        if (t != WebView.HitTestResult.SRC_ANCHOR_TYPE && t != WebView.HitTestResult.UNKNOWN_TYPE
                && t != WebView.HitTestResult.IMAGE_TYPE && t != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            return false;
        }
        String newUrl;
        // An empty URL falls back to the hit test's extra, the link target of the tap.
        if (TextUtils.isEmpty(url)) {
            newUrl = web.getHitTestResult().getExtra();
        } else {
            newUrl = url;
        }
        if (TextUtils.isEmpty(newUrl)) {
            return false;
        }
        if (web.isEmptyLoad()) {
            return false;
        }

        // gobackbookshelf loads in place and clears history; gobacktopretab only disables back
        // navigation.
        boolean isGoBackBookshelf = newUrl.contains("tab=gobackbookshelf");
        if (newUrl.contains("tab=gobacktopretab")) {
            web.setIsCanGoBack(false);
        }
        // Loading the page's own URL is done directly and reported as handled.
        if (newUrl.equals(web.getUrl())) {
            //点击本页的链接，当作直接访问url
            web.loadUrl(newUrl);
            return true;
        }
        // Without launch=inpage or gobackbookshelf: launch=newpage opens a new fragment; a
        // current-page flag loads in place; a new-page flag opens a fragment only while the stack
        // can take another layer; otherwise it loads in place.
        if (!newUrl.contains("launch=inpage") && !isGoBackBookshelf) {
            if (newUrl.contains("launch=newpage")) {
                startFragment(WebFragment.newInstance(newUrl));
                return true;
            }
            if (web.isLoadUrlInCurrentPage()) {
                web.resetEmptySkip();
                return false;
            }
            if (web.isLoadUrlInNewPage() && getCoverFragmentManager().isEnableAddLayer()) {
                startFragment(WebFragment.newInstance(newUrl));
                return true;
            }
            web.resetEmptySkip();
        } else {
            // In-page loads reset the empty-skip state; gobackbookshelf also clears history first.
            if (isGoBackBookshelf) {
                web.clearHistory();
            }
            web.resetEmptySkip();
        }
        return false;
    }

    @Override
    public boolean canRecyle() {
        return false;
    }

    @Override
    public String getKey() {
        return mUrl;
    }

    public boolean isTimeOut() {
        return timedOut;
    }

    @Override
    public void setIsTimeOut(boolean timeOut) {
        timedOut = timeOut;
    }

    /**
     * Animation start enables blur at once; at the end blur is disabled only when the container
     * ends at left 0, meaning this layer slid fully in.
     */
    @Override
    public void onAnimation(boolean isStart) {
        if (isStart) {
            setBlurEnabled(true, 0);
        } else {
            FragmentViewContainer fragmentViewContainer = (FragmentViewContainer) getCoverFragmentManager().getContainer();
            // The cast expects a FragmentViewContainer; a null container skips the blur change.
            if (fragmentViewContainer != null && fragmentViewContainer.getEndLeft() == 0) {
                setBlurEnabled(false, 0);
            }
        }
        super.onAnimation(isStart);
    }

    /**
     * Clears static state, restores tablet orientation, releases managers keyed by the WebView's
     * hash code (0 once it is gone), destroys the WebView, quits the fetch thread, dismisses an
     * open leave dialog, reports the stay, then destroys the presenter.
     */
    @Override
    public void onDestroy() {
        LOG.D(TAG, "onDestroy");
        pendingLoadUrl=null;
        rechargeDialogDisabled=false;
        if (isDrawCash()) {
            if (HwPadHelper.isHwPad()) {
                int orientation = APP.getAppContext().getResources().getConfiguration().orientation;
                if (getActivity() != null) {
                    getActivity().setRequestedOrientation(orientation);
                    // The final request leaves orientation unspecified, so the device decides
                    // again after the forced portrait.
                    getActivity().setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
            }
        }

        fromMineAccount =false;
        // Both releases use the hash code before mWebView is nulled below, so they match what was
        // registered.
        HWAppDispatchManager.getInstance().release(mWebView == null ? 0 : mWebView.hashCode());
        HWPPSManager.getInstance().release(mWebView == null ? 0 : mWebView.hashCode());
        try {
            super.onDestroy();
        } catch (Exception e) {

        }
        if (showTitle) {
            AudioPlayEntryUtils.removeView(coverView.getMenuAudioView());
        }
        if (mProgressWebView != null) {
            mProgressWebView.hideLoadProgress();
        }
        if (mWebView != null) {
            try {
                // The WebView is detached from its parent before destroy.
                ViewParent parent = mWebView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(mWebView);
                }
                mWebView.destroy();
                mWebView = null;
            } catch (Throwable e) {
                LOG.e(e);
            }

        }
        if (handlerThread != null) {

            // quit drops queued fetches; a request already running may still call its listener,
            // which then finds the fragment or its WebView gone.
            handlerThread.quit();

        }
        if(leaveDialog!=null && leaveDialog.isShowing()){
            leaveDialog.dismiss();
            leaveDialog = null;
        }
        miniProgramUrl=null;
        reportStayEvent();
        mPresenter.onDestroy();
    }

    /**
     * Returns true after showing a dialog on the Recharge.Finish page when some dispatched app has
     * INSTALLED status; button 12 finishes, any other button opens that app and reports OPEN, or
     * toasts a launch failure when it is not installed.
     */
    public boolean showReCharLeaveDialog() {
        boolean ok=false;
        if (mWebView == null) {
            ok = false;
        }else{

            String currUrl = mWebView.getUrl();
            if (TextUtils.isEmpty(currUrl)) {
                ok = false;
            } else {
                Uri uri = Uri.parse(currUrl);
                String ca = uri.getQueryParameter("ca");
                LOG.D(TAG, "showReCharLeaveDialog ca = " + ca);
                if ("Recharge.Finish".equals(ca)){

                    // Matched by the status string, so the app map must store status names in the
                    // same form as AppStatus.toString.
                    final INativeAd localNativeAd = findNativeAdByStatus(AppStatus.INSTALLED.toString());

                    if(localNativeAd!=null) {
                        ok=true;
                        String tip = APP.getString(R.string.recharge_leave_show_dialog);
                        int rid = R.array.recharge_leave_show_dialog_btn;
                        String[] colorArray = new String[]{"#99000000", "#CD2325"};
                        APP.showDialogChangeColor(tip, rid, colorArray,
                                new IDefaultFooterListener() {
                            @Override
                            public void onEvent(int eventType, Object data) {
                                // The tip and button labels come from the recharge_leave string
                                // resources.
                                if(eventType == 12)
                                {
                                    finish();
                                }
                                else
                                {
                                    if(localNativeAd.getAppInfo() != null){
                                        String packageName = localNativeAd.getAppInfo().getPackageName();
                                        if (packageName != null && !TextUtils.isEmpty(packageName)
                                                && ApkUtils.isInstalled(getContext(), packageName)) {
                                            ApkUtils.openApk(getContext(), packageName);
                                            HWAppDispatchManager.getInstance().performStatusCallback("OPEN", localNativeAd.getAppInfo());
                                        } else {
                                            APP.showToast(R.string.launch_app_fail);
                                        }
                                    }
                                }
                            }
                        }, null);

                    }
                }
            }
        }
        return ok;
    }

    /**
     * Walks every dispatched app and keeps the last one whose status string equals key; HashMap
     * order is unspecified, so with several matches any of them may be returned.
     */
    private INativeAd findNativeAdByStatus(String key) {
        INativeAd localNativeAd;
        localNativeAd=null;

        HashMap<String, HWAppDispatchManager.WelFareApp> welFareAppMap= HWAppDispatchManager.getInstance().mDispatchAppInfos;

        if(welFareAppMap!=null&&(!welFareAppMap.isEmpty())) {
            LOG.D(TAG, "showReCharLeaveDialog app size = " + welFareAppMap.size());
            for (Map.Entry<String, HWAppDispatchManager.WelFareApp> entry : welFareAppMap.entrySet()) {
                HWAppDispatchManager.WelFareApp welFareApp = entry.getValue();
                LOG.D(TAG, "showReCharLeaveDialog app appStatus = " + welFareApp.appStatus);
                // Later matches overwrite earlier ones instead of stopping at the first.
                if (key.equals(welFareApp.appStatus)) {
                    localNativeAd = welFareApp.nativeAd;
                }
            }
        }else{
            LOG.D(TAG, "showReCharLeaveDialog app = null");
        }

        return localNativeAd;
    }

    /**
     * Fetched from the cover view on first use and cached afterwards.
     */
    public NestedScrollWebView getShadowProgressWebView() {
        if(shadowWebView == null){
            shadowWebView = coverView.getShadowProgressWebView();
        }
        return shadowWebView;
    }

    /**
     * Restores title icons and loads through loadRefreshUrl; unlike loadURL(String) it neither
     * skips empty URLs nor sets hasLoadedUrl.
     */
    public void loadURL(String url, int issplit) {
        restoreTitleBarIcon();
        loadRefreshUrl(url);
    }

    /**
     * Closes a page that has no real title after a redirect or routing: after 300 ms it tries back
     * press and finishes without animation when back was not consumed.
     */
    public void closeBlankPage(){
        if(mWebView != null) {
            final String title = mWebView.getTitle();
            // A page with a real title (not empty, about:blank, the "网页无法打开" error title or the
            // original URL minus its scheme) stays open.
            if(!StringUtil.isEmptyNull(title) && !TextUtils.equals("about:blank", title)  &&  !TextUtils.equals("网页无法打开", title) && (mWebView.getOriginalUrl().indexOf("//") <= 0 || !title.equals(mWebView.getOriginalUrl().substring(mWebView.getOriginalUrl().indexOf("//") + 2))))
                return;
            ReadLinkHandler.setWebLogin(false);
            IreaderApplication.getInstance().getHandler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // An error-titled page is marked as failed before back press, so the progress
                    // view treats it as a failed load.
                    if(!StringUtil.isEmptyNull(title) && TextUtils.equals("网页无法打开", title) && mProgressWebView != null) {
                        mProgressWebView.mLoadFailed = true;
                    }
                    // Back press first gives history or dialogs a chance; only an unconsumed back
                    // finishes the fragment.
                    if(!onBackPress())
                        finishWithoutAnimation();
                }
            }, 300);

        }
    }

    public ProgressWebView getProgressWebView() {
        return mProgressWebView;
    }

    /**
     * Logs the cart event, stops with a toast when there is no network (net type -1), and opens
     * the shop for a logged-in user, otherwise starting login.
     */
    public void openOnlineShop() {

        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("pos", "online#0");
        BEvent.event("shopping_cart", hashMap);
        String nickName = Account.getInstance().getUserName();
        // The network check runs before the login check, so offline users never see the login
        // screen.
        if (Device.getNetType() == -1) {

            APP.showToast(R.string.online_net_error_tip);
            return;
        }
        if (!TextUtils.isEmpty(nickName) && Account.getInstance().hasToken()) {
            startFragment(WebFragment.newInstance(URL.URL_ONLINE_SHOP_ENTRANCE + nickName));
        } else {
            launchLoginForShop();
        }

    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    /**
     * Opens the message center at once when logged in, otherwise after a successful login.
     */
    private void showMessageCenter() {
        if (PluginRely.isLoginSuccess()) {
            PluginRely.startActivityOrFragment(getActivity(), "page://main/MessageFragment",
                    null);
        } else {
            PluginRely.login(getActivity(), new Runnable() {
                @Override
                public void run() {
                    PluginRely.startActivityOrFragment(getActivity(), "page://main/MessageFragment",
                            null);
                }
            });
        }
    }

    /**
     * 启动登录界面
     */
    public void launchLoginForShop() {
        // The flag is set before the login screen opens, so request 28672 knows to open the shop
        // afterwards.
        waitingLogin = true;
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.putExtra("LauncherBy", AccountEntryType.OnlineShop);
        startActivityForResult(intent, 28672);
        Util.overridePendingTransition(getActivity(), R.anim.push_bottom_in, R.anim.options_panel_out);
    }

    /**
     * Builds a text menu labelled title, or the bookshelf label when empty; taps do nothing inside
     * the bookshelf activity or while the helper is paused.
     */
    private TextMenu buildShelfMenu(final String title) {
        final String a = title;
        TextMenu menu = new TextMenu.TextMenuBuilder()
                .text(TextUtils.isEmpty(title) ? getString(R.string.top_bookshelf) : title)
                .textColor(getResources().getColorStateList(R.color.bookshelf_icon_selector))
                .menuItemClick(new Menu.OnMenuItemListener() {
                    @Override
                    public void onMenuItemClick(View view) {
                        if (((OnlineHelper) mHelper).mIsPause) {
                            return;
                        }
                        Activity activity = getActivity();
                        // Outside the bookshelf, the feedback label opens the feedback page and,
                        // in ActivityOnline, any other label finishes with result 4098.
                        if (activity instanceof ActivityBookShelf) {
                        } else {
                            if (TextUtils.equals(a, APP.getString(R.string.feedback_response))) {
                                BEvent.event("myFeedback");
                                startFragment(WebFragment.newInstance(URL.appendURLParam(URL.URL_MY_FEEDBACK)));
                            } else {
                                if (getActivity() instanceof ActivityOnline) {
                                    getActivity().setResult(4098);
                                    getActivity().finish();
                                }
                            }
                        }

                    }
                })
                .build();

        return menu;
    }

    /**
     * Needs the root, the app data and the status; reports the status and progress, stores the
     * button text on the manager, then updates the strip for the same package.
     */
    public void setAGDAAPPStatus(AppStatus status, H5APPData data, DownloadStatus downloadStatus, String text) {
        if (nativeAdView != null && data != null && downloadStatus != null) {
            HWAppDispatchManager.getInstance().performAGDAPPStatusCallback(status, data, downloadStatus.progress);
            HWAppDispatchManager.getInstance().setButtonText(text);
            updateDownloadButton(status, data, downloadStatus, text);
        }
    }

    /**
     * Stored until the next navigation, which clears the URL in processLoadUrl.
     */
    public void setMiniProgramParams(String url, String appId, int index) {
        miniProgramUrl = url;
        miniProgramAppId = appId;
        miniProgramIndex = index;
    }

    @Override
    public void setSensorPageInfo() {
        JSONObject sensorPageInfo = getSensorPageInfo();
        if (sensorPageInfo != null) {
            super.setSensorPageInfo(sensorPageInfo.optString("from_page"), sensorPageInfo.optString("from_page_type"),
                    sensorPageInfo.optString("from_page_key"));
        }
    }

    /**
     * Requests from any other WebView are ignored.
     */
    @Override
    public void setTileBarIconVisiable(AbsDownloadWebView view, final int iconFlags, final int visibility) {
        if (view != mWebView) {
            return;
        }
        // A value of 3 sets both bits, so back and home icons change together; the 20 ms delay
        // applies it after the cover view's own updates.
        coverView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 1: 返回图标, 2: 首页图标
                if ((iconFlags & 1) != 0) {
                    coverView.setBackIconVisiable(visibility);
                }
                if ((iconFlags & 2) != 0) {
                    coverView.setHomeIconVisiable(visibility);
                }
            }
        }, 20);
    }

    public void setTitleShadowVisible(boolean visible) {
        coverView.setTitleShadowVisible(visible);
    }

    /**
     * Sent to the fragment handler as 910028 with uploadUrl and position; handleMessage has no
     * case for it, so super.handleMessage takes it.
     */
    @Override
    public void showPhotoDialog(String uploadUrl, int position) {
        Message message = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putString("uploadUrl", uploadUrl);
        bundle.putInt("position", position);
        message.what = 910028;
        message.setData(bundle);
        getHandler().sendMessage(message);
    }

    /**
     * After the new layer starts, closeBlankPage removes this page if it never got a real title,
     * so a redirect page does not stay behind the new one.
     */
    public void startFragment(BaseFragment fragment) {
        getCoverFragmentManager().startFragment(fragment);
        closeBlankPage();
    }

}
