/*
 * Adds no methods; it only extends DownloadListener4 under another name.
 */
package unnamed;

public interface ExtendedListener extends DownloadListener4 {
}
