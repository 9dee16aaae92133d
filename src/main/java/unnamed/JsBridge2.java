package unnamed;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * View helpers of the reader's web pages and idea lists: running a script in a page, measuring a
 * list for at most a number of rows, and showing or hiding a view.
 */
public final class JsBridge2 {
    private JsBridge2() {
    }

    /**
     * Runs the script in the page on the UI thread; a null view or empty script is ignored.
     */
    public static void evaluateJavascript(final WebView webView, final String script) {
        if (webView == null || script == null || script.isEmpty()) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.evaluateJavascript(script, null);
        } else {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript(script, null);
                }
            });
        }
    }

    /**
     * The height the list needs to show its first rows (at most maxCount), each measured at most
     * width pixels wide, with the dividers between them.
     */
    public static int getIdeaLimitListViewHeight(ListView listView, ListAdapter adapter, int maxCount, int width) {
        if (listView == null || adapter == null) {
            return 0;
        }
        int count = Math.min(adapter.getCount(), maxCount);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(Math.max(width, 0), View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int total = 0;
        for (int i = 0; i < count; i++) {
            View item = adapter.getView(i, null, listView);
            if (item == null) {
                continue;
            }
            item.measure(widthSpec, heightSpec);
            total += item.getMeasuredHeight();
        }
        if (count > 1) {
            total += listView.getDividerHeight() * (count - 1);
        }
        return total;
    }

    public static void setVisibility(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
