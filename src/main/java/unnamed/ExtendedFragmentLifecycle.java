/*
 * Adds no members; everything comes from DownloadListener4.
 */
package unnamed;

public interface ExtendedFragmentLifecycle extends DownloadListener4 {
}
