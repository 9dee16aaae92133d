/*
 * Holds in-memory caches for book, chapter, advertising, rights and recommendation data behind one
 * lazily created shared instance. Each add method checks its input and writes to one cache, each
 * get method reads it back with the same key rule, and the remove and clear methods evict entries.
 * A key is the book id, a form of it passed through StringUtils3.trimNonBlankStr, the current
 * account's hwUid read from LoginManager3 at call time, or a composite of these. A get must
 * therefore build its key exactly as its add did, and after an account switch the account-keyed
 * entries stop matching. Book-detail responses are tied to user book rights in addUserBookRight,
 * and to preview-file deletion through a remove listener.
 */
package unnamed;

import com.huawei.reader.http.bean.AdComposition;
import com.huawei.reader.http.bean.BookBriefInfo;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.Column;
import com.huawei.reader.http.bean.Content;
import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.bean.UserAssetBrief;
import com.huawei.reader.http.bean.UserBookRight;
import com.huawei.reader.http.bean.UserVipRight;
import com.huawei.reader.http.response.GetBookDetailPageResp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.TimeUnit;
import com.huawei.reader.utils.base.CollectionUtils;

public final class ContentCacheManager {
    /**
     * Plain chapter lists stored as given by addChapters and copied out by getChapters; kept
     * separate from chapterSetCache, which accumulates and orders chapters.
     */
    public MemoryCache<String, List<ChapterInfo>> chaptersCache;

    /**
     * Per-book ordered chapter sets built up by appendChapters; a ConcurrentSkipListSet with no
     * comparator orders by ChapterInfo's natural ordering and keeps only one of any elements that
     * compare equal.
     */
    public MemoryCache<String, ConcurrentSkipListSet<ChapterInfo>> chapterSetCache;

    /**
     * Keyed by buildUserKey, so an entry is tied to both the signed-in account and the hwUid
     * argument; unlike the other caches it is built with a single constructor argument.
     */
    public MemoryCache<String, UserBookRight> userBookRightCache;

    public MemoryCache<String, BookInfo> bookInfoCache;

    public MemoryCache<String, List<BookBriefInfo>> relevanceCache;

    public MemoryCache<String, List<Column>> opColumnsCache;

    public MemoryCache<String, List<Content>> adCompositionCache;

    public MemoryCache<String, List<AdComposition>> adStartPlayListCache;

    public MemoryCache<String, List<UserVipRight>> userVipRightCache;

    public MemoryCache<String, List<Product>> bookProductsCache;

    public MemoryCache<String, AllVipRights> rightDisplayInfoCache;

    public MemoryCache<String, List<UserAssetBrief>> userAssetBriefCache;

    /**
     * Keyed as bookId + {hwid} + current hwUid, e.g. b9{hwid}u1; deletePreviewFile splits this key
     * apart again.
     */
    public MemoryCache<String, GetBookDetailPageResp> bookDetailPageRespCache;

    /**
     * Keyed as recommend_event_value + current hwUid, so each account has at most one value here.
     */
    public MemoryCache<String, RecommendEventValue> recommendEventValueCache;

    /**
     * Every cache gets a first argument of 3 except relevanceCache with 10, and a span of 30
     * minutes except the two VIP caches at 60 minutes and asset briefs at one day. The listener is
     * registered only after bookDetailPageRespCache has been created.
     */
    public ContentCacheManager() {
        chaptersCache = new MemoryCache<>(3, 30L, TimeUnit.MINUTES);
        chapterSetCache = new MemoryCache<>(3, 30L, TimeUnit.MINUTES);
        userBookRightCache = new MemoryCache<>(3);
        bookInfoCache = new MemoryCache<>(3, 30L, TimeUnit.MINUTES);
        relevanceCache = new MemoryCache<>(10, 30L, TimeUnit.MINUTES);
        opColumnsCache = new MemoryCache<>(3, 30L, TimeUnit.MINUTES);
        adCompositionCache = new MemoryCache<>(3, 30L, TimeUnit.MINUTES);
        adStartPlayListCache = new MemoryCache<>(3, 30L, TimeUnit.MINUTES);
        userVipRightCache = new MemoryCache<>(3, 60L, TimeUnit.MINUTES);
        bookProductsCache = new MemoryCache<>(3, 30L, TimeUnit.MINUTES);
        rightDisplayInfoCache = new MemoryCache<>(3, 60L, TimeUnit.MINUTES);
        userAssetBriefCache = new MemoryCache<>(3, 1L, TimeUnit.DAYS);
        bookDetailPageRespCache = new MemoryCache<>(3, 30L, TimeUnit.MINUTES);
        recommendEventValueCache = new MemoryCache<>(3, 30L, TimeUnit.MINUTES);
        bookDetailPageRespCache.setRemoveListener((key, value) -> deletePreviewFile(key, value));
    }

    /**
     * Joins the current account's hwUid, the bookId and the given hwUid with colons: account u1,
     * book b9, hwUid u2 gives u1:b9:u2. Because the account is read on each call, entries written
     * under another login are not found.
     */
    private String buildUserKey(String bookId, String hwUid) {
        return new StringBuilder(3).append(LoginManager3.getInstance().getAccountInfo().getHwUid()).append(":")
            .append(bookId).append(":").append(hwUid).toString();
    }

    /**
     * Registered as the remove listener of bookDetailPageRespCache. It posts
     * action_delete_preview_file on EventBus2 only for a non-empty key whose response has a book
     * detail with book type 1.
     */
    private void deletePreviewFile(String key, GetBookDetailPageResp value) {
        AppLog.i("ReaderCommon_ContentCacheManager", "deletePreviewFile");
        if (StringUtils3.isNotEmpty(key) && value != null && value.getBookDetail() != null && StringUtils3
            .isEqual(value.getBookDetail().getBookType(), "1")) {
            // The preview id is the text before the marker: b9{hwid}u1 gives index 2 and id b9,
            // while an empty book id puts the marker at index 0 and nothing is posted.
            int index = key.indexOf("{hwid}");
            if (index > 0) {
                EventMessage message = new EventMessage();
                message.setAction("action_delete_preview_file");
                message.putExtra("extra_key_preview_id", key.substring(0, index));
                EventBus2.getInstance().getPublisher().post(message);
            }
        }
    }

    /**
     * The JVM creates the instance when InstanceHolder is first initialized, and class
     * initialization runs once even with concurrent callers.
     */
    public static ContentCacheManager getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Blank ids and empty lists are ignored, so any earlier entry for the book stays in place.
     */
    public void addAdComposition(String bookId, List<Content> contentList) {
        if (StringUtils3.isNotBlank(bookId) && CollectionUtils.isNotEmpty(contentList)) {
            adCompositionCache.put(StringUtils3.trimNonBlankStr(bookId, ""), contentList);
        }
    }

    public void addAdStartPlayList(String bookId, List<AdComposition> adCompositionList) {
        if (StringUtils3.isNotEmpty(bookId) && CollectionUtils.isNotEmpty(adCompositionList)) {
            adStartPlayListCache.put(bookId, adCompositionList);
        }
    }

    /**
     * A null response is dropped, but an empty book id is only logged and the response is still
     * stored under a key beginning with {hwid}.
     */
    public void addBookDetailPageResp(GetBookDetailPageResp bookDetailPageResp, String bookId) {
        if (bookDetailPageResp == null) {
            AppLog.w("ReaderCommon_ContentCacheManager", "addBookDetailPageResp bookDetailPageResp is null");
            return;
        }
        if (StringUtils3.isEmpty(bookId)) {
            AppLog.w("ReaderCommon_ContentCacheManager", "addBookDetailPageResp book id is empty.");
        }
        String hwUid = LoginManager3.getInstance().getAccountInfo().getHwUid();
        bookDetailPageRespCache.put(bookId + "{hwid}" + hwUid, bookDetailPageResp);
    }

    public void addBookInfo(BookInfo bookInfo) {
        if (bookInfo == null || StringUtils3.isEmpty(bookInfo.getBookId())) {
            return;
        }
        bookInfoCache.put(bookInfo.getBookId(), bookInfo);
    }

    /**
     * An empty product list is dropped; an empty book id is only logged and the list is still
     * stored under that id.
     */
    public void addBookProductsMemoryCache(List<Product> bookProductList, String bookId) {
        if (CollectionUtils.isEmpty(bookProductList)) {
            AppLog.w("ReaderCommon_ContentCacheManager", "addBookProductsMemoryCache products is null or empty.");
            return;
        }
        if (StringUtils3.isEmpty(bookId)) {
            AppLog.w("ReaderCommon_ContentCacheManager", "addBookProductsMemoryCache book id is null or empty.");
        }
        bookProductsCache.put(bookId, bookProductList);
    }

    public void addChapters(String bookId, List<ChapterInfo> list) {
        if (StringUtils3.isNotEmpty(bookId) && CollectionUtils.isNotEmpty(list)) {
            chaptersCache.put(bookId, list);
        }
    }

    public void addOpColumns(String bookId, List<Column> columnList) {
        if (StringUtils3.isNotBlank(bookId) && CollectionUtils.isNotEmpty(columnList)) {
            opColumnsCache.put(StringUtils3.trimNonBlankStr(bookId, ""), columnList);
        }
    }

    public void addRecommendEventValue(RecommendEventValue recommendEventValue) {
        if (recommendEventValue == null) {
            AppLog.w("ReaderCommon_ContentCacheManager", "addRecommendEventValue is null");
            return;
        }
        String hwUid = LoginManager3.getInstance().getAccountInfo().getHwUid();
        recommendEventValueCache.put("recommend_event_value" + hwUid, recommendEventValue);
    }

    public void addRelevance(String bookId, List<BookBriefInfo> relevanceList) {
        if (StringUtils3.isNotBlank(bookId) && CollectionUtils.isNotEmpty(relevanceList)) {
            relevanceCache.put(StringUtils3.trimNonBlankStr(bookId, ""), relevanceList);
        }
    }

    public void addRightDisplayInfos(String bookId, AllVipRights allVipRight) {
        // An AllVipRights that reports isEmpty is rejected along with a blank id, so only
        // non-empty rights are cached.
        if (StringUtils3.isNotBlank(bookId) && allVipRight != null && !allVipRight.isEmpty()) {
            rightDisplayInfoCache.put(StringUtils3.trimNonBlankStr(bookId, ""), allVipRight);
        }
    }

    public void addUserAssetBriefs(List<UserAssetBrief> userAssetBriefList) {
        // The current account's hwUid is the key; nothing is stored when it is blank or the list
        // is empty.
        String hwUid = LoginManager3.getInstance().getAccountInfo().getHwUid();
        if (StringUtils3.isNotBlank(hwUid) && CollectionUtils.isNotEmpty(userAssetBriefList)) {
            userAssetBriefCache.put(hwUid, userAssetBriefList);
        }
    }

    public void addUserBookRight(String bookId, String hwUid, UserBookRight userBookRight) {
        if (StringUtils3.isEmpty(hwUid) || StringUtils3.isEmpty(bookId) || userBookRight == null) {
            return;
        }
        // After caching the right, it also updates the cached book-detail response found through
        // userBookRight.getBookId(), not the bookId argument, under the current account. A later
        // getBookDetailPageRespByBookId then returns a page carrying this right.
        userBookRightCache.put(buildUserKey(bookId, hwUid), userBookRight);
        GetBookDetailPageResp resp = getBookDetailPageRespByBookId(userBookRight.getBookId());
        if (resp != null) {
            resp.setUserBookRight(userBookRight);
        }
    }

    public void addUserVipRightMemoryCache(List<UserVipRight> userVipRightList) {
        String hwUid = LoginManager3.getInstance().getAccountInfo().getHwUid();
        // Unlike most add methods, an empty list is accepted here; only a null list or a blank
        // hwUid is rejected.
        if (StringUtils3.isNotBlank(hwUid) && userVipRightList != null) {
            userVipRightCache.put(hwUid, userVipRightList);
        }
    }

    /**
     * Synchronized so two callers cannot both find no set and each put a new one, which would drop
     * the first caller's chapters. An existing but empty set is replaced by a fresh one built from
     * the list.
     */
    public synchronized void appendChapters(String bookId, List<ChapterInfo> list) {
        if (StringUtils3.isNotEmpty(bookId) && CollectionUtils.isNotEmpty(list)) {
            ConcurrentSkipListSet<ChapterInfo> chapterSet = chapterSetCache.get(bookId);
            if (CollectionUtils.isEmpty(chapterSet)) {
                ConcurrentSkipListSet<ChapterInfo> set = new ConcurrentSkipListSet<>(list);
                chapterSetCache.put(bookId, set);
            } else {
                chapterSet.addAll(list);
            }
        }
    }

    /**
     * Also empties the book-detail group through clearBookDetailCache; adStartPlayListCache and
     * recommendEventValueCache are not cleared here.
     */
    public void clearAllMemoryCache() {
        chaptersCache.clear();
        relevanceCache.clear();
        rightDisplayInfoCache.clear();
        clearBookDetailCache();
        chapterSetCache.clear();
        userAssetBriefCache.clear();
    }

    public void clearBookDetailCache() {
        bookInfoCache.clear();
        opColumnsCache.clear();
        adCompositionCache.clear();
        userBookRightCache.clear();
        userVipRightCache.clear();
        bookProductsCache.clear();
        bookDetailPageRespCache.clear();
    }

    /**
     * Returns a new list in the set's ascending order, which the caller may change without
     * touching the cache; an empty id or a missing set gives an empty list.
     */
    public List<ChapterInfo> getSortedChapters(String bookId) {
        if (StringUtils3.isEmpty(bookId)) {
            return new ArrayList<>();
        }
        List<ChapterInfo> newList = ListUtils.newArrayList();
        ConcurrentSkipListSet<ChapterInfo> chapterInfos = chapterSetCache.get(bookId);
        if (CollectionUtils.isNotEmpty(chapterInfos)) {
            newList.addAll(chapterInfos);
        }
        return newList;
    }

    public void removeChapterSet(String bookId) {
        if (StringUtils3.isNotEmpty(bookId)) {
            chapterSetCache.remove(bookId);
        }
    }

    /**
     * A blank id or a missing entry gives a new empty list. Otherwise it returns the object
     * MemoryCache.get hands back without copying it here, unlike getChapters.
     */
    public List<Content> getAdComposition(String bookId) {
        List<Content> adCompositionList = ListUtils.newArrayList();
        if (StringUtils3.isNotBlank(bookId)) {
            List<Content> cacheAdCompositionList = adCompositionCache
                .get(StringUtils3.trimNonBlankStr(bookId, ""));
            if (CollectionUtils.isNotEmpty(cacheAdCompositionList)) {
                adCompositionList = cacheAdCompositionList;
            }
        }
        return adCompositionList;
    }

    /**
     * Returns null rather than an empty list for an empty id or a missing entry.
     */
    public List<AdComposition> getAdStartPlayList(String bookId) {
        if (StringUtils3.isEmpty(bookId)) {
            return null;
        }
        return adStartPlayListCache.get(bookId);
    }

    /**
     * An empty id is only logged; the lookup still uses the key rule of addBookDetailPageResp.
     * Null means nothing is cached for this book under the current account.
     */
    public GetBookDetailPageResp getBookDetailPageRespByBookId(String bookId) {
        if (StringUtils3.isEmpty(bookId)) {
            AppLog.w("ReaderCommon_ContentCacheManager", "getBookDetailPageRespByBookId book id is empty");
        }
        String hwUid = LoginManager3.getInstance().getAccountInfo().getHwUid();
        GetBookDetailPageResp bookDetailPageResp = this.bookDetailPageRespCache.get(bookId + "{hwid}" + hwUid);
        if (bookDetailPageResp == null) {
            AppLog.w("ReaderCommon_ContentCacheManager", "getBookDetailPageRespByBookId no bookDetailPageResp in memory.");
        }
        return bookDetailPageResp;
    }

    /**
     * A cached BookInfo whose own book id is empty is also treated as absent, and null is
     * returned.
     */
    public BookInfo getBookInfo(String bookId) {
        if (StringUtils3.isEmpty(bookId)) {
            AppLog.w("ReaderCommon_ContentCacheManager", "getBookInfo bookId is empty");
            return null;
        }
        BookInfo bookInfo = bookInfoCache.get(bookId);
        if (bookInfo == null || StringUtils3.isEmpty(bookInfo.getBookId())) {
            AppLog.e("ReaderCommon_ContentCacheManager", "bookInfo is null or bookId is empty");
            return null;
        }
        return bookInfo;
    }

    /**
     * An empty id is only logged before the lookup; the result may be null or empty, and both
     * cases are logged.
     */
    public List<Product> getBookProductsByBookId(String bookId) {
        if (StringUtils3.isEmpty(bookId)) {
            AppLog.w("ReaderCommon_ContentCacheManager", "getBookProductsByBookId book id is empty");
        }
        List<Product> bookProductList = bookProductsCache.get(bookId);
        if (CollectionUtils.isEmpty(bookProductList)) {
            AppLog.w("ReaderCommon_ContentCacheManager", "getBookProductsByBookId no book products in memory.");
        }
        return bookProductList;
    }

    /**
     * Copies the cached list into a new one, so callers cannot change the cached list through the
     * result.
     */
    public List<ChapterInfo> getChapters(String bookId) {
        if (StringUtils3.isEmpty(bookId)) {
            return new ArrayList<>();
        }
        List<ChapterInfo> newList = ListUtils.newArrayList();
        List<ChapterInfo> chapterList = chaptersCache.get(bookId);
        if (CollectionUtils.isNotEmpty(chapterList)) {
            newList.addAll(chapterList);
        }
        return newList;
    }

    public List<Column> getOpColumns(String bookId) {
        List<Column> opColumnList = ListUtils.newArrayList();
        if (StringUtils3.isNotBlank(bookId)) {
            List<Column> cacheOpColumnList = opColumnsCache.get(StringUtils3.trimNonBlankStr(bookId, ""));
            if (CollectionUtils.isNotEmpty(cacheOpColumnList)) {
                opColumnList = cacheOpColumnList;
            }
        }
        return opColumnList;
    }

    /**
     * The value is read under the current account's key, so one written under another login
     * returns null.
     */
    public RecommendEventValue getRecommendEventValue() {
        String hwUid = LoginManager3.getInstance().getAccountInfo().getHwUid();
        RecommendEventValue recommendEventValue = recommendEventValueCache.get("recommend_event_value" + hwUid);
        if (recommendEventValue == null) {
            AppLog.w("ReaderCommon_ContentCacheManager", "recommendEventValue is null");
            return null;
        }
        return recommendEventValue;
    }

    public List<BookBriefInfo> getRelevance(String bookId) {
        List<BookBriefInfo> relevanceList = ListUtils.newArrayList();
        if (StringUtils3.isNotBlank(bookId)) {
            List<BookBriefInfo> cacheRelevanceList = relevanceCache
                .get(StringUtils3.trimNonBlankStr(bookId, ""));
            if (CollectionUtils.isNotEmpty(cacheRelevanceList)) {
                relevanceList = cacheRelevanceList;
            }
        }
        return relevanceList;
    }

    public AllVipRights getRightDisplayInfos(String bookId) {
        if (StringUtils3.isNotBlank(bookId)) {
            return rightDisplayInfoCache.get(StringUtils3.trimNonBlankStr(bookId, ""));
        }
        return null;
    }

    public List<UserAssetBrief> getUserAssetBriefsFromCache() {
        String hwUid = LoginManager3.getInstance().getAccountInfo().getHwUid();
        return userAssetBriefCache.get(hwUid);
    }

    /**
     * An entry whose spBookId is empty counts as missing. The arguments are not checked here and
     * go straight into buildUserKey.
     */
    public UserBookRight getUserBookRight(String bookId, String hwUid) {
        UserBookRight userBookRight = userBookRightCache.get(buildUserKey(bookId, hwUid));
        if (userBookRight == null || StringUtils3.isEmpty(userBookRight.getSpBookId())) {
            AppLog.w("ReaderCommon_ContentCacheManager", "Not obtained from the cache");
            return null;
        }
        return userBookRight;
    }

    public List<UserVipRight> getUserVipRightMemoryCache() {
        String hwUid = LoginManager3.getInstance().getAccountInfo().getHwUid();
        return userVipRightCache.get(hwUid);
    }

    public void removeBookInfo(String bookId) {
        if (StringUtils3.isNotBlank(bookId)) {
            bookInfoCache.remove(bookId);
        }
    }

    /**
     * Drops the BookInfo and both forms of chapter data, the plain list and the ordered set, for
     * the book.
     */
    public void removeBookInfoCache(String bookId) {
        removeBookInfo(bookId);
        removeChapters(bookId);
    }

    public void removeChapters(String bookId) {
        if (StringUtils3.isNotEmpty(bookId)) {
            chaptersCache.remove(bookId);
        }
        // Runs even for an empty bookId; removeChapterSet does its own emptiness check.
        removeChapterSet(bookId);
    }

    /**
     * Clears the values of every account, not only the current one.
     */
    public void removeRecommendEventValue() {
        recommendEventValueCache.clear();
    }

    /**
     * Clears every account's asset briefs, not only those of the current hwUid.
     */
    public void removeUserAssetBriefsCache() {
        userAssetBriefCache.clear();
    }

    /**
     * Needs both ids; because the key also includes the current account, this removes only an
     * entry written while the same account was signed in.
     */
    public void removeUserBookRight(String bookId, String hwUid) {
        if (StringUtils3.isNotEmpty(bookId) && StringUtils3.isNotEmpty(hwUid)) {
            userBookRightCache.remove(buildUserKey(bookId, hwUid));
        }
    }

    public void removeUserVipRightMemoryCache() {
        String hwUid = LoginManager3.getInstance().getAccountInfo().getHwUid();
        if (StringUtils3.isNotBlank(hwUid)) {
            userVipRightCache.remove(hwUid);
        }
    }

    /**
     * Holder class for lazy creation; the public constructor still lets other instances be created
     * outside this holder.
     */
    public static class InstanceHolder {
        public static final ContentCacheManager instance = new ContentCacheManager();

        public static ContentCacheManager get() {
            return instance;
        }
    }
}
