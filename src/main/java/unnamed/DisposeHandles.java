package unnamed;

/**
 * Checks of the upstream handle that an observer receives.
 */
public final class DisposeHandles {
    private static final String TAG = "DisposeHandles";

    private DisposeHandles() {
    }

    /**
     * Whether next may become the upstream: it must be given, and the observer must have none
     * yet; a second one is disposed at once and reported.
     */
    public static boolean validate(DisposeHandle current, DisposeHandle next) {
        if (next == null) {
            AppLog2.e(TAG, "next is null");
            return false;
        }
        if (current != null) {
            next.dispose();
            AppLog2.e(TAG, "Disposable already set!");
            return false;
        }
        return true;
    }
}
