/*
 * Offers static, callback-based lookups for VIP product rights, book details, a user's right to a
 * book, the user's VIP rights and a book's product, each layered on ContentCacheManager's memory
 * cache. When isQueryCache is true, each lookup checks the cache first and answers at once on a
 * hit. Otherwise it builds an event and sends it through a request object; most listeners store
 * the network result in the cache before calling the callback. Errors reach the callback as the
 * server's code, or as "-1" for a null or empty response, no login or a null book. The overloads
 * without isQueryCache pass true.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.bean.UserBookRight;
import com.huawei.reader.http.bean.UserVipRight;
import com.huawei.reader.http.event.GetBookDetailEvent;
import com.huawei.reader.http.event.GetBookProductsEvent;
import com.huawei.reader.http.event.GetProductListEvent;
import com.huawei.reader.http.event.GetUserBookRightEvent;
import com.huawei.reader.http.event.GetUserVipRightEvent;
import com.huawei.reader.http.response.GetBookDetailResp;
import com.huawei.reader.http.response.GetBookProductsResp;
import com.huawei.reader.http.response.GetProductListResp;
import com.huawei.reader.http.response.GetUserBookRightResp;
import com.huawei.reader.http.response.GetUserVipRightResp;

import java.util.ArrayList;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public class ReaderInterfaceCacheUtil {
    /**
     * This delegates to ContentCacheManager, whose memory cache is what the lookups below check
     * first.
     */
    public static void clearAllMemoryCache() {
        AppLog2.i("ReaderCommon_ReaderInterfaceCacheUtil", "enter clearAllMemoryCache");
        ContentCacheManager.getInstance().clearAllMemoryCache();
    }

    public static void getRightDisplayInfos(@NonNull RequestCallback4<AllVipRights> callback) {
        getRightDisplayInfos(callback, true);
    }

    public static void getRightDisplayInfos(@NonNull final RequestCallback4<AllVipRights> callback, boolean isQueryCache) {
        // @NonNull is only an annotation, so null is still checked at runtime. A null callback is
        // logged and no request is made.
        if (callback == null) {
            AppLog2.e("ReaderCommon_ReaderInterfaceCacheUtil", "getRightDisplayInfos callback is null");
            return;
        }

        GetProductListEvent event = new GetProductListEvent();
        // Only the VIP and continuous VIP product types are requested.
        List<Integer> types = new ArrayList<>();
        types.add(Product.ProductType.VIP.getType());
        types.add(Product.ProductType.VIP_CONTINUOUS.getType());
        event.setTypes(types);

        // The cache key joins the event JSON, locale, account uid and country code with slashes,
        // so entries are kept apart per user, language and country. For example, a change of uid
        // alone gives a new key and forces a network call.
        final String onlyKey = JsonUtil2.toJson(event) + "/" + LocaleUtils.getI18N() + "/"
                + LoginManager3.getInstance().getAccountInfo().getHwUid() + "/"
                + CountryManager.getInstance().getCountryCode();

        if (isQueryCache) {
            AllVipRights result = ContentCacheManager.getInstance().getRightDisplayInfos(onlyKey);
            if (result != null) {
                AppLog2.i("ReaderCommon_ReaderInterfaceCacheUtil", "getRightDisplayInfos from cache");
                // A cache hit calls onComplete on the calling thread before this method returns.
                callback.onComplete(result);
                return;
            }
        }

        // This is reset before the request is sent, so the reportWhenGetProduct call in either
        // listener method comes after it.
        OM103Util.resetGetProductStartts();

        ProductListRequest request = new ProductListRequest(new InnerEventListener<GetProductListEvent, GetProductListResp>() {
            @Override
            public void onError(GetProductListEvent event, String errCode, String errMsg) {
                AppLog2.e("ReaderCommon_ReaderInterfaceCacheUtil",
                        "getRightDisplayInfos onError ErrorCode: " + errCode + " ErrorMsg: " + errMsg);
                // The report carries the server error code here and "0" on success.
                OM103Util.reportWhenGetProduct(ReportEvent.EVENT_V2.getType(), errCode);
                callback.onError(errCode);
            }

            @Override
            public void onComplete(GetProductListEvent event, GetProductListResp resp) {
                AppLog2.i("ReaderCommon_ReaderInterfaceCacheUtil", "getRightDisplayInfos from network");
                OM103Util.reportWhenGetProduct(ReportEvent.EVENT_V2.getType(), "0");
                AllVipRights result = new AllVipRights();
                // Only the valid and invalid right lists are copied into the result. The result is
                // cached under the same key before the callback runs, so a lookup made from inside
                // the callback already hits the cache.
                result.setRightList(resp.getRightList());
                result.setInvalidRightList(resp.getInvalidRightList());
                ContentCacheManager.getInstance().addRightDisplayInfos(onlyKey, result);
                callback.onComplete(result);
            }
        });
        request.getProductListReqAsync(event);
    }

    public static void getBookInfo(@NonNull String bookId, @NonNull RequestCallback4<BookInfo> callback) {
        getBookInfo(bookId, callback, true);
    }

    public static void getBookInfo(@NonNull String bookId, @NonNull RequestCallback4<BookInfo> callback,
            boolean isQueryCache) {
        getBookInfo(null, bookId, callback, isQueryCache);
    }

    /**
     * cachedBookInfo is a fallback used only when the request fails. A null or empty response
     * still reports "-1" even when a fallback was given.
     */
    public static void getBookInfo(final BookInfo cachedBookInfo, String bookId,
            @NonNull final RequestCallback4<BookInfo> callback, boolean isQueryCache) {
        if (callback == null) {
            AppLog2.e("ReaderCommon_ReaderInterfaceCacheUtil", "getBookInfo callback is null");
            return;
        }

        if (isQueryCache) {
            // This cache lookup uses the book id alone, unlike the composite key used for right
            // display info.
            BookInfo resultBookInfo = ContentCacheManager.getInstance().getBookInfo(bookId);
            if (resultBookInfo != null) {
                AppLog2.i("ReaderCommon_ReaderInterfaceCacheUtil", "getBookInfo from cache.");
                callback.onComplete(resultBookInfo);
                return;
            }
        }

        BookDetailRequest bookDetailRequest =
                new BookDetailRequest(new InnerEventListener<GetBookDetailEvent, GetBookDetailResp>() {
                    @Override
                    public void onError(GetBookDetailEvent event, String errorCode, String errMsg) {
                        AppLog2.e("ReaderCommon_ReaderInterfaceCacheUtil",
                                "GetBookDetailEvent onError ErrorCode: " + errorCode + " ErrorMsg: " + errMsg);

                        if (cachedBookInfo != null) {
                            callback.onComplete(cachedBookInfo);
                            return;
                        }

                        callback.onError(errorCode);
                    }

                    @Override
                    public void onComplete(GetBookDetailEvent event, GetBookDetailResp resp) {
                        if (resp == null) {
                            AppLog2.w("ReaderCommon_ReaderInterfaceCacheUtil", "getBookInfo resp is null");
                            // A null response and an empty book list both report "-1".
                            callback.onError("-1");
                            return;
                        } else {
                            List<BookInfo> bookInfoList = CollectionUtils.getNonNullList(resp.getBookInfo());
                            if (CollectionUtils.isEmpty(bookInfoList)) {
                                AppLog2.w("ReaderCommon_ReaderInterfaceCacheUtil", "bookInfo is empty");
                                callback.onError("-1");
                                return;
                            }
                            AppLog2.i("ReaderCommon_ReaderInterfaceCacheUtil", "getBookInfo from network");
                            // Only the first book of the response is cached and returned; any
                            // others are ignored.
                            BookInfo bookInfo = bookInfoList.get(0);
                            ContentCacheManager.getInstance().addBookInfo(bookInfo);
                            callback.onComplete(bookInfo);
                        }
                    }
                });
        bookDetailRequest.getBookDetailAsync(bookId);
    }

    public static void getUserBookRight(@NonNull String spId, @NonNull String spBookId,
            @NonNull RequestCallback4<UserBookRight> callback) {
        getUserBookRight(spId, spBookId, callback, true);
    }

    public static void getUserBookRight(@NonNull final String spId, @NonNull final String spBookId,
            @NonNull final RequestCallback4<UserBookRight> callback, boolean isQueryCache) {
        if (callback == null) {
            AppLog2.e("ReaderCommon_ReaderInterfaceCacheUtil", "getUserBookRight callback is null");
            return;
        }

        if (isQueryCache) {
            // Rights are cached per spId and spBookId pair, so the same book id under another spId
            // is a separate entry.
            UserBookRight userBookRight = ContentCacheManager.getInstance().getUserBookRight(spId, spBookId);
            if (userBookRight != null) {
                AppLog2.i("ReaderCommon_ReaderInterfaceCacheUtil", "getUserBookRight from cache.");
                callback.onComplete(userBookRight);
                return;
            }
        }

        GetUserBookRightEvent event = new GetUserBookRightEvent();
        event.setSpId(spId);
        event.setSpBookId(spBookId);
        // The request carries the current account's access token, read when this method runs.
        event.setAccessToken(LoginManager3.getInstance().getAccountInfo().getAccessToken());

        UserRightRequester bookRequester =
                new UserRightRequester(new InnerEventListener<GetUserBookRightEvent, GetUserBookRightResp>() {
                    @Override
                    public void onError(GetUserBookRightEvent event, String errorCode, String errMsg) {
                        AppLog2.e("ReaderCommon_ReaderInterfaceCacheUtil",
                                "GetUserBookRightEvent onError ErrorCode: " + errorCode + " ErrorMsg: " + errMsg);
                        // A failure removes any cached right for the pair, so the next cached
                        // lookup goes to the network instead of returning an older value.
                        ContentCacheManager.getInstance().removeUserBookRight(spId, spBookId);
                        callback.onError(errorCode);
                    }

                    @Override
                    public void onComplete(GetUserBookRightEvent event, GetUserBookRightResp resp) {
                        if (resp == null) {
                            AppLog2.w("ReaderCommon_ReaderInterfaceCacheUtil", "getUserBookRight resp is null");
                            callback.onError("-1");
                            return;
                        } else {
                            UserBookRight right = resp.getUserBookRight();
                            if (right == null) {
                                // A response without a right still produces a placeholder with
                                // isOverdue and type set to -1. It is cached, so later cached
                                // lookups for the pair return it without a request.
                                UserBookRight userBookRight = new UserBookRight();
                                userBookRight.setSpId(spId);
                                userBookRight.setSpBookId(spBookId);
                                userBookRight.setIsOverdue(-1);
                                userBookRight.setType(-1);
                                ContentCacheManager.getInstance().addUserBookRight(spId, spBookId, userBookRight);
                                callback.onComplete(userBookRight);
                            } else {
                                ContentCacheManager.getInstance().addUserBookRight(spId, spBookId, right);
                                callback.onComplete(right);

                                // The update event is posted only for a real right and only after
                                // the callback. It carries the book id from the response rather
                                // than spBookId.
                                DefaultHolder.getInstance().getPublisher().post(new EventMessage().setAction(
                                        "reader_user_book_right_update").putExtra(
                                        "key_book_id", right.getBookId()));
                            }
                        }
                    }
                });
        // As with the other lookups, this returns before the network answer; the callback runs
        // later from the listener.
        bookRequester.getUserBookRightAsync(event);
    }

    public static void getUserVipRight(@NonNull RequestCallback4<List<UserVipRight>> callback) {
        getUserVipRight(callback, true);
    }

    public static void getUserVipRight(@NonNull final RequestCallback4<List<UserVipRight>> callback,
            boolean isQueryCache) {
        if (callback == null) {
            AppLog2.e("ReaderCommon_ReaderInterfaceCacheUtil", "getUserVipRight callback is null");
            return;
        }

        if (isQueryCache) {
            // Any non-null list counts as a hit, including the empty list stored after an empty
            // response.
            List<UserVipRight> userVipRights = ContentCacheManager.getInstance().getUserVipRightMemoryCache();
            if (userVipRights != null) {
                AppLog2.i("ReaderCommon_ReaderInterfaceCacheUtil", "getUserVipRight from cache.");
                callback.onComplete(userVipRights);
                return;
            }
        }
        // Login is checked only after the cache, so a cached list is returned even when the
        // account is not logged in.
        if (LoginManager3.getInstance().checkAccountState()) {
            OM103Util.resetGetUserVipRightStartts();

            GetUserVipRightEvent event = new GetUserVipRightEvent();
            event.setAccessToken(LoginManager3.getInstance().getAccountInfo().getAccessToken());

            UserVipRightRequest userVipRequester =
                    new UserVipRightRequest(new InnerEventListener<GetUserVipRightEvent, GetUserVipRightResp>() {
                        @Override
                        public void onComplete(GetUserVipRightEvent event, GetUserVipRightResp resp) {
                            if (resp == null) {
                                AppLog2.w("ReaderCommon_ReaderInterfaceCacheUtil", "getUserVipRight resp is null");
                                callback.onError("-1");
                                return;
                            } else {
                                AppLog2.i("ReaderCommon_ReaderInterfaceCacheUtil", "getUserVipRight from network");
                                List<UserVipRight> userVip = resp.getVipRight();
                                // VipStatusManager is given the response list as received, before
                                // the empty check.
                                VipStatusManager.getInstance().setVip(userVip);
                                if (CollectionUtils.isEmpty(userVip)) {
                                    OM103Util.reportWhenGetUserVipRight(ReportEvent.EVENT_V2.getType(), null, "0");
                                    // An empty response list is replaced by a new empty list,
                                    // which is cached and returned. Callers and later cache
                                    // lookups then get a non-null value.
                                    List<UserVipRight> userVipRights = new ArrayList<>();
                                    ContentCacheManager.getInstance().addUserVipRightMemoryCache(userVipRights);
                                    callback.onComplete(userVipRights);
                                } else {
                                    // Only the first right goes into the report; the empty branch
                                    // above passes null instead.
                                    OM103Util.reportWhenGetUserVipRight(ReportEvent.EVENT_V2.getType(), userVip.get(0),
                                            "0");
                                    ContentCacheManager.getInstance().addUserVipRightMemoryCache(userVip);
                                    callback.onComplete(userVip);
                                }
                            }
                        }

                        @Override
                        public void onError(GetUserVipRightEvent event, String errorCode, String errMsg) {
                            AppLog2.e("ReaderCommon_ReaderInterfaceCacheUtil",
                                    "GetUserVipRightEvent onError ErrorCode: " + errorCode + " ErrorMsg: " + errMsg);
                            // The cached list is removed before the callback, so a lookup made
                            // from inside the error callback goes to the network. The report is
                            // sent last.
                            ContentCacheManager.getInstance().removeUserVipRightMemoryCache();
                            callback.onError(errorCode);
                            OM103Util.reportWhenGetUserVipRight(ReportEvent.EVENT_V2.getType(), null, errorCode);
                        }
                    });
            userVipRequester.getUserVipRightAsyn(event);
            // This is reported right after the request is sent, without waiting for its result.
            QueryEventReporter.reportQueryVipDetails();
        } else {
            AppLog2.w("ReaderCommon_ReaderInterfaceCacheUtil", "getUserVipRight account not login.");
            // Without a login no request is made, and the callback gets "-1".
            callback.onError("-1");
        }
    }

    public static void getBookProduct(BookInfo bookInfo, RequestCallback4<Product> callback) {
        getBookProduct(bookInfo, callback, true);
    }

    public static void getBookProduct(final BookInfo bookInfo, final RequestCallback4<Product> callback,
            boolean isQueryCache) {
        if (callback == null) {
            AppLog2.e("ReaderCommon_ReaderInterfaceCacheUtil", "getBookProduct callback is null");
            return;
        }

        // Besides the callback check, this lookup also needs a book and answers "-1" when there is
        // none.
        if (bookInfo == null) {
            AppLog2.e("ReaderCommon_ReaderInterfaceCacheUtil", "getBookProduct bookInfo is null");
            callback.onError("-1");
            return;
        }

        if (isQueryCache) {
            // Cached products are looked up by book id, and any non-empty list is a hit that
            // returns its first entry.
            List<Product> products = ContentCacheManager.getInstance().getBookProductsByBookId(bookInfo.getBookId());
            products = CollectionUtils.getNonNullList(products);
            if (CollectionUtils.isNotEmpty(products)) {
                AppLog2.i("ReaderCommon_ReaderInterfaceCacheUtil", "getBookProduct from cache.");
                callback.onComplete(products.get(0));
                return;
            }
        }

        // A book without a package sends an empty package id. Otherwise the package id is passed
        // through trimNonNullStr with an empty default.
        String packageId = bookInfo.getBookPackage() != null
                ? StringUtils4.trimNonNullStr(bookInfo.getBookPackage().getPackageId(), "")
                : "";

        GetBookProductsEvent event = new GetBookProductsEvent();
        event.setBookId(bookInfo.getBookId());
        event.setPackageId(packageId);
        event.setQueryMode(2);
        BookProductsRequest bookProductsRequest =
                new BookProductsRequest(new InnerEventListener<GetBookProductsEvent, GetBookProductsResp>() {
                    @Override
                    public void onError(GetBookProductsEvent event, String errorCode, String errMsg) {
                        AppLog2.e("ReaderCommon_ReaderInterfaceCacheUtil",
                                "getBookProduct ErrorCode:" + errorCode + ", ErrorMsg:" + errMsg);
                        // Neither listener method here writes to the cache; errors pass the server
                        // code straight to the callback.
                        callback.onError(errorCode);
                    }

                    @Override
                    public void onComplete(GetBookProductsEvent event, GetBookProductsResp resp) {
                        if (resp == null) {
                            AppLog2.w("ReaderCommon_ReaderInterfaceCacheUtil", "getBookProduct resp is null");
                            callback.onError("-1");
                            return;
                        } else {
                            List<Product> products = CollectionUtils.getNonNullList(resp.getProducts());
                            if (CollectionUtils.isEmpty(products)) {
                                AppLog2.w("ReaderCommon_ReaderInterfaceCacheUtil", "getBookProduct products is empty");
                                callback.onError("-1");
                                return;
                            } else {
                                // Only the first product is returned, which matches the cache
                                // path.
                                Product product = products.get(0);
                                callback.onComplete(product);
                            }
                        }
                    }
                });
        bookProductsRequest.getBookProducts(event);
    }
}
