// Stand-in for the HMS account SDK interface HuaweiIdAuthService: the HUAWEI ID sign-in service.
package com.huawei.hms.support.hwid.service;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.feature.service.AuthService;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public interface HuaweiIdAuthService extends AuthService {
    Task<AuthHuaweiId> silentSignIn();

    /** Names the sub-app signing in; the service refuses an id it can't use with ApiException. */
    void setSubAppId(String subAppId) throws ApiException;
}
