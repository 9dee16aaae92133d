package unnamed;

/**
 * Tells whether the app runs in basic-service-only mode (the user did not agree to the full
 * services: no personal recommendation, no event reporting, no ads). The flag is kept by
 * {@link BasicServiceManager}.
 */
public final class BasicServiceChecker {

    private BasicServiceChecker() {
    }

    /**
     * @return true in basic-service-only mode; false when nothing is stored yet
     */
    public static boolean isBasicServiceOn() {
        return BasicServiceManager.isBasicServiceOn();
    }
}
