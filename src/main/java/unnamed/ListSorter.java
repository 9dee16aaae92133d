/*
 * Wraps a comparator as a function that sorts a list in place and returns that same list.
 */
package unnamed;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class ListSorter<T> implements ThrowingFunction<List<T>, List<T>> {
    public final Comparator<? super T> comparator;

    public ListSorter(final Comparator<? super T> comparator) {
        this.comparator = comparator;
    }

    @Override
    public List<T> apply(final List<T> data) {
        // Sorting mutates the caller's list, so an unmodifiable list makes this throw, and a null
        // comparator sorts by natural order.
        Collections.sort(data, comparator);

        return data;
    }
}
