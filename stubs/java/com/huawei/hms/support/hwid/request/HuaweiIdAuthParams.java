// Stand-in for the HMS account kit class HuaweiIdAuthParams: what a sign-in asks for (scopes and id token, access token, uid).
package com.huawei.hms.support.hwid.request;

import com.huawei.hms.api.Api;
import com.huawei.hms.support.api.entity.auth.Scope;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HuaweiIdAuthParams implements Api.ApiOptions.HasOptions {
    public static final HuaweiIdAuthParams DEFAULT_AUTH_REQUEST_PARAM =
        new HuaweiIdAuthParams(Collections.<Scope>emptyList(), false, false, false);

    private final List<Scope> scopes;

    private final boolean idToken;

    private final boolean accessToken;

    private final boolean uid;

    HuaweiIdAuthParams(List<Scope> scopes, boolean idToken, boolean accessToken, boolean uid) {
        this.scopes = new ArrayList<Scope>(scopes);
        this.idToken = idToken;
        this.accessToken = accessToken;
        this.uid = uid;
    }

    public List<Scope> getRequestScopeList() {
        return Collections.unmodifiableList(scopes);
    }

    public boolean isIdTokenRequested() {
        return idToken;
    }

    public boolean isAccessTokenRequested() {
        return accessToken;
    }

    public boolean isUidRequested() {
        return uid;
    }
}
