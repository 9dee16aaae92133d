package unnamed;

/**
 * A shelf book being dragged or moved after reading: what the shelf needs to place it (file,
 * cover, names and types), and the state of its move animation.
 */
public class DragTarget {
    public int resourceType;

    public String filePath;

    public String coverPath;

    public int bookType;

    public String bookName;

    public int bookId;

    public boolean isFolderType;

    /**
     * Kind of move: 1 moves the book to its place on the grid shelf.
     */
    public int type;

    public boolean enabled;

    public boolean animating;
}
