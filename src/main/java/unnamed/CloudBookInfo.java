package unnamed;

import com.torbedor.iReader.core.serializedEpub.bean.BookCatalog;

/**
 * Detail of one cloud book as the cloud book detail answer gives it (see
 * CloudBookParser.cloudBookjson2Obj).
 */
public class CloudBookInfo {

    public String bookId;

    public String name;

    /** Resource type. */
    public int type;

    public String downloadUrl;

    /** File extension, without the dot. */
    public String suffix;

    public int version;

    /** Whether the download must fetch the DRM licence. */
    public boolean getDrmAuth;

    public int noteCount;

    public String author;

    public int chapterId;

    /** First chapter of a chapter-pack download. */
    public int sid;

    /** Downloaded chapter by chapter into a serialized epub. */
    public boolean isSerialEpub;

    public BookCatalog bookCatalog;

    /** Time of the last change, in ms. */
    public long updateTime;
}
