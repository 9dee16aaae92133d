/*
 * Base subscriber that reduces an upstream stream to at most one value for a downstream observer,
 * leaving onNext to subclasses. On subscribe it first hands itself downstream and then requests
 * Long.MAX_VALUE, meaning unbounded, from upstream. On completion it emits the stored value if
 * hasValue is set, or else just completes. An error clears the value before passing on, and cancel
 * stops both sides.
 */
package unnamed;

public abstract class SingleValueSubscriber<T, R> extends DeferredScalarSubscriber<R> implements SubscribeObserver<T> {

    public static final long serialVersionUID = 2984505488220891551L;
    public               Subscription upstream;

    public boolean hasValue;

    public SingleValueSubscriber(StreamObserver<? super R> downstream) {
        super(downstream);
    }

    @Override
    public void cancel() {
        super.cancel();
        upstream.cancel();
    }

    @Override
    public void onSubscribe(Subscription s) {
        if (SubscriptionStates.validate(this.upstream, s)) {
            this.upstream = s;

            downstream.onSubscribe(this);

            s.request(Long.MAX_VALUE);
        }
    }

    @Override
    public void onComplete() {
        if (hasValue) {
            complete(value);
        } else {
            downstream.onComplete();
        }
    }

    @Override
    public void onError(Throwable t) {
        value = null;
        downstream.onError(t);
    }
}
