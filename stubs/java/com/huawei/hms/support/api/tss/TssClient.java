// Stand-in for the HMS TSS SDK client TssClient: the trusted device id service of HMS Core is not available, so the request fails (ApiException SERVICE_MISSING).
package com.huawei.hms.support.api.tss;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.tss.GetDeviceIdRequ;
import com.huawei.hms.support.api.entity.tss.GetDeviceIdResp;

public class TssClient {
    public static final int SERVICE_MISSING = 1;

    public Task<GetDeviceIdResp> getDeviceId(GetDeviceIdRequ request) {
        TaskCompletionSource<GetDeviceIdResp> source = new TaskCompletionSource<GetDeviceIdResp>();
        source.setException(new ApiException(new Status(SERVICE_MISSING, "HMS TSS service not available")));
        return source.getTask();
    }
}
