package unnamed;

/**
 * The monitor thread of {@link MonitorDispatcher}: takes the queued events one by one and hands
 * each to every listener; a listener that throws does not stop the others.
 */
public class MonitorRunnable implements Runnable {
    @Override
    public void run() {
        while (true) {
            JsonConvertible event;
            try {
                event = MonitorDispatcher.eventQueue.take();
            } catch (InterruptedException e) {
                return;
            }
            for (MonitorListener listener : MonitorDispatcher.listeners) {
                try {
                    listener.onMonitorEvent(event);
                } catch (RuntimeException e) {
                    ErrorPrinter.printStackTrace(e);
                }
            }
        }
    }
}
