package unnamed;

import android.util.Log;

import java.lang.ref.WeakReference;

import fm.qingting.customize.huaweireader.common.base.BaseActivity;
import fm.qingting.customize.huaweireader.common.base.LoginCallback;

/**
 * Login callback of a BaseActivity: logs the result with the time the login took (from the activity's
 * loginStartTime, set when loginHW2 starts). The activity is held weakly so that a pending login doesn't
 * keep it.
 */
public class ActivityLoginCallback extends LoginCallback {
    private static final String TAG = "ActivityLoginCallback";

    private final WeakReference<BaseActivity<?>> activityRef;

    public ActivityLoginCallback(BaseActivity<?> activity) {
        activityRef = new WeakReference<BaseActivity<?>>(activity);
    }

    @Override
    public void onLoginResult(boolean success, int errorCode, String errorMsg) {
        BaseActivity<?> activity = activityRef.get();
        if (activity == null) {
            return;
        }
        long elapsed = System.currentTimeMillis() - activity.loginStartTime;
        Log.i(TAG, activity.getPageName() + " login " + (success ? "succeeded" : "failed: " + errorCode + " "
            + errorMsg) + " in " + elapsed + " ms");
    }
}
