package unnamed;

import com.huawei.reader.common.analysis.operation.MonitorBIAPI;
import com.huawei.reader.common.analysis.operation.v023.V023Event;

/**
 * Reports (V023) a jump to a detail page with the search query that led there; the book type
 * has no field of its own in V023 and is not sent.
 */
public final class DetailReportUtils {
    private DetailReportUtils() {
    }

    public static void reportToDetail(String fromType, String fromId, String toType, String toId, String bookType,
        String searchQuery) {
        V023Event event = new V023Event();
        event.setFromType(fromType);
        event.setFromID(fromId);
        event.setToType(toType);
        event.setToID(toId);
        event.setSearchQuery(searchQuery);
        MonitorBIAPI.onReportV023PageClick(event);
    }
}
