package unnamed;

/**
 * Root of the download statistics holders (DownloadStatsHolder keeps the byte and time counters).
 */
public abstract class DownloadStatsBase {
}
