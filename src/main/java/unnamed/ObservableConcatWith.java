package unnamed;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.core.ObservableSource;

public final class ObservableConcatWith<R> extends Observable2<R> {

    public final ObservableSource<? extends R> other;

    public final ObservableSource2 source;

    public ObservableConcatWith(ObservableSource2 source, ObservableSource<? extends R> webService) {
        this.source = source;
        this.other = webService;
    }

    @Override
    public void subscribeActual(Observer4<? super R> call) {
        // Downstream gets its disposable before the first source is subscribed, so it can cancel
        // before any event arrives.
        ConcatWithObserver parent = new ConcatWithObserver<R>(call, other);
        call.onSubscribe(parent);
        source.subscribe(parent);
    }

    public static final class ConcatWithObserver<R> extends AtomicReference<Disposable> implements
            Observer4<R>, Observer3, Disposable {

        public static final long serialVersionUID = -8948264376121066672L;

        public final Observer4<? super R> downstream;

        public ObservableSource<? extends R> other;

        public ConcatWithObserver(Observer4<? super R> actualObserver, ObservableSource<? extends R> other) {
            this.other = other;
            this.downstream = actualObserver;
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public void onComplete() {
            ObservableSource<? extends R> webService = other;
            if (webService == null) {
                downstream.onComplete();
            } else {
                // Cleared before subscribing so that the second source's completion ends the
                // stream instead of resubscribing. The other source runs at most once.
                other = null;
                webService.subscribe(this);
            }
        }


        @Override
        public void onError(Throwable pResult) {
            // An error from either source ends the stream, and the other source is never started.
            downstream.onError(pResult);
        }

        @Override
        public void onNext(R pResult) {
            downstream.onNext(pResult);
        }

        @Override
        public void onSubscribe(Disposable pResult) {
            // Swaps in the active upstream's disposable, so dispose() reaches whichever source is
            // running.
            DisposableHelper.replace(this, pResult);
        }
    }
}
