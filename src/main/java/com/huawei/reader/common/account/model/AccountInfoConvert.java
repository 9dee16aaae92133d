/*
 * Builds an AccountInfo from either of two sign-in sources, a cloud service CloudAccount or an HMS
 * SignInResult. Each filled result is stamped with the current time and LOGIN_SUCCEED. A null
 * source yields an empty, signed-out AccountInfo instead of null, so callers always get an object.
 */
package com.huawei.reader.common.account.model;

import com.huawei.cloudservice.CloudAccount;
import com.huawei.hms.support.api.hwid.SignInResult;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.common.account.IAccountInfo;
import com.huawei.reader.common.account.constant.LoginStatus;
import com.huawei.reader.utils.base.TimeSyncUtils;

/**
 * USerInfo转换
 *
 */
public final class AccountInfoConvert {
    public static final String TAG = "ReaderCommon_Login_AccountInfoConvert";

    /**
     * 账号信息转换
     *
     * @param result HMS登录返回的账号信息
     * @return AccountInfo
     */

    public static IAccountInfo convert(SignInResult result) {
        return convertSignInResult(result);
    }

    /**
     * 账号信息转换
     *
     * @param cloudAccount hwv 请求返回的账号信息
     * @return AccountInfo
     */

    public static IAccountInfo convert(CloudAccount cloudAccount) {
        return convertCloudAccount(cloudAccount);
    }

    /**
     * Fills token, user id, name, device id, device type and country; open id and photo URL stay
     * null. The login time comes from the device clock.
     */
    public static IAccountInfo convertCloudAccount(CloudAccount cloudAccount) {
        AccountInfo accountInfo = new AccountInfo();
        if (cloudAccount == null) {
            return accountInfo;
        }

        accountInfo.setAccessToken(cloudAccount.getServiceToken());
        accountInfo.setHwUid(cloudAccount.getUserId());
        accountInfo.setNickName(cloudAccount.getLoginUserName());
        accountInfo.setDeviceId(cloudAccount.getDeviceId());
        accountInfo.setDeviceType(cloudAccount.getDeviceType());
        accountInfo.setCountry(cloudAccount.getCountryCode());

        accountInfo.setLoginTime(System.currentTimeMillis());
        // Neither converter sets the QT fields, so a converted account still reports that it needs
        // a QT login.
        accountInfo.setLoginStatus(LoginStatus.LOGIN_SUCCEED);
        return accountInfo;
    }

    /**
     * Fills avatar, display name, token, open id, uid and country, leaving the device fields null;
     * the login time comes from TimeSyncUtils. A null result, or one with no AuthHuaweiId, returns
     * an empty AccountInfo with status NONE.
     */
    public static IAccountInfo convertSignInResult(SignInResult signInResult) {
        AccountInfo accountInfo = new AccountInfo();
        if (signInResult == null) {
            Logger.e(TAG, "convertSignInResult : result is null");
            return accountInfo;
        }

        AuthHuaweiId account = signInResult.getAuthHuaweiId();
        if (account == null) {
            Logger.e(TAG, "convertSignInResult : no account");
            return accountInfo;
        }

        accountInfo.setPhotoUrl(account.getAvatarUriString());
        accountInfo.setNickName(account.getDisplayName());
        accountInfo.setAccessToken(account.getAccessToken());
        accountInfo.setHwOpenId(account.getOpenId());
        accountInfo.setHwUid(account.getUid());
        accountInfo.setCountry(account.getCountryCode());

        accountInfo.setLoginTime(TimeSyncUtils.getInstance().getCurrentTime());
        accountInfo.setLoginStatus(LoginStatus.LOGIN_SUCCEED);

        return accountInfo;
    }
}
