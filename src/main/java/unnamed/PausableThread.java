package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A worker thread with a pause switch and a stop flag: while paused is set the worker waits on
 * pauseLock (a notify on it lets it go on); once stopped is set an interrupt ends it.
 */
public class PausableThread extends Thread {
    public final AtomicBoolean paused = new AtomicBoolean(false);

    public final Object pauseLock = new Object();

    public volatile boolean stopped;
}
