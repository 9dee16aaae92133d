/*
 * Adapts a SourceSubscriber into an Observable5. Each subscription wraps the downstream callback
 * in a SourceObserver and subscribes that to the source. The observer relays onSubscribe,
 * onComplete and onError downstream and keeps the upstream Disposable, handing itself downstream
 * as the handle so that dispose reaches the source.
 */
package unnamed;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

public final class SourceObservable5 extends Observable5 {
    public final SourceSubscriber source;

    public SourceObservable5(SourceSubscriber source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(RxObserverCallback callback) {
        source.subscribe(new SourceObserver(callback));
    }

    public static final class SourceObserver implements RxObserverCallback, Disposable {

        public final RxObserverCallback downSubscriber;

        public io.reactivex.rxjava3.disposables.Disposable upSubscriber;

        public SourceObserver(RxObserverCallback s) {
            this.downSubscriber = s;
        }

        @Override
        public void dispose() {
            upSubscriber.dispose();
            // Replacing the reference with the DISPOSED marker makes isDisposed report true
            // afterwards.
            upSubscriber = DisposableHelper.DISPOSED;
        }

        @Override
        public boolean isDisposed() {
            return upSubscriber.isDisposed();
        }

        @Override
        public void onSubscribe(Disposable s) {
            // DisposableHelper.validate accepts only the first upstream; a second one is disposed
            // and rejected, so downstream sees onSubscribe once.
            if (DisposableHelper.validate(upSubscriber, s)) {
                this.upSubscriber = s;
                downSubscriber.onSubscribe(this);
            }
        }

        @Override
        public void onComplete() {
            downSubscriber.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            downSubscriber.onError(e);
        }
    }

}
