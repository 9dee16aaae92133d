package unnamed;

import android.util.Log;

import java.lang.ref.WeakReference;

import fm.qingting.customize.huaweireader.common.base.BaseFragment;
import fm.qingting.customize.huaweireader.common.base.LoginCallback;

/**
 * Login callback of a BaseFragment: logs the result with the time the login took (from the fragment's
 * startts, set when loginHW starts). The fragment is held weakly so that a pending login doesn't keep it.
 */
public class FragmentLoginCallback extends LoginCallback {
    private static final String TAG = "FragmentLoginCallback";

    private final WeakReference<BaseFragment<?>> fragmentRef;

    public FragmentLoginCallback(BaseFragment<?> fragment) {
        fragmentRef = new WeakReference<BaseFragment<?>>(fragment);
    }

    @Override
    public void onLoginResult(boolean success, int errorCode, String errorMsg) {
        BaseFragment<?> fragment = fragmentRef.get();
        if (fragment == null) {
            return;
        }
        long elapsed = System.currentTimeMillis() - fragment.startts;
        Log.i(TAG, fragment.getClass().getSimpleName() + " login " + (success ? "succeeded" : "failed: " + errorCode
                + " " + errorMsg) + " in " + elapsed + " ms");
    }
}
