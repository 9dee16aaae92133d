/*
 * Wraps a SingleSource so that a Consumer sees the upstream Disposable before the downstream
 * observer gets onSubscribe. subscribeActual wraps each subscribing observer in a
 * DoOnSubscribeObserver and subscribes that to the source. If the consumer throws, the upstream is
 * disposed and the error is sent downstream. The done flag then makes later signals be dropped or
 * routed to RxJavaPlugins.
 */
package unnamed;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.internal.disposables.EmptyDisposable;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Consumer;

public final class DoOnSubscribeSingle<T> extends Single<T> {
    public final SingleSource<T> source;

    public final Consumer<? super Disposable> onSubscribe;

    public DoOnSubscribeSingle(SingleSource<T> source, Consumer<? super Disposable> onSubscribe) {
        this.source = source;
        this.onSubscribe = onSubscribe;
    }

    @Override
    public void subscribeActual(final SingleObserver<? super T> observer) {
        source.subscribe(new DoOnSubscribeObserver<T>(observer, onSubscribe));
    }

    public static final class DoOnSubscribeObserver<T> implements SingleObserver<T> {

        public final SingleObserver<? super T> downstream;

        public final Consumer<? super Disposable> onSubscribeConsumer;

        /**
         * Set only when the consumer throws; downstream has already had onError by then, so a
         * later onSuccess is dropped and a later onError goes to RxJavaPlugins.onError.
         */
        public boolean done;

        public DoOnSubscribeObserver(SingleObserver<? super T> actual, Consumer<? super Disposable> onSubscribeConsumer) {
            this.downstream = actual;
            this.onSubscribeConsumer = onSubscribeConsumer;
        }

        @Override
        public void onError(Throwable e) {
            if (done) {
                RxJavaPlugins.onError(e);
                return;
            }
            downstream.onError(e);
        }

        @Override
        public void onSubscribe(Disposable d) {
            try {
                onSubscribeConsumer.accept(d);
            } catch (Throwable ex) {
                // Fatal throwables are rethrown here instead of being delivered downstream.
                Exceptions.throwIfFatal(ex);
                done = true;
                d.dispose();
                // EmptyDisposable.error calls onSubscribe with an empty disposable and then
                // onError, so downstream still gets onSubscribe first.
                EmptyDisposable.error(ex, downstream);
                return;
            }

            // Reached only when the consumer returned normally.
            downstream.onSubscribe(d);
        }

        @Override
        public void onSuccess(T value) {
            if (done) {
                return;
            }
            downstream.onSuccess(value);
        }
    }
}
