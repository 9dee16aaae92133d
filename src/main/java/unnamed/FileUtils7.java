package unnamed;

import java.io.File;

/**
 * File helpers of the log writer: delete without complaint, and whether a file is newer than a
 * time.
 */
public final class FileUtils7 {
    private FileUtils7() {
    }

    /**
     * Deletes the file, or the folder with all it holds; never throws.
     *
     * @return whether it is gone
     */
    public static boolean deleteQuietly(File file) {
        if (file == null) {
            return false;
        }
        try {
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                if (children != null) {
                    for (File child : children) {
                        deleteQuietly(child);
                    }
                }
            }
            return file.delete();
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * Whether the file exists and was modified after timeMillis.
     */
    public static boolean isFileNewer(File file, long timeMillis) {
        if (file == null) {
            throw new IllegalArgumentException("No specified file");
        }
        return file.exists() && file.lastModified() > timeMillis;
    }
}
