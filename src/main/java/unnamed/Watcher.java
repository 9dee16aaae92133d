package unnamed;

/**
 * An observer registered with an ObserverRegistry; notifyWatcher receives each message the
 * registry sends.
 */
public interface Watcher {
    void notifyWatcher(Object message);
}
