/*
 * Operator that passes items, errors and completion straight through but performs the upstream
 * cancel on a given scheduler. Its subscriber is itself an AtomicBoolean marking cancellation. The
 * first cancel flips it and schedules the upstream cancel. From then on items and completion are
 * dropped, while errors go to the RxJavaPlugins global handler. Requests go to upstream directly,
 * on the caller's thread.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.internal.subscriptions.SubscriptionHelper;
import io.reactivex.rxjava3.core.Scheduler;

public final class UnsubscribeOnOperator<T> extends AbstractSourceObservable<T, T> {
    public final Scheduler scheduler;

    public UnsubscribeOnOperator(Observable7<T> source, Scheduler scheduler) {
        super(source);
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(StreamObserver<? super T> observer) {
        source.subscribe(new UnsubscribeOnSubscriber<T>(observer, scheduler));
    }

    public static final class UnsubscribeOnSubscriber<T> extends AtomicBoolean implements SubscribeObserver<T>, Subscription {

        public static final long serialVersionUID = 1015244841293359600L;

        public final StreamObserver<? super T> downstream;
        public final Scheduler scheduler;
        public Subscription upstream;

        public UnsubscribeOnSubscriber(StreamObserver<? super T> downstream, Scheduler scheduler) {
            this.downstream = downstream;
            this.scheduler = scheduler;
        }

        @Override
        public void onSubscribe(Subscription subscription) {
            // SubscriptionHelper.validate rejects a null or second subscription and cancels the
            // extra one, so upstream is set once before downstream sees this wrapper.
            if (SubscriptionHelper.validate(this.upstream, subscription)) {
                this.upstream = subscription;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            if (get()) {
                return;
            }
            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable t) {
            if (get()) {
                // Downstream has already cancelled, so the error is reported globally instead of
                // being lost.
                RxJavaPlugins.onError(t);
            } else {
                downstream.onError(t);
            }
        }

        @Override
        public void onComplete() {
            if (!get()) {
                downstream.onComplete();
            }
        }

        @Override
        public void request(long n) {
            upstream.request(n);
        }

        @Override
        public void cancel() {
            // compareAndSet lets only the first of several concurrent cancels schedule the task,
            // so upstream.cancel runs once.
            if (compareAndSet(false, true)) {
                scheduler.scheduleDirect(new CancelUpstreamTask());
            }
        }

        public final class CancelUpstreamTask implements Runnable {
            @Override
            public void run() {
                upstream.cancel();
            }
        }
    }

}
