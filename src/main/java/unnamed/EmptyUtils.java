/*
 * Provides a static method that does nothing, usable as a placeholder call.
 */
package unnamed;

public class EmptyUtils {

    /**
     * Does nothing.
     */
    public static void noop() {
    }
}
