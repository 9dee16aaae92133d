/*
 * ReadingDurationStats that tracks nothing: every duration, time, timestamp and count getter
 * returns 0, and setPaused and reset do nothing. It can stand wherever a stats object is required.
 */
package unnamed;

public class NullStats implements ReadingDurationStats {
    @Override public long getReadDuration() { return 0; }
    @Override public void setPaused(boolean paused) {}

    @Override
    public long getTotalDuration() {
        return 0;
    }

    @Override
    public long getForegroundTime() {
        return 0;
    }

    @Override
    public long getBackgroundTime() {
        return 0;
    }

    @Override
    public long getIdleTime() {
        return 0;
    }

    @Override
    public long getSessionCount() {
        return 0;
    }

    @Override
    public long getLastActiveTime() {
        return 0;
    }

    @Override public void reset() {}
    @Override public long getStartTimestamp() { return 0; }
    @Override public long getEndTimestamp() { return 0; }
}
