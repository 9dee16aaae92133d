package unnamed;

import java.util.NoSuchElementException;

/**
 * Completes with exactly one item. It uses the default when the upstream is empty and hasDefault
 * is set, and fails for none without a default or for several.
 */
public final class SingleElementSubscriber3<T>  extends DisposableFuture<T> {

	public final boolean hasDefault;

	public final T defaultItem;

	/**
	 * Constructs an {@code SingleElementSubscriber3} with the given default item and default flag.
	 *
	 * @param item
	 * 		the default item if the upstream is empty
	 * @param hasDefault
	 * 		indicates if the default item should be used
	 */
	public SingleElementSubscriber3(boolean hasDefault, T item) {
		this.defaultItem = item;
		this.hasDefault = hasDefault;
	}

	@Override
	public void onNext(T item) {
		// A second non-null item clears the stored one and fails the future.
		if (value != null) {
			value = null;
			completeExceptionally(new IllegalArgumentException("Sequence contains more than one element!"));
			return;
		}
		value = item;
	}

	@Override
	public void onComplete() {
		// After onNext has already failed the future, completion is ignored.
		if (isDone()) {
			return;
		}
		final T value = this.value;
		clearValue();
		if (value != null) {
			complete(value);
		} else if (hasDefault) {
			complete(defaultItem);
		} else {
			completeExceptionally(new NoSuchElementException());
		}
	}
}
