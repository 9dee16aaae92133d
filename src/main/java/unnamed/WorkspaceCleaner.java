/*
 * Deletes files from the folders of given workspace paths. Each path must end with the literal
 * "{0}.%g.log", and the file-name text before that literal is taken as the prefix. Every
 * non-directory file in the parent folder whose name does not start with the prefix plus "0." is
 * deleted, including files that do not share the prefix. clean runs this on ThreadPoolUtil, while
 * cleanPaths and cleanWorkspaces run on the calling thread.
 */
package unnamed;

import java.io.File;
import com.huawei.reader.utils.base.CollectionUtils;

public final class WorkspaceCleaner {
    public static final String TAG = "LoggerPatch";
    /**
     * Matched as plain text, not expanded. For example, "/logs/app{0}.%g.log" has the prefix
     * "app".
     */
    public static final String LOG_FILE_PATTERN = "{0}.%g.log";
    public static final String BACKUP_INDEX_PREFIX = "0.";

    public static void cleanPaths(String[] paths) {
        cleanWorkspaces(paths);
    }

    public static void deleteStaleFile(File file, String prefix) {
        // With the prefix "app", files starting with "app0." are kept, while "app1.log" and
        // "other.txt" are deleted.
        String keepPrefix = prefix + BACKUP_INDEX_PREFIX;
        // Null entries and directories are skipped.
        if (file != null && !file.isDirectory() && !file.getName().startsWith(keepPrefix)) {
            String message = "clean " + file.getName();
            FileUtils8.deleteFile(file);
        }
    }

    public static void cleanWorkspace(String path) {
        if (!StringUtils4.isEmpty(path)) {
            // Paths without the required suffix are skipped without deleting anything.
            if (!path.endsWith(LOG_FILE_PATTERN)) {
                String message = "workspace suffix error: " + path;
            } else {
                File workspaceFile = new File(path);
                String prefix = extractPrefix(workspaceFile.getName());
                if (!StringUtils4.isEmpty(prefix)) {
                    File parentFile = workspaceFile.getParentFile();
                    if (FileUtils8.isFolderExists(parentFile.getPath())) {
                        File[] files = parentFile.listFiles();
                        // A null or empty listing means no file is deleted.
                        if (!CollectionUtils.isEmpty((Object[]) files)) {
                            File[] fileArray = files;
                            int length = files.length;

                            for (int i = 0; i < length; ++i) {
                                File file = fileArray[i];
                                deleteStaleFile(file, prefix);
                            }
                        }
                    }
                }
            }
        }
    }

    public static void clean(final String... paths) {
        // Returns before any file is deleted. The given paths array is handed to the task as it
        // is.
        ThreadPoolUtil.submit(new Runnable() {
            @Override
            public void run() {
                WorkspaceCleaner.cleanPaths(paths);
            }
        });
    }

    public static void cleanWorkspaces(String... paths) {
        // A null or empty array does nothing.
        if (!CollectionUtils.isEmpty((Object[]) paths)) {
            String[] pathArray = paths;
            int length = paths.length;

            for (int i = 0; i < length; ++i) {
                String path = pathArray[i];
                String message = "clean workspace: " + path;
                cleanWorkspace(path);
            }
        }
    }

    public static String extractPrefix(String fileName) {
        if (StringUtils4.isNotEmpty(fileName)) {
            int index = fileName.indexOf(LOG_FILE_PATTERN);
            // index > 0 requires at least one character before the pattern. A name that is exactly
            // the pattern yields null, and cleanWorkspace then does nothing.
            if (index > 0 && index < fileName.length()) {
                return fileName.substring(0, index);
            }
        }

        return null;
    }
}
