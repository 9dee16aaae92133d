package unnamed;

/**
 * The activity on top of the app's stack (TraversalManager3 tracks it), which getInstance hands
 * out.
 */
public final class DiagnoseTaskHelper {
    private DiagnoseTaskHelper() {
    }

    public static TraversalManager3 getInstance() {
        return TraversalManager3.getInstance();
    }
}
