package unnamed;

/**
 * Result of a terms (privacy agreement) sign-status check.
 */
public interface TermsSignCallback {
    /**
     * The current terms are signed.
     */
    void onSigned();

    /**
     * The terms are not signed (or a newer version must be signed).
     */
    void onNeedSign();

    /**
     * The status could not be found out.
     */
    void onError();
}
