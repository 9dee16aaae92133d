// Stand-in for the HMS network kit class DownloadManagerClear: destroys a named download manager and its tasks.
package com.huawei.hms.framework.network.download;

import android.content.Context;

public final class DownloadManagerClear {
    private DownloadManagerClear() {
    }

    public static void destroy(Context context, String managerName) {
        DownloadManager manager = DownloadManager.getManager(managerName);
        if (manager != null) {
            manager.destroy();
        }
    }
}
