/*
 * Base for a selectable book entry: subclasses give the name and id, while pinyin defaults to
 * empty and time to 0.
 */
package unnamed;

/**
 * book item
 */
public abstract class BookItem2 {
    public boolean mIsInBookShelf;
    public boolean mSelect;

    public abstract String getBookName();

    public abstract String getBookId();

    public String getPinYin() {
        return "";
    }

    public long getTime() {
        return 0;
    }
}
