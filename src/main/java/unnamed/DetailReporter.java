package unnamed;

import com.huawei.reader.common.analysis.operation.v023.V023Utils;

/**
 * Reports (V023) that the user went from a page to a book's detail page; V023Utils does the work.
 */
public final class DetailReporter {
    private DetailReporter() {
    }

    public static void reportToDetail(String fromType, String fromId, String toType, String toId) {
        V023Utils.reportToDetail(fromType, fromId, toType, toId);
    }
}
