package unnamed;

import com.huawei.reader.http.bean.BookInfo;

/**
 * Callbacks from a chapter list: range loading, item click, play and pause by item id, and
 * sorting.
 */
public interface ChapterListListener {
    void onGetChapterList(BookInfo bookInfo, int startIndex, int endIndex, boolean isRefresh);

    void onItemClick(String itemId);

    void onPause(String itemId);

    void onPlay(String itemId);

    default void onChaptersRangeClickChange() {
        // A list that keeps no range state needs nothing here (ChapterRangeClickHelper).
    }

    void onSortClick(boolean isAscending);
}
