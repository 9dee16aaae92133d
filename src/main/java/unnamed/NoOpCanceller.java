/*
 * Shared CancelableTask whose cancel does nothing, so isCanceled keeps returning false even after
 * cancel is called.
 */
package unnamed;

/**
 * 无操作类的取消
 */
public final class NoOpCanceller implements CancelableTask {
    public static NoOpCanceller INSTANCE = new NoOpCanceller();

    public static NoOpCanceller getInstance() {
        return INSTANCE;
    }

    @Override
    public void cancel() {
        // empty
    }

    @Override
    public boolean isCanceled() {
        return false;
    }
}
