package unnamed;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/**
 * Base for operators between an upstream and a downstream: it forwards request and cancel upstream
 * and lets only one terminal signal through.
 */
public abstract class RxOperatorSubscriber<T, R> implements ConditionalObserver<T>, TypedSource<R> {

    /** The actual Subscriber. */
    protected final ConditionalObserver<? super R> downstream;

    /** The subscription from upstream. */
    protected Subscription upstream;

    /**
     * If the upstream is fuseable, this field refers to it.
     */
    protected TypedSource<T> queue;

    /**
     * The fusion mode granted by the upstream.
     */
    protected int sourceMode;

    /** Indicates the subscription has been terminated. */
    protected boolean done;

    public RxOperatorSubscriber(ConditionalObserver<? super R> actual) {
        this.downstream = actual;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onSubscribe(Subscription s) {
        if (SubscriptionStates.validate(this.upstream, s)) {
            this.upstream = s;
            // The queue is kept before downstream.onSubscribe so the downstream can request fusion
            // during that call.
            if (s instanceof TypedSource) {
                this.queue = (TypedSource<T>)s;
            }

            // When shouldStart returns false, the downstream never receives onSubscribe and
            // afterSubscribe is skipped.
            if (shouldStart()) {
                downstream.onSubscribe(this);
                afterSubscribe();
            }
        }
    }

    protected boolean shouldStart() {
        return true;
    }

    protected void afterSubscribe() {
        // hook
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        done = true;
        downstream.onComplete();
    }

    @Override
    public void onError(Throwable t) {
        // A second terminal signal goes to the global handler, not downstream.
        if (done) {
            RxJavaPlugins.onError(t);
        } else {
            done = true;
            downstream.onError(t);
        }
    }

    /**
     * Rethrows the throwable if it is fatal, otherwise cancels the upstream
     * and signals it through onError.
     * @param t the throwable to signal
     */
    protected final void failWith(Throwable t) {
        Exceptions.throwIfFatal(t);
        upstream.cancel();
        onError(t);
    }

    @Override
    public void request(long n) {
        upstream.request(n);
    }

    @Override
    public void cancel() {
        upstream.cancel();
    }

    /**
     * Calls the queue's requestFusion method if the queue is set and the
     * mode parameter doesn't request boundary fusion, remembering a
     * non-zero mode that was granted.
     * @param mode the requested fusion mode
     * @return the granted fusion mode, 0 if none
     */
    protected final int establishFusion(int mode) {
        FusionRequester qs = this.queue;
        if (qs != null && (mode & 4) == 0) {
            int m = qs.requestFusion(mode);
            // A refused request (0) leaves any previously granted mode in place.
            if (m != 0) {
                this.sourceMode = m;
            }
            return m;
        }
        return 0;
    }

    @Override
    public final boolean offer(R e) {
        // Always throws.
        throw new UnsupportedOperationException("Should not be called!");
    }

    /**
     * Unsupported by this wrapper class by default.
     */
    @Override
    public final boolean offer(R v1, R v2) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    // -----------------------------
    // Fused-Subscription-Related
    // -----------------------------

    @Override
    public void clear() {
        // Delegates to the upstream queue, which is set only when the upstream was a TypedSource.
        queue.clear();
    }

    @Override
    public boolean isEmpty() {
        return queue.isEmpty();
    }

}
