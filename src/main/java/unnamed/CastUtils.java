package unnamed;

/**
 * Safe casts: a value of the wrong type gives null or the default instead of a ClassCastException.
 */
public final class CastUtils {

    private CastUtils() {
    }

    /**
     * Casts obj to clazz.
     *
     * @param obj the value
     * @param clazz the wanted type
     * @return obj as T, or null when obj is null or not of that type
     */
    public static <T> T cast(Object obj, Class<T> clazz) {
        if (obj == null || clazz == null || !clazz.isInstance(obj)) {
            return null;
        }
        return clazz.cast(obj);
    }

    /**
     * Casts obj to the type of defaultValue.
     *
     * @param obj the value
     * @param defaultValue returned when obj is null or of another type
     * @return obj, or defaultValue
     */
    @SuppressWarnings("unchecked")
    public static <T> T cast(Object obj, T defaultValue) {
        if (obj == null || defaultValue == null) {
            return obj == null ? defaultValue : (T) obj;
        }
        return defaultValue.getClass().isInstance(obj) ? (T) obj : defaultValue;
    }

    public static String castToString(Object obj) {
        return obj instanceof String ? (String) obj : null;
    }

    public static long castToLong(Object obj) {
        return obj instanceof Number ? ((Number) obj).longValue() : 0L;
    }

    public static int castToInt(Object obj) {
        return castToInt(obj, 0);
    }

    public static int castToInt(Object obj, int defaultValue) {
        return obj instanceof Number ? ((Number) obj).intValue() : defaultValue;
    }

    public static boolean castToBoolean(Object obj) {
        return castToBoolean(obj, false);
    }

    public static boolean castToBoolean(Object obj, boolean defaultValue) {
        return obj instanceof Boolean ? (Boolean) obj : defaultValue;
    }
}
