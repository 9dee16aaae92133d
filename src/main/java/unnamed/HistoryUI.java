package unnamed;

/**
 * The play history screen as its presenter, adapter and item views drive it: PlayHistoryView under
 * the name that its callers use.
 */
public interface HistoryUI extends PlayHistoryView {
}
