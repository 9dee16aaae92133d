/*
 * Pairs a list of column wrappers with the time value they were cached at; both fields are final,
 * set once in the constructor and also readable through getters.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.hrcontent.column.data.ColumnWrapper;

import java.util.List;

public class CachedColumns {
    public final long cachedTime;
    public final List<ColumnWrapper> columnWrappers;

    public CachedColumns(long cachedTime, @NonNull List<ColumnWrapper> columnWrappers) {
        this.cachedTime = cachedTime;
        this.columnWrappers = columnWrappers;
    }

    public long getCachedTime() {
        return cachedTime;
    }

    @NonNull
    public List<ColumnWrapper> getColumnWrappers() {
        return columnWrappers;
    }
}
