/*
 * Completable that subscribes to the given source and relays its completion or error downstream
 * unchanged. Each subscription wraps the downstream observer in a SourceObserver, which is also
 * the Disposable handed downstream. After a terminal event or dispose, it drops its downstream
 * reference and marks upstream as disposed.
 */
package unnamed;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.CompletableSource;

/**
 * 传递上游事件的Completable。
 */
public final class SourceObservable8 extends Completable {

    /*上游数据源*/
    public final CompletableSource source;

    public SourceObservable8(CompletableSource source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(CompletableObserver obs) {
        source.subscribe(new SourceObserver(obs));
    }

    /**
     * 传递事件的观察者，结束或释放后不再持有下游引用。
     */
    public static final class SourceObserver implements CompletableObserver, Disposable {

        /*下游观察者*/
        public CompletableObserver downstream;
        /*上游的Disposable*/
        public Disposable upstream;

        public SourceObserver(CompletableObserver downstream) {
            this.downstream = downstream;
        }

        @Override
        public void dispose() {
            // Nulling downstream first means no terminal event reaches it after dispose, and the
            // DISPOSED marker keeps isDisposed true.
            downstream = null;
            upstream.dispose();
            upstream = DisposableHelper.DISPOSED;
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate accepts only the first Disposable; a later one is disposed instead of
            // replacing upstream, so downstream sees onSubscribe once.
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;
                downstream.onSubscribe(this);
            }
        }


        @Override
        public void onComplete() {
            upstream = DisposableHelper.DISPOSED;
            // Copying to a local and clearing the field before the call lets a terminal event
            // reach downstream at most once, and not at all after dispose.
            CompletableObserver downstream = this.downstream;
            if (downstream != null) {
                this.downstream = null;
                downstream.onComplete();
            }
        }

        @Override
        public void onError(Throwable t) {
            upstream = DisposableHelper.DISPOSED;
            CompletableObserver downstream = this.downstream;
            if (downstream != null) {
                this.downstream = null;
                downstream.onError(t);
            }
        }
    }
}
