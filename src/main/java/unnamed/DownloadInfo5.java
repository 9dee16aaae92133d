package unnamed;

import java.io.Serializable;
import java.util.Locale;

/**
 * State of one file download: where it goes (a temporary file until it is complete), from which
 * URL, its status (DownloadTask7.STATUS_*), and how much of it has arrived.
 */
public class DownloadInfo5 implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Ending of the file that a download writes before it is complete.
     */
    public static final String TMP_SUFFIX = ".tmp";

    public String filePathName;

    public String mTmpFilePath;

    public String mDownloadURL;

    public int downloadStatus;

    public int fileTotalSize;

    public int fileCurrSize;

    public int downloadSize;

    /**
     * Progress in percent, 0 to 100.
     */
    public int mPercentage;

    public boolean isSyncBook;

    /**
     * Whether the download resumes from the bytes that are already there.
     */
    public boolean isRange;

    public DownloadInfo5() {
    }

    public DownloadInfo5(String filePathName, String downloadURL, int fileTotalSize, boolean isSyncBook,
        boolean isRange) {
        this.filePathName = filePathName;
        this.mTmpFilePath = filePathName == null ? null : filePathName + TMP_SUFFIX;
        this.mDownloadURL = downloadURL;
        this.fileTotalSize = fileTotalSize;
        this.isSyncBook = isSyncBook;
        this.isRange = isRange;
    }

    /**
     * Back to a download that has not started: stopped, nothing received.
     */
    public void reset() {
        downloadStatus = DownloadTask7.STATUS_STOP;
        fileCurrSize = 0;
        downloadSize = 0;
        mPercentage = 0;
    }

    /**
     * Fraction done, 0 to 1.
     */
    public double getDownloadProgress() {
        return createDownloadProgress(fileTotalSize, Math.max(downloadSize, fileCurrSize));
    }

    /**
     * Fraction of total that size is, 0 to 1 (0 when the total is not known).
     */
    public static double createDownloadProgress(long total, long size) {
        if (total <= 0) {
            return 0.0;
        }
        return Math.min(1.0, Math.max(0.0, (double) size / total));
    }

    /**
     * Percent of total that size is, 0 to 100.
     */
    public static int createProgress(long total, long size) {
        return (int) (createDownloadProgress(total, size) * 100);
    }

    /**
     * The progress as the user sees it, e.g. "45%".
     */
    public static String createProgressText(long total, long size) {
        return String.format(Locale.ROOT, "%d%%", createProgress(total, size));
    }
}
