package unnamed;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Compare two files using a set of delegate comparators.
 *
 */
public class CompositeFileComparator extends BaseFileComparator implements Serializable {

    /** Uses an empty array for no delegates. */
    public static final Comparator<?>[] EMPTY_COMPARATORS = {};

    /** The list of file comparators. */
    public final Comparator<File>[] delegates;

    /** Used for serialization. */
    public static final long serialVersionUID = -2224170307287243428L;

    /**
     * Construct an instance using the specified comparators.
     *
     * @param delegates The file comparators, or null for none
     */
    @SuppressWarnings("unchecked")
    public CompositeFileComparator(final Comparator<File>... delegates) {
        // A null argument gives the shared empty array, so compare() then always returns 0.
        if (delegates == null) {
            this.delegates = (Comparator<File>[]) EMPTY_COMPARATORS;
        } else {
            // Copies the array, so later changes to the caller's array do not alter this
            // comparator.
            this.delegates = new Comparator[delegates.length];
            System.arraycopy(delegates, 0, this.delegates, 0, delegates.length);
        }
    }

    /**
     * Construct an instance using the specified comparators.
     *
     * @param delegates The file comparators, or null for none
     */
    @SuppressWarnings("unchecked")
    public CompositeFileComparator(final Iterable<Comparator<File>> delegates) {
        if (delegates == null) {
            this.delegates = (Comparator<File>[]) EMPTY_COMPARATORS;
        } else {
            // Gathered into a list first because an Iterable has no known size.
            final List<Comparator<File>> list = new ArrayList<>();
            for (final Comparator<File> comparator : delegates) {
                list.add(comparator);
            }
            // Null elements are kept, and compare() throws NullPointerException when it reaches
            // one.
            this.delegates = list.toArray(new Comparator[list.size()]);
        }
    }

    /**
     * Convenience toString method.
     *
     * @return Classname and list of configured delegates.
     */
    @Override
    public String toString() {
        final StringBuilder buf = new StringBuilder();
        buf.append(super.toString());
        buf.append('{');
        // Delegates are listed in order and comma separated, for example {a,b}.
        for (int i = 0; i < delegates.length; i++) {
            if (i > 0) {
                buf.append(',');
            }
            buf.append(delegates[i]);
        }
        buf.append('}');
        return buf.toString();
    }

    /**
     * Compare two files by applying each delegate file comparator to the
     * arguments until one returns a non-zero result, or all delegates have been executed.
     *
     * @param file1 The first file to compare
     * @param file2 The second file to compare
     *
     * @return {@code 0} if the files are equal or an {@code int < 0}
     *         or an {@code int > 0} as soon as a delegate returns a non-zero
     *         result
     */
    @Override
    public int compare(final File file1, final File file2) {
        // Starts at 0, so with no delegates all files compare as equal.
        int result = 0;

        for (final Comparator<File> delegate : delegates) {
            result = delegate.compare(file1, file2);
            if (result != 0) {
                break;
            }
        }

        return result;
    }
}
