package unnamed;

import java.io.File;

/**
 * File helpers of the file logger and the local shelf.
 */
public final class FileUtils4 {
    private FileUtils4() {
    }

    /**
     * Makes the folder (and its parents) unless it exists.
     *
     * @return whether the folder exists now
     */
    public static boolean ensureDirectory(File dir) {
        if (dir == null) {
            return false;
        }
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean isFileExists(String path) {
        return HrFileUtils.isFileExists(path);
    }
}
