package unnamed;

import java.io.File;

/**
 * Deletes the files of local books for the local book index (FileIndexManager): the shelf record of a book
 * is removed only when its file is gone.
 */
public class BookFileDeleter {
    /**
     * @return true when the file no longer exists afterwards (deleted now, or already missing)
     */
    public boolean delete(File file) {
        if (file == null) {
            return false;
        }
        return !file.exists() || file.delete();
    }
}
