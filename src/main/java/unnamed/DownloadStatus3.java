/*
 * Lets callers ask whether downloading, preparing, or covering a position range.
 */
package unnamed;

public interface DownloadStatus3 {
    boolean downloading();

    boolean isPositionDownload(long start, long end);

    boolean isPreparing();
}
