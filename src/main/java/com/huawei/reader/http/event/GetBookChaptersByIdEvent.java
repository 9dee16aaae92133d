/*
 * Describes a chapter window in a book: chapterId anchors it, and countPrevious and countNext give
 * how many neighbours to take on each side. bookId, spId, sort, sum and playRecord are carried
 * alongside. Every field is public and set on its own, with no cross-checks between them.
 * ChaptersByIdSortOrder supplies the "asc" and "desc" strings for setSort, but sort itself is a
 * free String and may hold anything.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.bean.PlayRecord;

public class GetBookChaptersByIdEvent extends BaseInnerEvent {
    public String bookId;

    public String chapterId;

    /**
     * countNext, countPrevious and sum are primitives that start at 0 until set.
     */
    public int countNext;

    public int countPrevious;

    public PlayRecord playRecord;

    public String sort;

    public String spId;

    public int sum;

    public String getBookId() {
        return bookId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public int getCountNext() {
        return countNext;
    }

    public int getCountPrevious() {
        return countPrevious;
    }

    public PlayRecord getPlayRecord() {
        return playRecord;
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

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setCountNext(int countNext) {
        this.countNext = countNext;
    }

    public void setCountPrevious(int countPrevious) {
        this.countPrevious = countPrevious;
    }

    public void setPlayRecord(PlayRecord playRecord) {
        this.playRecord = playRecord;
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
        // Only chapterId, the two counts, sort and sum are printed; bookId, spId and playRecord
        // are left out of the text.
        final StringBuilder sb = new StringBuilder("GetBookChaptersByIdEvent{");
        sb.append("chapterId='").append(this.chapterId);
        sb.append(", countNext=").append(this.countNext);
        sb.append(", countPrevious=").append(this.countPrevious);
        sb.append(", sort='").append(this.sort);
        sb.append(", sum=").append(this.sum);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Call getSort() on a constant to get the lower-case string for setSort; for example,
     * DESC.getSort() gives "desc".
     */
    public static enum ChaptersByIdSortOrder {
        ASC("asc"),
        DESC("desc");

        public String mSort;

        private ChaptersByIdSortOrder(String sort) {
            this.mSort = sort;
        }

        public String getSort() {
            return this.mSort;
        }
    }
}
