package unnamed;

/**
 * Maps one value to another, for example a filter item to the label a tab shows.
 *
 * @param <T> input type
 * @param <R> result type
 */
public interface Function3<T, R> {
    R apply(T input);
}
