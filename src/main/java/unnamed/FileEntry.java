/*
 * Holds a file or directory list entry: a name, a path, an index and a children flag. BACK_ITEM is
 * a shared ".." entry for going up one level.
 */
package unnamed;

/**
 * 文件/文件夹(目录)实体类
 *
 */
public final class FileEntry {
    /**
     * 代表后退item，点击后到上一个目录
     * */
    public static final FileEntry BACK_ITEM = new FileEntry("..", "..", false);

    public String name;
    public String path;
    public int index;
    public boolean hasChildren;

    public FileEntry() {}

    /**
     * This constructor leaves hasChildren false, and the one below leaves index at 0.
     */
    public FileEntry(String name, String path, int index) {
        this.name = name;
        this.path = path;
        this.index = index;
    }

    public FileEntry(String name, String path, boolean hasChildren) {
        this.name = name;
        this.path = path;
        this.hasChildren = hasChildren;
    }

    /**
     * @return 索引
     * */
    public final int getIndex() {
        return index;
    }

    /**
     * @return 文件名
     * */
    public final String getName() {
        return name;
    }

    /**
     * @return 文件路径地址
     * */
    public final String getPath() {
        return path;
    }

    /**
     * 文件/目录(文件夹)是否有子文件/子文件夹
     *
     * @return 是否有子项
     */
    public final boolean hasChild() {
        return hasChildren;
    }

    /**
     * @return 最上面的列表item通常只有“..”符号，点击后返回上级目录
     * */
    public final boolean isBackItem() {
        // Compares the path text, not identity, so any entry whose path is ".." counts as a back
        // item, not just BACK_ITEM.
        return path != null && path.equals("..");
    }

    @Override
    public final String toString() {
        // Returns the name as is, so it may be null when the no-argument constructor was used.
        return name;
    }
}
