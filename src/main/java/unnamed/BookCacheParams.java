/*
 * Mutable holder for a book id, its spId and an old and a new update time. The fields are public
 * and are also reached through getters and setters that return or store the value with no checks
 * or conversion.
 */
package unnamed;

public class BookCacheParams {
    public String bookId;

    // 当前书籍的spId
    public String spId;

    public String oldUpdateTime;

    public String newUpdateTime;

    public String getBookId() {
        return bookId;
    }

    public String getNewUpdateTime() {
        return newUpdateTime;
    }

    public String getOldUpdateTime() {
        return oldUpdateTime;
    }

    public String getSpId() {
        return spId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setNewUpdateTime(String newUpdateTime) {
        this.newUpdateTime = newUpdateTime;
    }

    public void setOldUpdateTime(String oldUpdateTime) {
        this.oldUpdateTime = oldUpdateTime;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }
}
