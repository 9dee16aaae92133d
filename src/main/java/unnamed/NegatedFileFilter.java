package unnamed;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.Serializable;

/**
 * Accepts exactly the files that the given filter refuses.
 */
public class NegatedFileFilter implements FileAccessPolicy, FileAndNameFilter, Serializable {
    private static final long serialVersionUID = 6131563330944994230L;

    private final FileFilter fileFilter;

    private final FilenameFilter nameFilter;

    public NegatedFileFilter(FileAccessPolicy filter) {
        if (filter == null) {
            throw new IllegalArgumentException("The filter must not be null");
        }
        this.fileFilter = filter;
        this.nameFilter = filter;
    }

    public NegatedFileFilter(FileAndNameFilter filter) {
        if (filter == null) {
            throw new IllegalArgumentException("The filter must not be null");
        }
        this.fileFilter = filter;
        this.nameFilter = filter;
    }

    @Override
    public boolean accept(File file) {
        return !fileFilter.accept(file);
    }

    @Override
    public boolean accept(File dir, String name) {
        return !nameFilter.accept(dir, name);
    }
}
