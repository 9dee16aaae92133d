// Stand-in for the HMS safety detect entry SafetyDetect: the service is not available, so anti-fraud init and risk tokens fail (ApiException SERVICE_MISSING). No check is ever passed.
package com.huawei.hms.support.api.safetydetect;

import android.content.Context;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.safetydetect.RiskTokenResponse;

public final class SafetyDetect {
    public static final int SERVICE_MISSING = 1;

    private SafetyDetect() {
    }

    public static Client getClient(Context context) {
        return new Client();
    }

    static <T> Task<T> unavailable() {
        TaskCompletionSource<T> source = new TaskCompletionSource<T>();
        source.setException(new ApiException(new Status(SERVICE_MISSING, "HMS safety detect not available")));
        return source.getTask();
    }

    public static final class Client {
        public Task<Void> initAntiFraud(String appId) {
            return SafetyDetect.<Void>unavailable();
        }

        public Task<RiskTokenResponse> getRiskToken() {
            return SafetyDetect.<RiskTokenResponse>unavailable();
        }

        public Task<Void> releaseAntiFraud() {
            return SafetyDetect.<Void>unavailable();
        }
    }
}
