/*
 * Hands each subscriber straight to DisposableSentinel.complete, with no value emitted here, and
 * its get returns null; INSTANCE offers one shared object.
 */
package unnamed;

public final class EmptyCompletable extends Observable2<Object> implements ResultSupplier<Object>{

    public static final EmptyCompletable INSTANCE = new EmptyCompletable();

    public EmptyCompletable() {
        super();
    }

    @Override
    public void subscribeActual(ResultObserver<? super Object> observer) {
        DisposableSentinel.complete(observer);
    }

    @Override
    public Object get() {
        return null;
    }
}
