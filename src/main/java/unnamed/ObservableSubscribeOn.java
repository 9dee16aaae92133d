/*
 * Wraps each observer in a SubscribeOnObserver and subscribes it to the source on the calling
 * thread. The scheduler is used only when disposing: dispose sets a flag and schedules the
 * upstream's disposal on it. The wrapper forwards onSubscribe, onError and onComplete, and drops
 * completions after disposal.
 */
package unnamed;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.core.Scheduler;

/**
 * Disposes the upstream on the specified Scheduler.
 */
public final class ObservableSubscribeOn extends Observable5 {
    public final SourceSubscriber source;
    public final Scheduler scheduler;

    public ObservableSubscribeOn(SourceSubscriber source, Scheduler scheduler) {
        this.source = source;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(final RxObserverCallback observer) {

            // The subscription happens synchronously on the caller's thread, not on the scheduler.
            SubscribeOnObserver parent = new SubscribeOnObserver(observer, scheduler);

            source.subscribe(parent);

        }

    /**
     * Forwards events downstream and disposes the upstream on the scheduler.
     */
    public static final class SubscribeOnObserver implements RxObserverCallback, Disposable, Runnable {
        public final RxObserverCallback downstream;

        public final Scheduler scheduler;

        public volatile boolean disposed;

        public Disposable upstream;

        public SubscribeOnObserver(RxObserverCallback downstream, Scheduler scheduler) {
            this.downstream = downstream;
            this.scheduler = scheduler;

        }

        @Override
        public void onSubscribe(final Disposable s) {
            // validate rejects a second onSubscribe. Downstream receives this wrapper, so its
            // dispose goes through the scheduler.
            if (DisposableSentinel.validate(this.upstream, s)) {
                this.upstream = s;
                this.downstream.onSubscribe(this);
            }

        }

        @Override
        public void onError(Throwable t) {
            // After disposal, errors go to the global RxJavaPlugins handler instead of downstream.
            if (disposed) {
                RxJavaPlugins.onError(t);
                return;
            }
            this.downstream.onError(t);
        }

        @Override
        public void onComplete() {
            if (disposed) {
                return;
            }
            this.downstream.onComplete();
        }

        @Override
        public void dispose() {
            // The flag is set before scheduling, so events that arrive before run executes are
            // suppressed.
            disposed = true;
                scheduler.scheduleDirect(this);
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        @Override
        public void run() {

                // Needs onSubscribe to have set upstream, then replaces it with the DISPOSED
                // sentinel.
                this.upstream.dispose();
            upstream = DisposableSentinel.DISPOSED;
        }
    }

}
