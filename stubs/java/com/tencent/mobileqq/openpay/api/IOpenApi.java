// Stand-in for the QQ wallet SDK (com.tencent.mobileqq.openpay) IOpenApi: the app's link to the QQ wallet,
// a payment service that is not present here (every payment answers failed, unpaid).
package com.tencent.mobileqq.openpay.api;

import android.content.Intent;

public interface IOpenApi {
    /** Reads the QQ wallet's answer from the intent and tells the listener. */
    boolean handleIntent(Intent intent, IOpenApiListener listener);
}
