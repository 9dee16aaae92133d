package unnamed;

/**
 * Marks the empty end view of a turn-page list (EndEmptyAdapter.EndView): the paging code checks
 * for it to know the last page is reached.
 */
public interface FlagView {
}
