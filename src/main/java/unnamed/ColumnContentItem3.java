/*
 * Column item that reuses ColumnContentItem2 for the given parent state. Its content wrapper is
 * built from an empty string, a new Content and zero.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.hrcontent.column.data.ContentWrapper;
import com.huawei.reader.http.bean.Content;

public class ColumnContentItem3 extends ColumnContentItem2 {
    public ColumnContentItem3(@NonNull ColumnState parent) {
        super(parent, new ContentWrapper("", new Content(), 0));
    }
}
