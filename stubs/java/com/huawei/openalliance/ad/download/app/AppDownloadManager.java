// Stand-in for the PPS ads SDK class AppDownloadManager: app downloads from ads are not done; opening an app is only logged.
package com.huawei.openalliance.ad.download.app;

import android.content.Context;
import com.huawei.openalliance.ad.AdLogger;

public final class AppDownloadManager {
    private AppDownloadManager() {
    }

    public static void onAppOpened(Context context, String contentId) {
        AdLogger.debug("AppDownloadManager", "app opened for content %s", contentId);
    }
}
