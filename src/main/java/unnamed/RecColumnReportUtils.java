package unnamed;

import com.huawei.reader.common.analysis.operation.MonitorBIAPI;
import com.huawei.reader.common.analysis.operation.v023.FromColumnInfo;
import com.huawei.reader.common.analysis.operation.v023.V023Event;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.Column;

/**
 * Reports a click on a book of the bookshelf's recommend column as a V023 page-click event: from the
 * column to the book, with the column's recommend info (type "1", the book's algId, the column's
 * experiment and the 1-based position), as the catalog reporters fill FromColumnInfo.
 */
public final class RecColumnReportUtils {
    private static final String TAG = "Content_RecColumnReportUtils";

    private RecColumnReportUtils() {
    }

    /**
     * @param bookInfo the clicked book (its id, type and algId)
     * @param column   the recommend column; null when the bookshelf service is missing
     * @param fromType where the click came from
     * @param toType   the target type
     * @param position the book's position in the column, counted from 0
     */
    public static void reportClickRecColumnBook(BookInfo bookInfo, Column column, String fromType, String toType,
            int position) {
        if (bookInfo == null) {
            AppLog2.error5(TAG, "reportClickRecColumnBook bookInfo is null");
            return;
        }
        V023Event event = new V023Event();
        event.setFromType(fromType);
        event.setToType(toType);
        event.setToID(bookInfo.getBookId());
        FromColumnInfo columnInfo = new FromColumnInfo();
        columnInfo.setCType(FromColumnInfo.COLUMN_TYPE_RECOMMEND);
        columnInfo.setAid(bookInfo.getAlgId());
        columnInfo.setPos(position + 1);
        if (column != null) {
            event.setFromID(column.getColumnId());
            event.setFromColumeID(column.getColumnId());
            event.setFromColumeName(column.getColumnName());
            columnInfo.setColumnAid(column.getAlgId());
            columnInfo.setExperiment(column.getExperiment());
        }
        event.setFromColumeInfo(JsonUtil2.toJson(columnInfo));
        MonitorBIAPI.onReportV023PageClick(event);
    }
}
