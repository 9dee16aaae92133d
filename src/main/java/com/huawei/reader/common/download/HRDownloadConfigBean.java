/*
 * Settings for one download manager, extending the framework's DownloadManagerBean with a name,
 * analytics, region and task limits. HRDownloadHelpUtil.initDefault fills it in, and
 * initDownloadManager stores it under a module name and passes its values to
 * DownloadManagerBuilder. The bean itself is also handed over as the manager bean. The read and
 * write timeout accessors override the parent's, so the framework sees these fields instead of its
 * own.
 */
package com.huawei.reader.common.download;

import com.huawei.hms.framework.network.download.DownloadManagerBean;

public class HRDownloadConfigBean extends DownloadManagerBean {
    public String managerName;
    /**
     * Analytics are enabled only when StringUtils.isIPAddress accepts this value and isUploadLog
     * is true.
     */
    public String analyticUrl;
    public String localRegion;
    /**
     * initDefault sets this to 2, and it goes to the builder's taskNum.
     */
    public int taskNum;
    /**
     * initDefault sets this to 3, as it does the write timeout; the unit is up to the framework.
     */
    public int readTimeOut;
    public int writeTimeOut;
    public int requestTime;
    /**
     * initDefault sets this to 3. The builder does not receive it as its own argument, only as
     * part of the bean passed through managerBean.
     */
    public int maxRequestTime;
    public boolean isUploadLog;

    public String getAnalyticUrl() {
        return analyticUrl;
    }

    public String getLocalRegion() {
        return localRegion;
    }

    public String getManagerName() {
        return managerName;
    }

    public int getMaxRequestTime() {
        return maxRequestTime;
    }

    @Override
    public int getReadTimeOut() {
        return readTimeOut;
    }

    public int getRequestTime() {
        return requestTime;
    }

    public int getTaskNum() {
        return taskNum;
    }

    @Override
    public int getWriteTimeOut() {
        return writeTimeOut;
    }

    public boolean isUploadLog() {
        return isUploadLog;
    }

    public void setAnalyticUrl(String analyticUrl) {
        this.analyticUrl = analyticUrl;
    }

    public void setLocalRegion(String localRegion) {
        this.localRegion = localRegion;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    public void setMaxRequestTime(int maxRequestTime) {
        this.maxRequestTime = maxRequestTime;
    }

    @Override
    public void setReadTimeOut(int readTimeOut) {
        this.readTimeOut = readTimeOut;
    }

    public void setRequestTime(int requestTime) {
        this.requestTime = requestTime;
    }

    public void setTaskNum(int taskNum) {
        this.taskNum = taskNum;
    }

    public void setUploadLog(boolean uploadLog) {
        isUploadLog = uploadLog;
    }

    @Override
    public void setWriteTimeOut(int writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
    }
}
