/*
 * Counts this process's open file descriptors by listing /proc/<pid>/fd, returning -1 if the
 * listing fails.
 */
package unnamed;

import java.io.File;

public final class FileDescriptorUtils {
    public static int getOpenFileDescriptorCount() {
        int pid = android.os.Process.myPid();
        int result;
        try {
            result = new File("/proc/" + pid + "/fd").listFiles().length;
        } catch (Throwable th) {
            result = -1;
        }
        return result;
    }
}
