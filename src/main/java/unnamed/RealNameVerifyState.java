package unnamed;

/**
 * Whether the user comes back from the real-name verification page: the comment list checks and
 * resets it on its return.
 */
public final class RealNameVerifyState {
    private static volatile boolean fromVerified;

    private RealNameVerifyState() {
    }

    public static boolean isFromVerified() {
        return fromVerified;
    }

    public static void setIsFromVerified(boolean isFromVerified) {
        fromVerified = isFromVerified;
    }
}
