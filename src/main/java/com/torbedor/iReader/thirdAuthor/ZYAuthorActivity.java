/*
 * Runs one third-party login (Alipay, QQ, WeChat or Weibo) chosen by the "AuthorType" intent
 * extra, using the "authInfo" extra only for Alipay. onCreate reads both extras and startAuth
 * sends control to the matching auth method. Each flow ends in onAuthSuccess, onAuthCancel,
 * onAuthError or authParamError. Each of these finishes the activity and then reports to
 * PlatformKeyProvider, keyed by authorType. Alipay runs its synchronous call on ThreadPool. QQ and
 * Weibo answer through the listener fields, and Weibo relies on onActivityResult to pass results
 * back to its API. QQ and Weibo successes are saved in ThirdAuthorStore before the report.
 */
package com.torbedor.iReader.thirdAuthor;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.huawei.hwireader.R;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.ActivityCommon;
import com.torbedor.iReader.threadpool.ThreadPool;
import com.torbedor.iReader.tools.LOG;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AlipayAuthResult;
import unnamed.AuthorInfo;
import unnamed.PlatformKeyProvider;
import unnamed.ThirdAuthorStore;
import unnamed.WeChatHelper;

/**
 * 三方授权基础界面
 *
 */
public class ZYAuthorActivity extends ActivityCommon {

    /**
     * Read from the "AuthorType" extra; it picks the flow in startAuth and is the key given to
     * every notify call and to ThirdAuthorStore.
     */
    public String authorType;
    /**
     * Read from the "authInfo" extra and used only as the argument to AuthTask.authV2; if it is
     * empty, the Alipay flow ends as a parameter error.
     */
    public String authInfo;

    @Override
    public boolean whether2SetUp() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result, whatever its requestCode, is passed to the Weibo API so that its
        // authorize flow can finish and reach weiboListener.
        PlatformKeyProvider.getWBAPI().authorizeCallback(this, requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is set to portrait on every API level except 26 (O), where the orientation is
        // left as it is.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setScreenVertical();
        }
        Intent intent = getSafeIntent();
        if (intent != null) {
            // The reads are wrapped so that a bad extras bundle leaves the fields null, and the
            // empty check below then turns that into a parameter error.
            try {
                authorType = intent.getStringExtra("AuthorType");
                authInfo = intent.getStringExtra("authInfo");
            } catch (Throwable e) {
                LOG.e(e);
            }
        }

        // With no type, the activity finishes and reports at once; startAuth checks again for
        // calls made by other routes.
        if (TextUtils.isEmpty(authorType)) {
            authParamError();

            return;
        }

        startAuth();
    }

    /**
     * 根据给定的授权类型，发起授权登录。
     *
     */
    private void startAuth() {
        // Matching is exact and case-sensitive; for example, "QQ" falls to the final else and is
        // reported as a parameter error.
        if (TextUtils.isEmpty(authorType)) {
            authParamError();
        } else if (authorType.equals("alipay")) {
            authAlipay();
        } else if (authorType.equals("qq")) {
            authQq();
        } else if (authorType.equals("weixin")) {
            authWeixin();
        } else if (authorType.equals("weibo")) {

            authWeibo(this);
        } else {
            authParamError();
        }
    }

    private void authAlipay() {
        if (TextUtils.isEmpty(authInfo)) {
            authParamError();
            return;
        }

        // authV2 is synchronous and waits for the Alipay result, so it runs on ThreadPool; the
        // success or error helper is then called from that worker thread.
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new AuthTask(ZYAuthorActivity.this).authV2(authInfo, true);
                AlipayAuthResult authResult = new AlipayAuthResult(result, true);

                // resultStatus 为9000 且 resultCode 为200 时视为授权成功
                boolean authSuccess = TextUtils.equals(authResult.getResultStatus(), "9000")
                        && TextUtils.equals(authResult.getResultCode(), "200");
                if (authSuccess) {
                    AuthorInfo authorInfo = new AuthorInfo("alipay");
                    // The auth code is stored as uid and the Alipay open id as accessToken;
                    // whatever receives notifySuccess gets values in that mapping.
                    authorInfo.uid = authResult.getAuthCode();
                    authorInfo.accessToken = authResult.getAlipayOpenId();

                    onAuthSuccess(authorInfo);
                } else {
                    // Any other status or code pair is reported as an error with an empty message.
                    onAuthError("");
                }
            }
        };

        ThreadPool.submit(authRunnable);
    }

    private void authQq() {
        // The Tencent instance is built with the "qq" key from PlatformKeyProvider; if it is null,
        // no login starts and no notify method is called.
        Tencent tencent = Tencent.createInstance(
                PlatformKeyProvider.platformKey(getApplicationContext(), "qq"),
                getApplicationContext());
        if (null != tencent) {
            // The requested permissions form one comma-separated scope string, and the login
            // outcome arrives in qqListener.
            tencent.login(this, "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,"
                    + "add_share,add_topic,list_album,upload_pic,add_album,set_user_face,"
                    + "get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo", qqListener);
        }
    }

    private void authWeibo(Activity activity) {
        // The Weibo SDK is set up first, then authorize delivers its outcome to weiboListener; an
        // exception thrown here is only logged.
        PlatformKeyProvider.installWB();

        try {
            PlatformKeyProvider.getWBAPI().authorize(activity, weiboListener);
        } catch (Throwable e) {
            LOG.e(e);
        }
    }

    private void authWeixin() {

        final String appId = PlatformKeyProvider.platformKey(getApplicationContext(), "weixin");
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(getApplicationContext(), appId);
        // 检查微信是否已安装且支持该接口
        if (WeChatHelper.isWXAppInstalled(this, iwxapi) && WeChatHelper.isWXSupportAPI(this, iwxapi)) {

            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_message,snsapi_userinfo,snsapi_friend";
            req.state = "ZY_iReader";
            // WeChat's reply does not come back to this activity, so this path calls no notify
            // method.
            iwxapi.sendReq(req);
            // 请求已发出，直接关闭界面
            finish();
        } else {
            // Reports the error, which also finishes the activity, and then shows a toast through
            // the application-level APP helper.
            onAuthError("");
            APP.showToast(R.string.weixin_not_install_or_support);
        }
    }

    /**
     * Every outcome helper finishes first and then notifies; authorType can be null here when the
     * extra was missing.
     */
    private void authParamError() {

        finish();
        PlatformKeyProvider.notifyError(authorType, "Params is Error!");
    }

    private void onAuthSuccess(AuthorInfo authorInfo) {
        finish();
        PlatformKeyProvider.notifySuccess(authorType, authorInfo);
    }

    private void onAuthCancel() {
        finish();
        PlatformKeyProvider.notifyCancel(authorType);
    }

    private void onAuthError(String errInfo) {
        finish();
        PlatformKeyProvider.notifyError(authorType, errInfo);
    }

    /**
     * 腾讯授权侦听器
     */
    public IUiListener qqListener = new IUiListener() {

        @Override
        public void onComplete(Object o) {
            try {
                // The response is read as a JSONObject. A "ret" other than "0" is rethrown as a
                // JSONException carrying "msg", so it reaches the same onAuthError as a missing
                // key.
                JSONObject obj = (JSONObject) o;

                if (!"0".equals(obj.getString("ret"))) {
                    throw new JSONException(obj.optString("msg", ""));
                }

                final String openId = obj.getString("openid");
                final String accessToken = obj.getString("access_token");
                final String expires = obj.getString("expires_in");

                // A fresh Tencent instance is given the token and open id, and AuthorInfo is then
                // read back from it, so expiresIn follows the SDK's own handling of expires_in.
                final Tencent tencent = Tencent.createInstance(
                        PlatformKeyProvider.platformKey(getApplicationContext(), "qq"),
                        getApplicationContext());
                tencent.setAccessToken(accessToken, String.valueOf(expires));
                tencent.setOpenId(openId);

                AuthorInfo authorInfo = new AuthorInfo("qq");
                authorInfo.uid = tencent.getOpenId();
                authorInfo.accessToken = tencent.getQQToken().getAccessToken();
                authorInfo.expiresIn = tencent.getExpiresIn();

                ThirdAuthorStore.writeAccessToken(getApplicationContext(), authorType, authorInfo);
                onAuthSuccess(authorInfo);
            } catch (JSONException e) {
                onAuthError(e.getMessage());
            }
        }

        @Override
        public void onError(com.tencent.tauth.UiError e) {

            // A null error gives a null message to onAuthError.
            String errInfo = null == e ? null : e.errorMessage;
            onAuthError(errInfo);

        }

        @Override
        public void onCancel() {
            onAuthCancel();
        }

        @Override
        public void onWarning(int i) {
        }

    };

    /**
     * 微博授权侦听器
     */
    public WbAuthListener weiboListener = new WbAuthListener() {
        @Override
        public void onComplete(Oauth2AccessToken accessToken) {
            AuthorInfo authorInfo = new AuthorInfo("weibo");
            authorInfo.uid = accessToken.getUid();
            authorInfo.accessToken = accessToken.getAccessToken();

            try {
                // If the expiry cannot be read, expiresIn falls back to 0.
                authorInfo.expiresIn = accessToken.getExpiresTime();
            } catch (Throwable t) {
                authorInfo.expiresIn = 0L;
            }

            ThirdAuthorStore.writeAccessToken(getApplicationContext(), authorType, authorInfo);

            onAuthSuccess(authorInfo);
        }

        @Override
        public void onError(UiError error) {
            onAuthError(error.errorMessage);
        }

        @Override
        public void onCancel() {
            onAuthCancel();
        }
    };

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
