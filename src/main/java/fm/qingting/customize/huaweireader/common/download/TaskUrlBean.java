/*
 * Holds the download URL and bitrate of the edition chosen by getDownloadUrlByQuality.
 * Downloader's startTask passes these to DownloadTask.startExecute.
 */
package fm.qingting.customize.huaweireader.common.download;

import androidx.annotation.Keep;

@Keep
public class TaskUrlBean {
    public String downloadUrl = "";
    public int bitrate;

    public TaskUrlBean(String downloadUrl, int bitrate) {
        this.downloadUrl = downloadUrl;
        this.bitrate = bitrate;
    }

    public int getBitrate() {
        return bitrate;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
