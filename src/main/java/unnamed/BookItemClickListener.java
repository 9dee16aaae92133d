/*
 * Callback for a tap on a single book, given its BookInfo.
 */
package unnamed;

import com.huawei.reader.http.bean.BookInfo;

/**
 * 单个图书点击
 */
public interface BookItemClickListener extends ActivityUpdater {
    void onBookItemClick(BookInfo info);
}
