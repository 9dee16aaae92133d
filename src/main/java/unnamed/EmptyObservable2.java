/*
 * Stateless observable kept as the shared EMPTY instance: each subscription hands the observer
 * straight to DisposableSentinel.complete, and get() from ResultSupplier returns null.
 */
package unnamed;

/**
 * 返回immediate的空实例，也就是在订阅的线程中立即发射onComplete
 */
public final class EmptyObservable2 extends Observable4<Object> implements ResultSupplier<Object> {
    public static final Observable4<Object> EMPTY = new EmptyObservable2();
    @Override
    public void subscribeActual(ReactiveObserver<? super Object> observer) {
        DisposableSentinel.complete(observer);
    }

    @Override
    public Object get() {
        return null;
    }
}
