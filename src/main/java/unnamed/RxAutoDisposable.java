/*
 * Base observer that is also a Disposable: onSubscribe hands the upstream to
 * DisposableUtil.setOnce and runs the onStart hook only if that returns true. dispose acts on the
 * stored upstream and, when DisposableSentinel.dispose returns true, also disposes every resource
 * registered through add. Subclasses supply the result callbacks.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 加入resource可以添加第三方回收，dispose时一并释放
 */
public abstract class RxAutoDisposable<T> implements ResultObserver<T>, Disposable {
    public final AtomicReference<Disposable> upstream = new AtomicReference<>();
    public final CompositeDisposable2 resources = new CompositeDisposable2();

    public final void add(@NonNull Disposable resource) {
        Objects.requireNonNull(resource, "resource is null");
        resources.add(resource);
    }

    @Override
    public final void dispose() {
        if (DisposableSentinel.dispose(upstream)) {
            resources.dispose();
        }
    }

    @Override
    public final boolean isDisposed() {
        return DisposableSentinel.isDisposed(upstream.get());
    }

    @Override
    public final void onSubscribe(@NonNull Disposable d) {
        if (DisposableUtil.setOnce(upstream, d, RxAutoDisposable.class)) {
            onStart();
        }
    }

    public void onStart() {
    }
}
