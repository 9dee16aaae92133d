/*
 * Rebuilds a stored pen annotation at new coordinates. The first stroke's stored down point is the
 * original reference. That stroke's down anchor is mapped through the handler's toPoint to get the
 * current reference. Each stored point is shifted by the offset between the two references,
 * scaled, and divided. The shifted points, the copied stroke settings and the copied annotation
 * metadata are then put into newly created path and annotation objects.
 */
package unnamed;

import com.huawei.reader.pen.api.IPenSdkHandler;
import com.huawei.reader.pen.api.bean.PenSdkAnchor;
import com.huawei.reader.pen.api.bean.PenSdkAnnotation;
import com.huawei.reader.pen.api.bean.PenSdkOptions;
import com.huawei.reader.pen.api.bean.PenSdkPath;
import com.huawei.reader.pen.api.bean.PenSdkPoint;

import java.util.ArrayList;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public final class PagePathsResultUtil {
    /**
     * Log tag used by every error message in this class.
     */
    private static final String TAG = "PenSdk_PagePathsResultUtil";

    public static PenSdkPoint getOriginalFirstDownPoint(List<PenSdkPath> strokesOriginal,
                                                        PenSdkAnnotation penSdkAnnotation) {
        // penSdkAnnotation is only null-checked here and not used otherwise; either failure
        // returns null.
        if (CollectionUtils.isEmpty(strokesOriginal) || penSdkAnnotation == null) {
            AppLog2.error5(TAG, "getOriginalFirstDownPoint, strokesOriginal is empty or penSdkAnnotation " +
                    " is null");
            return null;
        }
        // Only the first stroke is consulted, and a null first entry returns null even if later
        // strokes exist.
        PenSdkPath firstPenSdkPath = strokesOriginal.get(0);
        if (firstPenSdkPath == null) {
            AppLog2.error5(TAG, "getOriginalFirstDownPoint, firstPenSdkPath size is null");
            return null;
        }
        return firstPenSdkPath.getDownPoint();
    }

    public static PenSdkPoint getCurrFirstDownPoint(List<PenSdkPath> strokesOriginal, IPenSdkHandler handler) {
        if (CollectionUtils.isEmpty(strokesOriginal) || handler == null) {
            AppLog2.error5(TAG, "getCurrFirstDownPoint, params is null");
            // Bad input yields an empty new point rather than null, but a failed mapping below
            // returns null, so callers must handle both.
            return new PenSdkPoint();
        }
        PenSdkPath firstPenSdkPath = strokesOriginal.get(0);
        if (firstPenSdkPath == null || firstPenSdkPath.getDownAnchor() == null) {
            AppLog2.error5(TAG, "getCurrFirstDownPoint, firstPenSdkPath or firstDownAnchor is null");
            return new PenSdkPoint();
        }
        // toPoint takes a list, so the single down anchor is wrapped in a one-element list and
        // only the first result is used.
        List<PenSdkAnchor> penSdkAnchors = new ArrayList<>();
        penSdkAnchors.add(firstPenSdkPath.getDownAnchor());
        List<PenSdkPoint> currFirstDownPoints = handler.toPoint(penSdkAnchors);
        if (CollectionUtils.isEmpty(currFirstDownPoints)) {
            AppLog2.error5(TAG, "getCurrFirstDownPoint, result of handler.toPoint() is empty");
            return null;
        }

        return currFirstDownPoints.get(0);
    }

    public static PenSdkPoint transToCurrPoint(PenSdkPoint originalFirstDownPoint, PenSdkPoint originalPoint,
                                               float scaleX, float scaleY, PenSdkOptions options, PenSdkPoint currPenSdkPoint) {
        if (originalFirstDownPoint == null || originalPoint == null || options == null || currPenSdkPoint == null) {
            AppLog2.error5(TAG, "transToCurrPoint,params is null");
            return null;
        }
        // deltaCurrX/Y hold originalPoint's coordinates and xEnd/yEnd hold currPenSdkPoint's, so
        // per axis the result is originalPoint + (currPenSdkPoint − originalFirstDownPoint) × size
        // adjust ÷ scale. For example, first-down (10,20), point (15,25), current (40,60), adjusts
        // 1 and 2, and scales 2 and 0 give x = 15 + 30×1/2 = 30 and y = 25 + 40×2/1 = 105, because
        // the zero scale falls back to 1.
        float deltaOriginalX = originalFirstDownPoint.getX();
        float deltaOriginalY = originalFirstDownPoint.getY();
        float deltaCurrX = originalPoint.getX();
        float deltaCurrY = originalPoint.getY();
        float xEnd = currPenSdkPoint.getX();
        float yEnd = currPenSdkPoint.getY();
        // non-positive (or NaN) scale falls back to 1
        float currX = deltaCurrX + (xEnd - deltaOriginalX) * options.getXSizeAdjust()
                / (!(scaleX > 0) ? 1 : scaleX);
        float currY = deltaCurrY + (yEnd - deltaOriginalY) * options.getYSizeAdjust()
                / (!(scaleY > 0) ? 1 : scaleY);
        PenSdkPoint resultPenSdkPoint = new PenSdkPoint();
        resultPenSdkPoint.setX(currX);
        resultPenSdkPoint.setY(currY);
        // Pressure is taken from currPenSdkPoint, not from originalPoint.
        resultPenSdkPoint.setPressure(currPenSdkPoint.getPressure());
        return resultPenSdkPoint;
    }

    public static PenSdkPath transToCurrPath(PenSdkPoint resultPenSdkPointDown, PenSdkPoint resultPenSdkPointUp,
                                             List<PenSdkPoint> resultPenSdkPoints,
                                             PenSdkPath originalPenSdkPath) {
        // All four inputs are required, and an empty point list also returns null, so a stroke
        // with no move points is never rebuilt.
        if (resultPenSdkPointDown == null || resultPenSdkPointUp == null || CollectionUtils
                .isEmpty(resultPenSdkPoints) || originalPenSdkPath == null) {
            AppLog2.error5(TAG, "transToCurrPath,params are null or resultPenSdkPoints is empty");
            return null;
        }
        PenSdkPath resultPenSdkPath = new PenSdkPath();
        resultPenSdkPath.setDownPoint(resultPenSdkPointDown);
        resultPenSdkPath.setUpPoint(resultPenSdkPointUp);
        resultPenSdkPath.setMovePoints(resultPenSdkPoints);
        // Only the three point values are new; anchors, color, width and type are copied from the
        // original stroke, so the path keeps its anchoring while its geometry changes.
        resultPenSdkPath.setDownAnchor(originalPenSdkPath.getDownAnchor());
        resultPenSdkPath.setPenColor(originalPenSdkPath.getPenColor());
        resultPenSdkPath.setPenWidth(originalPenSdkPath.getPenWidth());
        resultPenSdkPath.setUpAnchor(originalPenSdkPath.getUpAnchor());
        resultPenSdkPath.setPenType(originalPenSdkPath.getPenType());
        return resultPenSdkPath;

    }

    public static PenSdkAnnotation transToCurrAnnotation(List<PenSdkPath> resultPenSdkPaths,
                                                         PenSdkAnnotation penSdkAnnotation, PenSdkOptions penSdkOptions) {
        if (CollectionUtils.isEmpty(resultPenSdkPaths) || penSdkAnnotation == null) {
            AppLog2.error5(TAG, "transToCurrAnnotation,penSdkAnnotation is null or resultPenSdkPaths is"
                    + " empty");
            return null;
        }
        // Ids and timestamps are copied from the source annotation, while strokes and size adjusts
        // come from the new inputs.
        PenSdkAnnotation resultPenSdkAnnotation = new PenSdkAnnotation();
        resultPenSdkAnnotation.setStrokes(resultPenSdkPaths);
        resultPenSdkAnnotation.setAnnotationId(penSdkAnnotation.getAnnotationId());
        resultPenSdkAnnotation.setCreateTime(penSdkAnnotation.getCreateTime());
        resultPenSdkAnnotation.setDeleteTime(penSdkAnnotation.getDeleteTime());
        // The first down anchor is taken from the first rebuilt path and is left unset when that
        // entry is null.
        if (resultPenSdkPaths.get(0) != null) {
            resultPenSdkAnnotation.setFirstDownAnchor(resultPenSdkPaths.get(0).getDownAnchor());
        }
        resultPenSdkAnnotation.setLastUpdateTime(penSdkAnnotation.getLastUpdateTime());
        resultPenSdkAnnotation.setServerSyncTime(penSdkAnnotation.getServerSyncTime());
        // The size adjusts come from penSdkOptions, not from the source annotation.
        resultPenSdkAnnotation.setXSizeAdjust(penSdkOptions.getXSizeAdjust());
        resultPenSdkAnnotation.setYSizeAdjust(penSdkOptions.getYSizeAdjust());
        return resultPenSdkAnnotation;
    }
}
