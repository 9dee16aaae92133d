/*
 * Drives a recharge purchase described by SingleOrderParams. openPaymentByProduct checks the
 * activity, parameters, network and login state. It then loads the product list, finds the
 * requested product and creates the recharge order. When the account is not logged in, it
 * registers a one-shot login listener and starts login, and a successful login reruns the whole
 * sequence with the stored parameters. Each outcome is reported to the ReaderLoadCallback kept in
 * a field. Every call to openPaymentByProduct replaces that field, so pending asynchronous steps
 * report to the most recently supplied callback.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.reader.http.bean.Product;
import com.huawei.reader.http.response.GetProductListResp;
import com.huawei.reader.listen.R;

import java.lang.ref.WeakReference;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public class JsRechargeModel {

    /**
     * Parameters of the last call that passed the null checks; the login listener reuses them.
     */
    public SingleOrderParams paymentParams;
    public ReaderLoadCallback callback;

    /**
     * The listener is registered before login starts and unregisters itself on its first result,
     * so it handles one login outcome.
     */
    private void loginAndOpenPayment(Activity activity) {
        // The listener holds only a weak reference, so a pending login does not keep the activity
        // alive. A collected activity comes back as null, which openPaymentByProduct reports as a
        // failure.
        final WeakReference<Activity> weakReference = new WeakReference<>(activity);

        LoginNotifierManager loginNotifierManager = LoginNotifierManager.getInstance();
        loginNotifierManager.register(DispatchMode.MAIN, new LoginCompleteCallback() {
            @Override
            public void loginComplete(LoginResponse loginResponse) {
                LoginNotifierManager.getInstance().unregister(this);
                // Any result code other than SUCCEED is reported as a failure.
                if (LoginResponse.ResultCode.SUCCEED.getResultCode().equals(loginResponse.getResultCode())) {
                    if (weakReference != null) {
                        openPaymentByProduct(weakReference.get(), paymentParams, callback);
                    } else if (callback != null) {
                        AppLog2.i("Purchase_JsRechargeModel", "login IOpenPaymentCallback, onFail: activity is null");
                        callback.onFail("60040201", "");
                    }
                } else {
                    AppLog2.w("Purchase_JsRechargeModel", "login failed.");
                    if (callback != null) {
                        AppLog2.i("Purchase_JsRechargeModel", "login IOpenPaymentCallback, onFail: login failed");
                        callback.onFail("60040201", "");
                    }
                }
            }
        });
        LoginManager3.getInstance().login(new LoginRequest.LoginRequestBuilder().setActivity(activity).build());
    }

    /**
     * 根据支付参数，开启支付，发起登录使用
     *
     * @param activity 当前上下文
     * @param params   支付参数
     * @param callback 支付结果回调
     */
    public void openPaymentByProduct(Activity activity, SingleOrderParams params, ReaderLoadCallback callback) {
        // The callback is stored before validation, so even a rejected call replaces the callback
        // used by earlier pending steps.
        this.callback = callback;
        if (activity == null || params == null) {
            AppLog2.e("Purchase_JsRechargeModel", "openPaymentByProduct open fail");
            if (callback != null) {
                AppLog2.i("Purchase_JsRechargeModel", "openPaymentByProduct IOpenPaymentCallback, onFail: PurchaseErrorCode.ERROR_OPEN");
                callback.onFail("60040201", "");
            }
            return;
        }

        this.paymentParams = params;
        // Without a connection, a toast is shown, the failure is reported and nothing is
        // requested.
        if (!NetworkChangeMonitor.isNetworkConn()) {
            ToastUtils.toastLongMsg(R.string.no_network_toast);
            if (callback != null) {
                AppLog2.i("Purchase_JsRechargeModel", "openPaymentByProduct IOpenPaymentCallback, onFail: no_network");
                callback.onFail("60040201", "");
            }
            return;
        }

        // When not logged in, the flow continues only from the login listener.
        if (!LoginManager3.getInstance().checkAccountState()) {
            loginAndOpenPayment(activity);
            return;
        }

        // Only the recharge type leads to a product lookup; any other type is just logged.
        if (SingleOrderParams.PaymentType.TYPE_RECHARGE.getType().equals(params.getType())) {
            loadProductList(params.getProductId());
        } else {
            AppLog2.w("Purchase_JsRechargeModel", "openPaymentParams type is error");
        }
    }

    private void loadProductList(final String productId) {
        ProductListHelper.asyncRechargeType(productId, new ProductListHelper.ProductListCallback() {
            @Override
            public void onFailure(String errorCode, String errorMessage) {
                AppLog2.e("Purchase_JsRechargeModel", "loadProductList, onFailure ErrorCode:" + errorCode + ", ErrorMsg:" + errorMessage);
                if (callback != null) {
                    callback.onFail("60040201", errorMessage);
                }
            }

            @Override
            public void onSuccess(GetProductListResp getProductListResp) {
                AppLog2.i("Purchase_JsRechargeModel", "loadProductList, asyncRechargeType onSuccess");
                // A null product list is treated as empty.
                List<Product> products = CollectionUtils.getNonNullList(getProductListResp.getProductList());
                boolean isExistProduct = false;
                // A null productId cannot match, so it ends in the not-found branch with a toast
                // and a failure.
                if (productId != null) {
                    for (Product product : products) {
                        if (TextUtils.equals(productId, product.getProductId())) {
                            isExistProduct = true;
                            // Only the first product with a matching id is ordered.
                            createOrder(product);
                            break;
                        }
                    }
                }
                if (!isExistProduct) {
                    AppLog2.e("Purchase_JsRechargeModel", "loadProductList, not this product：" + productId);
                    ToastUtils.toastShortMsg(ResUtils.getString(R.string.purchase_no_recharge_option));
                    if (callback != null) {
                        callback.onFail("60040201", "");
                    }
                }
            }
        });
    }

    /**
     * Order success and failure are forwarded to the stored callback. Failures here use a
     * different error code from the earlier steps and carry the error message. onQueryOrderStatus
     * does nothing.
     */
    private void createOrder(Product product) {
        RechargeModel.doRecharge(product, new RechargeModel.RechargeCallback() {
            @Override
            public void onSuccess() {
                AppLog2.i("Purchase_JsRechargeModel", "createOrder, onSuccess");
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                AppLog2.i("Purchase_JsRechargeModel", "createOrder, onFailed: ErrorCode:" + errorCode + ", ErrorMsg:" + errorMessage);
                if (callback != null) {
                    callback.onFail("60010101", errorMessage);
                }
            }

            @Override
            public void onQueryOrderStatus() {
            }
        });
    }
}
