package unnamed;

/**
 * Tells TaskManager whether the app is in the background; scheduled runs are skipped while it is.
 */
public interface ForegroundStateProvider {

    boolean isAppInBackground();
}
