/*
 * Both delete() and deleteQuietly() check that the file exists and then hand the removal to
 * deleteFile(), the one method the force subclass overrides. delete throws IOException when an
 * existing file stays, and does nothing for a missing file.
 */
package unnamed;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * NORMAL uses File.delete, which fails on a non-empty directory. FORCE hands the file to
 * FileUtils.forceDelete (commons-io).
 */
public class FileDeleteStrategy {

    public static class ForceFileDeleteStrategy extends FileDeleteStrategy {

        public ForceFileDeleteStrategy() {
            super("Force");
        }

        @Override
        public boolean deleteFile(final File fileToDelete) throws IOException {
            FileUtils.forceDelete(fileToDelete);
            // Returns true whenever forceDelete returns; failure shows up only as the exception it
            // throws.
            return true;
        }
    }

    public static final FileDeleteStrategy NORMAL = new FileDeleteStrategy("Normal");

    public static final FileDeleteStrategy FORCE = new ForceFileDeleteStrategy();

    public final String name;

    public FileDeleteStrategy(final String name) {
        this.name = name;
    }

    public boolean deleteFile(final File fileToDelete) throws IOException {
        return fileToDelete.delete();
    }

    public void delete(final File fileToDelete) throws IOException {
        if (fileToDelete.exists() && !deleteFile(fileToDelete)) {
            throw new IOException("Deletion failed: " + fileToDelete);
        }
    }

    public boolean deleteQuietly(final File fileToDelete) {
        // A null or missing file counts as success, and an IOException from deleteFile becomes
        // false.
        if (fileToDelete == null || !fileToDelete.exists()) {
            return true;
        }
        try {
            return deleteFile(fileToDelete);
        } catch (final IOException ignored) {
            return false;
        }
    }

    @Override
    public String toString() {
        return "FileDeleteStrategy[" + name + "]";
    }

}
