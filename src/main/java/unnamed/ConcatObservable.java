/*
 * Emits every item of the source and then every item of other, with a single completion at the
 * end; errors from either pass straight through. ConcatObserver is subscribed to both in turn, and
 * each new upstream subscription is passed to its SequentialDisposable2 arbiter, which downstream
 * receives once as its disposable. For example, source 1, 2 followed by other 3 gives 1, 2, 3 and
 * then one onComplete.
 */
package unnamed;

public final class ConcatObservable<T> extends AbstractSourceWrapper<T, T> {

    public final OnSubscribeSource<? extends T> other;

    public ConcatObservable(OnSubscribeSource<T> source, OnSubscribeSource <? extends  T> other) {
        super(source);
        this.other = other;
    }

    @Override
    public void subscribeActual(ReactiveObserver<? super T> observer) {
        ConcatObserver<T> parent = new ConcatObserver<>(observer, other);
        observer.onSubscribe(parent.arbiter);
        source.subscribe(parent);
    }

    public static final class ConcatObserver<T> implements ReactiveObserver<T> {
        public final ReactiveObserver<? super T> downstream;
        public final SequentialDisposable2 arbiter = new SequentialDisposable2();
        public final OnSubscribeSource<? extends T> other;
        public boolean first;

        public ConcatObserver(ReactiveObserver<? super T> downstream,
                       OnSubscribeSource<? extends T> other) {
            this.downstream = downstream;
            this.other = other;
            this.first = true;
        }

        @Override
        public void onSubscribe(Disposable d) {
            arbiter.replace(d);
        }

        @Override
        public void onNext(T value) {
            downstream.onNext(value);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            // The source's completion is swallowed and starts the subscription to other with this
            // same observer; only other's completion reaches downstream.
            if (first) {
                first = false;
                other.subscribe(this);
            } else {
                downstream.onComplete();
            }
        }

    }
}
