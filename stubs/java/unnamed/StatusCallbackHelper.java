// Stand-in for the obfuscated PPS ads SDK helper that a statement page asks for its status: it would hand the
// page's local path to onValue and then finish. The ads service is not present here, so there is no page to hand
// and the callback only finishes.
package unnamed;

import android.content.Context;

public final class StatusCallbackHelper {
    private StatusCallbackHelper() {
    }

    public static void b(Context context, StatusCallback2 callback) {
        if (callback != null) {
            callback.onFinish();
        }
    }
}
