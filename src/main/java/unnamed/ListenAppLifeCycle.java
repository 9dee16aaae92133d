package unnamed;

import android.content.Context;

import java.util.Map;

/**
 * The application lifecycle that the listen SDK host (ListenSDKLoader) drives through
 * AppLifeCycleImpl: base context, creation, memory events, account changes and quitting.
 */
public interface ListenAppLifeCycle {
    String getChannelId();

    void initFeedback();

    void attachBaseContext(Context base);

    void onAccountChanged(String changeEvent);

    void onCreate();

    void onLowMemory();

    void onTrimMemory(int level);

    void quitApp(Map<String, Object> quitOption);

    void terminateApp(Map<String, Object> quitOption);
}
