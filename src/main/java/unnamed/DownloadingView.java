package unnamed;

/**
 * The downloading page as its list's listener: a row's download button (start/pause) and its
 * clear action go to the page.
 */
public interface DownloadingView extends DownloadingItemListener {
}
