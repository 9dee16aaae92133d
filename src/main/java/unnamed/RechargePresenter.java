/*
 * Presenter for the recharge and book purchase screen: each method starts an asynchronous request
 * and forwards its outcome to the view. Recharge runs through RechargeModel behind a
 * creating-order dialog, and product list loading shows a loading view. Pricing and purchase
 * requests keep their handle in pendingRequest so that onDestroy can cancel them.
 */
package unnamed;

import com.huawei.reader.http.bean.Order;
import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.bean.ShoppingGrade;
import com.huawei.reader.http.response.GetBalanceResp;
import com.huawei.reader.http.response.GetBookPriceResp;
import com.huawei.reader.http.response.GetProductListResp;
import com.huawei.reader.listen.R;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * Recharge page presenter
 *
 */
public class RechargePresenter extends BasePresenter3<PurchaseContract.View2> implements PurchaseContract.Presenter {
    private static final String TAG = "Purchase_RechargePresenter";

    /**
     * Holds only the latest pricing or purchase request, because a new call overwrites it;
     * recharge and list loads are never stored here.
     */
    public Cancelable pendingRequest;

    public RechargePresenter(PurchaseContract.View2 view) {
        super(view);
    }

    @Override
    public void loadRechargeProductList() {
        // The loading view is hidden on both outcomes; on success it is hidden only after
        // refreshUI has received the list.
        getView().showLoadingView();

        ProductListHelper.asyncRechargeType(new ProductListHelper.ProductListCallback() {

            @Override
            public void onSuccess(GetProductListResp getProductListResp) {
                Logger.i(TAG, "loadRechargeProductList onSuccess");
                getView().refreshUI(getProductListResp);
                getView().hideLoadingView();
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                Logger.e(TAG, "loadRechargeProductList onFailure ErrorCode:" + errCode + ", ErrorMsg:" + errMsg);
                getView().hideLoadingView();
            }
        });
    }


    @Override
    public void loadBalanceData() {
        // No loading view is shown here; a network error switches to the network error view, and
        // no other failure path exists.
        GetBalanceModel.asyn(new GetBalanceModel.BalanceListener() {
            @Override
            public void onNetworkError() {
                getView().showNetworkErrorView();
            }

            @Override
            public void onSuccess(GetBalanceResp getBalanceResp) {
                getView().refreshUI(getBalanceResp);
            }
        });
    }

    @Override
    public void recharge(Product product) {
        // The dialog is dismissed by onSuccess or onFailed; onQueryOrderStatus does nothing, so
        // the dialog stays up while the order status is queried.
        getView().showCreatingOrderDialog();

        // Uses the overload without a coupon.
        RechargeModel.doRecharge(product, new RechargeModel.RechargeCallback() {
            @Override
            public void onSuccess() {
                getView().dismissCreatingOrderDialog();
                getView().doRechargeSuccess();
            }

            @Override
            public void onFailed(String errCode, String errMsg) {
                Logger.e(TAG, "doRecharge onFailed, ErrorCode:" + errCode + ", ErrorMsg:" + errMsg);
                getView().dismissCreatingOrderDialog();
                getView().doRechargeFail();
            }

            @Override
            public void onQueryOrderStatus() {
            }
        });
    }

    @Override
    public void toBookPricing(PurchaseInfo purchaseInfo, int productFunc, ShoppingGrade shoppingGrade) {
        pendingRequest = BookPricingModel.toBookPricing(purchaseInfo, productFunc, shoppingGrade, new BookPricingModel.PricingCallback() {

            @Override
            public void onSuccess(GetBookPriceResp getBookPriceResp) {
                getView().refreshUI(getBookPriceResp);
            }

            @Override
            public void onFailed(String errCode) {
                Logger.e(TAG, "toBookPricing onFailed ErrorCode:" + errCode);
                // Shows an error toast for the code before telling the view that pricing failed.
                PurchaseToastUtil.showPricingErrorToastWhenPurchase(errCode);
                getView().doPricingFail();
            }
        });
    }

    @Override
    public void purchaseBook(PurchaseInfo purchaseInfo) {
        pendingRequest = OrderManager.createOrder(purchaseInfo, new OrderManager.OrderCallback() {

            @Override
            public void onSuccess(Order createdOrder, PurchaseInfo purchaseInfo) {
                // A success toast comes before the created order and purchase info are handed to
                // the view.
                ToastUtils.toastShortMsg(R.string.common_purchase_success);
                getView().doPurchaseBookSuccess(createdOrder, purchaseInfo);
            }

            @Override
            public void onFail(String errCode) {
                Logger.e(TAG, "doPurchase onFail, ErrorCode:" + errCode);
                PurchaseToastUtil.showCreatePurchaseOrderErrorToast(errCode, false);
                getView().doPurchaseBookFail();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Null until toBookPricing or purchaseBook has run; only the most recent of those requests
        // is cancelled.
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
    }
}
