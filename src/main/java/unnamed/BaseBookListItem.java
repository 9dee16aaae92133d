package unnamed;

/**
 * One book of a user book list (book list detail, replenish list, comment rows).
 */
public class BaseBookListItem implements java.io.Serializable {

    public String mBookId;

    public String mBookName;

    public String mAuthor;

    /** What the list's owner wrote about the book. */
    public String desc;

    /** Ticked in the list's edit mode. */
    public boolean checked;
}
