/*
 * Collects readable log files from the log directory while keeping their combined size under
 * sizeLimit. The work happens inside the FileFilter passed to listFiles: each accepted file is
 * added to the list and its length added to collectedSize. collectedSize is not reset here, so the
 * total carries over between calls on the same instance.
 */
package unnamed;

import com.torbedor.iReader.app.PATH;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LogFileCollector extends BackgroundTask {

    public static final String SKIP_SUFFIX = ".cshiz";

    @Override
    public List<File> listLogFiles() {
        File logDir = new File(PATH.getLogDir());
        if (!logDir.exists()) {
            // Returns null rather than an empty list when the directory is missing.
            return null;
        }
        final List<File> files = new ArrayList<File>();
        logDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                if (null == pathname) {
                    return false;
                }
                long fileSize = pathname.length();
                if (fileSize <= 0) {
                    return false;
                }
                long newCollectedSize = collectedSize + fileSize;
                if (pathname.getName().endsWith(LogCollectTask.logFileSuffix) && pathname.canRead()) {
                    try {
                        // The comparison is strictly less-than, so a file that would bring the
                        // total exactly to sizeLimit is skipped. An IOException from
                        // getCanonicalPath also skips the file.
                        if ((newCollectedSize < sizeLimit) && !pathname.getCanonicalPath().endsWith(SKIP_SUFFIX)) {
                            collectedSize = newCollectedSize;
                            files.add(pathname);
                            return true;
                        }
                    } catch (IOException e) {
                    }
                }
                return false;
            }
        });
        return files;
    }
}
