package com.huawei.reader.utils.base;

import com.huawei.hvi.ability.util.StringUtils;

import java.util.List;

/**
 * 条件检查
 */
public final class CheckUtils {
    /**
     * check obj not null, otherwise throw new NullPointerException();
     *
     * @param reference reference
     * @return reference
     */
    public static <T> T checkNotNull(T reference) {
        // Single-argument calls such as checkNotNull(x) bind to this overload, not the varargs
        // one, so a null here throws instead of returning false.
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /**
     * check obj not null, otherwise throw new NullPointerException(errorMessage);
     *
     * @param reference    reference
     * @param errorMessage errorMessage
     * @return reference
     */
    public static <T> T checkNotNull(T reference, String errorMessage) {
        // A two-argument call whose second argument is a String binds here. Other argument types
        // fall through to the varargs overload.
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }

    /**
     * check expression is true, otherwise throw new IllegalArgumentException();
     *
     * @param expression expression
     */
    public static void checkArgument(boolean expression) {
        // No message is attached, so the stack trace is the only clue to which condition failed.
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * check expression is true, otherwise throw new IllegalArgumentException(errorMessage);
     *
     * @param expression   expression
     * @param errorMessage errorMessage
     */
    public static void checkArgument(boolean expression, String errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(errorMessage);
        }
    }

    /**
     * 批量检测非空<br>
     * 目前支持的类型是：String{@link StringUtils#isEmpty(String)},List{@link CollectionUtils#isEmpty(List)}
     *
     * @param list list
     * @return true/false
     */
    public static boolean checkNotEmpty(Object... list) {
        // Calling with no arguments counts as "not all present" and returns false.
        if (CollectionUtils.isEmpty(list)) {
            return false;
        }
        for (Object obj : list) {
            // Only String and List get an emptiness check. Any other non-null object passes, even
            // an empty Map or array.
            if (obj instanceof String && StringUtils.isEmpty((String) obj)) {
                return false;
            } else if (obj instanceof List && CollectionUtils.isEmpty((List<?>) obj)) {
                return false;
            } else if (obj == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * 批量检测参数非null，String类型还需非空白{@link StringUtils#isBlank(String)}
     *
     * @param list list
     * @return true/false
     */
    public static boolean checkAllNotNull(Object... list) {
        // An empty argument list returns false, matching the other batch checks.
        if (CollectionUtils.isEmpty(list)) {
            return false;
        }
        for (Object object : list) {
            if (object == null) {
                return false;
            } else if (object instanceof String && StringUtils.isBlank((String) object)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 批量检测参数非null
     *
     * @param list list
     * @return true/false
     */
    public static boolean checkNotNull(Object... list) {
        // Reached by zero arguments, three or more, or two where the second is not a String. Nulls
        // return false rather than throw.
        if (CollectionUtils.isEmpty(list)) {
            return false;
        }
        for (Object obj : list) {
            if (obj == null) {
                return false;
            }
        }
        return true;
    }
}
