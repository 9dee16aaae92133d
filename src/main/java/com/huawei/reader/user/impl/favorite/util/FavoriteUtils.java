/*
 * Converts favorites between three shapes: the server-side Favorite, the display
 * FavoriteDetailInfo and the stored FavoriteDbInfo. It also builds BookInfo lists from them. It
 * sorts lists newest first and derives the content-ID key used to match queue items and stored
 * rows. It maps inner request outcomes to the public event type and posts sync messages on the
 * global event bus. Null inputs to the converters and key getters are logged and answered with an
 * empty object, an empty list or null rather than an exception.
 */
package com.huawei.reader.user.impl.favorite.util;

import com.huawei.hvi.ability.component.eventbus.EventMessage;
import com.huawei.hvi.ability.component.eventbus.GlobalEventBus;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.util.MathUtils;
import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.Favorite;
import com.huawei.reader.http.bean.SpBookID;
import com.huawei.reader.user.api.favorite.FavoriteDetailInfo;
import com.huawei.reader.user.api.favorite.FavoriteEvent;
import com.huawei.reader.user.impl.favorite.data.FavoriteDbInfo;
import com.huawei.reader.user.impl.favorite.data.FavoriteRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * util for favorite data
 */
public final class FavoriteUtils {
    /**
     * Orders favorites by createTime with the arguments swapped, so later times come first; equal
     * times fall back to book ID in reverse string order. Example: times 200 and 100 put the 200
     * item first; two items at 100 with IDs "a" and "b" put "b" first.
     */
    public static class FavoriteComparator implements Serializable, Comparator<FavoriteDetailInfo> {
        public static final long serialVersionUID = -2702014015788848164L;

        private FavoriteComparator() {
            // do nothing;
        }

        @Override
        public int compare(FavoriteDetailInfo object1, FavoriteDetailInfo object2) {
            // A null on either side reports a tie, so nulls are not pushed to either end.
            if (object1 == null || object2 == null) {
                return 0;
            }
            int result = MathUtils.compare(object2.getCreateTime(), object1.getCreateTime());
            // The ID tiebreak applies only when both IDs are present; otherwise the tie stands.
            if (result == 0 && object2.getBookId() != null && object1.getBookId() != null) {
                return object2.getBookId().compareTo(object1.getBookId());
            }
            return result;
        }
    }

    /**
     * build an object of favorite from book info
     *
     * @param bookInfo bookInfo
     * @return {@link Favorite}
     */
    public static Favorite build(BookInfo bookInfo) {
        // spContentId comes from the BookInfo's SpBookID entry for its own spId, and is null when
        // no entry matches.
        Favorite favorite = new Favorite();
        if (bookInfo != null) {
            favorite.setContentId(bookInfo.getBookId());
            favorite.setSpId(bookInfo.getSpId());
            favorite.setBookType(bookInfo.getBookType());
            favorite.setSpContentId(getSpContentId(bookInfo));
            favorite.setContentName(bookInfo.getBookName());
        } else {
            Logger.e("User_Favorite_FavoriteUtils", "build bookInfo is null");
        }
        return favorite;
    }

    /**
     * build an object of bookInfo
     *
     * @param favoriteDetailInfo favoriteDetailInfo
     * @return {@link BookInfo}
     */
    public static BookInfo build(FavoriteDetailInfo favoriteDetailInfo) {
        if (favoriteDetailInfo == null) {
            return new BookInfo();
        }

        // Delegates to the two-argument overload, which needs the Favorite; a detail info that
        // holds only a BookInfo gives an empty BookInfo.
        return build(favoriteDetailInfo.getFavorite(), favoriteDetailInfo.getBookInfo());
    }

    /**
     * Rebuilds a BookInfo from the favorite's own fields and takes only the category type and
     * theme from the queried book.
     */
    public static BookInfo build(Favorite favorite, BookInfo queryBookInfo) {
        if (favorite == null) {
            return new BookInfo();
        }
        BookInfo bookInfo = new BookInfo();
        bookInfo.setBookId(favorite.getContentId());
        bookInfo.setBookName(favorite.getContentName());
        bookInfo.setSpId(favorite.getSpId());
        bookInfo.setBookType(favorite.getBookType());

        // Creates a single SpBookID that pairs the favorite's spId with its content ID, so the
        // result lists exactly one SP mapping.
        SpBookID spBookID = new SpBookID();
        spBookID.setSpId(bookInfo.getSpId());
        spBookID.setSpBookId(bookInfo.getBookId());
        bookInfo.setSpBookId(Arrays.asList(spBookID));

        // A missing or blank category type on the query result becomes an empty string, and a
        // missing theme becomes an empty list.
        if (queryBookInfo != null && StringUtils.isNotBlank(queryBookInfo.getCategoryType())) {
            bookInfo.setCategoryType(queryBookInfo.getCategoryType());
        } else {
            bookInfo.setCategoryType("");
        }

        if (queryBookInfo != null && queryBookInfo.getTheme() != null) {
            bookInfo.setTheme(queryBookInfo.getTheme());
        } else {
            bookInfo.setTheme(new ArrayList<>());
        }
        return bookInfo;
    }

    /**
     * build an object of bookInfo with list
     *
     * @param detailInfoList detailInfoList
     * @return List of {@link BookInfo}
     */
    public static List<BookInfo> build(List<FavoriteDetailInfo> detailInfoList) {
        List<BookInfo> bookInfoList = new ArrayList<BookInfo>();
        if (detailInfoList != null) {
            for (FavoriteDetailInfo detailInfo : detailInfoList) {
                // Every element, null included, yields one BookInfo, so the output has the same
                // size and order as the input.
                bookInfoList.add(build(detailInfo));
            }
        } else {
            Logger.e("User_Favorite_FavoriteUtils", "build detailInfoList is null");
        }

        return bookInfoList;
    }

    /**
     * convert {@link FavoriteDbInfo} to
     * {@link com.huawei.reader.user.api.favorite.FavoriteDetailInfo}
     *
     * @param favoriteDbInfo favoriteDbInfo
     * @return {@link FavoriteDetailInfo}
     */
    public static FavoriteDetailInfo convert(FavoriteDbInfo favoriteDbInfo) {
        // The fallback FavoriteDetailInfo has neither a Favorite nor a BookInfo, so its getBookId
        // returns null and its getBookName an empty string.
        if (favoriteDbInfo == null) {
            Logger.e("User_Favorite_FavoriteUtils", "convert:favoriteDbInfo is null");
            return new FavoriteDetailInfo();
        }

        Favorite favorite = new Favorite();
        FavoriteDetailInfo favoriteDetailInfo = new FavoriteDetailInfo();
        // The stored BookInfo object is shared by reference with the detail info, not copied.
        favoriteDetailInfo.setBookInfo(favoriteDbInfo.getBookInfo());
        favorite.setContentId(favoriteDbInfo.getBookId());
        favorite.setCreateTime(favoriteDbInfo.getCreateTime());
        favorite.setSpId(favoriteDbInfo.getSpId());
        // The SP content ID is recomputed from the stored book details; it is null when bookInfo
        // is null or has no matching SpBookID.
        favorite.setSpContentId(getSpContentId(favoriteDbInfo.getBookInfo()));
        favorite.setBookType(favoriteDbInfo.getBookType());
        favorite.setContentName(favoriteDbInfo.getContentName());
        favoriteDetailInfo.setFavorite(favorite);

        return favoriteDetailInfo;
    }

    /**
     * Scans the book's SpBookID list and returns the SP book ID of the first non-null entry whose
     * spId equals the book's own spId. Example: spId "x" with entries ("y","1") and ("x","2")
     * returns "2"; with no match the result is null.
     */
    public static String getSpContentId(BookInfo bookInfo) {
        if (bookInfo == null) {
            Logger.e("User_Favorite_FavoriteUtils", "getSpBookId, bookInfo is null");
            return null;
        }
        List<SpBookID> spBookIDList = bookInfo.getSpBookId();
        if (CollectionUtils.isEmpty(spBookIDList)) {
            Logger.e("User_Favorite_FavoriteUtils", "getSpBookId, spBookIDList is null");
            return null;
        }
        for (SpBookID spBookID : spBookIDList) {
            if (spBookID != null && StringUtils.isEqual(spBookID.getSpId(), bookInfo.getSpId())) {
                return spBookID.getSpBookId();
            }
        }
        return null;
    }

    /**
     * convert aim of {@link FavoriteEvent.FavoriteRequestResult}
     *
     * @param request in the object
     * @return out the object
     */
    public static FavoriteEvent.FavoriteRequestResult castInnerRequestResultToOuter(FavoriteRequest request) {
        FavoriteEvent.FavoriteRequestResult result = new FavoriteEvent.FavoriteRequestResult();
        if (request != null) {
            // Any type other than ADD becomes CANCEL; a null type already reads as ADD through
            // getType.
            FavoriteEvent.FavoriteRequestResult.Type type =
                request.getType() == FavoriteRequest.Type.ADD ? FavoriteEvent.FavoriteRequestResult.Type.ADD
                    : FavoriteEvent.FavoriteRequestResult.Type.CANCEL;
            result.setType(type);
            // Only FAILED maps to FAILED; FAILED_AND_RETRY and SUCCESS both map to SUCCESS. An
            // unset result reads as FAILED through getResult.
            FavoriteEvent.FavoriteRequestResult.Result item =
                request.getResult() == FavoriteRequest.Result.FAILED ? FavoriteEvent.FavoriteRequestResult.Result.FAILED
                    : FavoriteEvent.FavoriteRequestResult.Result.SUCCESS;
            result.setResult(item);
            result.setFavoriteDetailInfo(request.getFavoriteDetailInfo());
            result.setErrorMsg(request.getErrorMsg());
            result.setErrorCode(request.getErrorCode());
        } else {
            // For a null request the returned object keeps every field unset: type and result
            // null, error code 0.
            Logger.e("User_Favorite_FavoriteUtils", "castInnerRequestResultToOuter request is null");
        }
        return result;
    }

    /**
     * convert favorite to store ,see {@link FavoriteDbInfo}
     *
     * @param detailInfo favorite
     * @return {@link FavoriteDbInfo}
     */
    public static FavoriteDbInfo convert(FavoriteDetailInfo detailInfo) {
        if (detailInfo == null) {
            Logger.e("User_Favorite_FavoriteUtils", "convert:favoriteDetailInfo is null");
            return new FavoriteDbInfo();
        }

        // A detail info that has only a BookInfo is not converted, because the book ID and spId
        // are read from the Favorite.
        Favorite favorite = detailInfo.getFavorite();
        if (favorite == null) {
            Logger.e("User_Favorite_FavoriteUtils", "convert:favoriteDetailInfo.getFavorite() is null");
            return new FavoriteDbInfo();
        }

        FavoriteDbInfo favoriteDbInfo = new FavoriteDbInfo();
        favoriteDbInfo.setBookId(favorite.getContentId());
        favoriteDbInfo.setSpId(favorite.getSpId());
        favoriteDbInfo.setCreateTime(favorite.getCreateTime());
        // type is filled from the BookInfo's book type, while bookType comes from the Favorite, so
        // the two can differ.
        if (detailInfo.getBookInfo() != null) {
            favoriteDbInfo.setType(detailInfo.getBookInfo().getBookType());
        }
        // Through FavoriteDbInfo.setBookInfo this also writes contentDetail as the BookInfo's
        // JSON.
        favoriteDbInfo.setBookInfo(detailInfo.getBookInfo());
        favoriteDbInfo.setBookType(favorite.getBookType());
        favoriteDbInfo.setContentName(favorite.getContentName());
        return favoriteDbInfo;
    }

    /**
     * descending sort of data (sorting by CreateTime)
     *
     * @param favoriteList favoriteList
     */
    public static void sort(List<FavoriteDetailInfo> favoriteList) {
        if (CollectionUtils.isEmpty(favoriteList)) {
            Logger.e("User_Favorite_FavoriteUtils", "sort:favoriteList is null");
            return;
        }
        // Sorts in place with a new comparator on each call: newest first, ties broken by book ID
        // in descending order.
        Collections.sort(favoriteList, new FavoriteComparator());
    }

    /**
     * get key of favorite
     *
     * @param detailInfo favoriteDetailInfo
     * @return queue data for key
     */
    public static String getKey(FavoriteDetailInfo detailInfo) {
        // The key is the Favorite's content ID only; a detail info holding just a BookInfo has no
        // key, whereas its getBookId would fall back to the book's ID.
        if (detailInfo == null) {
            Logger.e("User_Favorite_FavoriteUtils", "getKey:favoriteDetailInfo is null");
            return null;
        }

        if (detailInfo.getFavorite() == null) {
            Logger.e("User_Favorite_FavoriteUtils", "getKey:favoriteDetailInfo.getFavorite() is null");
            return null;
        }
        return detailInfo.getFavorite().getContentId();
    }

    /**
     * get key of favorite
     *
     * @param request in favoriteRequest
     * @return queue data for key
     */
    public static String getKey(FavoriteRequest request) {
        if (request == null) {
            Logger.e("User_Favorite_FavoriteUtils", "getKey:FavoriteRequest is null");
            return null;
        }
        return getKey(request.getFavoriteDetailInfo());
    }

    /**
     * convert list to a map keyed by favorite key
     *
     * @param favoriteList favorite list
     * @return Map of the data
     */
    public static Map<String, FavoriteDetailInfo> favoriteListToMap(List<FavoriteDetailInfo> favoriteList) {
        // Entries whose key is null or empty are skipped; when keys repeat, the later item in the
        // list replaces the earlier one.
        Map<String, FavoriteDetailInfo> bookIds = new HashMap<String, FavoriteDetailInfo>();
        if (CollectionUtils.isEmpty(favoriteList)) {
            Logger.w("User_Favorite_FavoriteUtils", "favoriteListToMap:favoriteList is null");
            return bookIds;
        }

        for (FavoriteDetailInfo item : favoriteList) {
            String key = getKey(item);
            if (StringUtils.isEmpty(key)) {
                continue;
            }
            bookIds.put(key, item);
        }

        return bookIds;
    }

    /**
     * get key of favorite
     *
     * @param favoriteDbInfo FavoriteDbInfo
     * @return queue data for key
     */
    public static String getKey(FavoriteDbInfo favoriteDbInfo) {
        if (favoriteDbInfo == null) {
            Logger.e("User_Favorite_FavoriteUtils", "getKey:favorite is null");
            return null;
        }
        // Matches the FavoriteDetailInfo key, because convert copies the Favorite's content ID
        // into bookId.
        return favoriteDbInfo.getBookId();
    }

    /**
     * send sync message
     *
     * @param type type of sync
     * @param action action of the message
     */
    public static void sendSyncMessage(boolean type, String action) {
        EventMessage eventMessage = new EventMessage();
        eventMessage.setAction(action);
        // true selects CLEAR_CACHE and false selects NORMAL; the enum is stored on the event under
        // FAVORITE_SYNC_TYPE.
        eventMessage.putExtra(FavoriteEvent.FAVORITE_SYNC_TYPE,
            type ? FavoriteEvent.FavoriteSyncType.CLEAR_CACHE : FavoriteEvent.FavoriteSyncType.NORMAL);

        GlobalEventBus.getInstance().getPublisher().post(eventMessage);
    }
}
