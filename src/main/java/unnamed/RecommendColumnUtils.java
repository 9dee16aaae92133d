/*
 * Looks up the bookshelf common service through ComponentManager to read column data and reports
 * clicks on books in the recommend column. Each accessor logs and returns null when the service is
 * absent. The report builds a BookInfo from the item's brief info and alg id, then hands it, with
 * the current column and the item's position, to RecColumnReportUtils.
 */
package unnamed;

import com.huawei.reader.bookshelf.api.IBookshelfCommonService;
import com.huawei.reader.bookshelf.api.bean.RecommendColumn;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.Column;

/**
 * 书架推荐栏目工具类
 */
public class RecommendColumnUtils {
    private static final String TAG = "Content_RecommendColumnUtils";

    public static Column getColumn() {
        IBookshelfCommonService iBookshelfCommonService = ComponentManager.getService(IBookshelfCommonService.class);
        if (iBookshelfCommonService == null) {
            AppLog2.error5(TAG, "getColumn iBookshelfCommonService is null");
            return null;
        }

        return iBookshelfCommonService.getColumn();
    }

    public static RecommendColumn getRecommendColumn() {
        IBookshelfCommonService iBookshelfCommonService = ComponentManager.getService(IBookshelfCommonService.class);
        if (iBookshelfCommonService == null) {
            AppLog2.error5(TAG, "getRecommendColumn iBookshelfCommonService is null");
            return null;
        }

        return iBookshelfCommonService.getRecommendColumn();
    }

    /**
     * 简易版调用书架栏目书籍点击上报，fromType默认传2
     */
    public static void reportV023Event(SimpleItem simpleItem, String toType) {
        reportV023Event(simpleItem, "2", toType);
    }

    /**
     * 书架推荐栏目书籍点击上报
     */
    public static void reportV023Event(SimpleItem simpleItem, String fromType, String toType) {
        // A null item, or an item without brief info, is logged and nothing is reported.
        if (simpleItem == null) {
            AppLog2.error5(TAG, "reportV023Event simpleItem is null");
            return;
        }

        BookBriefInfo bookBriefInfo = simpleItem.getBookBriefInfo();
        if (bookBriefInfo == null) {
            AppLog2.error5(TAG, "reportV023Event bookBriefInfo is null");
            return;
        }

        int position = simpleItem.getPosition();

        // Only book id, book type and alg id are copied into the report bean. The column is
        // fetched again here and may be null when the service is absent.
        BookInfo bookInfo = new BookInfo();
        bookInfo.setBookId(bookBriefInfo.getBookId());
        bookInfo.setBookType(bookBriefInfo.getBookType());
        bookInfo.setAlgId(simpleItem.getAlgId());

        AppLog2.info3(TAG, "reportV023Event to reportClickRecColumnBook toType:" + toType);
        RecColumnReportUtils.reportClickRecColumnBook(bookInfo, getColumn(), fromType, toType, position);
    }
}
