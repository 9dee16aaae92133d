package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import fm.qingting.customize.huaweireader.ui.QtHwWebview;

/**
 * Links of the QingTing web page: web links open in the page itself, other schemes go to the app that
 * handles them (none: the link is ignored). A page that fails to load says so in the title.
 */
public class HwWebViewClient extends WebViewClient {
    private final QtHwWebview activity;

    public HwWebViewClient(QtHwWebview activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (RuntimeException e) {
            AppLogger.log("no app for", uri);
        }
        return true;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
            activity.setErrorTitle2(activity.loadFailTip);
        }
    }
}
