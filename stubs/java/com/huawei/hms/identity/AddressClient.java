// Stand-in for the HMS identity kit client AddressClient: the HMS address picker is not available, so every request fails (ApiException SERVICE_MISSING).
package com.huawei.hms.identity;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.identity.entity.GetUserAddressResult;
import com.huawei.hms.identity.entity.UserAddressRequest;
import com.huawei.hms.support.api.client.Status;

public class AddressClient {
    public static final int SERVICE_MISSING = 1;

    public Task<GetUserAddressResult> getUserAddress(UserAddressRequest request) {
        TaskCompletionSource<GetUserAddressResult> source = new TaskCompletionSource<GetUserAddressResult>();
        source.setException(new ApiException(new Status(SERVICE_MISSING, "HMS address service not available")));
        return source.getTask();
    }
}
