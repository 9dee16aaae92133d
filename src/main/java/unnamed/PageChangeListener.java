/*
 * Callback reporting, after a page change, whether previous and next pages exist.
 */
package unnamed;

public interface PageChangeListener {

    void onPageChanged(boolean hasPrevious, boolean hasNext);
}
