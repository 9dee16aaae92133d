package unnamed;

/**
 * Whether a share is under way, so that the share panel ignores taps until it ends.
 */
public final class ShareState {
    private static volatile boolean sharing;

    private ShareState() {
    }

    public static boolean isSharing() {
        return sharing;
    }

    public static void setSharing(boolean isSharing) {
        sharing = isSharing;
    }
}
