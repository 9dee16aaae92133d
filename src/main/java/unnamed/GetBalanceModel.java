package unnamed;

import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.response.GetBalanceResp;

/**
 * Asks the server for the user's balance (virtual currency and vouchers). The listener gets the
 * response, or a network error when the device is offline or the request fails for want of a
 * network; other failures are only logged.
 */
public final class GetBalanceModel {
    private static final String TAG = "Purchase_GetBalanceModel";

    private GetBalanceModel() {
    }

    public static void asyn(final BalanceListener listener) {
        if (listener == null) {
            return;
        }
        if (!NetworkChangeMonitor.isNetworkConn()) {
            listener.onNetworkError();
            return;
        }
        GetBalanceRequest request = new GetBalanceRequest(new RequestCallback<BaseInnerEvent, GetBalanceResp>() {
            @Override
            public void onComplete(BaseInnerEvent event, GetBalanceResp response) {
                listener.onSuccess(response);
            }

            @Override
            public void onError(BaseInnerEvent event, String errorCode, String errorMsg) {
                AppLog2.w(TAG, "getBalance onError, errorCode: " + errorCode + ", errorMsg: " + errorMsg);
                if (!NetworkChangeMonitor.isNetworkConn()) {
                    listener.onNetworkError();
                }
            }
        });
        request.getBalance(new BaseInnerEvent());
    }

    /**
     * Result of a balance query.
     */
    public interface BalanceListener {
        void onSuccess(GetBalanceResp getBalanceResp);

        void onNetworkError();
    }
}
