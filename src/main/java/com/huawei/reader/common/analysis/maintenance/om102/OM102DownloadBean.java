/*
 * Holds the details of one download, which reportOM102DownloadEvent turns into an OM102 download
 * event.
 */
package com.huawei.reader.common.analysis.maintenance.om102;

/**
 * om102下载上报信息
 *
 */
public class OM102DownloadBean {
    public String bookId;

    public String bookName;

    public String errorCode;

    public String spId;

    public String url;

    /**
     * This is a primitive, so it is 0 when never set and is then reported as "0".
     */
    public long downloadSize;

    /**
     * Boxed so that a missing start can be null. In that case the reporter leaves out the download
     * time and sends an empty startTs.
     */
    public Long startTime;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getSpId() {
        return spId;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }
}
