/*
 * Answers book-right queries by chaining callbacks. queryBookLimit and queryUserPurchaseStatus
 * first load the BookInfo through ReaderInterfaceCacheUtil and then check for a promotion. In the
 * purchase-status chain, free books, VIP-free books covered by the user's rights, promoted books
 * and a passed PassFlagManager flag all end in onError("status_limit_or_pass") rather than a
 * result; only the remaining case fetches the user's book right. queryUserBookRightFormServer goes
 * straight to UserBookRightQuery.
 */
package unnamed;

import com.huawei.reader.content.api.IUserBookRightService;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.UserBookRight;
import com.huawei.reader.http.bean.UserVipRight;
import com.huawei.reader.http.event.GetUserBookRightEvent;

import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * @see IUserBookRightService
 */
public class UserBookRightService implements IUserBookRightService {
    public static final String TAG = "Content_UserBookRightService";

    /**
     * query promotion
     *
     * @param packageId   package ID
     * @param callback Callback method of the task execution result
     */
    @Override
    public void queryBookLimit(String packageId, RequestCallback4<Boolean> callback) {
        BookLimitCallback bookLimitCallback = new BookLimitCallback(callback);
        ReaderInterfaceCacheUtil.getBookInfo(packageId, bookLimitCallback);

    }

    /**
     * 直接查询用户在服务端的权益
     *
     * @param spId     供应商id
     * @param spBookId 供应商书籍id
     */
    @Override
    public void queryUserBookRightFormServer(String packageId, String spId, String spBookId) {
        // The caller supplies no callback here, so the outcome reaches only UserBookRightCallback,
        // which just logs it.
        UserBookRightCallback queryCallback = new UserBookRightCallback();
        UserBookRightQuery.getInstance().queryUserBookRightFormServer(packageId, spId, spBookId, queryCallback);

    }

    /**
     * 查询用户相关的所有权益信息
     *
     * @param packageId   书籍ID
     * @param callback 任务执行结果回调方法
     */
    @Override
    public void queryUserPurchaseStatus(String packageId, RequestCallback4<UserBookRight> callback) {
        BookRightQueryCallback bookQueryCallback = new BookRightQueryCallback(callback);
        ReaderInterfaceCacheUtil.getBookInfo(packageId, bookQueryCallback);

    }

    /**
     * Promotion query result
     */
    public static class BookLimitCallback implements RequestCallback4<BookInfo> {
        public RequestCallback4<Boolean> limitCallback;

        /**
         * Constructor
         *
         * @param callback
         */
        public BookLimitCallback(RequestCallback4<Boolean> callback) {
            limitCallback = callback;
        }

        @Override
        public void onComplete(BookInfo info) {
            // Reports TRUE when the book is promoted or the pass flag is set, and FALSE otherwise.
            // A null limitCallback drops the result silently.
            PromotionManager.getPromotion(info.getBookId(), info.getBookPackage().getPackageId(), new PromotionManager.PromotionCallback() {

                @Override
                public void onGetPromotion(boolean isPromotion) {
                    if (isPromotion || PassFlagManager.getInstance().isFlagPass()) {
                        if (limitCallback == null) {
                            return;
                        }
                        limitCallback.onComplete(Boolean.TRUE);
                    } else {
                        if (limitCallback == null) {
                            return;
                        }
                        limitCallback.onComplete(Boolean.FALSE);
                    }
                }
            });
        }

        @Override
        public void onError(String errorCode) {
            Logger.e(TAG, "GetBookIsLimitCallBack error ErrorCode:" + errorCode);
            if (limitCallback != null) {
                limitCallback.onError(errorCode);
            }
        }

    }

    /**
     * query result
     */
    public static class BookRightQueryCallback implements RequestCallback4<BookInfo> {
        public RequestCallback4<UserBookRight> rightCallback;

        public BookRightQueryCallback(RequestCallback4<UserBookRight> callback) {
            rightCallback = callback;
        }

        @Override
        public void onComplete(BookInfo bookInfo) {
            // 免费书籍直接返回 status_limit_or_pass
            if (bookInfo.getPayType() == BookInfo.PayType.PAYTYPE_FREE.getType()) {
                if (rightCallback != null) {
                    rightCallback.onError("status_limit_or_pass");
                }
                return;
            }
            // 会员免费书籍查询会员权益
            if (bookInfo.isVipFreeBook() && LoginManager3.getInstance().checkAccountState()) {
                // VIP rights are fetched only when the account check passes; otherwise the book
                // goes straight to the promotion check.
                VipRightCallback vipRequestCallback = new VipRightCallback(bookInfo);
                ReaderInterfaceCacheUtil.getUserVipRight(vipRequestCallback);
            } else {
                handleBookInfo(bookInfo);
            }
        }

        @Override
        public void onError(String errorCode) {
            Logger.e(TAG, "GetBookInfoCallBack error ErrorCode:" + errorCode);
            if (rightCallback != null) {
                rightCallback.onError(errorCode);
            }

        }

        /**
         * 请求会员权益的回调方法
         *
         */
        public class VipRightCallback implements RequestCallback4<List<UserVipRight>> {

            /**
             * Holds the book across the asynchronous VIP-rights request so the follow-up checks
             * can use it.
             */
            public BookInfo bookInfo;

            /**
             * 创建VipRightCallback实例
             *
             * @param bookInfo
             */
            public VipRightCallback(BookInfo bookInfo) {
                this.bookInfo = bookInfo;
            }

            @Override
            public void onComplete(List<UserVipRight> rights) {
                // When the user's rights do not cover the book, processing continues with the
                // promotion check.
                if (!UserVipUtils.checkVipFreeForBook(bookInfo, rights)) {
                    handleBookInfo(bookInfo);
                } else {
                    if (rightCallback != null) {
                        rightCallback.onError("status_limit_or_pass");
                    }
                }
            }

            @Override
            public void onError(String errorCode) {
                Logger.e(TAG, "GetUserVipBookRightCallBack fail ErrorCode:" + errorCode);
                if (rightCallback != null) {
                    rightCallback.onError(errorCode);
                }

            }
        }

        /**
         * Check whether promotions are available
         *
         * @param bookInfo
         */
        private void handleBookInfo(final BookInfo bookInfo) {
            // With neither a promotion nor the pass flag, the user's book right is requested by sp
            // id and sp book id, and rightCallback is handed over directly so that request answers
            // the caller.
            PromotionManager.getPromotion(bookInfo.getBookId(), bookInfo.getBookPackage().getPackageId(), new PromotionManager.PromotionCallback() {
                @Override
                public void onGetPromotion(boolean isPromotion) {
                    if (!isPromotion && !PassFlagManager.getInstance().isFlagPass()) {
                        ReaderInterfaceCacheUtil.getUserBookRight(bookInfo.getSpId(), BookInfoUtils2.getSpBookId(bookInfo), rightCallback);
                    } else {
                        if (rightCallback != null) {
                            rightCallback.onError("status_limit_or_pass");
                        }
                    }
                }
            });
        }
    }

    /**
     * 查询失败或用户对应的服务端权益信息回调方法
     */
    public static class UserBookRightCallback implements PurchaseCallback {

        public UserBookRightCallback() {
        }

        @Override
        public void onUserBookRightResult(GetUserBookRightEvent event, UserBookRight userBookRight, String errorCode) {
            // Only the error code is logged; the event and the right are not passed on anywhere.
            Logger.i(TAG, "resultCode :" + errorCode);
        }
    }
}
