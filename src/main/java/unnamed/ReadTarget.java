package unnamed;

/**
 * The object whose idle-time check IdleHandlerRunnable schedules; it must not be null.
 */
public class ReadTarget {
}
