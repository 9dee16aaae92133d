package unnamed;

/**
 * Names of the APM header cache (the report headers kept in ApmHeaderStore's folder).
 */
public final class HeaderCacheKeys {
    public static final String TAG = "APM-HeaderCache";

    private HeaderCacheKeys() {
    }
}
