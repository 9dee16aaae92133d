package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * Activity 生命周期回调
 */
public interface ActivityLifecycleListener {

    /**
     * {@link Activity#onCreate}
     */
    void onCreate(Activity activity);

    /**
     * {@link Activity#onStart}
     */
    void onStart(Activity activity);

    /**
     * {@link Activity#onResume}
     */
    void onResume(Activity activity);

    /**
     * {@link Activity#onPause}
     */
    void onPause(Activity activity);

    /**
     * {@link Activity#onRestart}
     */
    void onRestart(Activity activity);

    /**
     * {@link Activity#onStop}
     */
    void onStop(Activity activity);

    /**
     * {@link Activity#onDestroy}
     */
    void onDestroy(Activity activity);

    /**
     * {@link Activity#onMultiWindowModeChanged(boolean)}
     */
    void onMultiWindowModeChanged(Activity activity, boolean isInMultiWindowMode);

    /**
     * {@link Activity#onActivityResult}
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode,
            Intent data);
}
