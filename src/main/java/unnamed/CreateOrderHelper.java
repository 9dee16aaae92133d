/*
 * Builds a create-order request from a PurchaseInfo and Product and runs it asynchronously:
 * createOrder fills a CreateOrderEvent, checkKidModeThenCreate checks the book's children lock,
 * and only when that check passes does sendCreateOrder go through requestCreateOrder to the
 * CreateOrderRequest. The callback sits in a CancelableHolder that createOrder returns; each
 * result path reads it back from the holder and skips the callback when it is null.
 * PurchaseReporter receives product details on the way and the order outcome at the end.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.bean.ProductPackage;
import com.huawei.reader.http.event.CreateOrderEvent;
import com.huawei.reader.http.response.CreateOrderResp;
import com.huawei.reader.utils.base.CollectionUtils;

public class CreateOrderHelper {
    /**
     * Fills package fields for a package purchase and reports the final price as the product
     * amount, replacing the amount createOrder set from the product.
     */
    public static void setPackageEvent(CreateOrderEvent createOrderEvent, PurchaseInfo purchaseInfo) {
        ProductPackage productPackage = purchaseInfo.getProductPackage();
        PurchaseReporter.getInstance().setProductAmount(purchaseInfo.getFinalPrice());
        // Sale types 4, 1 and 2 all set the package, book category -1 and category 5, which
        // replaces the category copied from PurchaseInfo; only 1 and 2 also carry the
        // recharge-and-order fields, and any other type leaves the event as it was.
        if (productPackage.getSaleType().intValue() == 4) {
            createOrderEvent.setProductPackage(purchaseInfo.getProductPackage());
            createOrderEvent.setBookCategory("-1");
            createOrderEvent.setCategory(5);
        } else if (productPackage.getSaleType().intValue() != 1 && productPackage.getSaleType().intValue() != 2) {
            AppLog2.i("Purchase_CreateOrderModel", "setPackageEvent saleType unknown");
        } else {
            createOrderEvent.setProductPackage(purchaseInfo.getProductPackage());
            createOrderEvent.setBookCategory("-1");
            createOrderEvent.setCategory(5);
            createOrderEvent.setIsRechargeAndOrder(purchaseInfo.getIsRechargeAndOrder());
            createOrderEvent.setRechargeAndOrderAmount(purchaseInfo.getRechargeAndOrderAmount());
            createOrderEvent.setRechargeAndOrderCurrencyCode(purchaseInfo.getRechargeAndOrderCurrencyCode());
        }
    }

    public static void checkKidModeThenCreate(@NonNull final PurchaseInfo purchaseInfo, @NonNull final CancelableHolder<CreateOrderCallback<CreateOrderResp>> holder, @NonNull final CreateOrderEvent event) {
        KidModeUtils.checkKidMod(purchaseInfo.getBookInfo().getChildrenLock(), new OnCheckResultListener() {
            @Override
            public void onCheckResult(boolean kid) {
                AppLog2.i("Purchase_CreateOrderModel", "check kid mod:" + kid);
                // When the lock check reports kid mode, no request is sent and the callback, if
                // still held, fails with code 60050503.
                if (!kid) {
                    CreateOrderHelper.sendCreateOrder(holder, event);
                    return;
                }
                CreateOrderCallback<CreateOrderResp> callback = holder.getObject();
                if (callback != null) {
                    callback.onFail(String.valueOf(60050503));
                }
            }
        });
    }

    public static void requestCreateOrder(@NonNull final CancelableHolder<CreateOrderCallback<CreateOrderResp>> holder, @NonNull CreateOrderEvent event) {
        new CreateOrderRequest(new InnerEventListener<CreateOrderEvent, CreateOrderResp>() {
            @Override
            public void onComplete(CreateOrderEvent event, CreateOrderResp createOrderResp) {
                // A null callback means the holder no longer has one, so the response is logged
                // and dropped without reporting success.
                CreateOrderCallback<CreateOrderResp> callback = holder.getObject();
                if (callback == null) {
                    AppLog2.e("Purchase_CreateOrderModel", "createOrder returns but business canceled");
                    return;
                }
                AppLog2.i("Purchase_CreateOrderModel", "createOrder onComplete!");
                PurchaseReporter.reportCreateOrderSucceed(createOrderResp);
                callback.onSuccess(createOrderResp);
            }

            @Override
            public void onError(CreateOrderEvent event, String errorCode, String errorMsg) {
                // Failure is reported and passed on only while a callback is held; the error code
                // is logged either way.
                CreateOrderCallback<CreateOrderResp> callback = holder.getObject();
                if (callback != null) {
                    PurchaseReporter.reportCreateOrderFailed(errorCode, errorMsg);
                    callback.onFail(errorCode);
                }
                AppLog2.e("Purchase_CreateOrderModel", "createOrder ErrorCode:" + errorCode);
            }
        }).addOrderReqAsync(event);
    }

    public static Cancelable2 createOrder(@NonNull PurchaseInfo purchaseInfo, @NonNull Product product, int buyPrice, int payType, @NonNull CreateOrderCallback<CreateOrderResp> callback) {
        CancelableHolder<CreateOrderCallback<CreateOrderResp>> holder = new CancelableHolder<>(callback);
        PurchaseReporter.getInstance().setProductName(product.getName());
        PurchaseReporter.getInstance().setProductType(product.getType());
        PurchaseReporter.getInstance().setProductAmount(product.getPrice());
        OM103Util.resetCreateOrderStartts();
        String bookType = purchaseInfo.getBookInfo().getBookType();
        if (bookType != null) {
            // Book types 1, 3 and 4 map to category 1 and type 2 to category 2; a null or unknown
            // type keeps the category already on PurchaseInfo.
            switch (purchaseInfo.getBookInfo().getBookType()) {
                case "1":
                    purchaseInfo.setCategory(1);
                    break;
                case "2":
                    purchaseInfo.setCategory(2);
                    break;
                case "3":
                    purchaseInfo.setCategory(1);
                    break;
                case "4":
                    purchaseInfo.setCategory(1);
                    break;
                default:
                    AppLog2.i("Purchase_CreateOrderModel", "new other unknown bookType:" + bookType);
                    break;
            }
        }
        CreateOrderEvent event = new CreateOrderEvent();
        event.setCategory(purchaseInfo.getCategory());
        event.setAccessToken(LoginManager3.getInstance().getAccountInfo().getAccessToken());
        event.setProductType(product.getType());
        int category = event.getCategory();
        // The voucher amount is added to the shown price only for categories 1 and 2, e.g.
        // buyPrice 500 with voucher 100 shows 600; this check uses the category before
        // setPackageEvent may change it to 5.
        if ((category == 1 || category == 2) && purchaseInfo.getVoucherAmount() != null) {
            buyPrice = (int) (buyPrice + purchaseInfo.getVoucherAmount());
        }
        // Category -1 takes the product name as resource code; otherwise a product package, if
        // present, takes precedence over the book fields.
        if (event.getCategory() == -1) {
            event.setBookCategory("-1");
            event.setResourceCode(product.getName());
            event.setResourceType("1");
            event.setResourceName("1");
        } else if (hasProductPackage(purchaseInfo)) {
            setPackageEvent(event, purchaseInfo);
        } else {
            event.setBookId(purchaseInfo.getBookInfo().getBookId());
            event.setBookCategory(purchaseInfo.getBookInfo().getCategoryType());
            event.setSpBookId(BookInfoUtils2.getSpBookId(purchaseInfo.getBookInfo()));
            event.setResourceCode(BookInfoUtils2.getSpItemId(purchaseInfo.getBookInfo()));
            event.setResourceType(BookInfoUtils2.getSpItemType(purchaseInfo.getBookInfo()));
            event.setResourceName(purchaseInfo.getBookInfo().getBookName());
            event.setIsRechargeAndOrder(purchaseInfo.getIsRechargeAndOrder());
            event.setRechargeAndOrderAmount(purchaseInfo.getRechargeAndOrderAmount());
            event.setRechargeAndOrderCurrencyCode(purchaseInfo.getRechargeAndOrderCurrencyCode());
            event.setChapters(purchaseInfo.getPurchaseChapters());
        }
        // These fields are set after the branch so they apply to all three kinds of order.
        event.setShowPrice(buyPrice);
        event.setProductId(product.getProductId());
        event.setCurrencyCode(product.getCurrencyCode());
        event.setSpId(purchaseInfo.getBookInfo().getSpId());
        event.setVoucherAmount(purchaseInfo.getVoucherAmount());
        event.setRechargeAmount(purchaseInfo.getRechargeAmount());
        event.setPayMethod(payType);
        event.setPaySDKType("1");
        // The coupon list is sent only when it has entries.
        if (CollectionUtils.isNotEmpty(purchaseInfo.getCouponIdList())) {
            event.setUserCardCouponIdList(purchaseInfo.getCouponIdList());
        }
        // The holder is returned so the caller can cancel; results arrive through the callback it
        // holds.
        checkKidModeThenCreate(purchaseInfo, holder, event);
        return holder;
    }

    public static void sendCreateOrder(CancelableHolder holder, CreateOrderEvent event) {
        requestCreateOrder(holder, event);
    }

    public static boolean hasProductPackage(PurchaseInfo purchaseInfo) {
        return purchaseInfo.getProductPackage() != null;
    }
}
