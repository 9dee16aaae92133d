package unnamed;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;

/**
 * A filter of files, by the file or by its folder and name (the file filters of the log cleaner).
 */
public interface FileAccessPolicy extends FileFilter, FilenameFilter {
    @Override
    boolean accept(File file);

    @Override
    boolean accept(File dir, String name);
}
