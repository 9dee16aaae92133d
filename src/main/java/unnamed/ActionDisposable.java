package unnamed;

import io.reactivex.rxjava3.internal.util.ExceptionHelper;

import io.reactivex.rxjava3.annotations.NonNull;

public final class ActionDisposable extends ValueDisposable<ThrowingRunnable> {
    public static final long serialVersionUID = -8219729196779211169L;

    public ActionDisposable(ThrowingRunnable value) {
        super(value);
    }

    @Override
    public String toString() {
        return "ActionDisposable(disposed=" + isDisposed() + ", " + get() + ")";
    }

    /**
     * Runs the stored action on dispose. Anything it throws goes through ExceptionHelper.wrapOrThrow,
     * so checked exceptions leave this method unchecked.
     */
    @Override
    public void onDisposed(@NonNull ThrowingRunnable value) {
        try {
            value.run();
        } catch (Throwable e) {
            throw ExceptionHelper.wrapOrThrow(e);
        }
    }
}
