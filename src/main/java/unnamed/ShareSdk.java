package unnamed;

import com.huawei.hvi.ability.util.ActivityUtils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import fm.qingting.customize.huaweireader.module.share.model.ShareInfo;

/**
 * The QingTing share page's WeChat and Weibo shares. No share SDK of those apps is built in: the share goes
 * to the app itself as text (title and link) through the system's send intent; when the app is not installed
 * the page says so and nothing is shared. The listener, when one is given, hears whether the share was handed
 * on.
 */
public final class ShareSdk {
    /** Told whether a share was handed to the app. */
    public interface ShareListener {
        void onShareResult(boolean handedOn);
    }

    private static final String WECHAT = "com.tencent.mm";
    private static final String WEIBO = "com.sina.weibo";

    private ShareSdk() {
    }

    /** To a WeChat chat, or to the WeChat moments when timeline is set. */
    public static void shareToWechat(Activity activity, ShareInfo info, ShareListener listener, boolean timeline) {
        share(activity, WECHAT, timeline ? "未安装微信，无法分享到朋友圈" : "未安装微信，无法分享给好友", info, listener);
    }

    public static void shareToWeibo(Activity activity, ShareInfo info, ShareListener listener) {
        share(activity, WEIBO, "未安装微博，无法分享", info, listener);
    }

    private static void share(Activity activity, String app, String missing, ShareInfo info, ShareListener listener) {
        boolean installed;
        try {
            activity.getPackageManager().getPackageInfo(app, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        boolean handedOn = false;
        if (!installed) {
            ToastHelper.getInstance().show(missing);
        } else {
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(app)
                    .putExtra(Intent.EXTRA_SUBJECT, info.getTitle())
                    .putExtra(Intent.EXTRA_TEXT, info.getTitle() + " " + info.getShareUrl());
            handedOn = ActivityUtils.safeStartActivity(activity, send);
        }
        if (listener != null) {
            listener.onShareResult(handedOn);
        }
    }
}
