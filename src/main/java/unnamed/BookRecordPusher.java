package unnamed;

import com.huawei.reader.common.analysis.operation.v027.V027Event;

/**
 * Reports a book pushed to a wearable (V027 push event).
 */
public final class BookRecordPusher {
    /**
     * V027 action type of one book pushed from its detail page (a column's book list is "3").
     */
    public static final String ACTION_PUSH_BOOK = "1";

    private BookRecordPusher() {
    }

    public static void push(String bookId, String bookName, String wearsModel, String wearsUserId) {
        AnalysisReporter.onReportV027Push(new V027Event(ACTION_PUSH_BOOK, bookId, bookName, wearsModel, wearsUserId));
    }
}
