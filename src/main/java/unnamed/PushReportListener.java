package unnamed;

/**
 * Declares no members of its own; it only extends ViewHost.
 */
public interface PushReportListener extends ViewHost {

}
