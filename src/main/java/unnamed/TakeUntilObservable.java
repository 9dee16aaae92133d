/*
 * Observable that subscribes to otherSource first. It subscribes to mainSource only after other
 * emits its first item or completes, then relays main's signals to the child. One
 * SequentialDisposable2 is handed to the child and receives other's disposable and then main's. An
 * error from other before that point goes to the child, and main is never subscribed.
 */
package unnamed;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/**
 * Delays the subscription to the main source until the other source emits an item or completes.
 *
 * @param <T> the value type
 * @param <U> the value type of the other sequence, irrelevant
 */
public final class TakeUntilObservable<T, U> extends Observable4<T> {

  public final OnSubscribeSource<U> otherSource;

  public final OnSubscribeSource<? extends T> mainSource;

  public TakeUntilObservable (OnSubscribeSource<? extends T> mainSource, OnSubscribeSource<U> otherSource) {
    this.mainSource = mainSource;
    this.otherSource = otherSource;
  }

  @Override
  public void subscribeActual(final ReactiveObserver <? super T > child) {

    SequentialDisposable2 serial = new SequentialDisposable2();
    child.onSubscribe(serial);
    TakeUntilOtherObserver otherObserver = new TakeUntilOtherObserver(serial, child);
    otherSource.subscribe(otherObserver);
  }

  public final class TakeUntilOtherObserver implements ReactiveObserver<U> {

    public final ReactiveObserver<? super T> downstream;

    public final SequentialDisposable2 serial;

    /**
     * Set once other has completed, emitted or failed; it keeps main from being subscribed more
     * than once and stops later signals from other reaching the child.
     */
    public boolean done;

    public TakeUntilOtherObserver(SequentialDisposable2 serial, ReactiveObserver<? super T> downstream) {
      this.serial = serial;
      this.downstream = downstream;
    }

    @Override
    public void onNext(U value) {
      // The first item counts as completion; later items hit the done check and are ignored.
      onComplete();
    }

    @Override
    public void onError(Throwable e) {
      if (done) {
        // Once done, the child already has main or a terminal signal, so a late error from other
        // goes to the global RxJavaPlugins handler.
        RxJavaPlugins.onError(e);
      } else {
        done = true;
        downstream.onError(e);
      }
    }

    @Override
    public void onComplete() {
      if (done) {
        return;
      }
      done = true;
      mainSource.subscribe(new TakeUntilSourceObserver());
    }

    @Override
    public void onSubscribe(Disposable d) {
      serial.update(d);
    }

    public final class TakeUntilSourceObserver implements ReactiveObserver<T> {

      @Override
      public void onSubscribe(Disposable s) {
        // Main's disposable goes into the same serial that other's used, the one the child
        // received.
        serial.update(s);
      }

      @Override
      public void onNext(T t) {
        downstream.onNext(t);
      }

      @Override
      public void onError(Throwable t) {
        downstream.onError(t);
      }

      @Override
      public void onComplete() {
        downstream.onComplete();
      }
    }
  }
}
