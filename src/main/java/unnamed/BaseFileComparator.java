package unnamed;

import java.io.File;
import java.util.Comparator;

/**
 * Base of the file comparators (by name, by type, several in turn) that order the files of a folder
 * listing.
 */
public abstract class BaseFileComparator implements Comparator<File> {

    /**
     * @return the comparator's simple class name, which CompositeFileComparator lists its parts with
     */
    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
