/*
 * Carries the inputs of a chapter-list query through plain getters and setters: a chapter id, a
 * sort order, an offset, a page size and the book's BookInfo. sort starts as the ascending value
 * from GetBookChaptersEvent. offset and pageSize are zero until set.
 */
package unnamed;

import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.event.GetBookChaptersEvent;

public class ChapterListRequest extends BaseInfo {
    public String chapterId;

    public String sort = GetBookChaptersEvent.ChaptersSortOrder.ASC.getSort();

    public int offset;

    public int pageSize;

    public BookInfo bookInfo;

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }

    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }
}
