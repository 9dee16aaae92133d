/*
 * Keeps the signed state of two agreement types for the logged-in account in step with a remote
 * agreement service, and prompts the user when the service reports that a signature is needed.
 * requestSignAgreementService resolves the service address once. performRequest then reads the
 * state stored in SPHelperTemp under TAG: STATE_SUCCESS leads to a query, and any other value
 * leads to a sign call. A query that finds unsigned agreements stores STATE_FAILED and records a
 * pending dialog mode, which showDialog turns into a guide page or a warning dialog on the
 * bookshelf activity. Confirming that dialog clears the requesting flag and runs the flow again,
 * which now signs; cancelling both the warning and the follow-up retain dialog revokes local
 * consent and exits the app. One shared instance holds serviceUrl, requesting, curMode and
 * singInfo across network callbacks and the UI thread.
 */
package com.torbedor.component;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.text.TextUtils;

import com.vellelor.iReader.ui.activity.GuideDialogFragment;
import com.huawei.login.HWAccountInfo;
import com.huawei.login.HWAccountManager;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Sha256Util;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PrivacyDialogHelper;
import com.huawei.net.api.IHttpClient;
import unnamed.ReplyCallback;
import com.huawei.net.api.IHttpListener;
import com.huawei.net.api.IRequest;
import unnamed.JsBridgeWindowManager;
import unnamed.GrsHelper;
import com.huawei.net.api.IResponse;
import com.huawei.net.processor.CBGClientImpl;
import com.huawei.net.processor.RequestImpl;

public class SignAgreementManager {

    /**
     * 未登录账号或者未请求属性
     */
    public static final int STATE_UNSET = -1;
    /**
     * Values stored under TAG; performRequest treats STATE_UNSET, STATE_FAILED and any unknown
     * value alike and signs, and only STATE_SUCCESS leads to a query.
     */
    public static final int STATE_FAILED = 0;
    public static final int STATE_SUCCESS = 1;

    @Retention (RetentionPolicy.SOURCE)
    public @interface STATE {
    }

    /**
     * TAG is also the SPHelperTemp key that holds the sign state, so changing this text loses the
     * stored state.
     */
    public static final String TAG = "SignAgManager";

    /**
     * Pieces of the form-encoded body built by buildRequestBody; NSP_SVC_PARAM has no leading
     * ampersand because it starts the body.
     */
    public static final String ACCESS_TOKEN_PARAM = "&access_token=";
    public static final String NSP_SVC_PARAM = "nsp_svc=";
    public static final String REQUEST_PARAM = "&request=";

    /**
     * 协议版本号
     */
    public static final int LATEST_VERSION = 20180422;

    /**
     * Service method names sent as nsp_svc, each paired with one of the JSON bodies below.
     */
    public static final String QUERY_METHOD = "as.user.query";
    public static final String SIGN_METHOD = "as.user.sign";
    public static final String REVOKE_ALL_METHOD = "as.user.revokeAll";
    /**
     * Asks about agreement types 10011 and 120; the query handler reads signInfo and
     * growUpSignIndication from the reply.
     */
    public static final String QUERY_REQUEST_BODY = "{\"agrInfo\": [" +
            "{\"agrType\": 10011," +
            "\"country\": \"cn\"" +
            "}," +
            "{\"agrType\": 120," +
            "\"country\": \"cn\"" +
            "}" +
            "],\"obtainVersion\": true}";
    /**
     * Marks both agreement types as agreed; signAgreements treats the call as done when the
     * reply's errorCode reads 0.
     */
    public static final String SIGN_REQUEST_BODY = "{\"signInfo\" : [" +
            "{" +
            "\"agrType\" : 10011," +
            "\"country\" : \"cn\"," +
            "\"language\" : \"zh_cn\"," +
            "\"isAgree\" : true" +
            "}," +
            "{" +
            "\"agrType\" : 120," +
            "\"country\" : \"cn\"," +
            "\"language\" : \"zh_cn\"," +
            "\"isAgree\" : true" +
            "}" +
            "]}";
    /**
     * Used only by refuseSignRequest to revoke both agreement types.
     */
    public static final String REVOKE_REQUEST_BODY = "{\"revokeInfo\" : [" +
            "{" +
            "\"agrType\" : 120, " +
            "\"country\" : \"cn\", " +
            "\"language\" : \"zh_cn\"" +
            "}," +
            "{\"agrType\": 10011, " +
            "\"country\": \"cn\", " +
            "\"language\" : \"zh_cn\"" +
            "}" +
            "]}";
    /**
     * Address resolved through GrsHelper; while it is empty, each request falls back to
     * URL.URL_SIGN_AGREEMENT_SERVICE, and requestSignAgreementService tries the lookup again.
     */
    private String serviceUrl;

    /** 是否正在申请签署*/
    private boolean requesting;

    /**
     * 当前模式
     */
    public static final int MODE_UNSET = -1;
    /**
     * MODE_FIRST is scheduled when only type 10011 needs signing, MODE_SECOND when only 120 does,
     * MODE_BOTH for both, and MODE_GUIDE for the guide page.
     */
    public static final int MODE_FIRST = 0;
    public static final int MODE_SECOND = 1;
    public static final int MODE_BOTH = 2;
    public static final int MODE_GUIDE = 3;
    /**
     * Pending dialog mode written by scheduleDialog on the UI thread; showDialog consumes it and
     * resets it to MODE_UNSET, so a mode queued while another activity is in front stays pending
     * until showDialog is called with the bookshelf.
     */
    private int curMode = MODE_UNSET;

    /**
     * 协议签署信息
     */
    private String singInfo = "";

    /**
     * Private so the holder's INSTANCE is the only object; getInstance is the way in.
     */
    private SignAgreementManager() {
    }

    public static final SignAgreementManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The JVM creates INSTANCE when InstanceHolder is first initialised, on the first getInstance
     * call, and class initialisation runs only once even under concurrent calls.
     */
    private static class InstanceHolder {
        private static final SignAgreementManager INSTANCE = new SignAgreementManager();

        private static SignAgreementManager getInstance() {
            return INSTANCE;
        }
    }

    public void resetState() {
        // The write is posted to the UI thread, so a read made right after this call on another
        // thread may still see the old state.
        IreaderApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SPHelperTemp.getInstance().setInt(TAG, STATE_UNSET);
            }
        });
    }

    public void requestSignAgreementService() {
        // The address is looked up only while none is cached; once set, it is reused for the life
        // of the instance.
        if (TextUtils.isEmpty(serviceUrl)) {
            // 获取GRS协议签署服务地址
            GrsHelper.getAyncGrsAgreementUrl(new ReplyCallback() {
                @Override
                public void onReply(Object object) {
                    // A reply that is not a String leaves serviceUrl empty; the request still
                    // proceeds with the fallback URL, and the next call looks the address up
                    // again.
                    if (object instanceof String) {
                        serviceUrl = (String) object;
                    }
                    performRequest();
                }
            });
        } else {
            performRequest();
        }
    }

    private void performRequest() {
        // 当前已登录且未正在请求才进行请求
        if (HWAccountManager.getInstance().isLogin() && !requesting) {
            // The flag is set before the branch so a second call cannot start a parallel query or
            // sign. It is cleared when a query or sign ends with no agreement dialog waiting for
            // the user, and when the user confirms the dialog (confirmAgreementChange, guide page).
            setRequest(true);
            // 查询协议签署情况
            int signState = SPHelperTemp.getInstance().getInt(TAG, STATE_UNSET);
            LOG.E(TAG, "perform requestInner " + signState);
            // Example: after a successful sign the stored value is 1, so a later call queries;
            // after scheduleDialog has stored 0, the next call signs again.
            switch (signState) {
                case STATE_SUCCESS:
                    // 申请成功状态
                    // 申请查询
                    queryAgreements();
                    break;
                case STATE_UNSET:
                case STATE_FAILED:
                default:
                    // 未申请或申请失败
                    // 申请签署
                    signAgreements();
                    break;
            }
        }
    }

    /**
     * Builds a body such as nsp_svc=as.user.query&access_token=<token>&request=<JSON>, passing the
     * token and the JSON through Util.urlEncode; with no account info the access_token value is
     * left empty.
     */
    private String buildRequestBody(String method, String requestBody) {
        StringBuilder builder = new StringBuilder();
        builder.append(NSP_SVC_PARAM);
        builder.append(method);
        builder.append(ACCESS_TOKEN_PARAM);
        // 获取登陆账号信息
        if (HWAccountManager.getInstance().getHWAccountInfo() != null) {
            String accessToken = HWAccountManager.getInstance().getHWAccountInfo().getAccessToken();
            builder.append(Util.urlEncode(accessToken));
        }
        builder.append(REQUEST_PARAM);
        builder.append(Util.urlEncode(requestBody));
        return builder.toString();
    }

    /**
     * 申请协议查询，最新协议有修改时展示弹框
     */
    private void queryAgreements() {
        // With no network (net type -1) the flag is cleared but the stored state is kept, so the
        // next call queries again; signAgreements stores STATE_FAILED in the same case.
        if (-1 == DeviceInfor.getNetType(APP.getAppContext())) {
            setRequest(false);
            return;
        }
        LOG.E(TAG, "initiateSignInquiry: start ");
        String url = TextUtils.isEmpty(serviceUrl) ? URL.URL_SIGN_AGREEMENT_SERVICE : serviceUrl;
        IRequest request = new RequestImpl(url);
        request.setRequestProperty("application/x-www-form-urlencoded; charset=UTF-8");
        String reqBody = buildRequestBody(QUERY_METHOD, QUERY_REQUEST_BODY);
        request.setBody(reqBody);

        // A new client is made per call; every path through the listener below either clears
        // requesting or leaves it set because a dialog has been scheduled.
        IHttpClient client = new CBGClientImpl();
        client.setHttpListener(new IHttpListener() {
            @Override
            public void onHttpEvent(int what, IResponse t) {
                // Only a non-empty reply containing the text errorCode is parsed; what == 0, a
                // null response or any other body goes straight to the failure path at the end.
                if (what != 0 && t != null && !TextUtils.isEmpty((String) t.getData())
                        && ((String) t.getData()).contains("errorCode")) {
                    try {
                        String data = (String) t.getData();
                        LOG.E(TAG, "initiateSignInquiry: " + data);
                        JSONObject jsonObject = new JSONObject(data);
                        // A missing signInfo array is handled as a failure; a present one, even an
                        // empty one, is stored through setSingInfo for getSingInfo.
                        JSONArray signInfos = jsonObject.optJSONArray("signInfo");
                        if (signInfos != null) {
                            setSingInfo(String.valueOf(signInfos));
                            int length = signInfos.length();
                            // An empty array leads to the guide page and leaves requesting set
                            // until the user acts.
                            if (length == 0) {
                                // 协议均未签署，调起成人欢迎页
                                scheduleDialog(MODE_GUIDE);
                            } else {
                                // Values 1, 2 and 3 take the branch below before any needSign
                                // check; -1 is the default when the key is absent.
                                int growUpSignIndication = jsonObject.optInt("growUpSignIndication", -1);
                                if (growUpSignIndication == 1
                                        || growUpSignIndication == 2
                                        || growUpSignIndication == 3) {
                                    LOG.E("111111111", "签署接口返回当前是儿童长大模式--------------------");
                                    // For a child account nothing is shown and the flag is
                                    // cleared.
                                    if (isChildAccountLogin()) {// 是儿童账号，走儿童账号长大逻辑
                                        setRequest(false);
                                        return;
                                    } else {
                                        LOG.E("111111111", "签署接口返回当前是儿童长大模式----并且不是儿童账号，此时弹出成人欢迎页----------------");
                                        scheduleDialog(MODE_GUIDE);
                                        //  设置标志
                                        SPHelper.getInstance().setBoolean(Sha256Util.sha256(PluginRely.getUserName()), true);
                                        return;
                                    }
                                }

                                if (length > 0) {
                                    boolean hasProvacy = false;
                                    boolean hasNet = false;
                                    // Only entries with needSign true count; entry order does not
                                    // matter because each type just sets its own flag.
                                    for (int i = signInfos.length() - 1; i >= 0; i--) {
                                        JSONObject signInfo = signInfos.optJSONObject(i);
                                        if (signInfo != null && signInfo.optBoolean("needSign", false)) {
                                            int type = signInfo.optInt("agrType", 0);
                                            if (120 == type) {
                                                hasProvacy = true;
                                            }
                                            if (10011 == type) {
                                                hasNet = true;
                                            }
                                        }
                                    }
                                    // Example: needSign on both 120 and 10011 gives MODE_BOTH, on
                                    // 120 alone MODE_SECOND, and on 10011 alone MODE_FIRST.
                                    // Because the both-true case is handled first, the else branch
                                    // schedules at most one dialog.
                                    if (hasProvacy && hasNet) {
                                        scheduleDialog(MODE_BOTH);
                                    } else {
                                        if (hasProvacy) {
                                            scheduleDialog(MODE_SECOND);
                                        }
                                        if (hasNet) {
                                            scheduleDialog(MODE_FIRST);
                                        }
                                    }
                                    // No agreement needs signing, so no dialog waits and the flag
                                    // is cleared; the stored state stays as it was.
                                    if (!hasProvacy && !hasNet) {
                                        setRequest(false);
                                    }
                                }
                            }
                            // Returns here whenever signInfo was present, so the failure log and
                            // flag reset below apply only to missing, unparsable or unexpected
                            // replies.
                            return;
                        }
                    } catch (JSONException e) {
                        LOG.e(e);
                    }
                }
                LOG.E(TAG, "initiateSignRequest: select fail");
                setRequest(false);
            }
        });
        client.post(request);
    }

    /**
     * 申请签署协议
     */
    private void signAgreements() {
        // Without network the state is stored as STATE_FAILED, so the next performRequest tries
        // signing again.
        if (-1 == DeviceInfor.getNetType(APP.getAppContext())) {
            setRequest(false);
            saveSignState(STATE_FAILED);
            return;
        }
        LOG.E(TAG, "initiateSignRequest: start ");
        String url = TextUtils.isEmpty(serviceUrl) ? URL.URL_SIGN_AGREEMENT_SERVICE : serviceUrl;
        IRequest request = new RequestImpl(url);
        String reqBody = buildRequestBody(SIGN_METHOD, SIGN_REQUEST_BODY);
        request.setBody(reqBody);
        request.setRequestProperty("application/x-www-form-urlencoded; charset=UTF-8");

        IHttpClient client = new CBGClientImpl();
        client.setHttpListener(new IHttpListener() {
            @Override
            public void onHttpEvent(int what, IResponse t) {
                // what == 0 or a null response counts as failure.
                if (what != 0 && t != null) {
                    String response = (String) t.getData();
                    LOG.E(TAG, "initiateSignRequest: " + response);
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optInt returns 0 when errorCode is missing or not numeric, so such a
                            // reply is also taken as success.
                            int errorCode = jsonObject.optInt("errorCode");
                            if (errorCode == 0) {
                                // 成功
                                setRequest(false);
                                // STATE_SUCCESS makes the next performRequest query instead of
                                // sign.
                                saveSignState(STATE_SUCCESS);
                                return;
                            }
                        } catch (JSONException e) {
                            LOG.e(e);
                        }
                    }
                }
                // Reached on a non-zero errorCode, an empty body or a JSON error; the stored
                // STATE_FAILED makes the next call sign again.
                LOG.E(TAG, "initiateSignRequest: sign fail");
                setRequest(false);
                // 失败
                saveSignState(STATE_FAILED);
            }
        });
        client.post(request);
    }

    // 判断是否是儿童账号登录
    private boolean isChildAccountLogin() {
        HWAccountManager manager = HWAccountManager.getInstance();
        if (manager.getHWAccountInfo() != null) {
            LOG.E("111111111", "manager.getHWAccountInfo().isValid() == " + manager.getHWAccountInfo().isValid());
            LOG.E("111111111", "manager.getHWAccountInfo().isChildAccount() == " + manager.getHWAccountInfo().isChildAccount());
        } else {
            LOG.E("111111111", "manager.getHWAccountInfo()  === null ");
        }
        // True only for valid account info that reports a child account; with no account info it
        // is false.
        return manager.getHWAccountInfo() != null && manager.getHWAccountInfo().isValid() && manager.getHWAccountInfo().isChildAccount();
    }

    /**
     * 切换到主线程调起对应弹窗
     */
    private void scheduleDialog(final int mode) {
        // STATE_FAILED is stored before the dialog, so once the user confirms, the rerun in
        // confirmAgreementChange signs rather than queries; this write and the runnable below are
        // posted to the UI thread in that order.
        saveSignState(STATE_FAILED);
        IreaderApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = APP.getCurrActivity();
                // With no current activity the mode is not recorded and nothing is shown, and
                // requesting stays set.
                if (null == activity) {
                    return;
                }
                // The mode is recorded even when the current activity is not the bookshelf, so a
                // later showDialog call can still show it.
                curMode = mode;
                showDialog(activity);
            }
        });
    }

    /**
     * singInfo holds the signInfo array as JSON text from the last query that returned one, and
     * starts as an empty string.
     */
    private void setSingInfo(String data) {
        this.singInfo = data;
    }

    /**
     * As in resetState, the write happens later on the UI thread rather than when this method
     * returns.
     */
    private void saveSignState(final int state) {
        IreaderApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SPHelperTemp.getInstance().setInt(TAG, state);
            }
        });
    }

    /**
     * Public so an activity can show a dialog queued earlier; it does nothing outside
     * ActivityBookShelf or when no mode is pending.
     */
    public void showDialog(Activity activity) {
        if (activity instanceof ActivityBookShelf) {
            if (curMode != MODE_UNSET) {
                LOG.E(TAG, "mCurMode: " + curMode);
                if (curMode == MODE_GUIDE) {
                    LOG.E(TAG, "showGuideDialogFragment:");
                    showGuideDialog(activity);
                } else {
                    LOG.E(TAG, "showNetWarnDialog:");
                    showNetWarnDialog(activity);
                }
            }
        }
    }

    private void showGuideDialog(Activity activity) {
        //  新签署更新后强制提示成人模式欢迎页
        PrivacyDialogHelper.showGuideDialog(activity, null);
        // Clearing the mode after the guide page is requested means each scheduled mode is shown
        // once.
        curMode = MODE_UNSET;
    }

    private void showNetWarnDialog(final Activity activity) {
        // The pending mode is copied and then cleared before the dialog opens, so a repeated
        // showDialog while this dialog is up does not open a second one.
        final int mode = curMode;
        curMode = MODE_UNSET;
        LOG.E(TAG, "showNetWarnDialog: mode : " + mode + ", mCurMode : " + curMode);
        PrivacyDialogHelper.showNetWarnDialog(activity, false, mode, new IDefaultFooterListener() {
            @Override
            public void onEvent(int eventCode, Object param) {
                // Any event code other than 11 takes the cancel path and leads to the retain
                // dialog; 11 confirms.
                if (eventCode != 11) {//取消
                    PrivacyDialogHelper.onProtocolChangeEvent(activity, 51, 3);
                    showRetainDialog(activity);
                } else {//确认
                    confirmAgreementChange();
                    PrivacyDialogHelper.onProtocolChangeEvent(activity, 51, 2);
                }
            }
        });
    }


    private void showRetainDialog(final Activity activity) {
        PrivacyDialogHelper.showNetWarnRetainDialog(activity, new IDefaultFooterListener() {
            @Override
            public void onEvent(int eventCode, Object param) {
                // Here too only 11 confirms; any other code revokes local consent and exits.
                if (eventCode == 11) {
                    confirmAgreementChange();
                    PrivacyDialogHelper.onProtocolChangeEvent(activity, 52, 2);
                } else {
                    PrivacyDialogHelper.onProtocolChangeEvent(activity, 52, 3);
                    clearAndExit();
                }
            }
        });
    }


    /**
     *  撤销隐私协议同意并退出应用
     */
    private void clearAndExit() {
        // Refusal is recorded locally before the app exits; the two bridge callbacks are then set
        // to null.
        PrivacyDialogHelper.persistentPrivacyProtocol(false);
        APP.onAppExit();
        JsBridgeWindowManager.getInstance().setIJSBkctCallBack(null);
        JsBridgeWindowManager.getInstance().setIJSReOrderCallbk(null);
    }

    /**
     * 设置已确认签署协议
     */
    public void confirmAgreementChange() {
        // Records consent, then clears the flag so performRequest is not blocked, and reruns the
        // flow. Because scheduleDialog stored STATE_FAILED, this normally leads to a sign call;
        // getInstance returns this same object.
        PrivacyDialogHelper.persistentPrivacyProtocol(true);
        SignAgreementManager.getInstance().setRequest(false);
        SignAgreementManager.getInstance().requestSignAgreementService();
    }

    public String getSingInfo() {
        return singInfo;
    }

    public boolean isRequest() {
        return requesting;
    }

    /**
     * Public so callers outside this class can clear the flag; while it is true, performRequest
     * and the two-argument isShowGuideDialogFragment do nothing.
     */
    public void setRequest(boolean bool) {
        requesting = bool;
    }

    /**
     * Reads the stored state synchronously, so a saveSignState still queued on the UI thread is
     * not reflected yet.
     */
    public boolean isSignSuccess() {
        return SPHelperTemp.getInstance().getInt(SignAgreementManager.TAG, SignAgreementManager.STATE_UNSET) == SignAgreementManager.STATE_SUCCESS;
    }

    /**
     * True only when the current activity is the bookshelf and its fragment tagged
     * GuideDialogFragment is a GuideDialogFragment whose dialog is showing.
     */
    public boolean isShowGuideDialogFragment() {
        Activity activity = APP.getCurrActivity();
        if (activity instanceof ActivityBookShelf) {
            FragmentManager fragmentManager = activity.getFragmentManager();
            if (fragmentManager != null) {
                Fragment fragment = fragmentManager.findFragmentByTag("GuideDialogFragment");
                if (fragment instanceof GuideDialogFragment) {
                    Dialog dialog = ((GuideDialogFragment) fragment).getDialog();
                    if (dialog != null) {
                        return dialog.isShowing();
                    }
                }
            }
        }
        LOG.E(TAG, "dialog is not show");
        return false;
    }


    /**
     * Does nothing while a request is in flight; otherwise it may mark the state as signed and
     * then always starts requestSignAgreementService.
     */
    public void isShowGuideDialogFragment(HWAccountInfo oldInfo, HWAccountInfo newInfo) {

        if (isRequest()) {
            return;
        }
        // 是不是第一次安装
        boolean isFirst = Util.isFirstInstall();
        // When clear_account_mark is set, the mark is consumed and the state is left alone for
        // this one call.
        boolean clearAccountMark = SPHelper.getInstance().getBoolean("clear_account_mark", false);
        if (!clearAccountMark) {
            // Success is stored when equalsNoZyUserName reports a different account and either
            // this is not a first install or the new info is valid, so the next request queries
            // instead of signs. newInfo is dereferenced whenever the mark is unset, so it must not
            // be null then.
            if ((!isFirst || newInfo.isValid()) && !newInfo.equalsNoZyUserName(oldInfo)) {
                // 更换其它华为账号 | 已登录非华为账号 >> 华为账号
                LOG.E(TAG, "isShowGuideDialogFragment: no first and account has change");
                saveSignState(SignAgreementManager.STATE_SUCCESS);
            }
        } else {
            SPHelper.getInstance().setBoolean("clear_account_mark", false);
        }
        requestSignAgreementService();

    }

    public void saveSignAgreementToLocal() {
        // Writes HashMap.toString text such as {time=..., isagree=true, latestVersion_10011=...,
        // latestVersion_120=...}; the key order is not fixed and the text is not JSON.
        long curVersionCode = LATEST_VERSION;
        HashMap<String, String> map = new HashMap<>();
        map.put("time", System.currentTimeMillis() + "");
        map.put("isagree", "true");
        map.put("latestVersion_10011", curVersionCode + "");
        map.put("latestVersion_120", curVersionCode + "");
        SPHelperTemp.getInstance().setString("agreeLocal", map.toString());
    }

    /**
     * 发送协议撤回
     */
    public void refuseSignRequest(IHttpListener listener) {
        // Unlike the sign and query calls, this skips the login, network and requesting checks,
        // does not look up the service address and does not change the stored state; the caller's
        // listener gets the raw response.
        LOG.E(TAG, "refuseSignRequest: start ");
        String url = TextUtils.isEmpty(serviceUrl) ? URL.URL_SIGN_AGREEMENT_SERVICE : serviceUrl;
        IRequest request = new RequestImpl(url);
        String reqBody = buildRequestBody(REVOKE_ALL_METHOD, REVOKE_REQUEST_BODY);
        request.setBody(reqBody);
        request.setRequestProperty("application/x-www-form-urlencoded; charset=UTF-8");

        IHttpClient client = new CBGClientImpl();
        client.setHttpListener(listener);
        client.post(request);
    }

}
