package unnamed;

/**
 * The reporter that starts a ProcessNameBroadcaster.
 */
public interface ProcessNameReporter {
}
