package unnamed;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.rxjava3.core.Scheduler;

/** 
 * Disposes the upstream on the given scheduler when the downstream disposes.
 */
public final class ObservableSubscribeOn2<T> extends SourceOperator2<T, T> {
    /** 
     * Scheduler on which the upstream is disposed.
     */
    public final Scheduler scheduler;

    /** 
     * Constructor of ObservableSubscribeOn2.
     *
     * @param source Parameter source of type EmitterSource<T>
     * @param scheduler Parameter scheduler of type Scheduler
     */
    public ObservableSubscribeOn2(EmitterSource<T> source, Scheduler scheduler) {
        super(source);
        this.scheduler = scheduler;
    }

    /** 
     * Method subscribeActual.
     *
     * @param observer Parameter observer of type ResultObserver<? super T>
     */
    @Override
    public void subscribeActual(final ResultObserver<? super T> observer) {
        // Subscription runs on the calling thread; only disposal of the upstream is moved to the
        // scheduler.
        upstream.subscribe(new SubscribeOnObserver<>(observer, scheduler));
    }

    /** 
     * Observer that forwards all signals and disposes the upstream on the scheduler.
     *
     * @param <T> 
     */
    public static final class SubscribeOnObserver<T> extends AtomicReference<Disposable> implements ResultObserver<T>,
            Disposable, Runnable {
        public static final long serialVersionUID = 3256698449646456986L;

        public Disposable ds;

        public final ResultObserver<? super T> downstream;

        public final Scheduler scheduler;

        /** 
         * Constructor of SubscribeOnObserver.
         *
         * @param actual Parameter actual of type ResultObserver<? super T>
         * @param scheduler Parameter scheduler of type Scheduler
         */
        public SubscribeOnObserver(ResultObserver<? super T> actual, Scheduler scheduler) {
            this.downstream = actual;
            this.scheduler = scheduler;
        }

        @Override
        public void dispose() {
            // Swapping in DISPOSED makes dispose idempotent. Only the first call sees the previous
            // value and schedules run(); later calls see DISPOSED and do nothing.
            Disposable d = getAndSet(DisposableSentinel.DISPOSED);
            if (d != DisposableSentinel.DISPOSED) {
                // Kept in ds so run() can dispose it on the scheduler, since the reference itself
                // now holds DISPOSED.
                ds = d;
                scheduler.scheduleDirect(this);
            }
        }

        @Override
        public boolean isDisposed() {
            // Reports disposed as soon as dispose() swaps the reference, even before run() has
            // executed.
            return DisposableSentinel.isDisposed(get());
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onSubscribe(Disposable d) {
            // setOnce keeps only the first upstream. The downstream gets this wrapper, so its
            // dispose goes through the scheduler.
            if (DisposableSentinel.setOnce(this, d)) {
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T t) {
            downstream.onSuccess(t);
        }

        @Override
        public void run() {
            ds.dispose();
        }
    }
}
