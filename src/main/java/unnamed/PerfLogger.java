package unnamed;

import android.graphics.Rect;
import android.graphics.RectF;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.pen.api.bean.PenSdkPath;
import com.huawei.reader.pen.api.bean.PenSdkPoint;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Small helpers of the pen SDK (PenSdkImpl): timing logs of its kit calls, rectangle conversion and the pen-width
 * range check against the ScaleRanges bounds, and the packed byte form of a stroke's move points.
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

    /**
     * Bytes per packed move point: x, y and pressure as three floats.
     */
    private static final int POINT_BYTES = 12;

    /**
     * Packs the move points as consecutive (x, y, pressure) floats, the form the stroke files and the
     * notes' track JSON keep them in; null or empty gives null.
     */
    public static byte[] pointsToBytes(List<PenSdkPoint> points) {
        if (points == null || points.isEmpty()) {
            return null;
        }
        ByteBuffer buffer = ByteBuffer.allocate(points.size() * POINT_BYTES);
        for (PenSdkPoint point : points) {
            buffer.putFloat(point == null ? 0F : point.getX());
            buffer.putFloat(point == null ? 0F : point.getY());
            buffer.putFloat(point == null ? 0F : point.getPressure());
        }
        return buffer.array();
    }

    /**
     * Unpacks each path's move-point bytes (pointsToBytes) back into its move points; paths without
     * bytes keep the points they have.
     */
    public static void restoreMovePoints(List<PenSdkPath> paths) {
        if (paths == null) {
            return;
        }
        for (PenSdkPath path : paths) {
            if (path == null || path.getMovePointsBytes() == null) {
                continue;
            }
            ByteBuffer buffer = ByteBuffer.wrap(path.getMovePointsBytes());
            List<PenSdkPoint> points = new ArrayList<>();
            while (buffer.remaining() >= POINT_BYTES) {
                PenSdkPoint point = new PenSdkPoint();
                point.setX(buffer.getFloat());
                point.setY(buffer.getFloat());
                point.setPressure(buffer.getFloat());
                points.add(point);
            }
            path.setMovePoints(points);
        }
    }
}
