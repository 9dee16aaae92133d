package unnamed;

import java.io.File;
import java.io.Serializable;

/**
 * Accepts a file only when both filters accept it (READ_ONLY = can read and cannot write).
 */
public class ReadOnlyFilter extends AbstractFileFilter implements Serializable {
    private static final long serialVersionUID = 1L;

    private final FileAndNameFilter first;

    private final FileAndNameFilter second;

    public ReadOnlyFilter(FileAndNameFilter first, FileAndNameFilter second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean accept(File file) {
        return first.accept(file) && second.accept(file);
    }

    @Override
    public boolean accept(File dir, String name) {
        return first.accept(dir, name) && second.accept(dir, name);
    }
}
