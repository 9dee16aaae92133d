package fm.qingting.qtsdk;

/**
 * Failure of a QingTing SDK call, with the SDK's numeric error code.
 */
public class QTException extends Exception {
    private static final long serialVersionUID = 6313946203858842551L;

    private final int errorCode;

    public QTException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public QTException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
