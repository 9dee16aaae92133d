/*
 * Drives the payment-result screen through its view. getOrderStatus shows a loading dialog and
 * queries the order once without retry. On the callback it dismisses the dialog, then toasts,
 * refreshes and runs the follow-up work with the returned status, in that order. addToBookShelf
 * and finishActivity are independent of that flow; finishActivity closes the view after a delay.
 */
package unnamed;

import com.huawei.hvi.ability.component.log.Logger;

/**
 * 支付结果展示业务处理
 *
 */
public class PurchaseResultPresenter extends BasePresenter3<PurchaseContract3.PurchaseView>
        implements PurchaseContract3.PurchasePresenter {
    private static final String TAG = "Purchase_PayResultPresenter";

    public PurchaseResultPresenter(PurchaseContract3.PurchaseView purchaseView) {
        super(purchaseView);
    }

    private void showPurchaseResult(int orderStatus) {
        getView().dismissLoadingDialog();
        getView().showResultToast(orderStatus);
        getView().refreshView(orderStatus);
        getView().doOtherThing(orderStatus);
    }

    private void closeActivity() {
        getView().finish();
    }

    @Override
    public void getOrderStatus(String orderId, PurchaseInfo params) {
        getView().showLoadingDialog();
        OrderStatusApi.getOrderStatusWithoutRetry(orderId,
                params, orderStatus -> showPurchaseResult(orderStatus));
    }

    @Override
    public void addToBookShelf(PurchaseInfo params) {
        if (params == null) {
            Logger.e(TAG, "addToBookShelf PurchaseParams is null");
            return;
        }
        // The purchase counts as zero-price only when a product exists and
        // PurchaseUtil.isPurchaseZero accepts its free-purchase value; a missing product gives
        // false.
        boolean isZeroPurchase = params.getProduct() != null && PurchaseUtil.isPurchaseZero(
                params.getProduct().getFreePurchase());
        BookshelfUtil.addToBookshelf(params.getBookInfo(), isZeroPurchase);
    }

    @Override
    public void finishActivity(int delaySeconds) {
        // Seconds become milliseconds as a long, so 3 gives 3000 ms, and the close is posted to
        // the main thread.
        ThreadPoolUtil.postToMainDelayed(() -> closeActivity(), delaySeconds * 1000L);
    }
}
