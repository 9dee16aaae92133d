package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;
import io.reactivex.rxjava3.internal.subscriptions.SubscriptionHelper;

/**
 * A Subscription that contains a boolean indicator about its cancellation status.
 * 其中包含其是否取消的布尔值指示的订阅。
 */
public final class BooleanSubscription extends AtomicBoolean implements Subscription {

    public static final long serialVersionUID = -8127758972444290902L;

    /**
     * Creates an empty, uncancelled BooleanSubscription.
     */
    public BooleanSubscription() {
        // initially not cancelled
    }

    @Override
    public void request(long n) {
        SubscriptionHelper.validate(n);
    }

    @Override
    public void cancel() {
        lazySet(true);
    }

    /**
     * Returns true if this Subscription has been cancelled.
     * 如果此订阅已取消，则返回true。
     * @return true if this Subscription has been cancelled
     */
    public boolean isCancelled() {
        return get();
    }

    @Override
    public String toString() {
        return "BooleanSubscription(cancelled=" + get() + ")";
    }
}
