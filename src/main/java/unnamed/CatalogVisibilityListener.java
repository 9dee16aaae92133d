package unnamed;

/**
 * A bookstore catalog page that the store's tab host passes things on to: hiding the red-dot widget, and a
 * push message asking it to refresh. MsgRefreshListener under the name that its callers use.
 */
public interface CatalogVisibilityListener extends MsgRefreshListener {
}
