/*
 * Holds one listening record for an audiobook chapter: where playback stands, which book, chapter,
 * category and right it belongs to, start and finish times as UTC strings, and an optional full
 * book info. Every field is public and also has a getter and setter, so callers may bypass the
 * accessors. Only getRightId and getCategoryId change a value on the way out, and localRecord
 * starts false.
 */
package unnamed;

import com.huawei.reader.http.bean.BookInfo;

public class ListenRecord {

    public int chapterIndex;

    public int playProgress;//听书进度

    public int positionSec;//听书进度，播放的秒数

    public int playMode;//播放模式

    public int totalProgress;

    public int percentAvailable;

    public String bookId;

    public String spId;

    public String bookName;

    public String category;

    public String categoryId;

    public String rightId;

    public String chapterId;

    public String chapterName;

    /**
     * The times are kept as strings exactly as set; nothing here parses or checks their format.
     */
    public String createTimeUTC;

    public String finishTimeUTC;

    /**
     * Holds a full book object and may be null; it is kept apart from the plain bookId and
     * bookName fields and is filled only through its setter or a direct write.
     */
    public BookInfo bookInfo;

    /**
     * Starts false, so a record counts as non-local until setLocalRecord(true) or a direct field
     * write marks it.
     */
    public boolean localRecord = false;

    /**
     * HA上报的书籍id
     */
    public String spBookId;
    /**
     * HA上报的章节id
     */
    public String spChapterId;

    public String getSpBookId() {
        return spBookId;
    }

    public void setSpBookId(String spBookId) {
        this.spBookId = spBookId;
    }

    public String getSpChapterId() {
        return spChapterId;
    }

    public void setSpChapterId(String spChapterId) {
        this.spChapterId = spChapterId;
    }

    public boolean isLocalRecord() {
        return localRecord;
    }

    public void setLocalRecord(boolean localRecord) {
        this.localRecord = localRecord;
    }

    public int getPositionSec() {
        return positionSec;
    }

    public void setPositionSec(int positionSec) {
        this.positionSec = positionSec;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public int getPlayProgress() {
        return playProgress;
    }

    public void setPlayProgress(int playProgress) {
        this.playProgress = playProgress;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }

    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    public int getTotalProgress() {
        return totalProgress;
    }

    public void setTotalProgress(int totalProgress) {
        this.totalProgress = totalProgress;
    }

    public int getPercentAvailable() {
        return percentAvailable;
    }

    public void setPercentAvailable(int percentAvailable) {
        this.percentAvailable = percentAvailable;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getSpId() {
        return spId;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getCreateTimeUTC() {
        return createTimeUTC;
    }

    public void setCreateTimeUTC(String createTimeUTC) {
        this.createTimeUTC = createTimeUTC;
    }

    public String getFinishTimeUTC() {
        return finishTimeUTC;
    }

    public void setFinishTimeUTC(String finishTimeUTC) {
        this.finishTimeUTC = finishTimeUTC;
    }


    public String getRightId() {
        // An id that StringUtils4.isEmpty reports as empty comes back as null, so callers only
        // test for null. The stored field keeps the empty value, so a direct read of rightId can
        // still see it.
        return StringUtils4.isEmpty(rightId) ? null : rightId;
    }


    /**
     * Stores the value unchanged; the empty-to-null mapping happens only in the getter.
     */
    public void setRightId(String rightId) {
        this.rightId = rightId;
    }

    public String getCategoryId() {
        // Same rule as getRightId: an empty categoryId reads as null through this getter but stays
        // as set in the field.
        return StringUtils4.isEmpty(categoryId) ? null : categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

}
