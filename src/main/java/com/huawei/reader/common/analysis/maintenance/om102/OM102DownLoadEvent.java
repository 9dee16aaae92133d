/*
 * Extends the OM102 record with download size, time and URL, which Gson writes as downloadsize,
 * downloadtime and downloadurl. The eight-argument constructor forwards seven values to
 * OM102BaseEvent and sets only downloadUrl, leaving size and time to their setters. The
 * no-argument constructor gets model and user id through the base lookup.
 */
package com.huawei.reader.common.analysis.maintenance.om102;

import com.google.gson.annotations.SerializedName;

public final class OM102DownLoadEvent extends OM102BaseEvent {
    @SerializedName("downloadsize")
    public String downloadSize;

    @SerializedName("downloadtime")
    public String downloadTime;

    @SerializedName("downloadurl")
    public String downloadUrl;

    public OM102DownLoadEvent(String aModel, String aIfType, String aUserAccountId, String aUrl, String aStartTs,
            String aEndTs, String aErrorCode, String aDownloadUrl) {
        super(aModel, aIfType, aUserAccountId, aUrl, aStartTs, aEndTs, aErrorCode);
        this.downloadUrl = aDownloadUrl;
    }

    public String getDownloadSize() {
        return downloadSize;
    }

    public String getDownloadTime() {
        return downloadTime;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadSize(String downloadSize) {
        this.downloadSize = downloadSize;
    }

    public void setDownloadTime(String downloadTime) {
        this.downloadTime = downloadTime;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public OM102DownLoadEvent() {
    }
}
