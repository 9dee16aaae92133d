package unnamed;

/**
 * Told when the main looper starts and ends dispatching a message (TraceRecorder); isStarted is set
 * while a dispatch runs, and isValid says whether the listener wants the calls at all.
 */
public abstract class LooperDispatchListener {
    public boolean isStarted;

    public abstract boolean isValid();

    public abstract void dispatchStart(String log);

    public abstract void dispatchEnd();
}
