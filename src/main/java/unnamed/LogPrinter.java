package unnamed;

/**
 * The printer that StatsLogger writes through; the default one is a plain instance that adds
 * nothing to the messages StatsLogger builds.
 */
public interface LogPrinter {
}
