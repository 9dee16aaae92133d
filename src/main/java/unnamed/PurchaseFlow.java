/*
 * Buys a single chapter through a chain of asynchronous steps. purchase ensures the user is logged
 * in, and startPurchase validates the input and fills a fresh instance. verifyAndPurchase checks
 * the network and token and then starts the chain: fetchBookInfo, fetchProduct, doPricing, and
 * finally createOrder or launchRecharge. Every terminal outcome closes the shared loading dialog
 * and reports to the ReaderLoadCallback with a result code. isAutoPurchase suppresses the loading
 * dialog and most toasts, and the Activity is held only weakly while requests are pending.
 */
package unnamed;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.Order;
import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.bean.Promotion;
import com.huawei.reader.http.response.GetBookPriceResp;
import com.huawei.reader.listen.R;
import com.huawei.reader.purchase.impl.recharge.RechargeActivity;

import java.lang.ref.WeakReference;
import java.util.List;

public class PurchaseFlow {
    private static final String TAG = "Purchase_SingleChapterPurchaseModel";

    public ChapterInfo chapterInfo;
    /**
     * Weak so that pending network callbacks do not keep the Activity alive; get() may return null
     * by the time a step needs it.
     */
    public WeakReference<Activity> activityRef;
    public ReaderLoadCallback callback;
    public String bookId;
    /**
     * Created lazily by showLoading, so it stays null in auto-purchase mode. Every failure and
     * finish path clears it through dismissLoadingDialog.
     */
    public CancellableLoadingDialog loadingDialog;
    public boolean isAutoPurchase;

    /**
     * Starts from the fallback, then takes the promotion price, and for promotion type 3 the
     * discount price, each parse falling back to the value so far. Example: fallback 100,
     * promotion price "80", type 3 with discount "60" gives 60; with no promotion the result is
     * 100.
     */
    private int resolvePrice(Promotion promotion, int fallback) {
        int price = fallback;
        if (promotion != null) {
            price = NumberUtils.parseInt(promotion.getPrice(), price);
            if (promotion.getPromotionType() == 3) {
                price = NumberUtils.parseInt(promotion.getDiscountPrice(), price);
            }
        }
        return price;
    }

    private void init(Activity activity, ChapterInfo chapterInfo, String bookId, boolean autoPurchase) {
        this.activityRef = new WeakReference<>(activity);
        this.bookId = bookId;
        this.chapterInfo = chapterInfo;
        this.isAutoPurchase = autoPurchase;
    }

    /**
     * init runs before verifyAndPurchase because the chain reads bookId, chapterInfo and
     * isAutoPurchase from the fields. Invalid input ends the flow with code 60040401 before any
     * request is made.
     */
    public static void startPurchase(Activity activity, ChapterInfo chapterInfo, String bookId,
            boolean isAutoPurchase, ReaderLoadCallback callback) {
        AppLog.i(TAG, "actuallyPurchase start");
        PurchaseFlow model = new PurchaseFlow();
        if (model.validateParams(activity, bookId, chapterInfo)) {
            AppLog.e(TAG, "actuallyPurchase params error");
            if (callback != null) {
                callback.onFail("60040401", "params error");
            }
            return;
        }

        model.init(activity, chapterInfo, bookId, isAutoPurchase);
        model.setCallback(callback);
        model.verifyAndPurchase();
    }

    private void doPricing(BookInfo bookInfo, Product product) {
        AppLog.i(TAG, "doPricing");
        PurchaseInfo params = new PurchaseInfo();
        params.setBookInfo(bookInfo);
        params.setParamsForSelectChapters(ChapterListUtils.toIntegerList(chapterInfo));
        params.setProduct(product);

        // Failures are reported through PurchaseHelper rather than the ReaderLoadCallback. Error
        // 306004 is handled like a completed purchase and refreshes the book rights, while any
        // other code becomes 60040501.
        BookPricing.pricing(params, new CreateOrderCallback<GetBookPriceResp>() {
            @Override
            public void onFail(String errorCode) {
                AppLog.e(TAG, "bookChapterPricing fail, ErrorCode:" + errorCode);
                dismissLoadingDialog();
                if (!isAutoPurchase) {
                    PurchaseToastUtil.showPricingErrorToastWhenPurchase(errorCode);
                }

                if ("306004".equals(errorCode)) {
                    PurchaseHelper.onPurchaseSuccess();
                    PurchaseUtil.updateBookRight(params.getBookInfo());
                } else {
                    PurchaseHelper.onPurchaseFail("60040501");
                }
            }

            @Override
            public void onSuccess(@NonNull GetBookPriceResp rsp) {
                AppLog.i(TAG, "doPricing onSuccess");
                // When the server's update time says the cached book is stale, updateBookInfo
                // reloads it and restarts from fetchProduct. The loading dialog stays open through
                // that retry.
                if (PurchaseUtil.isNeedUpdateCache(params.getBookInfo().getLastUpdateTime(),
                        rsp.getLastUpdateTime())) {
                    AppLog.i(TAG, "doPricing needUpdateCache");
                    updateBookInfo(params.getBookInfo().getBookId());
                    return;
                }

                if (rsp.getVoucherAmount() != null) {
                    params.setVoucherAmount(rsp.getVoucherAmount());
                }
                params.setPurchaseChapters(ChapterInfoUtil.toChapterObjectList(chapterInfo));
                params.setCurrencyCode(rsp.getCurrencyCode());
                // The amount still to pay is truncated to int for the order.
                params.setFinalPrice((int) PriceCalculator.getNeedPayPrice(rsp, null));

                int paymentMethod = PurchaseUtil.getPaymentMethod(rsp);
                // Payment method 2 creates the order in either mode. Any other method opens
                // recharge when the user started the purchase, but fails with empty codes in auto
                // mode, because auto purchase never opens a screen.
                if (!isAutoPurchase || 2 == paymentMethod) {
                    if (2 == paymentMethod) {
                        createOrder(params);
                    } else {
                        dismissLoadingDialog();
                        launchRecharge(rsp, params);

                        if (callback != null) {
                            AppLog.i(TAG, "IOpenPaymentCallback, launch recharge activity");
                            callback.onRecharge();
                        }
                    }
                } else {
                    dismissLoadingDialog();
                    if (callback != null) {
                        AppLog.i(TAG, "IOpenPaymentCallback, onFail: ");
                        callback.onFail("", "");
                    }
                }
            }
        });
    }

    private void launchRecharge(GetBookPriceResp chapterPriceInfo, PurchaseInfo purchaseParams) {
        // The shopping mode is set on the shared params before they are handed to the recharge
        // screen.
        purchaseParams.setShoppingMode(2);
        RechargeActivity.launchRechargeActivity((Activity) (activityRef.get()), chapterPriceInfo, purchaseParams,
                null, new RechargeActivity.PurchaseOperationCallback() {
                    @Override
                    public void onPurchaseBookFailure(GetBookPriceResp chapterPriceInfo) {
                        AppLog.e(TAG, "launchRechargeActivity onPurchaseBookFailure");
                        if (callback != null) {
                            AppLog.e(TAG,
                                    "launchRechargeActivity onPurchaseBookFailure IOpenPaymentCallback onFail");
                            callback.onFail("60010103", "recharge and purchase failure");
                        }
                    }

                    @Override
                    public void onPurchaseBookSuccess() {
                        AppLog.d(TAG, "launchRechargeActivity onPurchaseBookSuccess");
                        if (callback != null) {
                            AppLog.i(TAG,
                                    "launchRechargeActivity onPurchaseBookSuccess IOpenPaymentCallback, onReaderLoadChapter");
                            // On success the reader is told to load the chapter. A book of type
                            // "1" that is sold by chapters is then uploaded together with this
                            // chapter.
                            callback.onReaderLoadChapter(chapterInfo, false);
                        }

                        BookInfo bookInfo = purchaseParams.getBookInfo();
                        if (StringUtils3.isEqual("1", bookInfo.getBookType())
                                && PurchaseUtil.isPurchaseByChapters(bookInfo)) {
                            BookUploader.uploadBook(bookInfo,chapterInfo);
                        }
                    }
                });
    }

    private void setCallback(ReaderLoadCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns true when a parameter is invalid, so callers stop on true. Checks run in order and
     * only the first problem is logged; a chapter serial of 0 counts as invalid.
     */
    private boolean validateParams(Activity activity, String bookId, ChapterInfo chapterInfo) {
        String reason = null;
        if (activity == null) {
            reason = "isParamsError activity is null";
        } else if (bookId == null) {
            reason = "isParamsError bookId is null";
        } else if (chapterInfo == null || 0 == chapterInfo.getChapterSerial()) {
            reason = "doPurchase, mChapterInfo is null or chapterSerial is 0";
        }

        if (reason != null) {
            AppLog.e(TAG, reason);
            return true;
        }

        return false;
    }

    private void fetchBookInfo(String bookId) {
        // Success goes on to fetchProduct. Errors 401025 and 401027 are treated as an offline
        // book, reported as 60010105 with a toast unless in auto mode; every other error becomes
        // 60040101.
        ReaderInterfaceCacheUtil.getBookInfo(bookId, new RequestCallback4<BookInfo>() {
            @Override
            public void onComplete(BookInfo bookInfo) {
                AppLog.i(TAG, "getBookDetail onComplete!");
                fetchProduct(bookInfo);
            }

            @Override
            public void onError(final String code) {
                AppLog.e(TAG, "getBookDetail onError, ErrorCode: " + code);
                dismissLoadingDialog();

                if (String.valueOf(401025).equals(code)
                        || String.valueOf(401027).equals(code)) {
                    if (!isAutoPurchase) {
                        ToastUtils.toastShortMsg(R.string.overseas_hrwidget_book_is_offline);
                    }

                    if (callback != null) {
                        callback.onFail("60010105", "");
                    }
                } else if (callback != null) {
                    callback.onFail("60040101", "");
                }
            }
        });
    }

    public static void purchase(final Activity activity, final ChapterInfo chapterInfo, final String bookId,
            final boolean isAutoPurchase, final ReaderLoadCallback callback) {
        AppLog.i(TAG, "purchase start");
        // When the account state check fails, a login listener is registered before login starts
        // so that the result is caught. The listener unregisters itself on the first result.
        if (!LoginManager3.getInstance().checkAccountState()) {
            final WeakReference<Activity> activityRef = new WeakReference<>(activity);
            LoginNotifierManager.getInstance().register(DispatchMode.MAIN, new LoginCompleteCallback() {
                @Override
                public void loginComplete(LoginResponse loginResult) {
                    LoginNotifierManager.getInstance().unregister(this);
                    if (LoginResponse.ResultCode.SUCCEED.getResultCode().equals(loginResult.getResultCode())) {
                        if (activityRef != null) {
                            // The Activity is re-read from the weak reference; if it was
                            // collected, startPurchase fails validation and reports 60040401. A
                            // failed login is only logged and never reaches the callback.
                            startPurchase(activityRef.get(), chapterInfo, bookId, isAutoPurchase, callback);
                        }
                    } else {
                        AppLog.w(TAG, "login failed.");
                    }
                }
            });
            LoginManager3.getInstance().login(new LoginRequest.LoginRequestBuilder().setActivity(activity)
                    .build());
        } else {
            startPurchase(activity, chapterInfo, bookId, isAutoPurchase, callback);
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Clearing the field lets showLoading build a new dialog later and makes repeated
            // calls harmless.
            loadingDialog = null;
        }
    }

    private void createOrder(PurchaseInfo purchaseParams) {
        // Success shows a toast unless in auto mode, then asks the reader to load the chapter
        // before calling onSuccess. Failure passes the server's error code straight through to
        // onFail.
        OrderManager.createOrder(purchaseParams, new OrderManager.OrderCallback() {
            @Override
            public void onSuccess(Order order, PurchaseInfo params) {
                AppLog.i(TAG, "createOrderForEnough is onSuccess");
                dismissLoadingDialog();
                if (!isAutoPurchase) {
                    ToastUtils.toastShortMsg(R.string.common_auto_pay_success);
                }

                if (callback != null) {
                    AppLog.i(TAG, "IOpenPaymentCallback, onReaderLoadChapter");
                    callback.onReaderLoadChapter(chapterInfo, false);
                    callback.onSuccess();
                }
            }

            @Override
            public void onFail(String errorCode) {
                AppLog.e(TAG, "createOrderForEnough fail, ErrorCode:" + errorCode);
                dismissLoadingDialog();
                if (!isAutoPurchase) {
                    PurchaseToastUtil.showCreatePurchaseOrderErrorToast(errorCode, true);
                }

                if (callback != null) {
                    AppLog.i(TAG, "IOpenPaymentCallback, onFail: " + errorCode);
                    callback.onFail(errorCode, "");
                }
            }
        });
    }

    private void verifyAndPurchase() {
        // Without a network or token the flow stops before any callback is called; the no-network
        // toast is shown even in auto mode.
        if (!NetworkUtils2.isNetworkConn()) {
            ToastUtils.toastLongMsg(R.string.no_network_toast);
            return;
        }

        String accessToken = LoginManager3.getInstance().getAccountInfo().getAccessToken();
        if (StringUtils3.isEmpty(accessToken)) {
            AppLog.e(TAG, "token is empty");
            return;
        }

        // The dialog is shown before the first request so that every later step can dismiss it.
        if (!isAutoPurchase) {
            showLoading();
        }

        fetchBookInfo(this.bookId);
    }

    private void showLoading() {
        if (activityRef != null) {
            Activity currentActivity = activityRef.get();
            if (currentActivity != null) {
                // An existing dialog is reused instead of being created again.
                if (loadingDialog == null) {
                    loadingDialog = new CancellableLoadingDialog(currentActivity, null);
                }
                loadingDialog.show();
            }
        }
    }

    private void updateBookInfo(String bookId) {
        // After a reload the purchase restarts from fetchProduct. At the same time the cached
        // chapters are removed and the chapter list is fetched again, whose result is only logged.
        // A failed reload closes the dialog and shows a refresh toast, but never calls the
        // callback.
        ReaderInterfaceCacheUtil.getBookInfo(bookId, new RequestCallback4<BookInfo>() {
            @Override
            public void onComplete(BookInfo bookInfo) {
                AppLog.i(TAG, "updateBookInfo, getBookInfo onComplete!");
                fetchProduct(bookInfo);

                // 清除缓存数据后重新拉取章节列
                ContentCacheManager.getInstance().removeChapters(bookInfo.getBookId());

                ChapterPurchaseLoader chapterManager = new ChapterPurchaseLoader();
                chapterManager.getChapters(bookInfo.getBookId(), new ListCallback<List<ChapterInfo>>() {

                    @Override
                    public void onFailed(String errorCode) {
                        AppLog.e(TAG, "updateBookInfo, getChapters onFailed ErrorCode: " + errorCode);
                    }

                    @Override
                    public void onSuccess(List<ChapterInfo> chapterInfoList) {
                        AppLog.i(TAG, "updateBookInfo, getChapters onSuccess!");
                    }
                });
            }

            @Override
            public void onError(String errorCode) {
                AppLog.e(TAG, "updateBookInfo fail, ErrorCode:" + errorCode);
                dismissLoadingDialog();
                if (!isAutoPurchase) {
                    ToastUtils.toastShortMsg(R.string.overseas_purchase_pricing_need_to_refresh_the_cache);
                }
            }
        }, false);
    }

    private void fetchProduct(BookInfo bookInfo) {
        GetBookProductsModel.getProductByPackageId(bookInfo, new CreateOrderCallback<Product>() {
            @Override
            public void onFail(String errorCode) {
                dismissLoadingDialog();
                AppLog.e(TAG, "getBookProducts fail, ErrorCode: " + errorCode);
                if (!isAutoPurchase) {
                    PurchaseToastUtil.showGetProductErrorToast(errorCode);
                }

                // Error 306001 maps to 60010106 and every other error to 60040104.
                if ("306001".equals(errorCode)) {
                    if (callback != null) {
                        callback.onFail("60010106", "");
                    }
                } else if (callback != null) {
                    callback.onFail("60040104", "");
                }
            }

            @Override
            public void onSuccess(@NonNull Product product) {
                // A resolved price of 0 is treated as already owned: rights are refreshed and the
                // flow ends with 60010109 instead of placing an order.
                int productPrice = resolvePrice(product.getPromotion(), product.getPrice());
                if (productPrice == 0) {
                    dismissLoadingDialog();
                    if (!isAutoPurchase) {
                        ToastUtils.toastShortMsg(R.string.content_order_purchased);
                    }
                    PurchaseUtil.updateBookRight(bookInfo);
                    if (callback != null) {
                        callback.onFail("60010109", "");
                    }
                    AppLog.i(TAG, "getProductByPackageId price is 0");
                    return;
                }

                // Only products sold by chapters go on to pricing; any other product ends with
                // 60010107.
                if (!PurchaseUtil.isPurchaseByChapters(product)) {
                    dismissLoadingDialog();
                    if (!isAutoPurchase) {
                        ToastUtils.toastShortMsg(R.string.hrwidget_book_not_support_purchase);
                    }
                    AppLog.w(TAG, "getProductByPackageId error: product type unsupported");
                    if (callback != null) {
                        callback.onFail("60010107", "");
                    }
                    return;
                }

                doPricing(bookInfo, product);
            }
        });
    }
}
