/*
 * Receives the outcome of a payment: cancel, success, failure with a code and message, or a
 * request to refresh products.
 */
package unnamed;

public interface PurchaseResultCallback {
    void onCancel();// 点击了取消
    void onSuccess();//支付成功
    void onFiled(String errorCode,String errorMessage);//支付失败
    void onRefreshProducts();//获取产品码失败，需要刷新页面
}
