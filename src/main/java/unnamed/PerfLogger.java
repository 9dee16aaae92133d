package unnamed;

import android.graphics.Rect;
import android.graphics.RectF;

import com.huawei.hvi.ability.component.log.Logger;

/**
 * Small helpers of the pen SDK (PenSdkImpl): timing logs of its kit calls, rectangle conversion and the pen-width
 * range check against the ScaleRanges bounds.
 */
public final class PerfLogger {
    private static final String TAG = "PenSdk_PerfLogger";

    private PerfLogger() {
    }

    /**
     * Logs the message followed by the milliseconds since startTime.
     */
    public static void logUseTime(String message, long startTime) {
        Logger.i(TAG, message + (System.currentTimeMillis() - startTime));
    }

    /**
     * The same rectangle in float coordinates; null stays null.
     */
    public static RectF toRectF(Rect rect) {
        return rect == null ? null : new RectF(rect);
    }

    /**
     * Whether value lies between range[0] and range[1], both included (a ScaleRanges pair, smaller first).
     */
    public static boolean isInRange(float value, float[] range) {
        return range != null && range.length >= 2 && value >= range[0] && value <= range[1];
    }
}
