/*
 * Base for a stage that sits between an upstream Subscription and a downstream StreamObserver. It
 * passes requests and cancellation up and terminal signals down, and it also serves as a
 * TypedSource the downstream can pull from. onSubscribe stores a validated upstream and adopts it
 * as the queue when it is itself a TypedSource. It then announces this stage downstream, unless
 * the shouldStart hook declines. The done flag lets only the first terminal signal through. Values
 * are never pushed in, so both offer methods throw.
 */
package unnamed;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

public abstract class FusionSubscriber<T, R> implements SubscribeObserver<T>, TypedSource<R> {
    public final StreamObserver<? super R> downstream;
    public Subscription upstream;
    public TypedSource<T> queue;
    public boolean done;
    public int fusionMode;

    public FusionSubscriber(StreamObserver<? super R> downstream) {
        this.downstream = downstream;
    }

    @Override
    public final void onSubscribe(Subscription d) {
        // The subscription is accepted only when SubscriptionStates.validate approves it against
        // the current upstream.
        if (SubscriptionStates.validate(this.upstream, d)) {
            this.upstream = d;
            if (d instanceof TypedSource) {
                this.queue = (TypedSource<T>) d;
            }

            if (this.shouldStart()) {
                this.downstream.onSubscribe(this);
                this.onStarted();
            }

        }
    }

    public boolean shouldStart() {
        return true;
    }

    public void onStarted() {
    }

    @Override
    public void onError(Throwable t) {
        // An error that arrives after termination goes to the global RxJavaPlugins.onError handler
        // instead of downstream.
        if (this.done) {
            RxJavaPlugins.onError(t);
        } else {
            this.done = true;
            this.downstream.onError(t);
        }
    }

    @Override
    public void onComplete() {
        if (!this.done) {
            this.done = true;
            this.downstream.onComplete();
        }
    }

    public final int requestFusion2(int mode) {
        TypedSource<T> qs = this.queue;
        // Fusion is negotiated only when the upstream is a queue and the 4 bit of mode is clear. A
        // non-zero answer is recorded in fusionMode.
        if (qs != null && (mode & 4) == 0) {
            int m = qs.requestFusion(mode);
            if (m != 0) {
                this.fusionMode = m;
            }

            return m;
        } else {
            return 0;
        }
    }

    public final void fail(Throwable t) {
        // Fatal throwables are rethrown before anything else. Other failures cancel the upstream
        // and are then reported as a normal error.
        Exceptions.throwIfFatal(t);
        this.upstream.cancel();
        this.onError(t);
    }

    @Override
    public void request(long n) {
        this.upstream.request(n);
    }

    @Override
    public void cancel() {
        this.upstream.cancel();
    }

    @Override
    public boolean isEmpty() {
        // isEmpty and clear delegate to queue, which is set only when the upstream was a
        // TypedSource.
        return this.queue.isEmpty();
    }

    @Override
    public void clear() {
        this.queue.clear();
    }

    @Override
    public final boolean offer(R e) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public final boolean offer(R v1, R v2) {
        throw new UnsupportedOperationException("Should not be called!");
    }
}
