/*
 * Contract for monitoring page loads in a WebView; every method takes the WebView concerned. It
 * decides whether to monitor and to auto-report, starts timing for a URL, records events, reports
 * to a given URL, maps a service name and supplies the callbacks and page checker.
 */
package unnamed;

import android.webkit.WebView;

public interface WebViewMonitor {
    public boolean isNeedMonitor(WebView webView);

    /**
     * 开始加载监控
     *
     * @param webView
     */
    public void initTime(WebView webView, String url);

    public void cover(WebView webView, String event_type, String loader_url, String url);

    /**
     * 上报监控
     */
    public void reportDirectly(WebView webView, String reportUrl, String params);

    /**
     * 获取JsonCallback
     */
    public JsonCallback getMonitor(WebView webView);

    /**
     * 获取JsonCallback
     */
    public JsonCallback2 getCustomCallback(WebView webView);

    public String mapService(WebView webView, String service);

    /**
     * 是否自动上报
     */
    public boolean isNeedAutoReport(WebView webView);

    /**
     * 获取页面检测器
     */
    public WebViewChecker getTTWebviewDetect(WebView webView);
}
