package unnamed;

import java.io.File;
import java.io.Serializable;

/**
 * Accepts only directories. DIRECTORY and INSTANCE refer to the same object.
 */
public class DirectoryFileFilter extends AbstractFileFilter implements Serializable {

    /**
     * Singleton instance of directory filter.
     */
    public static final FileAndNameFilter DIRECTORY = new DirectoryFileFilter();

    /**
     * Singleton instance of directory filter, identical to DIRECTORY.
     */
    public static final FileAndNameFilter INSTANCE = DIRECTORY;

    /**
     * Checks to see if the file is a directory.
     *
     * @param file  the File to check
     * @return true if the file is a directory
     */
    @Override
    public boolean accept(final File file) {
        // False for regular files and missing paths. A null file throws NullPointerException.
        return file.isDirectory();
    }

    public static final long serialVersionUID = -5148237843784525732L;

}
