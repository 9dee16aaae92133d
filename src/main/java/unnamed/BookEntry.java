package unnamed;

/**
 * One book that ships with the app (listed in the bundled books file, or found in the sale-model
 * books folder), to be put on the shelf at first start.
 * The two bundled-book managers read the file under different element names, so some data has two
 * fields; each manager reads back the fields it fills: InternalBookManager2 uses internalRom,
 * coverAssetPath, display and resType; InternalBookManager3 uses romFlag, coverName, display and
 * resType; SellModelManager uses filePath, coverPath, hideFlag and resourceType.
 */
public class BookEntry {

    public String bookId;

    /** File name with its extension (sale-model books: without). */
    public String fileName;

    /** Path of the book in the app's assets. */
    public String resPath;

    /** Path of the book file on the device (sale-model books). */
    public String filePath;

    /** Resource type of the book (1 magazine, 2 comic, 4 serialized epub, ...). */
    public int resType;

    /** The same, as the sale-model books fill it. */
    public int resourceType;

    /** 1: shown hidden on the shelf. */
    public int display;

    /** The same, as the sale-model books fill it. */
    public int hideFlag;

    /** "1": the book lies in the system (ROM) partition. */
    public String internalRom;

    /** The same, as InternalBookManager3 fills it. */
    public String romFlag;

    /** Asset path of the cover. */
    public String coverAssetPath;

    /** The same, as InternalBookManager3 fills it. */
    public String coverName;

    /** Path of the cover file on the device (sale-model books). */
    public String coverPath;

    public int resourceId;

    public String resourceName;
}
