package unnamed;

import java.util.concurrent.ConcurrentLinkedDeque;

/**
 * The pages opened last, newest at the end. execute (StaticCallRunnable, run after a show time was stamped)
 * keeps the history to its last MAX_RECORDS pages.
 */
public final class PageHistory {
    public static final int MAX_RECORDS = 20;

    public static final ConcurrentLinkedDeque<PageRecord> records = new ConcurrentLinkedDeque<>();

    private PageHistory() {
    }

    public static void execute() {
        while (records.size() > MAX_RECORDS) {
            records.pollFirst();
        }
    }
}
