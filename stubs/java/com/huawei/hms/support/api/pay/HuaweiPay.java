// Stand-in for the HMS pay entry HuaweiPay. HMS Core is absent: every payment and wallet call answers unpaid / failed with SERVICE_UNAVAILABLE, and no result intent carries a payment.
package com.huawei.hms.support.api.pay;

import android.content.Intent;
import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.hms.support.api.entity.pay.HwWalletInfoRequest;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.entity.pay.WithholdRequest;

public final class HuaweiPay {
    /** Status code of every pay call here: the pay service is not available. */
    public static final int SERVICE_UNAVAILABLE = 1;

    public static final Api<Api.ApiOptions.NotRequiredOptions> PAY_API = new Api<Api.ApiOptions.NotRequiredOptions>("HuaweiPay.API");

    public static final Scope SCOPE_IAP_QUERY_WALLETINFO = new Scope("https://www.huawei.com/auth/pay/walletinfo");

    public static final PayApi HuaweiPayApi = new PayApi();

    private HuaweiPay() {
    }

    private static Status unavailable() {
        return new Status(SERVICE_UNAVAILABLE, "HMS Core pay is not available");
    }

    public static class GetWalletUiIntentResult extends com.huawei.hms.support.api.pay.GetWalletUiIntentResult {
    }

    public static final class PayApi {
        public PendingResult<PayResult> pay(HuaweiApiClient client, PayReq request) {
            PayResult result = new PayResult();
            result.setStatus(unavailable());
            return new PendingResult<PayResult>(result);
        }

        public PendingResult<PayResult> addWithholdingPlan(HuaweiApiClient client, WithholdRequest request) {
            PayResult result = new PayResult();
            result.setStatus(unavailable());
            return new PendingResult<PayResult>(result);
        }

        public PayResultInfo getPayResultInfoFromIntent(Intent data) {
            return new PayResultInfo(SERVICE_UNAVAILABLE, "HMS Core pay is not available");
        }

        public PendingResult<HwWalletInfoResult> queryWalletInfo(HuaweiApiClient client, HwWalletInfoRequest request) {
            HwWalletInfoResult result = new HwWalletInfoResult();
            result.setStatus(unavailable());
            return new PendingResult<HwWalletInfoResult>(result);
        }

        public PendingResult<GetWalletUiIntentResult> getWalletUiIntent(HuaweiApiClient client, int type) {
            GetWalletUiIntentResult result = new GetWalletUiIntentResult();
            result.setStatus(unavailable());
            return new PendingResult<GetWalletUiIntentResult>(result);
        }
    }
}
