package unnamed;

/**
 * A releasable resource. isDisposed reports whether dispose has run.
 */
public interface Disposable {
    void dispose();
    boolean isDisposed();
}
