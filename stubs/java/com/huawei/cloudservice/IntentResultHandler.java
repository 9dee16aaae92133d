// Stand-in for the HUAWEI ID (CloudAccount) SDK interface IntentResultHandler: an Intent to start, or why there is none.
package com.huawei.cloudservice;

import android.content.Intent;
import com.huawei.hwid.core.helper.handler.ErrorStatus;

public interface IntentResultHandler {
    void onFinish(Intent intent);

    void onError(ErrorStatus errorStatus);
}
