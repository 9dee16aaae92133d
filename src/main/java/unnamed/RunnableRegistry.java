/*
 * Tracks SplashInfo entries by key in a static map. Every access goes through the class lock, and
 * adding an existing key keeps the first entry.
 */
package unnamed;

import java.util.HashMap;

public class RunnableRegistry {
    public static HashMap<String, SplashInfo> runnables = new HashMap<>();

    public static synchronized void addRunnable(String key, SplashInfo splashInfo) {
        if (!runnables.containsKey(key)) {
            runnables.put(key, splashInfo);
        }
    }

    public static synchronized boolean isRunnable(String key) {
        return runnables.containsKey(key);
    }

    public static synchronized void removeRunable(String key) {
        if (runnables.containsKey(key)) {
            runnables.remove(key);
        }
    }
}
