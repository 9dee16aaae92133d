package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.view.WindowInsets;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Display region helper
 *
 */
public final class DisplayRegionHelper {
    /**
     * Looked up by reflection. If absent, measureDisplayRegion stops and both maps stay empty.
     */
    public static final String CLASS_NAME = "com.huawei.android.view.HwDisplayRegionEx";

    public static final String METHOD_GET_DISPLAY_REGION = "getDisplayRegion";

    public static final String METHOD_GET_SAFE_INSETS = "getSafeInsets";


    public static final String METHOD_GET_BOUNDS = "getBounds";

    public Class regionClass;

    public Object regionInstance;

    /**
     * Keyed by RegionType ordinal, 0 to 3.
     */
    public Map<Integer, Rect> safeRegions = new HashMap<>();

    /**
     * Each list is indexed by Corner ordinal.
     */
    public Map<Integer, List<Rect>> notSafeRegions = new HashMap<>();

    public DisplayRegionHelper() {

    }

    /**
     * INSTANCE is created when Holder is first loaded, that is, on the first getInstance call.
     */
    public static class Holder {
        public static DisplayRegionHelper INSTANCE = new DisplayRegionHelper();

        public static DisplayRegionHelper get() {
            return INSTANCE;
        }
    }

    /** *
     * enum of the corner
     */
    public enum Corner {

        /** *
         * Top left corner
         */
        LEFT_TOP,
        /** *
         * Top right corner
         */
        LEFT_RIGHT,
        /** *
         * Bottom right corner
         */
        RIGHT_BOTTOM,
        /** *
         * bottom left corner
         */
        LEFT_BOTTOM,
    }

    /** *
     * enum of the getBounds parameter
     */
    public enum RegionType {

        /** *
         * areas of display function, such as round corner, bend, under screen camera
         */
        DISPLAY_AREA_TYPE_UNION,

        /** *
         * The shape area of the returns rounded corners
         */
        DISPLAY_AREA_TYPE_ROUND_CORNER,

        /** *
         * Displays the edge area of the function, such as bending, under screen camera
         */
        DISPLAY_AREA_TYPE_SIDE,

        /** *
         * The special shape of the area on the returned screen
         */
        DISPLAY_AREA_TYPE_CUTOUT,
    }

    /**
     * Only non-empty lists are stored. Failures are swallowed and leave the key as it was.
     */
    private void loadNotSafeRegions(int regionType) {
        try {
            Method method = regionClass.getMethod(METHOD_GET_BOUNDS, int.class);
            List<Rect> regions = (List<Rect>) method.invoke(regionInstance, regionType);
            if (regions != null && !regions.isEmpty()) {
                notSafeRegions.put(regionType, regions);
            }
        } catch (Exception e) {

        }
    }

    private void loadSafeRegion(int regionType) {
        try {
            Method method = regionClass.getMethod(METHOD_GET_SAFE_INSETS, int.class);
            Rect region = (Rect) method.invoke(regionInstance, regionType);
            // Stored even when the inset is null, so containsKey can be true while get returns
            // null.
            safeRegions.put(regionType, region);
        } catch (Exception e) {

        }
    }

    /** *
     * Get the display rectangle of notSafe display area.
     *
     * @param regionType corresponding to the DisplayRegion region general
     * @param corner corner of the rectangle
     * @return DodgeRect Screen avoidance rectangle
     */
    public Rect getNotSafeRegionRect(RegionType regionType, Corner corner) {
        // Every missing piece yields null, including a list shorter than the corner's ordinal: a
        // 2-entry list returns null for RIGHT_BOTTOM.
        if (null == regionType || null == corner) {
            return null;
        }
        if (notSafeRegions == null || notSafeRegions.isEmpty()) {
            return null;
        }
        int regionTypeVal = regionType.ordinal();
        if (!notSafeRegions.containsKey(regionTypeVal)) {
            return null;
        }
        List<Rect> regions = notSafeRegions.get(regionTypeVal);
        if (regions == null || regions.isEmpty()) {
            return null;
        }
        int cornerVal = corner.ordinal();
        if (regions.size() <= cornerVal) {
            return null;
        }
        return regions.get(cornerVal);
    }

    /** *
     * Get the display rectangle of notSafe display area.
     *
     * @return notSafeRegions Screen avoidance rectangle
     */
    public Map<Integer, List<Rect>> getNotSafeRegionRects() {
        // Returns null rather than an empty map, and otherwise the live map itself.
        if (notSafeRegions == null || notSafeRegions.isEmpty()) {
            return null;
        }
        return notSafeRegions;
    }

    /** *
     * Get the SafeInset coordinates of the Display Region area.
     *
     * @param regionType corresponding to the DisplayRegion region general
     * @return SafeRegion Screen avoidance rectangle
     */
    public Rect getSafeRegionRect(RegionType regionType) {
        if (null == regionType) {
            return null;
        }
        if (safeRegions == null || safeRegions.isEmpty()) {
            return null;
        }
        int regionTypeVal = regionType.ordinal();
        if (!safeRegions.containsKey(regionTypeVal)) {
            return null;
        }
        return safeRegions.get(regionTypeVal);
    }

    /** *
     * returns a map of the rectangles[] of all the avoidance areas of the Display Region
     *
     * @return Map list of all avoidance rectangles
     */
    public Map<Integer, Rect> getSafeRegionRects() {
        if (safeRegions == null || safeRegions.isEmpty()) {
            return null;
        }
        return safeRegions;
    }

    /** *
     * get the DisplayRegion
     * compute DisplayRegion.
     *
     * @param windowInsets windowInsets
     */
    public void measureDisplayRegion(WindowInsets windowInsets) {
        // WindowInsets exists only from API 20.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
            return;
        }
        try {
            // The class is looked up once and cached. The instance is fetched again on every call.
            if (null == regionClass) {
                regionClass = Class.forName(CLASS_NAME);
            }
            Method method =  regionClass.getMethod(METHOD_GET_DISPLAY_REGION, WindowInsets.class);
            regionInstance = method.invoke(regionClass, windowInsets);
        } catch (Exception e) {

        }
        // If getDisplayRegion failed but the class loaded, the loads still run, against the
        // previous or null instance, and each failure is swallowed.
        if (null == regionClass) {
            return;
        }
        // Safe insets are fetched for all four types, ordinals 0 to 3.
        for (int index = RegionType.DISPLAY_AREA_TYPE_UNION.ordinal();
                     index <= RegionType.DISPLAY_AREA_TYPE_CUTOUT.ordinal(); index++) {
            loadSafeRegion(index);
        }
        // Starts at ROUND_CORNER, so UNION never has a not-safe entry. Entries from earlier calls
        // are never cleared, only overwritten.
        for (int index = RegionType.DISPLAY_AREA_TYPE_ROUND_CORNER.ordinal();
                     index <= RegionType.DISPLAY_AREA_TYPE_CUTOUT.ordinal(); index++) {
            loadNotSafeRegions(index);
        }
    }

    /** *
     * Get the only instance
     *
     * @return DisplayRegionHelper
     */
    public static DisplayRegionHelper getInstance() {
        return Holder.get();
    }
}
