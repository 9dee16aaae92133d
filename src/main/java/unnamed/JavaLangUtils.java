package unnamed;

/**
 * String checks (null and "" count as empty): StringUtils under the name that part of the callers use.
 */
public final class JavaLangUtils extends StringUtils {
    private JavaLangUtils() {
    }
}
