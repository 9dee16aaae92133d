/*
 * Bridges a web page in a bridge-enabled WebView to native features: sign-in, purchases,
 * bookshelf, reader and audio player control, address lookup, risk tokens, sharing, analytics and
 * device info. Most `@JavascriptInterface` methods first check the current page `url` against
 * `jsTrustedWhiteList` or a per-method host/path check, and they only log and return when both
 * fail. Results go back either as return strings or later through `JsCallbackUtil`, keyed by the
 * callback id the page passed in. The activity and WebView are held weakly, so every reply
 * re-reads them and tolerates null. Shared state links calls: `userAddressCbId` spans an address
 * request until `onActivityResult` answers it, `reportTimeList` rate-limits events, and the
 * listeners registered in the constructor push login and playback changes to the page.
 */
package unnamed;

import com.huawei.hvi.ability.util.EmuiUtils;

import com.huawei.reader.common.account.IAccountInfo;
import com.huawei.hmf.tasks.Task;
import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.identity.Address;
import com.huawei.hms.identity.AddressClient;
import com.huawei.hms.identity.entity.GetUserAddressResult;
import com.huawei.hms.identity.entity.UserAddress;
import com.huawei.hms.identity.entity.UserAddressRequest;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.safetydetect.RiskTokenResponse;
import com.huawei.hms.support.api.safetydetect.SafetyDetect;
import com.huawei.reader.bookshelf.api.IAddToBookshelfService;
import com.huawei.reader.bookshelf.api.bean.BookshelfEntity;
import com.huawei.reader.bookshelf.api.bean.BookshelfParams;
import com.huawei.reader.common.analysis.operation.base.V011AndV016EventBase;
import com.huawei.reader.common.ebook.OpenBookParam;
import com.huawei.reader.common.share.IShareService;
import com.huawei.reader.common.web.ReaderSafeWebViewWithBridge;
import com.huawei.reader.content.api.IAudioBookDetailService;
import com.huawei.reader.content.api.IAudioPlayByJSService;
import com.huawei.reader.content.api.IBookDownloadLogicService;
import com.huawei.reader.content.api.IMainService;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.PlayerInfo;
import com.huawei.reader.http.event.CampaignLoginEvent;
import com.huawei.reader.http.response.CampaignLoginResp;
import com.huawei.reader.launch.api.ITermsService;
import com.huawei.reader.listen.R;
import com.huawei.reader.purchase.api.IOpenOrderService;
import com.huawei.reader.purchase.api.IVipService;
import com.huawei.reader.user.api.IJSOpenPageService;
import com.huawei.reader.user.impl.campaign.CampaignWebActivity;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.AppContext;
import com.huawei.reader.common.account.LoginManager;
import com.huawei.reader.utils.app.AppStartStatusManager;

/**
 * One instance serves one WebView page. The owner feeds it `setUrl`, `setJsTrustedWhiteList`,
 * `onActivityResult` and `unregisterSignChangedCallback`, and reads back the share state through
 * the getters.
 */
public class UserJsBridge {
    private static final String TAG = "User_JSCallback";

    /**
     * Held weakly so the bridge does not keep the activity alive. Read it through `getActivity()`,
     * which may return null once the activity is collected.
     */
    public WeakReference<Activity> activityWeak;
    /**
     * Weak like `activityWeak`. `getWebView()` casts the referent to `WebView`, and the bridge
     * callbacks cast it back to `ReaderSafeWebViewWithBridge`.
     */
    public WeakReference<ReaderSafeWebViewWithBridge> webViewWeak;
    /**
     * Extra trusted URL patterns checked before each per-method host/path check. When null, only
     * the per-method checks can admit a page.
     */
    public List<String> jsTrustedWhiteList;
    /**
     * The page URL that every whitelist check tests. It is only updated through `setUrl`, so it is
     * whatever the owner last reported.
     */
    public String url;
    /**
     * Callback id of the one address request in flight. It is non-null from `getUserAddress` until
     * `callbackUserAddress` replies, and while set, further address requests are ignored.
     */
    public String userAddressCbId = null;
    /**
     * Timestamps in milliseconds of accepted `onEvent` reports. `canReport` prunes entries older
     * than 60 seconds and refuses a report once 10 remain.
     */
    public List<Long> reportTimeList = new LinkedList<>();
    /**
     * Stored by `showReader` before opening the book, and exposed only through
     * `getShowReaderCallbackId`; this class never replies with it.
     */
    public String showReaderCallbackId;
    /**
     * Set by `shareContent` just before the share activity opens, so the owner can answer the page
     * after sharing ends.
     */
    public String shareCallbackId;
    /**
     * Looked up once in the constructor and may be null. Every player method checks it before use,
     * except `getPlayerResult` and `sendPlayStatusToJS`, which are only reached after that check
     * or from its own listener.
     */
    public IAudioPlayByJSService audioPlayService;
    /**
     * Registered with `LoginNotifierManager` in the constructor. It is nulled by
     * `unregisterSignChangedCallback`, which makes a second unregister a no-op.
     */
    public LoginChangedCallback loginChangedCallback;
    /**
     * Set to true after `shareContent` opens the share activity. It is only cleared by the owner
     * through `setJsOpenShareActivity`.
     */
    public boolean jsOpenShareActivity;
    /**
     * Limits the risk-token flow to one SafetyDetect re-initialization per `getRiskToken` call.
     * `getRiskToken` resets it, and the second failure in a row resets it too.
     */
    public boolean hasReInitSafetyDetect = false;

    /**
     * Answers an `isOnBookShelf` query. "0" means the shelf lookup returned entries, "1" means it
     * returned none, and "2" means the lookup failed.
     */
    public class BookshelfQueryCallback implements BookshelfCallbacks.BookshelfListCallback {
        public String cbId;

        public BookshelfQueryCallback(String cbId) {
            this.cbId = cbId;
        }

        @Override
        public void onFailure(String errorCode) {
            Logger.e(UserJsBridge.TAG, "QueryBookEntityIsInBookshelfImpl onFail, ErrorCode: " + errorCode + ", ErrorMsg: isOnBookShelf callback onFailure");
            JsCallbackUtil.callbackJS(UserJsBridge.this.getActivity(), UserJsBridge.this.getWebView(), this.cbId, "2", "");
        }

        @Override
        public void onSuccess(List<BookshelfEntity> list) {
            // A null list counts as empty here, so it is reported as "1" rather than failing.
            if (!CollectionUtils.isEmpty(list)) {
                Logger.d(UserJsBridge.TAG, "book is in bookshelf");
                JsCallbackUtil.callbackJS(UserJsBridge.this.getActivity(), UserJsBridge.this.getWebView(), this.cbId, "0", "");
                return;
            }
            Logger.d(UserJsBridge.TAG, "book is not in bookshelf");
            JsCallbackUtil.callbackJS(UserJsBridge.this.getActivity(), UserJsBridge.this.getWebView(), this.cbId, "1", "");
        }
    }

    /**
     * Registered for the whole bridge lifetime. It pushes every login change to the page as a
     * `jshtml.signInChanged` event, rather than replying to a particular callback id.
     */
    public class LoginChangedCallback implements LoginCompleteCallback {
        public LoginChangedCallback() {
        }

        @Override
        public void loginComplete(LoginResponse loginResponse) {
            Logger.i(UserJsBridge.TAG, "LoginCallback signInChanged, ResultCode: " + loginResponse.getResultCode());
            // Only the SUCCEED code sends "0". Any other result, including a logout or a cancel,
            // is sent as "1".
            if (LoginResponse.ResultCode.SUCCEED.getResultCode().equals(loginResponse.getResultCode())) {
                UserJsBridge.this.sendSignInChangedToJS("0");
            } else {
                UserJsBridge.this.sendSignInChangedToJS("1");
            }
        }
    }

    /**
     * Reply handler shared by the book, recharge and package purchase flows. Success sends "0";
     * failures go through the code table in `onFail`.
     */
    public class PaymentCallback implements ReaderLoadCallback {
        public String cbId;

        public PaymentCallback(String cbId) {
            this.cbId = cbId;
        }

        @Override
        public boolean isFromPushWearDialog() {
            return ReaderLoadCallback.super.isFromPushWearDialog();
        }

        @Override
        public void onFail(String errorCode, String errorMsg) {
            Logger.e(UserJsBridge.TAG, "OpenPaymentCallbackImpl onFail, ErrorCode: " + errorCode + ", ErrorMsg: " + errorMsg);
            String resultCode;
            // Known purchase error codes map to fixed page result codes, and any other code maps
            // to "7". For example, "60010105" sends "4", and an unknown "123" sends "7";
            // `errorMsg` is passed through either way.
            switch (errorCode) {
                case "60010103":
                    resultCode = "1";
                    break;
                case "60010101":
                    resultCode = "3";
                    break;
                case "60010105":
                    resultCode = "4";
                    break;
                case "60010106":
                    resultCode = "5";
                    break;
                case "60010107":
                    resultCode = "6";
                    break;
                case "60010109":
                    resultCode = "8";
                    break;
                case "60010115":
                    resultCode = "10";
                    break;
                case "60010116":
                    resultCode = "11";
                    break;
                default:
                    resultCode = "7";
                    break;
            }
            JsCallbackUtil.callbackJS(UserJsBridge.this.getActivity(), UserJsBridge.this.getWebView(), this.cbId, resultCode, errorMsg);
        }

        @Override
        public void onReaderLoadChapter(ChapterInfo chapterInfo, boolean isSuccess) {
            Logger.d(UserJsBridge.TAG, "OpenPaymentCallbackImpl onReaderLoadChapter ok");
        }

        @Override
        public void onRecharge() {
            ReaderLoadCallback.super.onRecharge();
        }

        @Override
        public void onSuccess() {
            JsCallbackUtil.callbackJS(UserJsBridge.this.getActivity(), UserJsBridge.this.getWebView(), this.cbId, "0", "");
        }
    }

    /**
     * Replies to `updatePushSwitchStatus`. Success sends "0", and failures send "1", "2" or "3"
     * depending on the error code.
     */
    public class PushSwitchCallback implements UpdateCallback2 {
        public String cbId;

        public PushSwitchCallback(String cbId) {
            this.cbId = cbId;
        }

        @Override
        public void updateFailed(String errorCode) {
            Logger.e(UserJsBridge.TAG, "OpenPushCallback onFail, ErrorCode: " + errorCode);
            // The two numeric codes are compared as decimal strings. Any other failure code,
            // including null, falls to "3".
            if (StringUtils.isEqual(errorCode, String.valueOf(10990107))) {
                JsCallbackUtil.callbackJS(UserJsBridge.this.getActivity(), UserJsBridge.this.getWebView(), this.cbId, "1", "");
            } else if (StringUtils.isEqual(errorCode, String.valueOf(10990108))) {
                JsCallbackUtil.callbackJS(UserJsBridge.this.getActivity(), UserJsBridge.this.getWebView(), this.cbId, "2", "");
            } else {
                JsCallbackUtil.callbackJS(UserJsBridge.this.getActivity(), UserJsBridge.this.getWebView(), this.cbId, "3", "");
            }
        }

        @Override
        public void updateSuccess() {
            JsCallbackUtil.callbackJS(UserJsBridge.this.getActivity(), UserJsBridge.this.getWebView(), this.cbId, "0", "");
        }
    }

    /**
     * Completion handler for the `jshtml.playStatus` push. It only logs, because the page sends
     * nothing the bridge needs.
     */
    public static class PlayStatusJsCallback implements CompleteCallback {
        public PlayStatusJsCallback() {
        }

        @Override
        public void complete(String result) {
            Logger.i(UserJsBridge.TAG, "jshtml.playStatus");
        }
    }

    /**
     * Completion handler for the `jshtml.signInChanged` push. Like `PlayStatusJsCallback`, it only
     * logs.
     */
    public static class SignInChangedJsCallback implements CompleteCallback {
        public SignInChangedJsCallback() {
        }

        @Override
        public void complete(String result) {
            Logger.i(UserJsBridge.TAG, "jshtml.signInChanged");
        }
    }

    /**
     * Wires the bridge to the host page and registers two long-lived listeners: player status
     * changes and login changes.
     */
    public UserJsBridge(Activity activity, ReaderSafeWebViewWithBridge readerSafeWebViewWithBridge) {
        this.activityWeak = new WeakReference<>(activity);
        this.webViewWeak = new WeakReference<>(readerSafeWebViewWithBridge);
        // When the service is absent, no player listener is added, so the page never receives
        // `jshtml.playStatus` pushes.
        this.audioPlayService = ComponentManager.getService(IAudioPlayByJSService.class);
        IAudioPlayByJSService playService = this.audioPlayService;
        if (playService != null) {
            // Each player status change is forwarded to the page by `sendPlayStatusToJS`. This
            // registration is made only here, once per bridge.
            playService.addPlayerStatus(new IntCallback() {
                @Override
                public void call(int status) {
                    UserJsBridge.this.sendPlayStatusToJS(status);
                }
            });
        }
        this.loginChangedCallback = new LoginChangedCallback();
        // Dispatched on `DispatchMode.MAIN`. It stays registered until
        // `unregisterSignChangedCallback` is called.
        LoginNotifierManager.getInstance().register(DispatchMode.MAIN, this.loginChangedCallback);
    }

    /**
     * Returns null both when the weak reference was never set and when its activity has been
     * collected. Only the first case is logged.
     */
    private Activity getActivity() {
        WeakReference<Activity> weakReference = this.activityWeak;
        if (weakReference != null) {
            return (Activity) weakReference.get();
        }
        Logger.i(TAG, "getActivity, activityWeak is null.");
        return null;
    }

    /**
     * Same contract as `getActivity()`: it returns null when the WebView is gone.
     */
    private WebView getWebView() {
        WeakReference<ReaderSafeWebViewWithBridge> weakReference = this.webViewWeak;
        if (weakReference != null) {
            return (WebView) weakReference.get();
        }
        Logger.i(TAG, "getWebView, webViewWeak is null.");
        return null;
    }

    /**
     * Pushes the login state to the page's `jshtml.signInChanged` handler as a `DataMap` with one
     * "status" entry. `LoginChangedCallback` passes "0" or "1".
     */
    private void sendSignInChangedToJS(String status) {
        if (this.webViewWeak == null) {
            Logger.e(TAG, "sendSignInChangedToJS webView is null");
            return;
        }
        DataMap dataMap = new DataMap();
        dataMap.put("status", status);
        JsCallbackUtil.callbackJSWithHyBridge((ReaderSafeWebViewWithBridge) getWebView(), "jshtml.signInChanged", dataMap.toString(), new SignInChangedJsCallback());
    }

    /**
     * Shown whenever a feature is refused in basic service mode. If the terms service is absent,
     * nothing is shown and the page still gets its failure reply.
     */
    private void launchTermsWelcomeDialog() {
        ITermsService iTermsService = (ITermsService) ComponentManager.getService(ITermsService.class);
        if (iTermsService != null) {
            iTermsService.launchTermsWelcomeDialog();
        }
    }

    /**
     * Builds the sign reply and sends it. `isCallbackSign` is passed on to both the bean builder
     * and `JsCallbackUtil.callbackJSForSign`.
     */
    private void callbackSignIn(String cbId, String resultCode, String resultMsg, boolean isCallbackSign) {
        // Account details are read only for result "0". For any other code, the bean gets empty
        // name and photo values even if an account exists.
        SignBean signBean = convertAccountToJsSignBean(cbId, resultCode, resultMsg, isCallbackSign, "0".equals(resultCode) ? LoginManager.getInstance().getAccountInfo() : null);
        JsCallbackUtil.callbackJSForSign(getActivity(), getWebView(), isCallbackSign, signBean);
    }

    /**
     * Maps book-open or book-detail error codes to page result codes. Three groups map to "1", "3"
     * and "4"; any other code is sent to the page unchanged. For example, "404014" sends "3", and
     * "999" sends "999".
     */
    private void handleOpenBookError(String resultCode, String cbId) {
        // The numeric codes are compared as their decimal string forms, so "401025" matches
        // `String.valueOf(401025)`.
        if (StringUtils.isEqual(resultCode, "60010105") || StringUtils.isEqual(resultCode, "306001")
                || StringUtils.isEqual(resultCode, String.valueOf(401025))
                || StringUtils.isEqual(resultCode, String.valueOf(401027))
                || StringUtils.isEqual(resultCode, "404002")) {
            JsCallbackUtil.callbackJS(getActivity(), getWebView(), cbId, "1", "");
        } else if (StringUtils.isEqual(resultCode, "404001") || StringUtils.isEqual(resultCode, "404014")) {
            JsCallbackUtil.callbackJS(getActivity(), getWebView(), cbId, "3", "");
        } else if (StringUtils.isEqual(resultCode, String.valueOf(70090102))
                || StringUtils.isEqual(resultCode, String.valueOf(70090112))
                || StringUtils.isEqual(resultCode, String.valueOf(70090118))) {
            JsCallbackUtil.callbackJS(getActivity(), getWebView(), cbId, "4", "");
        } else {
            // Unmatched codes pass through, so the page may receive codes beyond "1", "3" and "4".
            JsCallbackUtil.callbackJS(getActivity(), getWebView(), cbId, resultCode, "");
        }
    }

    /**
     * Starts an address-picker flow. Every failure before the picker opens replies "-2" through
     * `callbackUserAddress`, which also frees `userAddressCbId`.
     */
    private void requestUserAddress(final Activity activity) {
        UserAddressRequest userAddressRequest = new UserAddressRequest();
        AddressClient addressClient = Address.getAddressClient(activity);
        // Each early exit replies so the pending callback id is cleared. Without the reply, later
        // `getUserAddress` calls would be ignored.
        if (addressClient == null) {
            Logger.e(TAG, "requestUserAddress addressClient is null, return");
            callbackUserAddress("-2", (String) null, (PostalAddressInfo) null);
            return;
        }
        // The task only prepares a resolution. The address itself arrives later in
        // `onActivityResult` with request code 1011.
        Task<GetUserAddressResult> userAddress = addressClient.getUserAddress(userAddressRequest);
        if (userAddress == null) {
            Logger.e(TAG, "requestUserAddress task is null, return");
            callbackUserAddress("-2", (String) null, (PostalAddressInfo) null);
            return;
        }
        // Success continues to `startUserAddressResolution`. Any failure, including a
        // `SendIntentException` from launching the picker, replies "-2".
        userAddress.addOnSuccessListener(new SuccessListener<GetUserAddressResult>() {
            @Override
            public void onSuccess(GetUserAddressResult getUserAddressResult) {
                Logger.i(UserJsBridge.TAG, "requestUserAddress onSuccess");
                try {
                    UserJsBridge.this.startUserAddressResolution(getUserAddressResult, activity);
                } catch (IntentSender.SendIntentException e) {
                    Logger.e(UserJsBridge.TAG, "requestUserAddress startActivityForResult has exception");
                    UserJsBridge.this.callbackUserAddress("-2", (String) null, (PostalAddressInfo) null);
                }
            }
        }).addOnFailureListener(new FailureListener() {
            @Override
            public void onFailure(Exception exc) {
                Logger.i(UserJsBridge.TAG, "requestUserAddress onFailure");
                UserJsBridge.this.callbackUserAddress("-2", (String) null, (PostalAddressInfo) null);
            }
        });
    }

    /**
     * Sends the final reply for the pending address request, then clears `userAddressCbId` so a
     * new request can start.
     */
    private void callbackUserAddress(String resultCode, String resultMsg, PostalAddressInfo postalAddressInfo) {
        // A blank code returns without replying or clearing the id. Every caller in this class
        // passes a non-blank code.
        if (StringUtils.isBlank(resultCode)) {
            Logger.e(TAG, "callbackJSUserAddress resultCode is blank, return");
            return;
        }
        DataMap dataMap = new DataMap();
        // Entries are added only when present. A plain success or cancel therefore sends an empty
        // map.
        if (resultMsg != null) {
            dataMap.put("resultMsg", resultMsg);
        }
        if (postalAddressInfo != null) {
            dataMap.put("userAddress", JsonUtil.toJson(postalAddressInfo));
        }
        // Uses the stored id rather than a parameter, so replies always target whichever request
        // set `userAddressCbId`.
        JsCallbackUtil.callbackJS(getActivity(), getWebView(), this.userAddressCbId, resultCode, dataMap);
        this.userAddressCbId = null;
    }

    /**
     * Initializes the SafetyDetect anti-fraud client, then asks for a token. The same `dataMap`
     * and `cbId` are carried through, so the page gets one reply per request.
     */
    private void initSafetyDetect(final DataMap dataMap, final String cbId) {
        Context topActivity = TraversalManager.getInstance().getTopActivity();
        // Prefers the top activity as context and falls back to the application context when no
        // activity is on top.
        SafetyDetect.getClient(topActivity == null ? AppContext.getContext() : topActivity)
                .initAntiFraud(AppSignatureChecker.isPhonePadVersion() ? AppConfig.fromContext(AppContext.getContext()).getString("client/app_id") : "YOUR_HMS_APP_ID")
                .addOnSuccessListener(new SuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        Logger.i(UserJsBridge.TAG, "SafetyDetect init onSuccess");
                        // Records the init state app-wide, so later `getRiskToken` calls go
                        // straight to `checkRiskToken`.
                        AppStartStatusManager.getInstance().setSafetyDetectInit(true);
                        UserJsBridge.this.checkRiskToken(dataMap, cbId);
                    }
                }).addOnFailureListener(new FailureListener() {
                    @Override
                    public void onFailure(Exception exc) {
                        Logger.e(UserJsBridge.TAG, "safeDetect init onFailure");
                        // Clearing the flag makes the next `getRiskToken` call try initialization
                        // again.
                        AppStartStatusManager.getInstance().setSafetyDetectInit(false);
                        JsCallbackUtil.callbackJS(UserJsBridge.this.getActivity(), UserJsBridge.this.getWebView(), cbId, "9", dataMap);
                    }
                });
    }

    /**
     * Fetches a risk token. A non-empty token replies "0" with "riskToken" in the map, and an
     * empty token or a failure replies "9".
     */
    private void checkRiskToken(final DataMap dataMap, final String cbId) {
        Context topActivity = TraversalManager.getInstance().getTopActivity();
        SafetyDetect.getClient(topActivity == null ? AppContext.getContext() : topActivity).getRiskToken()
                .addOnSuccessListener(new SuccessListener<RiskTokenResponse>() {
                    @Override
                    public void onSuccess(RiskTokenResponse riskTokenResponse) {
                        // An empty token is treated like a failure, and the map is sent without a
                        // "riskToken" entry.
                        String riskToken = riskTokenResponse.getRiskToken();
                        if (StringUtils.isNotEmpty(riskToken)) {
                            dataMap.put("riskToken", riskToken);
                            JsCallbackUtil.callbackJS(UserJsBridge.this.getActivity(), UserJsBridge.this.getWebView(), cbId, "0", dataMap);
                            return;
                        }
                        Logger.i(UserJsBridge.TAG, "getRiskToken riskToken is null");
                        JsCallbackUtil.callbackJS(UserJsBridge.this.getActivity(), UserJsBridge.this.getWebView(), cbId, "9", dataMap);
                    }
                }).addOnFailureListener(new FailureListener() {
                    @Override
                    public void onFailure(Exception exc) {
                        Logger.e(UserJsBridge.TAG, "getRiskToken onFailure", exc);
                        // Stays 0 for exceptions that are not `ApiException`, so those skip the
                        // re-init branch and reply "9".
                        int statusCode = 0;
                        if (exc instanceof ApiException) {
                            statusCode = ((ApiException) exc).getStatusCode();
                            Logger.w(UserJsBridge.TAG, "errorCode = " + statusCode);
                        }
                        // SafetyDetect is not initialized: re-initialize once, then give up
                        if (statusCode == 19830) {
                            // Marks the client uninitialized app-wide before retrying, so other
                            // pages also re-init on their next call.
                            AppStartStatusManager.getInstance().setSafetyDetectInit(false);
                            // First failure with this code: set the flag and re-run
                            // `initSafetyDetect`, which calls `checkRiskToken` again on success. A
                            // second failure lands below, resets the flag and replies "9", so the
                            // loop cannot repeat.
                            if (!UserJsBridge.this.hasReInitSafetyDetect) {
                                UserJsBridge.this.hasReInitSafetyDetect = true;
                                Logger.w(UserJsBridge.TAG, "onFailure hasReInitSafetyDetect true");
                                UserJsBridge.this.initSafetyDetect(dataMap, cbId);
                                return;
                            }
                            Logger.e(UserJsBridge.TAG, "onFailure hasReInitSafetyDetect");
                            UserJsBridge.this.hasReInitSafetyDetect = false;
                        }
                        JsCallbackUtil.callbackJS(UserJsBridge.this.getActivity(), UserJsBridge.this.getWebView(), cbId, "9", dataMap);
                    }
                });
    }

    /**
     * Forwards an analytics event from the page. All three strings must be non-empty, the type
     * must parse as an int, and the report must pass `canReport`; otherwise it is only logged.
     */
    @JavascriptInterface
    public void onEvent(String type, String eventId, String dataMapJson) {
        // A page passes if it matches the trusted list or the per-method host/path check. Only
        // when both fail is it rejected. Every guarded method below follows this pattern.
        if (!UrlWhitelistUtils.isWhiteListUrl(this.url, getJsTrustedWhiteList()) && !UrlWhiteListChecker.onEventURLIsInWhiteHostAndPathList(this.url)) {
            Logger.e(TAG, "onEvent url is not in whiteList");
        } else if (StringUtils.isEmpty(type)) {
            Logger.e(TAG, "onEvent type is empty");
        } else if (StringUtils.isEmpty(eventId)) {
            Logger.e(TAG, "onEvent eventId is empty");
        } else if (StringUtils.isEmpty(dataMapJson)) {
            Logger.e(TAG, "onEvent dataMapJson is empty");
        } else {
            int eventType;
            try {
                // A type such as "12" parses to 12. A type such as "1a" is rejected without
                // consuming a rate-limit slot.
                eventType = Integer.parseInt(type);
            } catch (NumberFormatException e) {
                Logger.e(TAG, "onEvent eventType has Exception");
                return;
            }
            // Rate limiting happens after validation, so only well-formed events count toward the
            // 10-per-minute budget.
            if (canReport(System.currentTimeMillis())) {
                AnalysisApi.onEvent(eventType, eventId, parseDataMap(dataMapJson));
            } else {
                Logger.w(TAG, "report fail,onEvent report too often");
            }
        }
    }

    /**
     * Opens an app page by id through `IJSOpenPageService`. Missing activity or service only logs,
     * and no result is sent back.
     */
    @JavascriptInterface
    public void openPageById(String pageId) {
        if (!UrlWhitelistUtils.isWhiteListUrl(this.url, getJsTrustedWhiteList()) && !UrlWhiteListChecker.getOpenPageByIdIsInWhiteHostAndPathList(this.url)) {
            Logger.e(TAG, "openPageById url is not in whiteList");
        } else if (StringUtils.isBlank(pageId)) {
            Logger.e(TAG, "openPageById pageId is null");
        } else {
            Activity activity = getActivity();
            if (activity != null) {
                IJSOpenPageService iJSOpenPageService = (IJSOpenPageService) ComponentManager.getService(IJSOpenPageService.class);
                if (iJSOpenPageService != null) {
                    iJSOpenPageService.openPageById(activity, pageId);
                } else {
                    Logger.w(TAG, "openPageById :openPageService is null");
                }
            } else {
                Logger.e(TAG, "openPageById activity is null");
            }
        }
    }

    /**
     * Asks the server for a campaign login token for the given aliases. Every reply carries
     * "deviceId" and, on success, "loginToken".
     */
    @JavascriptInterface
    public void campaignLogin(final String cbId, int type, String[] aliases) {
        Logger.i(TAG, "campaignLogin");
        if (!UrlWhitelistUtils.isWhiteListUrl(this.url, getJsTrustedWhiteList()) && !UrlWhiteListChecker.getCampaignLoginInWhiteHostAndPathList(this.url)) {
            Logger.e(TAG, "campaignLogin url is not in whiteList");
        } else if (StringUtils.isBlank(cbId) || aliases == null) {
            Logger.e(TAG, "campaignLogin params has error, cbId is blank");
        } else {
            // The same map is reused by every reply path, including the asynchronous listener, so
            // "deviceId" is always present in the answer.
            final DataMap dataMap = new DataMap();
            dataMap.put("deviceId", HrRequestSdk.getCommonRequestConfig().getDeviceId());
            // Basic service mode and a logged-out user both reply "1". Only basic mode also opens
            // the terms dialog.
            if (ServiceModeHelper.getInstance().isBasicServiceMode()) {
                Logger.e(TAG, "campaignLogin is in basicServiceMode, return");
                JsCallbackUtil.callbackJS(getActivity(), getWebView(), cbId, "1", dataMap);
                launchTermsWelcomeDialog();
            } else if (!LoginManager.getInstance().checkAccountState()) {
                Logger.i(TAG, "campaignLogin user is not login");
                JsCallbackUtil.callbackJS(getActivity(), getWebView(), cbId, "1", dataMap);
            } else {
                // Server errors reply "2" for code "100005" and "9" otherwise. A completed call
                // without a token also replies "9".
                InnerEventListener<CampaignLoginEvent, CampaignLoginResp> listener = new InnerEventListener<CampaignLoginEvent, CampaignLoginResp>() {
                    @Override
                    public void onError(CampaignLoginEvent campaignLoginEvent, String errorCode, String errorMsg) {
                        Logger.e(UserJsBridge.TAG, "campaignLogin onError, ErrorCode: " + errorCode + ", ErrorMsg: " + errorMsg);
                        if (StringUtils.isEqual(errorCode, "100005")) {
                            JsCallbackUtil.callbackJS(UserJsBridge.this.getActivity(), UserJsBridge.this.getWebView(), cbId, "2", dataMap);
                        } else {
                            JsCallbackUtil.callbackJS(UserJsBridge.this.getActivity(), UserJsBridge.this.getWebView(), cbId, "9", dataMap);
                        }
                    }

                    @Override
                    public void onComplete(CampaignLoginEvent campaignLoginEvent, CampaignLoginResp campaignLoginResp) {
                        String loginToken = campaignLoginResp.getLoginToken();
                        if (StringUtils.isNotEmpty(loginToken)) {
                            Logger.i(UserJsBridge.TAG, "campaignLogin onComplete loginToken is not null.");
                            dataMap.put("loginToken", loginToken);
                            JsCallbackUtil.callbackJS(UserJsBridge.this.getActivity(), UserJsBridge.this.getWebView(), cbId, "0", dataMap);
                            return;
                        }
                        Logger.w(UserJsBridge.TAG, "campaignLogin onComplete, but loginToken is null.");
                        JsCallbackUtil.callbackJS(UserJsBridge.this.getActivity(), UserJsBridge.this.getWebView(), cbId, "9", dataMap);
                    }
                };
                // The request fires immediately, and the listener above delivers the reply later.
                CampaignLoginRequest campaignLoginRequest = new CampaignLoginRequest(listener);
                CampaignLoginEvent campaignLoginEvent = new CampaignLoginEvent();
                // `Arrays.asList` wraps the page's array without copying. The null-array case was
                // rejected earlier.
                campaignLoginEvent.setAliasList(Arrays.asList(aliases));
                campaignLoginEvent.setType(type);
                campaignLoginRequest.campaignLogin(campaignLoginEvent);
            }
        }
    }

    /**
     * Fills the sign reply with the caller's id, code and message, plus the account's nickname and
     * photo URL when `userInfo` is present.
     */
    private SignBean convertAccountToJsSignBean(String cbId, String resultCode, String resultMsg, boolean isCallbackSign, IAccountInfo userInfo) {
        SignBean signBean = new SignBean();
        signBean.setCbId(cbId);
        signBean.setResultCode(resultCode);
        signBean.setResultMsg(resultMsg);
        // Starts empty so that, with no account, both the display name and the photo URL end up as
        // this same empty value.
        String photoUrl = "";
        if (userInfo != null) {
            signBean.setDisplayName(userInfo.getNickName());
            photoUrl = userInfo.getPhotoUrl();
        } else {
            Logger.i(TAG, "convertAccountToJsSignBean, accountInfo is null.");
            signBean.setDisplayName(photoUrl);
        }
        signBean.setPhotoUrl(photoUrl);
        return signBean;
    }

    /**
     * Opens the share screen for a campaign or a book. `cbId`, `shareType`, `title`, `shareUrl`,
     * `contentId` and `contentName` must be non-empty; `description` and `imageUrl` may be empty.
     */
    @JavascriptInterface
    public void shareContent(String cbId, String shareType, String contentId, String contentName, String title, String description, String imageUrl, String shareUrl) {
        Logger.i(TAG, "shareContent shareType:" + shareType);
        // Unlike most handlers, this one logs the share type before the whitelist check, so it
        // appears even for rejected pages.
        if (!UrlWhitelistUtils.isWhiteListUrl(this.url, getJsTrustedWhiteList()) && !UrlWhiteListChecker.getShareContentIsInWhiteHostAndPathList(this.url)) {
            Logger.e(TAG, "shareContent url is not in whiteList");
        } else if (StringUtils.isEmpty(cbId) || StringUtils.isEmpty(shareType) || StringUtils.isEmpty(title) || StringUtils.isEmpty(shareUrl) || StringUtils.isEmpty(contentId) || StringUtils.isEmpty(contentName)) {
            Logger.e(TAG, "shareContent params is empty");
        } else {
            // No reply is sent when sharing cannot start. The page only hears back later, through
            // the owner, using `shareCallbackId`.
            Activity activity = getActivity();
            if (activity == null) {
                Logger.e(TAG, "shareContent activity is null");
                return;
            }
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.setTitle(title);
            shareInfo.setDescription(description);
            shareInfo.setImageUrl(imageUrl);
            shareInfo.setUrl(shareUrl);
            shareInfo.setShareContentId(contentId);
            shareInfo.setShareContentName(contentName);
            // An unrecognized share type still shares, but without a content type set.
            if (StringUtils.isEqual(ShareType.SHARE_CAMPAIGN.getShareType(), shareType)) {
                shareInfo.setShareContentType(ShareContentType.SHARE_CAMPAIGN);
                Logger.i(TAG, "shareContent shareCampaign");
            } else if (StringUtils.isEqual(ShareType.SHARE_BOOK.getShareType(), shareType)) {
                shareInfo.setShareContentType(ShareContentType.SHARE_BOOK);
                Logger.i(TAG, "shareContent shareBook");
            } else {
                Logger.w(TAG, "shareContent other shareType");
            }
            // Each of the following early returns leaves `shareCallbackId` and
            // `jsOpenShareActivity` untouched.
            IShareService iShareService = (IShareService) ComponentManager.getService(IShareService.class);
            if (iShareService == null) {
                Logger.e(TAG, "shareContent iShareService is null");
                return;
            }
            Logger.i(TAG, "shareContent iShareService.share");
            // `openShareActivity` needs a `FragmentActivity`. A plain `Activity` host makes the
            // cast return null, and sharing stops here.
            FragmentActivity fragmentActivity = (FragmentActivity) CastUtils.cast(activity, FragmentActivity.class);
            if (fragmentActivity == null) {
                Logger.e(TAG, "shareContent fragmentActivity is null");
                return;
            }
            // Recorded before opening, so the owner can find the id as soon as the share activity
            // returns.
            this.shareCallbackId = cbId;
            iShareService.openShareActivity(fragmentActivity, shareInfo);
            this.jsOpenShareActivity = true;
        }
    }

    /**
     * Adds up to 20 books to the shelf. More ids than that fail at once with a toast and reply
     * "2". For example, 21 ids are refused, while 20 go to `addBookShelfItems`.
     */
    @JavascriptInterface
    public void addBookShelf(String cbId, String... bookIds) {
        if (!UrlWhitelistUtils.isWhiteListUrl(this.url, getJsTrustedWhiteList()) && !UrlWhiteListChecker.addBookShelfURLIsInWhiteHostAndPathList(this.url)) {
            Logger.e(TAG, "addBookShelf url is not in whiteList");
        } else if (StringUtils.isEmpty(cbId) || CollectionUtils.isEmpty(bookIds)) {
            Logger.e(TAG, "addBookShelf params error");
        } else {
            // Equal to `bookIds.length`. The limit is checked before any network call, so
            // oversized requests cost nothing.
            if (Arrays.asList(bookIds).size() > 20) {
                ToastUtils.toastShortMsg(R.string.hrwidget_add_shelf_fail);
                JsCallbackUtil.callbackJS(getActivity(), getWebView(), cbId, "2", "");
                return;
            }
            addBookShelfItems(cbId, Arrays.asList(bookIds));
        }
    }

    /**
     * Writes a page message to the app log under the page's own tag, prefixed with "logger: ".
     */
    @JavascriptInterface
    public void addLog(int level, String tag, String msg) {
        // Level 3 maps to error, 4 to warn, 6 to info and 7 to debug. Any other level, 5 included,
        // is dropped silently.
        if (!UrlWhitelistUtils.isWhiteListUrl(this.url, getJsTrustedWhiteList()) && !UrlWhiteListChecker.addLogURLIsInWhiteHostAndPathList(this.url)) {
            Logger.e(TAG, "addLog url is not in whiteList");
        } else if (StringUtils.isEmpty(tag) || StringUtils.isEmpty(msg)) {
            Logger.w(TAG, "logger: tag or msg is null ");
        } else if (level == 3) {
            Logger.e(tag, "logger: " + msg);
        } else if (level == 4) {
            Logger.w(tag, "logger: " + msg);
        } else if (level == 6) {
            Logger.i(tag, "logger: " + msg);
        } else if (level == 7) {
            Logger.d(tag, "logger: " + msg);
        }
    }

    /**
     * Returns the system night-mode value from `UiModeManager.getNightMode()`, or -1 when the page
     * is not whitelisted, there is no activity, or the service is unavailable.
     */
    @JavascriptInterface
    @RequiresApi(api = 8)
    public int getNightMode() {
        if (!UrlWhitelistUtils.isWhiteListUrl(this.url, getJsTrustedWhiteList()) && !UrlWhiteListChecker.getNightModeURLIsInWhiteHostAndPathList(this.url)) {
            Logger.e(TAG, "getNightMode url is not in whiteList");
            return -1;
        }
        Activity activity = getActivity();
        if (activity == null) {
            Logger.e(TAG, "getNightMode:activity is null");
            return -1;
        }
        // "uimode" is the value of `Context.UI_MODE_SERVICE`. The `instanceof` check also covers a
        // null return.
        Object systemService = activity.getSystemService("uimode");
        if (systemService instanceof UiModeManager) {
            return ((UiModeManager) systemService).getNightMode();
        }
        Logger.e(TAG, "getNightMode: systemService not instanceof UiModeManager");
        return -1;
    }

    /**
     * Replies asynchronously with a risk token, result "0", or with "9" on any failure or in basic
     * service mode.
     */
    @JavascriptInterface
    public void getRiskToken(String cbId) {
        Logger.i(TAG, "getRiskToken");
        // Reset before validation, so each new request gets its own single re-init attempt in
        // `checkRiskToken`.
        this.hasReInitSafetyDetect = false;
        if (!UrlWhitelistUtils.isWhiteListUrl(this.url, getJsTrustedWhiteList()) && !UrlWhiteListChecker.getRiskTokenIsInWhiteHostAndPathList(this.url)) {
            Logger.e(TAG, "getRiskToken url is not in whiteList");
        } else if (StringUtils.isBlank(cbId)) {
            Logger.e(TAG, "getRiskToken params has error, cbId is blank");
        } else {
            DataMap dataMap = new DataMap();
            // The map starts empty. `checkRiskToken` adds "riskToken" only on success.
            if (ServiceModeHelper.getInstance().isBasicServiceMode()) {
                Logger.e(TAG, "getRiskToken is in basicServiceMode, return");
                JsCallbackUtil.callbackJS(getActivity(), getWebView(), cbId, "9", dataMap);
                launchTermsWelcomeDialog();
            } else if (AppStartStatusManager.getInstance().isSafetyDetectInit()) {
                Logger.i(TAG, "SafetyDetect has init.");
                // Skips initialization when an earlier call in the app already set the init flag.
                // If the client was reset since, `checkRiskToken`'s re-init path recovers.
                checkRiskToken(dataMap, cbId);
            } else {
                initSafetyDetect(dataMap, cbId);
            }
        }
    }

    /**
     * Starts an address-picker flow for the page. Only one request may be pending; its reply comes
     * through `callbackUserAddress` or `onActivityResult`.
     */
    @JavascriptInterface
    public void getUserAddress(String cbId) {
        Logger.i(TAG, "getUserAddress");
        if (!UrlWhitelistUtils.isWhiteListUrl(this.url, getJsTrustedWhiteList()) && !UrlWhiteListChecker.getUserAddressURLIsInWhiteHostAndPathList(this.url)) {
            Logger.e(TAG, "getUserAddress url is not in whiteList, return");
        } else if (StringUtils.isBlank(cbId)) {
            Logger.e(TAG, "getUserAddress cbId is blank, return");
        } else {
            Activity activity = getActivity();
            // Clearing the id here also drops any request already pending, so a stuck id can be
            // cleared by calling again while the activity is gone.
            if (activity == null) {
                Logger.w(TAG, "getUserAddress activity is null, return");
                this.userAddressCbId = null;
                return;
            }
            // A second call while one is pending is ignored with no reply, and the first caller
            // still gets the answer.
            if (StringUtils.isNotEmpty(this.userAddressCbId)) {
                Logger.w(TAG, "getUserAddress userAddressCbId is not empty, return");
                return;
            }
            // Claimed before the mode check, so the "-3" reply below reaches this caller and
            // clears the id again.
            this.userAddressCbId = cbId;
            // In basic service mode the page gets "-3" and the terms dialog opens; the picker is
            // never started.
            if (ServiceModeHelper.getInstance().isBasicServiceMode()) {
                Logger.e(TAG, "getUserAddress isBasicServiceMode true, return");
                callbackUserAddress("-3", (String) null, (PostalAddressInfo) null);
                launchTermsWelcomeDialog();
                return;
            }
            requestUserAddress(activity);
        }
    }

    /**
     * Returns a serialized `DataMap` of app, device, account and channel properties for the page,
     * or an empty string for a non-whitelisted page.
     */
    @JavascriptInterface
    public String getParams() {
        if (!UrlWhitelistUtils.isWhiteListUrl(this.url, getJsTrustedWhiteList()) && !UrlWhiteListChecker.getParamsURLIsInWhiteHostAndPathList(this.url)) {
            Logger.e(TAG, "getParams url is not in whiteList");
            return "";
        }
        // Keys are fixed strings the page reads by name, so renaming a key breaks the page's
        // parsing.
        DataMap dataMap = new DataMap();
        dataMap.put("apiLevel", "0");
        dataMap.put("appId", "YOUR_APP_ID");
        dataMap.put("appPackageName", PackageUtils.getPackageName());
        dataMap.put("appName", AppStrings.getInnerAppName());
        dataMap.put("appVersionCode", String.valueOf(PackageUtils.getVersionCode()));
        dataMap.put("appVersionName", PackageUtils.getVersionName());
        dataMap.put("portalId", LoginConfigUtils.getAppGroupId());
        dataMap.put("appLayout", ScreenUtils.isTablet() ? "Pad" : "Phone");
        dataMap.put("deviceModel", Build.MODEL);
        dataMap.put("emuiVersionCode", String.valueOf(EmuiUtils.VERSION.EMUI_SDK_INT));
        dataMap.put("emuiVersionName", EmuiUtils.VERSION.EMUI_SDK);
        dataMap.put("channel", StringUtils.isNotEmpty(AppLifeCycleImpl.getInstance().getChannelId()) ? AppLifeCycleImpl.getInstance().getChannelId() : "");
        dataMap.put("cpId", "YOUR_CP_ID");
        dataMap.put("lang", LocaleUtils.getI18N());
        dataMap.put("extParam", "");
        dataMap.put("isLogin", LoginManager.getInstance().checkAccountState() ? "true" : "false");
        // "true" when push notifications are enabled, "false" otherwise.
        dataMap.put("pushStatus", !PushManager.getInstance().getPushNotifyStatus() ? "false" : "true");
        dataMap.put("activeId", AnalysisApi.getActiveId());
        dataMap.put("channelType", AnalysisApi.getFrom());
        dataMap.put("channelId", AnalysisApi.getChannelId());
        dataMap.put("romVer", Build.VERSION.RELEASE);
        dataMap.put("appType", HrRequestSdk.getCommonRequestConfig().getAppId());
        dataMap.put("workMode", "0");
        dataMap.put("country", CountryManager.getInstance().getCountryCode());
        dataMap.put("romBrand", DeviceInfoUtils.getRomBrandWithDefaultValue(""));
        dataMap.put("handsetManufacturer", DeviceInfoUtils.getHandsetManufacturerWithDefaultValue(""));
        dataMap.put("hansetBrand", DeviceInfoUtils.getHandsetBrandWithDefaultValue(""));
        dataMap.put("deviceId", HrRequestSdk.getCommonRequestConfig().getDeviceId());
        dataMap.put("deviceIdType", HrRequestSdk.getCommonRequestConfig().getDeviceIdType());
        return dataMap.toString();
    }

    /**
     * Lets the page set the screen orientation, on tablets only. A phone or a missing activity
     * only logs.
     */
    @JavascriptInterface
    public void setScreenOrientation(int orientation) {
        if (!UrlWhitelistUtils.isWhiteListUrl(this.url, getJsTrustedWhiteList()) && !UrlWhiteListChecker.screenOrientationURLIsInWhiteHostAndPathList(this.url)) {
            Logger.e(TAG, "screenOrientation url is not in whiteList");
            return;
        }
        Activity activity = getActivity();
        // `ScreenUtils.isTablet()` gates the whole method, so phones keep their orientation
        // whatever the page asks.
        if (activity == null || !ScreenUtils.isTablet()) {
            Logger.e(TAG, "This is not supported on the phone!");
            return;
        }
        // On `CampaignWebActivity`, `setHandlerOrientation(false)` is called before the request.
        // Other activities get the orientation request without it.
        if (activity instanceof CampaignWebActivity) {
            ((CampaignWebActivity) activity).setHandlerOrientation(false);
        } else {
            Logger.w(TAG, "activity not is instanceof CampaignWebActivity ");
        }
        try {
            // Page value 1 requests orientation value 2, and page value 2 requests value 1. Any
            // other value leaves the orientation as it is.
            if (orientation == 1) {
                activity.setRequestedOrientation(2);
            } else if (orientation == 2) {
                activity.setRequestedOrientation(1);
            } else {
                Logger.w(TAG, "orientation not up to the mark:" + orientation);
            }
        } catch (IllegalStateException e) {
            Logger.w(TAG, "IllegalStateException:8.0 pad Unable to set orientation");
        }
    }

    /**
     * Opens the audiobook detail screen for `itemId`. No result is returned, and a missing service
     * or activity does nothing.
     */
    @JavascriptInterface
    public void showDetail(String itemId) {
        if (!UrlWhitelistUtils.isWhiteListUrl(this.url, getJsTrustedWhiteList()) && !UrlWhiteListChecker.showDetailURLIsInWhiteHostAndPathList(this.url)) {
            Logger.e(TAG, "showDetail url is not in whiteList");
        } else if (StringUtils.isEmpty(itemId)) {
            Logger.e(TAG, "showDetail itemId is null");
        } else {
            IAudioBookDetailService iAudioBookDetailService = (IAudioBookDetailService) ComponentManager.getService(IAudioBookDetailService.class);
            Activity activity = getActivity();
            // Both the service and the activity are needed, and a failure here is silent, without
            // even a log.
            if (iAudioBookDetailService != null && activity != null) {
                BookBriefInfo bookBriefInfo = new BookBriefInfo();
                bookBriefInfo.setBookId(itemId);
                iAudioBookDetailService.launchBookDetailActivity(activity, new BookOpenParams(bookBriefInfo));
            }
        }
    }

    /**
     * Opens the audio player at the given book and, optionally, chapter. Empty chapter values are
     * left unset, so the player picks its own start.
     */
    @JavascriptInterface
    public void showPlayer(String itemId, String chapterId, String chapterIndex) {
        if (!UrlWhitelistUtils.isWhiteListUrl(this.url, getJsTrustedWhiteList()) && !UrlWhiteListChecker.showPlayerURLIsInWhiteHostAndPathList(this.url)) {
            Logger.e(TAG, "showPlayer url is not in whiteList");
        } else if (StringUtils.isEmpty(itemId)) {
            Logger.e(TAG, "showPlayer itemId is null");
        } else {
            IAudioBookDetailService iAudioBookDetailService = (IAudioBookDetailService) ComponentManager.getService(IAudioBookDetailService.class);
            Activity activity = getActivity();
            if (iAudioBookDetailService != null && activity != null) {
                PlayerInfo playerInfo = new PlayerInfo();
                playerInfo.setBookId(itemId);
                // An id and an index may both be set, and both are passed to the player unchanged.
                if (StringUtils.isNotEmpty(chapterId)) {
                    playerInfo.setChapterId(chapterId);
                }
                if (StringUtils.isNotEmpty(chapterIndex)) {
                    // A non-numeric index uses the fallback 0 passed here. For example, "3" gives
                    // 3, and "x" gives 0.
                    playerInfo.setChapterIndex(FloatUtils.parseInt(chapterIndex, 0));
                }
                iAudioBookDetailService.launchAudioPlayActivity(activity, playerInfo, PlayerSource.OTHER.getWhere());
            }
        }
    }

    /**
     * Returns the device UUID from `PhoneInfoUtils`, or an empty string for a non-whitelisted
     * page.
     */
    @JavascriptInterface
    public String getTraceUUID() {
        if (!UrlWhitelistUtils.isWhiteListUrl(this.url, getJsTrustedWhiteList()) && !UrlWhiteListChecker.getUUIDURLIsInWhiteHostAndPathList(this.url)) {
            Logger.e(TAG, "getTraceUUID url is not in whiteList");
            return "";
        }
        return PhoneInfoUtils.getUUID();
    }

    /**
     * Converts the trusted list into the array form the whitelist checks take. It returns an empty
     * array rather than null, so the checks never see null.
     */
    public String[] getJsTrustedWhiteList() {
        List<String> list = this.jsTrustedWhiteList;
        if (list == null) {
            Logger.i(TAG, "getJsTrustedWhiteList, jsTrustedWhiteList is null");
            return new String[0];
        }
        // Builds a new array on every call, so later changes to the list show up in the next
        // check.
        return (String[]) list.toArray(new String[0]);
    }

    /**
     * Read by the owner after the share activity closes, to reply to the page.
     */
    public String getShareCallbackId() {
        return this.shareCallbackId;
    }

    /**
     * True once `shareContent` has opened the share activity, until the owner resets it.
     */
    public boolean isJsOpenShareActivity() {
        return this.jsOpenShareActivity;
    }

    /**
     * The id stored by the last `showReader` call; it is overwritten by each new call.
     */
    public String getShowReaderCallbackId() {
        return this.showReaderCallbackId;
    }

    /**
     * Pauses playback and returns `getPlayerResult` for "PAUSE". It returns an empty string when
     * the page is rejected or the service is missing.
     */
    @JavascriptInterface
    public String pause() {
        if (!UrlWhitelistUtils.isWhiteListUrl(this.url, getJsTrustedWhiteList()) && !UrlWhiteListChecker.isPauseURLIsInWhiteHostAndPathList(this.url)) {
            Logger.e(TAG, "pause url is not in whiteList");
            return "";
        }
        Logger.i(TAG, "pause");
        IAudioPlayByJSService playService = this.audioPlayService;
        if (playService != null) {
            playService.pause();
            // The result reflects the player type right after the call. "0" means it already reads
            // "PAUSE", and "1" means it does not yet.
            return getPlayerResult("PAUSE");
        }
        Logger.e(TAG, "IAudioPlayByJSService is null");
        return "";
    }

    /**
     * Starts playback of a book, and of a chapter when one is given. An empty `itemId` is rejected
     * with an empty string.
     */
    @JavascriptInterface
    public String play(String itemId, String chapterId) {
        if (!UrlWhitelistUtils.isWhiteListUrl(this.url, getJsTrustedWhiteList()) && !UrlWhiteListChecker.isPlayURLIsInWhiteHostAndPathList(this.url)) {
            Logger.e(TAG, "play url is not in whiteList");
            return "";
        }
        Logger.i(TAG, "play");
        if (StringUtils.isEmpty(itemId)) {
            Logger.e(TAG, "play params has error, itemId is empty");
            return "";
        }
        IAudioPlayByJSService playService = this.audioPlayService;
        if (playService != null) {
            playService.play(itemId, chapterId);
            return getPlayerResult("STARTED");
        }
        Logger.e(TAG, "IAudioPlayByJSService is null");
        return "";
    }

    /**
     * Reports the current playback state as a serialized map with result code, item, chapter,
     * total and offset. It is an empty string when rejected or when no service exists.
     */
    @JavascriptInterface
    public String getPlayStatus() {
        if (UrlWhitelistUtils.isWhiteListUrl(this.url, getJsTrustedWhiteList()) || UrlWhiteListChecker.getPlayStatusURLIsInWhiteHostAndPathList(this.url)) {
            Logger.i(TAG, "getPlayStatus");
            IAudioPlayByJSService playService = this.audioPlayService;
            if (playService != null) {
                // The raw status is kept apart from `resultCode`, so the mapping below only
                // changes what the page sees.
                int playStatus = playService.getPlayStatus();
                int resultCode = playStatus;
                String bookId = this.audioPlayService.getBookId();
                String chapterId = this.audioPlayService.getChapterId();
                int total = this.audioPlayService.getTotal();
                int offset = this.audioPlayService.getOffset();
                // statuses other than 0, 1 and 2 are reported as 9
                if (!(playStatus == 0 || playStatus == 1 || playStatus == 2)) {
                    resultCode = 9;
                }
                DataMap dataMap = new DataMap();
                dataMap.put("resultCode", String.valueOf(resultCode));
                dataMap.put("resultMsg", "");
                // Missing ids are sent as empty strings, so the page always finds both keys.
                dataMap.put("itemId", bookId == null ? "" : bookId);
                if (chapterId == null) {
                    chapterId = "";
                }
                dataMap.put("chapterId", chapterId);
                // `total` and `offset` are widened to long for the map, and their values are
                // unchanged.
                dataMap.put("total", (long) total);
                dataMap.put("offset", (long) offset);
                return dataMap.toString();
            }
            Logger.e(TAG, "IAudioPlayByJSService is null");
            return "";
        }
        Logger.e(TAG, "getPlayStatus url is not in whiteList");
        return "";
    }

    /**
     * Resumes playback and expects the player type to read "STARTED" afterwards, the same result
     * shape as `play()`.
     */
    @JavascriptInterface
    public String resume() {
        if (!UrlWhitelistUtils.isWhiteListUrl(this.url, getJsTrustedWhiteList()) && !UrlWhiteListChecker.isResumeURLIsInWhiteHostAndPathList(this.url)) {
            Logger.e(TAG, "resume url is not in whiteList");
            return "";
        }
        Logger.i(TAG, "resume");
        IAudioPlayByJSService playService = this.audioPlayService;
        if (playService != null) {
            playService.resume();
            return getPlayerResult("STARTED");
        }
        Logger.e(TAG, "IAudioPlayByJSService is null");
        return "";
    }

    /**
     * Stops playback and expects the player type "END".
     */
    @JavascriptInterface
    public String stop() {
        if (!UrlWhitelistUtils.isWhiteListUrl(this.url, getJsTrustedWhiteList()) && !UrlWhiteListChecker.isStopURLIsInWhiteHostAndPathList(this.url)) {
            Logger.e(TAG, "stop url is not in whiteList");
            return "";
        }
        Logger.i(TAG, "stop");
        IAudioPlayByJSService playService = this.audioPlayService;
        if (playService != null) {
            playService.stop();
            return getPlayerResult("END");
        }
        Logger.e(TAG, "IAudioPlayByJSService is null");
        return "";
    }

    /**
     * Checks whether the player has reached the expected state. It returns a map with "0" on match
     * and "1" otherwise, or an empty string when the player type is null.
     */
    private String getPlayerResult(String expectedPlayerType) {
        if (this.audioPlayService.getPlayerType() != null) {
            DataMap dataMap = new DataMap();
            // `getPlayerType()` is read again here. A change between the two reads could make a
            // non-null check compare against null, which `StringUtils.isEqual` handles.
            dataMap.put("resultCode", StringUtils.isEqual(this.audioPlayService.getPlayerType(), expectedPlayerType) ? "0" : "1");
            dataMap.put("resultMsg", "");
            return dataMap.toString();
        }
        return "";
    }

    // Allows at most 10 reports within the last 60 seconds
    private boolean canReport(long currentTime) {
        // Example: with 10 reports at t=0 through 9000 ms, a call at t=59000 is refused. At
        // t=60001 the t=0 entry is pruned, 9 remain, and the call is accepted.
        Logger.i(TAG, "canReport");
        // The list is ordered oldest first, but all entries are scanned, so the pruning does not
        // depend on that order.
        Iterator<Long> it = this.reportTimeList.iterator();
        while (it.hasNext()) {
            // Strictly greater than 60000 ms, so an entry exactly one minute old still counts
            // against the budget.
            if (currentTime - it.next().longValue() > 60000) {
                it.remove();
            }
        }
        // A refused report is not recorded, so repeated refusals do not push the window further
        // out.
        if (this.reportTimeList.size() >= 10) {
            return false;
        }
        // Only accepted reports are appended, so the list never holds more than 10 entries after
        // pruning.
        this.reportTimeList.add(Long.valueOf(currentTime));
        return true;
    }

    /**
     * Parses the page's event payload into an ordered map for `AnalysisApi.onEvent`, keeping the
     * payload's key order.
     */
    private LinkedHashMap parseDataMap(String json) {
        return (LinkedHashMap) JsonUtil.fromJsonNotImplJKB(json, LinkedHashMap.class);
    }

    /**
     * Lets the owner clear the share flag once it has handled the return from the share activity.
     */
    public void setJsOpenShareActivity(boolean jsOpenShareActivity) {
        this.jsOpenShareActivity = jsOpenShareActivity;
    }

    /**
     * The list is stored by reference; `getJsTrustedWhiteList` converts it on each check.
     */
    public void setJsTrustedWhiteList(List<String> list) {
        this.jsTrustedWhiteList = list;
    }

    /**
     * Call this whenever the WebView navigates, because every whitelist check tests this value.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Opens a book in the reader after fetching its details. It has no whitelist check, and only
     * errors are reported to the page, through `handleOpenBookError`.
     */
    @JavascriptInterface
    public void showReader(final String cbId, final String itemId, final String chapterId, final String addToShelf, final String showDetail, final String noteMode) {
        // Resolved once and captured by the detail callback below, so the same service instance
        // opens the book.
        final IBookDownloadLogicService iBookDownloadLogicService = (IBookDownloadLogicService) ComponentManager.getService(IBookDownloadLogicService.class);
        if (iBookDownloadLogicService == null) {
            Logger.e(TAG, "showReader failed, iBookDownloadLogicService is null");
        } else if (getActivity() == null) {
            Logger.e(TAG, "showReader failed, getActivity() is null");
        } else {
            // Stored before the detail request, so the owner can find the id even if opening never
            // completes.
            this.showReaderCallbackId = cbId;
            // Only the single-book success callback opens the book; the list variant does nothing
            // for one id.
            JsCallbackUtil.getBookDetail(itemId, new JsCallbackUtil.BookDetailCallback() {
                @Override
                public void onSuccess(List<BookInfo> list) {
                }

                @Override
                public void onSuccess(BookInfo bookInfo) {
                    OpenBookParam openBookParam = new OpenBookParam();
                    // Any value except "0", including null or empty, becomes "1". For example, "0"
                    // stays "0", and "2" becomes "1".
                    openBookParam.setShowDetail(!StringUtils.isEqual(showDetail, "0") ? "1" : showDetail);
                    openBookParam.setItemId(itemId);
                    openBookParam.setChapterId(chapterId);
                    openBookParam.setAddToShelf(addToShelf);
                    openBookParam.setBookFileType(bookInfo.getBookFileType());
                    BookOpenRequest bookOpenRequest = new BookOpenRequest();
                    bookOpenRequest.setParam(openBookParam);
                    bookOpenRequest.setBookId(itemId);
                    bookOpenRequest.setChapterId(chapterId);
                    // An explicit chapter makes the reader open at that chapter instead of the
                    // saved reading position.
                    if (!StringUtils.isBlank(chapterId)) {
                        bookOpenRequest.setIgnorePosition(true);
                    }
                    bookOpenRequest.setAddToShelf(addToShelf);
                    bookOpenRequest.setBookFileType(bookInfo.getBookFileType());
                    bookOpenRequest.setNoteMode(noteMode);
                    bookOpenRequest.setCategoryType(bookInfo.getCategoryType());
                    bookOpenRequest.setSum(bookInfo.getSum());
                    // The activity is re-read at this point, after the asynchronous detail fetch.
                    // Only `onError` reports back, through `handleOpenBookError` with the original
                    // `cbId`.
                    iBookDownloadLogicService.openBook(UserJsBridge.this.getActivity(), bookOpenRequest, new OrderCallback() {
                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onError(String errorCode) {
                            UserJsBridge.this.handleOpenBookError(errorCode, cbId);
                        }

                        @Override
                        public void onStartOpen() {
                        }

                        @Override
                        public void onSuccess(Bundle bundle) {
                        }

                        @Override
                        public void startToOrder(BookInfo orderBookInfo, ChapterInfo chapterInfo) {
                        }
                    });
                }

                @Override
                public void onFail(String errorCode, String errorMsg) {
                    // This one code also shows a toast, and then goes through the same error
                    // mapping as every other failure.
                    if (StringUtils.isEqual(errorCode, String.valueOf(401027))) {
                        ToastUtils.toastShortMsg(R.string.hrwidget_item_no_longer_available);
                    }
                    UserJsBridge.this.handleOpenBookError(errorCode, cbId);
                }
            });
        }
    }

    /**
     * Handles the result of the address picker started with request code 1011. No code in this
     * class calls it, so the owner must forward its activity results here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Logger.i(TAG, "onActivityResult, requestCode=" + requestCode + ", resultCode=" + resultCode);
        // Must match the request code in `startUserAddressResolution`. Other request codes are
        // ignored and leave `userAddressCbId` untouched.
        if (requestCode == 1011) {
            // -1 and 0 are `Activity.RESULT_OK` and `RESULT_CANCELED`.
            if (resultCode == -1) {
                // RESULT_OK is reported to the page as "-1", with the parsed address attached.
                callbackUserAddress("-1", (String) null, JsCallbackUtil.convertUserAddress(UserAddress.parseIntent(new SafeIntent(intent))));
            } else if (resultCode == 0) {
                // A cancelled picker replies "0" with no address.
                callbackUserAddress("0", (String) null, (PostalAddressInfo) null);
            } else {
                // Other result codes carry an "errorCode" extra. Four known codes pass through
                // unchanged; anything else, or a missing extra, becomes "-2".
                String errorCode = new SafeIntent(intent).getStringExtra("errorCode");
                Logger.e(TAG, "onActivityResult, errorCode=" + errorCode);
                if (!StringUtils.isEmpty(errorCode)) {
                    if (StringUtils.isEqual(errorCode, "50001")) {
                        callbackUserAddress("50001", (String) null, (PostalAddressInfo) null);
                        return;
                    } else if (StringUtils.isEqual(errorCode, "50002")) {
                        callbackUserAddress("50002", (String) null, (PostalAddressInfo) null);
                        return;
                    } else if (StringUtils.isEqual(errorCode, "50003")) {
                        callbackUserAddress("50003", (String) null, (PostalAddressInfo) null);
                        return;
                    } else if (StringUtils.isEqual(errorCode, "30008")) {
                        callbackUserAddress("30008", (String) null, (PostalAddressInfo) null);
                        return;
                    }
                }
                callbackUserAddress("-2", (String) null, (PostalAddressInfo) null);
            }
        }
    }

    /**
     * Signs the page in and replies through `callbackSignIn`. It first tries a silent auto login,
     * and falls back to an interactive login only when `forceLogin` is true.
     */
    @JavascriptInterface
    public void signIn(final String cbId, String extra, final boolean isCallbackSign, final boolean forceLogin) {
        Logger.i(TAG, "signIn");
        if (!UrlWhitelistUtils.isWhiteListUrl(this.url, getJsTrustedWhiteList()) && !UrlWhiteListChecker.getSignInIsInWhiteHostAndPathList(this.url)) {
            Logger.e(TAG, "signIn url is not in whiteList");
        } else if (StringUtils.isBlank(cbId)) {
            Logger.e(TAG, "sign params has error, cbId is blank");
        } else if (ServiceModeHelper.getInstance().isBasicServiceMode()) {
            Logger.e(TAG, "signIn is in basicServiceMode, return");
            // Basic service mode replies "1" and opens the terms dialog. Login is never attempted.
            callbackSignIn(cbId, "1", "", isCallbackSign);
            launchTermsWelcomeDialog();
        } else if (LoginManager.getInstance().checkAccountState()) {
            Logger.i(TAG, "signIn JS autoLogin, has login");
            // Already logged in: reply "0" at once with the current account's name and photo.
            callbackSignIn(cbId, "0", "", isCallbackSign);
        } else {
            // A silent login comes first. Its failure codes are mapped below, depending on
            // `forceLogin`.
            LoginManager3.getInstance().autoLogin(new LoginRequest(), new LoginCompleteCallback() {
                @Override
                public void loginComplete(LoginResponse loginResponse) {
                    Logger.i(UserJsBridge.TAG, "signIn JS login complete, ResultCode: " + loginResponse.getResultCode());
                    if (LoginResponse.ResultCode.SUCCEED.getResultCode().equals(loginResponse.getResultCode())) {
                        Logger.i(UserJsBridge.TAG, "signIn JS autoLogin success");
                        UserJsBridge.this.callbackSignIn(cbId, "0", "", isCallbackSign);
                        return;
                    }
                    Logger.i(UserJsBridge.TAG, "forceLogin: " + forceLogin);
                    // Interactive login maps SUCCEED to "0", USER_CANCEL to "3", NO_LOGGED to "1"
                    // and anything else to "4". Each reply carries the response's result
                    // description.
                    if (forceLogin) {
                        // The activity may be null at this point. It is passed on as is to the
                        // login request builder.
                        LoginManager3.getInstance().login(new LoginRequest.LoginRequestBuilder().setActivity(UserJsBridge.this.getActivity()).build(), new LoginCompleteCallback() {
                            @Override
                            public void loginComplete(LoginResponse response) {
                                Logger.i(UserJsBridge.TAG, "signIn JS login complete, ResultCode: " + response.getResultCode());
                                if (LoginResponse.ResultCode.SUCCEED.getResultCode().equals(response.getResultCode())) {
                                    UserJsBridge.this.callbackSignIn(cbId, "0", response.getResultDesc(), isCallbackSign);
                                } else if (LoginResponse.ResultCode.USER_CANCEL.getResultCode().equals(response.getResultCode())) {
                                    UserJsBridge.this.callbackSignIn(cbId, "3", response.getResultDesc(), isCallbackSign);
                                } else if (StringUtils.isEqual(LoginResponse.ResultCode.NO_LOGGED.getResultCode(), response.getResultCode())) {
                                    UserJsBridge.this.callbackSignIn(cbId, "1", response.getResultDesc(), isCallbackSign);
                                } else {
                                    UserJsBridge.this.callbackSignIn(cbId, "4", response.getResultDesc(), isCallbackSign);
                                }
                            }
                        });
                    } else if (StringUtils.isEqual(LoginResponse.ResultCode.NO_LOGGED.getResultCode(), loginResponse.getResultCode())) {
                        // Without `forceLogin`, NO_LOGGED replies "1", and any other silent-login
                        // failure replies "4".
                        UserJsBridge.this.callbackSignIn(cbId, "1", loginResponse.getResultDesc(), isCallbackSign);
                    } else {
                        UserJsBridge.this.callbackSignIn(cbId, "4", loginResponse.getResultDesc(), isCallbackSign);
                    }
                }
            });
        }
    }

    /**
     * Pushes a playback status change to the page's `jshtml.playStatus` handler, together with the
     * current item, chapter, total and offset.
     */
    private void sendPlayStatusToJS(int status) {
        if (this.webViewWeak == null) {
            Logger.e(TAG, "sendPlayStatusToJS webView is null");
            return;
        }
        // status 8 is reported to JS as 3
        int jsStatus = 3;
        // For example, status 8 is sent as "3", and status 2 is sent as "2".
        if (status != 8) {
            jsStatus = status;
        }
        DataMap dataMap = new DataMap();
        // Position data is read from the service at push time, so it may reflect a later state
        // than the status that triggered the push.
        String bookId = this.audioPlayService.getBookId();
        String chapterId = this.audioPlayService.getChapterId();
        int total = this.audioPlayService.getTotal();
        int offset = this.audioPlayService.getOffset();
        dataMap.put("status", String.valueOf(jsStatus));
        dataMap.put("itemId", bookId == null ? "" : bookId);
        dataMap.put("chapterId", chapterId == null ? "" : chapterId);
        dataMap.put("total", (long) total);
        dataMap.put("offset", (long) offset);
        // This push has no callback id and is not tied to any page request.
        JsCallbackUtil.callbackJSWithHyBridge((ReaderSafeWebViewWithBridge) getWebView(), "jshtml.playStatus", dataMap.toString(), new PlayStatusJsCallback());
    }

    /**
     * Shows a short toast with the page's text. An empty message is ignored.
     */
    @JavascriptInterface
    public void showToast(String msg) {
        if (!UrlWhitelistUtils.isWhiteListUrl(this.url, getJsTrustedWhiteList()) && !UrlWhiteListChecker.showToastURLIsInWhiteHostAndPathList(this.url)) {
            Logger.e(TAG, "showToast url is not in whiteList");
        } else if (StringUtils.isEmpty(msg)) {
            Logger.e(TAG, "showToast msg is empty");
        } else {
            ToastUtils.toastShortMsg(msg);
        }
    }

    /**
     * Opens payment for a whole book or its chapters. A blank `itemId` replies "7"; the outcome
     * otherwise comes through `PaymentCallback`.
     */
    private void purchaseBook(String cbId, String type, String itemId, String productId) {
        if (StringUtils.isBlank(itemId)) {
            Logger.e(TAG, "to purchase book, itemId is null, type is: " + type);
            JsCallbackUtil.callbackJS(getActivity(), getWebView(), cbId, "7", "");
            return;
        }
        Logger.i(TAG, "begin to purchase book, type is: " + type);
        IOpenOrderService iOpenOrderService = (IOpenOrderService) ComponentManager.getService(IOpenOrderService.class);
        Activity activity = getActivity();
        // If the order service or the activity is missing, nothing happens and the page gets no
        // reply.
        if (!(iOpenOrderService == null || activity == null)) {
            SingleOrderParams singleOrderParams = new SingleOrderParams();
            singleOrderParams.setType(type);
            singleOrderParams.setItemId(itemId);
            singleOrderParams.setProductId(productId);
            iOpenOrderService.openOrderPayment(activity, singleOrderParams, new PaymentCallback(cbId));
        }
    }

    /**
     * Fetches book details first, then asks the shelf service. The reply comes from
     * `BookshelfQueryCallback`, or "2" with the error message when the detail fetch fails.
     */
    @JavascriptInterface
    public void isOnBookShelf(final String cbId, String itemId) {
        if (!UrlWhitelistUtils.isWhiteListUrl(this.url, getJsTrustedWhiteList()) && !UrlWhiteListChecker.isOnBookShelfURLIsInWhiteHostAndPathList(this.url)) {
            Logger.e(TAG, "isOnBookShelf url is not in whiteList");
        } else if (StringUtils.isEmpty(cbId) || StringUtils.isEmpty(itemId)) {
            Logger.e(TAG, "isOnBookShelf params error");
        } else {
            // The single-id detail fetch answers through the single-book `onSuccess`. The list
            // `onSuccess` only logs here.
            JsCallbackUtil.getBookDetail(itemId, new JsCallbackUtil.BookDetailCallback() {
                @Override
                public void onFail(String errorCode, String errorMsg) {
                    Logger.e(UserJsBridge.TAG, "isOnBookShelf onFail, ErrorCode: " + errorCode + ", ErrorMsg: " + errorMsg);
                    JsCallbackUtil.callbackJS(UserJsBridge.this.getActivity(), UserJsBridge.this.getWebView(), cbId, "2", errorMsg);
                }

                @Override
                public void onSuccess(BookInfo bookInfo) {
                    IAddToBookshelfService iAddToBookshelfService = (IAddToBookshelfService) ComponentManager.getService(IAddToBookshelfService.class);
                    if (iAddToBookshelfService == null) {
                        Logger.w(UserJsBridge.TAG, "isInBookShelf iAddToBookshelfService is null");
                        return;
                    }
                    // A missing shelf service returns above without any reply to the page.
                    iAddToBookshelfService.isInBookShelf(bookInfo, new BookshelfQueryCallback(cbId));
                }

                @Override
                public void onSuccess(List<BookInfo> list) {
                    Logger.i(UserJsBridge.TAG, "isOnBookShelf, onSuccess");
                }
            });
        }
    }

    /**
     * Fetches details for all ids in one request, then adds the books in a batch. A
     * "bookIsNotExist" failure replies "3", and other failures reply "2", each with a toast.
     */
    private void addBookShelfItems(final String cbId, List<String> bookIds) {
        JsCallbackUtil.getBookDetail(bookIds, new JsCallbackUtil.BookDetailCallback() {
            @Override
            public void onFail(String errorCode, String errorMsg) {
                Logger.e(UserJsBridge.TAG, "getBookDetail onFail, ErrorCode: " + errorCode + ", ErrorMsg: " + errorMsg);
                // An error code is compared here rather than a result code. This string is what
                // the detail fetch reports for a missing book.
                if ("bookIsNotExist".equals(errorCode)) {
                    ToastUtils.toastShortMsg(R.string.hrwidget_add_shelf_fail_item_no_longer_available);
                    JsCallbackUtil.callbackJS(UserJsBridge.this.getActivity(), UserJsBridge.this.getWebView(), cbId, "3", "");
                    return;
                }
                ToastUtils.toastShortMsg(R.string.hrwidget_add_shelf_fail);
                JsCallbackUtil.callbackJS(UserJsBridge.this.getActivity(), UserJsBridge.this.getWebView(), cbId, "2", "");
            }

            @Override
            public void onSuccess(BookInfo bookInfo) {
                Logger.i(UserJsBridge.TAG, "getBookDetail, onSuccess");
            }

            // A missing shelf service or an empty detail list only logs, and the page gets no
            // reply.
            @Override
            public void onSuccess(List<BookInfo> list) {
                IAddToBookshelfService iAddToBookshelfService = (IAddToBookshelfService) ComponentManager.getService(IAddToBookshelfService.class);
                if (iAddToBookshelfService == null) {
                    Logger.w(UserJsBridge.TAG, "getBookDetail IAddToBookshelfService is null");
                } else if (CollectionUtils.isEmpty(list)) {
                    Logger.w(UserJsBridge.TAG, "getBookDetail bookInfos is empty");
                } else {
                    Logger.i(UserJsBridge.TAG, "getBookDetail onSuccess:" + list.size());
                    UserJsBridge.this.batchAddToBookshelf(list, iAddToBookshelfService, cbId);
                }
            }
        });
    }

    /**
     * Marks each fetched book as purchased, then adds them all in one call. Success toasts and
     * replies "0"; failure toasts and replies "2".
     */
    private void batchAddToBookshelf(List<BookInfo> bookInfos, IAddToBookshelfService iAddToBookshelfService, final String cbId) {
        // Null entries are skipped when marking, but they stay in the list handed to
        // `BookshelfParams`.
        for (BookInfo bookInfo : bookInfos) {
            if (bookInfo == null) {
                Logger.w(TAG, "dealAddToBookshelf bookInfo is null continue");
                continue;
            }
            bookInfo.setPurchased(true);
        }
        // The entry point is `CAMPAIGN_GET`, for the shelf event analytics.
        BookshelfParams bookshelfParams = new BookshelfParams(bookInfos, false, true, V011AndV016EventBase.EntryPoint.CAMPAIGN_GET);
        bookshelfParams.setBookshelfEntityListCallback(new BookshelfCallbacks.BookshelfListCallback() {
            @Override
            public void onFailure(String errorCode) {
                Logger.e(UserJsBridge.TAG, "batchAddToBookshelf onSuccess ErrorCode:" + errorCode);
                ToastUtils.toastShortMsg(R.string.hrwidget_add_shelf_fail);
                JsCallbackUtil.callbackJS(UserJsBridge.this.getActivity(), UserJsBridge.this.getWebView(), cbId, "2", "");
            }

            @Override
            public void onSuccess(List<BookshelfEntity> list) {
                Logger.i(UserJsBridge.TAG, "batchAddToBookshelf onSuccess bookshelfEntityList.size:" + CollectionUtils.getListSize(list));
                ToastUtils.toastShortMsg(R.string.content_detail_add_to_bookshelf_success);
                JsCallbackUtil.callbackJS(UserJsBridge.this.getActivity(), UserJsBridge.this.getWebView(), cbId, "0", "");
            }
        });
        // The reply comes asynchronously from the callback set above, not from this call.
        iAddToBookshelfService.batchAddToBookshelf(bookshelfParams);
    }

    /**
     * Launches the picker when the result carries a resolution. Every other case replies "-2" so
     * the pending id is released.
     */
    private void startUserAddressResolution(GetUserAddressResult getUserAddressResult, Activity activity) throws IntentSender.SendIntentException {
        if (getUserAddressResult == null) {
            Logger.e(TAG, "startActivityForResult result is null, return");
            callbackUserAddress("-2", (String) null, (PostalAddressInfo) null);
            return;
        }
        Status status = getUserAddressResult.getStatus();
        if (status == null) {
            Logger.e(TAG, "startActivityForResult status is null, return");
            callbackUserAddress("-2", (String) null, (PostalAddressInfo) null);
        } else if (getUserAddressResult.getReturnCode() == 0 && status.hasResolution()) {
            Logger.i(TAG, "startActivityForResult the result had resolution.");
            // The picker's outcome returns through `onActivityResult` with request code 1011. A
            // `SendIntentException` propagates to `requestUserAddress`, which replies "-2".
            status.startResolutionForResult(activity, 1011);
        } else {
            Logger.i(TAG, "startActivityForResult the result hasn't resolution.");
            callbackUserAddress("-2", (String) null, (PostalAddressInfo) null);
        }
    }

    /**
     * Switches the main activity to the given tab, passing `extra` along. There is no reply, and a
     * missing service or activity does nothing.
     */
    @JavascriptInterface
    public void showTab(String tabId, String extra) {
        if (!UrlWhitelistUtils.isWhiteListUrl(this.url, getJsTrustedWhiteList()) && !UrlWhiteListChecker.showTabURLIsInWhiteHostAndPathList(this.url)) {
            Logger.e(TAG, "showTab url is not in whiteList");
            return;
        }
        IMainService iMainService = (IMainService) ComponentManager.getService(IMainService.class);
        Activity activity = getActivity();
        if (iMainService != null && activity != null) {
            // Both null arguments are the optional parameters of `launchMainActivity`, which this
            // bridge does not use.
            iMainService.launchMainActivity(activity, tabId, null, null, extra);
        }
    }

    /**
     * Dispatches a purchase by order type: whole book or by chapter, recharge, VIP, or package. A
     * blank id or type replies "7", basic service mode replies "6", and an unknown type replies
     * "6" with a toast.
     */
    @JavascriptInterface
    public void purchase(String cbId, String type, String itemId, String productId, String packageName, String saleType, String packageVer, String[] bookIds) {
        // The whitelist check runs before parameter validation, so a rejected page gets no reply
        // at all.
        if (!UrlWhitelistUtils.isWhiteListUrl(this.url, getJsTrustedWhiteList()) && !UrlWhiteListChecker.purchaseURLIsInWhiteHostAndPathList(this.url)) {
            Logger.e(TAG, "purchase url is not in whiteList");
        } else if (StringUtils.isBlank(cbId) || StringUtils.isBlank(type)) {
            // The reply uses `cbId` even though it may be the blank value that caused this branch.
            Logger.e(TAG, "purchase params has error");
            JsCallbackUtil.callbackJS(getActivity(), getWebView(), cbId, "7", "");
        } else if (ServiceModeHelper.getInstance().isBasicServiceMode()) {
            Logger.e(TAG, "purchase is in basicServiceMode, return");
            JsCallbackUtil.callbackJS(getActivity(), getWebView(), cbId, "6", "");
            launchTermsWelcomeDialog();
        } else if (StringUtils.isEqual(type, SingleOrderParams.OrderType.TYPE_WHOLE_BOOK.getType()) || StringUtils.isEqual(type, SingleOrderParams.OrderType.TYPE_BY_CHAPTER.getType())) {
            purchaseBook(cbId, type, itemId, productId);
        } else if (StringUtils.isEqual(type, SingleOrderParams.OrderType.TYPE_RECHARGE.getType())) {
            purchaseRecharge(cbId, type, itemId, productId);
        } else if (StringUtils.isEqual(type, SingleOrderParams.OrderType.TYPE_VIP.getType())) {
            purchaseVip(cbId, productId);
        } else if (StringUtils.isEqual(type, SingleOrderParams.OrderType.TYPE_PACKAGE_BUY.getType())) {
            purchasePackage(cbId, productId, packageName, saleType, packageVer, bookIds);
        } else {
            Logger.e(TAG, "purchase type not support");
            JsCallbackUtil.callbackJS(getActivity(), getWebView(), cbId, "6", "");
            ToastUtils.toastShortMsg(R.string.hrwidget_book_not_support_purchase);
        }
    }

    /**
     * Opens payment for a recharge product by product id. A blank product id replies "7".
     */
    private void purchaseRecharge(String cbId, String type, String itemId, String productId) {
        if (StringUtils.isBlank(productId)) {
            Logger.e(TAG, "purchase recharge, productId is null");
            JsCallbackUtil.callbackJS(getActivity(), getWebView(), cbId, "7", "");
            return;
        }
        IOpenOrderService iOpenOrderService = (IOpenOrderService) ComponentManager.getService(IOpenOrderService.class);
        Activity activity = getActivity();
        if (!(iOpenOrderService == null || activity == null)) {
            SingleOrderParams singleOrderParams = new SingleOrderParams();
            singleOrderParams.setType(type);
            singleOrderParams.setItemId(itemId);
            singleOrderParams.setProductId(productId);
            // Unlike `purchaseBook`, the order is opened by product id. The same `PaymentCallback`
            // maps its results.
            iOpenOrderService.openSingleOrderPaymentByProductId(activity, singleOrderParams, new PaymentCallback(cbId));
        }
    }

    /**
     * Detaches the login listener registered in the constructor. Calling it again does nothing,
     * because the field is nulled.
     */
    public void unregisterSignChangedCallback() {
        if (this.loginChangedCallback != null) {
            LoginNotifierManager.getInstance().unregister(this.loginChangedCallback);
            this.loginChangedCallback = null;
        }
    }

    /**
     * Changes the push notification switch to `status` and replies through `PushSwitchCallback`.
     */
    @JavascriptInterface
    public void updatePushSwitchStatus(String cbId, String status) {
        if (!UrlWhitelistUtils.isWhiteListUrl(this.url, getJsTrustedWhiteList()) && !UrlWhiteListChecker.updatePushSwitchStatusURLIsInWhiteHostAndPathList(this.url)) {
            Logger.e(TAG, "updatePushSwitchStatus, url is not in whiteList");
        } else if (StringUtils.isBlank(cbId)) {
            Logger.e(TAG, "updatePushSwitchStatus, cbId is null");
            JsCallbackUtil.callbackJS(getActivity(), getWebView(), "", "3", "cbId is null");
        } else {
            // `status` is passed through unchecked; `PushSwitchManager` decides what values it
            // accepts.
            PushSwitchManager.getInstance().updatePushSwitchStatus(status, new PushSwitchCallback(cbId));
        }
    }

    /**
     * Opens payment for a resource package. `packageId` must be non-blank, or the reply is "7";
     * the other fields are parsed leniently.
     */
    private void purchasePackage(String cbId, String packageId, String packageName, String saleType, String packageVer, String[] bookIds) {
        if (StringUtils.isBlank(packageId)) {
            Logger.e(TAG, "purchase package, productId is null");
            JsCallbackUtil.callbackJS(getActivity(), getWebView(), cbId, "7", "");
            return;
        }
        IOpenOrderService iOpenOrderService = (IOpenOrderService) ComponentManager.getService(IOpenOrderService.class);
        Activity activity = getActivity();
        if (!(iOpenOrderService == null || activity == null)) {
            ResourcePackage resourcePackage = new ResourcePackage();
            resourcePackage.setPackageId(packageId);
            resourcePackage.setPackageName(packageName);
            // A non-numeric sale type or version uses the fallback -1 passed here. For example,
            // "2" gives 2, and "" gives -1.
            resourcePackage.setSaleType(FloatUtils.parseInt(saleType, -1));
            resourcePackage.setPackageVer(FloatUtils.parseLong(packageVer, -1L));
            resourcePackage.setBookIdList(Arrays.asList(bookIds));
            iOpenOrderService.openPackageBookOrderPayment(activity, resourcePackage, new PaymentCallback(cbId));
        }
    }

    /**
     * VIP purchases only open the VIP screen. "9" means VIP is unsupported, "5" means the product
     * id is not "VIP", and opening the screen sends no reply.
     */
    private void purchaseVip(String cbId, String productId) {
        if (!ConfigManager.getInstance().getCustomConfig().getIsSupportVip()) {
            Logger.e(TAG, "purchase vip failed, be is not support vip");
            JsCallbackUtil.callbackJS(getActivity(), getWebView(), cbId, "9", "");
        } else if (StringUtils.isEqual(productId, "VIP")) {
            // Only the exact product id "VIP" gets here. If the service or activity is missing,
            // nothing happens and no reply is sent.
            IVipService iVipService = (IVipService) ComponentManager.getService(IVipService.class);
            Activity activity = getActivity();
            // On success the page gets no callback from this path; the VIP screen takes over.
            if (!(iVipService == null || activity == null)) {
                iVipService.launchMyVipActivity(activity);
            }
        } else {
            Logger.e(TAG, "purchase vip failed, productId is not vip");
            JsCallbackUtil.callbackJS(getActivity(), getWebView(), cbId, "5", "");
        }
    }
}
