/*
 * Pages through a book's chapter list by offset and count, with sum used as the total and sort
 * choosing the direction. getOffsetAsc turns an offset counted in descending order into the
 * matching ascending start, and toString reports both offsets. getIfType names the service path
 * for the request.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

import unnamed.StringUtils4;

public class GetBookChaptersEvent extends BaseInnerEvent {
    public static final int MAX_REQUEST_COUNT = 1000;

    public String bookId;

    public int count;

    public int offset;

    public String sort;

    public String spId;

    public int sum;

    public String getBookId() {
        return bookId;
    }

    public int getCount() {
        return count;
    }

    public int getOffset() {
        return offset;
    }

    /**
     * For a "desc" sort (case ignored), the count items that start offset from the end begin at
     * sum - (offset + count) from the start, clamped at 0. For example, sum 100, offset 10 and
     * count 20 give 70, while offset 90 gives -10 and so 0. Any other sort returns offset
     * unchanged.
     */
    public int getOffsetAsc() {
        if (StringUtils4.isEqualIgnoreCase(getSort(), GetBookChaptersEvent.ChaptersSortOrder.DESC.getSort()))
            return Math.max(getSum() - (getOffset() + getCount()), 0);
        return getOffset();
    }

    public String getSort() {
        return sort;
    }

    public String getSpId() {
        return spId;
    }

    public int getSum() {
        return sum;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("GetBookChaptersEvent{");
        sb.append("offset=").append(this.offset);
        // Shows the derived ascending start next to the raw offset, so it reflects the current
        // sort and sum.
        sb.append(", offsetAsc=").append(getOffsetAsc());
        sb.append(", count=").append(this.count);
        sb.append(", sort= ").append(this.sort);
        sb.append(", sum=").append(this.sum);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public String getIfType() {
        // Overrides getIfType with the fixed getBookChapters service path.
        return "/readcontentserverservice/v1/content/getBookChapters";
    }

    public static enum ChaptersSortOrder {
        ASC("asc"),
        DESC("desc");

        public String mSort;

        private ChaptersSortOrder(String sort) {
            this.mSort = sort;
        }

        public String getSort() {
            return this.mSort;
        }
    }
}
