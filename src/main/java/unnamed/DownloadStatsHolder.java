/*
 * Holds byte counts, offsets, times and a retry count for a download as plain long fields.
 * volatile makes each write visible to other threads and each single long read or write atomic.
 */
package unnamed;

public class DownloadStatsHolder extends DownloadStatsBase {

    public volatile long bytesRead;
    public volatile long bytesWritten;
    public volatile long elapsedTime;
    public volatile long pauseTime;
    public volatile long speedBytes;
    public volatile long responseTime;
    public volatile long finishTime;
    public volatile long startOffset;
    public volatile long endOffset;
    public volatile long requestTime;
    public volatile long cachedSize;
    public volatile long totalSize;
    public volatile long bytesTotal;
    public volatile long retryCount;
    public volatile long lastActiveTime;
}
