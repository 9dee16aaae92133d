package unnamed;

/**
 * Receives the root layout's new right and bottom edges.
 */
public interface RootLayoutListener {

    void onRootLayoutChanged(int right, int bottom);
}
