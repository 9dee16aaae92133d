/*
 * Mutable holder for one download request: primary and backup URL lists, target directory and file
 * name, expected SHA-256, listener and size. HRDownloadManagerUtil.startTask reads it, and
 * HRDownloadHelpUtil.generateDownloadTaskBean turns it into the framework's task bean. That step
 * trims the URL lists in place, so it changes the lists this object holds.
 */
package com.huawei.reader.common.download;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DownloadTaskParam implements Cloneable{
    /**
     * Trimmed in place when the task bean is built, so the list must be mutable and non-null.
     */
    public List<String> urls;
    public List<String> backupUrls;
    /**
     * Joined directly to name to form the file path, so it needs its own trailing separator.
     */
    public String savePath;
    public String name;
    public String sha256;
    public HRDownloadListener downloadListener;
    /**
     * Copied into the task bean and handed to DownloadHandlerWrapper. It stays 0 when never set.
     */
    public long fileSize;
    public boolean needSetFileSize;

    public DownloadTaskParam() {
    }

    public DownloadTaskParam(List<String> urls, String savePath, String name, String sha256) {
        this.urls = urls;
        this.savePath = savePath;
        this.name = name;
        this.sha256 = sha256;
    }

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

    public void setBackupUrls(List<String> backupUrls) {
        this.backupUrls = backupUrls;
    }

    public void setDownloadListener(HRDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * Whether the chapter entity asks for its file size to be set on the task (AudioDownloadInfo's flag).
     */
    public boolean isNeedSetFileSize() {
        return needSetFileSize;
    }

    public void setNeedSetFileSize(boolean needSetFileSize) {
        this.needSetFileSize = needSetFileSize;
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

    @NotNull
    @Override
    public DownloadTaskParam clone() {
        try {
            return (DownloadTaskParam) super.clone();
        } catch (CloneNotSupportedException e) {
            return new DownloadTaskParam();
        }
    }
}
