package unnamed;

/**
 * The outcome slot of a counted write: it is told once, either that the stream closed (notifyStart, with the
 * byte count) or that a write failed (notifyStop, with the exception); a cancelled slot takes neither.
 */
public class CompletionSignal {
    private volatile boolean cancelled;

    private volatile WriteFailureEvent outcome;

    public boolean isCancelled() {
        return cancelled;
    }

    public synchronized void notifyStart(WriteFailureEvent event) {
        if (!cancelled && outcome == null) {
            outcome = event;
        }
    }

    public synchronized void notifyStop(WriteFailureEvent event) {
        if (!cancelled && outcome == null) {
            outcome = event;
        }
    }
}
