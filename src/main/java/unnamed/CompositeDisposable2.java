package unnamed;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * The resources an observer holds on to, disposed together with it: a container over RxJava's
 * {@link CompositeDisposable}.
 */
public final class CompositeDisposable2 implements Disposable {

    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Holds a resource; when this container is disposed already, the resource is disposed at once.
     *
     * @return whether it was added
     */
    public boolean add(Disposable disposable) {
        return disposables.add(disposable);
    }

    @Override
    public void dispose() {
        disposables.dispose();
    }

    @Override
    public boolean isDisposed() {
        return disposables.isDisposed();
    }
}
