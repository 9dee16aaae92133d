/*
 * Declares the contract for one account's state: login status, access token, user and open IDs,
 * nickname and photo, device type and ID, country, login time, and a separate QT login flag with
 * its expiry time. LoginManager keeps two instances of it, one for the main account and one for
 * the HWID sub-account.
 */
package com.huawei.reader.common.account;

import com.huawei.reader.common.account.constant.LoginStatus;

public interface IAccountInfo {
    boolean isLoggedInQT();

    boolean isNeedReLoginQT();

    /**
     * Takes a boxed Long, so an implementation can receive null here.
     */
    void setQtExpiresTime(Long expiresTime);

    LoginStatus getLoginStatus();

    void setLoginStatus(LoginStatus loginStatus);

    void setAccessToken(String accessToken);

    String getAccessToken();

    void setHwUid(String hwUid);

    String getHwUid();

    void setHwOpenId(String hwOpenId);

    String getHwOpenId();

    void setLoggedInQT(boolean loggedInQT);

    void setNickName(String nickName);

    String getNickName();

    void setPhotoUrl(String photoUrl);

    String getPhotoUrl();

    void setDeviceType(String deviceType);

    String getDeviceType();

    void setDeviceId(String deviceId);

    String getDeviceId();

    void setCountry(String country);

    String getCountry();

    void setLoginTime(long loginTime);

    long getLoginTime();
}
