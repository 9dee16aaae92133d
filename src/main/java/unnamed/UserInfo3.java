/*
 * Declares read and write access to a user's account and session fields: identity ids, access
 * token, device details, nickname and photo, country and age range, login status and time, user
 * type, and a flag for whether the account needs updating.
 */
package unnamed;

import com.huawei.reader.common.account.constant.LoginStatus;

public interface UserInfo3 {
    String getAccessToken();

    String getAgeRange();

    String getCountry();

    String getDeviceId();

    String getDeviceType();

    String getHwOpenId();

    String getHwUid();

    LoginStatus getLoginStatus();

    long getLoginTime();

    String getNickName();

    String getPhotoUrl();

    int getUserType();

    boolean isNeedUpdateAccount();

    void setAccessToken(String accessToken);

    void setAgeRange(String ageRange);

    void setCountry(String country);

    void setDeviceId(String deviceId);

    void setDeviceType(String deviceType);

    void setHwOpenId(String hwOpenId);

    void setHwUid(String hwUid);

    void setLoginStatus(LoginStatus loginStatus);

    void setLoginTime(long loginTime);

    void setNeedUpdateAccount(boolean needUpdateAccount);

    void setNickName(String nickName);

    void setPhotoUrl(String photoUrl);

    void setUserType(int userType);
}
