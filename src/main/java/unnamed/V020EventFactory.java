/*
 * Builds analytics event objects for column exposure. The createColumnContent variants turn a book
 * or an advert plus a zero-based index into a ColumnContent. buildColumnList wraps a content list
 * in a one-element column list at position "1". The two event builders fill a V020Event with page,
 * tab and screen data and store that column list as a JSON string.
 */
package unnamed;

import com.huawei.reader.common.analysis.operation.v020.ColumnContent;
import com.huawei.reader.common.analysis.operation.v020.V020Column;
import com.huawei.reader.common.analysis.operation.v020.V020Event;
import com.huawei.reader.http.bean.Advert;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.Column;

import java.util.ArrayList;
import java.util.List;

public class V020EventFactory {
    public static final String CATEGORY = "category";

    public static List<V020Column> buildColumnList(List<ColumnContent> columnContentList, Column column) {
        // The list always holds exactly one column. A null column leaves the id, algorithm id and
        // template unset, so only the position and contents are filled.
        List<V020Column> columnList = new ArrayList<>(1);
        V020Column v020Column = new V020Column();
        if (column != null) {
            v020Column.setColumnId(column.getColumnId());
            v020Column.setColumnAid(column.getAlgId());
            v020Column.setTemplate(column.getTemplate());
        }
        v020Column.setPosition("1");
        v020Column.setColumnContentList(columnContentList);
        columnList.add(v020Column);
        return columnList;
    }

    public static List<V020Column> buildColumnListById(List<ColumnContent> columnContentList, String columnId) {
        // Wraps the id in a fresh Column so buildColumnList sees a non-null column with only the
        // id set.
        Column column = new Column();
        column.setColumnId(columnId);
        return buildColumnList(columnContentList, column);
    }

    public static ColumnContent createColumnContent(BookInfo tmpBookInfo, int pos) {
        return createColumnContent(tmpBookInfo, pos, null);
    }

    public static ColumnContent createColumnContent(BookInfo tmpBookInfo, int pos, String experiment) {
        ColumnContent content = new ColumnContent();
        // Positions are one-based strings: pos 0 becomes "1" and pos 4 becomes "5". A null book
        // yields content with only this position.
        content.setPosition(String.valueOf((pos + 1)));
        if (tmpBookInfo == null) {
            AppLog2.e("ReaderCommon_V020EventUtils", "createColumnContent bookInfo is null");
            return content;
        }
        content.setContentId(tmpBookInfo.getBookId());
        content.setType(tmpBookInfo.getCategoryType());
        content.setSpId(tmpBookInfo.getSpId());
        String algId = tmpBookInfo.getAlgId();
        // The algorithm id and experiment are set only when non-empty, so the two-argument
        // overload never sets an experiment.
        if (StringUtils4.isNotEmpty(algId)) {
            content.setAlgorithmId(algId);
        }
        if (StringUtils4.isNotEmpty(experiment)) {
            content.setExperiment(experiment);
        }
        return content;
    }

    public static ColumnContent createColumnContentForMyTask(Advert advert, int i) {
        ColumnContent columnContent = new ColumnContent();
        // Uses the same one-based position as for books; a null advert is logged and the content
        // keeps only its position.
        columnContent.setPosition(String.valueOf((i + 1)));
        if (advert != null) {
            columnContent.setContentId(advert.getAdvertId());
            columnContent.setType(advert.getAdType());
        } else {
            AppLog2.w("ReaderCommon_V020EventUtils", "createColumnContentForMyTask, advert is null");
        }
        return columnContent;
    }

    public static V020Event createV020EventForBookshelf(ScreenInfo screenInfo, List<ColumnContent> contentList, Column column) {
        V020Event v020Event = new V020Event(PageSource.CHANNEL_COLUMN.getType());
        v020Event.setId("bookshelf");
        // The tab id and the zero-based tab position come from the content_sp preferences; a
        // stored position of 2 is sent as "3".
        v020Event.setTabId(SpUtils.getString("content_sp", "method_bookshelf_tabId"));
        v020Event.setTabPosition(String.valueOf((SpUtils.getInt("content_sp", "method_bookshelf_tabPosition") + 1)));
        String columnId = column != null ? column.getColumnId() : null;

        // The page id and page position are set only when the column id equals the id of the
        // bookshelf recommend-book column.
        if (StringUtils4.isEqual(BookshelfColumn.BOOKSHELF_RECOMMEND_BOOK.getColumnId(), columnId)) {
            v020Event.setPageId("bookshelf");
            v020Event.setPagePosition("1");
        }
        if (screenInfo != null) {
            v020Event.setScreenType(screenInfo.getScreenType());
        }
        v020Event.setContentList(JsonUtil2.toJson(buildColumnList(contentList, column)));
        return v020Event;
    }

    public static V020Event createV020EventForMyTask(ScreenInfo screenInfo, List<ColumnContent> list, String tabId, String tabPosition) {
        V020Event v020Event = new V020Event(PageSource.CHANNEL_COLUMN.getType());
        v020Event.setId("mine");
        // A blank tab id or position leaves that field unset rather than storing blank text.
        if (!StringUtils4.isBlank(tabId)) {
            v020Event.setTabId(tabId);
        }
        if (!StringUtils4.isBlank(tabPosition)) {
            v020Event.setTabPosition(tabPosition);
        }
        if (screenInfo != null) {
            v020Event.setScreenType(screenInfo.getScreenType());
        }
        // The content list is always reported under the my-task column id.
        v020Event.setContentList(JsonUtil2.toJson(buildColumnListById(list, BookshelfColumn.MYTASK.getColumnId())));
        return v020Event;
    }
}
