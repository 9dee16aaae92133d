/*
 * Pairs a favorite record with optional book details and reads display fields from whichever one
 * is present. Each getter looks at the Favorite first and falls back to the BookInfo. When neither
 * gives a value it ends with null, an empty string or zero. Writes to createTime go only to the
 * Favorite, so they are dropped when none is set.
 */
package com.huawei.reader.user.api.favorite;

import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.Favorite;

/**
 * 用于收藏展示，封装{@link Favorite}对象，包含对应内容ID的详细内容信息。（如：书籍ID对应书籍的详情信息）
 */
public class FavoriteDetailInfo {
    public Favorite favorite;

    public BookInfo bookInfo;

    public boolean detailAvailable;

    public Favorite getFavorite() {
        return this.favorite;
    }

    public BookInfo getBookInfo() {
        return this.bookInfo;
    }

    /**
     * Once a Favorite is set, its content ID is returned even when that ID is null; the BookInfo
     * is consulted only when there is no Favorite.
     */
    public String getBookId() {
        if (this.favorite != null) {
            return this.favorite.getContentId();
        }

        if (this.bookInfo != null) {
            return this.bookInfo.getBookId();
        }

        return null;
    }

    /**
     * A blank name on the Favorite falls through to the BookInfo name; when neither is non-blank
     * the result is an empty string, never null.
     */
    public String getBookName() {
        if (this.favorite != null && StringUtils.isNotBlank(this.favorite.getContentName())) {
            return this.favorite.getContentName();
        }

        if (this.bookInfo != null && StringUtils.isNotBlank(this.bookInfo.getBookName())) {
            return this.bookInfo.getBookName();
        }

        return "";
    }

    /**
     * Unlike the name, only null falls through here, so an empty book type on the Favorite is
     * returned as is.
     */
    public String getBookType() {
        if (this.favorite != null && this.favorite.getBookType() != null) {
            return this.favorite.getBookType();
        }

        if (this.bookInfo != null && this.bookInfo.getBookType() != null) {
            return this.bookInfo.getBookType();
        }

        return "";
    }

    /**
     * Zero means there is no Favorite; the BookInfo time is not read here.
     */
    public long getCreateTime() {
        if (this.favorite != null) {
            return this.favorite.getCreateTime();
        }
        return 0;
    }

    public void setCreateTime(long createTime) {
        if (this.favorite != null) {
            this.favorite.setCreateTime(createTime);
        }
    }

    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    public boolean isDetailAvailable() {
        return this.detailAvailable;
    }

    public void setDetailAvailable(boolean detailAvailable) {
        this.detailAvailable = detailAvailable;
    }

    public void setFavorite(Favorite favorite) {
        this.favorite = favorite;
    }

    /**
     * Hashes by book ID so entries for the same book share a hash; without an ID it falls back to
     * the identity hash.
     */
    @Override
    public int hashCode() {
        if (getBookId() == null) {
            return super.hashCode();
        }
        return getBookId().hashCode();
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }
}
