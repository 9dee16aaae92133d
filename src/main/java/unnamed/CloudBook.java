package unnamed;

import com.torbedor.iReader.core.serializedEpub.bean.BookCatalog;

/**
 * A book of the user's cloud shelf: the shelf record ({@link BookRecord}) plus what the cloud book
 * detail gives for downloading it.
 */
public class CloudBook extends BookRecord {

    /** The book id as the server writes it. */
    public String bookId;

    /** The name without extension. */
    public String bookName;

    public String author;

    /** The cloud resource type. */
    public int bookType;

    /** 0 none, 1 downloading, 4 downloaded. */
    public int downloadStatus;

    public String downloadUrl;

    /** Whether the download must fetch the DRM licence. */
    public boolean drmAuth;

    public int bookVersion;

    /** First chapter of a chapter-pack download. */
    public int startIndex;

    /** The book is downloaded chapter by chapter into a serialized epub. */
    public boolean isEpubSerial;

    /** Catalog of the book (resource info of the retail package). */
    public BookCatalog resourceInfo;
}
