/*
 * Receives the QQ payment result callback. onCreate and onNewIntent hand the delivered intent to
 * the QQ open-pay API, with this activity as listener, and onOpenResponse turns the reply into an
 * app broadcast. A successful payment sends the register-OK action. Any other reply sends the fail
 * action with a pay-result JSON built from a mapped fail code. The activity finishes after each
 * response, or at once if no API instance is obtained.
 */
package com.torbedor.iReader.thirdplatform.qqpay.ui;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.online.OnlineHelper;

import unnamed.PlatformConfig;

public class ActivityQQPayResult extends ActivityBase implements IOpenApiListener {
    private IOpenApi api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            api = OpenApiFactory.getInstance(this, PlatformConfig.QQ_APP_ID);
            if (api != null) {
                api.handleIntent(getIntent(), this);
            } else {
                finish();
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the newest intent so that a later getIntent returns it rather than the launch
        // intent.
        setIntent(intent);
        // api stays null if onCreate threw before assigning it.
        if (api != null) {
            api.handleIntent(intent, this);
        }
    }

    @Override
    public void onOpenResponse(BaseResponse baseResponse) {
        boolean success = false;
        int payFailType = 0;

        int retCode = -1;
        // A null or non-pay response keeps retCode at -1 and is treated as a failure.
        if (baseResponse != null && baseResponse instanceof PayResponse) {
            PayResponse payResponse = (PayResponse) baseResponse;
            retCode = payResponse.retCode;
            String retMessage = payResponse.retMsg;
            if (payResponse.isSuccess()) {
                success = true;
            }
        }

        if (success) {
            Intent intent = new Intent("com.torbedor.iReader.RECEIVER_FEE_QQ_REGISTER_OK");
            sendBroadcast(intent);
        } else {

            Intent intent = new Intent("com.torbedor.iReader.RECEIVER_FEE_QQ_REGISTER_FAIL");
            // The code -1011 maps to -9001. The code -1, including a missing response, and -1004
            // map to -9000. Any other failure maps to -8000.
            if (retCode == -1011) {
                payFailType = -9001;
            } else if (retCode == -1 || retCode == -1004) {
                payFailType = -9000;
            } else {
                payFailType = -8000;
            }
            intent.putExtra("KEY_PAY_RESULT_JSON", OnlineHelper.getPayResultJson(payFailType));
            sendBroadcast(intent);
        }
        finish();
    }
}
