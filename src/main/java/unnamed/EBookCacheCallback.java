package unnamed;

/**
 * Result of a read or write of the e-book cache table: the data, or the error: ResultCallback20
 * under the name that its callers use.
 *
 * @param <T> the result type
 */
public interface EBookCacheCallback<T> extends ResultCallback20<T> {
}
