/*
 * Emits every item of a first source and then, once that source completes, subscribes the same
 * observer to a second source so its items follow. One ConcatWithObserver serves both phases: it
 * holds the current upstream Disposable and forwards items and errors downstream. It clears its
 * reference to the second source before switching, so only the second completion reaches
 * downstream.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class ObservableConcatWith<R> extends Observable4<R> {

    public final OnSubscribeSource<? extends R> other;

    public final SourceSubscriber source;

    public ObservableConcatWith(SourceSubscriber source, OnSubscribeSource<? extends R> webService) {
        this.source = source;
        this.other = webService;
    }

    @Override
    public void subscribeActual(ReactiveObserver<? super R> call) {
        // Downstream receives the parent as its Disposable before the first source is subscribed,
        // so it can cancel before any item arrives.
        ConcatWithObserver parent = new ConcatWithObserver<R>(call, other);
        call.onSubscribe(parent);
        source.subscribe(parent);
    }

    /**
     * The inherited AtomicReference holds the active upstream's Disposable, first for the source
     * and then for the second source, and dispose() acts on whichever is held.
     */
    public static final class ConcatWithObserver<R> extends AtomicReference<Disposable> implements
            ReactiveObserver<R>, RxObserverCallback, Disposable {

        public static final long serialVersionUID = -8948264376121066672L;

        public final ReactiveObserver<? super R> downstream;

        public OnSubscribeSource<? extends R> other;

        public ConcatWithObserver(ReactiveObserver<? super R> actualObserver, OnSubscribeSource<? extends R> other) {
            this.other = other;
            this.downstream = actualObserver;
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
            // The field is copied and nulled before subscribing. For example, when the first
            // source completes, other becomes null and the second source is subscribed; when the
            // second completes, other is null, so downstream.onComplete() runs. An error at either
            // stage goes straight to onError and ends the chain.
            OnSubscribeSource<? extends R> webService = other;
            if (webService == null) {
                downstream.onComplete();
            } else {
                other = null;
                webService.subscribe(this);
            }
        }


        @Override
        public void onError(Throwable pResult) {
            downstream.onError(pResult);
        }

        @Override
        public void onNext(R pResult) {
            downstream.onNext(pResult);
        }

        @Override
        public void onSubscribe(Disposable pResult) {
            // Called once per source; the stored Disposable is replaced by the new one so
            // dispose() reaches the source now running.
            DisposableSentinel.replace(this, pResult);
        }
    }
}
