// Stand-in for the HMS account SDK class HuaweiIdAuthManager: hands out a sign-in service that is always signed out. Silent sign-in fails with status 2002 (sign-in required); its sign-in intent opens the stand-in sign-in page, which refuses (SignInRefusedActivity); a sign-in result intent parses to status 2012 (cancelled).
package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

public final class HuaweiIdAuthManager {
    public static final int SIGN_IN_REQUIRED = 2002;
    public static final int SIGN_IN_CANCELLED = 2012;

    private HuaweiIdAuthManager() {
    }

    public static HuaweiIdAuthService getService(Context context, HuaweiIdAuthParams params) {
        return new SignedOutService(context.getPackageName());
    }

    public static HuaweiIdAuthService getService(Activity activity, HuaweiIdAuthParams params) {
        return new SignedOutService(activity.getPackageName());
    }

    /** No sign-in page ran, so any result intent means the user did not sign in. */
    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent intent) {
        return HuaweiIdAuthManager.<AuthHuaweiId>failed(SIGN_IN_CANCELLED, "sign-in cancelled");
    }

    public static AuthHuaweiId getAuthResult() {
        return null;
    }

    static <T> Task<T> failed(int code, String message) {
        TaskCompletionSource<T> source = new TaskCompletionSource<T>();
        source.setException(new ApiException(new Status(code, message)));
        return source.getTask();
    }

    static Task<Void> done() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<Void>();
        source.setResult(null);
        return source.getTask();
    }

    private static final class SignedOutService implements HuaweiIdAuthService {
        private final String packageName;
        private String subAppId;

        SignedOutService(String packageName) {
            this.packageName = packageName;
        }

        @Override
        public Task<AuthHuaweiId> silentSignIn() {
            return HuaweiIdAuthManager.<AuthHuaweiId>failed(SIGN_IN_REQUIRED, "sign-in required");
        }

        @Override
        public void setSubAppId(String subAppId) {
            this.subAppId = subAppId;
        }

        @Override
        public Intent getSignInIntent() {
            // the stand-in sign-in page (SignInRefusedActivity), which refuses
            Intent intent = new Intent("com.huawei.hms.account.signIn");
            intent.setClassName(packageName, SignInRefusedActivity.class.getName());
            return intent;
        }

        @Override
        public Task<Void> signOut() {
            return done();
        }

        @Override
        public Task<Void> cancelAuthorization() {
            return done();
        }
    }
}
