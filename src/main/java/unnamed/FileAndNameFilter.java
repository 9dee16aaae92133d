/*
 * Combines FileFilter and FilenameFilter so one object can serve both listFiles overloads.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;

public interface FileAndNameFilter extends FileFilter, FilenameFilter {
    @Override
    boolean accept(File file);

    @Override
    boolean accept(File file, String str);
}
