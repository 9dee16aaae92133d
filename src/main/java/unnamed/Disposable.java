package unnamed;

/**
 * A releasable resource. isDisposed reports whether dispose has run. It is the RxJava Disposable,
 * so the library's disposable helpers take it.
 */
public interface Disposable extends io.reactivex.rxjava3.disposables.Disposable {
    void dispose();
    boolean isDisposed();
}
