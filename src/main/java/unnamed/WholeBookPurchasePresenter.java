/*
 * Drives the whole-book purchase dialog. It prices the book, picks one of three payment paths from
 * the price response, and after a success uploads the book and tells the view to load chapters.
 * wholeBookPricing records product details for reporting and shows the paying dialog, which each
 * path's callbacks later dismiss. Cash mode goes to doCashOrder, a non-null recharge info goes to
 * doDifferencePurchase, and otherwise createOrder runs. The constructor registers for account
 * changes and an update-and-close event, and onDestroy undoes both.
 */
package unnamed;

import com.huawei.reader.common.dispatch.DispatchManager;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.Order;
import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.bean.RechargeInfo;
import com.huawei.reader.http.response.GetBookPriceResp;
import com.huawei.reader.listen.R;
import com.huawei.hvi.ability.component.log.Logger;

public class WholeBookPurchasePresenter extends BasePresenter3<PurchaseContract5.PurchaseView> implements EventMessageListener, PurchaseContract5.PurchasePresenter {
    public final EventSubscriber eventSubscriber = EventBus2.getInstance().getSubscriber(this);

    /**
     * On logout the view and the purchase dialog fragment are both dismissed; a refresh is
     * ignored.
     */
    public final AccountListener accountChangeListener = new AccountListener() {
        @Override
        public void onLogout() {
            getView().dismiss();
            PurchaseFragmentManager.dismissPurchaseDialogFragment();
        }

        @Override
        public void onRefresh() {
        }
    };

    public WholeBookPurchasePresenter(PurchaseContract5.PurchaseView purchaseView) {
        super(purchaseView);
        DispatchManager.getInstance(DispatchManager.TopicType.ACCOUNT_CHANGE)
                .register(DispatchMode.MAIN, accountChangeListener);
        // Only this action is added to the subscription; onEventMessageReceive still checks the
        // action before acting.
        eventSubscriber.addAction("event_dialog_update_and_close");
        eventSubscriber.register();
    }

    @Override
    public void onDestroy() {
        // Releases both registrations made in the constructor.
        DispatchManager.getInstance(DispatchManager.TopicType.ACCOUNT_CHANGE).unregister(accountChangeListener);
        eventSubscriber.unregister();
    }

    @Override
    public void onEventMessageReceive(EventMessage eventMessage) {
        final String action = eventMessage.getAction();
        if (StringUtils.isEqual(action, "event_dialog_update_and_close")) {
            // 取消购买
            PurchaseHelper.cancelPurchase();
        }
    }

    @Override
    public void wholeBookPricing(PurchaseInfo purchaseParams, CouponSelectionModel couponModel) {
        Product product = purchaseParams.getProduct();
        if (product != null) {
            // Reporting details are recorded only when a product exists; pricing runs either way.
            PurchaseReporter.getInstance().setProductName(product.getName());
            PurchaseReporter.getInstance().setProductType(product.getType());
            PurchaseReporter.getInstance().setProductAmount(product.getPrice());
        }
        getView().showPayingDialog();
        BookPricingModel.toBookPricing(purchaseParams, 4, null,
                new BookPricingModel.PricingCallback() {
                    @Override
                    public void onFailed(String errorCode) {
                        Logger.e("Purchase_WholeBookPurchasePresenter", "wholeBookPricing onFailed ErrorCode:" + errorCode);
                        PurchaseToastUtil.showPricingErrorToastWhenPurchase(errorCode);
                        getView().dismissPayingDialog();
                    }

                    @Override
                    public void onSuccess(GetBookPriceResp getBookPriceResp) {
                        getView().refreshBookPrice(getBookPriceResp);
                        // Voucher and final price are set before a path is chosen, so every path
                        // sees them. The (int) cast drops any fraction of the computed price.
                        purchaseParams.setVoucherAmount(PriceCalculator.getNeedPayVoucher(getBookPriceResp, couponModel));
                        purchaseParams.setFinalPrice((int) PriceCalculator.getNeedPayPrice(getBookPriceResp, couponModel));
                        if (BookPriceCalculator.isCashMode(getBookPriceResp)) {
                            doCashOrder(purchaseParams);
                        } else {
                            RechargeInfo rechargeInfo = PriceCalculator.
                                    resetRechargeInfo(getBookPriceResp, couponModel);
                            if (rechargeInfo != null) {
                                // Switches the request to the difference-purchase setup with the
                                // new recharge info and no shopping grade.
                                purchaseParams.setShoppingMode(4);
                                purchaseParams.setShoppingGrade(null);
                                purchaseParams.setRechargeInfo(rechargeInfo);
                                doDifferencePurchase(purchaseParams, couponModel);
                            } else {
                                createOrder(purchaseParams);
                            }
                        }
                    }
                });
    }

    private void doDifferencePurchase(PurchaseInfo purchaseParams, CouponSelectionModel couponModel) {
        DifferencePurchaseModel.differencePurchase(purchaseParams, couponModel,
                new DifferencePurchaseModel.PurchaseListener() {
                    @Override
                    public void onSuccess(Order order) {
                        Logger.i("Purchase_WholeBookPurchasePresenter", "doDifferencePurchase onSuccess!");
                        // Post-purchase work runs before the dialog closes. The result screen then
                        // opens with 60060101, the same code doCashOrder treats as success.
                        afterPurchaseHandle(purchaseParams);
                        getView().dismissPayingDialog();
                        getView().launchPayResultActivity(order.getOrderId(), 60060101);
                    }

                    @Override
                    public void onFailed() {
                        Logger.e("Purchase_WholeBookPurchasePresenter", "doDifferencePurchase onFailed!");
                        getView().dismissPayingDialog();
                        // A failure still opens the result screen, with an empty order id and
                        // 60060102; onError below only closes the dialog.
                        getView().launchPayResultActivity("", 60060102);
                    }

                    @Override
                    public void onError() {
                        Logger.e("Purchase_WholeBookPurchasePresenter", "doDifferencePurchase onError");
                        getView().dismissPayingDialog();
                    }
                });
    }

    private void doCashOrder(PurchaseInfo purchaseParams) {
        PurchaseWithCashModel.purchase(purchaseParams, new PurchaseWithCashModel.PurchaseCallback() {
            @Override
            public void onError(String errorCode) {
                Logger.e("Purchase_WholeBookPurchasePresenter", "doCashOrder onError ErrorCode:" + errorCode);
                // This error code is still reported to PurchaseHelper as a purchase success,
                // but without the upload or reader reload done by afterPurchaseHandle.
                if ("60010109".equals(errorCode)) {
                    PurchaseHelper.onPurchaseSuccess();
                }
                getView().dismissPayingDialog();
            }

            @Override
            public void onResult(String orderId, int rtnCode) {
                // Only 60060101 counts as success. Any other rtnCode skips afterPurchaseHandle but
                // still reaches the result screen for a non-zero purchase.
                boolean isSuccess = rtnCode == 60060101;
                if (isSuccess) {
                    afterPurchaseHandle(purchaseParams);
                }
                getView().dismissPayingDialog();
                // A zero-price purchase never opens the result screen: success shows the
                // zero-purchase flow, and failure shows a payment-failed toast.
                if (isPurchaseZero(purchaseParams)) {
                    Logger.i("Purchase_WholeBookPurchasePresenter", "doCashOrder onResult isPurchaseZero");
                    if (isSuccess) {
                        purchaseZeroSuccess(purchaseParams);
                    } else {
                        ToastUtils.toastShortMsg(R.string.purchase_payment_failed);
                    }
                    return;
                }
                getView().launchPayResultActivity(orderId, rtnCode);
            }
        });
    }

    private void createOrder(PurchaseInfo purchaseParams) {
        OrderManager.createOrder(purchaseParams, new OrderManager.OrderCallback() {
            @Override
            public void onFail(String errorCode) {
                Logger.e("Purchase_WholeBookPurchasePresenter", "CreateOrderReq, onError, ErrorCode: " + errorCode);
                PurchaseToastUtil.showCreatePurchaseOrderErrorToast(errorCode, false);
                getView().dismissPayingDialog();
            }

            @Override
            public void onSuccess(Order order, PurchaseInfo params) {
                Logger.i("Purchase_WholeBookPurchasePresenter", "createOrderReq request onComplete");
                // The params passed back by OrderManager are used here, not the purchaseParams
                // given to createOrder.
                afterPurchaseHandle(params);
                getView().dismissPayingDialog();
                // A created order counts as success, so a zero-price product gets the toast and
                // bookshelf flow instead of the result screen.
                if (isPurchaseZero(params)) {
                    purchaseZeroSuccess(params);
                } else {
                    getView().launchPayResultActivity(order.getOrderId(), 60060101);
                }
            }
        });
    }

    private boolean isPurchaseZero(PurchaseInfo purchaseParams) {
        // Null-safe: false when the params or product is missing; otherwise PurchaseUtil decides
        // from the product's free-purchase value.
        return (purchaseParams != null) && (purchaseParams.getProduct() != null) &&
                PurchaseUtil.isPurchaseZero(purchaseParams.getProduct().getFreePurchase());
    }

    private void purchaseZeroSuccess(PurchaseInfo purchaseParams) {
        Logger.i("Purchase_WholeBookPurchasePresenter", "purchaseZeroSuccess running!");
        // The success toast is shown before the null check, so null params still show it but skip
        // onPurchaseSuccess and the bookshelf add.
        ToastUtils.toastShortMsg(R.string.common_purchase_success);
        if (purchaseParams == null) {
            Logger.e("Purchase_WholeBookPurchasePresenter", "purchaseZeroSuccess params is empty!");
            return;
        }
        PurchaseHelper.onPurchaseSuccess();
        // 购买完成后，将书籍加入书架
        BookshelfUtil.addToBookshelf(purchaseParams.getBookInfo(), true);
    }

    @Override
    public void afterPurchaseHandle(PurchaseInfo purchaseParams) {
        // Null params skip the upload, but the view is still asked to load the chapter.
        if (purchaseParams != null) {
            BookUploader.uploadBook(purchaseParams.getBookInfo());
        }
        Logger.i("Purchase_WholeBookPurchasePresenter", "afterPurchaseHandle!");
        getView().onReaderLoadChapter();
    }

    @Override
    public void loadFirstChapter(String bookId) {
        // Only the success callback is implemented; it hands the loaded chapter to the view.
        FirstChapterLoader.loadFirstChapter(bookId, new FirstChapterLoader.ChapterLoadListener() {
            @Override
            public void onSuccess(ChapterInfo chapterInfo) {
                getView().setFirstChapter(chapterInfo);
            }
        });
    }
}
