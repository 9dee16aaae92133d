/*
 * Pairs purchase actions with the view callbacks that show their outcome. PurchaseActions takes a
 * PurchaseInfo to price a batch, buy the current chapter, or open recharge with a price response.
 * PurchaseView receives dialog, navigation, error, completion and refresh calls.
 */
package unnamed;

import com.huawei.reader.http.response.GetBookPriceResp;

public interface PurchaseContract4 {

    interface PurchaseActions {
        void launchRechargeActivity(GetBookPriceResp data, PurchaseInfo purchaseInfo, CouponSelectionModel ccPaySelectionPresenter);

        void pricingForBatchPurchase(PurchaseInfo purchaseInfo);

        void purchaseCurrentChapter(PurchaseInfo purchaseInfo, CouponSelectionModel ccPaySelectionPresenter);
    }

    interface PurchaseView extends ViewHost {

        void dismissPayingDialog();

        void jumpToBatchPurchase(GetBookPriceResp bookPriceResp);

        void launchPayResultActivity(String payResultChId, int payResultCode);

        void onCallbackError(String errorCode);

        void onComplete();

        void onError(String s);

        void onPurchaseSuccess();

        void onReaderLoadChapter();

        void onRefresh(GetBookPriceResp data);

        void showPayingDialog();
    }
}
