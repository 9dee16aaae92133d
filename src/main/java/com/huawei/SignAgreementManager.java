/*
 * Keeps the signing of two agreement types in step with a server for the logged-in account, and
 * shows a dialog when a signature is missing. An int stored in SPHelperTemp under TAG records the
 * last outcome (-1 unset, 0 failed, 1 signed), and mIsRequest blocks overlapping requests.
 * requestSignAgreementService first resolves mUrl through GrsHelper. requestInner then posts a
 * sign request, or a query once the stored state is 1. The HTTP callbacks either write the state
 * and clear the flag, or call needSign, which shows a dialog on the UI thread whose confirm button
 * calls requestInner again.
 */
package com.huawei;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.text.TextUtils;

import com.vellelor.iReader.ui.activity.GuideDialogFragment;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;
import com.huawei.grs.GrsHelper;
import com.huawei.login.HWAccountInfo;
import com.huawei.login.HWAccountManager;
import com.huawei.net.api.IHttpClient;
import com.huawei.net.api.IHttpListener;
import com.huawei.net.api.IRequest;
import com.huawei.net.api.IResponse;
import com.huawei.net.processor.CBGClientImpl;
import com.huawei.net.processor.RequestImpl;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unnamed.PrivacyDialogHelper;

public class SignAgreementManager {
    private static final String ACCESS_TOKEN = "&access_token=";
    private static final int FAIL = 0;
    public static final int MODE_ALL = 2;
    public static final int MODE_DEFAULT = -1;
    public static final int MODE_GUIDE_PRIVACY = 3;
    public static final int MODE_PRIVACY = 0;
    public static final int MODE_PROTOCOL = 1;
    private static final int NONE = -1;
    private static final String NSP_SVC = "nsp_svc=";
    private static final String QUERY = "as.user.query";
    private static final String REQUEST = "&request=";
    /**
     * Form-encoded into the request field by getParameters; the query body and the sign body name
     * the same two agrType values for country cn.
     */
    private static final String SEARCH_INFO = "{\"agrInfo\": [{\"agrType\": 10011,\"country\": \"cn\"},{\"agrType\": 120,\"country\": \"cn\"}],\"obtainVersion\": false}";
    private static final String SIGN = "as.user.sign";
    private static final String SING_INFO = "{\"signInfo\" : [{\"agrType\" : 10011,\"country\" : \"cn\",\"language\" : \"zh_cn\",\"isAgree\" : true},{\"agrType\" : 120,\"country\" : \"cn\",\"language\" : \"zh_cn\",\"isAgree\" : true}]}";
    private static final int SUCCESS = 1;
    public static final String TAG = "SignAgManager";
    /**
     * True while a sign or query call is in flight; set by requestInner and cleared by the HTTP
     * callbacks or the no-network paths.
     */
    private boolean mIsRequest;
    /**
     * Dialog mode waiting to be shown; MODE_DEFAULT means none. needSign sets it, and the show
     * methods reset it when they display a dialog.
     */
    @STATE
    int mCurMode = -1;
    /**
     * Empty until GrsHelper reports a URL; while it is empty, requests go to
     * URL.URL_SIGN_AGREEMENT_SERVICE.
     */
    String mUrl;

    @Retention(RetentionPolicy.SOURCE)
    public @interface STATE {
    }

    private SignAgreementManager() {
    }

    public static final SignAgreementManager getInstance() {
        return AgreementHolder.INSTANCE;
    }

    public boolean isRequest() {
        return mIsRequest;
    }

    public void setRequest(boolean request) {
        mIsRequest = request;
    }

    /**
     * Skipped while a request runs. When this is not the first install or the new account is
     * valid, and the two accounts differ by equalsNoZyUserName, the state is set to SUCCESS, which
     * steers requestInner to a query instead of a sign. Since setSignState writes through
     * runOnUiThread, a requestInner reached directly from here may still read the older value.
     */
    public void isShowGuideDialogFragment(HWAccountInfo hwAccountInfo, HWAccountInfo newAccountInfo) {
        if (mIsRequest) {
            return;
        }
        if (!Util.isFirstInstall() || newAccountInfo.isValid()) {
            if (!newAccountInfo.equalsNoZyUserName(hwAccountInfo)) {
                LOG.E(TAG, "isShowGuideDialogFragment: no first and account has change");
                setSignState(SUCCESS);
            }
        }
        requestSignAgreementService();
    }

    /**
     * On lookup failure nothing happens and mUrl stays empty, so the next call tries the lookup
     * again; once mUrl is set, later calls skip the lookup.
     */
    public void requestSignAgreementService() {
        if (TextUtils.isEmpty(mUrl)) {
            GrsHelper.getAyncGrsAgreementUrl(new GrsHelper.OnGrsResponseListener() {
                @Override
                public void onSuccess(String result) {
                    mUrl = result;
                    requestInner();
                }

                @Override
                public void onFailure(int errorCode, String grsDomain) {
                }
            });
        } else {
            requestInner();
        }
    }

    /**
     * Needs a logged-in account and no request in flight; the flag is set before the state is
     * read. Example: after a fresh install the state is -1, so a sign is sent; after a sign
     * succeeds it is 1, so a query is sent.
     */
    final void requestInner() {
        if (!HWAccountManager.getInstance().isLogin() || mIsRequest) {
            return;
        }
        setRequest(true);
        int state = SPHelperTemp.getInstance().getInt(TAG, NONE);
        LOG.E(TAG, "perform requestInner " + state);
        switch (state) {
            case MODE_DEFAULT:
            case FAIL: {
                initiateSignRequest();
                break;
            }
            case SUCCESS: {
                initiateSignInquiry();
                break;
            }
            default: {
                initiateSignRequest();
                break;
            }
        }
    }

    /**
     * 发起签署协议
     */
    private void initiateSignRequest() {
        if (NONE == DeviceInfor.getNetType(APP.getAppContext())) {
            // 未连接网络
            setRequest(false);
            //签约失败，下次仍需签署
            setSignState(FAIL);
            return;
        }

        LOG.E(TAG, "initiateSignRequest: start ");

        IRequest request = new RequestImpl(TextUtils.isEmpty(mUrl) ? URL.URL_SIGN_AGREEMENT_SERVICE : mUrl);
        request.setBody(getParameters(true));
        request.setRequestProperty("application/x-www-form-urlencoded; charset=UTF-8");
        IHttpClient httpclient = new CBGClientImpl();
        httpclient.setHttpListener(new IHttpListener() {
            @Override
            public void onHttpEvent(int eventId, IResponse response) {
                // Success needs a nonzero eventId, a response, and non-empty JSON whose errorCode
                // is 0. optInt returns 0 when the key is missing, so an object without errorCode
                // also counts. Every other outcome, including bad JSON, falls through to FAIL.
                if (eventId != 0 && response != null) {
                    String result = (String) response.getData();
                    LOG.E(TAG, "initiateSignRequest: " + result);
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject jobj = new JSONObject(result);
                            int errorCode = jobj.optInt("errorCode");
                            if (errorCode == 0) {
                                //签约成功
                                setRequest(false);
                                setSignState(SUCCESS);
                                return;
                            }
                        } catch (JSONException e) {
                            LOG.e(e);
                        }
                    }
                }

                LOG.E(TAG, "initiateSignRequest: sign fail");
                setRequest(false);
                setSignState(FAIL);
            }
        });
        httpclient.post(request);
    }

    /**
     * 发起签署查询
     */
    private void initiateSignInquiry() {
        // Unlike the sign path, being offline here only clears the flag and leaves the stored
        // state unchanged.
        if (NONE == DeviceInfor.getNetType(APP.getAppContext())) {
            // 未连接网络
            setRequest(false);
            return;
        }

        LOG.E(TAG, "initiateSignInquiry: start ");
        IRequest request = new RequestImpl(TextUtils.isEmpty(mUrl) ? URL.URL_SIGN_AGREEMENT_SERVICE : mUrl);
        request.setRequestProperty("application/x-www-form-urlencoded; charset=UTF-8");
        request.setBody(getParameters(false));
        IHttpClient httpclient = new CBGClientImpl();
        httpclient.setHttpListener(new IHttpListener() {
            @Override
            public void onHttpEvent(int eventId, IResponse response) {
                // The agreement counts as signed only when errorCode is 0 (or missing) and
                // agreementInfo is a non-empty array. A failed call, bad JSON or an empty array
                // all lead to needSign(MODE_ALL).
                boolean needSign = true;
                if (eventId != 0 && response != null) {
                    String result = (String) response.getData();
                    LOG.E(TAG, "initiateSignInquiry : " + result);
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject jobj = new JSONObject(result);
                            int errorCode = jobj.optInt("errorCode");
                            if (errorCode == 0) {
                                JSONArray jarray = jobj.optJSONArray("agreementInfo");
                                if (jarray != null && jarray.length() > 0) {
                                    needSign = false;
                                }
                            }
                        } catch (JSONException e) {
                            LOG.e(e);
                        }
                    }
                }

                if (needSign) {
                    needSign(MODE_ALL);
                    LOG.E(TAG, "initiateSignInquiry: need sign");
                    return;
                } else {
                    //不需要再弹框了
                    LOG.E(TAG, "initiateSignInquiry: sign success");
                    setRequest(false);
                    setSignState(SUCCESS);
                }
            }
        });
        httpclient.post(request);
    }

    /**
     * 登录成功后，发现协议没有签署，发起查询，查询到以后弹框
     */
    final void needSign(int mode) {
        setSignState(FAIL);
        //弹框必须主线程
        IreaderApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isShowGuideDialogFragment()) {
                    LOG.E(TAG, "run: mode : " + mode);
                    mCurMode = mode;
                    showDialog(APP.getCurrActivity());
                }
            }
        });
    }

    /**
     * Shows nothing unless the activity is the bookshelf and a mode is pending; otherwise the
     * pending mode stays, so a later call from the bookshelf can still show it. MODE_GUIDE_PRIVACY
     * opens the guide dialog; any other mode, such as MODE_ALL from needSign, opens the network
     * warning dialog.
     */
    public void showDialog(Activity activity) {
        if (activity instanceof ActivityBookShelf && mCurMode != MODE_DEFAULT) {
            LOG.E(TAG, "mCurMode: " + mCurMode);
            if (mCurMode == MODE_GUIDE_PRIVACY) {//新增隐私政策，使用新弹框
                LOG.E(TAG, "showGuideDialogFragment:");
                showGuideDialogFragment(activity);
            } else {
                LOG.E(TAG, "showNetWarnDialog:");
                //全部需要重新签署或者之前未签署
                showNetWarnDialog(activity);
            }
        }
    }


    /**
     * True only when the current activity is the bookshelf and its fragment tagged
     * GuideDialogFragment is of that class with a dialog that is showing. Every other case logs
     * and returns false.
     */
    public boolean isShowGuideDialogFragment() {
        Activity activity = APP.getCurrActivity();
        if (activity instanceof ActivityBookShelf) {
            FragmentManager manager = activity.getFragmentManager();
            if (manager != null) {
                Fragment fragment = manager.findFragmentByTag("GuideDialogFragment");
                if (fragment instanceof GuideDialogFragment) {
                    GuideDialogFragment dialogFragment = (GuideDialogFragment) fragment;
                    Dialog dialog = dialogFragment.getDialog();
                    if (dialog != null) {
                        return dialog.isShowing();
                    }
                }
            }
        }
        LOG.E(TAG, "dialog is not show");
        return false;
    }


    private void showGuideDialogFragment(Activity activity) {
        PrivacyDialogHelper.showGuideDialog(activity, null);
        mCurMode = MODE_DEFAULT;
    }

    /**
     * The mode is copied and reset before the dialog opens, so a repeated showDialog does not open
     * a second one; the copy is passed on.
     */
    private void showNetWarnDialog(Activity activity) {
        int curMode = mCurMode;
        mCurMode = MODE_DEFAULT;
        LOG.E(TAG, "showNetWarnDialog: mode : " + curMode + ", mCurMode : " + mCurMode);
        PrivacyDialogHelper.showNetWarnDialog(activity, false, curMode, new IDefaultFooterListener() {
            @Override
            public void onEvent(int event, Object data) {
                if (event == IDefaultFooterListener.BUTTON_YES) {
                    //重新签署
                    requestInner();
                }
            }
        });
    }


    /**
     * Builds a form body such as nsp_svc=as.user.sign&access_token=<token>&request=<JSON>, with
     * the token and JSON URL-encoded; the access token is read anew on each call.
     */
    private String getParameters(boolean sign) {
        StringBuilder s = new StringBuilder();
        s.append(NSP_SVC).append(sign ? SIGN : QUERY);
        s.append(ACCESS_TOKEN).append(Util.urlEncode(HWAccountManager.getInstance().getHWAccountInfo().getAccessToken()));
        s.append(REQUEST).append(Util.urlEncode(sign ? SING_INFO : SEARCH_INFO));
        return s.toString();
    }

    /**
     * The state is written inside a Runnable passed to IreaderApplication.getInstance().a, not inline.
     */
    final void setSignState(final int state) {
        IreaderApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SPHelperTemp.getInstance().setInt(TAG, state);
            }
        });
    }

    /**
     * 是否签署过
     */
    public boolean isSignSuccess() {
        // Only state 1 counts; the unset -1 and FAIL 0 both give false.
        return SPHelperTemp.getInstance().getInt(TAG, NONE) == 1;
    }

    /**
     * The instance is created once, when getInstance first loads this holder class.
     */
    private static class AgreementHolder {
        private final static SignAgreementManager INSTANCE = new SignAgreementManager();
    }

}
