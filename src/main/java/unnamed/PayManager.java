/*
 * Copies an order's pay parameters into an AuthInfo and hands it to a new PayLauncher. Separately,
 * it keeps one HMS pay client per bind/unbind pair, together with an integer connection flag. The
 * static pay methods touch no instance state; the client and flag belong to whichever instance
 * bind is called on. getClient returns null until bind has run and again after unbind.
 */
package unnamed;

import android.app.Activity;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.pay.HuaweiPay;
import com.huawei.reader.http.response.CreateOrderResp;

/**
 *
 * 支付回调管理类
 */
public final class PayManager {
    private static final String TAG = "ReaderCommon_PayManager";

    /**
     * The holder's INSTANCE is created when the holder class is first used, and getInstance always
     * returns it; the public constructor still lets other instances exist.
     */
    public static class SingletonHolder {
        public final static PayManager INSTANCE = new PayManager();

        public static PayManager instance() {
            return INSTANCE;
        }
    }

    public PayManager() {

    }

    /**
     * 获取单例对象
     *
     * @return PayManager
     */
    public static PayManager getInstance() {
        return SingletonHolder.instance();
    }

    /**
     * 用户支付
     *
     * @param payReq        确认订单响应支付参数
     * @param callback      支付回调
     */
    public static void pay(CreateOrderResp.PayReq payReq, PayCallback callback) {
        // A null request only logs and returns, so the callback is never invoked.
        if(payReq == null) {
            AppLog2.warn3(TAG, "PayReq is null");
            return;
        }
        AppLog2.info3(TAG, "start to pay!");
        AuthInfo authInfo = new AuthInfo();
        authInfo.setAmount(payReq.getAmount());
        authInfo.setApplicationId(payReq.getApplicationId());
        authInfo.setRequestId(payReq.getRequestId());
        authInfo.setProductName(payReq.getProductName());
        authInfo.setProductDesc(payReq.getProductDesc());
        authInfo.setServiceCatalog(payReq.getServiceCatalog());
        authInfo.setMerchantName(payReq.getMerchantName());
        authInfo.setMerchantId(payReq.getMerchantId());
        authInfo.setSdkChannel(payReq.getSdkChannel());
        authInfo.setSign(payReq.getSign());
        authInfo.setCountry(payReq.getCountry());
        authInfo.setCurrency(payReq.getCurrency());
        authInfo.setExtReserved(payReq.getExtReserved());
        authInfo.setUrl(payReq.getUrl());
        authInfo.setUrlVer(payReq.getUrlVer());
        // Expire time is copied only when it is non-empty; otherwise it is left unset on the
        // AuthInfo.
        if(StringUtils4.isNotEmpty(payReq.getExpireTime())) {
            authInfo.setExpireTime(payReq.getExpireTime());
        }
        pay(authInfo, callback);
    }

    public static void pay(AuthInfo authInfo, PayCallback callback) {
        // Every call builds a fresh PayLauncher, so nothing is reused between payments.
        PayLauncher payLauncher = new PayLauncher();
        payLauncher.pay(authInfo,callback);
    }
    /** The QingTing module's pay connection (its order dialog pays through the client): connected, 1. */
    private HuaweiApiClient client;

    /**
     * Set to 1 by onConnected and to 0 by suspension, connection failure or unbind.
     */
    private int connectState;

    /** Connects the QingTing module's pay client for activity, until unbind. */
    public void bind(Activity activity) {
        client = new HuaweiApiClient.Builder(activity)
            .addApi(HuaweiPay.PAY_API)
            .addConnectionCallbacks(new HuaweiApiClient.ConnectionCallbacks() {
                @Override
                public void onConnected() {
                    connectState = 1;
                }

                @Override
                public void onConnectionSuspended(int cause) {
                    connectState = 0;
                }
            })
            .addOnConnectionFailedListener(result -> connectState = 0)
            .build();
        // connectState keeps its previous value until one of the callbacks above runs.
        client.connect(activity);
    }

    public void unbind() {
        if (client != null) {
            client.disconnect();
            client = null;
        }
        // The flag is reset even when no client existed, so it reads 0 after unbind.
        connectState = 0;
    }

    public int getConnectState() {
        return connectState;
    }

    public HuaweiApiClient getClient() {
        return client;
    }
}
