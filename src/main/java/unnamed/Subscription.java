package unnamed;

/**
 * Exposes only cancel and a request that takes a long count.
 */
public interface Subscription
{
	public abstract void cancel();

	public abstract void request(long l);
}
