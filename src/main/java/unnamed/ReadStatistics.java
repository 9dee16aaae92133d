package unnamed;

/**
 * The reading time of the book that is open now, as ReadTimeRecorder credits it: reset when a book is opened,
 * then each credited span [timeStart, timeEnd] (ms timestamps) is added. A span cut at the end of a day is
 * partial; the rest of it follows as the next span.
 */
public class ReadStatistics {
    private static final ReadStatistics INSTANCE = new ReadStatistics();

    /** Milliseconds credited to the open book since it was opened. */
    public long curReadTime;

    /** Number of credited spans, a span cut at a day's end counted once with its rest. */
    public int curReadCount;

    public static ReadStatistics getInstance() {
        return INSTANCE;
    }

    public synchronized void resetOnOpenBook() {
        curReadTime = 0;
        curReadCount = 0;
    }

    public synchronized void addCurReadTime(long timeStart, long timeEnd, boolean isPartial) {
        if (timeEnd > timeStart) {
            curReadTime += timeEnd - timeStart;
        }
        if (!isPartial) {
            curReadCount++;
        }
    }
}
