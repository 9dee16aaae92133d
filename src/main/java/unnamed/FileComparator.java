package unnamed;

import java.io.File;
import java.io.Serializable;
import java.util.Comparator;

/**
 * File Comparator
 */
public class FileComparator extends BaseFileComparator implements Serializable {

    /** Default  Comparator/order  */
    public static final Comparator<File> DEFAULT_COMPARATOR;

    /** Reverse File Comparator/order  */
    public static final Comparator<File> DEFAULT_REVERSE;

    /**
     * FileComparator serialVersionUID
     */
    public static final long serialVersionUID = 3260141861365313518L;

    static {
        DEFAULT_COMPARATOR = new FileComparator();
        // Static order matters here. DEFAULT_COMPARATOR must be set before it is wrapped.
        DEFAULT_REVERSE = new ReverseComparator(DEFAULT_COMPARATOR);
    }

    /**
     * compare function
     *
     * @param file1  file
     * @param file2  file
     * @return int
     */
    @Override
    public int compare(File file1, File file2) {
        // Orders by abstract pathname, not by size or date. A null file throws
        // NullPointerException.
        return file1.compareTo(file2);
    }

}
