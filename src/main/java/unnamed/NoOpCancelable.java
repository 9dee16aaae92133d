/*
 * Cancelable3 whose cancel does nothing and which never reports itself canceled; callers share one
 * static instance.
 */
package unnamed;

public final class NoOpCancelable implements Cancelable3 {
    public static NoOpCancelable instance = new NoOpCancelable();

    public static NoOpCancelable getInstance() {
        return instance;
    }

    @Override
    public void cancel() {
    }

    @Override
    public boolean isCanceled() {
        return false;
    }
}
