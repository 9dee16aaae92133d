/*
 * Records in shared preferences whether an activity of this process was last resumed or paused,
 * writing the process ID followed by false on resume and by true on pause under one key from
 * DeviceUtils; other lifecycle callbacks do nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;

/**
 * 注册回调，检测系统的进程切换
 *
 */
public class ProcessStateListener implements ActivityLifecycleCallback {

    public final PreferencesHolder holder;

    public ProcessStateListener(PreferencesHolder iBinder) {
        holder = iBinder;
    }

    @Override
    public void onActivityCreated(Activity activity) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        SharedPreferences sharedPreferences = holder.preferences;
        // apply writes asynchronously; for process ID 1234 the stored value is "1234,false", tying
        // the entry to the process that wrote it.
        sharedPreferences.edit().putString(DeviceUtils.getProcessStateKey(),
            android.os.Process.myPid() + "," + "false").apply();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        SharedPreferences sharedPreferences = holder.preferences;
        sharedPreferences.edit().putString(DeviceUtils.getProcessStateKey(),
            android.os.Process.myPid() + "," + "true").apply();
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
