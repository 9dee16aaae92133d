/*
 * Keeps in-memory caches of book details, chapter lists, per-user book rights, related-book lists
 * and operation columns behind one shared instance. Each add method checks its key and value and
 * quietly drops bad input, so no entry is stored under an empty key or with an empty list. The get
 * methods return null or an empty list instead of failing. Rights are keyed by the logged-in
 * account's uid plus spBookId and bookId, so entries are tied to one user. Caches are built with a
 * capacity of three (ten for related books) and a 30-minute expiry, except the rights cache, which
 * gets no expiry.
 */
package com.huawei.reader.content.model.cache;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.common.account.LoginManager;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.Column;
import com.huawei.reader.http.bean.UserBookRight;
import com.huawei.reader.utils.base.ListUtils;
import com.huawei.reader.utils.base.MemoryCache;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 播放内容管理缓存，保存多个书籍在内存中
 */
public final class ContentCacheManager {
    public static final String TAG = "Content_Audio_ContentCacheManager";

    // 最大容量
    public static final int MAXIMUM_SIZE = 3;

    // 权益缓存的key包含三个内容
    public static final int RIGHT_KEY_CAPACITY = 3;

    // 最大联想缓存
    public static final int MAX_RELEVANCE_SIZE = 10;

    // 缓存有过期时间
    public static final int EXPIRE_TIME_MINUTES = 30;

    public static final int BOOKS_IN_STORE_MAXIMUM_SIZE = 50;

    /**
     * Joins the parts of a rights key; uid "u1", spBookId "s9" and bookId "b7" give "u1:s9:b7".
     */
    public static final String STR_SPLIT_FLG = ":";

    /**
     * Keyed by the raw bookId, untrimmed, unlike the related-book and column caches.
     */
    public MemoryCache<String, List<ChapterInfo>> chaptersCache = new MemoryCache<>(MAXIMUM_SIZE, EXPIRE_TIME_MINUTES,
            TimeUnit.MINUTES);

    /**
     * Only a size is passed here, so unlike the other caches no expiry time is set for rights.
     */
    public MemoryCache<String, UserBookRight> usingRightCache = new MemoryCache<>(MAXIMUM_SIZE);

    public MemoryCache<String, BookInfo> bookInfoCache = new MemoryCache<>(MAXIMUM_SIZE, EXPIRE_TIME_MINUTES,
            TimeUnit.MINUTES);

    public MemoryCache<String, List<BookBriefInfo>> relevanceCache = new MemoryCache<>(MAX_RELEVANCE_SIZE,
            EXPIRE_TIME_MINUTES, TimeUnit.MINUTES);

    // 运营位缓存
    public MemoryCache<String, List<Column>> mOpColumnsCache = new MemoryCache<>(MAXIMUM_SIZE, EXPIRE_TIME_MINUTES,
            TimeUnit.MINUTES);

    /**
     * Private so that InstanceHolder is the only place an instance is created.
     */
    private ContentCacheManager() {
    }

    /**
     * The JVM initializes InstanceHolder's static field once, on first use, so every caller shares
     * one instance without extra locking.
     */
    public static ContentCacheManager getInstance() {
        return ContentCacheManager.InstanceHolder.getInstance();
    }

    /**
     * The builder capacity of three is only a starting size and the builder grows as needed. The
     * key reads the current account's uid on every call, so rights stored under one account are
     * not found after switching accounts.
     */
    private String getUserBookRightKey(String spBookId, String bookId) {
        StringBuilder sb = new StringBuilder(RIGHT_KEY_CAPACITY);
        sb.append(LoginManager.getInstance().getAccountInfo().getHwUid());
        sb.append(STR_SPLIT_FLG);
        sb.append(spBookId);
        sb.append(STR_SPLIT_FLG);
        sb.append(bookId);
        return sb.toString();
    }

    /**
     * 添加书籍信息
     *
     * @param bookInfo 书籍信息
     */
    public void addBookInfo(BookInfo bookInfo) {
        // The book's own id becomes the key, so storing a newer object for the same id replaces
        // the older one.
        if (bookInfo == null || StringUtils.isEmpty(bookInfo.getBookId())) {
            return;
        }
        bookInfoCache.put(bookInfo.getBookId(), bookInfo);
    }

    /**
     * 添加书籍目录
     *
     * @param bookId  书籍ID
     * @param chapter 书籍目录
     */
    public void addChapters(String bookId, List<ChapterInfo> chapter) {
        // Empty lists are never stored, so getChapters cannot tell a cached empty list from a
        // missing one.
        if (StringUtils.isEmpty(bookId) || !CollectionUtils.isNotEmpty(chapter)) {
            return;
        }
        chaptersCache.put(bookId, chapter);
    }

    /**
     * 添加运营位
     *
     * @param columnId  运营位id
     * @param opColumns 运营位列表
     */
    public void addOpColumns(String columnId, List<Column> opColumns) {
        if (StringUtils.isBlank(columnId) || !CollectionUtils.isNotEmpty(opColumns)) {
            return;
        }
        // The key goes through the same trimNonBlankStr call as in getOpColumns; both sides must
        // normalize the same way or lookups miss.
        mOpColumnsCache.put(StringUtils.trimNonBlankStr(columnId, ""), opColumns);
    }

    /**
     * 添加联想信息
     *
     * @param bookId       书籍id
     * @param bookBriefLst 联想信息列表
     */
    public void addRelevance(String bookId, List<BookBriefInfo> bookBriefLst) {
        if (StringUtils.isBlank(bookId)) {
            return;
        }
        // Empty related lists are dropped like blank ids, so a later get returns a new empty list
        // rather than a cached one.
        if (!CollectionUtils.isNotEmpty(bookBriefLst)) {
            return;
        }

        relevanceCache.put(StringUtils.trimNonBlankStr(bookId, ""), bookBriefLst);
    }

    /**
     * 添加使用权益
     *
     * @param spBookId 单本ID
     * @param bookId   书籍ID
     * @param right    权益
     */
    public void addUserBookRight(String spBookId, String bookId, UserBookRight right) {

        // Both ids must be non-empty and the right non-null; otherwise nothing is stored.
        if (!StringUtils.isNotEmpty(bookId) || !StringUtils.isNotEmpty(spBookId) || right == null) {
            return;
        }
        usingRightCache.put(getUserBookRightKey(spBookId, bookId), right);
    }

    /**
     * 获取书籍信息
     *
     * @param bookId 书籍ID
     * @return 书籍信息 {@link BookInfo}
     */
    public BookInfo getBookInfo(String bookId) {
        if (StringUtils.isEmpty(bookId)) {
            Logger.w(TAG, "getBookInfo bookId is empty");
            return null;
        }

        BookInfo bookInfo = bookInfoCache.get(bookId);
        // An entry without a book id is treated as a miss, so callers only see null or a book that
        // has an id.
        if (bookInfo == null || StringUtils.isEmpty(bookInfo.getBookId())) {
            Logger.e(TAG, "bookInfo is null or bookId is empty");
            return null;
        }
        return bookInfo;
    }

    /**
     * 获取某书籍ID的目录
     *
     * @param bookId 书籍ID
     * @return 目录信息
     */
    public List<ChapterInfo> getChapters(String bookId) {
        if (StringUtils.isEmpty(bookId)) {
            return new ArrayList<>();
        }
        // Copies the cached chapters into a new list, so callers can change the result without
        // touching the cache.
        List<ChapterInfo> chapters = ListUtils.newArrayList();
        List<ChapterInfo> value = chaptersCache.get(bookId);
        if (CollectionUtils.isNotEmpty(value)) {
            chapters.addAll(value);
        }
        return chapters;
    }

    /**
     * 获取运营位
     *
     * @param columnId 运营位id
     * @return list<Column>
     */
    public List<Column> getOpColumns(String columnId) {
        List<Column> opColumns = ListUtils.newArrayList();

        if (StringUtils.isNotBlank(columnId)) {
            List<Column> tmpOpColumns = mOpColumnsCache.get(StringUtils.trimNonBlankStr(columnId, ""));

            if (CollectionUtils.isNotEmpty(tmpOpColumns)) {
                // Returns the list obtained from the cache itself, not a copy as getChapters
                // makes.
                opColumns = tmpOpColumns;
            }
        }
        return opColumns;
    }

    /**
     * 获取某书籍联想信息
     *
     * @param bookId 书籍id
     * @return list<BookBriefInfo>
     */
    public List<BookBriefInfo> getRelevance(String bookId) {
        List<BookBriefInfo> booksRef = ListUtils.newArrayList();

        if (StringUtils.isNotBlank(bookId)) {
            List<BookBriefInfo> value = relevanceCache.get(StringUtils.trimNonBlankStr(bookId, ""));

            if (CollectionUtils.isNotEmpty(value)) {
                booksRef = value;
            }
        }
        return booksRef;
    }

    /**
     * 获取使用的权益
     *
     * @param spBookId 单本ID
     * @param bookId   书籍ID
     * @return 权益
     */
    public UserBookRight getUserBookRight(String spBookId, String bookId) {
        // The ids are not checked, so a null id becomes the text "null" inside the key. A cached
        // right with an empty spBookId also counts as a miss.
        UserBookRight userBookRight = usingRightCache.get(getUserBookRightKey(spBookId, bookId));
        if (userBookRight == null || StringUtils.isEmpty(userBookRight.getSpBookId())) {
            Logger.w(TAG, "Not obtained from the cache");
            return null;
        }
        return userBookRight;
    }

    /**
     * 移除书籍
     *
     * @param bookId 书籍ID
     */
    public void removeBookInfo(String bookId) {
        if (StringUtils.isNotBlank(bookId)) {
            bookInfoCache.remove(bookId);
        }
    }

    /**
     * 移除书籍ID对应的书籍信息和对应的目录
     *
     * @param bookId 书籍ID
     */
    public void removeBookInfoCache(String bookId) {
        // Clears only book details and chapters; rights and related lists for the book stay
        // cached.
        removeBookInfo(bookId);
        removeChapters(bookId);
    }

    /**
     * 移除目录
     *
     * @param bookId 书籍ID
     */
    public void removeChapters(String bookId) {
        if (StringUtils.isEmpty(bookId)) {
            return;
        }
        chaptersCache.remove(bookId);
    }

    /**
     * 移除权益
     *
     * @param spBookId 单本ID
     * @param bookId   书籍ID
     */
    public void removeUserBookRight(String spBookId, String bookId) {
        // The key includes the current uid, so a right stored under another account is not removed
        // here.
        if (StringUtils.isNotEmpty(bookId) && StringUtils.isNotEmpty(spBookId)) {
            usingRightCache.remove(getUserBookRightKey(spBookId, bookId));
        }
    }

    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first loaded, which normally happens on the first
         * getInstance call.
         */
        public static final ContentCacheManager INSTANCE = new ContentCacheManager();

        public static ContentCacheManager getInstance() {
            return INSTANCE;
        }
    }
}
