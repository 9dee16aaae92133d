/*
 * Adapts a single-result source into an Observable4 stream. Each subscription wraps the downstream
 * observer in a SingleToObservableObserver and subscribes that wrapper to source. The wrapper
 * forwards success through complete and errors through error, both inherited from SingleEmitter.
 */
package unnamed;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

public final class SingleToObservable2<T> extends Observable4<T>
{
    public final EventSource3<? extends T> source;

    public SingleToObservable2(EventSource3<? extends T> source)
    {
        this.source = source;
    }

    public static <T> SingleResultObserver<T> create(ReactiveObserver<? super T> observer)
    {
        return new SingleToObservableObserver<>(observer);
    }

    @Override
    public void subscribeActual(final ReactiveObserver<? super T> observer)
    {
        source.subscribe(create(observer));
    }
    public static final class SingleToObservableObserver<T> extends SingleEmitter<T> implements SingleResultObserver<T>
    {
        public static final long serialVersionUID = 3786543492451018833L;
        /**
         * Set once in onSubscribe. DisposableHelper.validate rejects a null disposable or a second
         * one, so downstream.onSubscribe runs only for the first.
         */
        public Disposable upstream;

        public SingleToObservableObserver(ReactiveObserver<? super T> downstream)
        {
            super(downstream);
        }

        @Override
        public void dispose()
        {
            // Disposes both this emitter and the upstream subscription, so upstream must already
            // have been set by onSubscribe.
            super.dispose();
            upstream.dispose();
        }

        @Override
        public void onError(Throwable e)
        {
            error(e);
        }

        @Override
        public void onSubscribe(Disposable disposable)
        {
            if (DisposableHelper.validate(upstream, disposable))
            {
                upstream = disposable;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T t)
        {
            complete(t);
        }
    }
}
