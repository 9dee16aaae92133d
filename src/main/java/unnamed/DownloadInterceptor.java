package unnamed;

/**
 * The steps of a download chain (DownloadStep: ConnectStep, FetchStep) under the name that the
 * retry step uses.
 */
public interface DownloadInterceptor extends DownloadStep {
}
