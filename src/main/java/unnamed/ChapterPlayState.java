/*
 * Holds the playback state of one chapter of a book: which book and chapter it is, its position in
 * the book, size, progress, duration, speed, buffering percentage and whether neighbouring
 * chapters exist. The values are public fields and also have getters and setters. The play-time
 * getter and setter copy the Date, so they never hand out or keep the caller's instance.
 */
package unnamed;

import java.util.Date;

/**
 * Counts, size, progress, duration and cachedPercent start at zero. chapterId and chapterName stay
 * null unless the three-argument constructor or a setter supplies them, and playTime stays null
 * until it is set.
 */
public class ChapterPlayState {
    /**
     * 播放状态
     */
    public int playState;
    /**
     * 书籍信息
     */

    public BookInfo2 bookInfo;
    /**
     * 章节id
     */
    public String chapterId;
    /**
     * 章节名称
     */
    public String chapterName;
    /**
     *  总章节数
     */
    public int chapterCount = 0;
    /**
     *  章节序号
     */
    public int chapterIndex;
    /**
     *  章节大小
     */
    public long chapterSize = 0;
    /**
     * 当前播放进度
     */
    public long playProgress = 0;
    /**
     * 播放时长
     */
    public long playDuration = 0;
    /**
     * 播放时间
     */
    public Date playTime;
    /**
     * 播放速度
     */
    public int playSpeed;
    /**
     * 是否有下一章
     */
    public boolean hasNextChapter;
    /**
     * 是否有上一章
     */
    public boolean hasPrevChapter;
    /**
     * 缓冲百分比
     */
    public int cachedPercent = 0;

    /**
     * Creates a new BookInfo2 that holds only the book id, so bookInfo is never null after this
     * constructor.
     */
    public ChapterPlayState(String bookId) {
        this.bookInfo = new BookInfo2();
        this.bookInfo.setBookId(bookId);
    }

    /**
     * Keeps the given BookInfo2 reference itself, so later changes to that object show up here. A
     * null argument leaves bookInfo null.
     */
    public ChapterPlayState(BookInfo2 bookInfo, String chapterId, String chapterName) {
        this.bookInfo = bookInfo;
        this.chapterId = chapterId;
        this.chapterName = chapterName;
    }

    public BookInfo2 getBookInfo() {
        return this.bookInfo;
    }

    public int getCachedPercent() {
        return this.cachedPercent;
    }

    public int getChapterCount() {
        return this.chapterCount;
    }

    public String getChapterId() {
        return this.chapterId;
    }

    public int getChapterIndex() {
        return this.chapterIndex;
    }

    public String getChapterName() {
        return this.chapterName;
    }

    public long getChapterSize() {
        return this.chapterSize;
    }

    public long getPlayDuration() {
        return this.playDuration;
    }

    public long getPlayProgress() {
        return this.playProgress;
    }

    public int getPlaySpeed() {
        return this.playSpeed;
    }

    public int getPlayState() {
        return this.playState;
    }

    public Date getPlayTime() {
        // Returns a clone, so a caller that edits the result does not change the stored time.
        // Returns null when no time has been set.
        if (this.playTime != null && this.playTime.clone() instanceof Date) {
            return (Date) this.playTime.clone();
        }
        return null;
    }

    public boolean isHasNextChapter() {
        return this.hasNextChapter;
    }

    public boolean isHasPrevChapter() {
        return this.hasPrevChapter;
    }

    public void setBookInfo(BookInfo2 bookInfo) {
        this.bookInfo = bookInfo;
    }

    public void setCachedPercent(int cachedPercent) {
        this.cachedPercent = cachedPercent;
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setChapterSize(long chapterSize) {
        this.chapterSize = chapterSize;
    }

    public void setHasNextChapter(boolean hasNextChapter) {
        this.hasNextChapter = hasNextChapter;
    }

    public void setHasPrevChapter(boolean hasPrevChapter) {
        this.hasPrevChapter = hasPrevChapter;
    }

    public void setPlayDuration(long playDuration) {
        this.playDuration = playDuration;
    }

    public void setPlayProgress(long playProgress) {
        this.playProgress = playProgress;
    }

    public void setPlaySpeed(int playSpeed) {
        this.playSpeed = playSpeed;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    public void setPlayTime(Date playTime) {
        // A null argument is ignored and leaves any earlier time in place, so this setter cannot
        // clear playTime. Any other value is stored as a copy.
        if (playTime != null && playTime.clone() instanceof Date) {
            this.playTime = (Date)playTime.clone();
        }
    }

}
