package unnamed;

import java.util.HashMap;

/**
 * Keyed splash entries. Access through these methods is synchronized on the class.
 */
public class RunnableRegistry {
    public static HashMap<String, SplashInfo> runnables = new HashMap<>();

    /**
     * The first entry for a key wins; later adds with the same key are ignored.
     */
    public static synchronized void addRunnable(String str, SplashInfo splashInfo) {
        if (!runnables.containsKey(str)) {
            runnables.put(str, splashInfo);
        }
    }

    public static synchronized boolean isRunnable(String str) {
        return runnables.containsKey(str);
    }

    public static synchronized void removeRunable(String str) {
        if (runnables.containsKey(str)) {
            runnables.remove(str);
        }
    }
}
