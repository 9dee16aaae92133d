package com.huawei.reader.common.download.source;

import android.content.Context;

import com.huawei.hms.framework.network.download.DownloadManager;
import com.huawei.hms.framework.network.download.DownloadManagerBean;

/**
 * A download manager built by DownloadManagerBuilder. It keeps the analytics settings it was built
 * with; whether download analytics are uploaded is decided by analyticEnable.
 */
public class DownloadManagerWrapper extends DownloadManager {
    public final boolean analyticEnable;

    public final String analyticUrl;

    public final String localRegion;

    public DownloadManagerWrapper(Context context, String name, int taskNum, DownloadManagerBean managerBean,
        boolean analyticEnable, String analyticUrl, String localRegion) {
        super(context, name, taskNum, managerBean);
        this.analyticEnable = analyticEnable;
        this.analyticUrl = analyticUrl;
        this.localRegion = localRegion;
    }
}
