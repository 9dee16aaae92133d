/*
 * Defers subscribing to the main single until the other single succeeds, then relays the main
 * single's result downstream. The downstream sees a single Disposable, the OtherSubscriber. Its
 * reference first holds the other source's subscription and is then swapped for the main source's,
 * so disposing it cancels whichever stage is active. An error from the other source ends the chain
 * without ever subscribing to the main source.
 */
package unnamed;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.internal.observers.ResumeSingleObserver;

/**
 * Mirrors the main source normally; the subscription to {@code source}
 * is delayed until {@code other} succeeds.
 *
 * @param <T> the value type of the response
 * @param <U> the value type of the other sequence
 */
public final class DelaySubscriptionOther<T, U> extends Single<T> {

    final SingleSource<T> source;

    final SingleSource<U> other;



    public DelaySubscriptionOther(SingleSource<T> source, SingleSource<U> other) {
        this.source = source;
        this.other = other;
    }



    @Override
    public void subscribeActual(SingleObserver<? super T> observer) {
        OtherSubscriber<T, U> parent = new OtherSubscriber<T, U>(observer, source);
        other.subscribe(parent);;
    }



    static final class OtherSubscriber<T, U> extends AtomicReference<io.reactivex.rxjava3.disposables.Disposable>
    implements SingleObserver<U>, Disposable {

        private static final long serialVersionUID = -8565274649390031272L;

        final SingleObserver<? super T> downstream;

        final SingleSource<T> source;

        OtherSubscriber(SingleObserver<? super T> actual, SingleSource<T> source) {
            this.downstream = actual;
            this.source = source;
        }


        @Override
        public void onSubscribe(Disposable d) {
            // setOnce keeps only the first disposable, so downstream receives onSubscribe exactly
            // once.
            if (DisposableHelper.setOnce(this, d)) {
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(U value) {
            // ResumeSingleObserver replaces this reference with the main subscription and forwards
            // its result, so downstream is not sent onSubscribe again.
            source.subscribe(new ResumeSingleObserver<T>(this, downstream));
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }
    }
}
