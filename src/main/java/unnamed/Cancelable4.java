package unnamed;

/**
 * Reports whether this object has been canceled.
 */
public interface Cancelable {
    boolean hasCanceled();
}
