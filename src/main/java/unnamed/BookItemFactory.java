package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.common.analysis.operation.v020.ColumnContent;
import com.huawei.reader.common.analysis.operation.v020.V020Column;
import com.huawei.reader.common.analysis.operation.v020.V020Event;
import com.huawei.reader.http.bean.BookBriefInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What the older catalog list views need for one column (the older form of ContentAdapterParams): the visible
 * area its item views are watched against, the column, its book items, the click listener, and the page's V020
 * event from which each item's exposure event is built.
 */
public class BookItemFactory {
    private final OverlayAttacher.OverlayTarget visibilitySource;

    private final ColumnCard simpleColumn;

    private final List<BookItemData> items;

    private final ItemClickAdapterListener<ColumnCard, BookItemData> listener;

    private V020Event v020Event;

    public BookItemFactory(@NonNull OverlayAttacher.OverlayTarget visibilitySource, @NonNull ColumnCard simpleColumn,
            @NonNull List<BookItemData> items, @NonNull ItemClickAdapterListener<ColumnCard, BookItemData> listener) {
        this.visibilitySource = visibilitySource;
        this.simpleColumn = simpleColumn;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    public OverlayAttacher.OverlayTarget getVisibilitySource() {
        return visibilitySource;
    }

    @NonNull
    public ColumnCard getSimpleColumn() {
        return simpleColumn;
    }

    @NonNull
    public List<BookItemData> getItems() {
        return items;
    }

    @NonNull
    public ItemClickAdapterListener<ColumnCard, BookItemData> getListener() {
        return listener;
    }

    /**
     * The page's event (type, page and tab); buildV020Event copies it for each exposed item.
     */
    public void setV020Event(V020Event v020Event) {
        this.v020Event = v020Event;
    }

    /**
     * The exposure event of one item: a copy of the page's event whose content list holds this column with the
     * item at its 1-based position. Null while the page has set no event.
     */
    @Nullable
    public V020Event buildV020Event(@NonNull BookItemData item) {
        if (v020Event == null) {
            return null;
        }
        ColumnContent content = new ColumnContent();
        content.setPosition(String.valueOf(item.getPosition() + 1));
        content.setContentId(item.getId());
        BookBriefInfo book = item.getBookBriefInfo();
        if (book != null) {
            content.setType(book.getCategoryType());
            content.setSpId(book.getSpId());
            content.setAlgorithmId(book.getAlgId());
        }
        content.setExperiment(simpleColumn.getExperiment());

        V020Column column = new V020Column();
        column.setColumnId(simpleColumn.getId());
        column.setColumnAid(simpleColumn.getAlgId());
        column.setTemplate(simpleColumn.getTemplate());
        column.setPosition(String.valueOf(simpleColumn.getPosition() + 1));
        column.setColumnContentList(new ArrayList<>(Collections.singletonList(content)));

        V020Event event = v020Event.cloneSelf();
        event.setContentList(GsonUtils.toJson(Collections.singletonList(column)));
        return event;
    }
}
