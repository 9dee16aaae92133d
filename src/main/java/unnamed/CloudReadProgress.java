package unnamed;

/**
 * A reading position kept in the cloud for a book, offered to the reader when it differs from
 * the local one: BookBrowserFragment's sync-progress dialog shows when (readTime) and on which
 * device it was read, and jumps to readPosition.
 */
public class CloudReadProgress {
    public String readPosition;
    public long readTime;
    public String deviceName;
}
