package unnamed;

/**
 * The same null-safe string helpers as StringUtils, under the name that part of the callers use.
 */
public final class StringUtils4 extends StringUtils {
    private StringUtils4() {
    }
}
