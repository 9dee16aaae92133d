/*
 * Passes items and completion through unchanged and hands any upstream error to the predicate. The
 * inner subscriber sits between the source and the downstream. It registers itself as the
 * downstream's subscription and forwards request and cancel to the upstream one.
 */
package unnamed;

import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.internal.subscriptions.SubscriptionHelper;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;

/**
 * 上游发出错误且谓词判定为真时以 onComplete 结束，否则继续向下游传递错误。
 */
public final class ObservableOnErrorComplete<T> extends AbstractObservableOperator<T, T> {
	public final Predicate<? super Throwable> predicate;

	public ObservableOnErrorComplete(Observable<T> source, Predicate<? super Throwable> predicate) {
		super(source);
		this.predicate = predicate;
	}

	@Override
	public void subscribeActual(Observer<? super T> observer) {
		source.subscribe(new OnErrorCompleteSubscriber<T>(observer, predicate));
	}

	public static final class OnErrorCompleteSubscriber<T> implements SourceObserver<T>, Subscription {
		public final Observer<? super T> downstream;

		public final Predicate<? super Throwable> errorPredicate;

		public Subscription upstream;

		public OnErrorCompleteSubscriber(Observer<? super T> actual, Predicate<? super Throwable> errorPredicate) {
			this.downstream = actual;
			this.errorPredicate = errorPredicate;
		}

		@Override
		public void cancel() {
			upstream.cancel();
		}

		@Override
		public void onComplete() {
			downstream.onComplete();
		}

		@Override
		public void onError(Throwable t) {
			boolean b;
			try {
				b = errorPredicate.test(t);
			} catch (Throwable exc) {
				// A predicate that throws gets fatal errors rethrown; otherwise the downstream
				// gets a CompositeException holding both the original error and the predicate's
				// failure.
				Exceptions.throwIfFatal(exc);
				downstream.onError(new CompositeException(t, exc));
				return;
			}
			if (b) {
				downstream.onComplete();
			} else {
				downstream.onError(t);
			}
		}

		@Override
		public void onNext(T t) {
			downstream.onNext(t);
		}

		@Override
		public void onSubscribe(Subscription s) {
			// SubscriptionHelper.validate rejects a second subscription, so the downstream sees
			// onSubscribe once.
			if (SubscriptionHelper.validate(upstream, s)) {
				upstream = s;
				downstream.onSubscribe(this);
			}
		}

		@Override
		public void request(long n) {
			upstream.request(n);
		}
	}
}
