// Stand-in for the HMS network kit bean DownloadTaskBean: one download task (urls, target file, size, progress, status, callback).
package com.huawei.hms.framework.network.download;

import java.util.ArrayList;
import java.util.List;

public class DownloadTaskBean {
    public static final int STATUS_WAITING = 0;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_PAUSED = 2;
    public static final int STATUS_FAILED = 3;
    public static final int STATUS_COMPLETED = 4;

    private long id = -1L;
    private String name;
    private List<String> urls = new ArrayList<String>();
    private List<String> failoverUrls = new ArrayList<String>();
    private String filePath;
    private String sha256;
    private long startPosition;
    private long fileSize;
    private volatile long alreadyDownloadSize;
    private volatile int downloadRate;
    private volatile int status = STATUS_WAITING;
    private volatile int progress = -1;
    private DownloadTaskHandler callback;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public List<String> getUrls() { return urls; }
    public void setUrls(List<String> urls) { this.urls = urls == null ? new ArrayList<String>() : urls; }
    public List<String> getFailoverUrls() { return failoverUrls; }
    public void setFailoverUrls(List<String> failoverUrls) { this.failoverUrls = failoverUrls == null ? new ArrayList<String>() : failoverUrls; }
    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    public String getSha256() { return sha256; }
    public void setSha256(String sha256) { this.sha256 = sha256; }
    public long getStartPostition() { return startPosition; }
    public void setStartPostition(long startPosition) { this.startPosition = startPosition; }
    public long getFileSize() { return fileSize; }
    public void setFileSize(long fileSize) { this.fileSize = fileSize; }
    public long getAlreadyDownloadSize() { return alreadyDownloadSize; }
    public void setAlreadyDownloadSize(long alreadyDownloadSize) { this.alreadyDownloadSize = alreadyDownloadSize; }
    /** Progress in percent (0-100). */
    public int getDownloadRate() { return downloadRate; }
    public void setDownloadRate(int downloadRate) { this.downloadRate = downloadRate; }
    public int getStatus() { return status; }
    /** Percent done (0..100) from alreadyDownloadSize and fileSize; 0 while the size is unknown. */
    /** Computed from the sizes once the file size is known; until then the value last set. */
    public int getProgress() { return fileSize <= 0 ? Math.max(0, progress) : (int) Math.min(100L, alreadyDownloadSize * 100L / fileSize); }
    public void setProgress(int progress) { this.progress = progress; }
    public void setStatus(int status) { this.status = status; }
    public DownloadTaskHandler getCallback() { return callback; }
    public void setCallback(DownloadTaskHandler callback) { this.callback = callback; }
}
