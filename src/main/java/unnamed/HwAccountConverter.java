/*
 * Maps an HMS sign-in result to a UserAccount, returned as UserInfo3, and stores the derived user
 * type in shared preferences. A null input yields a blank UserAccount and nothing is stored.
 * convert only delegates to buildUserInfo.
 */
package unnamed;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.reader.common.account.constant.LoginStatus;
import com.huawei.reader.utils.base.TimeSyncUtils;

public final class HwAccountConverter {
    public static UserInfo3 buildUserInfo(AuthHuaweiId authHuaweiId) {
        UserAccount account = new UserAccount();
        if (authHuaweiId == null) {
            return account;
        }

        // 构建用户信息
        if ("2".equals(authHuaweiId.getAgeRange())
                && (DeviceUtils.isPhonePadVersion() || DeviceUtils.isEinkVersion())) {
            account.setUserType(1);
            SpUtils.put("user_sp", "hms_user_type", 1);
        } else {
            account.setUserType(0);
            SpUtils.put("user_sp", "hms_user_type", 0);
        }

        account.setAgeRange(authHuaweiId.getAgeRange());
        account.setPhotoUrl(authHuaweiId.getAvatarUriString());
        account.setNickName(authHuaweiId.getDisplayName());
        account.setAccessToken(authHuaweiId.getAccessToken());
        account.setHwOpenId(authHuaweiId.getOpenId());
        account.setHwUid(authHuaweiId.getUid());
        account.setCountry(authHuaweiId.getCountryCode());
        // The login time comes from TimeSyncUtils. The account is then marked as logged in, with
        // no account update pending.
        long currentTime = TimeSyncUtils.getInstance().getCurrentTime();
        account.setLoginTime(currentTime);
        account.setLoginStatus(LoginStatus.LOGIN_SUCCEED);
        account.setNeedUpdateAccount(false);

        return account;
    }

    public static UserInfo3 convert(AuthHuaweiId authHuaweiId) {
        return buildUserInfo(authHuaweiId);
    }
}
