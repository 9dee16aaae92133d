/*
 * Callback for a boolean bookshelf-tab status and for tab clicks.
 */
package unnamed;

public interface BookShelfTabListener {
    void onBookShelfTabStatus(boolean status);

    void onTabClick();
}
