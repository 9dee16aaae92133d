package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.thirdAuthor.ZYAuthorActivity;
import com.torbedor.iReader.tools.LOG;

/**
 * The third-party platforms' app keys and the hand-off of a third-party sign-in: thirdAuthor opens
 * ZYAuthorActivity for the platform, which (or WXEntryActivity for WeChat's answer) reports the
 * outcome here, and the caller's AuthorCallback gets it once (AUTHOR_CALLBACK_ONE done,
 * AUTHOR_CALLBACK_TWO failed, AUTHOR_CALLBACK_THREE cancelled).
 * The keys are settings of the installation (SPHelper "platform_key_<platform>" and
 * "platform_client_id/secret/redirect_<platform>"); an unset key is "".
 */
public final class PlatformKeyProvider {

    public static final String TAG = "PlatformKeyProvider";

    public static final String KEY_PREFIX = "platform_key_";
    public static final String CLIENT_ID_PREFIX = "platform_client_id_";
    public static final String CLIENT_SECRET_PREFIX = "platform_client_secret_";
    public static final String CLIENT_REDIRECT_PREFIX = "platform_client_redirect_";

    private static IWBAPI wbApi;
    private static AuthorCallback authorCallback;
    private static String pendingPlatform;

    private PlatformKeyProvider() {
    }

    public static String platformKey(Context context, String platform) {
        return SPHelper.getInstance().getString(KEY_PREFIX + platform, "");
    }

    public static String getClientID(Context context, String platform) {
        return SPHelper.getInstance().getString(CLIENT_ID_PREFIX + platform, "");
    }

    public static String getClientSecret(Context context, String platform) {
        return SPHelper.getInstance().getString(CLIENT_SECRET_PREFIX + platform, "");
    }

    public static String getClientRedirect(Context context, String platform) {
        return SPHelper.getInstance().getString(CLIENT_REDIRECT_PREFIX + platform, "");
    }

    /** Sets up the Weibo API once. */
    public static synchronized void installWB() {
        if (wbApi == null) {
            wbApi = WBAPIFactory.createWBAPI(APP.getAppContext());
        }
    }

    public static synchronized IWBAPI getWBAPI() {
        installWB();
        return wbApi;
    }

    /** Signs in with the platform ("qq", "weixin", "weibo", "alipay"; state: Alipay's auth info). */
    public static synchronized void thirdAuthor(Context context, String platform, AuthorCallback callback, String state) {
        authorCallback = callback;
        pendingPlatform = platform;
        Intent intent = new Intent(context, ZYAuthorActivity.class);
        intent.putExtra("AuthorType", platform);
        intent.putExtra("authInfo", state);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LOG.e(e);
            notifyError(platform, e.getMessage());
        }
    }

    public static void notifySuccess(String platform, AuthorInfo authorInfo) {
        deliver(platform, AuthorCallback.AUTHOR_CALLBACK_ONE, authorInfo, "");
    }

    public static void notifyError(String platform, String msg) {
        deliver(platform, AuthorCallback.AUTHOR_CALLBACK_TWO, new AuthorInfo(platform), msg);
    }

    public static void notifyCancel(String platform) {
        deliver(platform, AuthorCallback.AUTHOR_CALLBACK_THREE, new AuthorInfo(platform), "");
    }

    /**
     * WeChat's answer: a sign-in answer for a pending WeChat sign-in is handled here (true);
     * anything else (share results) is left to the caller (false).
     */
    public static boolean weixinResultCallBack(BaseResp resp) {
        synchronized (PlatformKeyProvider.class) {
            if (resp == null || resp.getType() != ConstantsAPI.COMMAND_SENDAUTH || !"weixin".equals(pendingPlatform)) {
                return false;
            }
        }
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                AuthorInfo info = new AuthorInfo("weixin");
                if (resp instanceof SendAuth.Resp) {
                    info.code = ((SendAuth.Resp) resp).code;
                }
                notifySuccess("weixin", info);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                notifyCancel("weixin");
                break;
            default:
                notifyError("weixin", "errCode " + resp.errCode);
                break;
        }
        return true;
    }

    private static void deliver(String platform, int result, AuthorInfo info, String msg) {
        AuthorCallback callback;
        synchronized (PlatformKeyProvider.class) {
            callback = authorCallback;
            authorCallback = null;
            pendingPlatform = null;
        }
        if (callback != null) {
            callback.onAuthorCallback(platform, result, info, msg);
        }
    }
}
