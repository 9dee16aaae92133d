package unnamed;

/**
 * The download manager's handler (DownloadHandler) under the name that DownloadDbHandler
 * implements.
 */
public interface DownloadEventListener extends DownloadHandler {
}
