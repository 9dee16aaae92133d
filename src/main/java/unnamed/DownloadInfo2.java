/*
 * Download record extending DownloadInfo5 with two flags, whether this is a first download and
 * whether the file size must still be set, each held in a public field and also reachable through
 * plain getters and setters.
 */
package unnamed;

public class DownloadInfo2 extends DownloadInfo5 {
    public boolean firstDownload;
    public boolean needSetFileSize;

    public DownloadInfo2() {
    }

    public DownloadInfo2(String filePathName, String downloadURL, int fileTotalSize, boolean isSyncBook,
        boolean isRange) {
        super(filePathName, downloadURL, fileTotalSize, isSyncBook, isRange);
    }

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
