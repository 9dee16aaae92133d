package unnamed;

/**
 * Told by CertHostnameVerifier each time a server certificate passed the host name check; keeps
 * the time of the last pass (rests on its name and that call site).
 */
public final class SecureConnectionState {
    public static volatile long lastVerifiedTime;

    private SecureConnectionState() {
    }

    public static void onHostnameVerified() {
        lastVerifiedTime = System.currentTimeMillis();
        SecurityLog3.logDebug("SecureConnectionState", "hostname verified");
    }
}
