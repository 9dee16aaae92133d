/*
 * Holds one catalog: its id and name, the column cards it contains, a deadline value, and flags
 * for whether more data exists and whether a refresh is needed. Fields are public and also reached
 * through plain getters and setters, so both styles read and write the same state.
 */
package unnamed;

import java.util.List;

public class CatalogInfo {
    public String catalogId;
    public String catalogName;

    public List<ColumnCard> columns;
    public long deadline;
    public boolean hasMore;
    public boolean needRefresh;

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public List<ColumnCard> getColumns() {
        return columns;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through getColumns.
     */
    public void setColumns(List<ColumnCard> columns) {
        this.columns = columns;
    }

    public long getDeadline() {
        return deadline;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }
}
