package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

/**
 * The QingTing pages' start checks: a page that needs the network tells the user when there is none
 * (dispatch, at the end of the page's creation); checkAvailable tells whether the network can be used,
 * with the same tip when asked.
 */
public final class IntentDispatcher {
    private static final String NO_NETWORK_TIP = "网络不可用，请检查网络设置";

    private IntentDispatcher() {
    }

    public static void dispatch(Activity activity, Intent intent, boolean checkNetwork) {
        AppLogger.logWithTag("page", activity.getClass().getSimpleName() + " " + (intent == null ? "" : intent.toUri(0)));
        if (checkNetwork) {
            if (!NetworkUtil.isNetworkAvailable()) {
                Toast.makeText(activity, NO_NETWORK_TIP, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static boolean checkAvailable(boolean showTip) {
        boolean available = NetworkUtil.isNetworkAvailable();
        if (!available && showTip && AppContextHolder.getContext() != null) {
            Toast.makeText(AppContextHolder.getContext(), NO_NETWORK_TIP, Toast.LENGTH_SHORT).show();
        }
        return available;
    }
}
