/*
 * Converts favorite records between their forms (Favorite, FavoriteItem, BookInfo and BookEntity),
 * derives lookup keys, sorts and indexes favorite lists, and posts sync events. The converters
 * handle null input by logging and returning an empty object or null instead of throwing.
 * findSpBookId is the shared step that fills a Favorite's sp content id, both when building from a
 * BookInfo and when converting back from a BookEntity. The keys of BookEntity and FavoriteItem
 * line up because convert copies the favorite's content id into the entity's book id. All members
 * are static and hold no state besides the log tag.
 */
package unnamed;

import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.Favorite;
import com.huawei.reader.http.bean.SpBookID;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * Utils of Favorite.
 */
public final class FavoriteUtils {
    /**
     * Log tag shared by every error and warning logged in this class.
     */
    private static final String TAG = "User_Favorite_FavoriteUtils";

    /**
     * find the sp book id whose sp id matches the book's sp id.
     *
     * @param bookInfo BookInfo
     * @return sp book id, or null if none matches
     */
    public static String findSpBookId(BookInfo bookInfo) {
        if (bookInfo == null) {
            Logger.e(TAG, "getSpBookId, bookInfo is null");
            return null;
        }

        // A null book or an empty sp-id list returns null before any matching is tried.
        List<SpBookID> spBookIDS = bookInfo.getSpBookId();
        if (CollectionUtils.isEmpty(spBookIDS)) {
            Logger.e(TAG, "getSpBookId, spBookIDList is null");
            return null;
        }

        // Null entries are skipped. The first entry whose sp id matches the book's own sp id wins,
        // and null is returned if none match.
        for (SpBookID spBookID : spBookIDS) {
            if (spBookID == null) {
                continue;
            }

            if (StringUtils.isEqual(spBookID.getSpId(), bookInfo.getSpId())) {
                return spBookID.getSpBookId();
            }
        }

        return null;
    }

    /**
     * build BookInfo.
     *
     * @param favorite FavoriteEntity
     * @return BookInfo
     */
    public static BookInfo build(Favorite favorite, BookInfo localBook) {
        // A null favorite gives an empty BookInfo, not null, so callers never have to check the
        // result.
        if (favorite == null) {
            return new BookInfo();
        }

        BookInfo bookInfo = new BookInfo();
        bookInfo.setBookId(favorite.getContentId());
        bookInfo.setBookName(favorite.getContentName());
        bookInfo.setSpId(favorite.getSpId());
        bookInfo.setBookType(favorite.getBookType());
        // The single entry pairs the book's sp id with its own book id, so findSpBookId on the
        // built book returns the book id.
        SpBookID spBookID = new SpBookID();
        spBookID.setSpId(bookInfo.getSpId());
        spBookID.setSpBookId(bookInfo.getBookId());
        // Arrays.asList returns a fixed-size list, so adding to the built book's sp-id list later
        // throws UnsupportedOperationException.
        bookInfo.setSpBookId(Arrays.asList(spBookID));
        // Category type and theme come only from localBook. A blank or absent category becomes ""
        // and a missing theme becomes a new empty list, so neither field is left null.
        bookInfo.setCategoryType(
            localBook != null && StringUtils.isNotBlank(localBook.getCategoryType()) ? localBook.getCategoryType() : "");
        bookInfo.setTheme(localBook == null || localBook.getTheme() == null ? new ArrayList<>() : localBook.getTheme());
        return bookInfo;
    }

    /**
     * build BookInfo.
     *
     * @param favoriteItem FavoriteItem
     * @return BookInfo
     */
    public static BookInfo build(FavoriteItem favoriteItem) {
        if (favoriteItem == null) {
            return new BookInfo();
        }

        // The item's own BookInfo is used as the local book that supplies category type and theme.
        return build(favoriteItem.getFavorite(), favoriteItem.getBookInfo());
    }

    /**
     * FavoriteBookInfo build Favorite.
     *
     * @param bookInfo BookInfo
     * @return Favorite
     */
    public static Favorite build(BookInfo bookInfo) {
        Favorite favorite = new Favorite();
        if (bookInfo != null) {
            favorite.setContentId(bookInfo.getBookId());
            favorite.setSpId(bookInfo.getSpId());
            favorite.setBookType(bookInfo.getBookType());
            // The result is null when the book has no sp-id entry matching its sp id, so
            // spContentId may be null.
            String spBookId = findSpBookId(bookInfo);
            favorite.setSpContentId(spBookId);
            favorite.setContentName(bookInfo.getBookName());
        } else {
            Logger.e(TAG, "build bookInfo is null");
        }
        return favorite;
    }

    /**
     * FavoriteBookInfo list build bookInfo list.
     *
     * @param detailInfoList List of FavoriteDetailInfo
     * @return List of BookInfo
     */
    public static List<BookInfo> build(List<FavoriteItem> detailInfoList) {
        // A null input list gives an empty list. Null items become empty BookInfo objects, so the
        // output is as long as the input and in the same order.
        List<BookInfo> bookInfoList = new ArrayList<BookInfo>();
        if (detailInfoList != null) {
            for (FavoriteItem detailInfo : detailInfoList) {
                bookInfoList.add(build(detailInfo));
            }
        } else {
            Logger.e(TAG, "build detailInfoList is null");
        }
        return bookInfoList;
    }

    /**
     * 将内部请求结果转换成外部消息结果类型.
     *
     * @param request 内部请求
     * @return 外部消息结果类型
     */
    public static FavoriteOperations.FavoriteOperationResult castInnerRequestResultToOuter(FavoriteRequest request) {
        FavoriteOperations.FavoriteOperationResult operationResult = new FavoriteOperations.FavoriteOperationResult();
        if (request != null) {
            // Any request type other than ADD maps to CANCEL. Any result other than FAILED,
            // including an unset one, maps to SUCCESS.
            operationResult.setType(
                request.getType() == FavoriteRequest.RequestType.ADD
                    ? FavoriteOperations.FavoriteOperationResult.FavoriteAction.ADD
                    : FavoriteOperations.FavoriteOperationResult.FavoriteAction.CANCEL);
            operationResult
                .setResult(request.getResult() == FavoriteRequest.RequestResult.FAILED
                    ? FavoriteOperations.FavoriteOperationResult.ResultCode.FAILED
                    : FavoriteOperations.FavoriteOperationResult.ResultCode.SUCCESS);
            operationResult.setFavoriteDetailInfo(request.getFavoriteDetailInfo());
            operationResult.setErrorMsg(request.getErrorMsg());
            operationResult.setErrorCode(request.getErrorCode());
        } else {
            Logger.e(TAG, "castInnerRequestResultToOuter request is null");
        }
        return operationResult;
    }

    /**
     * FavoriteDetailInfo convert FavoriteDbInfo.
     *
     * @param favoriteDetailInfo item object
     * @return favoriteDBInfo
     */
    public static BookEntity convert(FavoriteItem favoriteDetailInfo) {
        // A null item, or an item without a Favorite, yields an empty BookEntity.
        if (favoriteDetailInfo == null) {
            Logger.e(TAG, "convert:favoriteDetailInfo is null");
            return new BookEntity();
        }

        Favorite favorite = favoriteDetailInfo.getFavorite();
        if (favorite == null) {
            Logger.e(TAG, "convert:favoriteDetailInfo.getFavorite() is null");
            return new BookEntity();
        }

        BookEntity favoriteDBInfo = new BookEntity();

        favoriteDBInfo.setBookId(favorite.getContentId());
        favoriteDBInfo.setSpId(favorite.getSpId());
        favoriteDBInfo.setCreateTime(favorite.getCreateTime());
        // Type is taken from the attached BookInfo's book type and is set only when that BookInfo
        // exists. bookType comes from the Favorite.
        if (favoriteDetailInfo.getBookInfo() != null) {
            favoriteDBInfo.setType(favoriteDetailInfo.getBookInfo().getBookType());
        }
        favoriteDBInfo.setBookInfo(favoriteDetailInfo.getBookInfo());
        favoriteDBInfo.setBookType(favorite.getBookType());
        favoriteDBInfo.setContentName(favorite.getContentName());
        return favoriteDBInfo;
    }

    /**
     * FavoriteDbInfo convert FavoriteDetailInfo .
     *
     * @param favoriteDbInfo item object
     * @return FavoriteDetailInfo
     */
    public static FavoriteItem convert(BookEntity favoriteDbInfo) {
        // This is the reverse of convert(FavoriteItem), except that the sp content id is
        // recomputed from the stored BookInfo. It is null when that BookInfo is missing or has no
        // matching sp id.
        if (favoriteDbInfo == null) {
            Logger.e(TAG, "convert:favoriteDbInfo is null");
            return new FavoriteItem();
        }
        Favorite favorite = new Favorite();
        FavoriteItem favoriteDetailInfo = new FavoriteItem();

        favoriteDetailInfo.setBookInfo(favoriteDbInfo.getBookInfo());
        favorite.setContentId(favoriteDbInfo.getBookId());
        favorite.setCreateTime(favoriteDbInfo.getCreateTime());
        favorite.setSpId(favoriteDbInfo.getSpId());
        String spBookId = findSpBookId(favoriteDbInfo.getBookInfo());
        favorite.setSpContentId(spBookId);
        favorite.setBookType(favoriteDbInfo.getBookType());
        favorite.setContentName(favoriteDbInfo.getContentName());
        favoriteDetailInfo.setFavorite(favorite);
        return favoriteDetailInfo;
    }

    /**
     * BookEntity get key.
     *
     * @param favorite BookEntity
     * @return String
     */
    public static String getKey(BookEntity favorite) {
        // An entity's key is its book id, which convert copies from the favorite's content id, so
        // it equals getKey of the source FavoriteItem.
        if (favorite == null) {
            Logger.e(TAG, "getKey:favorite is null");
            return null;
        }
        return favorite.getBookId();
    }

    /**
     * FavoriteRequest get key.
     *
     * @param request FavoriteRequest
     * @return String
     */
    public static String getKey(FavoriteRequest request) {
        if (request == null) {
            Logger.e(TAG, "getKey:FavoriteRequest is null");
            return null;
        }
        // A request is keyed by the FavoriteItem it carries, so a request and its item share a
        // key.
        return getKey(request.getFavoriteDetailInfo());
    }

    /**
     * FavoriteItem get key.
     *
     * @param favoriteDetailInfo FavoriteItem
     * @return String
     */
    public static String getKey(FavoriteItem favoriteDetailInfo) {
        // The key is the favorite's content id. It is null when the item or its Favorite is
        // missing.
        if (favoriteDetailInfo == null) {
            Logger.e(TAG, "getKey:favoriteDetailInfo is null");
            return null;
        } else {
            if (favoriteDetailInfo.getFavorite() != null) {
                return favoriteDetailInfo.getFavorite().getContentId();
            } else {
                Logger.e(TAG, "getKey:favoriteDetailInfo.getFavorite() is null");
                return null;
            }
        }
    }

    /**
     * 发送收藏同步消息.
     *
     * @param isClearCache 是否清除缓存 boolean
     *                     true-清除本地缓存<br/>
     *                     false-正常同步
     * @param action 消息action
     */
    public static void sendSyncMessage(boolean isClearCache, String action) {
        // The extra marks the sync as CLEAR_CACHE or NORMAL, and the message is posted through the
        // shared publisher of DefaultHolder.
        EventMessage message = new EventMessage();
        message.setAction(action);
        message.putExtra("favorite_sync_type",
            isClearCache ? FavoriteOperations.FavoriteMode.CLEAR_CACHE : FavoriteOperations.FavoriteMode.NORMAL);
        DefaultHolder.getInstance().getPublisher().post(message);
    }

    /**
     * sort.
     *
     * @param detailInfoList List of FavoriteDetailInfo
     */
    public static void sort(List<FavoriteItem> detailInfoList) {
        // Sorts the list in place, and a null or empty list is left untouched.
        if (CollectionUtils.isEmpty(detailInfoList)) {
            Logger.e(TAG, "sort:favoriteList is null");
            return;
        }
        Collections.sort(detailInfoList, new FavoriteComparator());
    }

    /**
     * 按创建时间倒序，时间相同时按书id倒序.
     */
    public static class FavoriteComparator implements Serializable, Comparator<FavoriteItem> {
        public static final long serialVersionUID = -2702014015788848164L;

        @Override
        public int compare(FavoriteItem lsh, FavoriteItem rsh) {
            // A null on either side counts as equal to the other item.
            if (lsh == null || rsh == null) {
                return 0;
            }
            // The arguments are swapped so the newest items come first. For example, with equal
            // times and ids "a" and "b", compare(a, b) returns "b".compareTo("a") > 0, so b sorts
            // before a.
            int compare = FloatUtils.compare(rsh.getCreateTime(), lsh.getCreateTime());
            // The book-id tie-break runs only when both ids are non-null. Otherwise equal times
            // stay equal.
            if (compare == 0 && rsh.getBookId() != null && lsh.getBookId() != null) {
                return rsh.getBookId().compareTo(lsh.getBookId());
            }
            return compare;
        }
    }

    /**
     * 将FavoriteList 转 hashMap.
     *
     * @param favoriteList FavoriteDetailInfo
     *
     * @return Map保存书id和收藏信息
     */
    public static Map<String, FavoriteItem> favoriteListToMap(List<FavoriteItem> favoriteList) {
        // Always returns a new map, and it is empty for a null or empty list.
        Map<String, FavoriteItem> favoriteMap = new HashMap<String, FavoriteItem>();
        if (CollectionUtils.isEmpty(favoriteList)) {
            Logger.w(TAG, "favoriteListToMap:favoriteList is null");
            return favoriteMap;
        }

        for (FavoriteItem item : favoriteList) {
            String key = getKey(item);
            // Items whose key is null or empty are left out of the map.
            if (StringUtils.isEmpty(key)) {
                // 如果key获取失败就不加入FavoriteMap了
                continue;
            }
            // When two items share a content id, the later one in the list replaces the earlier.
            favoriteMap.put(key, item);
        }
        return favoriteMap;
    }
}
