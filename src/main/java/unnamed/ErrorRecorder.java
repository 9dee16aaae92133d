package unnamed;

/**
 * The record of book-opening errors that is uploaded silently (OpenBookSilentUploader), which
 * getInstance hands out.
 */
public final class ErrorRecorder {
    private ErrorRecorder() {
    }

    public static OpenBookSilentUploader getInstance() {
        return OpenBookSilentUploader.getInstance();
    }
}
