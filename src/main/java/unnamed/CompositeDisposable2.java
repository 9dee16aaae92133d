package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The resources an observer holds on to, disposed together with it. Once disposed, every resource
 * added later is disposed at once.
 */
public final class CompositeDisposable2 implements Disposable {

    private Set<Disposable> resources = new LinkedHashSet<>();

    private volatile boolean disposed;

    /**
     * @return whether the resource is now held (false when this container was disposed already)
     */
    public boolean add(Disposable disposable) {
        if (disposable == null) {
            return false;
        }
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    resources.add(disposable);
                    return true;
                }
            }
        }
        disposable.dispose();
        return false;
    }

    /**
     * @return whether the resource was held; it is let go without being disposed
     */
    public boolean delete(Disposable disposable) {
        if (disposable == null || disposed) {
            return false;
        }
        synchronized (this) {
            return !disposed && resources.remove(disposable);
        }
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        List<Disposable> toDispose;
        synchronized (this) {
            if (disposed) {
                return;
            }
            disposed = true;
            toDispose = new ArrayList<>(resources);
            resources = new LinkedHashSet<>();
        }
        for (Disposable disposable : toDispose) {
            disposable.dispose();
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
