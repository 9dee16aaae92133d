package unnamed;

import com.huawei.reader.http.bean.UserBookRight;
import com.huawei.reader.http.response.GetBalanceResp;
import com.huawei.reader.http.response.GetBookPriceResp;

/**
 * Contract for ordering on the content detail page; only the view side is declared here. The view
 * shows the price, balance and entitlement state, switches between paying and not-paying states,
 * and can open the pay result page for a book ID and pay type.
 */
public interface PurchaseContract2 {

    /**
     * 内容详情订购所有View的接口
     *
     */
    interface PurchaseView extends ViewHost {

        /** 小说阅读页打开阅读鉴权 */
        void onReaderLoadChapter();

        /**
         * 刷新余额
         *
         * @param result 刷新余额结果
         */
        void refreshBalance(GetBalanceResp result);

        /**
         * 计算优惠中
         */
        void computePrice();

        /**
         * 更新订购信息
         *
         * @param entitlementState 当前订购状态
         */
        void updateUserBookRight(UserBookRight entitlementState);

        /**
         * 设置价格
         *
         * @param result 当前的订单价格
         */
        void setPrice(GetBookPriceResp result);

        /**
         * 订购状态：进行中
         */
        void showStatusIsPaying();

        /**
         * 订购状态：普通
         */
        void showStatusNotPaying();

        /**
         * 加入书架
         */
        void addCloudBookShelf();

        /**
         * 设置自动订阅下一章开关
         */
        void setAutoPurchase();

        /**
         * 前往相应的支付结果页面
         * @param bookId 书籍ID
         * @param payType 支付类型
         */
        void launchPayResultActivity(String bookId, int payType);

        /**
         * 隐藏价格以及计算中控件的状态
         */
        void hideAllPriceAndComputingState();
    }
}
