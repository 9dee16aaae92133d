/*
 * Holds the fields of a signed-in Huawei ID account behind the IAccountInfo getters and setters.
 * It also holds the QT login flag and expiry, which decide whether a QT login must be redone. A
 * fresh instance means signed out: status NONE, login time 0 and no QT expiry.
 */
package com.huawei.reader.common.account.model;

import com.huawei.reader.common.account.IAccountInfo;
import com.huawei.reader.common.account.constant.LoginStatus;
import com.huawei.reader.utils.base.TimeSyncUtils;

/**
 * hwid 账户信息
 *
 */
public class AccountInfo implements IAccountInfo {

    public String country;

    public String deviceId;

    public String deviceType;

    public String accessToken;

    public String hwOpenId;

    public String hwUid;

    public String nickName;

    public String photoUrl;

    /**
     * Milliseconds since the epoch when the account was converted. 0 means never set, which
     * HwidLogin treats as never due for a recheck.
     */
    public long loginTime;

    /**
     * Boxed so that an unknown expiry can be told apart from a real time; null counts as expired.
     */
    public Long qtExpiresTime;

    public boolean isLoggedInQT;

    /**
     * Stays NONE until a converter sets LOGIN_SUCCEED; HwidLogin.checkAccountState requires
     * LOGIN_SUCCEED.
     */
    public LoginStatus loginStatus = LoginStatus.NONE;

    public AccountInfo() {
    }

    /**
     * Compares against TimeSyncUtils' current time, not the device clock. An expiry of 1000 with a
     * current time of 2000 is expired; an expiry equal to the current time is not.
     */
    private boolean loginQTIsExpires(){
        if (qtExpiresTime == null){
            return true;
        }
        return qtExpiresTime < TimeSyncUtils.getInstance().getCurrentTime();
    }

    @Override
    public String getAccessToken() {
        return accessToken;
    }

    @Override
    public String getCountry() {
        return country;
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public String getDeviceType() {
        return deviceType;
    }

    @Override
    public String getHwOpenId() {
        return hwOpenId;
    }

    @Override
    public String getHwUid() {
        return hwUid;
    }

    @Override
    public LoginStatus getLoginStatus() {
        return loginStatus;
    }

    @Override
    public long getLoginTime() {
        return loginTime;
    }

    @Override
    public String getNickName() {
        return nickName;
    }

    @Override
    public String getPhotoUrl() {
        return photoUrl;
    }

    @Override
    public boolean isLoggedInQT(){
        return this.isLoggedInQT;
    }

    @Override
    public boolean isNeedReLoginQT(){
        // True when QT was never marked logged in or its expiry is null or past, so a fresh
        // instance always needs a QT login.
        return !this.isLoggedInQT || loginQTIsExpires();
    }

    @Override
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public void setCountry(String country) {
        this.country = country;
    }

    @Override
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    public void setHwOpenId(String hwOpenId) {
        this.hwOpenId = hwOpenId;
    }

    @Override
    public void setHwUid(String hwUid) {
        this.hwUid = hwUid;
    }

    @Override
    public void setLoggedInQT(boolean loggedInQT) {
        isLoggedInQT = loggedInQT;
    }

    @Override
    public void setLoginStatus(LoginStatus loginStatus) {
        this.loginStatus = loginStatus;
    }

    @Override
    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    @Override
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    @Override
    public void setQtExpiresTime(Long qtExpiresTime) {
        this.qtExpiresTime = qtExpiresTime;
    }

}
