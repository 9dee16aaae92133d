package unnamed;

/**
 * Plain data record with public fields and no validation.
 */
public class DownloadInfo3 {
    /**
     * Download the file URL.
     */
    public String fileUrl;
    /**
     * Saving file path
     */
    public String filePath;
    /**
     * Download progress
     */
    public int progress;
    /**
     * Download status
     */
    public int downloadStatus;
}
