/*
 * A disposable holding one AutoCloseable that closes it when disposed; a failure from close is
 * rethrown through ExceptionHelper.wrapOrThrow, and toString reports the disposed flag together
 * with the held value.
 */
package unnamed;
import io.reactivex.rxjava3.internal.util.ExceptionHelper;

import io.reactivex.rxjava3.annotations.NonNull;

public final class AutoCloseableDisposable extends ValueDisposable<AutoCloseable> {

    public static final long serialVersionUID = -6646144244598696847L;

    public AutoCloseableDisposable(AutoCloseable resource) {
        super(resource);
    }

    @Override
    public void onDisposed(@NonNull AutoCloseable value) {
        try {
            value.close();
        } catch (Throwable ex) {
            throw ExceptionHelper.wrapOrThrow(ex);
        }
    }

    @Override
    public String toString() {
        return "AutoCloseableDisposable(disposed=" + isDisposed() + ", " + get() + ")";
    }

}
