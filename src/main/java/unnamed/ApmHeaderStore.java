/*
 * Creates a "header" directory under ApmStorage.getBaseDir() at most once per instance, with
 * Holder supplying a shared instance.
 */
package unnamed;

import java.io.File;

public class ApmHeaderStore {

    public volatile boolean initialized;

    public static class Holder {

        public static final ApmHeaderStore INSTANCE = new ApmHeaderStore();
    }

    public File headerDir;

    public final synchronized void initHeaderDir() {
        if (initialized) {
            return;
        }
        try {
            headerDir = new File(ApmStorage.getBaseDir(), "header");
            if (!headerDir.exists()) {
                headerDir.mkdirs();
            }
        } catch (Throwable e) {
            ApmLogger.error("APM", "header store init error " + e.toString());
        }
        // Set even when setup threw, so a failed setup is never retried and headerDir may stay
        // null.
        initialized = true;
    }
}
