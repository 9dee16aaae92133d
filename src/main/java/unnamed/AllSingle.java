/*
 * Reactive operator that emits true when every item from the source passes the predicate, and
 * false as soon as one item fails it. AllObserver subscribes upstream and passes itself downstream
 * as the disposable. It tests each item and, on the first item that fails, disposes upstream and
 * reports false. Completion with no failure reports true. The done flag makes the first result
 * final: later items and completions are ignored, and later errors go to the global RxJavaPlugins
 * handler. fuseToObservable builds an ObservableAllMatch with the same source and predicate.
 */
package unnamed;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public final class AllSingle<T> extends Observable6<Boolean> implements FusableSource<Boolean> {

    public final OnSubscribeSource<T> source;
    public final ThrowingPredicate<? super T> predicate;

    public AllSingle(OnSubscribeSource<T> source, ThrowingPredicate<? super T> predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(SingleResultObserver<? super Boolean> observer) {
        source.subscribe(new AllObserver<>(observer, predicate));
    }

    @Override
    public Observable4<Boolean> fuseToObservable() {
        return new ObservableAllMatch<T>(source, predicate);
    }

    public static final class AllObserver<T> implements ReactiveObserver<T>, Disposable {

        public final SingleResultObserver<? super Boolean> downstream;

        public final ThrowingPredicate<? super T> predicate;

        public Disposable upstream;

        public boolean done;

        public AllObserver(SingleResultObserver<? super Boolean> actual, ThrowingPredicate<? super T> predicate) {
            this.downstream = actual;
            this.predicate = predicate;
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate rejects a second subscription. upstream must be assigned before
            // downstream.onSubscribe, because dispose and isDisposed dereference it and downstream
            // may call them straight away.
            if (DisposableSentinel.validate(this.upstream, d)) {
                this.upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T value) {
            if (done) {
                return;
            }

            boolean b;
            try {
                b = predicate.test(value);
            } catch (Throwable ex) {
                // Fatal throwables are rethrown. Any other predicate failure disposes upstream and
                // ends the stream with that error instead of a result.
                Exceptions.throwIfFatal(ex);
                upstream.dispose();
                onError(ex);
                return;
            }

            if (!b) {
                done = true;
                upstream.dispose();
                downstream.onSuccess(false);
            }
        }

        @Override
        public void onError(Throwable t) {
            // Once a result or error has been delivered, a further error cannot reach downstream,
            // so it is routed to the global handler.
            if (done) {
                RxJavaPlugins.onError(t);
                return;
            }
            done = true;
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            // An empty source arrives here having tested nothing, so it yields true.
            if (done) {
                return;
            }
            done = true;
            downstream.onSuccess(true);
        }
    }
}
