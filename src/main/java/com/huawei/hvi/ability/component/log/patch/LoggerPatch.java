package com.huawei.hvi.ability.component.log.patch;

import com.huawei.hvi.ability.component.store.sp.SPStoreUtil;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.FileUtils2;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.hvi.ability.util.concurrent.ThreadPoolUtil;

import java.io.File;

/**
 * The  log file cleanup task
 */
public final class LoggerPatch {
    public static final String TAG = "LoggerPatch";

    public static final String SP_NAME = "hvi_logger_patch";

    public static final String WORK_NAME_PREFIX_IDX = "0.";

    /**
     * Only workspace paths ending with this literal text are cleaned; it is matched as plain text,
     * not expanded.
     */
    public static final String WORKSPACE_SUFFIX = "{0}.%g.log";


    /**
     * Wipes out all non current logging files for the logging framework.
     */
    public static void clean(final String... workspaces) {
        // Runs on the thread pool; the caller gets no result or completion signal.
        ThreadPoolUtil.submit(new Runnable() {
            @Override
            public void run() {
                cleanWorkspaces(workspaces);
            }
        });
    }

    /**
     * Clear all log files for a single workspace
     *
     * @param workspace workspace
     */
    public static void cleanWorkspace(String workspace) {
        if (StringUtils.isEmpty(workspace)) {
            return;
        }


        if (!workspace.endsWith(WORKSPACE_SUFFIX)) {
            return;
        }

        File workFile = new File(workspace);

        String workNamePrefix = parseWorkNamePrefix(workFile.getName());
        if (StringUtils.isEmpty(workNamePrefix)) {
            return;
        }

        File parentFile = workFile.getParentFile();
        if (parentFile == null || !FileUtils2.isFolderExists(parentFile.getPath())) {
            return;
        }

        File[] files = parentFile.listFiles();
        if (CollectionUtils.isEmpty(files)) {
            return;
        }

        for (File file : files) {
            cleanFile(file, workNamePrefix);
        }

    }

    /**
     * Cleanup workspace
     *
     * @param workspaces Workspace to clean up
     */
    public static void cleanWorkspaces(final String... workspaces) {
        if (CollectionUtils.isEmpty(workspaces)) {
            return;
        }

        for (String workspace : workspaces) {
            // Each workspace is cleaned at most once; the flag is stored even when cleanWorkspace
            // returned early for an invalid path.
            boolean isCleared = SPStoreUtil.getBoolean(SP_NAME, workspace, false);
            if (isCleared) {
                continue;
            }

            cleanWorkspace(workspace);
            SPStoreUtil.put(SP_NAME, workspace, true);
        }
    }

    /**
     * Clear single file
     *
     * @param file           File to be cleared
     * @param workNamePrefix File name to remove the prefix
     */
    public static void cleanFile(File file, String workNamePrefix) {
        // Retain the 0 number logs
        String workNameIdx = workNamePrefix + WORK_NAME_PREFIX_IDX;
        // Deletes every file in the folder not starting with prefix + "0.": with prefix app,
        // app0.log stays while app1.log and files of other names are removed.
        if (file != null && !file.isDirectory() && !file.getName().startsWith(workNameIdx)) {
            FileUtils2.deleteFile(file);
        }

    }

    /**
     * Intercept the file name to be cleaned
     *
     * @param workNamePrefix File name
     * @return File name to remove the prefix
     */
    public static String parseWorkNamePrefix(String workNamePrefix) {
        if (StringUtils.isNotEmpty(workNamePrefix)) {
            // For app{0}.%g.log this returns app; idx > 0 rejects a name that is only the suffix.
            int idx = workNamePrefix.indexOf(WORKSPACE_SUFFIX);
            if (idx > 0 && idx < workNamePrefix.length()) {
                return workNamePrefix.substring(0, idx);
            }
        }
        return null;
    }
}
