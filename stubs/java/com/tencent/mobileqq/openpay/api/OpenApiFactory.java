// Stand-in for the QQ wallet SDK (com.tencent.mobileqq.openpay) OpenApiFactory. The QQ wallet is a payment
// service that is not present here: its API answers every pay callback as failed (result code -1), unpaid.
package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.content.Intent;

import com.tencent.mobileqq.openpay.data.pay.PayResponse;

public final class OpenApiFactory {
    private OpenApiFactory() {
    }

    public static IOpenApi getInstance(Context context, String appId) {
        return new IOpenApi() {
            @Override
            public boolean handleIntent(Intent intent, IOpenApiListener listener) {
                PayResponse response = new PayResponse();
                response.retCode = -1;
                response.retMsg = "QQ wallet is not available";
                listener.onOpenResponse(response);
                return true;
            }
        };
    }
}
