/*
 * Bridges an EventSourceLite into an Observable4. Each subscription wraps the observer in a
 * PublisherSubscriber that relays items, errors and completion to it. The subscriber requests
 * Long.MAX_VALUE, so it asks for every item without backpressure. Disposing cancels the upstream
 * Subscription.
 */
package unnamed;

/**
 * Wraps an arbitrary {@link EventSourceLite} instance into an {@link Observable4}.
 */
public final class PublisherObservable2<T> extends Observable4<T> {

	public final EventSourceLite<? extends T> publisher;

	public PublisherObservable2(EventSourceLite<? extends T> publisher) {
		this.publisher = publisher;
	}

	@Override
	public void subscribeActual(final ReactiveObserver<? super T> observer) {
		publisher.subscribe(new PublisherSubscriber<T>(observer));
	}

	public static final class PublisherSubscriber<T> implements SubscribeObserver<T>, Disposable {
		public final ReactiveObserver<? super T> downstream;

		public Subscription subscription;

		public PublisherSubscriber(ReactiveObserver<? super T> downstream) {
			this.downstream = downstream;
		}

		@Override
		public void onSubscribe(Subscription subscription) {
			if (SubscriptionStates.validate(this.subscription, subscription)) {
				this.subscription = subscription;

				// The downstream gets this object as its Disposable before anything is requested,
				// so it can dispose before the first item.
				downstream.onSubscribe(this);

				subscription.request(Long.MAX_VALUE);
			}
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

		@Override
		public void dispose() {
			subscription.cancel();
			// Storing CANCELLED is what makes isDisposed return true.
			subscription = SubscriptionStates.CANCELLED;
		}

		@Override
		public boolean isDisposed() {
			return subscription == SubscriptionStates.CANCELLED;
		}
	}
}
