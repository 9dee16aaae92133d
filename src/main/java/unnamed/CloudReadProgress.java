package unnamed;

/**
 * A reading position kept in the cloud for a book, offered to the reader when it differs from
 * the local one (BookBrowserFragment's sync-progress dialog jumps to readPosition).
 */
public class CloudReadProgress {
    public String readPosition;
}
