/*
 * Runs one book purchase at a time, held in the static instance. purchase or autoPurchase creates
 * the helper, which shows a loading dialog, fetches the product, prices it and then opens the
 * whole-book or chapter purchase fragment. Each asynchronous step hands its request to the loading
 * dialog as the cancelable. If pricing finds the cached book stale, the book info is reloaded and
 * the flow restarts at the product fetch with needRefresh set. onPurchaseFail and
 * onPurchaseSuccess end the flow: they notify the callback, unregister the lifecycle and account
 * listeners, dismiss the purchase fragment and clear the instance.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.reader.common.dispatch.DispatchManager;
import com.huawei.reader.content.api.IPushWearsPurchaseMsgService;
import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.response.GetBookPriceResp;
import com.huawei.reader.listen.R;

import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public final class PurchaseHelper implements LogoutRefreshCallback {
    private static final String TAG = "Purchase_PurchaseHelper";

    /**
     * The single active purchase. It keeps an activity reference, hence the lint suppression, and
     * only onPurchaseFail and onPurchaseSuccess clear it.
     */
    @SuppressLint("StaticFieldLeak")
    public static volatile PurchaseHelper instance;

    /**
     * Set true by autoPurchase and false by purchase. It picks the single-chapter or the
     * batch-chapter dialog and is also passed to the whole-book dialog.
     */
    public static boolean isAutoPurchase;

    public FragmentActivity activity;

    public PurchaseInfo purchaseParams;

    public ReaderLoadCallback callback;

    public CancellableLoadingDialog loadingDialog;

    /**
     * Set after the book info was reloaded during pricing, so that the next chapter list load
     * marks every chapter as changed. It is reset there and in finishPurchase.
     */
    public boolean needRefresh = false;

    /**
     * Reacts only to the destruction of this helper's own activity. It unregisters itself before
     * cancelling, so a later destroyed activity cannot trigger it again.
     */
    public ActivityLifecycleAdapter lifecycleCallbacks = new ActivityLifecycleAdapter() {
        @Override
        public void onActivityDestroyed(Activity activity) {
            if (PurchaseHelper.this.activity == activity) {
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                PurchaseHelper.cancelPurchase();
            }
            super.onActivityDestroyed(activity);
        }
    };

    /**
     * Listeners are registered here. They are removed only through finishPurchase or
     * cleanupListeners.
     */
    public PurchaseHelper(FragmentActivity activity, PurchaseInfo purchaseParams, ReaderLoadCallback callback) {
        this.activity = activity;
        this.purchaseParams = purchaseParams;
        this.callback = callback;
        registerListeners();
    }

    /**
     * Entry point for a user-started purchase. An existing flow is failed first, then network,
     * activity and params are checked. Only a FragmentActivity with non-null params becomes the
     * new instance and starts the loading dialog and product fetch.
     */
    public static void purchase(Activity activity, PurchaseInfo purchaseParams, ReaderLoadCallback callback) {
        AppLog2.d(TAG, "purchase--------------------------:" + System.currentTimeMillis());
        isAutoPurchase = false;
        synchronized (PurchaseHelper.class) {
            if (instance != null) {
                AppLog2.w(TAG, "Cancel last purchase when new purchase!!!");
                // The previous flow's callback is told with the same code cancelPurchase uses,
                // before the new instance replaces it.
                onPurchaseFail("60010103");
            }
            if (!NetworkChangeMonitor.isNetworkConn()) {
                ToastUtils.toastShortMsg(R.string.content_toast_network_error);
                // Without a network only a toast is shown, and the callback is not called.
                return;
            }
            if (activity != null && purchaseParams != null) {
                if (!(activity instanceof FragmentActivity)) {
                    AppLog2.w(TAG, "activity is not FragmentActivity");
                    return;
                }
                instance = new PurchaseHelper((FragmentActivity) activity, purchaseParams, callback);
            } else {
                if (callback != null) {
                    AppLog2.i(TAG, "IOpenPaymentCallback, onFail: activity or params is null");
                    // Of the early exits, only a null activity or null params reports a failure to
                    // the callback.
                    callback.onFail("60040401", "");
                }
                AppLog2.w(TAG, "activity or params is null");
                return;
            }
        }
        instance.showLoadingAndFetch();
    }

    public static PurchaseHelper getInstance() {
        return instance;
    }

    public static PurchaseHelper setInstance(PurchaseHelper instance) {
        return PurchaseHelper.instance = instance;
    }

    /**
     * Pairs with unregisterListeners. Lifecycle callbacks are added on the owning activity's
     * application, and account-change events are delivered in main dispatch mode to onLogout.
     */
    private void registerListeners() {
        if (activity != null) {
            activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        DispatchManager.getInstance(DispatchManager.TopicType.ACCOUNT_CHANGE).register(DispatchMode.MAIN, this);
    }

    private void unregisterListeners() {
        if (activity != null) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        DispatchManager.getInstance(DispatchManager.TopicType.ACCOUNT_CHANGE).unregister(this);
    }

    /**
     * The loading dialog is created lazily and given PurchaseFailCallback. The product request is
     * then started and set as the dialog's cancelable before the dialog is shown. If it still
     * exists after a book info reload, it is reused. Any NullPointerException in these steps is
     * only logged.
     */
    private void showLoadingAndFetch() {
        try {
            if (loadingDialog == null) {
                loadingDialog = new CancellableLoadingDialog(activity, new PurchaseFailCallback());
            }
            Cancelable getProductsRequest = requestProduct();
            loadingDialog.setCancelable(getProductsRequest);
            loadingDialog.show();
        } catch (NullPointerException e) {
            AppLog2.e(TAG, "start loadingDialog is null!");
        }
    }

    /**
     * On success the product is either treated as already bought or stored in the params before
     * pricing starts. On failure the dialog closes, the flow fails with 60040501, and a toast is
     * chosen from the server's error code.
     */
    private Cancelable requestProduct() {
        AppLog2.d(TAG, "getBookProduct.");
        return GetBookProductsModel.getProductByPackageId(
                purchaseParams.getBookInfo(), new CreateOrderCallback<Product>() {
                    @Override
                    public void onSuccess(@NonNull Product product) {
                        AppLog2.i(TAG, "getBookProduct， onSuccess!");
                        // A price of 0 is handled as already purchased only when isPurchaseZero
                        // rejects the product's free-purchase value. In that case the flow reports
                        // success and updates the book right. A price of 0 that isPurchaseZero
                        // accepts goes on to pricing like a paid product.
                        if (product.getPrice() == 0 && !PurchaseUtil.isPurchaseZero(product.getFreePurchase())) {
                            ToastUtils.toastShortMsg(ResUtils.getString(R.string.content_order_purchased));
                            dismissLoading(PurchaseHelper.this);
                            PurchaseHelper.onPurchaseSuccess();
                            PurchaseUtil.updateBookRight(purchaseParams.getBookInfo());
                            AppLog2.i(TAG, "getBookProduct Product price is 0");
                            return;
                        }
                        purchaseParams.setProduct(product);
                        startPricing(PurchaseHelper.this, product);
                        CommonParams2.setCommonParamBundle("61", CommonParams2.getMemPageId());
                        PurchaseReportUtil.reportGetBookProductSuccess(purchaseParams);
                    }

                    @Override
                    public void onFail(String errorCode) {
                        AppLog2.e(TAG, "getBookProduct fail, ErrorCode:" + errorCode);
                        dismissLoading(PurchaseHelper.this);
                        onPurchaseFail("60040501");
                        PurchaseToastUtil.showGetProductErrorToast(errorCode);
                    }
                });
    }

    /**
     * This static bridge, like the others below, acts on the helper it is given, which need not be
     * the current static instance.
     */
    public static void startPricing(PurchaseHelper instance, Product product) {
        instance.doPricing(product);
    }

    /**
     * Only whole-book and chapter products are priced; any other type fails the flow with
     * 60040501. The account must be logged in, otherwise the loading dialog closes, a login toast
     * is shown and the flow fails.
     */
    private void doPricing(final Product product) {
        if (!LoginManager3.getInstance().checkAccountState()) {
            AppLog2.w(TAG, "doPricing, not login!");
            dismissLoadingDialog();
            ToastUtils.toastShortMsg(ResUtils.getString(R.string.reader_common_need_to_login));
            onPurchaseFail("60040501");
            return;
        }
        AppLog2.i(TAG, "doPricing.");
        if (product.getType() == Product.ProductType.WHOLE_BOOK.getType()
                || PurchaseUtil.isPurchaseByChapters(product.getType())) {
            // The pricing request replaces the product request as the dialog's cancelable, but
            // only if the dialog still exists at that point.
            Cancelable2 getPriceRequest = BookPricing
                    .pricing(purchaseParams, new CreateOrderCallback<GetBookPriceResp>() {
                        @Override
                        public void onSuccess(@NonNull GetBookPriceResp resp) {
                            // When the server's last update time shows the cached book is stale,
                            // no dialog is shown. The book info is reloaded instead, and the flow
                            // starts again from the product fetch.
                            if (PurchaseUtil.isNeedUpdateCache(purchaseParams.getBookInfo()
                                            .getLastUpdateTime(), resp.getLastUpdateTime())) {
                                AppLog2.i(TAG, "doPricing, need to update cache!");
                                requestBookInfoUpdate(PurchaseHelper.this);
                                return;
                            }

                            // For a product that isPurchaseZero rejects, a total or promotion
                            // price of 0 means nothing is left to pay. The loading dialog closes,
                            // the listeners are removed and the book right is updated.
                            if (!PurchaseUtil.isPurchaseZero(product.getFreePurchase())) {
                                if (resp.getTotal() == 0 || resp.getPromotionPrice() == 0) {
                                    AppLog2.e(TAG, "doPricing resp.getTotal == 0 or "
                                            + "resp.getPromotionPrice == 0");
                                    dismissLoading(PurchaseHelper.this);
                                    cleanupListeners(PurchaseHelper.this);
                                    PurchaseUtil.updateBookRight(purchaseParams.getBookInfo());
                                    return;
                                }
                            }

                            // Chapter products need at least one shopping grade. An empty list
                            // goes to this callback's own onFail with -2, which ends in
                            // onPurchaseFail with 60040501.
                            if (PurchaseUtil.isPurchaseByChapters(product.getType()) && CollectionUtils
                                    .isEmpty(resp.getShoppingGrades())) {
                                onFail(String.valueOf(-2));
                                return;
                            }

                            // The price response is stored, and its currency is copied into the
                            // params before the purchase dialog is chosen.
                            BookPriceInfo2.getInstance().setV004CancelData(resp);
                            purchaseParams.setCurrencyCode(resp.getCurrencyCode());
                            showDialog(PurchaseHelper.this, product, resp);
                        }

                        @Override
                        public void onFail(String errorCode) {
                            AppLog2.e(TAG, "whole book pricing fail, ErrorCode:" + errorCode);
                            dismissLoading(PurchaseHelper.this);
                            PurchaseToastUtil.showPricingErrorToastWhenShow(errorCode);
                            // Pricing error 306004 is handled as a completed purchase: success is
                            // reported and the book right is updated. Every other code fails the
                            // flow with 60040501.
                            if ("306004".equals(errorCode)) {
                                PurchaseHelper.onPurchaseSuccess();
                                PurchaseUtil.updateBookRight(purchaseParams.getBookInfo());
                            } else {
                                PurchaseHelper.onPurchaseFail("60040501");
                            }
                        }
                    });
            if (loadingDialog != null) {
                loadingDialog.setCancelable(getPriceRequest);
            } else {
                AppLog2.w(TAG, "doPricing, dialog is null!");
            }
        } else {
            AppLog2.e(TAG, "getBookProduct error: product type unsupported");
            dismissLoading(PurchaseHelper.this);
            onPurchaseFail("60040501");
        }
    }

    public static void showDialog(PurchaseHelper instance, Product product, GetBookPriceResp resp) {
        instance.showPurchaseDialog(product, resp);
    }

    /**
     * Whole-book products open their fragment at once and close the loading dialog. Chapter
     * products first load the chapter list, with the loader set as the dialog's cancelable. Any
     * other type is only logged.
     */
    private void showPurchaseDialog(Product product, GetBookPriceResp resp) {
        AppLog2.i(TAG, "showPurchaseDialog.");
        if (product.getType() == Product.ProductType.WHOLE_BOOK.getType()) {
            PurchaseFragmentManager
                    .showPurchaseWholeBook(activity, purchaseParams, resp, callback, isAutoPurchase);
            dismissLoadingDialog();
        } else if (PurchaseUtil.isPurchaseByChapters(product.getType())) {
            final ChapterPurchaseLoader loader = new ChapterPurchaseLoader();
            if (loadingDialog != null) {
                loadingDialog.setCancelable(loader);
            } else {
                AppLog2.w(TAG, "showPurchaseDialog, dialog is null!");
            }
            loader.getChapters(purchaseParams.getBookInfo().getBookId(),
                    new ListCallback<List<ChapterInfo>>() {
                        @Override
                        public void onSuccess(List<ChapterInfo> data) {
                            dismissLoading(PurchaseHelper.this);
                            // After a book info reload, every chapter of the book is reported as
                            // changed once. The flag is cleared so that later loads skip this
                            // step.
                            if (isNeedRefresh(PurchaseHelper.this)) {
                                setNeedRefresh(PurchaseHelper.this, false);
                                String bookId = getPurchaseParams(PurchaseHelper.this).getBookInfo().getBookId();
                                PurchaseUtil.notifyAllChaptersChanged(bookId, true);
                            }

                            // The activity can finish while the chapters load. In that case the
                            // flow fails with 60010103 instead of showing a fragment on it.
                            if (getActivity(PurchaseHelper.this).isFinishing()) {
                                PurchaseHelper.onPurchaseFail("60010103");
                                AppLog2.w(TAG, "getChapters returns but activity is finished");
                                return;
                            }

                            // An auto purchase shows the single-chapter dialog; otherwise the
                            // batch dialog opens, and in that branch the flag it receives is
                            // false.
                            if (isAutoPurchaseFlag()) {
                                PurchaseFragmentManager
                                        .showPurchaseSingleChapter(getActivity(PurchaseHelper.this),
                                                getPurchaseParams(PurchaseHelper.this),
                                                resp, loader, getCallback(PurchaseHelper.this));
                            } else {
                                PurchaseFragmentManager
                                        .showPurchaseBatchChapters(getActivity(PurchaseHelper.this),
                                                getPurchaseParams(PurchaseHelper.this), resp, loader,
                                                getCallback(PurchaseHelper.this), isAutoPurchaseFlag());
                            }
                        }

                        @Override
                        public void onFailed(String errorCode) {
                            dismissLoading(PurchaseHelper.this);
                            AppLog2.e(TAG, "getChapters fail ErrorCode: " + errorCode);
                            // Code 60010112 also shows the cache-refresh toast. The received code
                            // is passed unchanged to onPurchaseFail.
                            if (StringUtils4.isEqual("60010112", errorCode)) {
                                ToastUtils.toastLongMsg(R.string.overseas_purchase_pricing_need_to_refresh_the_cache);
                            }
                            PurchaseHelper.onPurchaseFail(errorCode);
                        }
                    });
        } else {
            AppLog2.e(TAG, "showPurchaseDialog invalid product type");
        }
    }

    public static void requestBookInfoUpdate(PurchaseHelper instance) {
        instance.refreshBookInfo();
    }

    /**
     * The reloaded book replaces the one in the params, and a change notification is sent.
     * needRefresh is set, and the cached chapters for the book are removed before the product
     * fetch restarts. On error the loading dialog closes, the flow fails with 60040501 and the
     * cache toast is shown.
     */
    private void refreshBookInfo() {
        ReaderInterfaceCacheUtil.getBookInfo(
                purchaseParams.getBookInfo().getBookId(), new RequestCallback4<BookInfo>() {
                    @Override
                    public void onComplete(BookInfo bookInfo) {
                        purchaseParams.setBookInfo(bookInfo);
                        PurchaseUtil.notifyBookInfoChanged(purchaseParams.getBookInfo().getBookId(), true);
                        setNeedRefresh(PurchaseHelper.this, true);
                        ContentCacheManager.getInstance()
                                .removeChapters(purchaseParams.getBookInfo().getBookId());
                        fetchProduct(PurchaseHelper.this);
                    }

                    @Override
                    public void onError(String errorCode) {
                        AppLog2.e(TAG, "updateBookInfo fail, ErrorCode:" + errorCode);
                        dismissLoading(PurchaseHelper.this);
                        PurchaseHelper.onPurchaseFail("60040501");
                        ToastUtils.toastShortMsg(R.string.overseas_purchase_pricing_need_to_refresh_the_cache);
                    }
                }, false);
    }

    public static void fetchProduct(PurchaseHelper instance) {
        instance.showLoadingAndFetch();
    }

    public static void dismissLoading(PurchaseHelper instance) {
        instance.dismissLoadingDialog();
    }

    /**
     * The field is cleared after dismissal, so the next showLoadingAndFetch builds a new dialog
     * and repeated calls here do nothing.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
            AppLog2.i(TAG, "dismissLoadingDialog!");
        }
    }

    /**
     * With no instance or no open loading dialog, the flow fails directly with 60010103. Otherwise
     * cancellation is left to the dialog's cancel.
     */
    public static void cancelPurchase() {
        AppLog2.i(TAG, "cancel");
        if (instance == null || instance.loadingDialog == null) {
            onPurchaseFail("60010103");
        } else {
            instance.loadingDialog.cancel();
        }
    }

    public static FragmentActivity getActivity(PurchaseHelper instance) {
        return instance.activity;
    }

    public static PurchaseInfo getPurchaseParams(PurchaseHelper instance) {
        return instance.purchaseParams;
    }

    public static boolean isNeedRefresh(PurchaseHelper instance) {
        return instance.needRefresh;
    }

    public static boolean setNeedRefresh(PurchaseHelper instance, boolean needRefresh) {
        return instance.needRefresh = needRefresh;
    }

    public static ReaderLoadCallback getCallback(PurchaseHelper instance) {
        return instance.callback;
    }

    public static boolean isAutoPurchaseFlag() {
        return isAutoPurchase;
    }

    /**
     * Given to each loading dialog. It ends the flow with the same code cancelPurchase uses.
     */
    public static final class PurchaseFailCallback implements ResultCallback11<Void> {
        @Override
        public void callback(Void value) {
            PurchaseHelper.onPurchaseFail("60010103");
        }
    }

    /**
     * Entry point for an automatic chapter purchase. It sets the auto flag, checks the network,
     * activity type and chapter, and then loads the book info before a helper exists. Here an
     * existing instance is only logged, and of the early exits only a null activity notifies the
     * callback, with 60040201.
     */
    public static void autoPurchase(Activity activity, ChapterInfo chapterInfo, String from,
                                    ReaderLoadCallback notify) {
        isAutoPurchase = true;
        synchronized (PurchaseHelper.class) {
            if (instance != null) {
                AppLog2.w(TAG, "need not duplicate purchase!!!");
            }

            if (!NetworkChangeMonitor.isNetworkConn()) {
                ToastUtils.toastShortMsg(R.string.content_toast_network_error);
                return;
            } else if (activity == null) {
                if (notify != null) {
                    AppLog2.i(TAG, "autoPurchase IOpenPaymentCallback, onFail: "
                            + "PurchaseErrorCode.ERROR_OPEN");
                    notify.onFail("60040201", "");
                }
                AppLog2.w(TAG, "autoPurchase, activity or params is null");
                return;
            } else if (!(activity instanceof FragmentActivity)) {
                AppLog2.w(TAG, "autoPurchase, activity is not FragmentActivity");
                return;
            } else if (chapterInfo == null) {
                AppLog2.w(TAG, "autoPurchase, chapterInfo is null");
                return;
            } else if (chapterInfo.getChapterSerial() == 0) {
                AppLog2.e(TAG, "autoPurchase, chapterSerial is 0");
                return;
            }

            fetchBookThenPurchase(activity, from, chapterInfo, notify);
        }
    }

    /**
     * from is passed to getBookInfo as the lookup key. On success the params select the given
     * chapter and use its serial as the grade. A new helper is then installed as the instance, the
     * book is recorded in BookInfoManager and the product fetch starts.
     */
    public static void fetchBookThenPurchase(@NonNull Activity activity, String from,
                                              @NonNull ChapterInfo chapterInfo, ReaderLoadCallback notify) {
        ReaderInterfaceCacheUtil.getBookInfo(from, new RequestCallback4<BookInfo>() {
            @Override
            public void onComplete(BookInfo bookInfo) {
                AppLog2.i(TAG, "getBookDetail onComplete");
                PurchaseInfo params = new PurchaseInfo();
                params.setBookInfo(bookInfo);
                params.setParamsForSelectChapters(ChapterListUtils.toIntegerList(chapterInfo));
                // A serial of 0 falls back to grade 1, while serial 7 gives grade 7.
                int chapterSerial = chapterInfo.getChapterSerial() == 0 ? 1 : chapterInfo.getChapterSerial();
                params.setParamsForGrade(chapterSerial);

                setInstance(new PurchaseHelper((FragmentActivity) activity, params, notify));
                BookInfoManager.getInstance().setBookInfo(bookInfo);
                fetchProduct(getInstance());
            }

            @Override
            public void onError(String errorCode) {
                AppLog2.e(TAG, "getBookDetail onError, ErrorCode: " + errorCode);
                // Errors 401025 and 401027 show the book-offline toast and send 60010105 to the
                // callback. Every other error shows the network toast and sends 60040501.
                ToastUtils.toastShortMsg(String.valueOf(401025)
                        .equals(errorCode) || String.valueOf(401027)
                        .equals(errorCode) ? R.string.overseas_hrwidget_book_is_offline : R.string.user_network_error);
                if (String.valueOf(401025).equals(errorCode) ||
                        String.valueOf(401027).equals(errorCode)) {
                    if (notify != null) {
                        AppLog2.i(TAG, "getBookDetail IOpenPaymentCallback, onFail: "
                                + "ERROR_BOOK_NOT_EXIST");
                        notify.onFail("60010105", "");
                    }
                } else {
                    if (notify != null) {
                        AppLog2.i(TAG, "getBookDetail IOpenPaymentCallback, "
                                + "onFail: ERROR_UNKNOWN");
                        notify.onFail("60040501", "");
                    }
                }
            }
        });
    }

    /**
     * Finishes the active instance with the given code and then clears it. With no instance the
     * call does nothing, so repeated failures are no-ops.
     */
    public static void onPurchaseFail(String errorCode) {
        if (instance != null) {
            instance.finishPurchase(errorCode);
            instance = null;
        }
    }

    /**
     * Posts the purchase status event, finishes with a null code, which means success, and clears
     * the instance.
     */
    public static void onPurchaseSuccess() {
        if (instance != null) {
            notifyPurchaseStatus(instance.purchaseParams);
            instance.finishPurchase(null);
            instance = null;
        }
    }

    /**
     * Removes the listeners without finishing the flow, notifying the callback or clearing the
     * instance.
     */
    public static void cleanupListeners(PurchaseHelper instance) {
        instance.unregisterListeners();
    }

    /**
     * A null code means success: the callback gets onSuccess, preceded by a wear push unless the
     * callback came from the wear push dialog. Any other code goes to onFail with an empty
     * message. Both paths reset needRefresh, unregister the listeners and dismiss the purchase
     * fragment, but the loading dialog is left alone.
     */
    private void finishPurchase(String errorCode) {
        AppLog2.d(TAG, "release:" + errorCode);
        if (errorCode == null) {
            AppLog2.i(TAG, "Purchase Success");
            if (callback != null) {
                AppLog2.i(TAG, "IOpenPaymentCallback, onSuccess");
                if (!callback.isFromPushWearDialog()) {
                    pushToWear();
                }
                callback.onSuccess();
            }
        } else if (callback != null) {
            AppLog2.i(TAG, "IOpenPaymentCallback, onFail: " + errorCode);
            callback.onFail(errorCode, "");
        }
        needRefresh = false;
        unregisterListeners();
        PurchaseFragmentManager.dismissPurchaseDialogFragment();
    }

    public static void notifyPurchaseStatus(PurchaseInfo params) {
        EventMessage event = new EventMessage("bookshelf_book_purchase_status_update_event");
        // Null params give the event an empty book id.
        event.putExtra("key_book_id", params != null ? params.getBookInfo().getBookId() : "");
        DefaultHolder.getInstance().getPublisher().post(event);
    }

    /**
     * Sends the purchased book to the wear service. It returns early when isWearGuardApp is false,
     * the activity or params are null, or no service is registered.
     */
    private void pushToWear() {
        if (!AppSignatureChecker.isWearGuardApp()) {
            AppLog2.i(TAG, "showPush2WearDialog, current device is not wearGuardApp");
            return;
        }
        if (null == activity) {
            AppLog2.w(TAG, "showPush2WearDialog, fromActivity is null");
            return;
        }
        if (null == purchaseParams) {
            AppLog2.w(TAG, "showPush2WearDialog, purchaseParams is null");
            return;
        }

        IPushWearsPurchaseMsgService service = ComponentManager.getService(IPushWearsPurchaseMsgService.class);
        if (null == service) {
            AppLog2.w(TAG, "showPush2WearDialog, service is null");
            return;
        }
        service.pushMsg2Wear(activity, purchaseParams.getBookInfo());
    }

    /**
     * An account logout cancels the purchase in progress.
     */
    @Override
    public void onLogout() {
        cancelPurchase();
    }

    @Override
    public void onRefresh() {
        // do nothing
    }

}
