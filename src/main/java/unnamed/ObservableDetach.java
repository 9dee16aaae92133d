/*
 * Passes items through unchanged but cuts its links on termination or disposal: DetachObserver
 * replaces its upstream and downstream with EmptyComponent placeholders, so neither stays
 * reachable through this observer afterward. Events arriving after that go to the placeholder
 * instead of the old observer.
 */
package unnamed;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.internal.util.EmptyComponent;

/**
 * 包装上游Observable，终止或取消时解除对上游和下游的引用。
 *
 * @param <T> 事件的泛型类型
 */
public final class ObservableDetach<T> extends Observable<T> {
    public final ObservableSource<T> source;

    public ObservableDetach(ObservableSource<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Observer<? super T> t) {
        source.subscribe(new DetachObserver<T>(t));
    }

    public static final class DetachObserver<T> implements Observer<T>, Disposable {
        public Observer<? super T> downstream;

        public Disposable upstream;

        public DetachObserver(Observer<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T value) {
            downstream.onNext(value);
        }

        @Override
        public void onError(Throwable e) {
            // The downstream is read into a local before the swap so the terminal signal still
            // reaches it after the references are cleared.
            Observer<? super T> observer = downstream;
            upstream = EmptyComponent.INSTANCE;
            downstream = EmptyComponent.asObserver();
            observer.onError(e);
        }

        @Override
        public void onComplete() {
            Observer<? super T> observer = downstream;
            upstream = EmptyComponent.INSTANCE;
            downstream = EmptyComponent.asObserver();
            observer.onComplete();
        }

        @Override
        public void dispose() {
            // The upstream is captured first, then the fields are cleared, then the captured
            // disposable is cancelled.
            Disposable d = upstream;
            upstream = EmptyComponent.INSTANCE;
            downstream = EmptyComponent.asObserver();
            d.dispose();
        }

        @Override
        public boolean isDisposed() {
            // After termination or disposal this checks the placeholder, not the original
            // upstream.
            return upstream.isDisposed();
        }

    }
}
