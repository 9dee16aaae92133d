// Stand-in for the HMS account kit class HuaweiIdAuthParamsHelper: builds HuaweiIdAuthParams.
package com.huawei.hms.support.hwid.request;

import com.huawei.hms.support.api.entity.auth.Scope;
import java.util.ArrayList;
import java.util.List;

public class HuaweiIdAuthParamsHelper {
    private final List<Scope> scopes = new ArrayList<Scope>();

    private boolean idToken;

    private boolean accessToken;

    private boolean uid;

    public HuaweiIdAuthParamsHelper() {
    }

    public HuaweiIdAuthParamsHelper(HuaweiIdAuthParams params) {
        if (params != null) {
            scopes.addAll(params.getRequestScopeList());
            idToken = params.isIdTokenRequested();
            accessToken = params.isAccessTokenRequested();
            uid = params.isUidRequested();
        }
    }

    public HuaweiIdAuthParamsHelper setIdToken() {
        idToken = true;
        return this;
    }

    public HuaweiIdAuthParamsHelper setAccessToken() {
        accessToken = true;
        return this;
    }

    public HuaweiIdAuthParamsHelper setUid() {
        uid = true;
        return this;
    }

    public HuaweiIdAuthParamsHelper setScopeList(List<Scope> list) {
        if (list != null) {
            for (Scope s : list) {
                if (!scopes.contains(s)) {
                    scopes.add(s);
                }
            }
        }
        return this;
    }

    public HuaweiIdAuthParams createParams() {
        return new HuaweiIdAuthParams(scopes, idToken, accessToken, uid);
    }
}
