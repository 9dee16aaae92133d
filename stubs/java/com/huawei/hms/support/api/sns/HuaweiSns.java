// Stand-in for the HMS SNS SDK entry HuaweiSns: the API key for HuaweiApiClient; the SNS service itself is never connected.
package com.huawei.hms.support.api.sns;

import com.huawei.hms.api.Api;

public final class HuaweiSns {
    public static final Api<Api.ApiOptions.NotRequiredOptions> API = new Api<Api.ApiOptions.NotRequiredOptions>("HuaweiSns.API");

    private HuaweiSns() {
    }
}
