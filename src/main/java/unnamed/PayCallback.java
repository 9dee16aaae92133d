package unnamed;

import com.huawei.reader.http.bean.PayResultInfo;

/**
 * 支付结果回调
 *
 */
public interface PayCallback {

    /**
     * Timeout in milliseconds; 30000 is 30 seconds.
     */
    int TIMEOUT_MS = 30000;

    int PAY_CODE = 60060201;

    /**
     * 支付成功回调
     */
    void onPaySuccess(PayResultInfo payResultInfo);

    /**
     * @param code 错误码
     * @param message 错误描述
     */
    void onPayFailed(int code, String message);

}
