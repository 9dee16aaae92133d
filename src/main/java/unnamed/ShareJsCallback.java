/*
 * Reports the outcome of a share started from a web page back to that page by running a JavaScript
 * function in its WebView.
 */
package unnamed;

import android.webkit.WebView;

import com.torbedor.iReader.Platform.Share.MessageReq;
import com.torbedor.iReader.Platform.Share.Share;
import com.torbedor.iReader.tools.LOG;

public class ShareJsCallback extends ShareWebCallback {

    public WebView webView;

    public ShareJsCallback(WebView webView) {
        this.webView = webView;
    }

    public void loadJsCallback(int status) {
        Share.getInstance().setSharedStatus(Integer.MIN_VALUE);
        // Status 0 is passed to the page as '1', and any other status as '0'.
        String str = status == 0 ? "javascript:client_share_status('1')" : "javascript:client_share_status('0')";
        try {
            JsBridge2.evaluateJavascript(webView, str);
        } catch (Throwable e) {
            LOG.e(e);
        }
    }

    @Override
    public void onOther(MessageReq reqBean, int status, String msg) {
        super.onOther(reqBean, status, msg);
        boolean isSuccess = (status == 0);
        // The result is tracked even when no WebView is attached; only the page callback is
        // skipped.
        SensorsTracker.handleBookShareResult(null, isSuccess);
        if (webView == null) {
            return;
        }
        loadJsCallback(status);
    }
}
