// Stand-in for the ByteDance web view monitor SDK's report listener (NoOpWebViewReporter is the app's one that
// reports nothing): what the monitor tells a listener of a web view's pages, loads, errors and reports. The SDK
// that would call it is not rebuilt.
package unnamed;

import android.webkit.WebView;

import java.util.Set;

public interface WebViewReportListener {
    void onPageFinished(WebView view);

    void cover(WebView view, String url, String key, String value);

    void onUrlLoaded(WebView view, String url);

    void onFullReport(WebView view, String url, String key, String value, String detail, String extra);

    void onDetailReport(WebView view, String url, String key, String value, String detail);

    void report(WebView view);

    void handleJSBError(WebView view, JsbError error);

    boolean isReportEnabled(WebView view);

    void handleFetchError(WebView view, FetchError error);

    void onHeaderReport(WebView view, String url, String key, String value, String detail);

    void onPageLoadStart(WebView view);

    void onUrlSetReport(WebView view, Set<String> urls);

    void onMessageReport(WebView view, String message);

    void onFlagReport(WebView view, String key, boolean flag);

    void onTitleReport(WebView view, String title);

    void onProgress(WebView view, int progress);

    void onStateReport(WebView view, String key, boolean state);

    void reportDirectly(WebView view, String key, String value);

    void onResourceError(WebView view, String url, int errorCode, String description);

    void onScriptReport(WebView view, String script);
}
