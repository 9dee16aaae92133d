/*
 * Bridges a single-result EmitterSource to a ReactiveObserver: each subscription wraps the
 * downstream observer in ToMaybeObserver and subscribes that to the source. The wrapper turns
 * onSuccess into a completion carrying the value, passes errors and plain completions through, and
 * its dispose also disposes the upstream it accepted in onSubscribe.
 */
package unnamed;

public final class SingleToMaybe<T> extends Observable4<T> implements DataSourceProvider<T> {
    public final EmitterSource<T> source;

    public static final class ToMaybeObserver<T> extends SingleEmitter<T> implements ResultObserver<T> {
        public static final long serialVersionUID = 7603343402964826922L;
        public Disposable upstream;

        public ToMaybeObserver(ReactiveObserver<? super T> reactiveObserver) {
            super(reactiveObserver);
        }

        @Override
        public void dispose() {
            super.dispose();
            this.upstream.dispose();
        }

        @Override
        public void onComplete() {
            complete();
        }

        @Override
        public void onError(Throwable th) {
            error(th);
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // DisposableSentinel.validate must approve the new upstream against the current one
            // before it is stored, and only then does downstream receive this wrapper as its
            // disposable.
            if (DisposableSentinel.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T t) {
            complete(t);
        }
    }

    @Override
    public EmitterSource<T> source() {
        return this.source;
    }

    public SingleToMaybe(EmitterSource<T> emitterSource) {
        this.source = emitterSource;
    }

    public static <T> ResultObserver<T> create(ReactiveObserver<? super T> reactiveObserver) {
        return new ToMaybeObserver<>(reactiveObserver);
    }

    @Override
    public void subscribeActual(ReactiveObserver<? super T> reactiveObserver) {
        this.source.subscribe(create(reactiveObserver));
    }
}
