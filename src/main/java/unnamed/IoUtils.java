package unnamed;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closing of streams and writers after use: null is ignored, and a failure to close is logged,
 * not thrown.
 */
public final class IoUtils {
    private static final String TAG = "IoUtils";

    private IoUtils() {
    }

    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            AppLog2.w(TAG, "close failed: " + e.getMessage());
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // quiet by name
        }
    }
}
