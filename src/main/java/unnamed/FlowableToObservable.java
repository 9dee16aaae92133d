/*
 * Adapts an RxJava ObservableSource to the Observable7 stream type. Each subscriber is wrapped in
 * a SourceObserver that subscribes to the source and forwards onNext, onError and onComplete
 * unchanged. The SourceObserver also stands in as the subscriber's Subscription, and cancelling it
 * disposes the upstream Disposable. Request amounts are not tracked, so items arrive as fast as
 * the source emits them.
 */
package unnamed;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.core.ObservableSource;

public final class FlowableToObservable<T> extends Observable7<T> {
    public final ObservableSource<T> source;

    public FlowableToObservable(ObservableSource<T> s) {
        this.source = s;
    }

    @Override
    public void subscribeActual(StreamObserver<? super T> observer) {
        // A new SourceObserver is built for each subscription, so two subscribers never share an
        // upstream Disposable.
        source.subscribe(new SourceObserver<T>(observer));
    }

    // 把上游的事件转发给下游，并把自身作为Subscription交给下游
    public static final class SourceObserver<T>
            implements Observer<T>, Subscription {

        public final StreamObserver<? super T> downstream;

        /**
         * Stays null until onSubscribe runs, so cancel depends on the source having called
         * onSubscribe first.
         */
        public Disposable upstream;

        public SourceObserver(StreamObserver<? super T> actual) {
            this.downstream = actual;
        }


        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void onSubscribe(Disposable upstream) {
            // upstream is stored before this object is handed downstream, so a cancel coming from
            // downstream finds it set.
            this.upstream = upstream;
            downstream.onSubscribe(this);
        }

        @Override
        public void request(long n) {
            // ignored
        }

        /**
         * Disposes the one upstream captured in onSubscribe, which stops any further signals from
         * that subscription.
         */
        @Override
        public void cancel() {
            upstream.dispose();
        }
    }
}
