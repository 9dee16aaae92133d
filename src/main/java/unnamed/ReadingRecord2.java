/*
 * Mutable record of one reading span: book, chapter, tag, source, and start and end times.
 * updateFrom merges another record into this one.
 */
package unnamed;

public class ReadingRecord2 {
    public String bookId;
    public String chapterId;
    /**
     * A time of -1 means not set; both times start out that way.
     */
    public long endTime = -1;
    public String source;
    public long startTime = -1;
    public String tag;

    public long getStartTime() {
        return this.startTime;
    }

    public void setStartTime(long startTime2) {
        this.startTime = startTime2;
    }

    public String getBookId() {
        return this.bookId;
    }

    public void setBookId(String bookId2) {
        this.bookId = bookId2;
    }

    public String getChapterId() {
        return this.chapterId;
    }

    public void setChapterId(String chapterId2) {
        this.chapterId = chapterId2;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public void setEndTime(long endTime2) {
        this.endTime = endTime2;
    }

    public String getTag() {
        return this.tag;
    }

    public void setTag(String tag2) {
        this.tag = tag2;
    }

    public String getSource() {
        return this.source;
    }

    public void setSource(String source2) {
        this.source = source2;
    }

    /**
     * A null record is ignored. Times are copied only when set in the other record, but the four
     * strings are always overwritten, even with null. For example, other start 500 and end -1 set
     * the start to 500 and keep this record's end.
     */
    public void updateFrom(ReadingRecord2 other) {
        if (other != null) {
            if (other.getStartTime() != -1) {
                setStartTime(other.getStartTime());
            }
            if (other.getEndTime() != -1) {
                setEndTime(other.getEndTime());
            }
            setBookId(other.getBookId());
            setChapterId(other.getChapterId());
            setTag(other.getTag());
            setSource(other.getSource());
        }
    }
}
