/*
 * Keeps only the first value: the first onNext stores it, disposes the subscription and counts
 * down, while an error is recorded only if no value has arrived yet.
 */
package unnamed;

/**
 * 第一个结果观察者
 */
public final class FirstResultSubscriber<T> extends BaseResultSubscriber<T> {

    @Override
    public void onError(Throwable e) {
        if (value == null) {
            error = e;
        }
        countDown(); //第一个失败，不拦截后续结果
    }

    @Override
    public void onNext(T o) {
        if (value == null) {
            value = o;
            disposable.dispose(); //第一个success，拦截后续结果
            countDown(); //第一个success，拦截后续结果
        }
    }

}
