package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners that TopActivityNotifier tells the top activity, and the extra it passes along.
 */
public class TopActivityMonitor {
    public final List<TopActivityListener> listeners = new CopyOnWriteArrayList<>();
    public final String extra;

    public TopActivityMonitor(String extra) {
        this.extra = extra;
    }
}
