/*
 * Holds one user's profile, device and token data behind the UserInfo3 interface, with plain
 * getters and setters over public fields. The one added rule is in getLoginStatus, which reports
 * NO_LOGGED whenever ServiceModeHelper says the app is in basic service mode, whatever status was
 * stored.
 */
package unnamed;

import com.huawei.reader.common.account.constant.LoginStatus;

public class UserAccount implements UserInfo3 {

    /**
     * Fields are public, so writes can bypass the setters. None of the setters validate their
     * input, and the String fields stay null until they are set.
     */
    public String country;

    public long loginTime;

    /**
     * Starts as NONE until setLoginStatus is called.
     */
    public LoginStatus loginStatus = LoginStatus.NONE;

    /**
     * Nothing in this class sets this flag on its own; it changes only through its setter or a
     * direct field write.
     */
    public boolean needUpdateAccount;

    public String deviceId;

    public String deviceType;

    public int userType;

    public String hwUid;

    public String hwOpenId;

    public String nickName;

    public String photoUrl;

    public String ageRange;

    public String accessToken;

    @Override
    public LoginStatus getLoginStatus() {
        // Basic service mode hides the stored status without changing it, so the stored value
        // shows again once that mode is off.
        if (ServiceModeHelper.getInstance().isBasicServiceMode()) {
            return LoginStatus.NO_LOGGED;
        }
        return loginStatus;
    }

    @Override
    public boolean isNeedUpdateAccount() {
        return needUpdateAccount;
    }

    @Override
    public void setNeedUpdateAccount(boolean need) {
        needUpdateAccount = need;
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public String getDeviceType() {
        return deviceType;
    }

    @Override
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    public int getUserType() {
        return userType;
    }

    @Override
    public void setUserType(int userType) {
        this.userType = userType;
    }

    @Override
    public String getHwUid() {
        return hwUid;
    }

    @Override
    public void setHwUid(String hwUid) {
        this.hwUid = hwUid;
    }

    @Override
    public long getLoginTime() {
        return loginTime;
    }

    @Override
    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    @Override
    public void setLoginStatus(LoginStatus status) {
        loginStatus = status;
    }

    @Override
    public String getNickName() {
        return nickName;
    }

    @Override
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public String getPhotoUrl() {
        return photoUrl;
    }

    @Override
    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    @Override
    public String getHwOpenId() {
        return hwOpenId;
    }

    @Override
    public void setHwOpenId(String hwOpenId) {
        this.hwOpenId = hwOpenId;
    }

    @Override
    public String getCountry() {
        return country;
    }

    @Override
    public void setCountry(String country) {
        this.country = country;
    }

    @Override
    public String getAgeRange() {
        return ageRange;
    }

    @Override
    public void setAgeRange(String ageRange) {
        this.ageRange = ageRange;
    }

    @Override
    public String getAccessToken() {
        return accessToken;
    }

    @Override
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
