/*
 * Holds the data of one book detail page and derives the book's payment status and price from it.
 * Although it extends the page response type, every overridden getter and setter reads and writes
 * an inner GetBookDetailPageResp. attachBookDetailPageResp fills that inner object field by field
 * and then updates the book's purchased flag. getBookPayStatus combines the pass flag, the user's
 * book right, VIP rights, the book's pay type and the first product's promotion into a PayStatus,
 * and isFreeBook, isNeedPurchase and isVipFree are simple checks on that result. The class also
 * keeps its own copy of the preview chapter list and the callback stored for preview chapters.
 */
package com.huawei.reader.content.impl.detail.base.bean;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.Column;
import com.huawei.reader.http.bean.Content;
import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.bean.Promotion;
import com.huawei.reader.http.bean.UserBookRight;
import com.huawei.reader.http.bean.UserVipRight;
import com.huawei.reader.http.event.GetBookChaptersEvent;
import com.huawei.reader.http.response.GetAdCompositionResp;
import com.huawei.reader.http.response.GetBookChaptersResp;
import com.huawei.reader.http.response.GetBookDetailPageResp;
import com.huawei.reader.http.response.GetOPColumnsResp;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLog2;
import unnamed.CancellationPriceInfo;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ConfigManager;
import unnamed.InnerEventListener;
import unnamed.PassFlagManager;
import unnamed.PromotionManager;
import unnamed.StringUtils4;
import unnamed.TimeUtils5;
import unnamed.UserRightHelper;
import unnamed.UserVipUtils;

/**
 * 书籍详情页面数据对象
 */
public class BookDetailPageWrapper extends GetBookDetailPageResp {
    public static final String TAG = "Content_BDetail_BookDetailPageWrapper";
    /**
     * This is the book-right type value that means the user has not bought the book. It is
     * compared against UserBookRight.getType().
     */
    public static final int NOT_BUY = -1;

    @NonNull
    public GetBookDetailPageResp mBookDetailPageResp = new GetBookDetailPageResp();
    public List<ChapterInfo> previewChapterInfoList = new ArrayList<>();
    public InnerEventListener<GetBookChaptersEvent, GetBookChaptersResp> previewChaptersCallback;

    /**
     * 书籍支付状态
     */
    public enum PayStatus {
        BOOK_FREE(1), // 书籍免费
        ALL_CHAPTERS_FREE(2), // 全部章节免费
        ALL_CHAPTERS_ORDERED(3), // 本书全章购买
        NO_ALL_CHAPTERS_ORDERED(4), // 未全章购买
        LIMIT_FREE(5), // 限时免费
        ALL_NOT_CHAPTERS_ORDERED(6), // 本书未购买
        ORDERED_ERROR(7), // 获取order信息失败
        VIP_FREE(8), // VIP免费
        GIVEN(9), // 本书已经赠送
        PASS_FLAG(10), // 过审
        VIP_LIMIT_FREE(11), // VIP会员限时免费
        NO_ALL_CHAPTERS_BUY_WITH_NO_FREE_CHAPTER(12); // 未全章购买，且无免费章节

        public int status;

        private PayStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }

    public List<ChapterInfo> getPreviewChapterInfoList() {
        return previewChapterInfoList;
    }

    public void setPreviewChapterInfoList(List<ChapterInfo> previewChapterInfoList) {
        // A null or empty argument leaves the current list untouched. Otherwise its contents are
        // copied into the list this object owns, so later changes to the argument list do not
        // reach it.
        if (CollectionUtils.isNotEmpty(previewChapterInfoList)) {
            this.previewChapterInfoList.clear();
            this.previewChapterInfoList.addAll(previewChapterInfoList);
        }
    }

    public InnerEventListener<GetBookChaptersEvent, GetBookChaptersResp> getPreviewChaptersCallback() {
        AppLog2.info3(TAG, "getPreviewChaptersCallback");
        return previewChaptersCallback;
    }

    public void setPreviewChaptersCallback(InnerEventListener<GetBookChaptersEvent, GetBookChaptersResp> previewChaptersCallback) {
        AppLog2.info3(TAG, "setPreviewChaptersCallback");
        this.previewChaptersCallback = previewChaptersCallback;
    }

    /**
     * 设置 {@link BookDetailPageWrapper} 对象
     */
    public void attachBookDetailPageResp(GetBookDetailPageResp bookDetailResp) {
        // A null response leaves all existing data as it was.
        if (bookDetailResp == null) {
            AppLog2.error5(TAG, "attachBookDetailPageResp, bookDetailPageResp is null");
            return;
        }
        // Each field is copied into the inner response first. The purchased flag is computed last
        // because it reads the book detail and user right set here.
        setBookDetail(bookDetailResp.getBookDetail());
        setBypassFlag(bookDetailResp.getBypassFlag());
        setProductList(bookDetailResp.getProductList());
        setVipRight(bookDetailResp.getVipRight());
        setUserBookRight(bookDetailResp.getUserBookRight());
        setAdCompositionList(bookDetailResp.getAdCompositionList());
        setColumnCompositionList(bookDetailResp.getColumnCompositionList());
        updateBookPurchased();
    }

    @Override
    public List<GetAdCompositionResp> getAdCompositionList() {
        return mBookDetailPageResp.getAdCompositionList();
    }

    @Override
    public BookInfo getBookDetail() {
        return mBookDetailPageResp.getBookDetail();
    }

    @Override
    public int getBypassFlag() {
        return mBookDetailPageResp.getBypassFlag();
    }

    @Override
    public List<GetOPColumnsResp> getColumnCompositionList() {
        return mBookDetailPageResp.getColumnCompositionList();
    }

    /**
     * 获取书籍支付状态
     *
     * @return 书籍支付状态 {@link BookDetailPageWrapper.PayStatus}
     */
    public PayStatus getBookPayStatus() {
        // Checks run in priority order. A missing book gives ORDERED_ERROR, then the pass flag
        // wins over everything, then a full purchase or gift, then VIP status, then a free pay
        // type, then a non-member limited-free promotion, and finally the package rule below.
        if (getBookDetail() == null) {
            AppLog2.error5(TAG, "getBookPayStatus, bookInfo is null");
            return PayStatus.ORDERED_ERROR;
        }

        if (PassFlagManager.getInstance().isFlagPass()) {
            return PayStatus.PASS_FLAG;
        }

        // Only a full purchase or a gift is returned right away. Any other user status is held
        // back until the later checks have had their turn.
        PayStatus userPayStatus = getUserPayStatus();
        if (userPayStatus == PayStatus.ALL_CHAPTERS_ORDERED || userPayStatus == PayStatus.GIVEN) {
            return userPayStatus;
        }

        // A null result means no VIP rule applies, so evaluation goes on.
        PayStatus vipPayStatus = getVipPayStatus();
        if (vipPayStatus != null) {
            return vipPayStatus;
        }

        if (getBookDetail().getPayType() == BookInfo.PayType.PAYTYPE_FREE.getType()) {
            return PayStatus.BOOK_FREE;
        }

        // 非会员限免
        Promotion promotion = getPromotion();
        // The promotion comes from the first product in the product list. It must have type 1 and
        // an expire time that TimeUtils5 reports as not expired.
        if (promotion != null && promotion.getPromotionType() == 1
                && TimeUtils5.isNotExpire(promotion.getExpireTime())) {
            return PayStatus.LIMIT_FREE;
        }

        // Without a book package the result is NO_ALL_CHAPTERS_ORDERED whatever the user status
        // was. With a package, the held-back user status is returned.
        if (getBookDetail().getBookPackage() == null) {
            return PayStatus.NO_ALL_CHAPTERS_ORDERED;
        } else {
            return userPayStatus;
        }
    }

    /**
     * Derives the status only from the user's book right and the chapter counts. A chapter sum
     * equal to the paid chapter count means every chapter is paid, so there is no free chapter.
     */
    private PayStatus getUserPayStatus() {
        if (getBookDetail() == null) {
            AppLog2.error5(TAG, "getUserPayStatus, bookInfo is null");
            return PayStatus.ORDERED_ERROR;
        }

        // 未购买
        if ((getUserBookRight() == null) || (NOT_BUY == getUserBookRight().getType())) {
            // A missing right or a NOT_BUY type ends here. For example, a sum of 50 with 40 paid
            // chapters gives NO_ALL_CHAPTERS_ORDERED, while 50 and 50 gives
            // ALL_NOT_CHAPTERS_ORDERED.
            if (getBookDetail().getSum() == getBookDetail().getPaidChapterCount()) {
                return PayStatus.ALL_NOT_CHAPTERS_ORDERED;
            } else {
                return PayStatus.NO_ALL_CHAPTERS_ORDERED;
            }
        }

        // A valid gift right is checked before the purchase type, so it takes precedence over
        // types 1 and 2.
        if (getUserBookRight().isGiftRightValid()) {
            return PayStatus.GIVEN;
        }

        // 全本购买
        if (1 == getUserBookRight().getType()) {
            // A whole-book right counts only while it is not overdue and is not itself a gift
            // right. Otherwise the book falls back to the same chapter-count rule used for an
            // unbought book.
            if ((getUserBookRight().getIsOverdue() == 0)
                    && !getUserBookRight().isGiftRight()) {
                return PayStatus.ALL_CHAPTERS_ORDERED;
            }

            if (getBookDetail().getSum() == getBookDetail().getPaidChapterCount()) {
                return PayStatus.ALL_NOT_CHAPTERS_ORDERED;
            } else {
                return PayStatus.NO_ALL_CHAPTERS_ORDERED;
            }
        } // 非全部购买
        else if (2 == getUserBookRight().getType()) {

            // For a partial right, the chapters bought are counted from the chapter-rights data.
            // Owning at least the paid chapter count while not overdue counts as owning the whole
            // book; for example, 40 bought against 40 paid gives ALL_CHAPTERS_ORDERED.
            int purchasedChapterCount =
                    UserRightHelper.getPurchasedChapterCountByChapterRights(getUserBookRight().getChapterRights());
            if ((getUserBookRight().getIsOverdue() == 0)
                    && (purchasedChapterCount >= getBookDetail().getPaidChapterCount())) {
                return PayStatus.ALL_CHAPTERS_ORDERED;
            }

            // Here a sum equal to the paid count gives NO_ALL_CHAPTERS_BUY_WITH_NO_FREE_CHAPTER
            // instead of the plain not-bought status.
            if (getBookDetail().getSum() == getBookDetail().getPaidChapterCount()) {
                return PayStatus.NO_ALL_CHAPTERS_BUY_WITH_NO_FREE_CHAPTER;
            } else {
                return PayStatus.NO_ALL_CHAPTERS_ORDERED;
            }
        } else {
            return PayStatus.ALL_NOT_CHAPTERS_ORDERED; // 全未购
        }
    }

    /**
     * Returns null whenever no VIP status applies, including when VIP support is off in the custom
     * config. A VIP book made free by the user's VIP rights takes precedence over a VIP
     * limited-free promotion on the first product.
     */
    private PayStatus getVipPayStatus() {
        if (getBookDetail() == null) {
            AppLog2.error5(TAG, "getVipPayStatus, bookInfo is null");
            return null;
        }

        if (!ConfigManager.getInstance().getCustomConfig().getIsSupportVip()) {
            return null;
        }

        if ((1 == getBookDetail().getIsVip())
                && UserVipUtils.checkVipFreeForBook(getBookDetail(), getVipRight())) {
            return PayStatus.VIP_FREE;
        } else {
            Promotion promotion = getPromotion();
            if (PromotionManager.getLimitFreeForPromotion(promotion)
                    && UserVipUtils.checkHasVipPromotion(promotion, getVipRight())) {
                return PayStatus.VIP_LIMIT_FREE;
            }
        }
        return null;
    }

    @Override
    public List<Product> getProductList() {
        return mBookDetailPageResp.getProductList();
    }

    @Override
    public UserBookRight getUserBookRight() {
        return mBookDetailPageResp.getUserBookRight();
    }

    @Override
    public List<UserVipRight> getVipRight() {
        return mBookDetailPageResp.getVipRight();
    }

    /**
     * 判断书籍本书是否免费,只有过审、全本免费、限免、vip免费才算免费
     *
     * @return true - 本书免费，false - 不免费
     */
    public boolean isFreeBook() {
        PayStatus status = getBookPayStatus();
        // Fully ordered or gifted books do not count as free here. Only statuses granted by the
        // pass flag, the pay type, a promotion or VIP do.
        return (status == PayStatus.PASS_FLAG) || (status == PayStatus.BOOK_FREE)
                || (status == PayStatus.VIP_FREE)
                || (status == PayStatus.LIMIT_FREE)
                || (status == PayStatus.VIP_LIMIT_FREE);
    }

    /**
     * 判断是否需要购买
     *
     * @return true需要购买，false不需要购买
     */
    public boolean isNeedPurchase() {
        PayStatus status = getBookPayStatus();
        // NO_ALL_CHAPTERS_BUY_WITH_NO_FREE_CHAPTER, ORDERED_ERROR and every free or owned status
        // return false.
        return (status == PayStatus.NO_ALL_CHAPTERS_ORDERED)
                || (status == PayStatus.ALL_NOT_CHAPTERS_ORDERED);
    }

    /**
     * 判断书籍是否已经购买
     *
     * @return true - 已购买，false - 未购买
     */
    public boolean isPayed() {
        // Unlike getBookPayStatus, this looks only at the user right. A valid gift, a non-empty
        // chapter-rights string, or a whole-book right that is not overdue each count as paid.
        UserBookRight userBookRight = getUserBookRight();
        if (userBookRight == null) {
            return false;
        }
        if (getUserBookRight().isGiftRightValid()) {
            return true;
        } if (StringUtils4.isNotEmpty(getUserBookRight().getChapterRights())) {
            return true;
        } if (1 == getUserBookRight().getType()
                && (getUserBookRight().getIsOverdue() == 0)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断用户是否VIP
     *
     * @return true - 是VIP，false - 非VIP
     */
    public boolean isVip() {
        // The user counts as VIP when at least one effective right remains after UserVipUtils
        // filters the VIP right list.
        return CollectionUtils.isNotEmpty(UserVipUtils.getEffectiveRights(getVipRight()));
    }

    /**
     * 判断书籍是否vip免费
     *
     * @return true - VIP免费，false - 非VIP免费
     */
    public boolean isVipFree() {
        PayStatus status = getBookPayStatus();
        return (status == PayStatus.VIP_FREE) || (status == PayStatus.VIP_LIMIT_FREE);
    }

    @Override
    public void setAdCompositionList(List<GetAdCompositionResp> adCompositionList) {
        mBookDetailPageResp.setAdCompositionList(adCompositionList);
    }

    @Override
    public void setBookDetail(BookInfo bookDetail) {
        mBookDetailPageResp.setBookDetail(bookDetail);
    }

    @Override
    public void setBypassFlag(int bypassFlag) {
        mBookDetailPageResp.setBypassFlag(bypassFlag);
    }

    @Override
    public void setColumnCompositionList(List<GetOPColumnsResp> columnCompositionList) {
        mBookDetailPageResp.setColumnCompositionList(columnCompositionList);
    }

    @Override
    public void setProductList(List<Product> productList) {
        mBookDetailPageResp.setProductList(productList);
    }

    @Override
    public void setUserBookRight(UserBookRight userBookRight) {
        mBookDetailPageResp.setUserBookRight(userBookRight);
    }

    @Override
    public void setVipRight(List<UserVipRight> vipRight) {
        mBookDetailPageResp.setVipRight(vipRight);
    }

    /**
     * 更新 是否购买书籍 状态<br>
     * getBookDetail().isPurchased()等于true 表示 书籍已经购买<br>
     * getBookDetail().isPurchased()等于false 表示 书籍未购买<br>
     */
    public void updateBookPurchased() {
        // Needs both the book and the user right, and does nothing if either is missing. Any type
        // other than NOT_BUY, partial purchases included, marks the book purchased, and the flag
        // is written onto the BookInfo returned by getBookDetail.
        if (getBookDetail() == null || getUserBookRight() == null) {
            return;
        }

        if (NOT_BUY == getUserBookRight().getType()) {
            getBookDetail().setPurchased(false);
        } else {
            getBookDetail().setPurchased(true);
        }

    }

    private Promotion getPromotion() {
        // Only the first product's promotion is considered. An empty product list or a null first
        // product gives null.
        Product product = (Product) CollectionUtils.getListElement(getProductList(), 0);
        if (product != null) {
            return (product.getPromotion());
        }
        return null;
    }

    /**
     * 获取广告合辑的内容列表
     *
     * @return Content对象列表
     */
    public List<Content> getContentList() {
        // 仅当 adCompositions存在且数据不为空，并且 item 对象不为空，才读取
        if (CollectionUtils.isNotEmpty(getAdCompositionList())) {
            // Only the first ad composition's content is read. When there is none, the method
            // returns null rather than an empty list.
            GetAdCompositionResp item = getAdCompositionList().get(0);
            if (item != null) {
                return item.getContent();
            }
        }
        return null;
    }

    public List<Column> getColumnList() {
        // Like getContentList, this reads only the first column composition and returns null when
        // there is none.
        if (CollectionUtils.isNotEmpty(getColumnCompositionList())) {
            GetOPColumnsResp item = getColumnCompositionList().get(0);
            if (item != null) {
                return item.getColumns();
            }
        }
        return null;
    }

    /**
     * 获取当前书籍的价格参数
     *
     * @return 价格参数
     */
    public CancellationPriceInfo getPriceParams() {
        // A missing book, a free pay type or a book without a package all yield a zero price with
        // no promotion or currency data.
        if (getBookDetail() == null) {
            AppLog2.error5(TAG, "getPriceParams, bookInfo is null");
            return new CancellationPriceInfo(0, null, null, null, false);
        }

        // 获取价格参数
        if ((getBookDetail().getPayType() == BookInfo.PayType.PAYTYPE_FREE.getType())
                || (getBookDetail().getBookPackage() == null)) {
            return new CancellationPriceInfo(0, null, null, null, false);
        }

        Product product = CollectionUtils.getListElement(getProductList(), 0);
        // When the pass flag is set or there is no product, the price falls back to the book's own
        // price, with no promotion or currency data.
        if ((!PassFlagManager.getInstance().isFlagPass()) && (product != null)) {
            return new CancellationPriceInfo(product.getPrice(), product.getPromotion(), product.getCurrencyCode(),
                    product.getFractionalCurrencyRate(), false);
        } else {
            return new CancellationPriceInfo(getBookDetail().getPrice(), null, null, null, false);
        }
    }

}
