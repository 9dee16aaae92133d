package unnamed;

/**
 * An {@link AdPolicy} that the advert cache keeps per ad location.
 */
public interface AdCachePolicyBean extends AdPolicy {
}
