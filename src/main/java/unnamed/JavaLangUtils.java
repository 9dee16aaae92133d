package unnamed;

/**
 * String checks: null and "" count as empty.
 */
public final class JavaLangUtils {
    private JavaLangUtils() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }
}
