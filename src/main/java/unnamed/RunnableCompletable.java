/*
 * Runs a ThrowingRunnable once per subscription and signals onComplete, or onError with what it
 * threw. Disposal is checked after onSubscribe and again after the run; an error arriving after
 * disposal goes to RxJavaPlugins.onError.
 */
package unnamed;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/**
 * {@code Completable} for a {@link ThrowingRunnable}.
 */
public final class RunnableCompletable extends Observable5 {

	/** The source runnable. */
	public final ThrowingRunnable source;
	
	public RunnableCompletable(ThrowingRunnable source) {
		this.source = source;
	}
	
	@Override
	public void subscribeActual(RxObserverCallback observer) {
		Disposable d = Disposables.empty();
		observer.onSubscribe(d);
		if (!d.isDisposed()) {
			try {
				source.run();
			} catch (Throwable ex) {
				Exceptions.throwIfFatal(ex);
				if (!d.isDisposed()) {
					observer.onError(ex);
				} else {
					RxJavaPlugins.onError(ex);
				}
				return;
			}
			if (!d.isDisposed()) {
				observer.onComplete();
			}
		}
	}
}
