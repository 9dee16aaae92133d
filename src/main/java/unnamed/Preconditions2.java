/*
 * Static argument checks. The boolean forms report whether every argument passes, while
 * checkArgument and the two-argument checkNotNull throw instead.
 */
package unnamed;

import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public final class Preconditions2 {
    public static boolean checkAllNotNull(Object... contents) {
        // Whatever CollectionUtils.isEmpty reports as empty fails here, before any element is
        // examined.
        if (CollectionUtils.isEmpty(contents)) {
            return false;
        }
        for (Object obj : contents) {
            if (obj == null) {
                return false;
            }
            // Strings must also be non-blank, so " " fails here even though checkNotNull accepts
            // it.
            if ((obj instanceof String) && StringUtils4.isBlank((String) obj)) {
                return false;
            }
        }
        return true;
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static boolean checkNotEmpty(Object... contents) {
        if (CollectionUtils.isEmpty(contents)) {
            return false;
        }
        for (Object obj : contents) {
            boolean isEmpty;
            // Only strings and lists are tested for emptiness. Null fails, and any other object,
            // such as a map, passes without a check.
            if (obj instanceof String) {
                isEmpty = StringUtils4.isEmpty((String) obj);
            } else if (obj instanceof List) {
                isEmpty = CollectionUtils.isEmpty((List) obj);
            } else if (obj == null) {
                return false;
            } else {
                continue;
            }
            if (isEmpty) {
                return false;
            }
        }
        return true;
    }

    public static boolean checkNotNull(Object... contents) {
        if (CollectionUtils.isEmpty(contents)) {
            return false;
        }
        for (Object obj : contents) {
            if (obj == null) {
                return false;
            }
        }
        return true;
    }

    public static void checkArgument(boolean expression, String errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(errorMessage);
        }
    }

    /**
     * Returns the reference so the check can be used inline in an assignment.
     */
    public static <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }
}
