/*
 * Pairs a book and its bookshelf entry with a free-reading or purchase status, plus an optional
 * free-expiry time and purchased chapter count. Each static build method creates one status
 * through the constructor. Where a status needs an extra field, the builder sets it through
 * chainable setters that return this. The fields are public and mutable, so the status can change
 * later through setStatus, and isFree reads whatever status is current.
 */
package unnamed;

import com.huawei.reader.bookshelf.api.bean.BookshelfEntity;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.UserVipRight;

/**
 * 作品状态信息
 *
 */
public class BookStatusInfo {
    /**
     * 作品状态
     */
    public BookStatus status;

    /**
     * 作品信息
     */
    public BookInfo bookInfo;

    /**
     * 书架item
     */
    public BookshelfEntity bookshelfEntity;

    /**
     * 免费截止时间
     */
    public String freeExpirationTime;

    /**
     * 已购章节数量
     */
    public int purchasedChapterCount;

    /**
     * None of the build methods check their arguments; a null book or shelf entry is stored as
     * given.
     */
    public static BookStatusInfo buildFreeInfo(BookInfo bookInfo, BookshelfEntity bookshelfEntity) {
        return new BookStatusInfo(BookStatus.FREE, bookInfo, bookshelfEntity);
    }

    public static BookStatusInfo buildLimitFreeInfo(BookInfo bookInfo, BookshelfEntity bookshelfEntity) {
        return new BookStatusInfo(BookStatus.FREE_LIMIT, bookInfo, bookshelfEntity);
    }

    public static BookStatusInfo buildVipFreeInfo(BookInfo bookInfo, BookshelfEntity bookshelfEntity,
        UserVipRight vipFreeRight) {
        // A null VIP right stores an empty expiry string rather than null, whereas
        // buildFreeGiftInfo stores freeGiftEndTime exactly as passed.
        return new BookStatusInfo(BookStatus.FREE_VIP, bookInfo, bookshelfEntity).setFreeExpirationTime(
            vipFreeRight != null ? vipFreeRight.getEndTime() : "");
    }

    public static BookStatusInfo buildFreeGiftInfo(BookInfo bookInfo, BookshelfEntity bookshelfEntity,
        String freeGiftEndTime) {
        return new BookStatusInfo(BookStatus.FREE_GIFT, bookInfo, bookshelfEntity).setFreeExpirationTime(
            freeGiftEndTime);
    }

    public static BookStatusInfo buildNotPurchaseInfo(BookInfo bookInfo, BookshelfEntity bookshelfEntity) {
        return new BookStatusInfo(BookStatus.NOT_PURCHASE, bookInfo, bookshelfEntity);
    }

    /**
     * Uses the same NOT_PURCHASE status as buildNotPurchaseInfo. Only a non-zero
     * purchasedChapterCount tells a partly bought book apart, because the other builders leave the
     * count at 0.
     */
    public static BookStatusInfo buildNotWholePurchaseInfo(BookInfo bookInfo, BookshelfEntity bookshelfEntity,
        int purchasedChapterCount) {
        return new BookStatusInfo(BookStatus.NOT_PURCHASE, bookInfo, bookshelfEntity).setPurchasedChapterCount(
            purchasedChapterCount);
    }

    public static BookStatusInfo buildPurchasedInfo(BookInfo bookInfo, BookshelfEntity bookshelfEntity) {
        return new BookStatusInfo(BookStatus.PURCHASED, bookInfo, bookshelfEntity);
    }

    /**
     * Leaves freeExpirationTime null and purchasedChapterCount 0 until a setter assigns them.
     */
    public BookStatusInfo(BookStatus status, BookInfo bookInfo, BookshelfEntity bookshelfEntity) {
        this.status = status;
        this.bookInfo = bookInfo;
        this.bookshelfEntity = bookshelfEntity;
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }

    public BookshelfEntity getBookshelfEntity() {
        return bookshelfEntity;
    }

    /**
     * 获取免费截止时间
     *
     * @return 免费截止时间
     */
    public String getFreeExpirationTime() {
        return freeExpirationTime;
    }

    public int getPurchasedChapterCount() {
        return purchasedChapterCount;
    }

    public BookStatus getStatus() {
        return status;
    }

    /**
     * 是否免费
     */
    public boolean isFree() {
        // Only FREE, FREE_VIP and FREE_LIMIT count. FREE_GIFT, NOT_PURCHASE, PURCHASED and a null
        // status all give false.
        return BookStatus.FREE == status || BookStatus.FREE_VIP == status || BookStatus.FREE_LIMIT == status;
    }

    /**
     * This setter and the others below return this so calls can chain, as the build methods do.
     */
    public BookStatusInfo setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
        return this;
    }

    public BookStatusInfo setBookshelfEntity(BookshelfEntity bookshelfEntity) {
        this.bookshelfEntity = bookshelfEntity;
        return this;
    }

    public BookStatusInfo setFreeExpirationTime(String freeExpirationTime) {
        this.freeExpirationTime = freeExpirationTime;
        return this;
    }

    public BookStatusInfo setPurchasedChapterCount(int purchasedChapterCount) {
        this.purchasedChapterCount = purchasedChapterCount;
        return this;
    }

    public BookStatusInfo setStatus(BookStatus status) {
        this.status = status;
        return this;
    }

    public enum BookStatus {
        /**
         * 免费阅读
         */
        FREE,

        /**
         * VIP免费阅读
         */
        FREE_VIP,

        /**
         * 专享免费阅读
         */
        FREE_LIMIT,

        /**
         * 赠送免费阅读
         */
        FREE_GIFT,

        /**
         * 需要购买
         */
        NOT_PURCHASE,

        /**
         * 已购买
         */
        PURCHASED
    }
}
