package com.huawei.reader.common.download.source;

import android.content.Context;

import com.huawei.hms.framework.network.download.DownloadManagerBean;

/**
 * Collects the settings of one download manager; build() makes it (a manager built under a name
 * that is in use replaces the older one).
 */
public class DownloadManagerBuilder {
    private Context context;

    private int taskNum = 1;

    private String analyticUrl;

    private String localRegion;

    private String name;

    private boolean analyticEnable;

    private DownloadManagerBean managerBean;

    public DownloadManagerBuilder context(Context context) {
        this.context = context;
        return this;
    }

    public DownloadManagerBuilder taskNum(int taskNum) {
        this.taskNum = taskNum;
        return this;
    }

    public DownloadManagerBuilder analyticUrl(String analyticUrl) {
        this.analyticUrl = analyticUrl;
        return this;
    }

    public DownloadManagerBuilder localRegion(String localRegion) {
        this.localRegion = localRegion;
        return this;
    }

    public DownloadManagerBuilder name(String name) {
        this.name = name;
        return this;
    }

    public DownloadManagerBuilder analyticEnable(boolean analyticEnable) {
        this.analyticEnable = analyticEnable;
        return this;
    }

    public DownloadManagerBuilder managerBean(DownloadManagerBean managerBean) {
        this.managerBean = managerBean;
        return this;
    }

    public DownloadManagerWrapper build() {
        return new DownloadManagerWrapper(context, name, taskNum, managerBean, analyticEnable, analyticUrl,
            localRegion);
    }
}
