/*
 * Works out which VIP pricing view state to show for a book and reports it through a callback.
 * refreshVipViewStatus(book, product) fetches the user's VIP rights, and the three-argument
 * overload then fetches the user's right on this book. For paid books only, the four-argument
 * overload then fetches VIP right display info, after which dispatchVipStatus runs the decision in
 * refreshVipStatus and refreshMoreFavorableStatus. A failed fetch continues the chain with null
 * for that data instead of stopping, and several early exits report NORMAL directly.
 */
package unnamed;

import com.huawei.reader.http.config.ByPassFlagManager;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.bean.Promotion;
import com.huawei.reader.http.bean.SpBookID;
import com.huawei.reader.http.bean.UserBookRight;
import com.huawei.reader.http.bean.UserVipRight;

import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * VipView状态管理：是否包月免费
 *
 */

public class VipViewStatusManager {

    private static final String TAG = "ReaderCommon_DoVipOpenStatus";

    public enum VipStatus {
        NORMAL(1),                      // 正常阅读状态

        VIP_FREE(2),                    // VIP包月阅读

        NO_VIP_FREE(3),                 // 非VIP包月阅读

        VIP_DISCOUNT(4),                // VIP已订阅

        NO_VIP_DISCOUNT(5),             // VIP未订阅，无VIP包月权益

        NO_DISCOUNT_NO_VIP(6),           // 无VIP专享价

        VIP_RCM_DISCOUNT(7);            // VIP推荐价

        /**
         * The numeric code for each state, 1 to 7 in declaration order.
         */
        public int status;

        VipStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }

    public interface VipViewStatusCallback {
        void vipViewStatus(VipStatus vipStatus, Promotion promotion, AllVipRights allVipRight);
    }

    /**
     * Receives each computed state; the first two refresh overloads return without reporting if it
     * is null.
     */
    public VipViewStatusCallback listener;

    public VipViewStatusManager(@NonNull VipViewStatusCallback callback) {
        this.listener = callback;
    }

    /**
     * Picks the provider-specific book id whose provider id equals the book's own spId. Null
     * entries are skipped, and null is returned when the list is empty or nothing matches.
     */
    private String findSpBookId(BookInfo bookInfo) {
        List<SpBookID> spBookIDList = bookInfo.getSpBookId();
        if (CollectionUtils.isEmpty(spBookIDList)) {
            Logger.e(TAG, "spBookIDList is empty");
            return null;
        }

        for (SpBookID spBookID : spBookIDList) {
            if (spBookID == null) {
                continue;
            }
            if (StringUtils3.isEqual(spBookID.getSpId(), bookInfo.getSpId())) {
                return spBookID.getSpBookId();
            }
        }

        return null;
    }

    private void refreshVipStatus(BookInfo bookInfo, Product product, List<UserVipRight> userVipRightList,
        AllVipRights allVipRight) {
        // VIP-free is checked first but counts only when there is a product, so a null product
        // always falls through to the NORMAL report below.
        if (UserVipUtils.checkVipFreeForBook(bookInfo, userVipRightList) && product != null) {
            listener.vipViewStatus(VipStatus.VIP_FREE, product.getVipSubedPromotion(), allVipRight);
            Logger.i(TAG, "refreshVipViewStatus, showVipFree");
            return;
        }

        if (product == null){
            listener.vipViewStatus(VipStatus.NORMAL, null, null);
            Logger.i(TAG, "refreshVipViewStatus, byPassFlag or product is null!");
            return;
        }

        // Limit-free products report NORMAL; only the remaining ones go on to the discount checks.
        if(!isLimitFree(product, userVipRightList)) {
            refreshMoreFavorableStatus(bookInfo, product, allVipRight);
        } else {
            listener.vipViewStatus(VipStatus.NORMAL, null, null);
            Logger.i(TAG, "refreshVipViewStatus, is limit free!");
        }
    }
    
    private void refreshMoreFavorableStatus(BookInfo bookInfo, Product product, AllVipRights allVipRight){
        // When the product has a VIP more-favorable price, the recommended promotion wins, then
        // the subscribed VIP promotion, and then a valid promotion for a VIP book.
        if (UserVipUtils.checkVipMoreFavorableForProduct(product)) {
            if (UserVipUtils.getRcmMoreFavorablePromotion(product, allVipRight) != null) {
                listener.vipViewStatus(VipStatus.VIP_RCM_DISCOUNT, product.getValidRcmPromotion(), allVipRight);
            } else if (product.getVipSubedPromotion() != null) {
                listener.vipViewStatus(VipStatus.VIP_DISCOUNT, product.getValidVipSubedPromotion(), allVipRight);
                Logger.i(TAG, "checkVipMoreFavorableForProduct, showVipSave");
            } else if (1 == bookInfo.getIsVip()) { // 书籍是VIP书籍
                Promotion promotion = UserVipUtils.getValidPromotion(bookInfo.getRightIds(), allVipRight);
                if (promotion != null) {
                    listener.vipViewStatus(VipStatus.NO_VIP_FREE, promotion, allVipRight);
                    Logger.i(TAG, "showNoVipFree");
                }
            }
        } else {
            // Without a more-favorable price, a VIP book can only report NO_VIP_FREE, while other
            // books report the recommended promotion if one exists and NORMAL otherwise.
            if (1 == bookInfo.getIsVip()) {
                Promotion promotion = UserVipUtils.getValidPromotion(bookInfo.getRightIds(), allVipRight);
                if (promotion != null) {
                    listener.vipViewStatus(VipStatus.NO_VIP_FREE, promotion, allVipRight);
                    Logger.i(TAG, "showNoVipFree");
                }
            }else{
                if(UserVipUtils.getRcmMoreFavorablePromotion(product, allVipRight) != null){
                    listener.vipViewStatus(VipStatus.VIP_RCM_DISCOUNT, product.getValidRcmPromotion(), allVipRight);
                }else{
                    listener.vipViewStatus(VipStatus.NORMAL, null, null);
                    Logger.i(TAG, "other, showNormal");
                }
            }
        }
    }

    private boolean isLimitFree(Product product, List<UserVipRight> userVipRightList) {
        // A product counts as limit-free when its promotion type is 1, or when
        // UserVipUtils.checkVipLimitFreeForBook accepts the product together with the user's VIP
        // rights.
        return (product.getPromotion() != null && 1 == product.getPromotion().getPromotionType())
                || UserVipUtils.checkVipLimitFreeForBook(product, userVipRightList);
    }

    private boolean isPaidBook(BookInfo bookInfo) {
        // A null book counts as not paid; any pay type other than the free one counts as paid.
        return bookInfo != null && BookInfo.PayType.PAYTYPE_FREE.getType() != bookInfo.getPayType();
    }

    public void refreshVipViewStatus(final BookInfo bookInfo, final Product product) {
        if (listener == null || bookInfo == null) {
            Logger.w(TAG, "refreshVipViewStatus, callback or bookInfo is null return!");
            return;
        }

        // With VIP support disabled in config, NORMAL is reported without fetching any rights.
        if (!ConfigManager.getInstance().getCustomConfig().getIsSupportVip()) {
            Logger.w(TAG, "refreshVipViewStatus, not support vip!!");
            listener.vipViewStatus(VipStatus.NORMAL, null, null);
            return;
        }

        // An error while fetching VIP rights does not stop the chain, which continues with a null
        // rights list.
        ReaderInterfaceCacheUtil.getUserVipRight(new RequestCallback4<List<UserVipRight>>() {
            @Override
            public void onError(String errorCode) {
                Logger.w(TAG, "refreshVipViewStatus, getUserVipRight, ErrorCode: " + errorCode);
                refreshVipViewStatus(bookInfo, product, null);
            }

            @Override
            public void onComplete(List<UserVipRight> info) {
                refreshVipViewStatus(bookInfo, product, info);
            }
        });
    }

    public void refreshVipViewStatus(final BookInfo bookInfo, final Product product,
        final List<UserVipRight> userVipRightList) {
        if (listener == null || bookInfo == null) {
            Logger.w(TAG, "refreshVipViewStatus, callback or bookInfo is null return!");
            return;
        }

        if (!ConfigManager.getInstance().getCustomConfig().getIsSupportVip()) {
            Logger.w(TAG, "refreshVipViewStatus, not support vip!!");
            listener.vipViewStatus(VipStatus.NORMAL, null, null);
            return;
        }

        // The book right is looked up by the book's spId and the matched provider book id, which
        // is null when findSpBookId finds no match.
        ReaderInterfaceCacheUtil.getUserBookRight(bookInfo.getSpId(), findSpBookId(bookInfo),
                new RequestCallback4<UserBookRight>() {
                    @Override
                    public void onError(String errorCode) {
                        Logger.e(TAG, "refreshVipViewStatus, getUserBookRight onError, ErrorCode : " + errorCode);
                        refreshVipViewStatus(bookInfo, product, userVipRightList, null);
                    }

                    @Override
                    public void onComplete(UserBookRight userBookRight) {
                        refreshVipViewStatus(bookInfo, product, userVipRightList, userBookRight);
                    }
                });
    }

    public void refreshVipViewStatus(final BookInfo bookInfo, final Product product,
        final List<UserVipRight> userVipRightList, UserBookRight userBookRight) {
        // A valid gift right on the book skips the display-info fetch and reports NORMAL, as does
        // the bypass flag.
        boolean isGiven = (userBookRight != null) && userBookRight.isGiftRightValid();
        // Worked case: a paid book with bypass off and no gift fetches display info and then
        // dispatches, while a free book or a null book reports NORMAL at once.
        if (isPaidBook(bookInfo)) {
            if (!ByPassFlagManager.getInstance().isFlagPass() && !isGiven) {
                // A display-info error still dispatches, with a null AllVipRights.
                ReaderInterfaceCacheUtil.getRightDisplayInfos(new RequestCallback4<AllVipRights>() {
                    @Override
                    public void onError(String errorCode) {
                        Logger.e(TAG, "refreshVipViewStatus, onError, ErrorCode : " + errorCode);
                        dispatchVipStatus(VipViewStatusManager.this, bookInfo, product, userVipRightList, null);
                    }

                    @Override
                    public void onComplete(AllVipRights allVipRight) {
                        dispatchVipStatus(VipViewStatusManager.this, bookInfo, product, userVipRightList, allVipRight);
                    }
                });
            } else {
                listener.vipViewStatus(VipStatus.NORMAL, null, null);
                Logger.w(TAG, "refreshVipViewStatus, byPassFlag is true or isGiven");
            }
        } else {
            listener.vipViewStatus(VipStatus.NORMAL, null, null);
            Logger.w(TAG, "refreshVipViewStatus, bookInfo is null or free");
        }
    }

    /**
     * Static entry point that runs the private decision step on the given manager; the
     * display-info callbacks use it once all inputs are known.
     */
    public static void dispatchVipStatus(VipViewStatusManager vipViewStatusManager, BookInfo bookInfo, Product product,
        List<UserVipRight> result, AllVipRights allVipRight) {
        vipViewStatusManager.refreshVipStatus(bookInfo, product, result, allVipRight);
    }
}
