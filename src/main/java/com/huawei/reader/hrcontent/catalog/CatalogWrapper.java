/*
 * Catalog subclass that carries loaded column wrappers plus paging and refresh flags. Each setter
 * returns this so calls can be chained, for example new
 * CatalogWrapper().setColumnWrappers(list).setHasMore(true).
 */
package com.huawei.reader.hrcontent.catalog;

import com.huawei.reader.hrcontent.column.data.ColumnWrapper;
import com.huawei.reader.http.bean.Catalog;

import java.util.List;

public class CatalogWrapper extends Catalog {
    /**
     * All four fields start at Java defaults (null, 0 and false) until a setter runs.
     */
    public List<ColumnWrapper> columnWrappers;
    /**
     * Stored and returned unchanged; this class applies no unit or comparison to it.
     */
    public long deadline;
    public boolean hasMore;
    public boolean needRefresh;

    public List<ColumnWrapper> getColumnWrappers() {
        return this.columnWrappers;
    }

    public long getDeadline() {
        return this.deadline;
    }

    public boolean isHasMore() {
        return this.hasMore;
    }

    public boolean isNeedRefresh() {
        return this.needRefresh;
    }

    public CatalogWrapper setColumnWrappers(List<ColumnWrapper> list) {
        this.columnWrappers = list;
        return this;
    }

    public CatalogWrapper setDeadline(long deadline) {
        this.deadline = deadline;
        return this;
    }

    public CatalogWrapper setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        return this;
    }

    public CatalogWrapper setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
        return this;
    }
}
