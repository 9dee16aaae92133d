// Stand-in for the HMS account SDK class HuaweiIdAdvancedManager: account queries for the signed-in HUAWEI ID. Nobody is signed in, so every query fails with status 2002 (sign-in required).
package com.huawei.hms.support.hwid;

import android.content.Context;
import com.huawei.hmf.tasks.Task;
import java.util.List;

public final class HuaweiIdAdvancedManager {
    private HuaweiIdAdvancedManager() {
    }

    public static Service getService(Context context) {
        return new Service();
    }

    public static final class Service {
        /** Account facts for the scopes, as JSON: none available. */
        public Task<String> getAccountInfo(List<String> scopes) {
            return HuaweiIdAuthManager.<String>failed(HuaweiIdAuthManager.SIGN_IN_REQUIRED, "sign-in required");
        }
    }
}
