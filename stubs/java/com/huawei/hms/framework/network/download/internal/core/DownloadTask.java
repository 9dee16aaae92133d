// Stand-in for the HMS network kit class DownloadTask: a task of the download engine, wrapping its bean.
package com.huawei.hms.framework.network.download.internal.core;

import com.huawei.hms.framework.network.download.DownloadTaskBean;
import java.util.ArrayList;
import java.util.List;

public class DownloadTask {
    private final DownloadTaskBean taskBean;

    public DownloadTask(DownloadTaskBean taskBean) {
        this.taskBean = taskBean;
    }

    public DownloadTaskBean getTaskBean() {
        return taskBean;
    }

    public long getId() {
        return taskBean.getId();
    }

    public int getStatus() {
        return taskBean.getStatus();
    }

    public void setStatus(int status) {
        taskBean.setStatus(status);
    }

    /** The main urls followed by the failover urls. */
    public List<String> getUrls() {
        List<String> all = new ArrayList<String>(taskBean.getUrls());
        all.addAll(taskBean.getFailoverUrls());
        return all;
    }
}
