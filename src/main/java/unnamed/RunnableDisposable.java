/*
 * Disposable holding a Runnable that runs when ValueDisposable hands it to onDisposed; toString
 * shows the disposed state and the held value.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;

public final class RunnableDisposable extends ValueDisposable<Runnable> {

    public static final long serialVersionUID = -8219729196779211169L;

    public RunnableDisposable(Runnable value) {
        super(value);
    }

    @Override
    public String toString() {
        return "RunnableDisposable(disposed=" + isDisposed() + ", " + String.valueOf(get()) + ")";
    }

    @Override
    public void onDisposed(@NonNull Runnable value) {
        value.run();
    }
}
