/*
 * Extends DisposableFuture so that the final element of a stream is delivered through the future:
 * onNext stores into the inherited value field, and onComplete resolves the future from it.
 */
package unnamed;

import java.util.NoSuchElementException;

/**
 * 保留最后收到的元素，完成时输出它；没有元素时输出默认值或以 NoSuchElementException 结束。
 */
public final class SingleElementSubscriber2<T> extends DisposableFuture<T> {
    public final boolean hasDefault;
    public final T defaultItem;

    public SingleElementSubscriber2(boolean hasDefault, T defaultItem) {
        this.hasDefault = hasDefault;
        this.defaultItem = defaultItem;
    }

    @Override
    public void onNext(T t) {
        // Each element overwrites the previous one, so only the last survives.
        value = t;
    }

    @Override
    public void onComplete() {
        // The isDone check lets the future complete only once, even if onComplete is called again.
        if (!isDone()) {
            T v = value;
            clearValue();

            // A null stored value counts as no element, so the default or the exception is used.
            if (v != null) {
                complete(v);
            } else {
                if (hasDefault) {
                    complete(defaultItem);
                } else {
                    completeExceptionally(new NoSuchElementException());
                }
            }
        }
    }
}
