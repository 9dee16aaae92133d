/*
 * Converts a sign-in result into a PenSdkAccount by copying the access token, open id, country
 * code and uid from its account; toPenSdkAccount only delegates to convertSignInResult.
 */
package unnamed;

import com.huawei.hms.support.api.hwid.SignInResult;
import com.huawei.hms.support.feature.result.AbstractAuthAccount;
import com.huawei.reader.pen.api.bean.PenSdkAccount;

public class PenAccountConverter {
    private static final String TAG = "PenSdk_PenAccountInfoConvert";

    public static PenSdkAccount toPenSdkAccount(SignInResult signInResult) {
        return convertSignInResult(signInResult);
    }

    /**
     * Never returns null: a null result or a missing account is logged and an empty PenSdkAccount
     * comes back, so callers must check its fields, not the reference.
     */
    public static PenSdkAccount convertSignInResult(SignInResult signInResult) {
        PenSdkAccount penSdkAccount = new PenSdkAccount();

        if (signInResult == null) {
            AppLog2.error5(TAG, "convertSignInResult : result is null");
            return penSdkAccount;
        }

        AbstractAuthAccount hwAccount = signInResult.getAuthHuaweiId();

        if (hwAccount == null) {
            AppLog2.error5(TAG, "convertSignInResult : account is null");
            return penSdkAccount;
        }

        penSdkAccount.setAccessToken(hwAccount.getAccessToken());
        penSdkAccount.setOpenId(hwAccount.getOpenId());
        penSdkAccount.setCountry(hwAccount.getCountryCode());
        penSdkAccount.setHwUid(hwAccount.getUid());
        return penSdkAccount;
    }
}
