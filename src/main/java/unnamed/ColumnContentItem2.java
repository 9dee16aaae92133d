/*
 * Adapts one content entry of a column to the item interface. Name, cover URL and position are
 * read from the wrapped ContentWrapper on each call, and the column state is returned as it was
 * given. The list size and the children-lock flag are kept in this object.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.hrcontent.column.data.ContentWrapper;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 内容item实体
 *
 */
public class ColumnContentItem2 implements ColumnContentItem4 {
    private final ColumnState columnParams;

    private final ContentWrapper contentWrapper;

    private final int listSize;

    /**
     * Starts false and changes only through setChildrenLocked; nothing here derives it from the
     * content.
     */
    private boolean childrenLocked;

    public ColumnContentItem2(@NonNull ColumnState columnParams,
                              @NonNull ContentWrapper contentWrapper) {
        this.columnParams = columnParams;
        this.contentWrapper = contentWrapper;
        // The size of the column's content list is read once, here, so later changes to that list
        // don't change what getListSize returns.
        listSize = CollectionUtils.getListSize(columnParams.getColumnWrapper().getContentWrappers());
    }

    @NonNull
    @Override
    public ColumnState getColumnParams() {
        return columnParams;
    }

    @NonNull
    @Override
    public ContentWrapper getContentWrapper() {
        return contentWrapper;
    }

    @Override
    public String getCoverUrl() {
        return contentWrapper.getPictureUrl();
    }

    @Override
    public int getListSize() {
        return listSize;
    }

    @Override
    public CharSequence getName() {
        return contentWrapper.getContentName();
    }

    @Override
    public int getPositionInList() {
        return contentWrapper.getPosition();
    }

    @Override
    public boolean isChildrenLocked() {
        return childrenLocked;
    }

    @Override
    public void setChildrenLocked(boolean childrenLocked) {
        this.childrenLocked = childrenLocked;
    }
}
