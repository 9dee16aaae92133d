package unnamed;

import android.util.Log;

import java.lang.ref.WeakReference;

import fm.qingting.customize.huaweireader.common.base.LoginCallback;
import fm.qingting.customize.huaweireader.swipebacklayout.app.SwipeBackActivity;

/**
 * Login callback of a SwipeBackActivity: logs the result with the time the login took (from the
 * activity's loginStartTime, set when login2 starts). The activity is held weakly.
 */
public class LoginCallbackImpl extends LoginCallback {
    private static final String TAG = "LoginCallbackImpl";

    private final WeakReference<SwipeBackActivity> activityRef;

    public LoginCallbackImpl(SwipeBackActivity activity) {
        activityRef = new WeakReference<SwipeBackActivity>(activity);
    }

    @Override
    public void onLoginResult(boolean success, int errorCode, String errorMsg) {
        SwipeBackActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        long elapsed = System.currentTimeMillis() - activity.loginStartTime;
        Log.i(TAG, activity.getClass().getSimpleName() + " login " + (success ? "succeeded" : "failed: " + errorCode
            + " " + errorMsg) + " in " + elapsed + " ms");
    }
}
