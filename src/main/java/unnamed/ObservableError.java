package unnamed;
import io.reactivex.rxjava3.internal.util.ExceptionHelper;
import io.reactivex.rxjava3.exceptions.Exceptions;

/**
 * Signals a Throwable returned by the callback function for each individual Observer.
 *
 * @param <T> the value type
 */
public final class ObservableError<T> extends Observable2<T> {

    public final Supplier<? extends Throwable> errorSupplier;

    public ObservableError(Supplier<? extends Throwable> errorSupplier) {
        this.errorSupplier = errorSupplier;
    }

    @Override
    public void subscribeActual(ResultObserver<? super T> observer) {
        Throwable error;

        // onSubscribe comes before onError, and the handle passed is already disposed.
        observer.onSubscribe(Disposables.disposed());

        try {
            // 异常Supplier.get()声明为Throwable类型而不是需要实现Exception还是Error
            // 因此，需要单独处理可能的致命异常
            error = ExceptionHelper.nullCheck(errorSupplier.get(), "Supplier returned a null Throwable.");
        } catch (Throwable t) {
            error = t;
            // Fatal throwables are rethrown, so the observer gets no onError for them.
            Exceptions.throwIfFatal(error);
        }

        observer.onError(error);
    }
}
