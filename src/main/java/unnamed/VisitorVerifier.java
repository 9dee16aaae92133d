package unnamed;

/**
 * Holds the check that ComponentManager sets for remote callers; AidlInvoker asks it before
 * every remote call. With no check set, every caller passes.
 */
public final class VisitorVerifier {
    private static final VisitorVerifier INSTANCE = new VisitorVerifier();

    private volatile PermissionChecker2 verifier;

    private VisitorVerifier() {
    }

    public static VisitorVerifier getInstance() {
        return INSTANCE;
    }

    public void setVerifier(PermissionChecker2 verifier) {
        this.verifier = verifier;
    }

    public boolean verify(ProcessIdentity identity) {
        PermissionChecker2 checker = verifier;
        return checker == null || checker.isAllowed(identity);
    }
}
