// Stand-in for the HUAWEI ID (CloudAccount) SDK interface CloudRequestHandler: the outcome of an account request.
package com.huawei.cloudservice;

import android.os.Bundle;
import com.huawei.hwid.core.helper.handler.ErrorStatus;

public interface CloudRequestHandler {
    void onFinish(Bundle bundle);

    void onError(ErrorStatus errorStatus);
}
