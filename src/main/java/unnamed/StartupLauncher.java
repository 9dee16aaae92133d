/*
 * Defers a start request until run. run reads getHmOsVersion and calls
 * ReaderController.startDefault when the version is null, empty or "1.0", and startWithIntent
 * otherwise. Both calls get the same host, intent, context and startId.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public class StartupLauncher implements Runnable {

    public final ReaderController host;
    public final Intent intent;
    public final Context context;
    public final int startId;

    public StartupLauncher(ReaderController host, Intent intent, Context context, int startId) {
        this.host = host;
        this.intent = intent;
        this.context = context;
        this.startId = startId;
    }

    @Override
    public void run() {
        String version = com.huawei.Utils.getHmOsVersion();
        if (version == null || "".equals(version) || version.equals("1.0")) {
            ReaderController.startDefault(host, intent, context, startId);
        } else {
            ReaderController.startWithIntent(host, intent, context, startId);
        }
    }
}
