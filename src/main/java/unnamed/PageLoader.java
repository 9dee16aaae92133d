/*
 * Declares the contract for loading, refreshing and reporting the offset of paged data.
 */
package unnamed;

public interface PageLoader {
    void loadData();

    void refresh();

    int getOffset();
}
