package unnamed;

/**
 * The callback of a download list's adapter: its edit mode (EditModeCallback).
 */
public interface DownLoadCallback extends EditModeCallback {
}
