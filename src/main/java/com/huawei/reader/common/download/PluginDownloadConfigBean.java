/*
 * Mutable settings for downloading a plugin package: primary and backup URL lists, target
 * directory and name, expected SHA-256, listener, size and whether mobile data may be used. Its
 * fields match DownloadTaskParam except for mobileCanDownload, which has no counterpart there. It
 * has only the default constructor and no clone, so every field stays null, zero or false until
 * set.
 */
package com.huawei.reader.common.download;

import java.util.List;

public class PluginDownloadConfigBean {
    public List<String> urls;
    public List<String> backupUrls;
    public String savePath;
    public String name;
    public String sha256;
    public HRDownloadListener downloadListener;
    public long fileSize;
    /**
     * Defaults to false, so mobile data stays off unless a caller sets this to true.
     */
    public boolean mobileCanDownload;

    public List<String> getBackupUrls() {
        return backupUrls;
    }

    public HRDownloadListener getDownloadListener() {
        return downloadListener;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getName() {
        return name;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getSha256() {
        return sha256;
    }

    public List<String> getUrls() {
        return urls;
    }

    public boolean isMobileCanDownload() {
        return mobileCanDownload;
    }

    public void setBackupUrls(List<String> backupUrls) {
        this.backupUrls = backupUrls;
    }

    public void setDownloadListener(HRDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setMobileCanDownload(boolean mobileCanDownload) {
        this.mobileCanDownload = mobileCanDownload;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setSha256(String sha256) {
        this.sha256 = sha256;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }
}
