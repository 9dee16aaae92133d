/*
 * Completes a future with the single element of a stream: one element gives that element, no
 * element gives the default if there is one or else a NoSuchElementException, and a second element
 * ends it with an error. A null element counts as no element.
 */
package unnamed;

import java.util.NoSuchElementException;

/**
 * 只接受恰好一个元素的订阅者，多于一个元素或没有元素（且无默认值）时以错误结束
 */
public final class SingleElementSubscriber<T> extends SubscriberFuture<T> {

    public final boolean hasDefault;

    public final T defaultValue;

    public SingleElementSubscriber(boolean hasDefault, T defaultValue){
        this.hasDefault = hasDefault;
        this.defaultValue = defaultValue;
    }

    @Override
    public void onStart(Subscription subscription) {
        // 请求两个元素，以便发现序列中多于一个元素的情况
        subscription.request(2L);
    }

    @Override
    public void onComplete() {
        // Skipped once the future is already done, for example after onNext has failed it on a
        // second element.
        if (!isDone()) {
            T v = this.value;
            clearValue();
            // A null value means no element arrived, since null is the empty marker.
            if (v != null) {
                this.complete(v);
            } else if (this.hasDefault) {
                this.complete(defaultValue);
            } else {
                this.completeExceptionally(new NoSuchElementException());
            }
        }
    }

    @Override
    public void onNext(T t) {
        // A non-null stored value means this is the second element.
        if (this.value != null) {
            this.value = null;
            // 单订阅者不接受序列中超过1个元素的流，它返回一个错误而不是任何值。
            this.completeExceptionally(new IllegalArgumentException("Sequence contains more than one element!"));
        } else {
            this.value = t;
        }
    }
}
