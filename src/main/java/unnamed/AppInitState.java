/*
 * Holds a static flag that init sets on its first call.
 */
package unnamed;

public class AppInitState {
    public static boolean initialized = false;

    public static void init() {
        if (initialized) {
            return;
        }
        initialized = true;
    }
}
