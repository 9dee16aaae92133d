/*
 * Wraps a bookshelf favorite record and/or a book info object and answers id, name, type and
 * creation time from whichever is present, preferring the favorite. Hash codes follow the book id,
 * while equality stays identity-based.
 */
package unnamed;

import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.Favorite;

/**
 * Bookshelf favorite book item data type.
 *
 */
public class FavoriteItem {
    public Favorite favorite;
    public BookInfo bookInfo;
    public boolean detailAvailable;

    public String getBookId() {
        if (favorite != null) {
            // The favorite's content id wins; otherwise bookInfo is read as a BookBriefInfo, and
            // the result is null when both are absent.
            return favorite.getContentId();
        } else if (bookInfo != null) {
            return ((BookBriefInfo) bookInfo).getBookId();
        } else {
            return null;
        }
    }

    @Override
    public int hashCode() {
        // With no book id the identity hash is used; objects equal under the identity equals below
        // always share a hash.
        return getBookId() == null ? super.hashCode() : getBookId().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    public void setDetailAvailable(boolean detailAvailable) {
        this.detailAvailable = detailAvailable;
    }

    public boolean isDetailAvailable() {
        return detailAvailable;
    }

    public Favorite getFavorite() {
        return favorite;
    }

    public void setFavorite(Favorite favorite) {
        this.favorite = favorite;
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }

    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    /**
     * Creation time lives only on the favorite: the result is 0 without one, and setCreateTime is
     * ignored in that case.
     */
    public long getCreateTime() {
        if (favorite != null) {
            return favorite.getCreateTime();
        } else {
            return 0;
        }
    }

    public void setCreateTime(long createTime) {
        if (favorite != null) {
            favorite.setCreateTime(createTime);
        }
    }

    public String getBookName() {
        // A blank favorite name falls through to the book info name; if both are blank or absent
        // the result is an empty string, never null.
        if (favorite != null && StringUtils3.isNotBlank(favorite.getContentName())) {
            return favorite.getContentName();
        } else if (bookInfo != null && StringUtils3.isNotBlank(bookInfo.getBookName())) {
            return bookInfo.getBookName();
        } else {
            return "";
        }
    }

    public String getBookType() {
        // Unlike the name, only null is skipped here, so an empty favorite book type is returned
        // as is.
        if (favorite != null && favorite.getBookType() != null) {
            return favorite.getBookType();
        } else if (bookInfo != null && bookInfo.getBookType() != null) {
            return bookInfo.getBookType();
        } else {
            return "";
        }
    }
}
