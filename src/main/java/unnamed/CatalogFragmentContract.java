package unnamed;

/**
 * Receives the app's event messages (download state, play order, sync...), under the name the
 * catalog pages and some views use; the contract is {@link EventMessageListener}.
 */
public interface CatalogFragmentContract extends EventMessageListener {
}
