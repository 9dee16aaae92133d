package unnamed;

import java.io.File;
import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders files the other way round from the comparator it wraps.
 */
public class ReverseComparator extends BaseFileComparator implements Serializable {

    public final Comparator<File> delegate;

    public ReverseComparator(Comparator<File> delegate) {
        if (delegate == null) {
            throw new IllegalArgumentException("Delegate comparator is missing");
        }
        this.delegate = delegate;
    }

    @Override
    public int compare(File file1, File file2) {
        return delegate.compare(file2, file1);
    }

    @Override
    public String toString() {
        return super.toString() + "[" + delegate.toString() + "]";
    }
}
