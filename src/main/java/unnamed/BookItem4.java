package unnamed;

/**
 * One preset book of a category as the server lists it (SelectBookActivity): id and type, where
 * to download it and under which file name, whether it is a serialized epub, and the catalog
 * resource it belongs to.
 */
public class BookItem4 {
    public int bookId;
    public int bookType;
    public String downloadUrl;
    public String fileName;
    public boolean isEpubSerial;
    public int resourceType;
    public String resourceName;
    public int resourceId;
    public int resourceVersion;
}
