/*
 * Null-safe equality: two nulls are equal, otherwise the equals method of a decides.
 */
package unnamed;

public final class ObjectUtils {
    public static <T> boolean isEquals(T a, T b) {
        if (a == null) {
            return b == null;
        }
        return a.equals(b);
    }
}
