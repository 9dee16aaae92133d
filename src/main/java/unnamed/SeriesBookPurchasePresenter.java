/*
 * Places an order for a series book package and reports progress to a PayResultView. createOrder
 * marks the view as paying and picks a virtual-currency order or a cash purchase by the currency
 * code; each callback in both paths clears the paying status. Success adds the package's book ids
 * to the bookshelf and posts an event with those ids; the result screen opens on virtual-currency
 * success and for every cash result. The latest request is kept in orderTask so onCancel can
 * cancel it.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.Order;
import com.huawei.reader.http.bean.ProductPackage;
import com.huawei.reader.user.api.IUserRightsService;

import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public class SeriesBookPurchasePresenter extends BasePresenter3<PayResultContract.PayResultView> {
    /**
     * Overwritten by each createOrder call, so only the most recent request can be cancelled; it
     * stays set after completion.
     */
    public Cancelable2 orderTask;

    public SeriesBookPurchasePresenter(@NonNull PayResultContract.PayResultView payResultView) {
        super(payResultView);
    }

    private void createOrderForCash(PurchaseInfo purchaseInfo) {
        orderTask = PurchaseWithCashModel
                .purchase(purchaseInfo, new PurchaseWithCashModel.PurchaseCallback() {
                    @Override
                    public void onError(String errorCode) {
                        AppLog2.error5("Purchase_SeriesBookPurchasePresenter",
                                "createOrderForCash onError ErrorCode:" + errorCode);
                        getView().showStatusNotPaying();
                        // This one error code is handled like a purchase that went through: books
                        // are shelved and PurchaseHelper.onPurchaseSuccess runs, but no success
                        // event is posted and no result screen opens.
                        if ("60010109".equals(errorCode)) {
                            addBookshelf(purchaseInfo);
                            PurchaseHelper.onPurchaseSuccess();
                        }
                    }

                    @Override
                    public void onResult(String message, int resultCode) {
                        AppLog2.info3("Purchase_SeriesBookPurchasePresenter",
                                "createOrderForCash, onResult, resultCode:" + resultCode);
                        // Only this code counts as success; the result screen still opens for
                        // every code, with the message and code passed through.
                        if (resultCode == 60060101) {
                            sendSuccessMassage(purchaseInfo);
                            addBookshelf(purchaseInfo);
                        }
                        getView().showStatusNotPaying();
                        getView().launchPayResultActivity(message, resultCode);
                    }
                });
    }

    private void createOrderForVirtualCurrency(PurchaseInfo purchaseInfo) {
        orderTask = OrderManager.createOrder(purchaseInfo, new OrderManager.OrderCallback() {
            @Override
            public void onSuccess(Order order, PurchaseInfo purchaseInfo) {
                AppLog2.info3("Purchase_SeriesBookPurchasePresenter", "createOrder onSuccess!");
                addBookshelf(purchaseInfo);
                getView().showStatusNotPaying();
                // The virtual-currency path reuses the cash success code 60060101 and passes the
                // order id where the cash path passes its message.
                getView().launchPayResultActivity(order.getOrderId(), 60060101);
                sendSuccessMassage(purchaseInfo);
            }

            @Override
            public void onFail(String errorCode) {
                AppLog2.error5("Purchase_SeriesBookPurchasePresenter",
                        "createOrder fail, ErrorCode:" + errorCode);
                getView().showStatusNotPaying();
                // Failure here shows a toast rather than the result screen.
                PurchaseToastUtil.showCreatePurchaseOrderErrorToast(errorCode, false);
            }
        });
    }

    private void addBookshelf(PurchaseInfo purchaseInfo) {
        ProductPackage productPackage;
        // The package is fetched once inside the check; with no package nothing is shelved.
        if (purchaseInfo == null || (productPackage = purchaseInfo.getProductPackage()) == null) {
            return;
        }
        // If the rights service is not registered, shelving is skipped without logging.
        IUserRightsService userRightsService = ComponentManager.getService(IUserRightsService.class);
        if (userRightsService != null) {
            userRightsService.addBookshelf(productPackage.getBookIdList());
        }
    }

    private void sendSuccessMassage(PurchaseInfo purchaseInfo) {
        List<String> bookIdList;
        if (purchaseInfo != null && purchaseInfo.getProductPackage() != null) {
            bookIdList = purchaseInfo.getProductPackage().getBookIdList();
        } else {
            return;
        }

        // The event carries the ids as a String array under the extra key; an empty list only logs
        // a warning.
        if (CollectionUtils.isNotEmpty(bookIdList)) {
            EventMessage eventMessage = new EventMessage();
            eventMessage.setAction("Audio_order_book_right");
            eventMessage.putExtra("series_books_purchase_success", bookIdList.toArray(new String[bookIdList.size()]));
            DefaultHolder.getInstance().getPublisher().post(eventMessage);
        } else {
            AppLog2.warn3("Purchase_SeriesBookPurchasePresenter", "sendSuccessMassage bookIdList is empty");
        }
    }

    public void createOrder(PurchaseInfo purchaseInfo) {
        if (purchaseInfo == null) {
            return;
        }
        // The paying status goes up before dispatch; onCancel does not take it down, only the
        // callbacks do.
        getView().showStatusIsPaying();
        if (CurrencyUtils.isInVirtualCurrencyMode(purchaseInfo.getCurrencyCode())) {
            createOrderForVirtualCurrency(purchaseInfo);
        } else {
            createOrderForCash(purchaseInfo);
        }
    }

    public void onCancel() {
        if (orderTask != null) {
            orderTask.cancel();
        }
    }
}
