/*
 * Implements the web view report listener so that every event it receives is dropped: each
 * callback body is empty. isReportEnabled is the only method with a result, and it returns false
 * for any view, so callers that check it before reporting send nothing.
 */
package unnamed;

import android.webkit.WebView;

import java.util.Set;

public class NoOpWebViewReporter implements WebViewReportListener {
    /**
     * The field is volatile, so a value assigned on one thread is seen by other threads without
     * locking.
     */
    public static volatile NoOpWebViewReporter instance;

    @Override
    public void onPageFinished(WebView view) {
    }

    @Override
    public void cover(WebView view, String url, String key, String value) {
    }

    @Override
    public void onUrlLoaded(WebView view, String url) {
    }

    @Override
    public void onFullReport(WebView view, String url, String key, String value, String detail, String extra) {
    }

    @Override
    public void onDetailReport(WebView view, String url, String key, String value, String detail) {
    }

    @Override
    public void report(WebView view) {
    }

    @Override
    public void handleJSBError(WebView view, JsbError error) {
    }

    @Override
    public boolean isReportEnabled(WebView view) {
        return false;
    }

    @Override
    public void handleFetchError(WebView view, FetchError error) {
    }

    @Override
    public void onHeaderReport(WebView view, String url, String key, String value, String detail) {
    }

    @Override
    public void onPageLoadStart(WebView view) {
    }

    @Override
    public void onUrlSetReport(WebView view, Set<String> urls) {
    }

    @Override
    public void onMessageReport(WebView view, String message) {
    }

    @Override
    public void onFlagReport(WebView view, String key, boolean flag) {
    }

    @Override
    public void onTitleReport(WebView view, String title) {
    }

    @Override
    public void onProgress(WebView view, int progress) {
    }

    @Override
    public void onStateReport(WebView view, String key, boolean state) {
    }

    @Override
    public void reportDirectly(WebView view, String key, String value) {
    }

    /**
     * Resource errors, with their code and description, are ignored like every other event here.
     */
    @Override
    public void onResourceError(WebView view, String url, int errorCode, String description) {
    }

    @Override
    public void onScriptReport(WebView view, String script) {
    }
}
