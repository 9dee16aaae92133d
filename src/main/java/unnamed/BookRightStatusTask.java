/*
 * Works out how a book may be read for the current user by running a chain of checks that stops at
 * the first one that decides. queryBookRightStatus stores the book and callback in fields and
 * settles free books and the global pass flag at once. Otherwise it asks for the book's product:
 * an unexpired promotion of type 1 ends the chain. If not, VIP rights are checked when the
 * configuration supports VIP, then the user's book right, and, unless a gift right is valid, the
 * status of all chapters. Every step reports through the one stored callback, with a pay status or
 * an error code.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.detail.base.bean.BookDetailPageWrapper;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.bean.Promotion;
import com.huawei.reader.http.bean.UserBookRight;
import com.huawei.reader.http.bean.UserVipRight;

import java.util.List;

/**
 * 查询当前书籍的权限状态
 */
public class BookRightStatusTask extends BaseCancelableTask {
    /**
     * Created lazily on the first queryUserRight and then reused, so cancel can reach it.
     */
    public BookRightTask userRightTask;
    /**
     * A new instance is made on each successful user-right query, so cancel only reaches the
     * latest one.
     */
    public ChapterRightTask chapterStatusTask;
    /**
     * Set by queryBookRightStatus and read by the asynchronous steps, so a second query on the
     * same task sends replies still pending from the first one to the new callback and book.
     */
    public ChapterListCallback<BookPayStatusInfo> callback;
    public BookInfo bookInfo;

    @Override
    public void cancel() {
        // The base task is marked canceled first, so product and VIP replies that arrive
        // afterwards see isCanceled and stop without calling back.
        super.cancel();
        if (userRightTask != null) {
            userRightTask.cancel();
        }

        if (chapterStatusTask != null) {
            chapterStatusTask.cancel();
        }
    }

    public void queryBookRightStatus(BookInfo bookInfo, ChapterListCallback<BookPayStatusInfo> callback) {
        // Both fields are stored before validation, so even a rejected call replaces the values
        // that any step still in flight will use.
        this.callback = callback;
        this.bookInfo = bookInfo;
        // With no callback there is nowhere to report, so the query ends silently.
        if (callback == null) {
            AppLog2.e("Content_Common_Play_BookRightStatusTask", "queryBookRightStatus bookRightStatusCallBack is null");
            return;
        }

        if (bookInfo == null) {
            AppLog2.e("Content_Common_Play_BookRightStatusTask", "queryBookRightStatus bookInfo is null");
            callback.onFailed("40020600");
            return;
        }

        AppLog2.i("Content_Common_Play_BookRightStatusTask", "queryBookRightStatus");
        // 免费书籍
        if (bookInfo.getPayType() == BookInfo.PayType.PAYTYPE_FREE.getType()) {
            // Free books need no request: onSuccess runs synchronously, before this method
            // returns.
            callback.onSuccess(new BookPayStatusInfo(BookDetailPageWrapper.PayStatus.BOOK_FREE));
            return;
        }

        // 标志判断
        if (PassFlagManager.getInstance().isFlagPass()) {
            // isFlagPass takes no book argument, so while the flag is set every paid book reports
            // PASS_FLAG.
            callback.onSuccess(new BookPayStatusInfo(BookDetailPageWrapper.PayStatus.PASS_FLAG));
            return;
        }

        // 查询书籍商品促销信息
        queryBookProduct(bookInfo, callback);
    }

    private void queryBookProduct(BookInfo bookInfo, final ChapterListCallback<BookPayStatusInfo> callback) {
        // The product lookup needs the package id, so a missing package fails with the same code
        // as a missing book.
        if (null == bookInfo.getBookPackage()) {
            AppLog2.e("Content_Common_Play_BookRightStatusTask", "queryBookProduct bookPackage is null");
            callback.onFailed("40020600");
            return;
        }

        AppLog2.i("Content_Common_Play_BookRightStatusTask", "queryBookProduct");
        PromotionManager.getBookProduct(bookInfo.getBookId(), bookInfo.getBookPackage().getPackageId(),
                new ChapterListCallback<Product>() {
                    @Override
                    public void onSuccess(Product product) {
                        if (isCanceled()) {
                            // 任务已取消，直接return
                            AppLog2.w("Content_Common_Play_BookRightStatusTask", "queryBookProduct isCanceled");
                            return;
                        }
                        AppLog2.i("Content_Common_Play_BookRightStatusTask", "queryBookProduct onSuccess");
                        Promotion promotion = product.getPromotion();

                        // 未过期的限免促销
                        if (promotion != null) {
                            int promotionType = promotion.getPromotionType();
                            String expireTime = promotion.getExpireTime();
                            // Both conditions must hold; a type-1 promotion whose expiry check
                            // fails falls through to the rights checks below.
                            if (promotionType == 1 && TimeUtils5.isNotExpire(expireTime)) {
                                callback.onSuccess(new BookPayStatusInfo(BookDetailPageWrapper.PayStatus.LIMIT_FREE));
                                return;
                            }
                        }

                        // The VIP promotion is read here but used only on the VIP path; without
                        // VIP support the chain goes straight to the per-book right.
                        Promotion vipPromotion = product.getVipPromotion();
                        if (ConfigManager.getInstance().getCustomConfig().getIsSupportVip()) {
                            queryUserVipRights(vipPromotion);
                        } else {
                            queryUserRight();
                        }
                    }

                    @Override
                    public void onFailed(String errCode) {
                        AppLog2.e("Content_Common_Play_BookRightStatusTask", "queryBookProduct onFailed ErrorCode:" + errCode);
                        callback.onFailed(errCode);
                    }
                });
    }

    private void queryUserVipRights(final Promotion promotion) {
        AppLog2.i("Content_Common_Play_BookRightStatusTask", "queryUserVipRights");
        if (callback == null) {
            // 未设置回调，直接return
            AppLog2.e("Content_Common_Play_BookRightStatusTask", "queryUserVipRights bookRightStatusCallBack is null");
            return;
        }

        // 未登录则直接回调
        if (!LoginManager3.getInstance().checkAccountState()) {
            callback.onSuccess(new BookPayStatusInfo(BookDetailPageWrapper.PayStatus.ALL_NOT_CHAPTERS_ORDERED));
            return;
        }

        ReaderInterfaceCacheUtil.getUserVipRight(new RequestCallback4<List<UserVipRight>>() {
            @Override
            public void onComplete(List<UserVipRight> rightsInfos) {
                if (isCanceled()) {
                    // 任务已取消，直接return
                    AppLog2.w("Content_Common_Play_BookRightStatusTask", "queryUserVipRights isCanceled");
                    return;
                }

                // VIP_FREE needs both a book with getIsVip equal to 1 and a matching user right;
                // failing that, the product's VIP promotion must be limit-free and covered by the
                // user's rights for VIP_LIMIT_FREE, and if neither applies the chain continues to
                // the per-book right.
                if (bookInfo.getIsVip() == 1 && UserVipUtils.checkVipFreeForBook(bookInfo,rightsInfos)) {
                    // vip免费
                    callback.onSuccess(new BookPayStatusInfo(BookDetailPageWrapper.PayStatus.VIP_FREE));
                    return;
                } else {
                    boolean isLimitFree = PromotionManager.getLimitFreeForPromotion(promotion);
                    if (isLimitFree && UserVipUtils.checkHasVipPromotion(promotion,rightsInfos)) {
                        callback.onSuccess(new BookPayStatusInfo(BookDetailPageWrapper.PayStatus.VIP_LIMIT_FREE));
                        return;
                    }
                }

                queryUserRight();
            }

            @Override
            public void onError(String errorCode) {
                AppLog2.e("Content_Common_Play_BookRightStatusTask", "queryUserVipRights, ErrorCode: " + errorCode);
                callback.onFailed(errorCode);
            }
        });
    }

    private void queryUserRight() {
        AppLog2.i("Content_Common_Play_BookRightStatusTask", "queryUserRight");
        if (userRightTask == null) {
            userRightTask = new BookRightTask();
        }
        // On success the stored callback is handed to ChapterRightTask, which then delivers the
        // final result itself.
        userRightTask.queryUserRight(bookInfo, new ChapterListCallback<UserBookRight>() {
            @Override
            public void onSuccess(@NonNull UserBookRight userBookRight) {
                AppLog2.i("Content_Common_Play_BookRightStatusTask", "queryUserRight onSuccess");
                // A valid gift right skips the chapter query and reports GIVEN.
                if (userBookRight.isGiftRightValid()) {
                    callback.onSuccess(new BookPayStatusInfo(BookDetailPageWrapper.PayStatus.GIVEN));
                    return;
                }

                chapterStatusTask = new ChapterRightTask();
                chapterStatusTask.queryAllChaptersStatus(bookInfo, userBookRight, callback);
            }

            @Override
            public void onFailed(String errCode) {
                AppLog2.e("Content_Common_Play_BookRightStatusTask", "queryUserRight onFailed ErrorCode:" + errCode);
                callback.onFailed(errCode);
            }
        });
    }
}
