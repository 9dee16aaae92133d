package unnamed;

import java.io.File;
import java.io.Serializable;

/**
 * This filter accepts {@code File}s that are either
 * files or directories with no contents.
 */
public class EmptyFileFilter extends AbstractFileFilter implements Serializable {

    public static final long serialVersionUID = 3631422087512832211L;

    /**
     * Singleton to provide reusable instance of file filter.
     */
    public static final FileAccessPolicy EMPTY = new EmptyFileFilter();

    /**
     * Singleton instance for not empty filter.
     */
    public static final FileAccessPolicy NOT_EMPTY = new NegatedFileFilter(EmptyFileFilter.EMPTY);

    /**
     * Checks to see if the pathname is zero length file or directory,
     * with no contents.
     *
     * @param pathname  the File to check
     * @return true if this file filter accepts the file
     */
    @Override
    public boolean accept(File pathname) {
        // A directory that cannot be listed, where listFiles returns null, is accepted as empty.
        if (pathname.isDirectory()) {
            File[] files = pathname.listFiles();
            return (files == null) || (files.length == 0);
        }
        // File.length() returns 0 for a path that does not exist, so missing files are accepted
        // too.
        return pathname.length() == 0;
    }
}
