package unnamed;

import java.io.File;

/**
 * Deletes the file of a local book (a folder with everything in it, for books stored as folders).
 */
public class FileDeleteHelper {

    /**
     * Deletes path. true when nothing is left there, including when it was already gone; false for
     * an empty path or when something could not be deleted.
     */
    public boolean delete(String path) {
        if (StringUtil.isEmptyNull(path)) {
            return false;
        }
        return delete(new File(path));
    }

    public boolean delete(File file) {
        if (file == null) {
            return false;
        }
        if (!file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (!delete(child)) {
                        return false;
                    }
                }
            }
        }
        return file.delete() || !file.exists();
    }
}
