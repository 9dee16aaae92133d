/*
 * Observable that hands one fixed value to each subscriber and also returns it directly through
 * get.
 */
package unnamed;

public final class ScalarObservable<T> extends Observable4<T> implements ResultSupplier<T> {
  public final T value;

  public ScalarObservable(final T value) {
    this.value = value;
  }

  @Override
  public T get() {
    return value;
  }

  @Override
  public void subscribeActual(ReactiveObserver<? super T> observer) {
    final ScalarSupport.ScalarRunnable<T> scalarDisposable = new ScalarSupport.ScalarRunnable<T>(observer, value);
    // The observer receives the disposable before run delivers the value.
    observer.onSubscribe(scalarDisposable);
    scalarDisposable.run();
  }
}
