/*
 * Delays subscribing to a source until another source signals. subscribeActual subscribes a
 * DelayOtherObserver to the other source. Only when that source emits its first item or completes
 * does the observer subscribe the real source, through a SingleDisposableObserver built from
 * itself and the downstream. An error from the other source goes straight downstream, and the real
 * source is then never subscribed.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public final class ObservableDelaySubscriptionOther<T, U> extends Observable6<T> {

    public final OnSubscribeSource<U> other;

    public final EventSource3<T> source;

    public ObservableDelaySubscriptionOther(EventSource3<T> source, OnSubscribeSource<U> other) {
        this.source = source;
        this.other = other;
    }

    @Override
    public void subscribeActual(SingleResultObserver<? super T> t) {
        other.subscribe(new DelayOtherObserver<T, U>(t, source));
    }

    /**
     * Holds the other source's Disposable in its atomic reference and is handed to the downstream
     * as its Disposable. The done flag stops a second terminal signal from acting again.
     */
    public static final class DelayOtherObserver<T, U> extends AtomicReference<Disposable>
    implements ReactiveObserver<U>, Disposable {

        public static final long serialVersionUID = -8565274649390031272L;

        public final SingleResultObserver<? super T> downstream;

        public final EventSource3<T> source;

        public boolean done;

        public DelayOtherObserver(SingleResultObserver<? super T> actual, EventSource3<T> source) {
            this.downstream = actual;
            this.source = source;
        }

        @Override
        public void dispose() {
            DisposableSentinel.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return DisposableSentinel.isDisposed(get());
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;
            source.subscribe(new SingleDisposableObserver<T>(this, downstream));
        }

        @Override
        public void onError(Throwable e) {
            if (done) {
                RxJavaPlugins.onError(e);
                return;
            }
            done = true;

            downstream.onError(e);
        }

        @Override
        public void onNext(U t) {
            get().dispose();
            onComplete();
        }

        @Override
        public void onSubscribe(Disposable s) {
            // downstream.onSubscribe runs only when setOnce returns true.
            if (DisposableSentinel.setOnce(this, s)) {
                downstream.onSubscribe(this);
            }
        }

    }

}
