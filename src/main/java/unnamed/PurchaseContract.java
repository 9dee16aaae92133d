/*
 * Declares the two sides of a purchase screen: a Presenter that loads recharge products, balance
 * and book prices and places recharge and book orders, and a View2 that shows dialogs, results and
 * errors and refreshes its UI from the server responses.
 */
package unnamed;

import com.huawei.reader.http.bean.Order;
import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.bean.ShoppingGrade;
import com.huawei.reader.http.response.GetBalanceResp;
import com.huawei.reader.http.response.GetBookPriceResp;
import com.huawei.reader.http.response.GetProductListResp;

/**
 * 购买模块的Contract
 *
 */
public interface PurchaseContract {

    interface Presenter {

        /**
         * 获取充值列表
         *
         */
        void loadRechargeProductList();

        /**
         * 充值
         *
         */
        void recharge(Product product);

        /**
         * 加载余额
         *
         */
        void loadBalanceData();

        /**
         * 查询价格
         *
         */
        void toBookPricing(PurchaseInfo params, int forSpecial, ShoppingGrade shoppingGrade);

        /**
         * 购买图书
         *
         */
        void purchaseBook(PurchaseInfo params);

        void onDestroy();
    }

    interface View2 extends ViewHost {
        void showCreatingOrderDialog();

        void dismissCreatingOrderDialog();
        void doRechargeSuccess();

        void doRechargeFail();

        void doPricingFail();

        /**
         * Receives the created order together with the purchase parameters.
         */
        void doPurchaseBookSuccess(Order order, PurchaseInfo params);

        void doPurchaseBookFail();

        void refreshUI(GetProductListResp resp);

        /**
         * The three refreshUI overloads are chosen by response type: product list, book price or
         * balance.
         */
        void refreshUI(GetBookPriceResp resp);

        void refreshUI(GetBalanceResp resp);

        void showLoadingView();

        void hideLoadingView();

        void showNetworkErrorView();
    }
}
