package unnamed;

/**
 * Outcome codes of a share, as the OM104 share event reports them.
 */
public enum ShareErrorCode {
    SHARE_SUCCESS("0"),
    SHARE_CANCEL("1"),
    SHARE_FAILED("2");

    private final String errorCode;

    ShareErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
