/*
 * Narrows a file listing to entries where File.isFile is true, dropping directories.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

public class FileOnlyFilter implements FileFilter {

    public FileOnlyFilter(UploadCacheManager uploadCacheManager) {
    }

    @Override
    public boolean accept(File file) {
        return file.isFile();
    }
}
