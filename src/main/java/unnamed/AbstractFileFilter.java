package unnamed;

import java.io.File;

/**
 * Base of the file filters: a filter answers both for a File and for a (directory, name) pair, each form
 * delegating to the other, so a subclass overrides whichever of the two it can decide on. It serves under
 * both names of the combined filter interface (FileAccessPolicy and FileAndNameFilter).
 */
public abstract class AbstractFileFilter implements FileAccessPolicy, FileAndNameFilter {

    /** Checks the file through its parent directory and name. */
    @Override
    public boolean accept(File file) {
        return accept(file.getParentFile(), file.getName());
    }

    /** Checks the file the directory and name denote. */
    @Override
    public boolean accept(File dir, String name) {
        return accept(new File(dir, name));
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
