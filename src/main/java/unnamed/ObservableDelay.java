/*
 * Delays every signal from the source by a fixed time on a Scheduler worker created for each
 * subscription. DelaySubscriber sits between the source and the downstream. Items and completion
 * are scheduled delay units later; errors get the same delay, or zero delay when delayError is
 * false. The completion or error task disposes the worker after it runs, and requests and
 * cancellation pass straight to the upstream subscription.
 */
package unnamed;

import java.util.concurrent.TimeUnit;
import io.reactivex.rxjava3.core.Scheduler;

public final class ObservableDelay<T> extends AbstractSourceObservable<T, T> {
    public final long delay;
    public final boolean delayError;
    public final Scheduler scheduler;
    public final TimeUnit unit;

    public ObservableDelay(Observable7<T> source, long delay, TimeUnit unit, Scheduler scheduler, boolean delayError) {
        super(source);
        this.delay = delay;
        this.unit = unit;
        this.scheduler = scheduler;
        this.delayError = delayError;
    }

    @Override
    public void subscribeActual(StreamObserver<? super T> t) {
        StreamObserver<? super T> tVar;
        // When errors are not delayed, the downstream is wrapped in SerializedSubscriber before
        // use; otherwise it is used directly.
        if (this.delayError) {
            tVar = t;
        } else {
            tVar = new SerializedSubscriber<>(t);
        }
        // One worker per subscriber, so all tasks for a subscription share it and cancel() can
        // dispose them together.
        Scheduler.Worker w = this.scheduler.createWorker();
        this.source.subscribe(new DelaySubscriber(tVar, this.delay, this.unit, w, this.delayError));
    }

    public static final class DelaySubscriber<T> implements SubscribeObserver<T>, Subscription {
        public final boolean delayError;
        public final long delay;
        public final TimeUnit unit;
        public final StreamObserver<? super T> downstream;
        public final Scheduler.Worker w;

        public final class OnCompleteTask implements Runnable {
            OnCompleteTask() {
            }

            @Override
            public void run() {
                // The worker is disposed in finally, so it is released even if the downstream
                // onComplete throws.
                try {
                    DelaySubscriber.this.downstream.onComplete();
                } finally {
                    DelaySubscriber.this.w.dispose();
                }
            }
        }

        public final class OnErrorTask implements Runnable {
            public final Throwable error;

            OnErrorTask(Throwable error) {
                this.error = error;
            }

            @Override
            public void run() {
                try {
                    DelaySubscriber.this.downstream.onError(this.error);
                } finally {
                    DelaySubscriber.this.w.dispose();
                }
            }
        }

        public final class OnNextTask implements Runnable {
            public final T value;

            OnNextTask(T value) {
                this.value = value;
            }

            @Override
            public void run() {
                DelaySubscriber.this.downstream.onNext(this.value);
            }
        }

        public DelaySubscriber(StreamObserver<? super T> actual, long delay, TimeUnit unit, Scheduler.Worker w, boolean delayError) {
            this.downstream = actual;
            this.delay = delay;
            this.unit = unit;
            this.w = w;
            this.delayError = delayError;
        }

        @Override
        public void onSubscribe(Subscription s) {
            // The subscription is stored, and this object rather than s is handed downstream, only
            // when validate accepts it. Downstream request and cancel calls then go through
            // request() and cancel() here.
            if (SubscriptionStates.validate(this.upstream, s)) {
                this.upstream = s;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(final T t) {
            // Each item gets its own task, and OnNextTask leaves the worker alive so later signals
            // can still be scheduled.
            this.w.schedule(new OnNextTask(t), this.delay, this.unit);
        }

        @Override
        public void onError(final Throwable t) {
            Scheduler.Worker worker = this.w;
            Runnable onErrorTask = new OnErrorTask(t);
            // Example: with a 2-second delay and delayError false, an error is scheduled at 0,
            // ahead of items received within the last 2 seconds.
            long delay = this.delayError ? this.delay : 0;
            worker.schedule(onErrorTask, delay, this.unit);
        }

        @Override
        public void onComplete() {
            this.w.schedule(new OnCompleteTask(), this.delay, this.unit);
        }

        public Subscription upstream;

        @Override
        public void request(long n) {
            this.upstream.request(n);
        }

        @Override
        public void cancel() {
            // Disposing the worker drops tasks that have not run, so a cancelled subscriber
            // receives no further delayed signals.
            this.upstream.cancel();
            this.w.dispose();
        }
    }
}
