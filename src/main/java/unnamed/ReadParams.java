/*
 * Carries the parameters for opening a book: a book, chapter and type fixed at construction, plus
 * optional settable details such as the search query, source, category, URL and theme list. Being
 * Serializable, the whole object can be passed along in one piece.
 */
package unnamed;

import java.io.Serializable;
import java.util.List;

public class ReadParams implements Serializable {
    /**
     * A fixed serial id keeps serialized copies readable after compatible changes to the class.
     */
    public static final long serialVersionUID = -2234087073856551961L;
    /**
     * Set once in the constructor; the getters for the book and chapter fields turn null into an
     * empty string.
     */
    public final String bookId;
    public final String chapterId;
    public final String chapterName;
    public final String ifType;
    public String bookName;
    public String searchQuery;
    public String bookType;
    /**
     * Stays 0 until setPassType is called.
     */
    public int passType;
    public String categoryType;
    public String fromType;
    public String url;
    public List<String> theme;

    public ReadParams(String bookId, String chapterId, String chapterName, String ifType) {
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.chapterName = chapterName;
        this.ifType = ifType;
    }

    public String getBookId() {
        String str = this.bookId;
        return str == null ? "" : str;
    }

    /**
     * May be null: the settable fields have no empty-string default.
     */
    public String getBookName() {
        return this.bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookType() {
        return this.bookType;
    }

    public void setBookType(String bookType) {
        this.bookType = bookType;
    }

    public String getChapterId() {
        String str = this.chapterId;
        return str == null ? "" : str;
    }

    public String getChapterName() {
        String str = this.chapterName;
        return str == null ? "" : str;
    }

    public String getFromType() {
        return this.fromType;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    /**
     * Unlike the id and name getters, this returns null as is.
     */
    public String getIfType() {
        return this.ifType;
    }

    public int getPassType() {
        return this.passType;
    }

    public void setPassType(int passType) {
        this.passType = passType;
    }

    public String getSearchQuery() {
        return this.searchQuery;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }

    public String getCategoryType() {
        return this.categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<String> getTheme() {
        return this.theme;
    }

    /**
     * Stores the given list itself, so later changes by the caller show through. The list must be
     * Serializable for this object to serialize.
     */
    public void setTheme(List<String> theme) {
        this.theme = theme;
    }
}
