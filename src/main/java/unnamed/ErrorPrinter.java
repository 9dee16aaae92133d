package unnamed;

/**
 * Writes a caught exception with its stack to the app log instead of the console.
 */
public final class ErrorPrinter {
    private static final String TAG = "ErrorPrinter";

    private ErrorPrinter() {
    }

    public static void printStackTrace(Throwable throwable) {
        if (throwable != null) {
            AppLog2.e(TAG, String.valueOf(throwable.getMessage()), throwable);
        }
    }
}
