package unnamed;

/**
 * Handle of a pending request or task that its starter can cancel: the same contract as
 * {@link Cancelable} (cancel, isCanceled), under the name most request helpers return.
 */
public interface Cancelable2 extends Cancelable {
}
