package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/**
 * Zips the files a server command asked for before they are uploaded.
 */
public final class FileCompressor {

    private static final String TAG = "FileCompressor";

    private FileCompressor() {
    }

    /**
     * Writes the sources (files or folders, by name at the archive root) to a new zip at zipPath.
     * false on failure; a partial archive is deleted then.
     */
    public static boolean compress(String zipPath, String... sources) {
        if (zipPath == null || sources == null || sources.length == 0) {
            return false;
        }
        try {
            ZipUtil.zipFiles(Arrays.asList(sources), zipPath);
            return true;
        } catch (IOException e) {
            AppLog.w(TAG, "compress failed: " + e.getMessage());
            File partial = new File(zipPath);
            if (partial.exists() && !partial.delete()) {
                AppLog.w(TAG, "could not delete partial archive");
            }
            return false;
        }
    }
}
