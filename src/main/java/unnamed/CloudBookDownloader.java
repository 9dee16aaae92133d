package unnamed;

/**
 * The background download of cloud books to the bookshelf under the name some callers use:
 * {@link #getInstance()}, {@link BookShelfTaskManager.DownloadCallback} and
 * {@link BookShelfTaskManager.SourceType} are those of {@link BookShelfTaskManager}, which runs the one
 * download queue. Never instantiated.
 */
public final class CloudBookDownloader extends BookShelfTaskManager {

    private CloudBookDownloader() {
        throw new AssertionError("use getInstance()");
    }
}
