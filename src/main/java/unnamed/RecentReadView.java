package unnamed;

/**
 * The main screen as ContentMainPresenter sees it: a player view (last play record, player load)
 * that hosts the presenter (MainActivity).
 */
public interface RecentReadView extends PlayerView, ViewHost {
}
