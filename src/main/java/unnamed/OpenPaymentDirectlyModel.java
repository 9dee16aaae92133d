/*
 * Singleton that opens a purchase for one book. The flow checks input, network and login, logging
 * in first and then retrying, and loads book info. It then checks the kid-mode lock and the user's
 * rights, and uses the chapter list to decide whether anything is still unpaid. Next it branches
 * to a by-chapter batch dialog or to whole-book product pricing, which ends in recharge, order
 * creation or cash payment with a result page. The chained asynchronous callbacks share state
 * through fields, so each new openPayment call replaces the callback and parameters that pending
 * steps still read; most failures reach the caller through notifyFailure with a numeric code.
 */
package unnamed;

import android.app.Activity;
import android.util.SparseBooleanArray;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.Order;
import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.bean.Promotion;
import com.huawei.reader.http.bean.UserBookRight;
import com.huawei.reader.http.response.GetBookPriceResp;
import com.huawei.reader.listen.R;
import com.huawei.reader.purchase.impl.recharge.RechargeActivity;
import com.huawei.reader.purchase.impl.result.PayResultActivity;

import java.lang.ref.WeakReference;
import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 直接唤起支付功能Model
 *
 */
public final class OpenPaymentDirectlyModel {
    private static final String TAG = "Purchase_OpenPaymentDirectlyModel";

    /**
     * Held weakly so the model does not keep the activity alive; readers must cope with get()
     * returning null.
     */
    private WeakReference<Activity> activityReference;

    /**
     * Set only after openPayment's input checks pass; paymentParams decides between the by-chapter
     * and the product path.
     */
    private SingleOrderParams paymentParams;
    /**
     * Created anew each time book info loads, then filled in step by step with product, voucher
     * amount, currency, shopping mode and final price.
     */
    private PurchaseInfo purchaseParams;
    private ReaderLoadCallback paymentCallback;
    private BookInfo bookInfo;

    /**
     * Private, so the only instance is the one InstanceHolder creates.
     */
    private OpenPaymentDirectlyModel() {
    }

    /**
     * 获取OpenPaymentDirectlyModel单例对象
     *
     * @return OpenPaymentDirectlyModel实例
     */
    public static OpenPaymentDirectlyModel getInstance() {
        // The holder class is initialised on its first use, and the JVM's class-initialisation
        // guarantees give a single instance without locking.
        return InstanceHolder.get();
    }

    /**
     * 直接唤起支付
     *
     * @param activity calling activity
     * @param params   支付参数
     * @param callback register callback
     */
    public void openPayment(Activity activity, SingleOrderParams params, ReaderLoadCallback callback) {
        // Stored before validation, so even an invalid call gets its failure reported.
        paymentCallback = callback;
        // Missing activity or params, or an empty item id, fail with the same code as no network
        // and failed login, 60040201.
        if (activity == null || params == null || StringUtils.isEmpty(params.getItemId())) {
            Logger.e(TAG, "openPayment, openPayment open fail");
            notifyFailure("60040201");
        } else {
            // Only reached on valid input, so a rejected call leaves the previous activity and
            // params in place.
            activityReference = new WeakReference<>(activity);
            paymentParams = params;

            // Checks run in order: network, then account state, then the book info request.
            if (!NetworkChangeMonitor.isNetworkConn()) {
                ToastUtils.toastLongMsg(R.string.no_network_toast);
                notifyFailure("60040201");
            } else if (!LoginManager3.getInstance().checkAccountState()) {
                // The login path calls openPayment again after a successful login, so every check
                // runs a second time.
                loginThenOpenPayment(activity);
            } else {
                fetchBookInfo(params.getItemId());
            }
        }
    }

    private void fetchBookInfo(String bookId) {
        // A second check on the id, reported with its own code, 60040401.
        if (StringUtils.isBlank(bookId)) {
            Logger.e(TAG, "getBookInfo, bookId empty");
            notifyFailure("60040401");
            return;
        }

        ReaderInterfaceCacheUtil.getBookInfo(bookId, new RequestCallback4<BookInfo>() {
            @Override
            public void onComplete(BookInfo bookInfoResult) {
                Logger.i(TAG, "getBookDetail, onSuccess!");
                // Storing the book and a fresh PurchaseInfo here is what later steps rely on, for
                // example setProduct in the product callback.
                bookInfo = bookInfoResult;
                purchaseParams = new PurchaseInfo();
                purchaseParams.setBookInfo(bookInfoResult);
                checkKidModeAndRight();
            }

            @Override
            public void onError(String errorCode) {
                Logger.e(TAG, "getBookDetail onFailed, ErrorCode: " + errorCode);

                // The server codes 401025 and 401027 each get their own toast and both map to
                // 60010105; any other error maps to 60040101 with no toast.
                if (String.valueOf(401025).equals(errorCode)) {
                    notifyFailure("60010105");
                    ToastUtils.toastShortMsg(R.string.hrwidget_item_no_longer_available);
                } else if (String.valueOf(401027).equals(errorCode)) {
                    notifyFailure("60010105");
                    ToastUtils.toastShortMsg(R.string.overseas_hrwidget_book_is_offline);
                } else {
                    notifyFailure("60040101");
                }
            }
        });
    }

    private void checkKidModeAndRight() {
        // The lock setting comes from the loaded book; a locked result stops the flow with
        // 60040501.
        KidModeUtils.checkKidMod(KidModeUtils.getChildrenLock(bookInfo), new OnCheckResultListener() {
            @Override
            public void onCheckResult(boolean isContentLocked) {
                Logger.i(TAG, "check kid mod:" + isContentLocked);
                if (isContentLocked) {
                    notifyFailure("60040501");
                    return;
                }

                String spId = bookInfo.getSpId();
                String spBookId = BookInfoUtils2.getSpBookId(bookInfo);
                // The rights request needs both the SP id and the SP book id; without either the
                // flow fails with 60040101.
                if (StringUtils.isEmpty(spId) || StringUtils.isEmpty(spBookId)) {
                    Logger.w(TAG, "getBookDetail params error");
                    notifyFailure("60040101");
                    return;
                }
                ReaderInterfaceCacheUtil.getUserBookRight(spId, spBookId, new RequestCallback4<UserBookRight>() {
                    @Override
                    public void onComplete(UserBookRight userBookRight) {
                        // Reads the shared field again before going on, because later steps take
                        // the book from it.
                        if (bookInfo == null) {
                            Logger.e(TAG, "getUserBookRight bookInfo is null");
                            notifyFailure("60040102");
                            return;
                        }

                        // With no rights record, the flow goes straight to the order step with no
                        // chapter; otherwise the chapter list is loaded to work out which paid
                        // chapters are already owned.
                        if (userBookRight == null) {
                            openPaymentForOrder(bookInfo, null);
                        } else {
                            downloadChaptersForRight(bookInfo, userBookRight);
                        }
                    }

                    @Override
                    public void onError(String errorCode) {
                        Logger.e(TAG, "getUserBookRight Failed, ErrorCode: " + errorCode);
                        notifyFailure("60040102");
                    }
                });
            }
        });
    }

    public static class InstanceHolder {
        private static final OpenPaymentDirectlyModel INSTANCE = new OpenPaymentDirectlyModel();

        public static OpenPaymentDirectlyModel get() {
            return INSTANCE;
        }
    }

    /**
     * Routes by order type: a by-chapter order needs a book that supports chapter purchase, and
     * any other type goes through product lookup. With no chapter yet, the by-chapter branch loads
     * the chapter list first, which calls back here with the first chapter or ends the flow. This
     * cannot loop, because an empty chapter list fails in checkChaptersOrdered.
     */
    private void openPaymentForOrder(@NonNull BookInfo bookInfo, ChapterInfo chapterInfo) {
        // 按章购买时走批量购买流程
        if (paymentParams != null && StringUtils.isEqual(SingleOrderParams.OrderType.TYPE_BY_CHAPTER.getType(),
            paymentParams.getType())) {
            if (PurchaseUtil.isPurchaseByChapters(bookInfo)) {
                if (chapterInfo == null) {
                    Logger.w(TAG, "toOpenPaymentForOrder, chapterInfo is null!");
                    downloadChaptersForRight(bookInfo, null);
                } else {
                    openBatchDialog(chapterInfo);
                }
            } else {
                // The book does not allow chapter purchase, so the flow stops with 60010107.
                ToastUtils.toastShortMsg(R.string.hrwidget_book_not_support_purchase);
                Logger.w(TAG, "toOpenPaymentForOrder error: product type unsupported");
                notifyFailure("60010107");
            }
        } else {
            GetBookProductsModel.getProductByPackageId(bookInfo, new CreateOrderCallback<Product>() {
                @Override
                public void onFail(String errorCode) {
                    Logger.e(TAG, "getBookProducts fail, ErrorCode: " + errorCode);
                    PurchaseToastUtil.showGetProductErrorToast(errorCode);
                    // Product error 306001 maps to 60010106 and any other error to 60040104; a
                    // toast is shown first in both cases.
                    if ("306001".equals(errorCode)) {
                        notifyFailure("60010106");
                    } else {
                        notifyFailure("60040104");
                    }
                }

                @Override
                public void onSuccess(@NonNull Product product) {
                    purchaseParams.setProduct(product);
                    int needPayPrice;
                    Promotion promotion = product.getPromotion();
                    // With a promotion, the voucher amount is the promotion price as an int, and
                    // the amount to pay is parsed from the promotion price with the product price
                    // as the second argument. Promotion type 3 parses again from the discount
                    // price, with the previous result as the second argument. Without a promotion
                    // the voucher is 0 and the full product price applies.
                    if (promotion != null) {
                        purchaseParams.setVoucherAmount((long) promotion.getPrice().intValue());
                        needPayPrice = FloatUtils.parseInt(promotion.getPrice(), product.getPrice());
                        if (promotion.getPromotionType() == 3) {
                            needPayPrice = FloatUtils.parseInt(promotion.getDiscountPrice(), needPayPrice);
                        }
                    } else {
                        needPayPrice = product.getPrice();
                        purchaseParams.setVoucherAmount(0L);
                    }

                    // A price of 0 is treated as already purchased: for example, no promotion and
                    // a product price of 0 gives a toast and 60010109, and no order is made.
                    if (needPayPrice == 0) {
                        ToastUtils.toastShortMsg(ResUtils.getString(R.string.content_order_purchased));
                        notifyFailure("60010109");
                        Logger.w(TAG, "InnerGetBookProductsCallBack product price is 0");
                        return;
                    }
                    dispatchProductType(product.getType());
                }
            });
        }
    }

    /**
     * userBookRight may be null when this is called from the by-chapter branch; the callback hands
     * the list to checkChaptersOrdered, and a load error fails with 60040103.
     */
    private void downloadChaptersForRight(@NonNull final BookInfo bookInfo, UserBookRight userBookRight) {
        ChapterListTask chapterListTask =
            new ChapterListTask(bookInfo.getBookId(), new ChapterListTask.ChapterListCallback() {
                @Override
                public void onSuccess(List<ChapterInfo> chapterInfoList) {
                    checkChaptersOrdered(bookInfo, userBookRight, chapterInfoList);
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    Logger.e(TAG, "downloadAllChaptersById error. ErrorCode: " + errorCode + ", ErrorMsg: " + errorMsg);
                    notifyFailure("60040103");
                }
            });
        chapterListTask.startTask();
    }

    /**
     * Flags every chapter with pay type 1 as paid and looks it up by serial in the ordered set.
     * Example: free, paid and ordered, paid and unordered gives allFree false at the second
     * chapter and hasOrdered false at the third. The payment then opens with the first chapter.
     */
    private void checkChaptersOrdered(BookInfo bookInfo, UserBookRight userBookRight, List<ChapterInfo> chapterInfos) {
        List<ChapterInfo> chapterInfoList = CollectionUtils.getNonNullList(chapterInfos);
        SparseBooleanArray chapterArray = BookRightUtils.checkHasOrdered(userBookRight, chapterInfoList);
        boolean hasOrderedAllChapters = true;
        boolean allFreeChapters = true;
        for (ChapterInfo chapterInfo : chapterInfoList) {
            if (1 == chapterInfo.getChapterPayType()) {
                allFreeChapters = false;
            }
            // 若为付费章节且未订购，则hasOrderedAllChapters = false
            if (1 == chapterInfo.getChapterPayType() && !chapterArray.get(chapterInfo.getChapterSerial(),
                false)) {
                hasOrderedAllChapters = false;
                // The break happens only on a paid chapter, so allFreeChapters is already false
                // when the loop ends early.
                break;
            }
        }
        // An empty list leaves both flags true; checking allFree first makes it fail with 60040103
        // and not as already purchased.
        if (allFreeChapters) {
            Logger.i(TAG, "InnerGetUserBookRightCallBack all chapters free");
            notifyFailure("60040103");
        } else if (hasOrderedAllChapters) {
            Logger.i(TAG, "InnerGetUserBookRightCallBack has ordered all chapters");
            notifyFailure("60010109");
            ToastUtils.toastShortMsg(ResUtils.getString(R.string.content_order_purchased));
        } else {
            openPaymentForOrder(bookInfo, (ChapterInfo) CollectionUtils.getListElement(chapterInfoList, 0));
        }
    }

    /**
     * Does nothing when no callback was given; the message passed on is always the empty string.
     */
    private void notifyFailure(String errorCode) {
        if (paymentCallback != null) {
            Logger.i(TAG, "callbackByErrorCode IOpenPaymentCallback, onFail: " + errorCode);
            paymentCallback.onFail(errorCode, "");
        }
    }

    private void dispatchProductType(int productType) {
        // Only a whole-book order that meets a whole-book product goes on to pricing; every other
        // combination fails with 60010107.
        if (StringUtils.isEqual(paymentParams.getType(), SingleOrderParams.OrderType.TYPE_WHOLE_BOOK.getType())
            && productType == Product.ProductType.WHOLE_BOOK.getType()) {
            Logger.i(TAG, "getBookProducts product type whole book order");
            fetchWholeBookPricing();
        } else {
            ToastUtils.toastShortMsg(R.string.hrwidget_book_not_support_purchase);
            Logger.w(TAG, "getBookProducts error: product type unsupported");
            notifyFailure("60010107");
        }
    }

    private void fetchWholeBookPricing() {
        // Shopping mode 4 is used for this pricing request and is also written into the purchase
        // info on success.
        BookPricingModel.toBookPricing(purchaseParams, 4, null,
            new BookPricingModel.PricingCallback() {
                @Override
                public void onSuccess(GetBookPriceResp getBookPriceResp) {
                    Logger.i(TAG, "whole book onSuccess");
                    purchaseParams.setVoucherAmount(getBookPriceResp.getVoucherAmount());
                    purchaseParams.setCurrencyCode(getBookPriceResp.getCurrencyCode());
                    purchaseParams.setShoppingMode(4);
                    purchaseParams.setFinalPrice((int) PriceCalculator.getNeedPayPrice(getBookPriceResp, null));
                    int paymentMethod = PurchaseUtil.getPaymentMethod(getBookPriceResp);
                    // The payment method from the pricing response selects the path: 1 opens
                    // recharge, 2 creates an order directly, and any other value goes to cash
                    // payment.
                    if (1 == paymentMethod) {
                        RechargeActivity.notEnoughH5LaunchRechargeActivity(activityReference.get(), getBookPriceResp,
                            purchaseParams, paymentCallback);
                    } else if (2 == paymentMethod) {
                        createOrder(purchaseParams);
                    } else {
                        purchaseForCash(purchaseParams);
                    }
                }

                @Override
                public void onFailed(String errorCode) {
                    Logger.e(TAG, "wholeBookPricing onFailed ErrorCode:" + errorCode);
                    PurchaseToastUtil.showPricingErrorToastWhenPurchase(errorCode);
                    notifyFailure("60010108");
                }
            });
    }

    private void createOrder(PurchaseInfo purchaseInfo) {
        OrderManager.createOrder(purchaseInfo, new OrderManager.OrderCallback() {
            @Override
            public void onSuccess(Order order, PurchaseInfo purchaseInfo) {
                Logger.i(TAG, "CreateOrderResp createOrder to buy success");
                ToastUtils.toastShortMsg(R.string.common_pay_success);
                if (paymentCallback != null) {
                    Logger.i(TAG, "IOpenPaymentCallback, onSuccess");
                    paymentCallback.onSuccess();
                }
                // A successful order triggers the automatic download of the book after the caller
                // has been told.
                PurchaseUtil.autoDownloadAfaterPurchase(bookInfo);
            }

            @Override
            public void onFail(String errorCode) {
                Logger.e(TAG, "createOrder to buy onFail ErrorCode: " + errorCode);
                PurchaseToastUtil.showCreatePurchaseOrderErrorToast(errorCode, false);
                // Order error 305013 maps to 60010109 and any other error to 60040501.
                if ("305013".equals(errorCode)) {
                    notifyFailure("60010109");
                } else {
                    notifyFailure("60040501");
                }
            }
        });
    }

    private void openBatchDialog(ChapterInfo chapterInfo) {
        // The purchase info is created once book info loads, so this guard covers a call that
        // comes before that.
        if (purchaseParams == null) {
            Logger.w(TAG, "openBatchDialog, purchaseParams is null!");
            return;
        }

        // The grade parameter is the chapter serial, or 1 when there is no chapter. If the
        // activity is gone, nothing launches and no callback fires.
        purchaseParams.setParamsForGrade(chapterInfo == null ? 1 : chapterInfo.getChapterSerial());

        if (activityReference != null) {
            Activity activity = activityReference.get();
            if (activity != null) {
                // Wrapping the caller's callback adds the automatic download after a successful
                // purchase.
                PurchaseHelper.purchase(activity, purchaseParams, new BookPaymentCallback(bookInfo, paymentCallback));
            }
        }
    }

    private void purchaseForCash(PurchaseInfo purchaseInfo1) {
        PurchaseWithCashModel.purchase(purchaseInfo1, new PurchaseWithCashModel.PurchaseCallback() {
            @Override
            public void onResult(String orderId, int code) {
                // The result page opens for every outcome; book rights are refreshed only when the
                // code is 60060101.
                launchPayResultActivity(orderId, code);
                if (code == 60060101) {
                    BookRightUtils.updateBookRight(purchaseInfo1.getBookInfo().getSpId(),
                        BookInfoUtils2.getSpBookId(purchaseInfo1.getBookInfo()),
                        purchaseInfo1.getBookInfo().getBookType());
                }
            }

            @Override
            public void onError(String errorCode) {
                Logger.e(TAG, "createOrderForCash onError ErrorCode:" + errorCode);
                if (paymentCallback != null) {
                    Logger.i(TAG, "createOrderForCash IOpenPaymentCallback, onFail: " + errorCode);
                    // Passes the raw server code to the caller, unlike the mapped codes that
                    // notifyFailure sends.
                    paymentCallback.onFail(errorCode, "");
                }
            }
        });
    }

    private void launchPayResultActivity(String orderId, int payResultCode) {
        if (activityReference == null) {
            Logger.e(TAG, "launchPayResultActivity error activityWeakReference is null");
            // Both a missing reference and a collected activity fail with 60040302.
            notifyFailure("60040302");
            return;
        }
        Activity activity = activityReference.get();
        if (activity == null) {
            Logger.e(TAG, "launchPayResultActivity error ! activity is null");
            notifyFailure("60040302");
            return;
        }
        Logger.i(TAG, "launchPayResultActivity");
        PayOrderInfo payOrderInfo = new PayOrderInfo();
        payOrderInfo.setOrderId(orderId);
        payOrderInfo.setPayStatus(payResultCode);
        // The result page gets the shared purchase info and the caller's callback, so the outcome
        // can be reported from there.
        payOrderInfo.setPurchaseParams(purchaseParams);
        payOrderInfo.setAddToBookshelfWhenPaySuccess(true);
        payOrderInfo.setOpenPaymentCallback(paymentCallback);

        PayResultActivity.launch(activity, payOrderInfo);
        // Runs right after the launch, whatever the pay result code is.
        PurchaseUtil.autoDownloadAfaterPurchase(bookInfo);
    }

    /**
     * 需要登录的时候进行登录，然后重新调唤起支付
     */
    private void loginThenOpenPayment(Activity activity) {
        // If the activity is collected before login ends, the retry passes null and openPayment
        // fails with 60040201.
        final WeakReference<Activity> weakReference = new WeakReference<>(activity);

        LoginNotifierManager.getInstance()
            .register(DispatchMode.MAIN,
                new LoginCompleteCallback() {
                    @Override
                    public void loginComplete(LoginResponse loginResponse) {
                        // Unregistering first means this listener handles only one login
                        // completion.
                        LoginNotifierManager.getInstance().unregister(this);
                        String errorMsg;
                        if (LoginResponse.ResultCode.SUCCEED
                            .getResultCode()
                            .equals(
                                loginResponse.getResultCode())) {
                            if (weakReference != null) {
                                // The retry reuses the stored params and callback.
                                openPayment(weakReference.get(), paymentParams, paymentCallback);
                                return;
                            } else {
                                errorMsg = "weakReference is null.";
                            }
                        } else {
                            errorMsg = "login failed.";
                        }
                        Logger.w(TAG, errorMsg);
                        notifyFailure("60040201");
                    }
                });

        // The listener is registered before login starts, so the completion is not missed.
        LoginRequest request = new LoginRequest.LoginRequestBuilder().setActivity(activity).build();
        LoginManager3.getInstance().login(request);
    }

    /**
     * 包装支付回调，支付成功后自动下载书籍
     *
     */
    public static class BookPaymentCallback implements ReaderLoadCallback {
        /**
         * Kept so that success can trigger the automatic download for this book.
         */
        private final BookInfo bookInfo;

        private final ReaderLoadCallback callback;

        public BookPaymentCallback(BookInfo bookInfo, ReaderLoadCallback paymentCallback) {
            this.bookInfo = bookInfo;
            callback = paymentCallback;
        }

        /**
         * The wrapped callback is told first, then the download starts; a missing callback skips
         * only the notification.
         */
        @Override
        public void onSuccess() {
            if (callback != null) {
                callback.onSuccess();
            }
            PurchaseUtil.autoDownloadAfaterPurchase(bookInfo);
        }

        /**
         * Failures pass straight through, with no download.
         */
        @Override
        public void onFail(String errorCode, String errorMsg) {
            if (callback != null) {
                callback.onFail(errorCode, errorMsg);
            }
        }

        @Override
        public void onReaderLoadChapter(ChapterInfo chapterInfo, boolean isFlipOverLastChapter) {
            if (callback != null) {
                callback.onReaderLoadChapter(chapterInfo, isFlipOverLastChapter);
            }
        }
    }
}
