// Stand-in for the HVI ability SDK class CastUtils: a checked cast that answers null instead of
// throwing ClassCastException.
package com.huawei.hvi.ability.util;

public final class CastUtils {
    private CastUtils() {
    }

    public static <T> T cast(Object object, Class<T> clazz) {
        if (clazz == null || !clazz.isInstance(object)) {
            return null;
        }
        return clazz.cast(object);
    }

    public static int castToInt(Object object) {
        if (object instanceof Number) {
            return ((Number) object).intValue();
        }
        if (object instanceof String) {
            return MathUtils.parseInt((String) object, 0);
        }
        return 0;
    }
}
