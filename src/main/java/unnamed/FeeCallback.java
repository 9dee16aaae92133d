package unnamed;

/**
 * Outcome of an order (fee) of chapters: done, failed, or cancelled by the user.
 *
 * @param <T> the result type
 */
public interface FeeCallback<T> extends ActionCancelCallback<T> {
}
