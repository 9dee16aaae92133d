/*
 * Single-result observer that keeps its upstream Disposable in an atomic reference and extra
 * resources in a composite filled through add. dispose releases the added resources only on the
 * call that actually disposes the upstream, so repeated calls do not repeat it; onSubscribe
 * accepts one upstream and only then runs onStart.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

// 可附加资源的观察者，dispose 时一并释放已添加的资源
public abstract class DisposableResourceObserver<T> implements SingleResultObserver<T>, Disposable {

    public final AtomicReference<Disposable> upstream = new AtomicReference<Disposable>();
    public final CompositeDisposable2 disposables = new CompositeDisposable2();

    public final void add(@NonNull Disposable resource) {
        Objects.requireNonNull(resource, "resource is null");
        disposables.add(resource);
    }

    @Override
    public final void dispose() {
        if (DisposableSentinel.dispose(upstream)) {
            disposables.dispose();
        }
    }

    @Override
    public final boolean isDisposed() {
        return DisposableSentinel.isDisposed(upstream.get());
    }

    @Override
    public final void onSubscribe(@NonNull Disposable d) {
        if (DisposableUtil.setOnce(upstream, d, DisposableResourceObserver.class)) {
            onStart();
        }
    }

    public void onStart() {
    }
}
