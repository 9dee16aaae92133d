package unnamed;

/**
 * Marks an activity whose fragments report click events (the ranking page): RankingFragment sends
 * its V023 events only when its activity is one.
 */
public interface ReportablePage {
}
