// Stand-in for the HMS IAP entry Iap. HMS Core and the HUAWEI ID are absent: the environment is not ready (ORDER_HWID_NOT_LOGIN), nothing is owned and no purchase can start (ORDER_STATE_FAILED). Always unpaid.
package com.huawei.hms.iap;

import android.app.Activity;
import android.content.Intent;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

public final class Iap {
    private Iap() {
    }

    public static IapClient getIapClient(Activity activity) {
        return new UnpaidClient();
    }

    public static IapClient getIapClient(Activity activity, String appId) {
        return new UnpaidClient();
    }

    private static final class UnpaidClient implements IapClient {
        private static IapApiException error(int code, String msg) {
            return new IapApiException(new Status(code, msg));
        }

        @Override
        public Task<IsEnvReadyResult> isEnvReady() {
            return Tasks.fromException(error(OrderStatusCode.ORDER_HWID_NOT_LOGIN, "not signed in"));
        }

        @Override
        public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq request) {
            return Tasks.fromException(error(OrderStatusCode.ORDER_STATE_FAILED, "in-app purchases are not available"));
        }

        @Override
        public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq request) {
            return Tasks.fromException(error(OrderStatusCode.ORDER_HWID_NOT_LOGIN, "not signed in"));
        }

        @Override
        public Task<OwnedPurchasesResult> obtainOwnedPurchaseRecord(OwnedPurchasesReq request) {
            return Tasks.fromException(error(OrderStatusCode.ORDER_HWID_NOT_LOGIN, "not signed in"));
        }

        @Override
        public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
            return new PurchaseResultInfo(OrderStatusCode.ORDER_STATE_FAILED, "in-app purchases are not available");
        }
    }
}
