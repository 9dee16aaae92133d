package unnamed;

/**
 * Exposes only cancel and a request that takes a long count: the Reactive Streams subscription,
 * so the library's subscription helpers take it.
 */
public interface Subscription extends org.reactivestreams.Subscription
{
	public abstract void cancel();

	public abstract void request(long l);
}
