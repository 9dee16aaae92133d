/*
 * Static helpers around the WeChat open SDK. IWXAPI objects are built from the app id that
 * PlatformKeyProvider returns for "weixin", and registerWx also registers that id with the SDK.
 * The check methods accept a null api and build their own, then compare WeChat's install state or
 * supported API level with a minimum. getFileUri turns a local path into a FileProvider URI that
 * the WeChat package may read. launchMiniProgram sends a mini program request and reports the
 * outcome to a callback.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.module.idriver.Callback;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.io.File;
import java.util.Set;

/**
 * 微信util
 */
public class WeChatHelper {
    public static final String WECHAT_PACKAGE = "com.tencent.mm"; // 微信包名
    public static final int WX_TIMELINE_API_LEVEL = 0x21020001; // 微信分享到朋友圈的apiLevel

    /**
     * 检测intent的extras中是否含有token
     *
     * @param intent 待校验intent
     * @return true:合法  false:非法
     */
    public static boolean checkIntentValid(Intent intent) {
        if (intent == null) {
            return false;
        }
        Bundle bundle = intent.getExtras();
        boolean hasToken = false;
        // Returns true when any extras key contains "token" in any letter case; for example,
        // "accessToken" lowercases to "accesstoken" and matches. A null intent or empty extras
        // give false.
        if (bundle != null && bundle.size() != 0) {
            Set<String> keySet = bundle.keySet();
            for (String str : keySet) {
                if (str.toLowerCase().contains("token")) {
                    hasToken = true;
                    break;
                }
            }
        }
        return hasToken;
    }

    /**
     * 判断当前微信版本是否支持微信openSDK
     *
     * @param context 上下文
     * @param api     微信openSDK api对象
     * @return true 支持, 其他, 不支持
     */
    public static boolean checkVersionValid(Context context, IWXAPI api) {
        final int sdkVersion = 0x27000D00; // 所需的最低微信API版本
        if (api == null) {
            // A fresh, unregistered api is built from the app id just for this check.
            api = createIWXAPI(context);
        }
        return api.getWXAppSupportAPI() >= sdkVersion;
    }

    /**
     * 创建微信SDK 对象WX API
     *
     * @param context 上下文
     * @return WX IWXAPI实现
     */
    public static IWXAPI createIWXAPI(Context context) {
        String appId = PlatformKeyProvider.platformKey(context, "weixin");
        return WXAPIFactory.createWXAPI(context, appId);
    }

    /**
     * 获取文件的FileProvider uri, 不满足条件时返回原路径
     *
     * @param context  上下文
     * @param filePath 文件路径
     * @param api      微信openSDK api对象
     * @return 文件uri或原路径
     */
    public static String getFileUri(Context context, String filePath, IWXAPI api) {
        // The original path comes back unchanged unless Util.isAboveAndroidR is true, the WeChat
        // version passes checkVersionValid, the path is non-empty and the file exists.
        if (!Util.isAboveAndroidR() || !checkVersionValid(context, api)) {
            return filePath;
        }
        if (StringUtil.isEmptyNull(filePath)) {
            return filePath;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return filePath;
        }
        try {
            // The authority is the app's package name plus ".fileprovider", which must match a
            // provider the app declares. Read permission on the URI goes to the WeChat package so
            // it can open the file.
            Uri fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            context.grantUriPermission(WECHAT_PACKAGE, fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return fileUri.toString();
        } catch (Exception e) {
            // Any failure, such as a file outside the provider's configured paths, falls back to
            // the plain path.
            return filePath;
        }
    }

    /**
     * 微信是否安装
     */
    public static final boolean isWXAppInstalled(Context act, final IWXAPI api) {
        IWXAPI wxApi = api;
        if (wxApi == null) {
            // A null api is replaced by a newly registered one.
            wxApi = registerWx(act);
        }
        return wxApi != null && wxApi.isWXAppInstalled();
    }

    /**
     * 微信API是否支持
     */
    public static final boolean isWXSupportAPI(Context act, final IWXAPI api) {
        IWXAPI wxApi = api;
        if (wxApi == null) {
            wxApi = registerWx(act);
        }
        return wxApi != null && wxApi.isWXAppInstalled();
    }

    /**
     * 微信API是否支持朋友圈
     */
    public static final boolean isWXSupportAPITimeLine(Context context, final IWXAPI api) {
        IWXAPI wxApi = api;
        if (wxApi == null) {
            wxApi = registerWx(context);
        }
        return wxApi.getWXAppSupportAPI() >= WX_TIMELINE_API_LEVEL;
    }

    /**
     * 微信是否支持小程序调起
     */
    public static final boolean isWXSupportMiniProgram(Context context, final IWXAPI api) {
        IWXAPI wxApi = api;
        if (wxApi == null) {
            // Unlike the checks that call registerWx, a missing api is created here without being
            // registered.
            wxApi = createIWXAPI(context);
        }
        return wxApi.getWXAppSupportAPI() >= 0x25000001;
    }

    public static final IWXAPI registerWx(Context context) {
        if (context == null) {
            // A null context falls back to the application instance, so the app id lookup and the
            // API object still get a context.
            context = IreaderApplication.getInstance();
        }
        IWXAPI wxApi = createIWXAPI(context);
        wxApi.registerApp(PlatformKeyProvider.platformKey(context, "weixin"));
        return wxApi;
    }

    /**
     * 判断是否可以启动小程序
     */
    public static void launchMiniProgram(Context context, String userName, String path, int type, Callback callback) {
        Bundle bundle = new Bundle();
        IWXAPI mWxApi;
        String appid = PlatformKeyProvider.platformKey(context, "weixin");
        if (TextUtils.isEmpty(appid)) {
            mWxApi = createIWXAPI(context);
        } else {
            mWxApi = WXAPIFactory.createWXAPI(context, appid);
        }
        // status is true only when WeChat is installed and also supports mini programs; only then
        // is the request sent.
        boolean status = isWXAppInstalled(context, mWxApi);
        if (!isWXSupportMiniProgram(context, mWxApi)) {
            status = false;
        }
        LOG.E("wx", "launchMiniProgram " + status);
        if (status) {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = userName; // 填小程序原始id
            req.path = path; // 小程序页面路径
            // type is passed straight to the SDK as miniprogramType, unchecked.
            req.miniprogramType = type;
            mWxApi.sendReq(req);
        }
        // The callback gets the flag whether or not a request was sent, so launch_mini_program
        // tells callers if the launch was attempted.
        bundle.putBoolean("launch_mini_program", status);
        if (callback != null) {
            callback.onReply(bundle);
        }
    }
}
