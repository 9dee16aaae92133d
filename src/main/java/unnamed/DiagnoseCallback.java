package unnamed;

/**
 * Result of a network diagnosis step (ResultCallback2: the value, or the DiagnoseException).
 *
 * @param <T> the result type
 */
public interface DiagnoseCallback<T> extends ResultCallback2<T> {
}
