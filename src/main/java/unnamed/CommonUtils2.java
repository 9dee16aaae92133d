package unnamed;

import android.text.TextUtils;

import java.io.Closeable;
import java.io.IOException;

/**
 * Small helpers of the event-log SDK.
 */
public final class CommonUtils2 {
    private CommonUtils2() {
    }

    /**
     * Closes the stream or cursor if there is one; a failure to close is logged, not thrown.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            Logger5.log(e);
        }
    }

    /**
     * True for an id that holds a value: not empty and not "0".
     */
    public static boolean isNonZeroValue(String value) {
        return !TextUtils.isEmpty(value) && !"0".equals(value);
    }
}
