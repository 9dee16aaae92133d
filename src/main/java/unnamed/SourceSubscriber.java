/*
 * Single-method hook that starts emitting to the given callback.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

@FunctionalInterface
public interface SourceSubscriber {
    /**
     * 构造订阅事件
     */
    void subscribe(@NonNull RxObserverCallback emitter) ;
}
