package unnamed;

import java.io.File;

/**
 * Where the APM part keeps its files: a folder of its own under the app's files folder.
 */
public final class ApmStorage {
    private ApmStorage() {
    }

    /**
     * Throws NullPointerException while the APM context (ApmDebug.context) is not set.
     */
    public static File getBaseDir() {
        return new File(ApmDebug.context.getFilesDir(), "apm");
    }
}
