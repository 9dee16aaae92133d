/*
 * Mutable reading position made of a book id, a chapter id and a string offset within a tag
 * (domPos). All three are set by the constructor and can be replaced later through setters.
 */
package unnamed;

/**
 * 阅读位置实体
 */
public class ReadPosition {
    public ReadPosition(String bookId, String chapterId, String domPos) {
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.domPos = domPos;
    }

    /**
     * 书籍Id
     */
    public String bookId;

    /**
     * 章节Id
     */
    public String chapterId;

    /**
     * 标签内偏移位置
     */
    public String domPos;

    public String getBookId() {
        return bookId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getDomPos() {
        return domPos;
    }

    public void setBookId(String value) {
        bookId = value;
    }

    public void setChapterId(String value) {
        chapterId = value;
    }

    public void setDomPos(String value) {
        domPos = value;
    }
}
