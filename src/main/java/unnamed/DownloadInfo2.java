package unnamed;

/**
 * Both flags start false until set.
 */
public class DownloadInfo2 extends DownloadTask4 {
    public boolean firstDownload;
    public boolean needSetFileSize;

    public boolean isFirstDownload() {
        return this.firstDownload;
    }

    public boolean isNeedSetFileSize() {
        return this.needSetFileSize;
    }

    public void setFirstDownload(boolean flag) {
        this.firstDownload = flag;
    }

    public void setNeedSetFileSize(boolean flag) {
        this.needSetFileSize = flag;
    }
}
