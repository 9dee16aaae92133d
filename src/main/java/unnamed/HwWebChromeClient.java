package unnamed;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import fm.qingting.customize.huaweireader.ui.QtHwWebview;

/**
 * The QingTing web page's loading progress and title: the bar fills as the page loads and hides when it is
 * done, and the page's title becomes the screen's unless a fixed one was given.
 */
public class HwWebChromeClient extends WebChromeClient {
    private final QtHwWebview activity;

    public HwWebChromeClient(QtHwWebview activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        ProgressBar progressBar = QtHwWebview.getProgressBar(activity);
        if (progressBar == null) {
            return;
        }
        progressBar.setProgress(newProgress);
        progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (title != null && !title.startsWith("http")) {
            activity.setErrorTitle2(title);
        }
    }
}
