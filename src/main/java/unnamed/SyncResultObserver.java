/*
 * Stores each emitted value without calling countDown; onError clears the value, records the
 * throwable and calls countDown.
 */
package unnamed;

/**
 * 订阅同步结果观察者
 * @param <T> 泛型
 */
public final class SyncResultObserver<T> extends BaseResultSubscriber<T> {

    @Override
    public void onNext(T result) {
        this.value = result;
    }

    @Override
    public void onError(Throwable error) {
        this.value = null;
        this.error = error;
        countDown();
    }

}
