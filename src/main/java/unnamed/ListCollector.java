/*
 * Singleton list accumulator: apply adds the item to the given list and returns that same list.
 */
package unnamed;

import java.util.List;

public enum ListCollector implements ThrowingBiFunction<List, Object, List> {

    INSTANCE;

    public static <T> ThrowingBiFunction<List<T>, T, List<T>> instance() {
        return (ThrowingBiFunction<List<T>, T, List<T>>) (ThrowingBiFunction) INSTANCE;
    }

    @Override
    public List apply(List listing, Object item) {
        listing.add(item);
        return listing;
    }
}
