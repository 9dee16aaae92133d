/*
 * Operator observable that, on each subscription, subscribes the source with the downstream
 * observer wrapped in an OnErrorCompleteOperator.ErrorCompleteObserver that carries
 * errorPredicate.
 */
package unnamed;

public final class ObservableOnErrorPredicate<T> extends Observable2<T> {
    public final Observable6<T> source;
    public final ThrowingPredicate<? super Throwable> errorPredicate;

    public ObservableOnErrorPredicate(Observable6<T> source,
                                      ThrowingPredicate<? super Throwable> errorPredicate) {
        this.source = source;
        this.errorPredicate = errorPredicate;
    }

    @Override
    public void subscribeActual(ResultObserver<? super T> observer) {
        source.subscribe(new OnErrorCompleteOperator.ErrorCompleteObserver<T>(observer, errorPredicate));
    }
}
