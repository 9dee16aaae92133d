package unnamed;

/**
 * What the play-info request found for a chapter download: the file's url and size, and the name and
 * directory it is saved under (GetPlayInfoHandler builds it; ResultListener.onResult hands it on).
 */
public class DownloadResultInfo {
    public final String url;

    public final long fileSize;

    public final String name;

    public final String savePath;

    public DownloadResultInfo(String url, long fileSize, String name, String savePath) {
        this.url = url;
        this.fileSize = fileSize;
        this.name = name;
        this.savePath = savePath;
    }

    public String getUrl() {
        return url;
    }

    public long getFileSize() {
        return fileSize;
    }
}
