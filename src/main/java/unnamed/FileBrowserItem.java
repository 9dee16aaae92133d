/*
 * Describes one entry of a file browser list: a display name, a path, whether it has children, and
 * whether it is expanded. The shared BACK_ITEM uses ".." as both name and path, which isBackItem
 * detects, and every entry reports an offset of -1 and a length of 0.
 */
package unnamed;

import com.torbedor.iReader.JNI.parser.ChapterItem;

public final class FileBrowserItem extends ChapterItem {
    public int index;
    public String path;
    public boolean hasChild;
    public boolean expanded;
    /**
     * One shared instance. Because isBackItem compares only the path, any item built with the path
     * ".." also counts as a back item.
     */
    public static final FileBrowserItem BACK_ITEM = new FileBrowserItem("..", "..", false);

    public FileBrowserItem() {
        super("");
    }

    public FileBrowserItem(String name, String path, boolean hasChild) {
        super(name);
        mName = name;
        this.path = path;
        this.hasChild = hasChild;
    }

    public FileBrowserItem(String name, String path, int index) {
        super(name);
        mName = name;
        this.path = path;
        this.index = index;
    }

    /**
     * 获取索引
     */
    public final int getIndex() {
        return index;
    }

    /**
     * 获取文件名
     */
    public final String getName(String path) {
        return mName;
    }

    /**
     * 获取文件路径
     */
    public final String getPath() {
        return path;
    }

    /**
     * 判断文件夹下是否有子目录
     */
    public final boolean hasChild() {
        return hasChild;
    }

    /**
     * 判断当前节点是否已展开
     */
    public boolean hasExpanded() {
        return expanded;
    }

    /**
     * 判断当前节点是否属于返回节点（即..）
     */
    public final boolean isBackItem() {
        // An item made with the no-argument constructor has a null path, so the null check makes
        // it a normal item rather than throwing.
        return path != null && path.equals("..");
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public final String toString() {
        return mName;
    }

    public long getOffset() {
        return -1;
    }

    public long getLength() {
        return 0;
    }
}
