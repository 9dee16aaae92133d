package unnamed;

import android.text.TextUtils;

/**
 * Small helpers of the event-log SDK.
 */
public final class CommonUtils2 {
    private CommonUtils2() {
    }

    /**
     * True for an id that holds a value: not empty and not "0".
     */
    public static boolean isNonZeroValue(String value) {
        return !TextUtils.isEmpty(value) && !"0".equals(value);
    }
}
