/*
 * Keeps the bookshelf's current mode as a bit set in one static int shared by every caller.
 * Instance methods replace, add or clear bits, static methods test the edit, drag and
 * browse-folder bits, and a separate instance flag records whether tab events are intercepted.
 */
package unnamed;

public class ShelfModeManager {

    public static final int MODE_NORMAL = 0;

    public static final int MODE_EDIT = 0x1;

    public static final int MODE_DRAG = 0x1 << 1;

    public static final int MODE_MASK = 22;

    public static final int MODE_BROWSE_FOLDER = 0x1 << 3;

    public static final int MODE_SPECIAL_4 = 0x1 << 2;

    /**
     * Instance methods lock the instance and static ones lock the class, so the two groups do not
     * exclude each other.
     */
    public static int shelfMode = MODE_NORMAL;

    public static ShelfModeManager instance;

    public boolean interceptTabEvent;

    public static ShelfModeManager getInstance() {
        if (null == instance) {
            synchronized (BookShelfEditManager.class) {
                if (null == instance) {
                    instance = new ShelfModeManager();
                }
            }
        }
        return instance;
    }

    public synchronized void setShelfMode(int shelfMode) {
        ShelfModeManager.shelfMode = shelfMode;
    }

    public synchronized void appendShelfMode(int shelfMode) {
        ShelfModeManager.shelfMode |= shelfMode;
    }

    /**
     * 移除单个shelfMode
     */
    public synchronized void removeShelfMode(int shelfMode) {
        // Clears only the given bits: with EDIT|DRAG (3), removing DRAG (2) leaves EDIT (1).
        ShelfModeManager.shelfMode = ~shelfMode & ShelfModeManager.shelfMode;
    }

    public synchronized int getShelfMode() {
        return ShelfModeManager.shelfMode;
    }

    /**
     * Only edit and drag count; a browse-folder bit alone still reads as normal.
     */
    public synchronized static boolean isNormal() {
        return !isDrag() && !isEdit();
    }

    public synchronized static boolean isEdit() {
        return (shelfMode & MODE_EDIT) == MODE_EDIT;
    }

    public synchronized static boolean isDrag() {
        return (shelfMode & MODE_DRAG) == MODE_DRAG;
    }

    public synchronized static boolean isBrowseFolder() {
        return (shelfMode & MODE_BROWSE_FOLDER) == MODE_BROWSE_FOLDER;
    }

    public void setInterceptTabEvent(boolean interceptTabEvent) {
        this.interceptTabEvent = interceptTabEvent;
    }

    public boolean isInterceptTabEvent() {
        return interceptTabEvent;
    }
}
