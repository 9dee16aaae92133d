// Stand-in for the HMS account kit class HuaweiIdAuthAPIManager: the sign-in API of an HuaweiApiClient. HMS Core is absent, so every sign-in ends signed out (status NOT_SIGNED_IN).
package com.huawei.hms.support.hwid;

import android.content.Intent;
import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.hms.support.api.hwid.SignInResult;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;

public final class HuaweiIdAuthAPIManager {
    public static final Scope HUAWEIID_BASE_SCOPE = new Scope("https://www.huawei.com/auth/account/base.profile");

    public static final Api<HuaweiIdAuthParams> HUAWEI_OAUTH_API = new Api<HuaweiIdAuthParams>("HuaweiID.API");

    public static final AuthAPIService HuaweiIdAuthAPIService = new AuthAPIService();

    private HuaweiIdAuthAPIManager() {
    }

    public static final class AuthAPIService {
        private static SignInResult signedOut(Intent data) {
            return new SignInResult(new Status(SignInResult.NOT_SIGNED_IN, "HMS Core is not available"), data);
        }

        public PendingResult<SignInResult> signInBackend(HuaweiApiClient client) {
            return new PendingResult<SignInResult>(signedOut(null));
        }

        public Intent getSignInIntent(HuaweiApiClient client) {
            return null;
        }

        public SignInResult getHwIdSignInResultFromIntent(Intent data) {
            return signedOut(data);
        }

        public PendingResult<Status> signOut(HuaweiApiClient client) {
            return new PendingResult<Status>(Status.SUCCESS);
        }
    }
}
