package com.torbedor.iReader.online;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.huawei.ad.bean.NativeAdWrapper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.view.AbsDownloadWebView;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

import unnamed.JsBridgeActions;
import unnamed.PageRouter;
import unnamed.ReadOrderDispatcher;

/**
 * The app's JS bridge ("TorbeDorJS") and the runner of the app's commands. A command is a JSON
 * object {"Action": name, "Data": {...}} that comes from a page, the server (book info, push) or
 * the app itself; do_command hands it to the handler of its action: reading and downloading books
 * (BookDownloadHandler), orders and recharges (JsPayOrderHandler), chapter packs and read orders
 * (ReadOrderDispatcher), client functions (JsBridgeActions.onClient) and page jumps (PageRouter).
 */
public class JavascriptAction {
    public static final String TAG = "JavascriptAction";

    /** What the bridge may ask of the fragment that shows the page. */
    public interface WebFragmentCallback {
        void setIsTimeOut(boolean timeOut);

        void onLoadHelpCenter();
    }

    /** The page's requests to its WebFragment. */
    public interface JsActionCallback extends WebFragmentCallback {
        void setTileBarIconVisiable(AbsDownloadWebView view, int iconFlags, int visibility);

        void showPhotoDialog(String uploadUrl, int position);
    }

    private final WeakReference<AbsDownloadWebView> mWebView;
    private String mCurrentUrl;
    private String mAdComplainInfo;
    private NativeAdWrapper mNativeAdWrapper;

    public JavascriptAction() {
        this(null);
    }

    public JavascriptAction(AbsDownloadWebView webView) {
        mWebView = new WeakReference<AbsDownloadWebView>(webView);
    }

    public void setCurrentUrl(String url) {
        mCurrentUrl = url;
    }

    public String getCurrentUrl() {
        return mCurrentUrl;
    }

    /** The complaint info of the ad that opened this page; the page reads it back. */
    public void setAdComplainInfo(String info) {
        mAdComplainInfo = info;
    }

    @JavascriptInterface
    public String getAdComplainInfo() {
        return mAdComplainInfo == null ? "" : mAdComplainInfo;
    }

    /** The native ad shown in the page, or null when the page shows none. */
    public NativeAdWrapper getNativeAdWrapper() {
        return mNativeAdWrapper;
    }

    /** Runs a command (see the class comment); an unknown action or broken JSON is logged and dropped. */
    @JavascriptInterface
    public void do_command(String command) {
        if (TextUtils.isEmpty(command)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(command);
            String action = json.optString("Action", "");
            JSONObject data = json.optJSONObject("Data");
            LOG.D(TAG, "do_command " + action);
            if ("onlineReader".equalsIgnoreCase(action)) {
                JsBridgeActions.bookDownloadStatusSender.online(json);
            } else if ("download".equalsIgnoreCase(action)) {
                JsBridgeActions.bookDownloadStatusSender.download(json, false, false);
            } else if ("readNow".equalsIgnoreCase(action)) {
                JsBridgeActions.bookDownloadStatusSender.readNow(json);
            } else if ("batchDownload".equalsIgnoreCase(action)) {
                JsBridgeActions.bookDownloadStatusSender.batchDownload(data == null ? json : data);
            } else if ("batchSimilarDownload".equalsIgnoreCase(action)) {
                JsBridgeActions.bookDownloadStatusSender.batchSimilarDownload(data == null ? json : data);
            } else if ("chapPackDownload".equalsIgnoreCase(action)) {
                JsBridgeActions.bookDownloadStatusSender.onChapPack(json);
            } else if ("QRDownload".equalsIgnoreCase(action)) {
                ReadOrderDispatcher.getInstance().dispatchReadOrder(json);
            } else if ("sendBook".equalsIgnoreCase(action)) {
                JsBridgeActions.bookDownloadStatusSender.sendBook(json);
            } else if ("toCartoonChapter".equalsIgnoreCase(action) && data != null) {
                JsBridgeActions.bookDownloadStatusSender.toCartoonChapter(data);
            } else if ("toCartoonChapterDownload".equalsIgnoreCase(action) && data != null) {
                JsBridgeActions.bookDownloadStatusSender.toCartoonChapterDownload(data);
            } else if ("order".equalsIgnoreCase(action)) {
                JsBridgeActions.webDownloadStatusSender.order(json);
            } else if ("orderVoice".equalsIgnoreCase(action)) {
                JsBridgeActions.webDownloadStatusSender.orderVoice(json);
            } else if ("recharge".equalsIgnoreCase(action) && data != null) {
                JsBridgeActions.webDownloadStatusSender.recharge(data);
            } else if ("client".equalsIgnoreCase(action) && data != null) {
                Activity activity = APP.getCurrActivity();
                if (activity != null) {
                    JsBridgeActions.onClient(activity, mWebView.get(), data);
                }
            } else if (("commonJump".equalsIgnoreCase(action) || "commonJump710".equalsIgnoreCase(action)) && data != null) {
                final String url = data.optString("url");
                final Activity activity = APP.getCurrActivity();
                if (activity != null && !TextUtils.isEmpty(url)) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PageRouter.startActivityOrFragment(activity, url, null);
                        }
                    });
                }
            } else {
                LOG.E(TAG, "do_command: unknown action " + action);
            }
        } catch (Exception e) {
            LOG.e(e);
        }
    }
}
