package unnamed;

import android.webkit.WebView;

/** WebView检查器 */
public interface WebViewChecker {

    /** 检查WebView */
    boolean isWebViewValid(WebView webView);
}
