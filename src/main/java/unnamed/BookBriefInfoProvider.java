/*
 * Supplies a book's brief info, or null when none is available.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.huawei.reader.http.bean.BookBriefInfo;

public interface BookBriefInfoProvider {
    @Nullable
    BookBriefInfo getBookBriefInfo();
}
