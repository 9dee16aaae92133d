// Stand-in for the HMS SNS SDK entry HuaweiSns: the API key for HuaweiApiClient; the SNS service itself is never connected.
package com.huawei.hms.support.api.sns;

import com.huawei.hms.api.Api;
import com.huawei.hms.support.api.entity.auth.Scope;

public final class HuaweiSns {
    public static final Api<Api.ApiOptions.NotRequiredOptions> API = new Api<Api.ApiOptions.NotRequiredOptions>("HuaweiSns.API");

    /** The scope that lets the app read the SNS data of the account. */
    public static final Scope SCOPE_SNS_READ = new Scope("https://www.huawei.com/auth/sns/read");

    private HuaweiSns() {
    }
}
