/*
 * Obtains a fresh access token for the current account and delivers the outcome to a subclass's
 * onResult on the UI thread. When no account is logged in, refreshToken starts the login flow and
 * reports only if login yields a non-empty token. Otherwise it posts a signed request to the
 * refresh endpoint through the shared channel field, cancelling any request still held there.
 * Replies are sorted into success, a logout-forcing error, another server code, or -1 for network
 * and parse failures.
 */
package com.huawei.hms.hwid;

import android.text.TextUtils;

import com.huawei.login.HWAccountInfo;
import com.huawei.login.HWAccountManager;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.torbedor.net.BasicRequest;
import com.torbedor.net.HttpChannel;
import com.torbedor.net.OnHttpEventListener;

public abstract class ABSTokenResultCallback {

    /**
     * Success passes the token with errcode 0; failures pass an empty token plus the server code
     * or -1, and isNeedLogout true means the login was already cleared.
     */
    public abstract void onResult(boolean isSucc, String accessToken, int errcode, boolean isNeedLogout);

    /**
     * Either of these two server codes makes the callback clear the login and report isNeedLogout
     * true.
     */
    public static final int RESPONSE_RT_OVERDUE_CODE = 30213;
    public static final int RESPONSE_NEED_LOGIN_CODE = 30215;
    
    /**
     * Holds the in-flight request on this instance so a later refreshToken call can cancel it
     * before starting another.
     */
    public HttpChannel channel = null;
    
    private void switchToMainThread(final boolean isSucc, final String accessToken,final int errcode, final boolean isNeedLogout) {
        IreaderApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The login is cleared before onResult runs, so the callback already sees the
                // logged-out state.
                if (isNeedLogout) {
                    HWAccountManager.getInstance().clearLogin();
                }
                onResult(isSucc, accessToken, errcode, isNeedLogout);
            }
        });
    }

    public void refreshToken() {
        HWAccountManager hwAccountManager = HWAccountManager.getInstance();
        if (!hwAccountManager.isLogin()) {
            // If login ends without a non-empty token, no result is delivered at all.
            PluginRely.login(PluginRely.getCurrActivity(), new Runnable() {
                @Override
                public void run() {
                    HWAccountInfo newInfo = HWAccountManager.getInstance().getHWAccountInfo();
                    if (newInfo != null && !TextUtils.isEmpty(newInfo.getAccessToken())) {
                        switchToMainThread(true, newInfo.getAccessToken(), 0, false);
                    }
                }
            });
            return;
        }
        final HWAccountInfo info = hwAccountManager.getHWAccountInfo();
        String str = URL.URL_UC_HTTPS_BASE + "/user/sbind/refresh_token?";
        Map<String, String> params = new HashMap<>();
        params.put("user_name", Account.getInstance().getUserName());
        params.put("session_id", Account.getInstance().getUserSSID());
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("platform", "huawei");
        params.put("uid", info.getUserID());
        // The signature covers the sorted parameters before "sign" is added, so it does not
        // include itself.
        String sortedParamStr = Util.getSortedParamStr(params);
        params.put("sign", Account.getInstance().sign(sortedParamStr));
        String url2 = URL.appendURLParamNoSign(str);
        if (channel != null) {
            channel.cancel();
        }
        channel = new HttpChannel(new OnHttpEventListener() {
            @Override
            public void onHttpEvent(BasicRequest request, int event, Object response) {
                // 0 signals a failed request, 5 a received response
                if (event == 0) {
                    switchToMainThread(false, "", -1, false);
                } else if (event == 5 && response != null && response instanceof String) {
                    try {
                        JSONObject json = new JSONObject((String) response);
                        if (json.has("code")) {
                            int errorId = json.optInt("code", -1);
                            if (errorId == 0) {
                                // Code 0 counts as success only with a non-empty
                                // body.access_token; otherwise control falls through to the
                                // generic -1 failure below.
                                if (json.has("body") && json.getJSONObject("body") != null && json.getJSONObject("body").has("access_token")) {
                                    String accessToken = json.getJSONObject("body").optString("access_token", "");
                                    if(!TextUtils.isEmpty(accessToken)) {
                                        // The new token is stored on the shared account info, so
                                        // later reads of it see the refreshed value.
                                        info.setAccessToken(accessToken);
                                        switchToMainThread(true, accessToken, 0, false);
                                        return;
                                    }
                                }
                                
                            }else if (errorId == RESPONSE_RT_OVERDUE_CODE || errorId == RESPONSE_NEED_LOGIN_CODE) {
                                switchToMainThread(false, "", errorId, true);
                                return;
                            }else {
                                switchToMainThread(false, "", errorId, false);
                                return;
                            }
                        }
                    } catch (JSONException e) {
                        LOG.e(e);
                    }
                    // Reached on JSON errors, a reply without "code", or code 0 without a usable
                    // token.
                    switchToMainThread(false, "", -1, false);
                }
            }
        });
        channel.post(url2, params);
    }

}
