/*
 * Names and paths for a hotfix patch file kept in a hotfix folder inside the app's files
 * directory.
 */
package unnamed;

import java.io.File;

/**
 * HotfixConstants
 */
public class HotfixConstants {

    public static final String HOTFIX_PREFIX = "ReaderCommon_Hotfix_";

    /**
     * Resolved once at class load, so AppContext2 must already have a context by then.
     */
    public static final String HOTFIX_DIR =
        FileUtils8.getCanonicalPath(AppContext2.getContext().getFilesDir()) + File.separator + "hotfix"
            + File.separator;

    public static final String PATCH_FILE_NAME = "patch.apk";

    public static final String PATCH_FILE_PATH = HOTFIX_DIR + PATCH_FILE_NAME;

    public static final String PATCH_VERSION_KEY = "patchVersion";
}
