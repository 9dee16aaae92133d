package unnamed;

import io.reactivex.rxjava3.internal.util.ExceptionHelper;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Collects the errors of an operator and its inner sources (as RxJava's AtomicThrowable, which is
 * final), and ends a completable observer of this package with them once.
 */
public final class ExceptionCollector extends AtomicReference<Throwable> {

    private static final long serialVersionUID = 3949248817947090603L;

    /** Adds the error; once terminated, it goes to the global handler and false is returned. */
    public boolean tryAddThrowableOrReport(Throwable t) {
        if (ExceptionHelper.addThrowable(this, t)) {
            return true;
        }
        RxJavaPlugins.onError(t);
        return false;
    }

    /** Ends collecting; errors that no observer got go to the global handler. */
    public void tryTerminateAndReport() {
        Throwable ex = ExceptionHelper.terminate(this);
        if (ex != null && ex != ExceptionHelper.TERMINATED) {
            RxJavaPlugins.onError(ex);
        }
    }

    /** Completes the observer when no error was collected; otherwise hands it the errors once. */
    public void tryTerminateConsumer(RxObserverCallback consumer) {
        Throwable ex = ExceptionHelper.terminate(this);
        if (ex == null) {
            consumer.onComplete();
        } else if (ex != ExceptionHelper.TERMINATED) {
            consumer.onError(ex);
        }
    }

    /** The same for an observer of items. */
    public void tryTerminateConsumer(ReactiveObserver<?> consumer) {
        Throwable ex = ExceptionHelper.terminate(this);
        if (ex == null) {
            consumer.onComplete();
        } else if (ex != ExceptionHelper.TERMINATED) {
            consumer.onError(ex);
        }
    }
}
