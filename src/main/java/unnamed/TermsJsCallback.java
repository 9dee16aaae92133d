package unnamed;

import android.webkit.JavascriptInterface;

/**
 * The terms page's script bridge ("termsJSCallback"): the document closes its page.
 */
public class TermsJsCallback {
    private final TermsJsCallbackListener listener;

    public TermsJsCallback(TermsJsCallbackListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void close() {
        ThreadPoolUtil.postToMain(listener::finish);
    }
}
