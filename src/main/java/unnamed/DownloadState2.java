package unnamed;

/**
 * Download state of a shelf item as its cover shows it: which item (id), its status
 * (DownloadTask7.STATUS_*, 0 none) and how much is done (progress, 0 to 1).
 */
public class DownloadState2 {
    public int id;

    public int status;

    public float progress;

    public DownloadState2() {
    }

    public DownloadState2(int id) {
        this.id = id;
    }
}
