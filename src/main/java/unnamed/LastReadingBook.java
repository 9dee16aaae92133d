package unnamed;

/**
 * The book read last, as the cold-start auto-open decides on it: its id and path, when and how long it was read, and the position reached.
 */
public class LastReadingBook {
    public String bookId;
    public String path;
    public long lastReadTime;
    public int lastReadDuration;
    public String readPosition;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getLastReadTime() {
        return lastReadTime;
    }

    public void setLastReadTime(long lastReadTime) {
        this.lastReadTime = lastReadTime;
    }

    public int getLastReadDuration() {
        return lastReadDuration;
    }

    public void setLastReadDuration(int lastReadDuration) {
        this.lastReadDuration = lastReadDuration;
    }

    public String getReadPosition() {
        return readPosition;
    }

    public void setReadPosition(String readPosition) {
        this.readPosition = readPosition;
    }
}
